/*
 * Lazily created singleton for location services, holding a map of location listeners and a
 * geolocation delegate.
 */
package unnamed;

import android.location.LocationListener;

import java.util.HashMap;

public class LocationListenerRegistry implements LocationService {
  private static volatile LocationListenerRegistry instance;
  private HashMap<LocationListener, Object> locationListeners = new HashMap<>();
  GeolocationDelegate listener;

  /**
   * Double-checked locking: the volatile field makes the fully constructed instance visible to
   * threads that skip the lock.
   */
  public static LocationListenerRegistry getInstance() {
    if (instance == null) {
      synchronized (LocationListenerRegistry.class) {
        if (instance == null) {
          instance = new LocationListenerRegistry();
        }
      }
    }
    return instance;
  }
}
