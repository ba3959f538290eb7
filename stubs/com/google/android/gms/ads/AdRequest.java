// Stand-in for Google Mobile Ads: an ad request with its test devices and network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only test devices and network extras, unlike the library's request, whose Builder also
 * sets keywords through addKeyword.
 */
public final class AdRequest {
	private final Set<String> testDevices;
	private final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Builder builder) {
		testDevices = new HashSet<String>(builder.testDevices);
		networkExtras = new HashMap<Class<?>, Bundle>(builder.networkExtras);
	}

	public Set<String> getTestDevices() {
		return testDevices;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
		return networkExtras.get(adapterClass);
	}

	public static final class Builder {
		private final Set<String> testDevices = new HashSet<String>();
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
