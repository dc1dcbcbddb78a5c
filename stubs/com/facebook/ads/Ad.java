// Stand-in for the ad SDK's Ad type: only what the app calls. It serves no ads.
package com.facebook.ads;

public interface Ad {
}
