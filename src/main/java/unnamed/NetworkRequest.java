package unnamed;

/**
 * A request of the app that waits on the network.
 */
public class NetworkRequest {
}
