/*
 * Lets the user type a replacement value on a digit keypad and write it to the results kept from
 * the last search. Each click first edits the StringBuilder input, then copies that text into
 * valueText, then passes the click on to FloatMenuView. The OK button parses input. A positive
 * value is stored in newValue and starts a ModifyTask, which writes it to every stored entry for
 * the current target off the UI thread, then shows a toast and hides the panel. A zero or negative
 * value only shows a tip toast.
 */
package com.minevik.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.tools.NumberParser;

/**
 * <p>This view is used to show modifier options.</p>
 */
public class OneKeyModifierView extends FloatMenuView implements View.OnClickListener {

    public static final String TAG = OneKeyModifierView.class.getName();

    private StringBuilder input;
    private TextView valueText;

    View mainView;
    TextView searchAgainButton;
    View loadingLayout;
    View loadingView;
    TextView loadingText;
    View resultLayout;
    TextView resultText;
    TextView noResultText;
    LinearLayout resultSomeLayout;
    /**
     * Set by startModify just before ModifyTask starts. ModifyTask reads this field rather than
     * its own parameters, so it must be assigned first.
     */
    int newValue;

    /**
     * Creates a new instance with the specified {@link android.content.Context}.
     *
     * @param context Context to be used to create this new layout.
     */
    public OneKeyModifierView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflate related views.
     *
     * @param context Context to be used to create this new layout.
     */
    private void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this view as the root attaches the layout as a child, so the findViewById
        // calls below can find its widgets.
        inflater.inflate(R.layout.lt_modifier_layout, this);

        mainView = findViewById(R.id.search_modifier_main);
        valueText = (TextView) findViewById(R.id.lz_modifier_value);

        // Title, close, back and the value text have no case of their own in onClick. They fall to
        // the default branch, so they only refresh the display and reach super.onClick.
        findViewById(R.id.lt_tv_title).setOnClickListener(this);
        findViewById(R.id.lt_close).setOnClickListener(this);
        findViewById(R.id.lt_back).setOnClickListener(this);
        findViewById(R.id.lz_modifier_value).setOnClickListener(this);

        findViewById(R.id.button_delete).setOnClickListener(this);
        findViewById(R.id.button_0).setOnClickListener(this);
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.button_5).setOnClickListener(this);
        findViewById(R.id.button_6).setOnClickListener(this);
        findViewById(R.id.button_7).setOnClickListener(this);
        findViewById(R.id.button_8).setOnClickListener(this);
        findViewById(R.id.button_9).setOnClickListener(this);
        findViewById(R.id.button_00).setOnClickListener(this);
        findViewById(R.id.button_min).setOnClickListener(this);
        findViewById(R.id.button_max).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);

        //loading layout
        loadingLayout = findViewById(R.id.lt_loading_layout);
        loadingView = findViewById(R.id.lt_loading_view);
        loadingText = (TextView) findViewById(R.id.lt_loading_text);

        //search result
        resultLayout = findViewById(R.id.lt_search_result_layout);
        resultText = (TextView) findViewById(R.id.lt_search_result_text);
        noResultText = (TextView) findViewById(R.id.lt_search_no_result_text);
        searchAgainButton = (TextView) findViewById(R.id.lt_search_result_again);
        searchAgainButton.setOnClickListener(this);

        // The outer layout and content container are registered as well, so taps on them also pass
        // through onClick and on to FloatMenuView.
        findViewById(R.id.lt_float_view_main_layout).setOnClickListener(this);
        findViewById(R.id.lt_float_view_main_content).setOnClickListener(this);

        resultSomeLayout = (LinearLayout) findViewById(R.id.lt_search_result_some);

        findViewById(R.id.lt_search_result_modifier).setOnClickListener(this);
        findViewById(R.id.lt_search_result_continue).setOnClickListener(this);

        // Input starts empty, so the first digit pressed builds the entry from nothing.
        input = new StringBuilder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                startModify();
                break;
            case R.id.button_delete:
                // The guard makes delete do nothing on empty input. Each press removes one
                // character, so undoing the "00" key takes two presses.
                if (input.length() > 0) {
                    input.delete(input.length() - 1, input.length());
                }
                break;
            case R.id.button_min:
                // Min replaces the whole entry with 0. startModify then refuses it, because only
                // values above zero are applied.
                input.delete(0, input.length());
                input.append(0);
                break;
            case R.id.button_max:
                input.delete(0, input.length());
                // Max replaces the entry with "2147483647". Digit keys pressed after it keep
                // appending to that text.
                input.append(Integer.MAX_VALUE);
                break;
            case R.id.button_0:
                input.append(0);
                break;
            case R.id.button_1:
                input.append(1);
                break;
            case R.id.button_2:
                input.append(2);
                break;
            case R.id.button_3:
                input.append(3);
                break;
            case R.id.button_4:
                input.append(4);
                break;
            case R.id.button_5:
                input.append(5);
                break;
            case R.id.button_6:
                input.append(6);
                break;
            case R.id.button_7:
                input.append(7);
                break;
            case R.id.button_8:
                input.append(8);
                break;
            case R.id.button_9:
                input.append(9);
                break;
            case R.id.button_00:
                input.append("00");
                break;
            default:
                break;
        }
        // Runs after every click, including OK and the navigation clicks, so the shown text always
        // matches input.
        valueText.setText(input.toString());

        // Local handling comes first and the parent view then gets the same click.
        super.onClick(v);
    }

    private void startModify() {
        // newValue has to be assigned before the task is created, because the task reads it from
        // this view once it runs in the background.
        newValue = NumberParser.parseInt(input.toString());
        // Any parsed value of zero or less, such as the Min entry, starts no task and shows the
        // search tip toast.
        if (newValue > 0) {
            // The task does the engine writes off the UI thread. Its completion step shows the
            // "done" toast and hides the overlay panel through OverlayManager.
            new ModifyTask(this).execute(newValue);
        } else {
            ToastUtils.showToastRes(R.string.one_key_modifier_button_search_tips);
        }
    }
}
