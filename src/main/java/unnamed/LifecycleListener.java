package unnamed;

/**
 * Marks a listener that follows a lifecycle.
 */
public interface LifecycleListener {
}
