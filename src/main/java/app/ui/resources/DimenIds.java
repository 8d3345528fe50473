/*
 * Holds dimension resource ids as public static final int fields that callers read by name. Most
 * fields get their value in the declaration, which makes them compile-time constants. A few are
 * declared blank and receive their value in the static initializer at the end of the class. The
 * two kinds behave differently for readers: a constant is copied into each reading class when it
 * is compiled, whereas a blank final is read from this class at run time, which first runs the
 * static initializer. Within each run of fields, values rise by one in declaration order, and the
 * static assignments fill the gaps between the inline ones.
 */
package app.ui.resources;

/** Resource ids of dimension values. */
public final class DimenIds {
    /**
     * Because this initializer is a constant expression, the field is a constant variable. Code
     * that reads it gets the value inlined when compiled, so a changed value here reaches other
     * classes only after they are recompiled, and reading it does not initialize this class. Such
     * fields can also serve as switch case labels and annotation element values.
     */
    public static final int abc_action_bar_content_inset_material = 2131165856;
    public static final int abc_action_bar_content_inset_with_nav = 2131165857;
    public static final int abc_action_bar_default_height_material = 2131165858;
    public static final int abc_action_bar_default_padding_end_material = 2131165859;
    public static final int abc_action_bar_default_padding_start_material = 2131165860;
    public static final int abc_action_bar_elevation_material = 2131165861;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165862;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165863;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165864;
    /**
     * Declared without a value, this blank final is assigned once in the static block below
     * (2131165865), filling the gap between 2131165864 above and 2131165867 further down. It is
     * not a compile-time constant, so readers fetch it at run time and it cannot be a switch case
     * label. The compiler rejects the class if the static block omits or repeats its assignment.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165867;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165868;
    public static final int abc_action_button_min_height_material = 2131165869;
    public static final int abc_action_button_min_width_material = 2131165870;
    public static final int abc_action_button_min_width_overflow_material = 2131165871;
    public static final int abc_alert_dialog_button_bar_height = 2131165872;
    public static final int abc_alert_dialog_button_dimen = 2131165873;
    public static final int abc_button_inset_horizontal_material = 2131165874;
    public static final int abc_button_inset_vertical_material = 2131165875;
    public static final int abc_button_padding_horizontal_material = 2131165876;
    public static final int abc_button_padding_vertical_material = 2131165877;
    /**
     * Another blank pair: the static block gives them 2131165878 and 2131165879, which sit between
     * 2131165877 on the line above and 2131165880 on the line below, so the run stays unbroken.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165880;
    public static final int abc_control_inset_material = 2131165881;
    public static final int abc_control_padding_material = 2131165882;
    public static final int abc_dialog_corner_radius_material = 2131165883;
    public static final int abc_dialog_fixed_height_major = 2131165884;
    public static final int abc_dialog_fixed_height_minor = 2131165885;
    public static final int abc_dialog_fixed_width_major = 2131165886;
    public static final int abc_dialog_fixed_width_minor = 2131165887;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165888;
    public static final int abc_dialog_list_padding_top_no_title = 2131165889;
    public static final int abc_dialog_min_width_major = 2131165890;
    public static final int abc_dialog_min_width_minor = 2131165891;
    public static final int abc_dialog_padding_material = 2131165892;
    public static final int abc_dialog_padding_top_material = 2131165893;
    public static final int abc_dialog_title_divider_material = 2131165894;
    public static final int abc_disabled_alpha_material_dark = 2131165895;
    public static final int abc_disabled_alpha_material_light = 2131165896;
    /**
     * Blank finals set to 2131165897 and 2131165898 in the static block, while the next field
     * continues inline at 2131165899. Turning one of these into an inline initializer also means
     * deleting its static assignment, since a final field may be assigned only once.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165899;
    public static final int abc_edit_text_inset_bottom_material = 2131165900;
    public static final int abc_edit_text_inset_horizontal_material = 2131165901;
    public static final int abc_edit_text_inset_top_material = 2131165902;
    public static final int abc_floating_window_z = 2131165903;
    public static final int abc_list_item_height_large_material = 2131165904;
    public static final int abc_list_item_height_material = 2131165905;
    public static final int abc_list_item_height_small_material = 2131165906;
    public static final int abc_list_item_padding_horizontal_material = 2131165907;
    public static final int abc_panel_menu_list_width = 2131165908;
    public static final int abc_progress_bar_height_material = 2131165909;
    /**
     * Read at run time like the other blank finals; the static block sets them to 2131165910 and
     * 2131165911, between the inline 2131165909 and 2131165912.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165912;
    public static final int abc_seekbar_track_progress_height_material = 2131165913;
    public static final int abc_select_dialog_padding_start_material = 2131165914;
    public static final int abc_switch_padding = 2131165915;
    public static final int abc_text_size_body_1_material = 2131165916;
    public static final int abc_text_size_body_2_material = 2131165917;
    public static final int abc_text_size_button_material = 2131165918;
    public static final int abc_text_size_caption_material = 2131165919;
    public static final int abc_text_size_display_1_material = 2131165920;
    public static final int abc_text_size_display_2_material = 2131165921;
    public static final int abc_text_size_display_3_material = 2131165922;
    public static final int abc_text_size_display_4_material = 2131165923;
    public static final int abc_text_size_headline_material = 2131165924;
    public static final int abc_text_size_large_material = 2131165925;
    public static final int abc_text_size_medium_material = 2131165926;
    public static final int abc_text_size_menu_header_material = 2131165927;
    public static final int abc_text_size_menu_material = 2131165928;
    public static final int abc_text_size_small_material = 2131165929;
    public static final int abc_text_size_subhead_material = 2131165930;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165931;
    public static final int abc_text_size_title_material = 2131165932;
    public static final int abc_text_size_title_material_toolbar = 2131165933;
    /**
     * A new run begins here: values jump from 2131165933 on the line above to 2131165966.
     * Neighbouring fields are therefore not always one apart, and an id cannot be derived from the
     * previous one by adding one across a run boundary.
     */
    public static final int compat_button_inset_horizontal_material = 2131165966;
    public static final int compat_button_inset_vertical_material = 2131165967;
    public static final int compat_button_padding_horizontal_material = 2131165968;
    public static final int compat_button_padding_vertical_material = 2131165969;
    public static final int compat_control_corner_material = 2131165970;
    public static final int compat_notification_large_icon_max_height = 2131165971;
    public static final int compat_notification_large_icon_max_width = 2131165972;
    /**
     * Further runs start at 2131166054, at 2131166079 and, below, at 2131166152 and 2131166176;
     * within each of them the values step by one.
     */
    public static final int disabled_alpha_material_dark = 2131166054;
    public static final int disabled_alpha_material_light = 2131166055;
    public static final int highlight_alpha_material_colored = 2131166079;
    public static final int highlight_alpha_material_dark = 2131166080;
    public static final int highlight_alpha_material_light = 2131166081;
    public static final int hint_alpha_material_dark = 2131166082;
    public static final int hint_alpha_material_light = 2131166083;
    public static final int hint_pressed_alpha_material_dark = 2131166084;
    public static final int hint_pressed_alpha_material_light = 2131166085;
    public static final int notification_action_icon_size = 2131166152;
    public static final int notification_action_text_size = 2131166153;
    public static final int notification_big_circle_margin = 2131166154;
    public static final int notification_content_margin_start = 2131166155;
    public static final int notification_large_icon_height = 2131166156;
    public static final int notification_large_icon_width = 2131166157;
    public static final int notification_main_column_padding_top = 2131166158;
    public static final int notification_media_narrow_margin = 2131166159;
    public static final int notification_right_icon_size = 2131166160;
    public static final int notification_right_side_padding_top = 2131166161;
    public static final int notification_small_icon_background_padding = 2131166162;
    public static final int notification_small_icon_size_as_large = 2131166163;
    public static final int notification_subtext_size = 2131166164;
    public static final int notification_top_pad = 2131166165;
    public static final int notification_top_pad_large_text = 2131166166;
    public static final int tooltip_corner_radius = 2131166176;
    public static final int tooltip_horizontal_padding = 2131166177;
    public static final int tooltip_margin = 2131166178;
    /**
     * The tooltip run mixes both kinds of field. The values 2131166176 to 2131166178 and
     * 2131166181 are inline, while the static block supplies 2131166179, 2131166180, 2131166182
     * and 2131166183 for the four blank finals here and two lines below.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166181;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is first initialized, for example on the first run-time read
        // of any blank final above. It assigns each of the twelve blank finals exactly once, and
        // the compiler checks that none is left unassigned. The assignments follow the fields'
        // declaration order.
        abc_action_bar_stacked_max_height = 2131165865;
        abc_action_bar_stacked_tab_max_width = 2131165866;
        abc_cascading_menus_min_smallest_width = 2131165878;
        abc_config_prefDialogWidth = 2131165879;
        abc_dropdownitem_icon_width = 2131165897;
        abc_dropdownitem_text_padding_left = 2131165898;
        abc_search_view_preferred_height = 2131165910;
        abc_search_view_preferred_width = 2131165911;
        // These four tooltip assignments complete the 2131166176 to 2131166183 run begun inline
        // above.
        tooltip_precise_anchor_extra_offset = 2131166179;
        tooltip_precise_anchor_threshold = 2131166180;
        tooltip_y_offset_non_touch = 2131166182;
        tooltip_y_offset_touch = 2131166183;
    }
}
