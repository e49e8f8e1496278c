// Stand-in for the crash SDK's callback interface (outside code): only the members the app implements.
package com.uc.crashsdk.c;

import java.io.File;

public interface c {
    String a(String key);

    boolean a(int state, int cooldown);

    void a(boolean success);

    void a(File crashDir, String timestamp);
}
