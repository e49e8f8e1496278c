/*
 * Hosts a web page in a frame fragment. readArguments takes the URL and optional POST settings
 * during onCreate. bindTitle then configures the WebView, attaches its clients and listeners, and
 * loads the page by GET or POST. Dialogs raised for the page are tracked weakly so a closing back
 * request can dismiss them. onDestroy detaches the WebView and defers its destruction to a posted
 * task.
 */
package com.lorvalin.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvalin.LTApplication;
import com.lorvalin.LayoutIds;
import com.lorvalin.ViewIds;
import com.lorvalin.util.DeviceCompat;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

public class BrowserFragment extends FrameFragment {

    protected WebView webView;

    /**
     * 加载的URL
     */
    protected String url;

    protected ProgressBar progressBar;

    /**
     * Weak references to shown dialogs. The list is created on the first dialog and set to null
     * after a closing back request dismisses them.
     */
    private Vector<WeakReference<AlertDialog>> dialogs;

    /**
     * 0 means load by GET; any other value from the methodtype argument posts postData.
     */
    private byte postMethod;

    private String postData;

    Handler progressHandler = new ProgressHandler(this);

    /**
     * Null makes FrameFragment.bindTitle fall back to getTitleRes, which is 0 here, so the title
     * text is left as laid out.
     */
    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * The WebView is configured before onBrowserReady runs, and the progress bar is looked up
     * before any load starts.
     */
    @Override
    protected void bindTitle(ViewGroup root) {
        super.bindTitle(root);
        setupWebView(root);
        onBrowserReady();
        progressBar = (ProgressBar) root.findViewById(ViewIds.pp_browser_progress);
        // postData becomes bytes in the platform default charset; a missing postdata argument
        // posts an empty body.
        if (postMethod == 0) {
            loadUrl(url);
        } else {
            if (postData == null) {
                postData = "";
            }
            webView.postUrl(url, postData.getBytes());
        }
    }

    @Override
    protected void readArguments(Bundle data) {
        // Called from BaseFragment.onCreate with a non-null Bundle. An empty or missing url
        // returns before the POST settings are read. postMethod then stays 0, so bindTitle calls
        // loadUrl with that value.
        url = data.getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        postMethod = data.getByte("methodtype", (byte) 0);
        postData = data.getString("postdata");
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    protected void onBrowserReady() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupWebView(ViewGroup container) {
        this.webView = ((WebView) container.findViewById(ViewIds.pp_browser_webview));
        this.webView.setInitialScale(25);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setVerticalScrollbarOverlay(false);
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        this.webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra keeps the default cache behaviour.
            int cacheMode = intent.getIntExtra("cachemode", WebSettings.LOAD_DEFAULT);

            this.webView.getSettings().setCacheMode(cacheMode);
        }
        webView.setWebViewClient(createWebViewClient());
        this.webView.setDownloadListener(new BrowserDownloadListener(this));
        // The chrome client is skipped only on API 16 legacy devices. There, page alerts, confirms
        // and progress updates do not reach BrowserChromeClient.
        boolean isJellyBean = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;
        if ((!isJellyBean) || (!DeviceCompat.isLegacyDevice())) {
            this.webView.setWebChromeClient(new BrowserChromeClient(this));
        }
        // 看能不能去掉对特别机型的修改
        String model = Build.MODEL;
        // A fixed list of device models running API 11 or later renders the WebView in software.
        if (((model.equalsIgnoreCase("HUAWEI C8813Q")) || (model.equalsIgnoreCase("ZTE U5")) || (model.equalsIgnoreCase("MI 1S")) || (model.equalsIgnoreCase("Lenovo S720i")))
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            // setLayerType needs API 11, which is why the SDK check and @TargetApi are there.
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Pass -1 as a button text to leave that button out. The dialog is shown at once on the
     * attached activity's context. It is held only weakly, so tracking never keeps it alive.
     */
    final void showDialog(String title, String msg, boolean cancelable, DialogInterface.OnCancelListener listener, int okText, DialogInterface.OnClickListener okClick, int cancelText, DialogInterface.OnClickListener cancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        builder.setCancelable(cancelable);
        if (listener != null) {
            builder.setOnCancelListener(listener);
        }
        if (-1 != okText) {
            builder.setPositiveButton(okText, okClick);
        }
        if (-1 != cancelText) {
            builder.setNegativeButton(cancelText, cancelClick);
        }
        AlertDialog dialog = builder.show();
        WeakReference<AlertDialog> ref = new WeakReference<AlertDialog>(dialog);
        if (this.dialogs == null) {
            this.dialogs = new Vector<WeakReference<AlertDialog>>();
        }
        this.dialogs.add(ref);
    }

    /**
     * A non-null root means the screen is closing: JavaScript is turned off, live dialogs are
     * dismissed, the list is dropped and the result is left to the superclass. A null root means
     * plain back navigation: the WebView goes back one page if it can and reports the press as
     * handled.
     */
    @Override
    public boolean onBackRequested(View root) {
        boolean handled;
        if (root != null) {
            if (this.webView != null) {
                this.webView.getSettings().setJavaScriptEnabled(false);
            }
            if (this.dialogs != null) {
                Iterator<WeakReference<AlertDialog>> it = this.dialogs.iterator();
                while (it.hasNext()) {
                    WeakReference<AlertDialog> ref = it.next();
                    AlertDialog dialog = ref.get();
                    if (dialog != null) {
                        // A failing dismiss is logged so the remaining dialogs are still closed.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                this.dialogs = null;
            }
            handled = super.onBackRequested(root);
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else {
                handled = super.onBackRequested(root);
            }
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        Log.d("LTBaseWebFragment", "PPBrowserActivity onDestroy");
        // Clearing pending progress messages keeps ProgressHandler from touching the bar after
        // teardown.
        this.progressHandler.removeMessages(0);
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(this.webView);
            // destroy the WebView later, once the zoom controls have timed out
            long delay = ViewConfiguration.getZoomControlsTimeout() + 1000;
            // For example, a 3000 ms timeout gives a 4000 ms delay before WebViewDestroyTask runs.
            LTApplication.postTask(new WebViewDestroyTask(this), delay);
        }
        super.onDestroy();
    }

    protected WebViewClient createWebViewClient() {
        return new BaseWebViewClient(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.lt_fragment_browser;
    }

}
