package com.elvodex.livewallpaper.africansunset;

public final class R {
    public static final class array {
        public static final int bird_amount_entries=0x7f050000;
        public static final int bird_amount_values=0x7f050001;
        public static final int bird_speed_entries=0x7f050002;
        public static final int bird_speed_values=0x7f050003;
        public static final int glow_amount_entries=0x7f050004;
        public static final int glow_amount_values=0x7f050005;
        public static final int leaf_color_entries=0x7f050006;
        public static final int leaf_color_values=0x7f050007;
        public static final int color_entries=0x7f050008;
        public static final int color_values=0x7f050009;
        public static final int tint_color_entries=0x7f05000a;
        public static final int tint_color_values=0x7f05000b;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg_sun_shimmer=0x7f020001;
        public static final int bn_btn=0x7f020002;
        public static final int bn_btn_normal=0x7f020003;
        public static final int bn_btn_pressed=0x7f020004;
        public static final int bn_main_bg=0x7f020005;
        public static final int bn_text_panel_bg=0x7f020006;
        public static final int buzzard_fly_01=0x7f020007;
        public static final int buzzard_fly_02=0x7f020008;
        public static final int buzzard_fly_03=0x7f020009;
        public static final int buzzard_fly_04=0x7f02000a;
        public static final int buzzard_fly_05=0x7f02000b;
        public static final int buzzard_fly_06=0x7f02000c;
        public static final int buzzard_fly_07=0x7f02000d;
        public static final int cloud_big=0x7f02000e;
        public static final int cloud_small=0x7f02000f;
        public static final int dust=0x7f020010;
        public static final int elephant_walk_01=0x7f020011;
        public static final int elephant_walk_02=0x7f020012;
        public static final int elephant_walk_03=0x7f020013;
        public static final int elephant_walk_04=0x7f020014;
        public static final int elephant_walk_05=0x7f020015;
        public static final int elephant_walk_06=0x7f020016;
        public static final int girraffe_walk_01=0x7f020017;
        public static final int girraffe_walk_02=0x7f020018;
        public static final int girraffe_walk_03=0x7f020019;
        public static final int girraffe_walk_04=0x7f02001a;
        public static final int girraffe_walk_05=0x7f02001b;
        public static final int girraffe_walk_06=0x7f02001c;
        public static final int icon=0x7f02001d;
        public static final int icon_lw_picker=0x7f02001e;
        public static final int rhino_walk_01=0x7f02001f;
        public static final int rhino_walk_02=0x7f020020;
        public static final int rhino_walk_03=0x7f020021;
        public static final int rhino_walk_04=0x7f020022;
        public static final int rhino_walk_05=0x7f020023;
        public static final int rhino_walk_06=0x7f020024;
        public static final int thumb_elephant=0x7f020025;
        public static final int thumb_giraffe=0x7f020026;
        public static final int thumb_rhino=0x7f020027;
        public static final int thumb_wildebeest=0x7f020028;
        public static final int wildebeest_walk_01=0x7f020029;
        public static final int wildebeest_walk_02=0x7f02002a;
        public static final int wildebeest_walk_03=0x7f02002b;
        public static final int wildebeest_walk_04=0x7f02002c;
        public static final int wildebeest_walk_05=0x7f02002d;
        public static final int wildebeest_walk_06=0x7f02002e;
    }
    public static final class id {
        public static final int image_view=0x7f070000;
        public static final int gallery=0x7f070001;
        public static final int button_select=0x7f070002;
        public static final int thumbnail_icon=0x7f070003;
        public static final int animal_name_text=0x7f070004;
        public static final int school_id=0x7f070005;
        public static final int enabled_checkbox=0x7f070006;
        public static final int nook_main_panel=0x7f070007;
        public static final int text_holder=0x7f070008;
        public static final int nook_main_description_title=0x7f070009;
        public static final int nook_main_description_text=0x7f07000a;
        public static final int nook_main_instructions_title=0x7f07000b;
        public static final int nook_main_instructions_text=0x7f07000c;
        public static final int buttons_holder=0x7f07000d;
        public static final int nook_main_open_wallpaper_menu_button=0x7f07000e;
        public static final int nook_main_open_this_lw_settings_button=0x7f07000f;
        public static final int nook_main_close_button=0x7f070010;
        public static final int button_full_version=0x7f070011;
        public static final int button_more_wallpapers=0x7f070012;
        public static final int button_close=0x7f070013;
    }
    public static final class layout {
        public static final int gallery_layout=0x7f030000;
        public static final int item_selection_list=0x7f030001;
        public static final int list_item=0x7f030002;
        public static final int main=0x7f030003;
        public static final int nook_main=0x7f030004;
        public static final int settings_activity_layout=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int service_name=0x7f060001;
        public static final int description=0x7f060002;
        public static final int settings_title=0x7f060003;
        public static final int get_more_live_wallpapers_string=0x7f060004;
        public static final int sku_name=0x7f060005;
        public static final int sku_market_prefix=0x7f060006;
        public static final int get_more_live_wallpapers_url=0x7f060007;
        public static final int upsell_message=0x7f060008;
        public static final int upsell_message_part_2=0x7f060009;
    }
    public static final class styleable {
        public static final int[] GalleryTheme = {
            0x0101004c
        };
        public static final int GalleryTheme_android_galleryItemBackground = 0;
    }
    public static final class xml {
        public static final int item_settings=0x7f040000;
        public static final int settings=0x7f040001;
        public static final int wallpaper=0x7f040002;
    }
}
