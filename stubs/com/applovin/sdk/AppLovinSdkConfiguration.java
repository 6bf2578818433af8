/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not served in the version the game calls):
 * the configuration that a started SDK reports; the game reads none of it.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
