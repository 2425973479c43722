/*
 * Title and current value text for one settings row.
 */
package org.albetia.Utills;

class OptionsItem {
    public String primary;
    public String secondary;

    public OptionsItem(String primaryText, String secondaryText) {
        primary = primaryText;
        secondary = secondaryText;
    }

}
