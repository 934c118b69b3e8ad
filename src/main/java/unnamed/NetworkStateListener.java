/*
 * Abstract network hook where only check must be implemented; the defaults report zero retries, no
 * retry, and false on network changes.
 */
package unnamed;

import android.net.NetworkInfo;

public abstract class NetworkStateListener {
    public abstract boolean check(NetworkRequest networkRequest);
    public int getRetryCount(){
        return 0;
    }
    public boolean shouldRetry(){
        return false;
    }
    public boolean onNetworkChanged(boolean connected, NetworkInfo networkInfo){
        return false;
    }
}
