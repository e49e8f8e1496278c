/*
 * Activity that hosts a single tagged fragment in a fixed container. onCreate sets the default
 * layout, hides every fragment already in the manager, then shows the tagged one or creates it and
 * adds it with the intent extras as arguments. Back presses and key events go to that fragment
 * first and reach LTBaseActivity only when it does not consume them.
 */
package com.lorvalin.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.lorvalin.ViewIds;
import com.lorvalin.webview.BaseFragment;

import java.util.List;

public abstract class LTBaseFragmentActivity extends LTBaseActivity {

	/**
	 * Set only when showFragment creates a new fragment, so it stays null when an existing tagged
	 * fragment is found, for example after recreation.
	 */
	protected Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getDefaultLayoutId());
		initFragments(false);
	}
	
	private void initFragments(boolean isRecycling) {
		// Skipped while finishing, so no fragment transactions run for an activity that is
		// closing.
		if (!isFinishing()) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			hideAllFragments(fragmentManager);
			showFragment(fragmentManager, isRecycling);
		}
	}
	
	protected void showFragment(FragmentManager manager, boolean isRecycling) {
		final String fragmentTag = getFragmentTag();
		Fragment fragment = manager.findFragmentByTag(fragmentTag);
		final FragmentTransaction transaction = manager.beginTransaction();
		if (fragment == null) {
			fragment = createFragment();
			currentFragment = fragment;
			// createFragment may return null; the activity then closes with its transition and the
			// begun transaction is never committed.
			if (fragment == null) {
				closeActivity();
				return;
			}
			Bundle extras = getIntentExtras();
			if (extras != null) {
				fragment.setArguments(extras);
			}
			transaction.add(ViewIds.lt_container_fragment, fragment, fragmentTag);
		} else {
			transaction.show(fragment);
		}
		// onCreate always passes false, so the normal commit is used there;
		// commitAllowingStateLoss is for callers that may run after state is saved.
		if (isRecycling) {
			transaction.commitAllowingStateLoss();
		} else {
			transaction.commit();
		}
	}

	protected void hideAllFragments(FragmentManager manager) {
		final List<Fragment> fragmentList = manager.getFragments();
		final int size = fragmentList != null ? fragmentList.size() : 0;
		if (size > 0) {
			FragmentTransaction transaction = manager.beginTransaction();
			Fragment fragment;
			// All fragments are hidden in one transaction, iterating from the end of the list, and
			// each is reported to onFragmentHidden.
			for (int i = size - 1; i >= 0; i--) {
				fragment = fragmentList.get(i);
				transaction.hide(fragment);
				onFragmentHidden(fragment);
			}
			transaction.commitAllowingStateLoss();
		}
	}
	
	protected void onFragmentHidden(Fragment fragment) {

	}
	
	protected BaseFragment getBaseFragment() {
		// Throws ClassCastException if the fragment with this tag is not a BaseFragment; returns
		// null if none exists.
		return (BaseFragment) getSupportFragmentManager().findFragmentByTag(
				getFragmentTag());
	}
	
	@Override
	public void onBackPressed() {
		BaseFragment fragment = getBaseFragment();
		// If the fragment consumes the back press, the activity stays open.
		if (fragment != null && fragment.onBackRequested(null)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		BaseFragment fragment = getBaseFragment();
		if (fragment != null && fragment.onKeyReleased(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BaseFragment fragment = getBaseFragment();
		if (fragment != null && fragment.onKeyPressed(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onViewClicked(View v, Bundle extras) {

	}
	
	/**
	 * Overriding this changes the tag used both to add the fragment and to find it for back and
	 * key handling.
	 */
	protected String getFragmentTag() {
		return "fg_default";
	}
	
	protected abstract BaseFragment createFragment();
	
}
