/*
 * Runs a follow-up search that narrows the previous results with a new value. The value comes from
 * a digit keypad or a slider. On construction the view reads the last search value from
 * ModifierEngine, shows it in two colored labels and sizes the slider range from it. Keypad keys
 * edit input and show it in valueText, and the slider and its minus and plus buttons also write
 * into valueText. valueText therefore holds whichever was used last, and startSearch reads it.
 * startSearch stores the parsed number in searchValue and runs a SearchTask, which switches this
 * view between loading and result layouts. From the results the user can open OneKeyModifierView
 * or a fresh SearchAgainView, and either one replaces this view's children.
 */
package com.minevik.overlay;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvalin.util.SpanFormatter;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.service.engine.ModifierEngine;
import com.minevik.service.engine.OverlayManager;

/**
 * <p>This view is used to show the option of searching again.</p>
 */
public class SearchAgainView extends FloatMenuView implements View.OnClickListener {

    public static final String TAG = SearchAgainView.class.getSimpleName();

    private StringBuilder input;


    View mainView;
    View loadingLayout;
    View loadingView;
    TextView loadingText;
    View resultLayout;
    TextView resultText;
    TextView noResultText;
    private TextView searchAgainButton;
    private TextView goBackButton;
    LinearLayout noResultLayout;
    LinearLayout resultSomeLayout;
    TextView modifyButton;

    /**
     * Package-visible so SeekBarListener can write slider progress into it.
     */
    TextView valueText;
    TextView descText;
    private TextView lastSearchValue;

    /**
     * Set by startSearch just before SearchTask starts. SearchTask's showResult reads it back when
     * it caches a result.
     */
    int searchValue;
    private SeekBar seekBar;

