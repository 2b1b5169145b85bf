package rating;

public abstract class DimenResIds {
    /**
     * A compile-time constant, so callers copy the value when they compile and must be rebuilt
     * after a change.
     */
    public static final int dimenRes = 2131165983;
}
