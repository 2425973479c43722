/*
 * Pairs an int id with a long time; both are fixed at construction.
 */
package org.albetia.Utills;

public class RecordItem {
    public final int id;
    public final long time;

    public RecordItem(int i, long t) {
        id = i;
        time = t;
    }

}
