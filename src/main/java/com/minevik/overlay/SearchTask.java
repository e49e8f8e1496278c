/*
 * Runs the follow-up search for SearchAgainView off the UI thread and switches that view's layouts
 * around it. onPreExecute hides the input, result and description areas and spins the loading
 * view. search runs in the background. It stops early with null when the current target has no
 * earlier results or they hold no entries. Otherwise it asks the engine to search with the new
 * value and caches a non-empty result. showResult runs on the UI thread: it stops the spinner and
 * shows either the no-result layout or the count with its follow-up buttons, then logs the total.
 */
package com.minevik.overlay;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lorvalin.util.SpanFormatter;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.jni.LTScanResult;
import com.minevik.jni.SearchData;
import com.minevik.service.engine.ModifierEngine;

/**
 * Do searching asynchronously
 */
class SearchTask extends AsyncTask<Integer, Integer, LTScanResult> {

    final SearchAgainView owner;
    Animation loadingAnimation;

    SearchTask(SearchAgainView owner) {
        this.owner = owner;
    }

    @Override
    protected LTScanResult doInBackground(Integer... params) {
        return search(params);
    }

    @Override
    protected void onPostExecute(LTScanResult searchResult) {
        showResult(searchResult);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        reportProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The animation is loaded on the first run only. An AsyncTask instance can execute once,
        // so each search builds its animation on its own task.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(LTModifierApplication.getAppContext(), R.anim.lt_rotate);
            loadingAnimation.setInterpolator(new LinearInterpolator());
        }

        // The loading layout is the only part left visible while the background search runs.
        owner.mainView.setVisibility(View.GONE);
        owner.resultLayout.setVisibility(View.GONE);
        owner.resultSomeLayout.setVisibility(View.GONE);
        owner.descText.setVisibility(View.GONE);
        owner.loadingLayout.setVisibility(View.VISIBLE);
        owner.loadingView.startAnimation(loadingAnimation);
    }

    /**
     * Do search
     *
     * @param params Value to search
     * @return Result of the search, or null if there are no earlier results
     */
    protected LTScanResult search(Integer... params) {
        // Only the first parameter is used, which is the value passed to execute.
        int searchValue = params[0];
        LTScanResult lzScanResult = null;
        ModifierEngine engine = ModifierEngine.getInstance();
        // A missing entry for the current target means there is nothing to narrow, so null is
        // returned. showResult treats null the same as an empty result.
        if (!engine.getResults().containsKey(engine.getTarget())) {
            // 没有上次的搜索结果
            return null;
        } else {
            SearchData searchData = engine.getResults().get(engine.getTarget());
            // A stored entry that is null or has a count of zero or less also ends the search with
            // null, before the engine is called.
            if (searchData == null || searchData.getResult().getRetCount() <= 0) {
                // 上一次一个也没有,继续搜个毛啊
                return null;
            }
        }
        lzScanResult = engine.searchLast(searchValue);

        // A null or empty result is not cached.
        if (lzScanResult != null && lzScanResult.getTotal() != 0) {
            SearchData searchData = new SearchData(searchValue, lzScanResult);
            ModifierEngine.getInstance(LTModifierApplication.getAppContext()).cacheResult(searchData);
        }

        return lzScanResult;
    }

    /**
     * Report searching progress.
     *
     * @param progress Progress values
     */
    protected void reportProgress(Integer... progress) {
        owner.loadingText.setText(progress[0]);
        super.onProgressUpdate(progress);
    }

    /**
     * Show result after searching finished.
     *
     * @param searchResult The result of search.
     */
    protected void showResult(LTScanResult searchResult) {
        // Uses the plain result text unless the total is above 30.
        int format = R.string.search_result;
        super.onPostExecute(searchResult);
        owner.loadingView.clearAnimation();
        owner.loadingLayout.setVisibility(View.GONE);
        owner.resultLayout.setVisibility(View.VISIBLE);
        if (searchResult == null || searchResult.getTotal() == 0) {
            owner.resultText.setVisibility(View.GONE);
            owner.noResultText.setVisibility(View.VISIBLE);
            owner.noResultLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = SpanFormatter.formatColoredNumber(0, R.string.search_result, 3, R.color.lt_bg_blue_4c71dc);
            owner.noResultText.setText(spannableStringBuilder);
        } else {
            owner.resultText.setVisibility(View.VISIBLE);
            owner.noResultText.setVisibility(View.GONE);
            // Above 30 matches, for example 31, the modify button is hidden and the "more than 30"
            // text is used. At 30 or fewer the button is shown.
            if (searchResult.getTotal() > 30) {
                owner.modifyButton.setVisibility(View.GONE);
                format = R.string.search_result_more_than_30;
            } else {
                owner.modifyButton.setVisibility(View.VISIBLE);
            }
            SpannableStringBuilder spannableStringBuilder = SpanFormatter.formatColoredNumber(searchResult.getTotal(), format, 3, R.color.lt_bg_blue_4c71dc);
            owner.resultText.setText(spannableStringBuilder);
            // The no-result layout left from an earlier search is hidden and the follow-up actions
            // are shown.
            owner.noResultLayout.setVisibility(View.GONE); // 抱歉找不到
            owner.resultSomeLayout.setVisibility(View.VISIBLE); // 我要修改
            SearchData searchData = new SearchData(owner.searchValue, searchResult);
            ModifierEngine.getInstance(LTModifierApplication.getAppContext()).cacheResult(searchData);
        }
        // Logs the total as text, or "0" when the search returned null.
        owner.logStat("f_search_result", (null != searchResult) ? ("" + searchResult.getTotal()) : "0");
    }
}
