/*
 * A LifecycleListener that declares a callback reporting whether a result was handled.
 */
package unnamed;

public interface ResultHolder extends LifecycleListener{
    interface ResultCallback{
        void onResult(boolean handled);
    }
}
