/*
 * Maps view names to integer identifiers. Most fields get a literal at declaration and are
 * compile-time constants. The rest are blank finals assigned once in the static initializer, so
 * callers read them at run time and can't use them as switch case labels. No value appears twice
 * in the class, so a new entry needs a number none of the existing ones holds.
 */
package com.lorvalin;

public final class ViewIds {
    /**
     * From here through lt_view_lv_header_loading, each value is exactly one more than the one on
     * the line before.
     */
    public static final int lt_container_cursor = 2131361792;
    public static final int lt_container_fragment = 2131361793;
    public static final int lt_container_tab = 2131361794;
    public static final int lt_container_title = 2131361795;
    public static final int lt_content_view = 2131361796;
    public static final int lt_fl_sheet_indicator = 2131361797;
    public static final int lt_frame_view = 2131361798;
    public static final int lt_indicator_container = 2131361799;
    public static final int lt_indicator_mode_flash = 2131361800;
    public static final int lt_indicator_mode_sos = 2131361801;
    public static final int lt_indicator_normal = 2131361802;
    public static final int lt_indicator_time_long = 2131361803;
    public static final int lt_indicator_time_short = 2131361804;
    public static final int lt_iv_cursor = 2131361805;
    public static final int lt_line_horizon_shadow = 2131361806;
    public static final int lt_line_vertical = 2131361807;
    public static final int lt_rl_control_container = 2131361808;
    public static final int lt_rl_drag_bg = 2131361809;
    public static final int lt_rl_setting_container = 2131361810;
    public static final int lt_scale_indicator = 2131361811;
    public static final int lt_scale_indicator_point = 2131361812;
    public static final int lt_tab_item = 2131361813;
    public static final int lt_tv_lv_footer_hint = 2131361814;
    public static final int lt_tv_lv_header_hint = 2131361815;
    public static final int lt_tv_lv_header_last_update = 2131361816;
    public static final int lt_tv_lv_header_refresh = 2131361817;
    public static final int lt_tv_title = 2131361818;
    public static final int lt_view_indicator = 2131361819;
    public static final int lt_view_lv_footer_loading = 2131361820;
    public static final int lt_view_lv_header_arrow = 2131361821;
    public static final int lt_view_lv_header_loading = 2131361822;
    /**
     * From here on, values no longer follow declaration order. The lt_tv and lt_view entries
     * around this point share one range with several lt_tv ids set in the static initializer, so a
     * free number has to be checked against the whole class.
     */
    public static final int lt_tv_though = 2131361866;
    public static final int lt_view_convenient_open = 2131361870;
    public static final int lt_view_multiple_flash = 2131361873;
    public static final int lt_view_solid_line = 2131361869;
    public static final int lt_view_subscript_1 = 2131361867;
    public static final int lt_view_subscript_2 = 2131361871;
    public static final int lt_view_subscript_3 = 2131361875;
    /**
     * lt_view_wheel resumes the one-per-line sequence that stopped at lt_view_lv_header_loading,
     * and that sequence continues to lt_vp_view_wheel.
     */
    public static final int lt_view_wheel = 2131361823;
    public static final int lt_viewpager = 2131361824;
    public static final int lt_vp_fl_sheet_indicator = 2131361825;
    public static final int lt_vp_indicator_container = 2131361826;
    public static final int lt_vp_view_indicator = 2131361827;
    public static final int lt_vp_view_wheel = 2131361828;
    public static final int pp_browser_progress;
    public static final int pp_browser_webview;
    /**
     * The pp_dialog entries fill one contiguous block of seven values, declared out of numeric
     * order, with pp_dialog_tv_title the lowest.
     */
    public static final int pp_dialog_bottom_layout = 2131361851;
    public static final int pp_dialog_btn_left = 2131361852;
    public static final int pp_dialog_btn_right = 2131361853;
    public static final int pp_dialog_content = 2131361849;
    public static final int pp_dialog_tv_content = 2131361850;
    public static final int pp_dialog_tv_sub_title = 2131361848;
    public static final int pp_dialog_tv_title = 2131361847;
    public static final int lt_rl_listview_header_refresh;
    public static final int lt_ll_listview_header_refresh;
    public static final int lt_feedback_content;
    public static final int lt_feedback_empty_tips;
    public static final int lt_feedback_phone;
    public static final int lt_feedback_qq;
    public static final int lt_feedback_commit;
    public static final int lt_tv_experience;
    public static final int lt_tv_multi_flash;
    public static final int lt_tv_hint_about_2;
    public static final int lt_tv_convenient_open;
    public static final int lt_tv_simple_design;

    static {
        // The order of assignment here differs from the order of declaration and has no effect.
        // Every blank final is set exactly once during class initialization, and the compiler
        // rejects both a missing assignment and a second one.
        lt_feedback_commit = 2131361903;
        lt_feedback_empty_tips = 2131361900;
        lt_feedback_phone = 2131361901;
        lt_feedback_qq = 2131361902;
        lt_rl_listview_header_refresh = 2131361978;
        lt_ll_listview_header_refresh = 2131361979;
        lt_feedback_content = 2131361899;
        lt_tv_multi_flash = 2131361874;
        lt_tv_experience = 2131361865;
        lt_tv_simple_design = 2131361868;
        lt_tv_hint_about_2 = 2131361864;
        lt_tv_convenient_open = 2131361872;
        pp_browser_webview = 2131361898;
        pp_browser_progress = 2131361897;
    }
}
