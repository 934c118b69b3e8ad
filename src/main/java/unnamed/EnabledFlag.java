/*
 * A BaseFlag whose enabled state comes from the constructor and stays public and mutable.
 */
package unnamed;

public class EnabledFlag extends BaseFlag {

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enabled;

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
