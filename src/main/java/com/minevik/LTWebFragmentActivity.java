/*
 * Web-page activity whose two overrides only defer to the superclass. Its static start method is
 * the launch path: it packs the url and title into extras under the keys url and title.
 */
package com.minevik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvalin.activity.base.LTBaseWebFragmentActivity;

public class LTWebFragmentActivity extends LTBaseWebFragmentActivity {

    private static final String TAG = LTWebFragmentActivity.class.getSimpleName();

    @Override
    protected boolean handleBackPressed(View view) {
        return super.handleBackPressed(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提供启动方法
     * 
     * @param context 上下文
     * @param url 网址
     * @param title 标题
     */
    public static void start(Context context, String url, String title) {
        // A null context starts nothing and returns silently.
        if (context != null) {
            Intent intent = new Intent(context, LTWebFragmentActivity.class);
            // Needed because the caller may pass a non-activity context, such as the application,
            // which cannot start an activity outside a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = new Bundle();
            extras.putString("url", url);
            extras.putString("title", title);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
    }

}
