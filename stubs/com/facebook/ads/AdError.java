// Stand-in for the ad network's SDK, which this build cannot have: the error handed to onError.
package com.facebook.ads;

public class AdError {
}
