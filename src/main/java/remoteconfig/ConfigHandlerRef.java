/*
 * Holds one t_2 handler in a public final field while implementing d_2; the class declares no
 * methods of its own.
 */
package remoteconfig;

import com.google.firebase.remoteconfig.internal.t_2;

public final class ConfigHandlerRef implements com.google.android.gms.common.util.d_2 {
  public final t_2 realtimeHandler;

  public ConfigHandlerRef(t_2 handler) {
    this.realtimeHandler = handler;
  }
}
