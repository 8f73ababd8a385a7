/*
 * Stand-in for the Google AdMob ad request (com.google.ads.AdRequest), an ad service that cannot
 * be had here. It carries nothing, as the app builds it with no targeting.
 */
package com.google.ads;

public class AdRequest {
}
