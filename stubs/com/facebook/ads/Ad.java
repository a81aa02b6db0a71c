// Stand-in for the ad library's Ad: the type that the ad callbacks receive. No ad service is
// reached from this build; see the README.
package com.facebook.ads;

public interface Ad {
}
