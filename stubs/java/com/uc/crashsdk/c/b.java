// Stand-in for the crash SDK (com.uc.crashsdk): its configuration, with the fields the app sets.
package com.uc.crashsdk.c;

public class b {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public int g;
    public int h;
    public int i;
    public int j;
    public boolean m;
    public boolean n;
    public boolean o;
    public String p;
    public int q;
    public int r;
    public int s;
    public int t;
    public boolean v;
}
