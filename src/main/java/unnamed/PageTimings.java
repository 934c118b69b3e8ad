/*
 * Collects app-wide engine timestamps and per-page launch and render timestamps, the latter stored
 * as strings in one map per page URL. finishPage turns them into two reports. It first calls
 * reportAppInit, which sends at most one report per instance, with timings relative to the launch
 * start. It then calls reportPageRender, which sends timings relative to the page's open time,
 * then drops that page's map and clears the load and skip flags. Getters return -1 for an empty
 * URL or an unset or unparsable value. Any getter given a non-empty URL also creates an empty map
 * for it.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面指标性能类
 */
@Deprecated
public class PageTimings {

    public PageTimings() {}

    // Instant initialization :Instance hold
    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first initialised through getInstance; the public
         * constructor can still make separate instances with their own state.
         */
        public static final PageTimings INSTANCE = new PageTimings();

        public static PageTimings getInstance() {
            return INSTANCE;
        }
    }

    public static PageTimings getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Keyed by page URL; each inner map holds timestamps as decimal strings, plus raw JSON text
     * under ajxElementShow.
     */
    public final Map<String, Map<String, String>> pageMetrics = new ConcurrentHashMap<>();
    public final Map<String, String> appMetrics = new ConcurrentHashMap<>();
    public boolean reported = false; // APP_INIT是否上报过，仅上报一次
    public long appStartTime = 0; // APP启动时间
    public boolean inPageLoad = false; // 是否处于跳转页面中
    public boolean skipRecording = false; // 是否跳过统计上报

    /**
     * Both comparisons are between fixed literals, so the result is "1".
     */
    public final String getAppType() {
        return TextUtils.equals("0", "0") ? "1"
                : TextUtils.equals("0", "20") ? "2" : "-1";
    }

    //==================app生命周期start==================
    public void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    public void setAjxEngineStart(long ajxEngineStart) {
        // Stored as a string and read back through parseTimestamp, so an unset value reads as -1.
        appMetrics.put("ajxEngineStart", ajxEngineStart + "");
    }

    public long getAjxEngineStart() {
        return parseTimestamp(appMetrics.get("ajxEngineStart"));
    }

    public void setAjxEngineEnd(long ajxEngineEnd) {
        appMetrics.put("ajxEngineEnd", ajxEngineEnd + "");
    }

    public long getAjxEngineEnd() {
        return parseTimestamp(appMetrics.get("ajxEngineEnd"));
    }

    public void setSkipRecording(boolean skipRecording) {
        this.skipRecording = skipRecording;
    }

    public boolean isSkipRecording() {
        return skipRecording;
    }

    /**
     * Reports only when the launch start is later than appStartTime, recording is not skipped and
     * nothing has been reported yet. Each field is an offset from the launch start, or -1 when its
     * timestamp is missing. Example: appStart 1000, ready 1800 and firstRender 2100 give rdj 800
     * and fd 1100.
     */
    public final void reportAppInit(String pageUrl) {
        long appStart = LaunchTimeRecorder.getInstance().getLaunchStartTime();
        long appSRNDuration = LaunchTimeRecorder.getInstance().getSrnTime();
        // With appStartTime left at 0, any positive launch start passes this check.
        if (appStart > getAppStartTime() && !isSkipRecording() && !reported) {
            if (appStart > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pageUrl", pageUrl);
                    jsonObject.put("platform", Build.MODEL);
                    jsonObject.put("appType", getAppType());

                    JSONObject timeRecord = new JSONObject();
                    timeRecord.put("ast", appStart);
                    timeRecord.put("es", getAjxEngineStart() > 0 ? (getAjxEngineStart() - appStart) : -1);
                    timeRecord.put("ee", getAjxEngineEnd() > 0 ? (getAjxEngineEnd() - appStart) : -1);
                    //时间大于60s不上报，防止日志被撑死
                    long srnDuration = appSRNDuration - appStart;
                    if (srnDuration > 60000) {
                        // Setting the flag here stops the send below. For example, appStart 1000
                        // and an srn time of 71000 give 70000, which is over the limit. When the
                        // srn time is 0, the difference is negative, so this never triggers.
                        reported = true;
                    }
                    timeRecord.put("srn", appSRNDuration > 0 ? srnDuration : -1);
                    // op prefers the service open time over the plain open time and is -1 when
                    // neither is positive.
                    timeRecord.put("op", getServiceOpenPageTime(pageUrl) > 0 ? getServiceOpenPageTime(pageUrl) - appStart : (getOpenPageTime(pageUrl) > 0 ? getOpenPageTime(pageUrl) - appStart : -1));
                    timeRecord.put("pc", getPageCreateTime(pageUrl) > 0 ? getPageCreateTime(pageUrl) - appStart : -1);
                    timeRecord.put("ps", getPageStartTime(pageUrl) > 0 ? getPageStartTime(pageUrl) - appStart : -1);
                    timeRecord.put("rn", getRunJsTime(pageUrl) > 0 ? getRunJsTime(pageUrl) - appStart : -1);
                    timeRecord.put("rdj", getReadyTime(pageUrl) > 0 ? getReadyTime(pageUrl) - appStart : -1);
                    timeRecord.put("fe", getFullEventTime(pageUrl) > 0 ? getFullEventTime(pageUrl) - appStart : -1);

                    // The stored value is JSON text. Invalid text throws a JSONException, which
                    // leads to the catch, so nothing is sent.
                    if (!TextUtils.isEmpty(getAjxElementShow(pageUrl))) {
                        JSONObject ajxElementShow = new JSONObject(getAjxElementShow(pageUrl));
                        String key = ajxElementShow.optString("key", "");

                        if (!TextUtils.isEmpty(key)) {
                            // At most one of ddm, rddm or lgn is written, chosen by key; any
                            // non-empty key still produces rfs.
                            if (TextUtils.equals("didMount", key)) {
                                timeRecord.put("ddm", ajxElementShow.optLong("timestamp", 0) > 0 ? ajxElementShow.optLong("timestamp", 0) - appStart : -1);
                            } else if (TextUtils.equals("reservedDidMount", key)) {
                                timeRecord.put("rddm", ajxElementShow.optLong("timestamp", 0) > 0 ? ajxElementShow.optLong("timestamp", 0) - appStart : -1);
                            } else if (TextUtils.equals("login", key)) {
                                timeRecord.put("lgn", ajxElementShow.optLong("timestamp", 0) > 0 ? ajxElementShow.optLong("timestamp", 0) - appStart : -1);
                            }
                            // rfs is measured from the ready time, not from the launch start; for
                            // example, 2300 - 1800 gives 500.
                            timeRecord.put("rfs", (ajxElementShow.optLong("timestamp", 0) > 0 && getReadyTime(pageUrl) > 0) ? ajxElementShow.optLong("timestamp", 0) - getReadyTime(pageUrl) : -1);
                        }
                    }

                    // 首帧数据为负值，不上报
                    if (getFirstRenderTime(pageUrl) < 0) {
                        // An unset firstRender parses to -1, so a missing value also blocks the
                        // report; a stored 0 passes and gives fd -1.
                        reported = true;
                    }
                    timeRecord.put("fd", getFirstRenderTime(pageUrl) > 0 ? (getFirstRenderTime(pageUrl) - appStart) : -1);

                    jsonObject.put("timeRecord", timeRecord);
                    // Sends only when neither the 60-second check nor the first-frame check has
                    // already set the flag.
                    if (!reported) {
                        reported = true;
                        EventReporter.report("native", "analyse_app_init_data", jsonObject.toString());
                    }
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
        // Runs on every path, including skips and JSON failures, so later calls never report. This
        // page's metrics stay for reportPageRender, which drops them.
        reported = true;
    }
    //==================app生命周期end==================

    public void setInPageLoad(boolean inPageLoad) {
        this.inPageLoad = inPageLoad;
    }

    public boolean isInPageLoad() {
        return inPageLoad;
    }

    //==================页面指标start===================
    public void setOpenPage(String pageUrl, long openPage) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // A later call for the same URL overwrites the earlier value.
        getOrCreateMetrics(pageUrl).put("openPage", openPage + "");
    }

    public long getOpenPageTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        // Reading through getOrCreateMetrics leaves an empty map for a URL that had none, until
        // removeMetrics drops it.
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("openPage"));
    }

    public void setServiceOpenPage(String pageUrl, long serviceOpenPage) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("serviceOpenPage", serviceOpenPage + "");
    }

    public long getServiceOpenPageTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("serviceOpenPage"));
    }

    public void setRunJs(String pageUrl, long runJs) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("runJs", runJs + "");
    }

    public long getRunJsTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("runJs"));
    }

    public void setPageCreate(String pageUrl, long pageCreate) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("pageCreate", pageCreate + "");
    }

    public long getPageCreateTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("pageCreate"));
    }

    public void setPageStart(String pageUrl, long pageStart) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("pageStart", pageStart + "");
    }

    public long getPageStartTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("pageStart"));
    }

    public void setFirstRender(String pageUrl, long firstRender) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("firstRender", firstRender + "");
    }

    public long getFirstRenderTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("firstRender"));
    }

    public void setFullEvent(String pageUrl, long fullEvent) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("fullEvent", fullEvent + "");
    }

    public long getFullEventTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("fullEvent"));
    }

    public void setReady(String pageUrl, long ready) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("ready", ready + "");
    }

    public long getReadyTime(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return -1;
        }
        return parseTimestamp(getOrCreateMetrics(pageUrl).get("ready"));
    }

    public void setAjxElementShow(String pageUrl, String ajxElementShow) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        getOrCreateMetrics(pageUrl).put("ajxElementShow", ajxElementShow);
    }

    public String getAjxElementShow(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        // Returns null when the page has no ajxElementShow entry, unlike the empty-URL case, which
        // gives "".
        return getOrCreateMetrics(pageUrl).get("ajxElementShow");
    }
    //==================页面指标end===================

    public final synchronized Map<String, String> getOrCreateMetrics(String pageUrl) {
        Map<String, String> metrics = pageMetrics.get(pageUrl);
        if (metrics == null) {
            metrics = new ConcurrentHashMap<>();
            pageMetrics.put(pageUrl, metrics);
        }
        return metrics;
    }

    /**
     * Returns -1 for null, empty or non-numeric text and logs the parse error in the last case;
     * "abc" gives -1 and "1500" gives 1500.
     */
    public final long parseTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return -1;
        }
        try {
            return Long.parseLong(timestamp);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
        return -1;
    }

    public void finishPage(String pageUrl) {
        // An empty URL skips both reports and leaves the load and skip flags unchanged.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // The app-init report runs before the page-render report, which removes this page's
        // metrics when it finishes.
        reportAppInit(pageUrl);
        reportPageRender(pageUrl);
    }

    public final void reportPageRender(String pageUrl) {
        // The base time prefers the service open time, then the plain open time, which is -1 when
        // unset and so skips the report.
        long pageStart = (getServiceOpenPageTime(pageUrl) > 0) ? getServiceOpenPageTime(pageUrl) : getOpenPageTime(pageUrl);
        if (isInPageLoad() || isSkipRecording()) {
            // 页面跳转中或跳过统计时不上报
        } else if (pageStart > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageUrl", pageUrl);
                jsonObject.put("platform", Build.MODEL);
                jsonObject.put("appType", getAppType());

                JSONObject timeRecord = new JSONObject();
                // op is the absolute base time, while the other fields are offsets from it; base
                // 5000 and firstRender 5600 give fd 600.
                timeRecord.put("op", pageStart);
                timeRecord.put("pc", getPageCreateTime(pageUrl) > 0 ? (getPageCreateTime(pageUrl) - pageStart) : -1);
                timeRecord.put("ps", getPageStartTime(pageUrl) > 0 ? (getPageStartTime(pageUrl) - pageStart) : -1);
                timeRecord.put("rn", getRunJsTime(pageUrl) > 0 ? (getRunJsTime(pageUrl) - pageStart) : -1);
                timeRecord.put("rdj", getReadyTime(pageUrl) > 0 ? (getReadyTime(pageUrl) - pageStart) : -1);
                timeRecord.put("fe", getFullEventTime(pageUrl) > 0 ? (getFullEventTime(pageUrl) - pageStart) : -1);
                timeRecord.put("fd", getFirstRenderTime(pageUrl) > 0 ? (getFirstRenderTime(pageUrl) - pageStart) : -1);

                jsonObject.put("timeRecord", timeRecord);
                // The JSON is built even without a first frame, but it is sent only when
                // firstRender is positive.
                if (getFirstRenderTime(pageUrl) > 0) {
                    EventReporter.report("native", "analyse_data", jsonObject.toString());
                }
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }
        }
        // Reached on every path, including skips and JSON errors, so each finished page clears
        // both flags and drops its metrics.
        setInPageLoad(false);
        setSkipRecording(false);
        removeMetrics(pageUrl);
    }

    public void removeMetrics(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // Removing a URL that has no map does nothing.
        pageMetrics.remove(pageUrl);
    }
}
