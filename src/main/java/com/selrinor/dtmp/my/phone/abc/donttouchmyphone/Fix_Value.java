/*
 * Holds shared mutable static counters, all starting at 1 except setting_ad_counter, which starts
 * at 3.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

public class Fix_Value {
    static int about_ad_counter = 1;
    static int ad_counter = 1;
    static int pager_ad_counter = 1;
    static int setting_ad_counter = 3;
    static int tips_ad_counter = 1;
}
