// Stand-in for Google Mobile Ads: the AdMob network whose class keys a request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
