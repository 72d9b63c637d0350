// Stand-in for an ad of the AppLovin ad SDK.
package com.applovin.sdk;

public class AppLovinAd {
}
