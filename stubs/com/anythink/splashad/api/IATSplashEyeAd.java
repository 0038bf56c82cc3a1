// Stand-in for the TopOn ad SDK's IATSplashEyeAd: the small after-splash ad handed to onAdDismiss;
// this stand-in never makes one and passes null.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
