package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968615;
        public static final int font = 2130968795;
        public static final int fontProviderAuthority = 2130968797;
        public static final int fontProviderCerts = 2130968798;
        public static final int fontProviderFetchStrategy = 2130968799;
        public static final int fontProviderFetchTimeout = 2130968800;
        public static final int fontProviderPackage = 2130968801;
        public static final int fontProviderQuery = 2130968802;
        public static final int fontStyle = 2130968803;
        public static final int fontVariationSettings = 2130968804;
        public static final int fontWeight = 2130968805;
        public static final int ttcIndex = 2130969113;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099780;
        public static final int notification_icon_bg_color = 2131099781;
        public static final int ripple_material_light = 2131099791;
        public static final int secondary_text_default_material_light = 2131099793;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131166022;
        public static final int compat_button_inset_vertical_material = 2131166023;
        public static final int compat_button_padding_horizontal_material = 2131166024;
        public static final int compat_button_padding_vertical_material = 2131166025;
        public static final int compat_control_corner_material = 2131166026;
        public static final int compat_notification_large_icon_max_height = 2131166027;
        public static final int compat_notification_large_icon_max_width = 2131166028;
        public static final int notification_action_icon_size = 2131166147;
        public static final int notification_action_text_size = 2131166148;
        public static final int notification_big_circle_margin = 2131166149;
        public static final int notification_content_margin_start = 2131166150;
        public static final int notification_large_icon_height = 2131166151;
        public static final int notification_large_icon_width = 2131166152;
        public static final int notification_main_column_padding_top = 2131166153;
        public static final int notification_media_narrow_margin = 2131166154;
        public static final int notification_right_icon_size = 2131166155;
        public static final int notification_right_side_padding_top = 2131166156;
        public static final int notification_small_icon_background_padding = 2131166157;
        public static final int notification_small_icon_size_as_large = 2131166158;
        public static final int notification_subtext_size = 2131166159;
        public static final int notification_top_pad = 2131166160;
        public static final int notification_top_pad_large_text = 2131166161;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230878;
        public static final int notification_bg = 2131230879;
        public static final int notification_bg_low = 2131230880;
        public static final int notification_bg_low_normal = 2131230881;
        public static final int notification_bg_low_pressed = 2131230882;
        public static final int notification_bg_normal = 2131230883;
        public static final int notification_bg_normal_pressed = 2131230884;
        public static final int notification_icon_background = 2131230885;
        public static final int notification_template_icon_bg = 2131230886;
        public static final int notification_template_icon_low_bg = 2131230887;
        public static final int notification_tile_bg = 2131230888;
        public static final int notify_panel_notification_icon_bg = 2131230889;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296269;
        public static final int action_divider = 2131296271;
        public static final int action_image = 2131296272;
        public static final int action_text = 2131296278;
        public static final int actions = 2131296279;
        public static final int async = 2131296290;
        public static final int blocking = 2131296296;
        public static final int chronometer = 2131296317;
        public static final int forever = 2131296363;
        public static final int icon = 2131296383;
        public static final int icon_group = 2131296384;
        public static final int info = 2131296424;
        public static final int italic = 2131296426;
        public static final int line1 = 2131296468;
        public static final int line3 = 2131296469;
        public static final int normal = 2131296681;
        public static final int notification_background = 2131296682;
        public static final int notification_main_column = 2131296683;
        public static final int notification_main_column_container = 2131296684;
        public static final int right_icon = 2131296732;
        public static final int right_side = 2131296733;
        public static final int tag_transition_group = 2131296799;
        public static final int tag_unhandled_key_event_manager = 2131296800;
        public static final int tag_unhandled_key_listeners = 2131296801;
        public static final int text = 2131296802;
        public static final int text2 = 2131296803;
        public static final int time = 2131296812;
        public static final int title = 2131296813;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492967;
        public static final int notification_action_tombstone = 2131492968;
        public static final int notification_template_custom_big = 2131492969;
        public static final int notification_template_icon_group = 2131492970;
        public static final int notification_template_part_chronometer = 2131492971;
        public static final int notification_template_part_time = 2131492972;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689563;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755288;
        public static final int TextAppearance_Compat_Notification_Info = 2131755289;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755290;
        public static final int TextAppearance_Compat_Notification_Time = 2131755291;
        public static final int TextAppearance_Compat_Notification_Title = 2131755292;
        public static final int Widget_Compat_NotificationActionContainer = 2131755459;
        public static final int Widget_Compat_NotificationActionText = 2131755460;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968615};
        public static final int[] FontFamily = {2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968795, 2130968803, 2130968804, 2130968805, 2130969113};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
