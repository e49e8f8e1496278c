// Stand-in for the crash SDK's configuration (outside code): the fields the app sets.
package com.uc.crashsdk.c;

public class b {
    public String a, b, c, d, e, f, p;
    public int g, h, i, j, q, r, s, t;
    public boolean m, n, o, v;
}
