package org.albetia.Utills;

/**
 * One settings row: the title goes on the first line and the current value on the second.
 */
class OptionsItem {
    public String primary;
    public String secondary;

    public OptionsItem(String txt1, String txt2) {
        primary = txt1;
        secondary = txt2;
    }

}
