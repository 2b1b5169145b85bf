package adview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.openmediation.sdk.nativead.AdInfo;
import com.openmediation.sdk.nativead.NativeAdListener;

import nu.taltatia.bar.R;

/** Stand-in for OpenMediation's native ad view builder: plain views that say "Ad". */
public final class NativeAdViewBuilder {
    private final Context context;

    public NativeAdViewBuilder(Context context) {
        this.context = context;
    }

    public View createSmallAdView(String placementId, AdInfo info, AdViewConfig config) {
        LinearLayout layout = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setId(R.id.ad_text);
        text.setText("Ad");
        layout.addView(text);
        return layout;
    }

    public View createMediumAdView(String placementId, AdInfo info, AdViewConfig config, boolean withMedia) {
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setMinHeight(200);
        return text;
    }

    public void destroy(String placementId, NativeAdListener listener) {
    }
}
