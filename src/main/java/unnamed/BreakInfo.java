/*
 * Record of one download (file name, url, md5 and state) with conversion to and from JSON, for
 * single records and for arrays. parseJsonArray and addFromJson fill a caller's map keyed by file
 * name and a list of names in arrival order, while toJsonArray writes the map's values back. Both
 * directions use the keys "fileName", "md5", "url" and "state". Parse errors are logged, not
 * thrown, so callers may get partly filled records or collections.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakInfo {
    public String downloadUrl;
    public String fileName;
    public String md5;
    /**
     * Stored under "state"; fromJson resets it to 0 unless asked to keep it.
     */
    public int downloadState;

    public BreakInfo() {
    }

    /**
     * Serializes the argument, not this instance.
     */
    public final JSONObject toJsonObject(BreakInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", info.fileName);
            jsonObject.put("md5", info.md5);
            jsonObject.put("url", info.downloadUrl);
            jsonObject.put("state", info.downloadState);
        } catch (Exception e) {
            JsonErrorLogger.logException(e);
        }
        return jsonObject;
    }

    public void parseJsonArray(String jsonArrayStr, Map<String, BreakInfo> infoMap, List<String> fileNames) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonArrayStr);
            int len = jsonArray.length();
            // An empty array leaves the map and list unchanged.
            if (len <= 0) {
                return;
            }
            for (int i = 0; i < len; ++i) {
                // Each element is read as a string and reparsed by fromJson, with the stored state
                // kept.
                BreakInfo info = fromJson(jsonArray.getString(i), true);
                // A repeated file name replaces its map entry, but the list gets the name a second
                // time.
                infoMap.put(info.fileName, info);
                fileNames.add(info.fileName);
            }
        } catch (JSONException exception) {
            JsonErrorLogger.logException(exception);
        }
    }

    public String toJsonArray(Map<String, BreakInfo> map) {
        JSONArray arr = new JSONArray();
        // Output order follows the map's iteration order; null values are skipped.
        for (BreakInfo info : map.values()) {
            if (info != null) {
                arr.put(toJsonObject(info));
            }
        }
        return arr.toString();
    }

    /**
     * Missing keys leave their fields null, and a parse failure returns an empty record instead of
     * null.
     */
    public final BreakInfo fromJson(String jsonStr, boolean keepState) {
        BreakInfo info = new BreakInfo();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (obj.has("fileName")) {
                info.fileName = obj.getString("fileName");
            }
            if (obj.has("md5")) {
                info.md5 = obj.getString("md5");
            }
            if (obj.has("url")) {
                info.downloadUrl = obj.getString("url");
            }
            if (keepState) {
                if (obj.has("state")) {
                    info.downloadState = obj.getInt("state");
                }
            } else {
                // Reset even when the JSON carries a state.
                info.downloadState = 0;
            }
        } catch (JSONException exception) {
            JsonErrorLogger.logException(exception);
        }
        return info;
    }

    public void addFromJson(String jsonStr, Map<String, BreakInfo> infoMap, List<String> fileNames) {
        // Entries added this way always start with state 0.
        BreakInfo info = fromJson(jsonStr, false);
        infoMap.put(info.fileName, info);
        fileNames.add(info.fileName);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BreakInfo \n");
        builder.append(" fileName: ");
        builder.append(fileName);
        builder.append("\n");
        builder.append(" downLoadUrl: ");
        builder.append(downloadUrl);
        builder.append("\n");
        builder.append(" downLoadState: ");
        builder.append(downloadState);
        builder.append("\n");
        builder.append(" md5: ");
        builder.append(md5);
        return builder.toString();
    }

    /**
     * "state" is never read here, so downloadState stays 0.
     */
    public BreakInfo(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (obj.has("fileName")) {
                fileName = obj.getString("fileName");
            }
            if (obj.has("md5")) {
                md5 = obj.getString("md5");
            }
            if (obj.has("url")) {
                downloadUrl = obj.getString("url");
            }
        } catch (JSONException exception) {
            JsonErrorLogger.logException(exception);
        }
    }
}
