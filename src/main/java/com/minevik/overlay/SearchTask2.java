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
 * Runs one value search off the UI thread, spinning a loader while it runs and showing the hit
 * count when it finishes.
 */
class SearchTask2 extends AsyncTask<Integer, Integer, LTScanResult> {

	Animation rotateAnimation ;
	
	final SearchView views ;
	
	SearchTask2(SearchView v) {
		views = v ;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The animation is loaded once per task instance. The linear interpolator keeps the
		// rotation at constant speed instead of easing at each turn.
		if(rotateAnimation == null) {
			rotateAnimation = AnimationUtils.loadAnimation(LTModifierApplication.getContext(), R.anim.lt_rotate);
			LinearInterpolator interpolator = new LinearInterpolator();
			rotateAnimation.setInterpolator(interpolator);
		}
		views.mainView.setVisibility(View.GONE);
		
		views.resultLayout.setVisibility(View.GONE);
		views.resultSomeLayout.setVisibility(View.GONE);
		views.loadingLayout.setVisibility(View.VISIBLE);
		views.loadingView.startAnimation(rotateAnimation);
		
	}
	
	@Override
	protected LTScanResult doInBackground(Integer... params) {
		// Only the first argument is read, so execute must be given at least one value.
		int value = params[0] ;
		return ModifierEngine.getInstance().search(value);
	}
	
	
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(LTScanResult result) {
		int resultId = R.string.search_result;
		super.onPostExecute(result);
		views.loadingView.clearAnimation();
		views.loadingLayout.setVisibility(View.GONE);
		views.resultLayout.setVisibility(View.VISIBLE);
		// A null result is handled like zero hits, and nothing is cached for it.
		if(result == null || result.getTotal() == 0) {
			views.resultText.setVisibility(View.GONE);
			views.noResultText.setVisibility(View.VISIBLE);
			views.noResultLayout.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = SpanFormatter.formatColoredNumber(0, R.string.search_result, 3, R.color.lt_bg_blue_4c71dc);
			views.noResultText.setText(builder);
		} else {
			views.resultText.setVisibility(View.VISIBLE);
			views.noResultText.setVisibility(View.GONE);
			views.noResultLayout.setVisibility(View.GONE);
			views.resultSomeLayout.setVisibility(View.VISIBLE);
			
			// Above 30 hits the modify button is hidden and the "more than 30" message is used.
			if(result.getTotal() > 30) {
				views.modifyButton.setVisibility(View.GONE);
				resultId = R.string.search_result_more_than_30;
			} else {
				views.modifyButton.setVisibility(View.VISIBLE);
			}
			
			SpannableStringBuilder builder = SpanFormatter.formatColoredNumber(result.getTotal(), resultId, 3, R.color.lt_bg_blue_4c71dc);
			views.resultText.setText(builder);
			// Stored under the engine's current target process, replacing any earlier search for
			// that process.
			SearchData searchData = new SearchData(views.searchValue, result);
			ModifierEngine.getInstance(LTModifierApplication.getContext()).cacheResult(searchData);
		}
		
		// A null result is logged as "0".
		views.logStat("f_search_result", result == null ? "0" : result.getTotal() + "");
	}
	
	
	
}
