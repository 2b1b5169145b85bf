/*
 * Value holder for the set of updated keys. It rejects null when built, compares equal to any
 * ConfigUpdate with an equal key set, and hashes from that set.
 */
package remoteconfig;

import java.util.Set;

final class ConfigUpdateImpl extends ConfigUpdate {

  private final Set updatedKeys;

  ConfigUpdateImpl(Set set) {
    if (set != null) {
      updatedKeys = set;
      return;
    }
    // Because null is rejected here, getUpdatedKeys can never return null.
    throw new NullPointerException("Null updatedKeys");
  }

  @Override
  public Set getUpdatedKeys() {
    return updatedKeys;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ConfigUpdate) {
      // Equality accepts any ConfigUpdate, not only this class, and compares only the key sets.
      return updatedKeys.equals(((ConfigUpdate) obj).getUpdatedKeys());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal sets give equal hashes, so this stays consistent with equals.
    return 1000003 ^ this.updatedKeys.hashCode();
  }

  @Override
  public String toString() {
    return "ConfigUpdate{updatedKeys=" + updatedKeys + "}";
  }
}
