/*
 * Eagerly created singleton with no state of its own, whose flushState empties the shared
 * CoreStateCache instance.
 */
package unnamed;

public final class CleanupSingleton implements CleanupTarget {
  private static final CleanupSingleton instance = new CleanupSingleton();

  private CleanupSingleton() {
  }

  public static CleanupSingleton getInstance() {
    return instance;
  }

  public final void flushState() {
    CoreStateCache.getInstance().clear();
  }
}
