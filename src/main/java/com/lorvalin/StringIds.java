/*
 * Maps string resource names to integer identifiers held as compile-time constants. Each field is
 * static final with a literal value, so the compiler copies the number into any class that uses
 * it, and the field can be a switch case label. A changed value therefore reaches a caller only
 * after that caller is recompiled. The constants form two runs, each in ascending order of value,
 * and no value appears twice across the class.
 */
package com.lorvalin;

public final class StringIds {
    /**
     * The first run climbs from here to pp_text_qq_group, skipping numbers that the second run
     * takes or that no entry here uses.
     */
    public static final int lt_dialog_prompt = 2131427357;
    public static final int lt_hint_camera_is_in_use = 2131427358;
    public static final int lt_hint_device_have_not_camera = 2131427359;
    public static final int lt_hint_home_back_click_exit_process = 2131427360;
    public static final int lt_list_cancel_refresh = 2131427362;
    public static final int lt_list_last_update_time = 2131427363;
    public static final int lt_list_loading = 2131427364;
    public static final int lt_list_loading_failed = 2131427365;
    public static final int lt_list_nomore_load = 2131427367;
    public static final int lt_list_pp_list_last_update_time_hours_ago = 2131427369;
    public static final int lt_list_pp_list_last_update_time_minutes_ago = 2131427370;
    public static final int lt_list_pp_list_last_update_time_seconds_ago = 2131427371;
    public static final int lt_list_pull_to_refresh = 2131427372;
    public static final int lt_list_refreshing = 2131427375;
    public static final int lt_list_release_to_refresh = 2131427376;
    public static final int lt_no_update_version = 2131427377;
    public static final int lt_text_about = 2131427382;
    public static final int lt_text_cancel = 2131427383;
    public static final int lt_text_commit = 2131427385;
    public static final int lt_text_commiting = 2131427386;
    public static final int lt_text_exit = 2131427388;
    public static final int lt_text_feedback = 2131427390;
    public static final int lt_text_feedback_content_too_long = 2131427391;
    public static final int lt_text_feedback_phone_too_long = 2131427393;
    public static final int lt_text_feedback_qq_too_long = 2131427394;
    public static final int lt_text_feedback_success_tips = 2131427395;
    public static final int lt_text_hint_about_2 = 2131427397;
    public static final int lt_text_hint_about_2_sub = 2131427398;
    public static final int lt_text_ok = 2131427411;
    public static final int lt_text_soft_update = 2131427419;
    public static final int lt_text_toast_no_network = 2131427424;
    public static final int lt_text_update = 2131427425;
    /**
     * This is the largest value in the class, and no entry in either run uses a number between it
     * and lt_text_update.
     */
    public static final int pp_text_qq_group = 2131427452;
    /**
     * The second run starts with app_name, the smallest value in the class. Its later entries fill
     * gaps in the first run: lt_hint_suggestion takes the number between
     * lt_hint_home_back_click_exit_process and lt_list_cancel_refresh.
     */
    public static final int app_name = 2131427341;
    public static final int lt_hint_suggestion = 2131427361;
    public static final int lt_list_nomore_load_wx_upload = 2131427368;
    public static final int lt_list_refresh_fail = 2131427373;
    public static final int lt_list_refresh_success = 2131427374;
    public static final int lt_text_1min = 2131427380;
    public static final int lt_text_30 = 2131427381;
    public static final int lt_text_check_update = 2131427384;
    public static final int lt_text_convenient_open = 2131427387;
    public static final int lt_text_experience = 2131427389;
    public static final int lt_text_feedback_empty = 2131427392;
    /**
     * From lt_text_hint_about_1 onward, entries run one apart and interleave with the first run,
     * so finding a free number means checking both runs together. For example, 2131427410 lies
     * between lt_text_notif_desc and lt_text_ok and is used by neither.
     */
    public static final int lt_text_hint_about_1 = 2131427396;
    public static final int lt_text_hint_about_3 = 2131427399;
    public static final int lt_text_hint_about_4 = 2131427400;
    public static final int lt_text_hint_about_5 = 2131427401;
    public static final int lt_text_hint_title_2 = 2131427402;
    public static final int lt_text_hint_title_3 = 2131427403;
    public static final int lt_text_hint_title_4 = 2131427404;
    public static final int lt_text_i_know = 2131427405;
    public static final int lt_text_loading_more = 2131427406;
    public static final int lt_text_multi_flash = 2131427407;
    public static final int lt_text_normal = 2131427408;
    public static final int lt_text_notif_desc = 2131427409;
    public static final int lt_text_other_product = 2131427412;
    public static final int lt_text_our_light = 2131427413;
    public static final int lt_text_phone = 2131427414;
    public static final int lt_text_qq_num = 2131427415;
    public static final int lt_text_shake_switch = 2131427416;
    public static final int lt_text_simple_design = 2131427417;
    public static final int lt_text_soft_soft_necessary = 2131427418;
    public static final int lt_text_sos = 2131427420;
    public static final int lt_text_talk_qq_group = 2131427421;
    public static final int lt_text_talk_to_talk = 2131427422;
    public static final int lt_text_toast_already_update = 2131427423;
}
