/*
 * Mutable record of one saved track: display name, duration text and file path.
 */
package org.albetia.Utills;

public class LoadTrackItem {
    public String name;
    public String duration;
    public String path;
}
