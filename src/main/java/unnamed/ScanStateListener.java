/*
 * Receives notice when a scan starts and when it finishes.
 */
package unnamed;

public interface ScanStateListener {
    void onFinished();

    void onStarted();
}
