/*
 * Receives the outcome of a gather operation: a list of GatherResult entries on success, or an
 * IMException on error.
 */
package unnamed;

import java.util.List;

public interface IceGatherCallback {
    void onSuccess(List<GatherResult> resultList);

    void onError(IMException e);
}
