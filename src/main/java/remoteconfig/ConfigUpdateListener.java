/*
 * Callback pair: onUpdate receives a ConfigUpdate and onError receives a
 * FirebaseRemoteConfigException.
 */
package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface ConfigUpdateListener {
  void onError(FirebaseRemoteConfigException firebaseRemoteConfigException);

  void onUpdate(ConfigUpdate configUpdate);
}
