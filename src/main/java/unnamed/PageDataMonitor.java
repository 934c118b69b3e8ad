package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//复兴数据监控
public class PageDataMonitor {

    public static boolean coldBootReported;

    /**
     * 冷启动
     */
    public static void reportColdBoot(long fd) {
        //fd 首帧渲染时间
        if (fd > 0 && !coldBootReported) {
            // The flag is set before the top-page check, so a first call made while another page
            // type is on top still blocks every later cold-boot report.
            coldBootReported = true;
            if (TaskManager.getTopPage() instanceof Ajx3Page) {
                long ast = LaunchTimeRecorder.getInstance().getLaunchStartTime();
                long as = LaunchTimeRecorder.getInstance().getAppStartEndTime();
                try {
                    // Example: ast 1000, as 1300 and fd 2500 give the event fields as 300 and fd
                    // 1500.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ast", ast);           // 开始启动时间
                    jsonObject.put("as", as - ast);       // appStart，native业务启动完成的时间
                    jsonObject.put("fd", fd - ast);		  // 第一帧渲染时长
                    EventReporter.reportEvent("native", "clodBootData", "cold_boot_data", jsonObject.toString()); // 冷启动监控复兴
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
    }

    public static void reportPageData(String url, Object data, int pageId) {
        String pagePath = getPagePath(url);
        if (TextUtils.isEmpty(pagePath)) {
            return;
        }
        String name = pageId == 1 ? "pageData" : "backPageData";
        // String.valueOf turns a null data into "null", which the next check treats like an empty
        // value.
        String strValue = String.valueOf(data);
        if ("null".equals(strValue) || "".equals(strValue)) {
            // 没有携带参数的不上报
            return;
        }
        // The size is measured in bytes of the default charset (UTF-8 on Android), so a non-ASCII
        // character counts for more than one byte.
        int length = strValue.getBytes().length;
        PageDataConfig pageDataConfig = ComponentRegistry.getService(PageDataConfig.class);
        int paramsSize = pageDataConfig.getConfig().pageDataMonitor.paramsSizeKb;
        // A paramsSizeKb of 0 or less selects the 200 KB default. A setting of 50 gives 51200
        // bytes: a 60000-byte payload is then reported, while a 51199-byte payload is not.
        int standard = paramsSize > 0 ? paramsSize * 1024 : 200 * 1024; // 默认超过 200KB 上报，单位 Byte
        if (length < standard) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // 携带参数的 param 长度（根据实际携带的数据来计算）           参数
            jsonObject.put("paramsSize", length);
            // 入口路由                                          url
            jsonObject.put("pagePath", pagePath);
            EventReporter.reportEvent("native", name, "page_data_monitor", jsonObject.toString()); // 页面数据监控复兴
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * url中获取path路径
     */
    public static String getPagePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("path://")) {
            return url;
        }
        Storage storage = ComponentRegistry.getService(Storage.class);
        // The stored scheme is an extra prefix to match; it is ignored when it is empty.
        String scheme = storage.get(CacheType.save_mult_cp.toString()).getString("scheme", "");
        ComponentDispatcherService dispatcherService = ComponentRegistry.getService(ComponentDispatcherService.class);
        // 匹配 scheme 时解析 path
        if (url.startsWith(dispatcherService.getApp().getConfig().getValue("appScheme"))
                || (!TextUtils.isEmpty(scheme) && url.startsWith(scheme))) {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // Only the "path" query parameter is used, so a matching URL without it yields "".
            if (queryParameterNames != null && !queryParameterNames.isEmpty() && queryParameterNames.contains("path")) {
                return uri.getQueryParameter("path");
            }
        }
        return "";
    }

}
