/*
 * Subtype of AdViewProvider that declares no methods of its own.
 */
package ads.mediation;

public interface AdViewHolder extends AdViewProvider {
}
