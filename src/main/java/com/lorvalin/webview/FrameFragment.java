package com.lorvalin.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvalin.LTApplication;
import com.lorvalin.ViewIds;
import com.lorvalin.model.ClickLogBean;
import com.lorvalin.stats.StatLogger;

import java.util.ArrayList;

/**
 * Fragment built from one or more frames, each created on first use and cached by index. Clicks go
 * through interceptClick first and then to the activity.
 */
public abstract class FrameFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    ViewGroup rootView;

    ArrayList<ViewGroup> frameViews;

    ArrayList<View> frameContents;

    protected ViewGroup titleContainer;

    protected TextView titleView;

    private boolean loading = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (isViewDestroyed()) {
            return null;
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initFrame, which binds the title and builds the frame from
        // it.
        rootView = (ViewGroup) view;
        final int frame = currentFrame;
        if (shouldLazyInit()) {
            scheduleFrame(frame);
        } else {
            initFrame(frame);
        }
    }

    /**
     * Posts the frame initialisation to run later instead of right away.
     *
     * @see #shouldLazyInit()
     */
    void scheduleFrame(int frame) {
        LTApplication.postTask(new FrameLoadTask(this, frame));
    }

    void initFrame(int frame) {
        // The title is bound before the frame is created, so createFrame overrides can rely on
        // titleContainer and titleView.
        bindTitle(rootView);
        getFrame(frame);
        loading = false;
    }

    @Override
    public void initFrames(int size) {
        super.initFrames(size);
        // Both lists are filled with maxFrames nulls so getFrame can get and set by index. size
        // only sets the initial capacity.
        ArrayList<ViewGroup> frameViews = new ArrayList<ViewGroup>(size);
        ArrayList<View> frameContents = new ArrayList<View>(size);
        for (int i = 0; i < maxFrames; i++) {
            frameViews.add(null);
            frameContents.add(null);
        }
        this.frameViews = frameViews;
        this.frameContents = frameContents;
    }

    @Override
    public void onDestroyView() {
        // super sets the destroyed state first, so a pending FrameLoadTask skips initFrame instead
        // of using the nulled rootView and the emptied lists.
        super.onDestroyView();
        rootView.removeAllViewsInLayout();
        rootView = null;
        frameViews.clear();
        frameContents.clear();
    }

    /**
     * Get current frames OnClickListener
     *
     * @return default is current for easy register
     */
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        handleViewClick(v, null);
    }

    public void handleViewClick(View v, Bundle args) {
        int viewId = v.getId();
        // A tab-item view that isTabItem accepts is dropped, so neither interceptClick nor the
        // activity sees it.
        boolean notTab = viewId == ViewIds.lt_tab_item ? !isTabItem(v) : true;
        if (notTab && !interceptClick(v, args)) {
            activity.handleViewClick(v, args);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return onViewLongClicked(v, null);
    }

    public boolean onViewLongClicked(View v, Bundle args) {
        if (interceptLongClick(v, args)) {
            return true;
        }
        return activity.handleViewLongClick(v, args);
    }

    /**
     * get the frame view
     *
     * @param index the target frame index
     *
     * @return the Target Frame
     */
    ViewGroup getFrame(int index) {
        // Each frame is created once. The frame and its lt_content_view child, which may be null,
        // stay cached until onDestroyView.
        ViewGroup frame = frameViews.get(index);
        if (frame == null) {
            frame = createFrame(rootView, index, layoutInflater);
            frameViews.set(index, frame);
            frameContents.set(index, frame.findViewById(ViewIds.lt_content_view));
        }
        return frame;
    }

    /**
     * create need frame
     *
     * @param root           insert added root
     * @param index          the index of current frame you need to created
     * @param layoutInflater the optimized layoutInflater
     */
    protected ViewGroup createFrame(ViewGroup root, int index, LayoutInflater layoutInflater) {
        // The default supports a single frame, which is the inflated root itself.
        if (index > 0) {
            throw new IllegalStateException("you must overrite this method to init your frameView");
        }
        return root;
    }

    /**
     * intercept OnClickEvent
     *
     * @return return true if you custom this function
     */
    protected boolean interceptClick(View v, Bundle args) {
        return false;
    }

    /**
     * intercept View's OnLongClickEvent
     *
     * @return return true if you custom this function
     */
    protected boolean interceptLongClick(View v, Bundle args) {
        return false;
    }

    /**
     * get the title of current frame
     *
     * @return <code>null</code> if no title needed
     */
    protected abstract String getTitle();

    protected abstract int getLayoutId();

    /**
     * Bind the Title container
     * Let current container register Clicklister for default
     *
     * @param root the rootView
     */
    protected void bindTitle(ViewGroup root) {
        titleContainer = (ViewGroup) root.findViewById(ViewIds.lt_container_title);
        if (titleContainer != null) {
            int count = titleContainer.getChildCount();
            // Every direct child of the title bar gets the shared click listener.
            for (int i = 0; i < count; i++) {
                View v = titleContainer.getChildAt(i);
                v.setOnClickListener(getClickListener());
            }
            titleView = (TextView) titleContainer.findViewById(ViewIds.lt_tv_title);
            if (titleView != null) {
                // A non-null getTitle wins. Otherwise getTitleRes is used, and 0 leaves the text
                // unchanged.
                String title = getTitle();
                if (title != null) {
                    titleView.setText(title);
                } else {
                    int titleRes = getTitleRes();
                    if (titleRes != 0) {
                        titleView.setText(titleRes);
                    }
                }
            }
        }
    }

    protected int getTitleRes() {
        return 0;
    }

    /**
     * Return true to initialise the frame later through
     * {@link #scheduleFrame(int)} instead of right after the view is created.
     */
    protected boolean shouldLazyInit() {
        return false;
    }

    protected boolean isTabItem(View v) {
        return false;
    }

    protected void logClick(String action) {
        ClickLogBean clickBean = new ClickLogBean();
        clickBean.action = action;
        StatLogger.logEvent(clickBean);
    }
}
