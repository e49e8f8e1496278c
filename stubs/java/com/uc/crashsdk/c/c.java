// Stand-in for the crash SDK (com.uc.crashsdk): the callback the app hands to the SDK.
package com.uc.crashsdk.c;

import java.io.File;

public interface c {
    String a(String key);

    boolean a(int state, int cooldown);

    void a(boolean success);

    /** Called after a crash log was written to crashDir. */
    void a(File crashDir, String timestamp);
}
