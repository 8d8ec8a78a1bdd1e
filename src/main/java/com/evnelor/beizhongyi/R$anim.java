/*
 * Holds integer IDs that name the app's animation resources in Android's resource-ID form.
 */
package com.evnelor.beizhongyi;

/**
 * Each value splits into a 0x7f package byte, a 0x04 type byte and a four-digit entry index, so
 * the 18 entries run 0x0000 to 0x0011 without gaps.
 */
public final class R$anim {
    /**
     * These are constant static final ints, so code that reads them keeps its own copy, and
     * changing a value means rebuilding that code.
     */
    public static final int anim_fade_in = 0x7f040000;
    public static final int anim_fade_out = 0x7f040001;
    public static final int anim_splash_from = 0x7f040002;
    public static final int anim_splash_to = 0x7f040003;
    public static final int dialog_enter = 0x7f040004;
    public static final int dialog_exit = 0x7f040005;
    public static final int focusview_show = 0x7f040006;
    public static final int loadmore_animation = 0x7f040007;
    public static final int pop_bom_in = 0x7f040008;
    public static final int pop_bom_out = 0x7f040009;
    public static final int push_left_in = 0x7f04000a;
    public static final int push_left_out = 0x7f04000b;
    public static final int qun_rotate_animation = 0x7f04000c;
    public static final int record_button_border = 0x7f04000d;
    public static final int rotate_imageview = 0x7f04000e;
    public static final int start_scale1 = 0x7f04000f;
    public static final int start_scale2 = 0x7f040010;
    public static final int tempview_show = 0x7f040011;
}
