/*
 * Bridges a map view and JavaScript: JS code registers callbacks by event name, bindMap installs
 * map listeners that turn taps, clicks, marker clicks and camera movement into JSON strings
 * holding an eventName and a params object, and each such event is passed to every callback
 * registered under its name. Most other public methods forward JS requests to one EngineProxy. One
 * shared instance is reached through getInstance, so the callback table and camera state are
 * common to every caller. Camera handling is stateful: onCameraChange records a baseline in
 * lastCamera and may emit a gesture-start event, then onCameraChangeFinish compares the final
 * position with that baseline to choose gesture, animation, motion and level events and resets it.
 * bindMap must run before any method that reads map, because that field stays null until then.
 */
package unnamed;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript-facing map bridge.
 */
public class JsMapBridge {
    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call, so no bridge or EngineProxy exists before then.
     */
    public static class SingletonHolder {
        public static final JsMapBridge INSTANCE = new JsMapBridge();

        public static JsMapBridge getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Dereferences the wrapper directly, so calling this before bindMap has stored a wrapper
     * fails.
     */
    public AMap getMap() {
        return map.getMap();
    }

    /**
     * Every caller gets the same bridge, so callbacks registered by one caller fire for events
     * that another caller's map produces.
     */
    public static JsMapBridge getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A null wrapper is ignored and the previous binding kept. Each listener reads fields through
     * JsMapBridge.this at event time, so it sees state changed after binding. The method ends by
     * seeding the last reported camera, so the first finished movement is compared against the
     * real start position rather than zeros.
     */
    public void bindMap(AMapWrapper map) {
        if (null == map) {
            return;
        }

        this.map = map;

        // Only single tap, long press and fling do any work; the other gesture callbacks are
        // empty.
        map.setGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float x, float y) {
            }

            @Override
            public void onUp(float x, float y) {
            }

            @Override
            public void onSingleTap(float x, float y) {
                // The map's single tap is published under the JS name onSingleTapUp. A new JSON
                // string is built for each callback, and it carries no handle because
                // buildTouchEventJson passes null.
                List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onSingleTapUp");
                if (null != callbacks) {
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(buildTouchEventJson(x, y, "onSingleTapUp"));
                    }
                }
            }

            @Override
            public void onDoubleTap(float x, float y) {
            }

            @Override
            public void onScroll(float x, float y) {
            }

