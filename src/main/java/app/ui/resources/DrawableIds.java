/*
 * Maps drawable names to resource ids through public static final int fields. Fields declared with
 * an initializer are compile-time constants that the compiler copies into every class reading
 * them, so those readers need recompiling when a value here changes. The remaining fields are
 * blank finals set in the static initializer at the bottom. Readers fetch those from this class at
 * run time, which triggers the initializer on first use. Together, the inline and static values
 * interleave into runs that rise by one in declaration order.
 */
package app.ui.resources;

/** Resource ids of drawables. */
public final class DrawableIds {
    /**
     * The first field is a blank final: it gets 2131230727 in the static block, one below the
     * inline 2131230728 on the next line. The lowest id in the class therefore comes from the
     * static initializer rather than from a declaration.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * An inline constant expression makes this a constant variable, so its value is compiled into
     * readers and can be used as a case label. Its blank neighbours, by contrast, are read from
     * this class at run time.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The static block supplies 2131230729 to 2131230731 for the three blank fields above, so
     * these inline values resume at 2131230732.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    /**
     * Blank finals alternate with inline constants throughout this run. These three, for example,
     * take 2131230742 to 2131230744 in the static block, and the inline field after them continues
     * at 2131230745.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    /**
     * A single blank field can sit between inline ones: this one gets 2131230751, between
     * 2131230750 above and 2131230752 below.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    /**
     * Assigned 2131230770 statically, bridging the inline 2131230769 above and 2131230771 below.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    /**
     * Five blank finals in a row receive 2131230781 to 2131230785 from the static block before the
     * inline run resumes at 2131230786.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    /**
     * These eight blank finals take 2131230791 to 2131230798; only the field after them is inline,
     * at 2131230799.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    /**
     * The longest blank stretch, 2131230800 to 2131230811, is assigned in the static block, and
     * the inline 2131230812 a few lines down closes this run.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131230812;
    /**
     * All fields from here on are inline constants. This run jumps from 2131230812 above to
     * 2131230965, so ids are not one apart across run boundaries.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230965;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230966;
    public static final int btn_checkbox_unchecked_mtrl = 2131230967;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230968;
    /**
     * Another run starts at 2131231002 and steps by one over these four fields.
     */
    public static final int btn_radio_off_mtrl = 2131231002;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231003;
    public static final int btn_radio_on_mtrl = 2131231004;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231005;
    /**
     * A run from 2131231547 to 2131231558 covers these twelve fields.
     */
    public static final int notification_action_background = 2131231547;
    public static final int notification_bg = 2131231548;
    public static final int notification_bg_low = 2131231549;
    public static final int notification_bg_low_normal = 2131231550;
    public static final int notification_bg_low_pressed = 2131231551;
    public static final int notification_bg_normal = 2131231552;
    public static final int notification_bg_normal_pressed = 2131231553;
    public static final int notification_icon_background = 2131231554;
    public static final int notification_template_icon_bg = 2131231555;
    public static final int notification_template_icon_low_bg = 2131231556;
    public static final int notification_tile_bg = 2131231557;
    public static final int notify_panel_notification_icon_bg = 2131231558;
    /**
     * The last run is 2131231748 and 2131231749, both inline, so the static block never touches
     * these two fields.
     */
    public static final int tooltip_frame_dark = 2131231748;
    public static final int tooltip_frame_light = 2131231749;

    static {
        // Executed once during class initialization, which the first run-time read of any blank
        // final above triggers. Each blank final must be assigned exactly once here or the class
        // fails to compile. The assignments follow declaration order, so their values ascend from
        // 2131230727 to 2131230811.
        abc_ab_share_pack_mtrl_alpha = 2131230727;
        abc_btn_borderless_material = 2131230729;
        abc_btn_check_material = 2131230730;
        abc_btn_check_material_anim = 2131230731;
        abc_btn_colored_material = 2131230734;
        abc_btn_default_mtrl_shape = 2131230735;
        abc_btn_radio_material = 2131230736;
        abc_btn_radio_material_anim = 2131230737;
        // These three fill the gap between the inline 2131230741 and 2131230745 fields.
        abc_cab_background_internal_bg = 2131230742;
        abc_cab_background_top_material = 2131230743;
        abc_cab_background_top_mtrl_alpha = 2131230744;
        abc_dialog_material_background = 2131230746;
        abc_edit_text_material = 2131230747;
        abc_ic_ab_back_material = 2131230748;
        abc_ic_commit_search_api_mtrl_alpha = 2131230751;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
        abc_ic_menu_cut_mtrl_alpha = 2131230754;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
        abc_ic_menu_selectall_mtrl_alpha = 2131230757;
        abc_ic_menu_share_mtrl_alpha = 2131230758;
        // A lone assignment, matching the single blank field declared between two inline ones.
        abc_list_divider_mtrl_alpha = 2131230770;
        abc_menu_hardkey_panel_mtrl_mult = 2131230781;
        abc_popup_background_mtrl_mult = 2131230782;
        abc_ratingbar_indicator_material = 2131230783;
        abc_ratingbar_material = 2131230784;
        abc_ratingbar_small_material = 2131230785;
        abc_seekbar_thumb_material = 2131230791;
        abc_seekbar_tick_mark_material = 2131230792;
        abc_seekbar_track_material = 2131230793;
        abc_spinner_mtrl_am_alpha = 2131230794;
        abc_spinner_textfield_background_material = 2131230795;
        abc_switch_thumb_material = 2131230796;
        abc_switch_track_mtrl_alpha = 2131230797;
        abc_tab_indicator_material = 2131230798;
        abc_text_cursor_material = 2131230800;
        // Six consecutive assignments, 2131230801 to 2131230806, for the six blank fields declared
        // together above.
        abc_text_select_handle_left_mtrl_dark = 2131230801;
        abc_text_select_handle_left_mtrl_light = 2131230802;
        abc_text_select_handle_middle_mtrl_dark = 2131230803;
        abc_text_select_handle_middle_mtrl_light = 2131230804;
        abc_text_select_handle_right_mtrl_dark = 2131230805;
        abc_text_select_handle_right_mtrl_light = 2131230806;
        abc_textfield_activated_mtrl_alpha = 2131230807;
        abc_textfield_default_mtrl_alpha = 2131230808;
        abc_textfield_search_activated_mtrl_alpha = 2131230809;
        abc_textfield_search_default_mtrl_alpha = 2131230810;
        // The final assignment, 2131230811, sits directly below the inline 2131230812 value and
        // completes the run.
        abc_textfield_search_material = 2131230811;
    }
}
