package com.openmediation.sdk.nativead;

import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.utils.error.Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for OpenMediation's native ads: no network; a load answers the listeners of its
 * placement on the main looper with a blank ad, or an invalid-request error for no placement id.
 */
public final class NativeAd {
    private static final Map<String, List<NativeAdListener>> LISTENERS = new HashMap<>();

    public static void addAdListener(String placementId, NativeAdListener listener) {
        LISTENERS.computeIfAbsent(placementId, id -> new ArrayList<>()).add(listener);
    }

    public static void removeAdListener(String placementId, NativeAdListener listener) {
        List<NativeAdListener> listeners = LISTENERS.get(placementId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public static void loadAd(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeAdListener> listeners = LISTENERS.get(placementId);
            if (listeners == null) {
                return;
            }
            for (NativeAdListener listener : new ArrayList<>(listeners)) {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNativeAdLoadFailed(placementId, new Error(Error.INVALID_REQUEST, "Placement id is empty"));
                } else {
                    listener.onNativeAdLoaded(placementId, new AdInfo(placementId));
                }
            }
        });
    }
}