            @Override
            public void onLongPress(float x, float y) {
                List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onLongPress");
                if (null != callbacks) {
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(buildTouchEventJson(x, y, "onLongPress"));
                    }
                }
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                // Read only by onCameraChangeFinish, where it selects animation type 2 instead of
                // 1 for a movement without zoom. It is cleared there after a busy finish or once a
                // baseline has been processed.
                JsMapBridge.this.flinging = true;
            }

            @Override
            public void onMapStable() {
            }
        });

        map.setMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch clears the engine's busy flag. Both the gesture-start test in
                // onCameraChange and the early return in onCameraChangeFinish check that flag, so
                // movements after a touch are reported as gestures.
                JsMapBridge.this.engine.setBusy(false);
            }
        });

        map.setMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                JSONObject paramsObject = new JSONObject();
                JSONObject object = new JSONObject();

                try {
                    object.put("eventName", "onMapClick");

                    // A null position is reported as lon 0 and lat 0 rather than skipped, so
                    // callbacks still fire.
                    paramsObject.put("lon", latLng != null ? latLng.longitude : 0);
                    paramsObject.put("lat", latLng != null ? latLng.latitude : 0);

                    object.put("params", paramsObject);

                    // The callback loop sits inside the try, so a JSONException from any put above
                    // stops dispatch and is swallowed without a log.
                    List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onMapClick");
                    if (null != callbacks) {
                        for (JsFunctionCallback callback : callbacks) {
                            callback.callback(object.toString());
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });

        map.setPoiClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                /*
                 * Gather POI data and bridge click to JS.
                 */
                JSONObject paramsObject = new JSONObject();
                JSONObject object = new JSONObject();

                try {
                    // A null poi, or a poi without a coordinate, yields an empty name and id and 0
                    // for both lon and lat.
                    object.put("eventName", "onPoiClick");
                    paramsObject.put("name", poi != null ? poi.getName() : "");
                    paramsObject.put("id", poi != null ? poi.getPoiId() : "");
                    paramsObject.put("lon", poi != null && poi.getCoordinate() != null ? poi.getCoordinate().longitude : 0);
                    paramsObject.put("lat", poi != null && poi.getCoordinate() != null ? poi.getCoordinate().latitude : 0);
                    object.put("params", paramsObject);

                    List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onPoiClick");
                    if (null != callbacks) {
                        for (JsFunctionCallback callback : callbacks) {
                            callback.callback(object.toString());
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });

        map.setMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onMarkerClick(Marker marker) {
                String handle = null;
                // If the marker's object is not a Map or has no handle, handle stays null and the
                // payload omits the "handle" key.
                if (marker.getObject() instanceof Map<?, ?>) {
                    Map<String, Object> objectMap = (Map<String, Object>) marker.getObject();
                    // Any non-null value is turned into text, so an Integer 42 becomes "42". An
                    // empty string is later dropped by buildPointEventJson, just like null.
                    handle = objectMap.get("handle") == null ? null : String.valueOf(objectMap.get("handle"));
                }

                /*
                 * Convert marker position to screen coordinates for bridge.
                 */
                Point screenPoint = JsMapBridge.this.map.getProjection().toScreenLocation(marker.getPosition());

                // The payload carries the marker's screen position, converted by the map's
                // projection at click time, not its latitude and longitude.
                List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onPointOverlayClick");
                if (null != callbacks) {
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(buildPointEventJson(screenPoint.x, screenPoint.y, "onPointOverlayClick", handle));
                    }
                }
                // Returns true even when no callback is registered, telling the map that the click
                // was handled.
                return true;
            }
        });

        map.setCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // The first change of a movement only stores the baseline. lastCamera goes back to
                // null at a finish, so the next movement starts a new baseline.
                if (JsMapBridge.this.lastCamera == null) {
                    JsMapBridge.this.lastCamera = position;
                } else {
                    /*
                     * Detect zoom/bearing/tilt change and sync center.
                     */
                    if (JsMapBridge.this.lastCamera.zoom != position.zoom || JsMapBridge.this.lastCamera.bearing != position.bearing ||
                            JsMapBridge.this.lastCamera.tilt != position.tilt) {
                        // The baseline is not updated during a movement, so once zoom, bearing or
                        // tilt differs from it, every later change in the same movement pushes the
                        // center again.
                        JsMapBridge.this.moveCenter(position.target);
                    }

                    /*
                     * First non-busy camera change triggers gesture start.
                     */
                    if (!JsMapBridge.this.animating && !JsMapBridge.this.engine.isBusy() && !JsMapBridge.this.lastCamera.target.equals(position.target)) {
                        // The animating flag limits the start event to once per movement. It
                        // requires an idle engine and a moved target, and it is sent as gesture
                        // type 3 with state 1. onCameraChangeFinish clears the flag.
                        JsMapBridge.this.animating = true;

                        List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onEngineActionGesture");
                        if (null != callbacks) {
                            for (JsFunctionCallback callback : callbacks) {
                                callback.callback(buildGestureEventJson(3, 1, "onEngineActionGesture"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                /*
                 * Update marker visibility based on level visibility mapping.
                 */
                Map<Integer, LevelVisibility> map = engine.getMapViewLevels();
                // The loop uses only layers the engine has a level mapping for, and it skips any
                // layer that has no overlay view.
                if (null != map) {
                    for (int layerId : map.keySet()) {
                        OverlayView view = JsMapBridge.this.getOverlayView(layerId);
                        if (null != view) {
                            LevelVisibility levelVisibility = map.get(layerId);

                            // The local variable map shadows the field, so the wrapper has to be
                            // reached through JsMapBridge.this. The zoom comes from the map's
                            // current camera, not from the position argument.
                            float curZoom = JsMapBridge.this.map.getCameraPosition().zoom;

                            if (levelVisibility.isVisibleAt(curZoom)) {
                                view.show();
                            } else {
                                view.hide();
                            }
                        }
                    }
                }

                /*
                 * If zoom, bearing or tilt changed since last camera change, forward center to engine.
                 */
                if (JsMapBridge.this.lastCamera != null && (JsMapBridge.this.lastCamera.zoom != position.zoom || JsMapBridge.this.lastCamera.bearing != position.bearing ||
                        JsMapBridge.this.lastCamera.tilt != position.tilt)) {
                    // The same zoom, bearing and tilt test as in onCameraChange pushes the final
                    // center once more, but only when a baseline exists.
                    JsMapBridge.this.moveCenter(position.target);
                }

                // Cleared before the busy check, so even an engine-driven movement leaves the next
                // movement free to send its start event.
                JsMapBridge.this.animating = false;

                // An engine-driven movement clears busy, drops the baseline and the fling flag,
                // and then returns. That return skips the gesture and animation events and also
                // the camera notification below, so lastZoom, lastLat and lastLng keep their older
                // values for the next comparison.
                if (JsMapBridge.this.engine.isBusy()) {
                    JsMapBridge.this.engine.setBusy(false);

                    JsMapBridge.this.lastCamera = null;
                    JsMapBridge.this.flinging = false;

                    return;
                }

                // With no baseline, because no change arrived since the last reset, the gesture
                // and animation events are skipped, but the camera notification below still runs.
                if (JsMapBridge.this.lastCamera != null) {
                    int zoomIn = 0, zoomOut = 0;

                    /*
                     * Determine zoom direction.
                     */
                    if (JsMapBridge.this.lastCamera.zoom < position.zoom) {
                        // zoomIn and zoomOut are 0 or 1 flags, and at most one of them is set.
                        // Equal zoom sets neither.
                        zoomIn = 1;
                    } else if (JsMapBridge.this.lastCamera.zoom > position.zoom) {
                        zoomOut = 1;
                    }

                    /*
                     * Detect translate/rotate/tilt relative to lastCamera.
                     */
                    boolean translate = !JsMapBridge.this.lastCamera.target.equals(position.target);
                    boolean rotate = JsMapBridge.this.lastCamera.bearing != position.bearing;
                    boolean tilt = JsMapBridge.this.lastCamera.tilt != position.tilt;

                    // Priority runs zoom in, zoom out, translate, rotate, tilt. For example, zoom
                    // 15 to 16 with a new bearing gives type 1, and a pure pan gives type 3. If
                    // nothing changed, the type stays 0 and no gesture event is sent.
                    int engineActionGestureType = 0;
                    if (zoomIn != 0) {
                        engineActionGestureType = 1;
                    } else if (zoomOut != 0) {
                        engineActionGestureType = 2;
                    } else if (translate) {
                        engineActionGestureType = 3;
                    } else if (rotate) {
                        engineActionGestureType = 5;
                    } else if (tilt) {
                        engineActionGestureType = 6;
                    }

                    // animation
                    int mapAnimationFinishedType = 0;
                    // A zoom gives 8 with a bearing change and 4 without one. Otherwise a fling
                    // gives 2 and anything else gives 1, so a pan with a fling reports gesture 3
                    // and animation 2.
                    if (zoomOut != 0 || zoomIn != 0) {
                        if (rotate) {
                            mapAnimationFinishedType = 8;
                        } else {
                            mapAnimationFinishedType = 4;
                        }
                    } else if (zoomOut == 0 && zoomIn == 0) {
                        /*
                         * Use fling state to pick the animation type.
                         */
                        if (JsMapBridge.this.flinging) {
                            mapAnimationFinishedType = 2;
                        } else {
                            mapAnimationFinishedType = 1;
                        }
                    }

                    // Every branch above sets a nonzero animation type, so this block runs
                    // whenever a baseline existed.
                    if (engineActionGestureType != 0 || mapAnimationFinishedType != 0) {
                        if (engineActionGestureType != 0) {
                            List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onEngineActionGesture");
                            if (null != callbacks) {
                                for (JsFunctionCallback callback : callbacks) {
                                    // State 3 here pairs with the state 1 sent by the start event
                                    // in onCameraChange.
                                    callback.callback(buildGestureEventJson(engineActionGestureType,
                                            3, "onEngineActionGesture"));
                                }
                            }
                        }

                        // Sent whenever the target moved, whatever the gesture type, so a zoom
                        // that also shifts the center produces gesture 1 and also
                        // onMotionFinished.
                        if (translate) {
                            List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onMotionFinished");
                            if (null != callbacks) {
                                for (JsFunctionCallback callback : callbacks) {
                                    callback.callback(buildMotionEventJsonInternal("onMotionFinished"));
                                }
                            }
                        }

                        if (mapAnimationFinishedType != 0) {
                            List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onMapAnimationFinished");
                            if (null != callbacks) {
                                for (JsFunctionCallback callback : callbacks) {
                                    callback.callback(buildAnimationEventJson(mapAnimationFinishedType, "onMapAnimationFinished"));
                                }
                            }
                        }

                        // Sent for both zoom directions, using the same payload, whose zoomIn
                        // value is fixed.
                        if (zoomOut != 0 || zoomIn != 0) {
                            List<JsFunctionCallback> callbacks = JsMapBridge.this.callbacks.get("onMapLevelChange");
                            if (null != callbacks) {
                                for (JsFunctionCallback callback : callbacks) {
                                    callback.callback(buildZoomInEventJson("onMapLevelChange"));
                                }
                            }
                        }
                    }

                    // Clears the baseline and the fling flag so the next movement is judged on its
                    // own.
                    JsMapBridge.this.lastCamera = null;
                    JsMapBridge.this.flinging = false;
                }

                /*
                 * Forward camera updates to registered JS callbacks.
                 */
                if (Double.compare(JsMapBridge.this.lastLat, position.target.latitude) != 0 ||
                        Double.compare(JsMapBridge.this.lastLng, position.target.longitude) != 0) {
                    // Double.compare also treats NaN as equal to itself and tells 0.0 from -0.0. A
                    // moved target gives type 1 even if the zoom changed too. Only a zoom change
                    // gives type 2, for example (30.0, 120.0, zoom 15) to (30.0, 120.0, zoom 16).
                    // A change of bearing or tilt alone sends nothing.
                    notifyCameraChangeListeners(position, 1);
                } else if (JsMapBridge.this.lastZoom != position.zoom) {
                    notifyCameraChangeListeners(position, 2);
                }

                // Stored only on non-busy finishes, and after the notification, so the next finish
                // compares against this position.
                JsMapBridge.this.lastZoom = position.zoom;
                JsMapBridge.this.lastLat = position.target.latitude;
                JsMapBridge.this.lastLng = position.target.longitude;
            }
        });

        // Seeds the last reported camera so that the first finish reports only a real movement.
        if (null != map.getMap() && null != map.getMap().getCameraPosition()) {
            this.lastZoom = map.getMap().getCameraPosition().zoom;
            this.lastLat = map.getMap().getCameraPosition().target.latitude;
            this.lastLng = map.getMap().getCameraPosition().target.longitude;
        }
    }

    /**
     * The list is created on first use. A callback already present, judged by equals, is not added
     * twice, and dispatch follows registration order.
     */
    public void addCallback(String name, JsFunctionCallback callback) {
        List<JsFunctionCallback> callbacks = this.callbacks.get(name);
        if (null == callbacks) {
            callbacks = new ArrayList<JsFunctionCallback>();
            this.callbacks.put(name, callbacks);
        }

        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * The list is emptied before it is removed, so any reference obtained through getCallbacks
     * also sees it empty.
     */
    public void removeCallbacks(String name) {
        List<JsFunctionCallback> callbacks = this.callbacks.get(name);
        if (null == callbacks) {
            return;
        }

        callbacks.clear();
        this.callbacks.remove(name);
    }

    /**
     * Returns the field itself, so changes a caller makes here alter which callbacks receive
     * events.
     */
    public Map<String, List<JsFunctionCallback>> getCallbacks() {
        return this.callbacks;
    }

    /**
     * This method and the engine methods after it forward unchanged to the EngineProxy. Those that
     * pass map.getMap() need bindMap to have run first.
     */
    public void setSize(int width, int height) {
        this.engine.setSize(width, height);
    }

    public void setEngineRange(int top, int bottom) {
        this.engine.setRange(top, bottom);
    }

    public void setEngineValue(int key, double value) {
        this.engine.setValue(key, value);
    }

    public void setEngineArray(int key, int[] value) {
        this.engine.setArray(key, value);
    }

    public void setEngineColor(int key, int r, int g, int b) {
        this.engine.setColor(key, r, g, b);
    }

    public void setEngineAngle(int key, double value) {
        this.engine.setAngle(key, value);
    }

    public void setEngineScale(int key, double value) {
        this.engine.setScale(key, value);
    }

    public void setEngineFlag(int key) {
        this.engine.setFlag(key);
    }

    public void setEngineIntArray(int key, int[] value) {
        this.engine.setIntArray(key, value);
    }

    public void setEngineCenter(double lat, double lng) {
        this.engine.setCenter(map.getMap(), lat, lng);
    }

    public void setEngineCamera(int key, double la, double lb, int zoomIn, int type) {
        this.engine.setCamera(key, la, lb, zoomIn, type);
    }

    public void setEngineZoom(float zoom) {
        this.engine.setZoom(map.getMap(), zoom);
    }

    public void setEngineMode(int mode) {
        this.engine.setMode(map.getMap(), mode);
    }

    public void resetEngineMode(int key) {
        this.engine.resetMode(key);
    }

    public void setEngineLayer(int layerId, int layerFlag) {
        this.engine.setLayer(layerId, layerFlag);
    }

    public void disableEngineFeature(String flag) {
        this.engine.disableFeature(flag);
    }

    public void removeEngineTarget(String targetId) {
        this.engine.removeTarget(map.getMap(), targetId);
    }

    public void removeEngineItem(int itemId) {
        this.engine.removeItem(itemId);
    }

    public void clearEngineLayer(int layerId) {
        this.engine.clearLayer(layerId);
    }

    public void invokeEngine(String action) {
        this.engine.invoke(map.getMap(), action);
    }

    public void invokeEngineAction(int gestureType, int state, String userData) {
        this.engine.invokeAction(gestureType, state, userData);
    }

    public void dispatchEvent(int gestureType, int state, String userData) {
        this.engine.dispatch(gestureType, state, userData);
    }

    public String getEngineString(String value) {
        return this.engine.getString(value);
    }

    public int getEngineId(String type) {
        return this.engine.getId(map.getMap(), type);
    }

    public int getLayerId(String name) {
        return this.engine.getLayerId(map.getMap(), name);
    }

    public int queryMapInt(String value) {
        return this.engine.queryMapInt(map.getMap(), value);
    }

    public int queryEngineInt(int value) {
        return this.engine.queryInt(value);
    }

    public int queryEngineId(String value) {
        return this.engine.queryId(map.getMap(), value);
    }

    public void resetEngine() {
        this.engine.reset();
    }

    public void setPixelOffset(int x, int y) {
        this.engine.setPixelOffset(x, y);
    }

    public int addEngineOverlay(IAjxContext context, String id, double zIndex, String handle, String type) {
        return this.engine.addOverlay(context, id, zIndex, handle, type);
    }

    public Object[] getEngineValues(int type) {
        return this.engine.getValues(type);
    }

    public double getEngineDouble(int type) {
        return this.engine.getDouble(type);
    }

    public Object[] getEngineMatrix(int type) {
        return this.engine.getMatrix(type);
    }

    public void moveMapTo(double lat, double lng) {
        this.engine.moveTo(map.getMap(), lat, lng);
    }

    public void animateTo(int disableAnimation, double lat, double lng) {
        this.engine.animateTo(disableAnimation, lat, lng);
    }

    public void engineAnimate(int baseTime, double distance, double targetTime, double flag, double type, int center) {
        this.engine.animate(baseTime, distance, targetTime, flag, type, center);
    }

    /**
     * Only this method is synchronized, so the lock keeps out concurrent clearAll calls only. The
     * map binding and the camera fields are left unchanged.
     */
    public synchronized void clearAll() {
        this.callbacks.clear();
        this.engine.clear();
    }

    /**
     * Used by onCameraChangeFinish, which skips layers for which this returns null.
     */
    public OverlayView getOverlayView(int layerId) {
        return engine.getOverlay(layerId);
    }

    public void startEngine() {
        engine.start();
    }

    public void pauseEngine() {
        engine.pause();
    }

    /**
     * Returns null both when no map is bound and when the wrapper has no view holder.
     */
    public View getMapView() {
        if (null == this.map) {
            return null;
        }

        MapViewHolder mapViewHolder = this.map.getMapViewHolder();
        if (mapViewHolder != null) {
            return mapViewHolder.getView();
        }
        return null;
    }

    /**
     * Set by bindMap, and null until the first call with a non-null wrapper.
     */
    public AMapWrapper map;
    /**
     * Camera at the first change of the current movement. It is null between movements and after
     * each finish that reaches a reset.
     */
    public CameraPosition lastCamera;
    /**
     * True from the gesture-start event until the next onCameraChangeFinish.
     */
    public boolean animating;
    /**
     * Created once in the constructor, so every forwarded call reaches the same proxy.
     */
    public EngineProxy engine;
    /**
     * Zoom and target last seen by a non-busy finish, seeded by bindMap. They decide the type
     * passed to notifyCameraChangeListeners.
     */
    public float lastZoom;
    public double lastLat;
    public double lastLng;
    /**
     * Set by a fling, read and cleared by onCameraChangeFinish.
     */
    public boolean flinging;
    /**
     * Event name mapped to the callbacks for that event. Empty lists are removed by
     * removeCallbacks, and all entries by clearAll.
     */
    public Map<String, List<JsFunctionCallback>> callbacks = new HashMap<String, List<JsFunctionCallback>>();

    /**
     * Initialize engine proxy with default state.
     */
    public JsMapBridge() {
        // The zero assignments match Java defaults. The engine proxy exists from construction, so
        // engine calls work before bindMap unless they pass map.getMap().
        this.animating = false;
        this.lastZoom = 0;
        this.lastLat = 0;
        this.lastLng = 0;
        this.engine = new EngineProxy();
    }

    /**
     * Returns a String typed as Object. On a JSONException the error is logged and whatever was
     * built so far is returned. engineId is always 1, and the keys set to -1 are fixed.
     */
    public final Object buildAnimationEventJson(int animationFinishedType, String eventName) {
        JSONObject object = new JSONObject();
        JSONObject inner = new JSONObject();

        try {
            inner.put("engineId", 1);
            inner.put("animaitonId", -1);
            inner.put("animationType", animationFinishedType);
            inner.put("anmChangeContent", -1);

            object.put("params", inner);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            JsonErrorLogger.logError(e);
        }

        return object.toString();
    }

    /**
     * Builds the map level change event payload.
     */
    public final Object buildZoomInEventJson(String eventName) {
        // Both values are fixed, and onCameraChangeFinish uses this payload for zoom in and zoom
        // out alike.
        JSONObject object = new JSONObject();
        JSONObject inner = new JSONObject();

        try {
            inner.put("engineId", 1);
            inner.put("zoomIn", 1);

            object.put("params", inner);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            JsonErrorLogger.logError(e);
        }

        return object.toString();
    }

    /**
     * Builds gesture event payload for map touch interactions.
     */
    public final Object buildGestureEventJson(int engineActionGestureType, int gestureState, String eventName) {
        // hasInertia is always 0, even when the flinging flag is set.
        JSONObject object = new JSONObject();
        JSONObject inner = new JSONObject();

        try {
            inner.put("engineId", 1);

            inner.put("gestureType", engineActionGestureType);
            inner.put("gestureState", gestureState);
            inner.put("hasInertia", 0);

            object.put("params", inner);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            JsonErrorLogger.logError(e);
        }

        return object.toString();
    }

    /**
     * Builds minimal motion-finished payload.
     */
    public final Object buildMotionEventJsonInternal(String eventName) {
        // Carries only the fixed engineId and motion values, with no position.
        JSONObject object = new JSONObject();
        JSONObject inner = new JSONObject();

        try {
            inner.put("engineId", 1);

            inner.put("motion", 1);

            object.put("params", inner);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            JsonErrorLogger.logError(e);
        }

        return object.toString();
    }

    /**
     * Builds touch/long-press payload with screen coordinates.
     */
    public final Object buildTouchEventJson(float x, float y, String eventName) {
        // Passing null means the payload never includes a handle key.
        return buildPointEventJson(x, y, eventName, null);
    }

    /**
     * Builds point-style event payload with optional handle.
     */
    public final Object buildPointEventJson(float x, float y, String eventName, String handle) {
        JSONObject object = new JSONObject();
        JSONObject inner = new JSONObject();

        try {
            inner.put("engineId", 1);

            inner.put("x", x);
            inner.put("y", y);
            // TextUtils.isEmpty treats null and "" alike, so both omit the key.
            if (!TextUtils.isEmpty(handle)) {
                inner.put("handle", handle);
            }

            object.put("params", inner);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            JsonErrorLogger.logError(e);
        }

        return object.toString();
    }

    /**
     * Builds JS-facing camera motion payload.
     */
    public final String buildLevelDragEventJson(String eventName, float zoomIn, double lat, double lon, int type) {
        // The zoomIn parameter receives the camera's zoom level, for example 16.0, not a 0 or 1
        // flag. type is 1 for a moved target and 2 for a zoom-only change. Unlike the other
        // builders, this payload has no engineId.
        JSONObject object = new JSONObject();
        JSONObject inner = new JSONObject();

        try {
            inner.put("zoomIn", zoomIn);
            inner.put("lat", lat);
            inner.put("lon", lon);
            inner.put("type", type);

            object.put("params", inner);
            object.put("eventName", eventName);
        } catch (JSONException e) {
            JsonErrorLogger.logError(e);
        }

        return object.toString();
    }

    public final void moveCenter(LatLng center) {
        this.engine.moveCenter(center);
    }

    /**
     * A null position is ignored. Each callback receives its own freshly built string from the
     * position's zoom and target.
     */
    public final void notifyCameraChangeListeners(CameraPosition cameraPosition, int type) {
        if (null == cameraPosition) {
            return;
        }

        List<JsFunctionCallback> callbacks = this.callbacks.get("onMapLevelAndDragChange");
        if (null != callbacks) {
            for (JsFunctionCallback callback : callbacks) {
                callback.callback(buildLevelDragEventJson("onMapLevelAndDragChange", cameraPosition.zoom,
                        cameraPosition.target.latitude, cameraPosition.target.longitude, type));
            }
        }
    }
}
