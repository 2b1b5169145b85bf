/*
 * Component factory that holds one Qualified value. create passes that value and the given
 * container to RemoteConfigRegistrar.a and returns its result.
 */
package remoteconfig;

import components.ComponentContainer;
import components.ComponentFactory;
import components.Qualified;

import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class RemoteConfigComponentFactory implements ComponentFactory {

  public final Qualified component;

  public RemoteConfigComponentFactory(Qualified component) {
    this.component = component;
  }

  @Override
  public final Object create(ComponentContainer container) {
    return RemoteConfigRegistrar.a(component, container);
  }
}
