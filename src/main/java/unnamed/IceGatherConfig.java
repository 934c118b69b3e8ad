/*
 * Holds gather settings in static fields that start with defaults and are overwritten by
 * parseConfig from the "ice_gather" object of a JSON document. parseConfig reads a required name,
 * id and version, then optional numeric and boolean settings, an optional strategy and an optional
 * upload tunnel. It then rebuilds the collectors list through parseCollectors, which turns each
 * "col" entry into a CollectorConfig subclass chosen by its type. parseTunnel builds a
 * TunnelConfig and is used both for "apsUpTunnel" and for type 7 collector entries. The fields are
 * plain statics with no locking; only collectors is a copy-on-write list.
 */
package unnamed;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IceGatherConfig {

    //--------------以下为默认配置----------------

    /**
     * 配置文件名
     */
    public static String configName = "";

    /**
     * 配置文件标识
     */
    public static int configId = 190000;

    /**
     * 配置文件版本
     */
    public static String configVersion = "";

    /**
     * 批量上传个数
     */
    public static int uploadCount = 5;

    /**
     * 是否启用低功耗策略
     */
    public static boolean batteryEnabled = false;

    public static int defaultCapacity = 65;

    /**
     * 策略配置
     */
    public static StrategyConfig strategy = null;

    /**
     * 低速上限
     */
    public static int lowSpeedHigh = 0;

    /**
     * 低速下限
     */
    public static int lowSpeedLow = 0;

    /**
     * 低速距离阈值
     */
    public static int distanceLimit = 0;

    /**
     * 低速时间阈值
     */
    public static int lowTimeout = 0;

    /**
     * aps上传通道
     */
    public static CollectorConfig apsUploadTunnel = null;


    /**
     * 采集间隔
     */
    public static int intervalMs = -1;

    public static String cacheTag = "";

    public static String extraConfig = null;

    /**
     * 冷却时间
     */
    public static int cooldownSeconds = 180;

    /**
     * 数据采集列表
     */
    public static List<CollectorConfig> collectors = new CopyOnWriteArrayList<>();

    /**
     * The key follows whatever configName the last parse assigned, including a parse that failed
     * after the name was read.
     */
    public static String getStorageKey() {
        return "ice_gather_" + configName;
    }

    /**
     * Returns false when "ice_gather" is absent or any step throws. Fields assigned before the
     * exception keep their new values, so a failed parse can leave a mix of old and new settings.
     */
    public static boolean parseConfig(JSONObject configs) {
        try {
            if (!configs.has("ice_gather")) {
                return false; // 不合法直接返回
            }
            JSONObject ice_gather = configs.optJSONObject("ice_gather");
            // getString and getInt throw when name, id or ver is missing, which leads to the catch
            // and a false result. If "ice_gather" is present but not an object, optJSONObject
            // gives null and this line throws a NullPointerException, which the same catch
            // handles.
            configName = ice_gather.getString("name");
            configId = ice_gather.getInt("id");
            configVersion = ice_gather.getString("ver");
            // Unlike the settings below, which fall back to their current values, battery falls
            // back to false, so an absent key resets it.
            batteryEnabled = ice_gather.optBoolean("battery", false);
            cooldownSeconds = ice_gather.optInt("cd", cooldownSeconds);
            intervalMs = ice_gather.optInt("interval", intervalMs);
            lowSpeedHigh = ice_gather.optInt("lspeedH", lowSpeedHigh);
            lowSpeedLow = ice_gather.optInt("lspeedL", lowSpeedLow);
            distanceLimit = ice_gather.optInt("ldis", distanceLimit);
            lowTimeout = ice_gather.optInt("ltime", lowTimeout);
            uploadCount = ice_gather.optInt("uploads", uploadCount);

            final JSONObject strategyConfig = ice_gather.optJSONObject("stgy");
            // strategy and apsUploadTunnel are replaced only when their keys are present, so an
            // absent key keeps the value from an earlier parse.
            if (strategyConfig != null) {
                strategy = new StrategyConfig(strategyConfig);
            }

            final JSONObject apsUploadTunnelConfig = ice_gather.optJSONObject("apsUpTunnel");
            if (apsUploadTunnelConfig != null) {
                apsUploadTunnel = parseTunnel(apsUploadTunnelConfig);
            }

            // The tunnel is parsed before this point because parseCollectors reads apsUploadTunnel
            // to decide whether type 7 entries become collectors.
            collectors.clear();
            collectors.addAll(parseCollectors(ice_gather));
        } catch (Exception e) {
            ALLog.e("ice_gather", "云控配置异常:" + e.getMessage() + "," + (configs != null ? configs.toString() : "null"));
            return false;
        }
        return true;
    }

    /**
     * Never throws: the catch sits outside the loop, so the entries parsed before an error are
     * returned. For example, if the third of five entries is type 8 without "sensor", only the
     * first two are returned, and parseConfig still reports success.
     */
    public static List<CollectorConfig> parseCollectors(JSONObject ice_gather) {
        List<CollectorConfig> collectors = new ArrayList<>();
        try {
            JSONArray cols = ice_gather.optJSONArray("col");
            if (cols != null) {
                for (int i = 0; i < cols.length(); i++) {
                    JSONObject col = cols.getJSONObject(i);
                    CollectorConfig collector = null;
                    // An absent type reads as 0 and falls to the plain CollectorConfig branch;
                    // size defaults to 20 and signal to 0.
                    int type = col.optInt("type");
                    int size = col.optInt("size", 20);
                    int signal = col.optInt("signal", 0);

                    if (type == 8) {
                        SensorGroupConfig sensorGroupConfig = new SensorGroupConfig();
                        collector = sensorGroupConfig;
                        JSONArray sensors = col.getJSONArray("sensor");
                        for (int j = 0; j < sensors.length(); j++) {
                            JSONObject s = sensors.getJSONObject(j);
                            SensorConfig sensor = new SensorConfig();
                            sensor.type = s.optInt("type");
                            sensor.frequency = s.optInt("frequecy");
                            if (sensor.frequency != 0) {
                                // Integer division: a value of 50 gives 20000 and 3 gives 333333,
                                // while 0 is left as 0 so that no division by zero occurs.
                                sensor.frequency = 1000000 / sensor.frequency;
                            }
                            sensor.event = s.optInt("event");
                            sensor.cache = s.optBoolean("cache");
                            sensorGroupConfig.sensors.add(sensor);
                        }
                    } else if (type == 4) {
                        NmeaConfig nmeaConfig = new NmeaConfig();
                        collector = nmeaConfig;
                        // Each type-specific opt call falls back to the field's initial value in
                        // the newly created object.
                        nmeaConfig.nmea = col.optString("nmea", nmeaConfig.nmea);
                    } else if (type == 16) {
                        DistanceConfig distanceConfig = new DistanceConfig();
                        collector = distanceConfig;
                        distanceConfig.distance = col.optInt("distance", distanceConfig.distance);
                    } else if (type == 9) {
                        collector = new DefaultCollectorConfig();
                    } else if (type == 7) {
                        // Becomes a tunnel config only when no apsUpTunnel was parsed; otherwise the
                        // entry is skipped and parsing goes on with the next one.
                        if (apsUploadTunnel == null) {
                            collector = parseTunnel(col);
                        } else {
                            continue;
                        }
                    } else if (type == 13 || type == 12) {
                        PassiveConfig passiveConfig = new PassiveConfig();
                        collector = passiveConfig;
                        passiveConfig.passive = col.optBoolean("passive", passiveConfig.passive);
                    } else {
                        collector = new CollectorConfig();
                    }

                    // These fields are set after the branch, so every added entry, including a
                    // tunnel built by parseTunnel, carries the entry's type, size and signal.
                    collector.type = type;
                    collector.size = size;
                    collector.signal = signal;
                    collectors.add(collector);
                }
            }
        } catch (Exception e) {
            ALLog.e("ice_gather", "云控配置异常:" + e.getMessage() + "," + (ice_gather != null ? ice_gather.toString() : "null"));
        }
        return collectors;
    }

    /**
     * Each string setting replaces the default only when it is present and non-empty; interval
     * keeps the default when it is absent or not numeric.
     */
    public static CollectorConfig parseTunnel(JSONObject s) {
        TunnelConfig tunnelConfig = new TunnelConfig();
        String ver = s.optString("ver", tunnelConfig.version);
        if (!TextUtils.isEmpty(ver)) {
            tunnelConfig.version = ver;
        }
        String src = s.optString("src", tunnelConfig.source);
        if (!TextUtils.isEmpty(src)) {
            tunnelConfig.source = src;
        }
        String license = s.optString("license", tunnelConfig.license);
        if (!TextUtils.isEmpty(license)) {
            tunnelConfig.license = license;
        }
        tunnelConfig.interval = s.optInt("interval", tunnelConfig.interval);
        return tunnelConfig;
    }
}
