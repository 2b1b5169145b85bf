package admob;

import android.os.Bundle;

/** Stand-in for the Google Mobile Ads SDK's ad request (the SDK is not served): a plain payload. */
public class AdRequestProvider {
    private final Bundle request = new Bundle();

    public Bundle getRequest() {
        return request;
    }

    public static class Builder {
        public AdRequestProvider build() {
            return new AdRequestProvider();
        }
    }
}
