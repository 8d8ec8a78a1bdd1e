/*
 * Holds integer IDs for the app's array resources, all under type byte 0x09.
 */
package com.evnelor.beizhongyi;

/**
 * Entry indices do not follow name order: picture_array is 0x7f090000, while apply_money, listed
 * first, is 0x7f09000c.
 */
public final class R$array {
    public static final int apply_money = 0x7f09000c;
    /**
     * The six arrays_profession IDs take consecutive entries 0x03 through 0x08.
     */
    public static final int arrays_profession = 0x7f090003;
    public static final int arrays_profession_estate = 0x7f090008;
    public static final int arrays_profession_information = 0x7f090004;
    public static final int arrays_profession_manufacturing = 0x7f090006;
    public static final int arrays_profession_medicine = 0x7f090005;
    public static final int arrays_profession_service = 0x7f090007;
    public static final int copy_itmes = 0x7f090009;
    public static final int copy_itmes1 = 0x7f09000a;
    public static final int copy_itmes2 = 0x7f09000b;
    public static final int default_smiley_names = 0x7f090002;
    public static final int default_smiley_texts = 0x7f090001;
    public static final int months = 0x7f09000e;
    public static final int picture_array = 0x7f090000;
    public static final int souvenir = 0x7f09000d;
}
