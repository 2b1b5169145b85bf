/*
 * Shows a mediation native ad in its small layout as an AndroidX preference item. The placement id
 * comes from XML or from the caller; loadPlacement registers a listener for it in a static map
 * shared by the class and requests a load. The listener builds a small ad view and pads its text.
 * It attaches the view if onBindViewHolder has already supplied a container; otherwise it leaves
 * the view in adView for the next bind. On failure it reloads after a delay that grows each time.
 */
package nu.ixvolin.nativeads.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.openmediation.sdk.nativead.AdInfo;
import com.openmediation.sdk.nativead.NativeAd;
import com.openmediation.sdk.nativead.NativeAdListener;

import java.util.HashMap;

import nu.taltatia.bar.R;

import adview.AdViewConfig;
import adview.NativeAdViewBuilder;

public class NativeSmallPreferenceOpenme extends Preference {
    /**
     * One listener per placement id across all instances of this class; registering the same id
     * again replaces the stored listener.
     */
    private static HashMap<String,NativeAdListener> listeners = new HashMap<>();
    private NativeAdViewBuilder adViewBuilder = null;
    private String placementId = null;
    /**
     * Milliseconds before the next retry: 30000 at first, then 90000, then 150000, growing by
     * 60000 per failure.
     */
    private int retryDelay = 30 * 1000;
    /**
     * Stays null until the preference is first bound.
     */
    private ViewGroup container = null;
    /**
     * Set only when an ad loads before any bind; nulled once it is placed in the container.
     */
    private View adView = null;
    /**
     * Becomes true in onNativeAdLoaded even when the placement does not match.
     */
    private boolean loaded = false;


    public NativeSmallPreferenceOpenme(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads placement_id from the layout attributes; if it is absent, getString yields null.
        loadAttributes(attrs, 0);
        loadPlacement(placementId);
    }

    public NativeSmallPreferenceOpenme(Context context, String _placementId) {
        super(context);

        placementId = _placementId;
        loadPlacement(placementId);
    }

    /**
     * Recycles the TypedArray in finally, so it is released even if getString throws.
     */
    private void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.NativeSmallViewOpenme, 0, 0);

        try {
            placementId = a.getString(R.styleable.NativeSmallViewOpenme_placement_id);
        } finally {
            //call recycle on the typedarray
            a.recycle();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Selectable once the first ad has arrived; loaded is false until then.
        setSelectable(loaded);

        holder.setDividerAllowedAbove(true);

        // the ad view fills the whole preference item
        holder.itemView.setPadding(0,0,0,0);

        final ViewGroup custom = (ViewGroup)holder.itemView;
        // Inflates the layout into itemView itself on its first bind only, so a rebind keeps the
        // attached ad; container then refers to the whole item.
        if (container != custom) {
            LayoutInflater.from(getContext()).inflate(R.layout.openme_native_small_view_layout, custom, true);
        }
        container = custom;

        // Hands over an ad that loaded before the item existed.
        if (null != adView) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(adView);
            adView = null;
        }
    }

    /**
     * Rebinds to a placement: it destroys the previous ad's builder, removes and replaces this
     * id's listener with NativeAd, then calls loadAd. Results arrive only through the new
     * listener.
     */
    public void loadPlacement(String _placementId) {
        placementId = _placementId;

        if (null != adViewBuilder) {
            adViewBuilder.destroy(_placementId, listeners.get(_placementId));
            adViewBuilder = null;
        }

        NativeAdListener listener = listeners.get(placementId);
        if (null != listener) {
            NativeAd.removeAdListener(placementId, listener);
        }

        listeners.remove(placementId);
        // As an inner class, the listener updates the fields of this particular instance.
        listeners.put(placementId, new NativeAdListener() {

            @Override
            public void onNativeAdLoaded(String placement, AdInfo info) {
                loaded = true;
                Log.d("omads", "my onNativeAdLoaded placement = " + placement);

                // Ads reported for another placement are ignored, although loaded is already true.
                if (!placementId.equals(placement)) {
                    Log.d("omads", "my onNativeAdLoaded bug placement id not the same");
                    return;
                }

                // The builder is kept in the field so a later loadPlacement can destroy it.
                adViewBuilder = new NativeAdViewBuilder(getContext());
                adView = adViewBuilder.createSmallAdView(placementId, info, new AdViewConfig.Builder().build());

                // Looks up ad_text inside the new ad view. If present, it gets the
                // ad_text_margin_8 dimension, converted to whole pixels, on the left, top and
                // bottom, and none on the right.
                TextView textView = adView.findViewById(R.id.ad_text);
                if (null != textView) {
                    int px8dp = getContext().getResources().getDimensionPixelSize(R.dimen.ad_text_margin_8);
                    textView.setPadding(px8dp, px8dp, 0, px8dp);
                }

                // Attached immediately only if a bind has already happened; otherwise
                // onBindViewHolder attaches it later.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(adView);
                    adView = null;
                    setSelectable(loaded);
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String placementId, com.openmediation.sdk.utils.error.Error error) {
                Log.d("omads", "my onNativeAdLoadFailed - " + error.getErrorMessage());
                // Returns without retrying for error code 211 when the message contains
                // OmAds.setAutoCache; checking for null first keeps contains from throwing.
                if (error.getErrorCode() == 211 && error.getErrorMessage() != null && error.getErrorMessage().contains("OmAds.setAutoCache")) {
                    return;
                }

                // retry later, waiting a minute longer after every failure
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the callback's placementId parameter, which hides the field of the
                        // same name.
                        NativeAd.loadAd(placementId);
                    }
                }, retryDelay);
                // Increased after the post, so the pending retry keeps the earlier delay.
                retryDelay += 60 * 1000;
            }

            @Override
            public void onNativeAdImpression(String placementId, AdInfo adInfo) {
            }

            @Override
            public void onNativeAdClicked(String placementId, AdInfo adInfo) {
                Log.d("omads", "my onNativeAdClicked - " + placementId);
            }
        });

        // The listener must be registered before loadAd so that this load's callbacks reach it.
        NativeAd.addAdListener(placementId, listeners.get(placementId));
        Log.d("golf", "call NativeAd.loadAd - " + placementId);
        NativeAd.loadAd(placementId);
    }
}
