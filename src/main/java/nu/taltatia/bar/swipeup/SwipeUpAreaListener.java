/*
 * Receives confirmed codes and, on revert, the dialog's opening codes.
 */
package nu.taltatia.bar.swipeup;

import android.view.View;

interface SwipeUpAreaListener {
    void onConfirmed(View view, int vertical, int horizontal);

    void onReverted(View view, int vertical, int horizontal);
}
