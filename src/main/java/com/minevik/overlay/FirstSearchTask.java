/*
 * Runs one value search on a background thread and switches the owner's SearchView layouts around
 * it. onPreExecute hides the main and result views and spins the loader. doInBackground asks the
 * engine singleton to search. onPostExecute stops the spin, shows either the zero-hit text or the
 * hit count, caches any non-empty result and logs the total. The owner's views are touched only in
 * the UI-thread callbacks.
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
 * Runs one value search off the UI thread, spinning a loader while it runs and showing the hit
 * count when it finishes.
 */
class FirstSearchTask extends AsyncTask<Integer, Integer, LTScanResult> {

	Animation rotateAnimation ;
	
	final SearchView owner ;
	
	FirstSearchTask(SearchView owner) {
		this.owner = owner ;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The animation is loaded once per task instance. The linear interpolator keeps the
		// rotation at constant speed instead of easing at each turn.
		if(rotateAnimation == null) {
			rotateAnimation = AnimationUtils.loadAnimation(LTModifierApplication.getContext(), R.anim.lt_rotate);
			rotateAnimation.setInterpolator(new LinearInterpolator());
		}
		owner.mainView.setVisibility(View.GONE);
		
		// Both result areas are hidden, so a layout left from an earlier search doesn't show
		// beside the loader.
		owner.resultLayout.setVisibility(View.GONE);
		owner.resultSomeLayout.setVisibility(View.GONE);
		owner.loadingLayout.setVisibility(View.VISIBLE);
		owner.loadingView.startAnimation(rotateAnimation);
		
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
		// Starts as the plain count message; only the branch with hits can switch it.
		int resultId = R.string.search_result;
		super.onPostExecute(result);
		owner.loadingView.clearAnimation();
		owner.loadingLayout.setVisibility(View.GONE);
		owner.resultLayout.setVisibility(View.VISIBLE);
		// A null result is handled like zero hits, and nothing is cached for it.
		if(result == null || result.getTotal() == 0) {
			owner.resultText.setVisibility(View.GONE);
			owner.noResultText.setVisibility(View.VISIBLE);
			owner.noResultLayout.setVisibility(View.VISIBLE);
			// Formats 0 into the plain result message with the same span arguments as the hit
			// branch, so both texts look alike.
			SpannableStringBuilder builder = SpanFormatter.formatColoredNumber(0, R.string.search_result, 3, R.color.lt_bg_blue_4c71dc);
			owner.noResultText.setText(builder);
		} else {
			owner.resultText.setVisibility(View.VISIBLE);
			owner.noResultText.setVisibility(View.GONE);
			owner.noResultLayout.setVisibility(View.GONE);
			// resultSomeLayout is shown only here, so after an empty search it stays hidden from
			// onPreExecute.
			owner.resultSomeLayout.setVisibility(View.VISIBLE);
			
			// Above 30 hits the modify button is hidden and the "more than 30" message is used.
			if(result.getTotal() > 30) {
				owner.modifyButton.setVisibility(View.GONE);
				resultId = R.string.search_result_more_than_30;
			} else {
				// Exactly 30 hits land here, so the button shows for 1 to 30 hits and the plain
				// count message is kept.
				owner.modifyButton.setVisibility(View.VISIBLE);
			}
			
			// For 45 hits, 45 is formatted into the more-than-30 message; for 12 hits, into the
			// plain one.
			SpannableStringBuilder builder = SpanFormatter.formatColoredNumber(result.getTotal(), resultId, 3, R.color.lt_bg_blue_4c71dc);
			owner.resultText.setText(builder);
			// Stored under the engine's current target process, replacing any earlier search for
			// that process.
			SearchData searchData = new SearchData(owner.searchValue, result);
			ModifierEngine.getInstance(LTModifierApplication.getContext()).cacheResult(searchData);
		}
		
		// A null result is logged as "0".
		owner.logStat("f_search_result", result == null ? "0" : result.getTotal() + "");
	}
	
	
	
}
