/*
 * Provider whose get returns the result of c_2.b() on each call.
 */
package remoteconfig;

public final class RemoteConfigSupplier implements inject.Provider {

  @Override
  public final Object get() {
    return com.google.firebase.remoteconfig.c_2.b();
  }
}
