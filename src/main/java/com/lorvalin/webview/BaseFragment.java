/*
 * Base fragment that runs a frame setup sequence and tracks a simple lifecycle state. onCreate
 * reads the arguments and asks subclasses, through overridable hooks, for the frame count, limit
 * and starting frame. It then restores saved state, validates the index and sizes the frame
 * storage. onStart, onResume, onPause, onStop and onDestroyView record the state, and the guarded
 * callbacks skip their work once the view is destroyed.
 */
package com.lorvalin.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalin.LTApplication;
import com.lorvalin.activity.base.LTActivityDelegate;

public abstract class BaseFragment extends Fragment {

    protected LTActivityDelegate activity;

    protected Context context;

    protected Bundle args;

    int currentFrame;

    int frameViewIndex;

    int maxFrames;

    int frameLimit;

    /**
     * Lifecycle marker: 1 before start, 2 started, 3 resumed, 4 paused, 5 stopped, 6 view
     * destroyed. Nothing here moves it back from 6, so isViewDestroyed stays true from then on.
     */
    int lifecycleState = 1;

    /**
     * This inflater and the resources below are static: built once when the class loads, from the
     * application context, and shared by every fragment instance.
     */
    protected final static LayoutInflater layoutInflater =
            LTApplication.layoutInflaterFor(LTApplication.getAppContext());

    protected final static Resources resources =
            LTApplication.resourcesFor(LTApplication.getAppContext());

    private boolean pendingFlag = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an LTActivityDelegate; any other activity makes this cast
        // throw ClassCastException.
        this.activity = (LTActivityDelegate) activity;
        this.context = activity;
    }

    /**
     * Order matters. Arguments are made non-null before readArguments, and the counts exist before
     * the frame is checked. A subclass's onRestoreState can change currentFrame before it is
     * mapped and validated. For example, one frame with a restored currentFrame of 1 throws
     * IllegalStateException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isViewDestroyed()) {
            return;
        }
        args = getArguments();
        ensureArguments();
        readArguments(args);
        maxFrames = getMaxFrames();
        frameLimit = getFrameLimit();
        currentFrame = getInitialFrame();
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        frameViewIndex = mapFrameIndex(currentFrame);
        checkFrameIndex(currentFrame);
        initFrames(maxFrames);
    }

    protected void readArguments(Bundle data) {

    }

    protected int getMaxFrames() {
        return 1;
    }

    public int getFrameLimit() {
        return getMaxFrames();
    }

    protected int getInitialFrame() {
        return 0;
    }

    /**
     * Sizing hook, called last in onCreate with maxFrames; FrameFragment overrides it to fill null
     * frame slots.
     */
    void initFrames(int size) {

    }

    protected int mapFrameIndex(int index) {
        return index;
    }

    /**
     * Only the upper bound is checked: with 3 frames, index 3 throws while 0 to 2 pass.
     */
    protected final void checkFrameIndex(int index) {
        if (index >= maxFrames) {
            throw new IllegalStateException("the Frame index must below than Frame count");
        }
    }

    protected void ensureArguments() {
        if (args == null) {
            args = new Bundle();
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * True only after onDestroyView has run. Posted work such as FrameLoadTask and the feedback
     * callback checks this before touching views.
     */
    public boolean isViewDestroyed() {
        return lifecycleState == 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (isViewDestroyed()) {
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isViewDestroyed()) {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isViewDestroyed()) {
            return;
        }
        lifecycleState = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewDestroyed()) {
            return;
        }
        lifecycleState = 3;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isViewDestroyed()) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isViewDestroyed()) {
            return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isViewDestroyed()) {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewDestroyed()) {
            return;
        }
        lifecycleState = 4;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isViewDestroyed()) {
            return;
        }
        lifecycleState = 5;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (lifecycleState == 5 || isHidden()) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super returns and with no early-return guard, so the view is always marked
        // destroyed here.
        lifecycleState = 6;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * Back hook; false means the press was not consumed. BrowserFragment overrides it.
     */
    public boolean onBackRequested(View root) {
        return false;
    }

    /**
     * Final and always false, so subclasses cannot handle key presses or releases through these
     * methods.
     */
    public final boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }

    public final boolean onKeyReleased(int keyCode, KeyEvent event) {
        return false;
    }

}
