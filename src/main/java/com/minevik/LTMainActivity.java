/*
 * Main activity that hosts a new MainFragment each time its fragment is created.
 */
package com.minevik;

import com.lorvalin.activity.LTBaseMainActivity;
import com.lorvalin.webview.BaseFragment;
import com.minevik.ui.MainFragment;

public class LTMainActivity extends LTBaseMainActivity {

  @Override
  protected BaseFragment createFragment() {
    return new MainFragment();
  }
}
