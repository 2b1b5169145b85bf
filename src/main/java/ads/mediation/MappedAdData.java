package ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import adcore.AdVideoController;
import adformats.NativeImage;

/**
 * Base class holding the assets of a mapped native ad.
 */
public abstract class MappedAdData {
    /**
     * Starts as an empty Bundle, so getExtras returns null only if setExtras was given null.
     */
    private Bundle extras = new Bundle();
    private String headline;
    private List images;
    private String body;
    private NativeImage icon;
    private String callToAction;
    private String advertiser;
    /**
     * Boxed Double, so an unset rating stays null instead of reading as 0.0.
     */
    private Double starRating;
    private String store;
    private String price;
    private View mediaView;
    private View adChoicesView;
    private AdVideoController videoController;
    private Object extraObject;
    /**
     * The three override flags default to false until their setters are called.
     */
    private boolean overrideImages;
    private boolean overrideText;
    private boolean overrideClickHandling;
    /**
     * No setter assigns this in this class, so it stays 0.0f unless a subclass overrides the
     * getter.
     */
    private float mediaContentAspectRatio;

    /**
     * Returns images.
     */
    public final List getImages() {
        return images;
    }

    /**
     * Sets image list.
     */
    public final void setImages(List list) {
        // Stores the caller's list reference, so later changes to that list show through
        // getImages.
        this.images = list;
    }

    /**
     * Returns headline.
     */
    public final String getHeadline() {
        return headline;
    }

    /**
     * Sets headline.
     */
    public final void setHeadline(String str) {
        this.headline = str;
    }

    /**
     * Returns icon.
     */
    public final NativeImage getIcon() {
        return icon;
    }

    /**
     * Sets icon.
     */
    public final void setIcon(NativeImage icon) {
        this.icon = icon;
    }

    /**
     * Returns body.
     */
    public final String getBody() {
        return body;
    }

    /**
     * Sets body.
     */
    public final void setBody(String str) {
        this.body = str;
    }

    /**
     * Returns call-to-action.
     */
    public final String getCallToAction() {
        return callToAction;
    }

    /**
     * Sets call-to-action.
     */
    public final void setCallToAction(String str) {
        this.callToAction = str;
    }

    /**
     * Returns advertiser name.
     */
    public final String getAdvertiser() {
        return advertiser;
    }

    /**
     * Sets advertiser name.
     */
    public final void setAdvertiser(String str) {
        this.advertiser = str;
    }

    /**
     * Returns star rating.
     */
    public final Double getStarRating() {
        return starRating;
    }

    /**
     * Sets star rating.
     */
    public final void setStarRating(Double d) {
        this.starRating = d;
    }

    /**
     * Returns the store name.
     */
    public final String getStore() {
        return store;
    }

    /**
     * Sets the store name.
     */
    public final void setStore(String str) {
        this.store = str;
    }

    /**
     * Returns the price.
     */
    public final String getPrice() {
        return price;
    }

    /**
     * Sets the price.
     */
    public final void setPrice(String str) {
        this.price = str;
    }

    /**
     * Returns the media view.
     */
    public View getMediaView() {
        // Not final, unlike the text getters, so subclasses may supply the view themselves.
        return this.mediaView;
    }

    /**
     * Sets the media view.
     */
    public void setMediaView(View view) {
        this.mediaView = view;
    }

    /**
     * Returns the aspect ratio of the media content.
     */
    public float getMediaContentAspectRatio() {
        return this.mediaContentAspectRatio;
    }

    /**
     * Returns the current time of a video ad.
     */
    public float getVideoCurrentTime() {
        // Fixed at 0.0f here; only a subclass override can report a playback position.
        return 0.0f;
    }

    /**
     * Returns the duration of a video ad.
     */
    public float getVideoDuration() {
        // Fixed at 0.0f here; only a subclass override can report a real duration.
        return 0.0f;
    }

    /**
     * Returns whether the ad overrides click handling.
     */
    public boolean getOverrideClickHandling() {
        // Changed only through setOverrideClickHandling; false until that is called.
        return this.overrideClickHandling;
    }

    /**
     * Returns the ad choices view.
     */
    public final View getAdChoicesView() {
        return adChoicesView;
    }

    /**
     * Sets the view that displays AdChoices content.
     */
    public void setAdChoicesView(View view) {
        this.adChoicesView = view;
    }

    /**
     * Returns the video controller.
     */
    public final AdVideoController getVideoController() {
        return videoController;
    }

    /**
     * Sets the video controller.
     */
    public final void setVideoController(AdVideoController controller) {
        this.videoController = controller;
    }

    /**
     * Returns whether text assets are overridden.
     */
    public final boolean isOverridingText() {
        return overrideText;
    }

    /**
     * Sets whether text assets are overridden.
     */
    public final void setOverrideText(boolean overrideText) {
        this.overrideText = overrideText;
    }

    /**
     * Returns whether image assets are overridden.
     */
    public final boolean isOverridingImages() {
        return overrideImages;
    }

    /**
     * Sets whether image assets are overridden.
     */
    public final void setOverrideImages(boolean overrideImages) {
        this.overrideImages = overrideImages;
    }

    /**
     * Returns an extra object if present.
     */
    public final Object getExtraObject() {
        return extraObject;
    }

    /**
     * Stores an extra object.
     */
    public final void setExtraObject(Object obj) {
        this.extraObject = obj;
    }

    public final Bundle getExtras() {
        // Returns the stored Bundle itself, so edits to it change this ad's extras.
        return this.extras;
    }

    public final void setExtras(Bundle bundle) {
        // Replaces the default empty Bundle with the given reference; a null argument makes
        // getExtras return null.
        this.extras = bundle;
    }

    /**
     * Registers a native ad's view and its asset views.
     *
     * @param container                     The {@link View} with all of the ad's assets.
     * @param clickableAssetViews           A map from asset ID to the {@link View} that corresponds to that asset. All of
     *                                      these assets will be clickable.
     * @param nonClickableAssetViews        a map from asset ID to the {@link View} that corresponds to that asset. These
     *                                      views will not be clickable.
     */
    public abstract void trackViews(View container, Map clickableAssetViews, Map nonClickableAssetViews);

    /**
     * No-op by default; may be overridden by subclasses.
     */
    public void destroy() {
        /* no-op */
    }

    public void setOverrideClickHandling(boolean realListeners) {
        // The parameter name differs, but this sets the same flag that getOverrideClickHandling
        // reads.
        this.overrideClickHandling = realListeners;
    }

    /**
     * No-op by default; may be overridden by subclasses.
     *
     * @param view The view to handle.
     */
    public void handleView(View view) {
        /* no-op */
    }

    /**
     * No-op by default; may be overridden by subclasses.
     *
     * @param view The view to untrack.
     */
    public void untrackView(View view) {
        /* no-op */
    }
}
