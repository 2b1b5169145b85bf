package adview;

/** Stand-in for OpenMediation's native ad view config: a plain config. */
public final class AdViewConfig {
    public static final class Builder {
        public AdViewConfig build() {
            return new AdViewConfig();
        }
    }
}
