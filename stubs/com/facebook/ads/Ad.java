// Stand-in for the ad network's SDK, which this build cannot have: an ad that the listener is told about.
package com.facebook.ads;

public interface Ad {
}
