/*
 * Previews the most recent screenshot from ScreenshotEngine. Share passes the share title and
 * content strings to ScreenshotEngine.shareScreenshot and finishes the activity; cancel closes it
 * through the hosting activity, and the title finishes it directly.
 */
package com.minevik.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvalin.webview.FrameFragment;
import com.lorvalin.util.DirUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.tools.ScreenshotEngine;

public class ScreenshotPreviewFragment extends FrameFragment {

    private final static String TAG = ScreenshotPreviewFragment.class.getSimpleName();
    private TextView cancelView;
    private TextView openNowView;
    private ImageView previewImage;

    @Override
    protected String getTitle() {
        return resources.getString(R.string.lt_screenshot_preview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lt_fragment_preview;
    }

    @Override
    protected void bindTitle(ViewGroup parent) {
        super.bindTitle(parent);
        parent.findViewById(R.id.lt_tv_title).setOnClickListener(this);
        cancelView = (TextView) parent.findViewById(R.id.lt_tv_cancle);
        openNowView = (TextView) parent.findViewById(R.id.lt_tv_open_now);
        cancelView.setOnClickListener(getClickListener());
        openNowView.setOnClickListener(getClickListener());
        previewImage = (ImageView) parent.findViewById(R.id.image_preview);
        // The launcher icon covers loading, empty and failed loads, and both caches are off, so
        // each opening decodes the screenshot file again instead of reusing a cached bitmap.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        Uri uri = DirUtils.toUri(ScreenshotEngine.getLatestScreenshot());
        // When DirUtils.toUri returns null, nothing is loaded into previewImage.
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri.toString(), previewImage, imageOptions);
        }


    }


    @Override
    protected boolean interceptClick(View v, Bundle bundle) {
        switch (v.getId()) {
            case R.id.lt_tv_title:
                getActivity().finish();
                break;
            case R.id.lt_tv_cancle:
                activity.closeActivity();
                break;
            case R.id.lt_tv_open_now:
                // Both strings are read through the application context's resources rather than
                // the fragment's resources field.
                String title = LTModifierApplication.getResources(LTModifierApplication.getAppContext()).getString(R.string.share);
                String content = LTModifierApplication.getResources(LTModifierApplication.getAppContext()).getString(R.string.share_content);
                ScreenshotEngine.shareScreenshot(LTModifierApplication.getAppContext(), title, content);
                getActivity().finish();
                break;
        }

        // Every click still reaches the superclass handler after these cases.
        return super.interceptClick(v, bundle);
    }


}
