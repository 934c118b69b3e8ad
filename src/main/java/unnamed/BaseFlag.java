package unnamed;

/**
 * A switch that tells whether something is enabled.
 */
public abstract class BaseFlag {
    public abstract boolean isEnabled();
}
