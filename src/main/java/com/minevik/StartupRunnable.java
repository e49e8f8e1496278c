/*
 * Runnable whose run disables the CrashReporter singleton that LTModifierApplication set up in
 * onCreate.
 */
package com.minevik;

import com.minevik.crash.CrashReporter;

/**
 * Application启动后延时执行的任务
 */
class StartupRunnable implements Runnable {
  final LTModifierApplication application;

  StartupRunnable(LTModifierApplication application) {
    super();
    this.application = application;
  }

  public void run() {
    CrashReporter.getInstance().disable();
  }
}
