// Stand-in for the crash SDK's version parameters (outside code): version, build type and build id.
package com.uc.crashsdk.c;

public class e {
    public String a, b, c;
}
