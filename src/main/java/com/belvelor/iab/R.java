package com.belvelor.iab;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f04007e;
        public static final int font = 0x7f0400a6;
        public static final int fontProviderAuthority = 0x7f0400a8;
        public static final int fontProviderCerts = 0x7f0400a9;
        public static final int fontProviderFetchStrategy = 0x7f0400aa;
        public static final int fontProviderFetchTimeout = 0x7f0400ab;
        public static final int fontProviderPackage = 0x7f0400ac;
        public static final int fontProviderQuery = 0x7f0400ad;
        public static final int fontStyle = 0x7f0400ae;
        public static final int fontWeight = 0x7f0400af;
        public static final int keylines = 0x7f0400cb;
        public static final int layout_anchor = 0x7f0400ce;
        public static final int layout_anchorGravity = 0x7f0400cf;
        public static final int layout_behavior = 0x7f0400d0;
        public static final int layout_dodgeInsetEdges = 0x7f0400f5;
        public static final int layout_insetEdge = 0x7f0400fe;
        public static final int layout_keyline = 0x7f0400ff;
        public static final int statusBarBackground = 0x7f04014d;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f06005b;
        public static final int notification_icon_bg_color = 0x7f06005c;
        public static final int notification_material_background_media_default_color = 0x7f06005d;
        public static final int primary_text_default_material_dark = 0x7f060062;
        public static final int ripple_material_light = 0x7f060067;
        public static final int secondary_text_default_material_dark = 0x7f060068;
        public static final int secondary_text_default_material_light = 0x7f060069;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07004e;
        public static final int compat_button_inset_vertical_material = 0x7f07004f;
        public static final int compat_button_padding_horizontal_material = 0x7f070050;
        public static final int compat_button_padding_vertical_material = 0x7f070051;
        public static final int compat_control_corner_material = 0x7f070052;
        public static final int notification_action_icon_size = 0x7f070088;
        public static final int notification_action_text_size = 0x7f070089;
        public static final int notification_big_circle_margin = 0x7f07008a;
        public static final int notification_content_margin_start = 0x7f07008b;
        public static final int notification_large_icon_height = 0x7f07008c;
        public static final int notification_large_icon_width = 0x7f07008d;
        public static final int notification_main_column_padding_top = 0x7f07008e;
        public static final int notification_media_narrow_margin = 0x7f07008f;
        public static final int notification_right_icon_size = 0x7f070090;
        public static final int notification_right_side_padding_top = 0x7f070091;
        public static final int notification_small_icon_background_padding = 0x7f070092;
        public static final int notification_small_icon_size_as_large = 0x7f070093;
        public static final int notification_subtext_size = 0x7f070094;
        public static final int notification_top_pad = 0x7f070095;
        public static final int notification_top_pad_large_text = 0x7f070096;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f08009b;
        public static final int notification_bg = 0x7f08009c;
        public static final int notification_bg_low = 0x7f08009d;
        public static final int notification_bg_low_normal = 0x7f08009e;
        public static final int notification_bg_low_pressed = 0x7f08009f;
        public static final int notification_bg_normal = 0x7f0800a0;
        public static final int notification_bg_normal_pressed = 0x7f0800a1;
        public static final int notification_icon_background = 0x7f0800a2;
        public static final int notification_template_icon_bg = 0x7f0800a3;
        public static final int notification_template_icon_low_bg = 0x7f0800a4;
        public static final int notification_tile_bg = 0x7f0800a5;
        public static final int notify_panel_notification_icon_bg = 0x7f0800a6;
    }

    public static final class id {
        public static final int action0 = 0x7f090006;
        public static final int action_container = 0x7f09000e;
        public static final int action_divider = 0x7f090010;
        public static final int action_image = 0x7f090011;
        public static final int action_text = 0x7f090017;
        public static final int actions = 0x7f090018;
        public static final int async = 0x7f090020;
        public static final int blocking = 0x7f090024;
        public static final int bottom = 0x7f090025;
        public static final int cancel_action = 0x7f090027;
        public static final int chronometer = 0x7f090034;
        public static final int end = 0x7f090048;
        public static final int end_padder = 0x7f090049;
        public static final int forever = 0x7f09005c;
        public static final int icon = 0x7f090061;
        public static final int icon_group = 0x7f090062;
        public static final int info = 0x7f090066;
        public static final int italic = 0x7f090067;
        public static final int left = 0x7f090071;
        public static final int line1 = 0x7f090073;
        public static final int line3 = 0x7f090074;
        public static final int media_actions = 0x7f090078;
        public static final int none = 0x7f090085;
        public static final int normal = 0x7f090086;
        public static final int notification_background = 0x7f090087;
        public static final int notification_main_column = 0x7f090088;
        public static final int notification_main_column_container = 0x7f090089;
        public static final int right = 0x7f09009c;
        public static final int right_icon = 0x7f09009d;
        public static final int right_side = 0x7f09009e;
        public static final int start = 0x7f0900cd;
        public static final int status_bar_latest_event_content = 0x7f0900ce;
        public static final int tag_transition_group = 0x7f0900d2;
        public static final int text = 0x7f0900d4;
        public static final int text2 = 0x7f0900d5;
        public static final int time = 0x7f0900db;
        public static final int title = 0x7f0900dc;
        public static final int top = 0x7f0900df;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a000a;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b0035;
        public static final int notification_action_tombstone = 0x7f0b0036;
        public static final int notification_media_action = 0x7f0b0037;
        public static final int notification_media_cancel_action = 0x7f0b0038;
        public static final int notification_template_big_media = 0x7f0b0039;
        public static final int notification_template_big_media_custom = 0x7f0b003a;
        public static final int notification_template_big_media_narrow = 0x7f0b003b;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b003c;
        public static final int notification_template_custom_big = 0x7f0b003d;
        public static final int notification_template_icon_group = 0x7f0b003e;
        public static final int notification_template_lines_media = 0x7f0b003f;
        public static final int notification_template_media = 0x7f0b0040;
        public static final int notification_template_media_custom = 0x7f0b0041;
        public static final int notification_template_part_chronometer = 0x7f0b0042;
        public static final int notification_template_part_time = 0x7f0b0043;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0f00a6;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f1000f7;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1000f8;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1000f9;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1000fa;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1000fb;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f1000fc;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1000fd;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1000fe;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1000ff;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f100100;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f100175;
        public static final int Widget_Compat_NotificationActionText = 0x7f100176;
        public static final int Widget_Support_CoordinatorLayout = 0x7f100182;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = { 0x7f0400cb, 0x7f04014d };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0, 0x7f0400f5, 0x7f0400fe, 0x7f0400ff };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = { 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac, 0x7f0400ad };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f0400a6, 0x7f0400ae, 0x7f0400af };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
