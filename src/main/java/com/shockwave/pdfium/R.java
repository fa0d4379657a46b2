package com.shockwave.pdfium;

/**
 * The type R.
 */
public final class R {
    private R() {
    }

    /**
     * The type Styleable.
     */
    public static final class styleable {
        /**
         * The Font family.
         */
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery
        };
        /**
         * The Font family font.
         */
        public static final int[] FontFamilyFont = {
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings,
                R.attr.font,
                R.attr.fontStyle,
                2130968839,
                R.attr.fontWeight,
                2130969258
        };

        /**
         * The Font family_font provider authority.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * The Font family_font provider certs.
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * The Font family_font provider fetch strategy.
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * The Font family_font provider fetch timeout.
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * The Font family_font provider package.
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * The Font family_font provider query.
         */
        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * The Font family font_font.
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * The Font family font_font weight.
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * The Font family font_font style.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * The Font family font_ttc index.
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * The Font family font_font variation settings.
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * The Font family font_font.
         */
        public static final int FontFamilyFont_font = 5;
        /**
         * The Font family font_font style.
         */
        public static final int FontFamilyFont_fontStyle = 6;
        /**
         * The Font family font_font variation settings.
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;
        /**
         * The Font family font_font weight.
         */
        public static final int FontFamilyFont_fontWeight = 8;
        /**
         * The Font family font_ttc index.
         */
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }

    /**
     * The type Style.
     */
    public static final class style {
        /**
         * The Text appearance compat notification.
         */
        public static final int TextAppearance_Compat_Notification = 2131820857;
        /**
         * The Text appearance compat notification info.
         */
        public static final int TextAppearance_Compat_Notification_Info = 2131820858;
        /**
         * The Text appearance compat notification info media.
         */
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820859;
        /**
         * The Text appearance compat notification line 2.
         */
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820860;
        /**
         * The Text appearance compat notification line 2 media.
         */
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820861;
        /**
         * The Text appearance compat notification media.
         */
        public static final int TextAppearance_Compat_Notification_Media = 2131820862;
        /**
         * The Text appearance compat notification time.
         */
        public static final int TextAppearance_Compat_Notification_Time = 2131820863;
        /**
         * The Text appearance compat notification time media.
         */
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820864;
        /**
         * The Text appearance compat notification title.
         */
        public static final int TextAppearance_Compat_Notification_Title = 2131820865;
        /**
         * The Text appearance compat notification title media.
         */
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820866;
        /**
         * The Widget compat notification action container.
         */
        public static final int Widget_Compat_NotificationActionContainer = 2131821034;
        /**
         * The Widget compat notification action text.
         */
        public static final int Widget_Compat_NotificationActionText = 2131821035;

        private style() {
        }
    }

    /**
     * The type String.
     */
    public static final class string {
        /**
         * The Status bar notification info overflow.
         */
        public static final int status_bar_notification_info_overflow = 2131755234;

        private string() {
        }
    }

    /**
     * The type Layout.
     */
    public static final class layout {
        /**
         * The Notification action.
         */
        public static final int notification_action = 2131493289;
        /**
         * The Notification action tombstone.
         */
        public static final int notification_action_tombstone = 2131493290;
        /**
         * The Notification media action.
         */
        public static final int notification_media_action = 2131493291;
        /**
         * The Notification media cancel action.
         */
        public static final int notification_media_cancel_action = 2131493292;
        /**
         * The Notification template big media.
         */
        public static final int notification_template_big_media = 2131493293;
        /**
         * The Notification template big media custom.
         */
        public static final int notification_template_big_media_custom = 2131493294;
        /**
         * The Notification template big media narrow.
         */
        public static final int notification_template_big_media_narrow = 2131493295;
        /**
         * The Notification template big media narrow custom.
         */
        public static final int notification_template_big_media_narrow_custom = 2131493296;
        /**
         * The Notification template custom big.
         */
        public static final int notification_template_custom_big = 2131493297;
        /**
         * The Notification template icon group.
         */
        public static final int notification_template_icon_group = 2131493298;
        /**
         * The Notification template lines media.
         */
        public static final int notification_template_lines_media = 2131493299;
        /**
         * The Notification template media.
         */
        public static final int notification_template_media = 2131493300;
        /**
         * The Notification template media custom.
         */
        public static final int notification_template_media_custom = 2131493301;
        /**
         * The Notification template part chronometer.
         */
        public static final int notification_template_part_chronometer = 2131493302;
        /**
         * The Notification template part time.
         */
        public static final int notification_template_part_time = 2131493303;

        private layout() {
        }
    }

    /**
     * The type Integer.
     */
    public static final class integer {
        /**
         * The Cancel button image alpha.
         */
        public static final int cancel_button_image_alpha = 2131361798;
        /**
         * The Status bar notification info maxnum.
         */
        public static final int status_bar_notification_info_maxnum = 2131361808;

        private integer() {
        }
    }

    /**
     * The type Id.
     */
    public static final class id {
        /**
         * The Action 0.
         */
        public static final int action0 = 2131296277;
        /**
         * The Action container.
         */
        public static final int action_container = 2131296288;
        /**
         * The Action divider.
         */
        public static final int action_divider = 2131296291;
        /**
         * The Action image.
         */
        public static final int action_image = 2131296294;
        /**
         * The Action text.
         */
        public static final int action_text = 2131296304;
        /**
         * The Actions.
         */
        public static final int actions = 2131296306;
        /**
         * The Async.
         */
        public static final int async = 2131296414;
        /**
         * The Blocking.
         */
        public static final int blocking = 2131296465;
        /**
         * The Cancel action.
         */
        public static final int cancel_action = 2131296553;
        /**
         * The Chronometer.
         */
        public static final int chronometer = 2131296623;
        /**
         * The End padder.
         */
        public static final int end_padder = 2131296760;
        /**
         * The Forever.
         */
        public static final int forever = 2131296825;
        /**
         * The Icon.
         */
        public static final int icon = 2131296896;
        /**
         * The Icon group.
         */
        public static final int icon_group = 2131296897;
        /**
         * The Info.
         */
        public static final int info = 2131296921;
        /**
         * The Italic.
         */
        public static final int italic = 2131296935;
        /**
         * The Line 1.
         */
        public static final int line1 = 2131297049;
        /**
         * The Line 3.
         */
        public static final int line3 = 2131297052;
        /**
         * The Media actions.
         */
        public static final int media_actions = 2131297144;
        /**
         * The Normal.
         */
        public static final int normal = 2131297267;
        /**
         * The Notification background.
         */
        public static final int notification_background = 2131297274;
        /**
         * The Notification main column.
         */
        public static final int notification_main_column = 2131297275;
        /**
         * The Notification main column container.
         */
        public static final int notification_main_column_container = 2131297276;
        /**
         * The Right icon.
         */
        public static final int right_icon = 2131297478;
        /**
         * The Right side.
         */
        public static final int right_side = 2131297481;
        /**
         * The Status bar latest event content.
         */
        public static final int status_bar_latest_event_content = 2131297671;
        /**
         * The Text.
         */
        public static final int text = 2131297717;
        /**
         * The Text 2.
         */
        public static final int text2 = 2131297718;
        /**
         * The Time.
         */
        public static final int time = 2131297736;
        /**
         * The Title.
         */
        public static final int title = 2131297747;

        private id() {
        }
    }

    /**
     * The type Drawable.
     */
    public static final class drawable {
        /**
         * The Notification action background.
         */
        public static final int notification_action_background = 2131231462;
        /**
         * The Notification bg.
         */
        public static final int notification_bg = 2131231463;
        /**
         * The Notification bg low.
         */
        public static final int notification_bg_low = 2131231464;
        /**
         * The Notification bg low normal.
         */
        public static final int notification_bg_low_normal = 2131231465;
        /**
         * The Notification bg low pressed.
         */
        public static final int notification_bg_low_pressed = 2131231466;
        /**
         * The Notification bg normal.
         */
        public static final int notification_bg_normal = 2131231467;
        /**
         * The Notification bg normal pressed.
         */
        public static final int notification_bg_normal_pressed = 2131231468;
        /**
         * The Notification icon background.
         */
        public static final int notification_icon_background = 2131231469;
        /**
         * The Notification template icon bg.
         */
        public static final int notification_template_icon_bg = 2131231470;
        /**
         * The Notification template icon low bg.
         */
        public static final int notification_template_icon_low_bg = 2131231471;
        /**
         * The Notification tile bg.
         */
        public static final int notification_tile_bg = 2131231472;
        /**
         * The Notify panel notification icon bg.
         */
        public static final int notify_panel_notification_icon_bg = 2131231473;

        private drawable() {
        }
    }

    /**
     * The type Dimen.
     */
    public static final class dimen {
        /**
         * The Compat button inset horizontal material.
         */
        public static final int compat_button_inset_horizontal_material = 2131165295;
        /**
         * The Compat button inset vertical material.
         */
        public static final int compat_button_inset_vertical_material = 2131165296;
        /**
         * The Compat button padding horizontal material.
         */
        public static final int compat_button_padding_horizontal_material = 2131165297;
        /**
         * The Compat button padding vertical material.
         */
        public static final int compat_button_padding_vertical_material = 2131165298;
        /**
         * The Compat control corner material.
         */
        public static final int compat_control_corner_material = 2131165299;
        /**
         * The Notification action icon size.
         */
        public static final int notification_action_icon_size = 2131165444;
        /**
         * The Notification action text size.
         */
        public static final int notification_action_text_size = 2131165445;
        /**
         * The Notification big circle margin.
         */
        public static final int notification_big_circle_margin = 2131165446;
        /**
         * The Notification content margin start.
         */
        public static final int notification_content_margin_start = 2131165447;
        /**
         * The Notification large icon height.
         */
        public static final int notification_large_icon_height = 2131165448;
        /**
         * The Notification large icon width.
         */
        public static final int notification_large_icon_width = 2131165449;
        /**
         * The Notification main column padding top.
         */
        public static final int notification_main_column_padding_top = 2131165450;
        /**
         * The Notification media narrow margin.
         */
        public static final int notification_media_narrow_margin = 2131165451;
        /**
         * The Notification right icon size.
         */
        public static final int notification_right_icon_size = 2131165452;
        /**
         * The Notification right side padding top.
         */
        public static final int notification_right_side_padding_top = 2131165453;
        /**
         * The Notification small icon background padding.
         */
        public static final int notification_small_icon_background_padding = 2131165454;
        /**
         * The Notification small icon size as large.
         */
        public static final int notification_small_icon_size_as_large = 2131165455;
        /**
         * The Notification subtext size.
         */
        public static final int notification_subtext_size = 2131165456;
        /**
         * The Notification top pad.
         */
        public static final int notification_top_pad = 2131165457;
        /**
         * The Notification top pad large text.
         */
        public static final int notification_top_pad_large_text = 2131165458;

        private dimen() {
        }
    }

    /**
     * The type Color.
     */
    public static final class color {
        /**
         * The Notification action color filter.
         */
        public static final int notification_action_color_filter = 2131099823;
        /**
         * The Notification icon bg color.
         */
        public static final int notification_icon_bg_color = 2131099824;
        /**
         * The Notification material background media default color.
         */
        public static final int notification_material_background_media_default_color = 2131099825;
        /**
         * The Primary text default material dark.
         */
        public static final int primary_text_default_material_dark = 2131099834;
        /**
         * The Ripple material light.
         */
        public static final int ripple_material_light = 2131099843;
        /**
         * The Secondary text default material dark.
         */
        public static final int secondary_text_default_material_dark = 2131099846;
        /**
         * The Secondary text default material light.
         */
        public static final int secondary_text_default_material_light = 2131099847;

        private color() {
        }
    }

    /**
     * The type Bool.
     */
    public static final class bool {
        /**
         * The Abc action bar embed tabs.
         */
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    /**
     * The type Attr.
     */
    public static final class attr {
        /**
         * The Font.
         */
        public static final int font = 2130968830;
        /**
         * The Font provider authority.
         */
        public static final int fontProviderAuthority = 2130968832;
        /**
         * The Font provider certs.
         */
        public static final int fontProviderCerts = 2130968833;
        /**
         * The Font provider fetch strategy.
         */
        public static final int fontProviderFetchStrategy = 2130968834;
        /**
         * The Font provider fetch timeout.
         */
        public static final int fontProviderFetchTimeout = 2130968835;
        /**
         * The Font provider package.
         */
        public static final int fontProviderPackage = 2130968836;
        /**
         * The Font provider query.
         */
        public static final int fontProviderQuery = 2130968837;
        /**
         * The Font style.
         */
        public static final int fontStyle = 2130968838;
        /**
         * The Font weight.
         */
        public static final int fontWeight = 2130968840;

        private attr() {
        }
    }
}
