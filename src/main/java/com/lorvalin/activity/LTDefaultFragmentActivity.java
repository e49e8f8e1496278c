/*
 * Picks the fragment to host from the int extra key_fragment_id. A value of 1 gives
 * FeedbackFragment, 2 gives AboutFragment, and any other non-negative id goes to
 * createFragment(int), which subclasses override and which returns null here.
 */
package com.lorvalin.activity;

import android.content.Intent;

import com.lorvalin.activity.base.LTBaseFragmentActivity;
import com.lorvalin.fragment.AboutFragment;
import com.lorvalin.fragment.FeedbackFragment;
import com.lorvalin.webview.BaseFragment;

public class LTDefaultFragmentActivity extends LTBaseFragmentActivity{
    /**
    根据fragmentId，加载Fragment。子类重写 createFragment(int)
    * */
    @Override
    protected BaseFragment createFragment() {
        final int fragmentId = getFragmentId();
        BaseFragment fragment = null;
        // A missing intent or extra yields -1 from getFragmentId, so no fragment is built.
        if (fragmentId < 0) {
            return null;
        }
        switch (fragmentId) {
            case 1:
                fragment = new FeedbackFragment();
                break;
            case 2:
                fragment = new AboutFragment();
                break;
            default:
                fragment = createFragment(fragmentId);
                break;
        }
        return fragment;
    }

    protected BaseFragment createFragment(int fragmentId) {
        return null;
    }
    /**
     * 获取将要加载的fragment的id
     */
    protected int getFragmentId() {
        Intent intent = getIntent();
        return (intent != null) ? intent.getIntExtra("key_fragment_id", -1)
                : -1;
    }
}
