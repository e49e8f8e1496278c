// Stand-in for the crash SDK (com.uc.crashsdk): the app's version facts written into crash logs.
package com.uc.crashsdk.c;

public class e {
    /** version name */
    public String a;
    /** build type */
    public String b;
    /** build stamp */
    public String c;
}
