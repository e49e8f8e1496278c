/*
 * The first search screen: it collects a value on a digit keypad and starts the initial search.
 * Each click runs in three steps. A first switch edits input. The text is then shown, parsed into
 * searchValue and stored in ModifierEngine as the last search value. A second switch handles the
 * action buttons. Search runs FirstSearchTask with searchValue. The result buttons replace this
 * view's children with OneKeyModifierView or SearchAgainView, and go-back returns to the keypad.
 * Deletes, searches, continues and modify actions are logged as events.
 */
package com.minevik.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.tools.NumberParser;
import com.minevik.service.engine.ModifierEngine;
import com.minevik.service.engine.OverlayManager;

/**
 * <p>This view is used to show the first input view</p>
 */
public class SearchView extends FloatMenuView implements View.OnClickListener {

    private StringBuilder input;

    View mainView;
    View loadingLayout;
    View loadingView;
    TextView loadingText;
    View resultLayout;
    TextView resultText;
    TextView noResultText;
    TextView searchAgainButton;
    TextView goBackButton;
    LinearLayout noResultLayout;
    LinearLayout resultSomeLayout;
    TextView modifyButton;

    private TextView valueText;
    /**
     * Parsed from input on every click. Both startSearch and the search task use this value.
     */
    int searchValue;

    /**
     * Creates a new instance with the specified {@link android.content.Context}.
     *
     * @param context Context to be used to create this new layout.
     */
    public SearchView(Context context) {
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

        // Inflates into this view so the lookups below resolve inside the search layout.
        inflater.inflate(R.layout.lt_search_modifier_layout, this);

        mainView = findViewById(R.id.search_modifier_main);
        valueText = (TextView) findViewById(R.id.lz_modifier_value);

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

        findViewById(R.id.lt_float_view_main_layout).setOnClickListener(this);
        findViewById(R.id.lt_float_view_main_content).setOnClickListener(this);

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

        resultSomeLayout = (LinearLayout) findViewById(R.id.lt_search_result_some);

        findViewById(R.id.lt_search_result_continue).setOnClickListener(this);
        modifyButton = (TextView) findViewById(R.id.lt_search_result_modifier);
        modifyButton.setOnClickListener(this);

        input = new StringBuilder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_delete:
                // Logged before the guard, so a delete on empty input is logged too.
                logEvent("f_search_del");

                if (input.length() > 0) {
                    // Removes one character per press, so the "00" key takes two presses to undo.
                    input.delete(input.length() - 1, input.length());
                }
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

        // Runs for every click, not only keypad ones, so the search value stored in the engine
        // always tracks the current text. SearchAgainView reads it back to label and set up its
        // slider.
        String value = input.toString();
        valueText.setText(value);

        searchValue = NumberParser.parseInt(value);
        ModifierEngine.getInstance(LTModifierApplication.getAppContext()).setLastSearchValue(searchValue);

        // Actions run after the value is stored, so a search or a switch to another screen uses
        // the value from this same click.
        switch (v.getId()) {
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
        // The event is logged before the view is replaced.
        logEvent("f_search_continue");

        removeAllViews();
        // Replaces this view's content with the search-again view, which starts from the search
        // value stored above.
        addView(new SearchAgainView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
    }

    private void openOneKeyModifier() {
        // Logs the raw typed text, not the parsed value.
        logEvent("f_modifier_now", input.toString());

        // Removing every child first leaves the modifier keypad as the only content.
        removeAllViews();
        addView(new OneKeyModifierView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
    }

    private void startSearch() {
        // A search starts only when input is not empty and the parsed value is not -1. Otherwise
        // the illegal-value toast is shown.
        if (!TextUtils.isEmpty(input.toString()) && searchValue != -1) {
            logEvent("f_search_now", input.toString());

            // searchValue was parsed on this click, before the second switch called here.
            new FirstSearchTask(this).execute(searchValue);
        } else {
            ToastUtils.showToastRes(R.string.value_illegal_tips);
        }
    }
}
