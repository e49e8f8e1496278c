/*
 * Holds integer resource identifiers for layouts. Some fields get a literal where they are
 * declared, and the others are blank finals set in the static initializer.
 */
package com.lorvalin;

public final class LayoutIds {
    public static final int lt_activity_default;
    public static final int lt_dashgap_line = 2130903044;
    public static final int lt_dialog_model;
    public static final int lt_fragment_about;
    public static final int lt_fragment_about_sub = 2130903050;
    public static final int lt_fragment_browser;
    public static final int lt_fragment_feedback;
    public static final int lt_fragment_viewpager_default = 2130903057;
    public static final int lt_frame_listview = 2130903058;
    public static final int lt_listview = 2130903059;
    public static final int lt_listview_footer;
    public static final int lt_tab_indicator = 2130903069;
    public static final int lt_title_center = 2130903070;
    public static final int lt_title_normal = 2130903072;
    public static final int pp_listview_header;

    static {
        // Fields set here are not compile-time constants. Other classes read their values at run
        // time instead of having them compiled in, and they can't serve as switch case labels.
        lt_activity_default = 2130903042;
        lt_dialog_model = 2130903045;
        lt_fragment_about = 2130903049;
        lt_fragment_browser = 2130903052;
        lt_fragment_feedback = 2130903053;
        lt_listview_footer = 2130903060;
        pp_listview_header = 2130903079;
    }
}