    /**
     * Creates a new instance with the specified {@link android.content.Context}.
     *
     * @param context Context to be used to create this new layout.
     */
    public SearchAgainView(Context context) {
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

        // Attaches the inflated layout to this view, so the lookups below resolve inside it.
        inflater.inflate(R.layout.lt_search_modifier_again_layout, this);

        mainView = findViewById(R.id.search_modifier_main);
        valueText = (TextView) findViewById(R.id.lz_modifier_value);
        descText = (TextView) findViewById(R.id.lz_modifier_desc);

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
        findViewById(R.id.button_search).setOnClickListener(this);
        // 进度条功能
        findViewById(R.id.lt_seekbar_reduce).setOnClickListener(this);
        findViewById(R.id.lt_seekbar_increse).setOnClickListener(this);

        lastSearchValue = (TextView) findViewById(R.id.lt_last_search_value);

        // The engine stores this value; SearchView sets it on each click of the first search
        // screen.
        int lastValue = ModifierEngine.getInstance(LTModifierApplication.getAppContext()).getLastSearchValue();
        // Both labels format the same last value into a string resource with the number drawn in
        // blue.
        SpannableStringBuilder spannableStringBuilder = SpanFormatter.formatColoredNumber(lastValue, R.string.search_again_desc, 8, R.color.lt_bg_blue_4c71dc);
        descText.setText(spannableStringBuilder);

        spannableStringBuilder = SpanFormatter.formatColoredNumber(lastValue, R.string.modifier_search_value, 0, R.color.lt_bg_blue_4c71dc);
        lastSearchValue.setText(spannableStringBuilder);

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

        noResultLayout = (LinearLayout) findViewById(R.id.lt_search_no_result);
        goBackButton = (TextView) findViewById(R.id.lt_search_goback);
        goBackButton.setOnClickListener(this);

        findViewById(R.id.lt_float_view_main_layout).setOnClickListener(this);
        findViewById(R.id.lt_float_view_main_content).setOnClickListener(this);

        resultSomeLayout = (LinearLayout) findViewById(R.id.lt_search_result_some);

        findViewById(R.id.lt_search_result_continue).setOnClickListener(this);
        modifyButton = (TextView) findViewById(R.id.lt_search_result_modifier);
        modifyButton.setOnClickListener(this);

        input = new StringBuilder();

        seekBar = (SeekBar) findViewById(R.id.lz_seek_bar);
        // The listener is attached before the range and progress are set, so the initial
        // setProgress below is mirrored into valueText as well.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // 进度条范围随上次搜索值的大小而定
        if (lastValue == 0) {
            seekBar.setMax(1000);
        } else if (lastValue < 100) {
            seekBar.setMax(lastValue * 100);
        } else if (lastValue < 1000) {
            seekBar.setMax(lastValue * 10);
        } else if (lastValue < 100000) {
            seekBar.setMax(lastValue * 5);
        } else if (lastValue > (Integer.MAX_VALUE / 2)) {
            seekBar.setMax(Integer.MAX_VALUE);
        } else {
            seekBar.setMax(lastValue * 2);
        }
        // Starts the slider at the last value, so a search made without touching anything uses it
        // once the listener has copied it into valueText.
        seekBar.setProgress(lastValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_seekbar_reduce:
                // setProgress keeps the value inside 0..max, so pressing minus at 0 or plus at max
                // leaves it unchanged. The text is still set directly in that case.
                int progress = seekBar.getProgress();
                seekBar.setProgress(progress - 1);
                valueText.setText("" + seekBar.getProgress());
                // These two cases return instead of breaking, so slider steps are not passed to
                // super.onClick. input is left alone, so the next keypad press shows the typed
                // entry again.
                return;
            case R.id.lt_seekbar_increse:
                progress = seekBar.getProgress();
                seekBar.setProgress(progress + 1);
                valueText.setText("" + seekBar.getProgress());
                return;
            case R.id.button_delete:
                if (input.length() > 0) {
                    input.delete(input.length() - 1, input.length());
                }
                // Every keypad branch rewrites valueText from input, which replaces any value the
                // slider last put there.
                valueText.setText(input.toString());
                break;
            case R.id.button_min:
                input.delete(0, input.length());
                // Min gives "-2147483648", which Integer.valueOf in startSearch still accepts.
                input.append(Integer.MIN_VALUE);
                valueText.setText(input.toString());
                break;
            case R.id.button_max:
                input.delete(0, input.length());
                input.append(Integer.MAX_VALUE);
                valueText.setText(input.toString());
                break;
            case R.id.button_0:
                input.append(0);
                valueText.setText(input.toString());
                break;
            case R.id.button_1:
                input.append(1);
                valueText.setText(input.toString());
                break;
            case R.id.button_2:
                input.append(2);
                valueText.setText(input.toString());
                break;
            case R.id.button_3:
                input.append(3);
                valueText.setText(input.toString());
                break;
            case R.id.button_4:
                input.append(4);
                valueText.setText(input.toString());
                break;
            case R.id.button_5:
                input.append(5);
                valueText.setText(input.toString());
                break;
            case R.id.button_6:
                input.append(6);
                valueText.setText(input.toString());
                break;
            case R.id.button_7:
                input.append(7);
                valueText.setText(input.toString());
                break;
            case R.id.button_8:
                input.append(8);
                valueText.setText(input.toString());
                break;
            case R.id.button_9:
                input.append(9);
                valueText.setText(input.toString());
                break;
            case R.id.button_00:
                input.append("00");
                valueText.setText(input.toString());
                break;
            // The search key and the search-again button on the result layout both read whatever
            // valueText shows now.
            case R.id.lt_search_result_again:
            case R.id.button_search:
                startSearch();
                break;
            case R.id.lt_search_result_modifier:
                openOneKeyModifier();
                break;
            case R.id.lt_search_result_continue:
                continueSearch();
                break;
            // Going back hides the result layout and shows the input area again. No search state
            // is changed.
            case R.id.lt_search_goback:
                resultLayout.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    private void continueSearch() {
        // Replaces this view's content with a fresh SearchAgainView. The new view rereads the
        // last search value and resets its slider.
        removeAllViews();
        addView(new SearchAgainView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
    }

    /**
     * Clears this view and shows the modifier keypad, which writes into the results SearchTask
     * cached for the current target.
     */
    private void openOneKeyModifier() {
        removeAllViews();
        addView(new OneKeyModifierView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
    }

    private void startSearch() {
        // Reads the shown text rather than input, so a value picked with the slider is searched as
        // well.
        String valueString = valueText.getText().toString();
        if (!TextUtils.isEmpty(valueString)) {
            try {
                // Integer.valueOf throws on text that is not a valid int. For example, a digit
                // typed after Max gives "21474836471", which overflows. Such text shows the
                // illegal-value toast and returns without starting a task.
                searchValue = Integer.valueOf(valueString);
            } catch (Exception e) {
                ToastUtils.showToastRes(R.string.value_illegal_tips);
                return;
            }
            // searchValue is assigned before execute, so the task's result step can read it from
            // this view.
            new SearchTask(this).execute(searchValue);
        } else {
            // Empty text shows the search tip instead.
            ToastUtils.showToastRes(R.string.one_key_modifier_button_search_tips);
        }
    }
}
