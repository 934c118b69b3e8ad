/*
 * Captures 8 kHz mono 16-bit PCM from the microphone with an AudioRecord. On a thread started by
 * start2(), it hands every full 160-sample chunk to the registered PcmConsumer objects. When
 * remote config enables it on Android Q and later, copies of those chunks also pass through
 * pcmQueue to a second thread, which checks each 120 seconds of audio for total silence. The read
 * loop, the silence check, the system recording callback and the main-thread handler all recover
 * through restartRecord() or initAudioRecord(), which rebuild the shared audioRecord, or give up
 * through RecordController.stopAll(). A failed start is saved in preferences so the next
 * successful start can report it, and stop() ends both threads and releases the recorder.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 录制PCM格式的语音数据，并分发给PCM消费者。
 */
public class AmrRecorder implements Runnable {

    public final AudioManager audioManager;
    /**
     * Guarded by its own monitor in addPcmConsumer() and run(), so consumers can be added while
     * the record thread dispatches; null and duplicate consumers are ignored.
     */
    public final List<PcmConsumer> pcmConsumers = new ArrayList<PcmConsumer>();
    public Thread recordThread;
    /**
     * Controls both thread loops: start2() returns early while it is true, and clearing it in
     * stop() lets run() and silentCheckTask finish their current pass and exit.
     */
    public volatile boolean recording;
    /**
     * Consecutive reads that returned neither 160 samples nor one of the two checked error codes;
     * 5000 in a row trigger a restart.
     */
    public int invalidReadCount = 0;

    /**
     * Restarts caused by invalid reads since start2(); every 20th is reported and the 40th stops
     * all recording and ends the record thread.
     */
    public int restartCount = 0;
    /**
     * Retries after a recorder is found stopped right after startRecording(); it sets the growing
     * delay in onRecordingStopped() and is reset by start2() and restartRecord().
     */
    public int silentCount = 0;
    /**
     * These timestamps limit reporting: error codes and invalid reads to once per 15 s each, a bad
     * recording state to once per 60 s.
     */
    public long lastErrorReportTime = 0;
    public long lastReadErrorTime = 0;
    public long lastStateErrorTime = 0;
    /**
     * Set just before each read so checkSlowRead() measures how long that read blocked.
     */
    public long lastReadTime = 0;
    /**
     * Consecutive slow reads in the foreground; two in a row restart the recorder.
     */
    public long slowReadCount = 0;
    // audio
    public volatile AudioRecord audioRecord;
    /**
     * Sized to half the minimum byte buffer, one short per 16-bit sample, and reused by every
     * read.
     */
    public short[] readBuffer;

    /**
     * Consecutive reads returning ERROR_INVALID_OPERATION or ERROR_BAD_VALUE; 1200 in a row
     * trigger a restart.
     */
    public int errorReadCount;

    // silent check使用到
    public boolean usePcmQueue;
    /**
     * Unbounded hand-off from the record thread to silentCheckTask; each element is a separate
     * 160-sample copy.
     */
    public final LinkedBlockingQueue<short[]> pcmQueue = new LinkedBlockingQueue<>();
    public Thread silentCheckThread;

    /**
     * Last device type, client-silenced flag and audio source seen by recordingCallback, added to
     * the silence report; the device type starts as the built-in mic.
     */
    public int audioDeviceType = AudioDeviceInfo.TYPE_BUILTIN_MIC;
    public boolean clientSilenced;
    public int audioSource;
    /**
     * Holds 960000 samples, which is 120 seconds at 8000 samples per second, filled by
     * silentCheckTask; totalSamples counts how many are valid.
     */
    public final short[] pcmBuffer;
    public int totalSamples;

    /**
     * Schedules the delayed reinit attempts on the main thread; stop() clears every pending
     * message on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loaded lazily by getPreferences().
     */
    public KeyValueStore preferences = null;

    /**
     * Longest read, in milliseconds, that checkSlowRead() accepts; start2() takes it from remote
     * config, 1000 by default.
     */
    public long readTimeout = 1000;

    /**
     * Registration status of {@link AudioManager.AudioRecordingCallback}.
     */
    public volatile boolean callbackRegistered;
    /**
     * Exists only on Android Q and later. For each configuration passed in, it overwrites the
     * silence-related fields, so the last configuration in the list wins, and it reports them all
     * in one event; any exception is logged so the callback never throws.
     */
    public AudioManager.AudioRecordingCallback recordingCallback = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? null : new AudioManager.AudioRecordingCallback() {
        @Override
        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
            try {
                StringBuilder msg = new StringBuilder();
                for (final AudioRecordingConfiguration config : configs) {
                    clientSilenced = config.isClientSilenced();
                    audioSource = config.getAudioSource();
                    msg.append("ClientSilent：").append(clientSilenced).append(",ClientAudioSource:").append(config.getClientAudioSource()).append(",AudioSource:").append(audioSource).append(",ClientAudioSessionId:").append(config.getClientAudioSessionId());
                    final AudioDeviceInfo info = config.getAudioDevice();
                    if (info != null) {
                        audioDeviceType = info.getType();
                        msg.append(",AudioDeviceInfo:").append(info.getProductName()).append(",AudioDeviceInfo Type:").append(info.getType());
                    }
                }

                if (audioRecord != null) {
                    msg.append(",AudioSessionId:").append(audioRecord.getAudioSessionId());
                }
                if (audioManager != null) {
                    msg.append(",Mode:").append(audioManager.getMode());
                }

                final Map<String, String> map = new ArrayMap<>();
                map.put("action", "AmrRecorder onRecordingConfigChange");
                map.put("msg", msg.toString());
                ComponentRegistry.get(EventReporter.class).report("audio_silence", map);
            } catch (Exception e) {
                JsonErrorLogger.log(e);
            }
        }
    };

    /**
     * Only looks up the AudioManager and allocates the silence buffer; recording begins in
     * start2().
     */
    public AmrRecorder(AppContext appContext) {
        audioManager = (AudioManager) appContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        pcmBuffer = new short[960000];
    }

    public final KeyValueStore getPreferences() {
        if (null == preferences) {
            preferences = ComponentRegistry.get(Storage.class).get(CacheType.SharedPreferences.toString());
        }
        return preferences;
    }

    /**
     * Resets every failure counter, builds and starts the recorder, then starts the record thread;
     * a call while already recording only reports and returns. The silence thread starts only when
     * isNativeSilentCheckEnabled() is true and the platform is Android Q or later.
     */
    public void start2() {
        final Map<String, String> map = new ArrayMap<>();
        map.put("action", "AmrRecorder.start()");
        map.put("mIsRecording", "" + recording);
        if (recording) {
            map.put("msg", "mIsRecording == true，return");
            ComponentRegistry.get(EventReporter.class).report("audio_record", map);
            return;
        } else {
            ComponentRegistry.get(EventReporter.class).report("audio_record", map);
        }
        invalidReadCount = 0;
        errorReadCount = 0;
        restartCount = 0;
        silentCount = 0;
        recording = true;
        initAudioRecord();
        recordThread = new Thread(this);
        recordThread.start();

        usePcmQueue = isNativeSilentCheckEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        readTimeout = getReadTimeCheck();

        if (usePcmQueue) {
            silentCheckThread = new Thread(silentCheckTask);
            silentCheckThread.start();
        }
    }

    /**
     * The string value of nativeAudio, inside the JSON stored under ajx_cloud_nativeDepend, is
     * parsed again as JSON and readTimeCheck is taken from it; an empty config, missing key or bad
     * JSON all fall back to 1000.
     */
    public int getReadTimeCheck() {
        int readTimeCheck = 1000;
        try {
            final JSONObject top = new JSONObject(ComponentRegistry.get(ConfigService.class).getString("ajx_cloud_nativeDepend", ""));
            final String nativeAudio = top.optString("nativeAudio");
            final JSONObject nativeAudioConfig = new JSONObject(nativeAudio);
            readTimeCheck = nativeAudioConfig.optInt("readTimeCheck", 1000);
        } catch (Exception ignore) {
            // nothing
        }
        return readTimeCheck;
    }

    /**
     * Runs when the recorder is stopped right after starting. While recording, each call raises
     * silentCount and schedules initAudioRecord() on the main thread after silentCount times 2 s:
     * 2 s for the first try, up to 14 s for the seventh; the eighth call stops all recording
     * instead.
     */
    public final void onRecordingStopped() {
        // 录音已被系统停止
        reportInitError("RecordingState AudioRecord.RECORDSTATE_STOPPED :" + recording);
        if (recording) {
            // 尝试重新初始化
            silentCount++;
            final long delay = (silentCount * 2000L);
            if (silentCount < 8) {
                mainHandler.postDelayed(this::reinitAudioRecord, delay);
            } else {
                reportInitError("RecordingState STOP");
                // 重启
                RecordController.getInstance().stopAll();
            }
        }
    }

    /**
     * 停止采集，并停止run线程的循环
     */
    public void stop() {
        if (!recording) {
            return;
        }
        invalidReadCount = 0;
        recording = false;
        // A reinit still pending from onRecordingStopped must not start a new recorder after stop.
        mainHandler.removeCallbacksAndMessages(null);
        // 1. 尽早反注册系统回调，防止后续误回调
        unregisterRecordingCallback();
        // 2. 停止并抛弃录音线程
        if (recordThread != null) {
            // Interrupting wakes silentCheckTask if it is blocked in pcmQueue.take(); with
            // recording already false, both loops end.
            recordThread.interrupt();
            recordThread = null;
        }
        if (silentCheckThread != null) {
            silentCheckThread.interrupt();
            silentCheckThread = null;
        }
        // 3. 停止并释放 AudioRecord 对象
        if (audioRecord != null) {
            // stop() can throw IllegalStateException for a recorder that never started; the
            // recorder is still released afterwards.
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                JsonErrorLogger.log(e);
            }
            audioRecord.release();
            audioRecord = null;
        }

        final Map<String, String> map = new ArrayMap<>();
        map.put("action", "AmrRecorder stop");
        ComponentRegistry.get(EventReporter.class).report("audio_record", map);
    }

    // 静音检测：累积PCM数据，缓冲区满时检测是否静音
    public final Runnable silentCheckTask = new Runnable() {
        // Chunks are appended until the next one no longer fits. Every queued chunk has 160
        // samples and 960000 is a multiple of 160, so the check always sees a full buffer of 6000
        // chunks, and the chunk that did not fit starts the next window at index 0.
        @Override
        public void run() {
            while (recording) {
                try {
                    final short[] pcm = pcmQueue.take();
                    //buffer 足够存放
                    if (960000 - totalSamples >= pcm.length) {
                        // pcm存放
                        System.arraycopy(pcm, 0, pcmBuffer, totalSamples, pcm.length);
                        // 更新总长度
                        totalSamples += pcm.length;
                    } else {
                        checkSilent(pcmBuffer);
                        System.arraycopy(pcm, 0, pcmBuffer, 0, pcm.length);
                        totalSamples = pcm.length;
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag cleared when take() threw.
                    JsonErrorLogger.log(e);
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    JsonErrorLogger.log(e);
                }
            }
        }

        // Averages the absolute sample values and returns 10 * log10(avg + 1), so an all-zero
        // buffer gives exactly 0 and any nonzero sample gives a positive value; an average of 99
        // gives 10 * log10(100) = 20.
        public final double calculateDb(final short[] pcmBuffer) {
            double sum = 0;
            // Each short is one 16-bit sample.
            for (int i = 0; i < pcmBuffer.length; i++) {
                sum += Math.abs(pcmBuffer[i]);
            }
            final double avgPcm = sum / pcmBuffer.length;
            return 10.0 * Math.log10(avgPcm + 1.0);
        }

        // Acts only when the whole window is exactly zero. It reports device, source, mode, mute
        // and Bluetooth SCO state, then restarts unless the app is in the background or in call or
        // VoIP mode; if reading the mode fails, mode stays 0 and the restart is still allowed.
        public final void checkSilent(final short[] buffer) {
            final double soundDb = calculateDb(buffer);
            if (soundDb == 0d) {
                final Map<String, String> map = new ArrayMap<>();
                map.put("action", "AmrRecorder SilentTime");
                map.put("ClientSilent", "" + clientSilenced);
                map.put("AudioDeviceInfoType", "" + audioDeviceType);
                map.put("AppEnterBackground", "" + AppState.isInBackground());
                map.put("AudioSource", "" + audioSource);
                int mode = 0;
                if (audioManager != null) {
                    try {
                        mode = audioManager.getMode();
                        map.put("MicrophoneMute", "" + audioManager.isMicrophoneMute());
                        map.put("Mode", "" + mode);
                        map.put("BluetoothScoOn", "" + audioManager.isBluetoothScoOn());
                    } catch (Exception e) {
                        JsonErrorLogger.log(e);
                    }
                }
                ComponentRegistry.get(EventReporter.class).report("audio_silence", map);
                // 通话或VoIP通信中，禁止重启
                if (!AppState.isInBackground() && mode != AudioManager.MODE_IN_CALL && mode != AudioManager.MODE_IN_COMMUNICATION) {
                    restartRecord("SilentReStart");
                }
            }
        }
    };

    /**
     * Method-reference target for the delayed retry posted by onRecordingStopped().
     */
    private void reinitAudioRecord() {
        initAudioRecord();
    }

    /**
     * Creates a recorder only when none exists, so restartRecord() must null it first to get a
     * fresh one. A recorder stopped right after startRecording() hands over to the retry chain in
     * onRecordingStopped(); on success, a failure saved earlier is reported and cleared. Bad
     * arguments, bad state or a non-positive minimum buffer size stop all recording and save the
     * reason.
     */
    public final void initAudioRecord() {
        // 单通道，一秒8K采样，采用16位linear格式保存语音，缓冲区取最小
        final int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize > 0) {
            // Converts bytes to 16-bit samples: a 1280-byte minimum gives 640 shorts.
            final int bufferSizeInShort = minBufferSize / 2;
            readBuffer = new short[bufferSizeInShort];
            try {
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                }
                registerRecordingCallback();
                audioRecord.startRecording();

                final int recordingState = audioRecord.getRecordingState();
                if (recordingState == AudioRecord.RECORDSTATE_STOPPED) {
                    // 录音状态检查
                    unregisterRecordingCallback();
                    onRecordingStopped();
                    saveNoRecordingInfo("RECORDSTATE_STOPPED");
                } else {
                    reportNoRecordingInfo();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                String detailMessage = e.getMessage();
                if (detailMessage == null) {
                    detailMessage = "null";
                }
                reportInitError(detailMessage);
                // 一旦出现分配失败问题
                RecordController.getInstance().stopAll();
                saveNoRecordingInfo("EXCEPTION");
            }
        } else {
            reportInitError("minBufferSize:" + minBufferSize);
            RecordController.getInstance().stopAll();
            saveNoRecordingInfo("NO_BUFFER_SIZE");
        }
    }

    /**
     * Stores one record as orderId&millis&reason. Nothing is written when the order id is empty or
     * when the saved record already belongs to the same order, so repeated failures for one order
     * keep the first time and reason.
     */
    public final void saveNoRecordingInfo(final String reason) {
        final String oldInfo = RecordController.getInstance().getOrderId();
        final String saveInfo = getPreferences().getString("NoRecodingInfo", "");
        if (!TextUtils.isEmpty(saveInfo)) {
            final String[] array = saveInfo.split("&");
            if (array[0].equals(oldInfo)) {
                // 同样订单只保留一条
                return;
            }
        }
        if (!TextUtils.isEmpty(oldInfo)) {
            final long timeMillis = System.currentTimeMillis();
            getPreferences().putString("NoRecodingInfo", oldInfo + "&" + timeMillis + "&" + reason);
        }
    }

    /**
     * Registers at most once; the flag is set only after registration returns without throwing, so
     * a failed attempt is tried again on the next init.
     */
    public final void registerRecordingCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || callbackRegistered) {
            return;
        }
        try {
            audioRecord.registerAudioRecordingCallback(AsyncTask.THREAD_POOL_EXECUTOR, recordingCallback);
            // If successful, mark callback registration.
            callbackRegistered = true;
        } catch (Exception e) {
            JsonErrorLogger.log(e);
        }
    }

    /**
     * Reports the failure together with whether RECORD_AUDIO is granted and whether the app is in
     * the background.
     */
    public final void reportInitError(final String detailMessage) {
        final Map<String, String> map = new ArrayMap<>();
        map.put("action", "AudioRecord.Init");
        map.put("msg", "初始化异常导致停止录音");
        map.put("detailMessage", detailMessage);
        final PermissionService permission = ComponentRegistry.get(PermissionService.class);
        final boolean hasPermission = permission.hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
        map.put("hasPermission", "" + hasPermission);
        map.put("AppEnterBackground", "" + AppState.isInBackground());
        ComponentRegistry.get(EventReporter.class).report("audio_record", map);
    }

    public void addPcmConsumer(PcmConsumer pcmConsumer) {
        if (pcmConsumer == null) {
            return;
        }
        synchronized (pcmConsumers) {
            if (!pcmConsumers.contains(pcmConsumer)) {
                pcmConsumers.add(pcmConsumer);
            }
        }
    }

    /**
     * Follows the same nested config path as getReadTimeCheck(); only isOpenSilentCheck equal to 1
     * enables the check, and any parse failure disables it.
     */
    public boolean isNativeSilentCheckEnabled() {
        try {
            final JSONObject top = new JSONObject(ComponentRegistry.get(ConfigService.class).getString("ajx_cloud_nativeDepend", ""));
            final String nativeAudio = top.optString("nativeAudio");
            final JSONObject nativeAudioConfig = new JSONObject(nativeAudio);
            return nativeAudioConfig.optInt("isOpenSilentCheck") == 1;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * The call goes through audioRecord, so callers unregister before releasing and nulling it.
     */
    public final void unregisterRecordingCallback() {
        // Unregistration is not necessary if callback was not registered or the Android OS API level is lower than Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !callbackRegistered) {
            return;
        }
        // API level Q and above.
        audioRecord.unregisterAudioRecordingCallback(recordingCallback);
        // If successful, mark callback unregistration.
        callbackRegistered = false;
    }

    /**
     * Reports the record saved by saveNoRecordingInfo() with the current time as end time. The
     * record is removed even when it does not split into exactly three parts, so a malformed value
     * is dropped without a report.
     */
    public final void reportNoRecordingInfo() {
        final String noRecordingInfo = getPreferences().getString("NoRecodingInfo", "");
        if (!TextUtils.isEmpty(noRecordingInfo)) {
            final String[] strings = noRecordingInfo.split("&");
            if (strings.length == 3) {
                final Map<String, String> map = new ArrayMap<>();
                map.put("action", "NoRecodingInfo");
                map.put("orderId", strings[0]);
                map.put("startTime", strings[1]);
                map.put("reason", strings[2]);
                map.put("endTime", "" + System.currentTimeMillis());
                ComponentRegistry.get(EventReporter.class).report("audio_record", map);
            }
            getPreferences().remove("NoRecodingInfo");
        }
    }

    /**
     * Each pass either reports a recorder that is missing or not recording, at most once per 60 s,
     * or reads up to 160 samples and sorts the result into error code, full chunk or short read.
     * Any unexpected exception is reported and the loop goes on.
     */
    @Override
    public void run() {
        final Map<String, String> map = new ArrayMap<>();
        map.put("action", "AmrRecorder Thread run()");
        map.put("pcmConsumerSize", "" + pcmConsumers.size());
        ComponentRegistry.get(EventReporter.class).report("audio_record", map);
        // loop until stopped
        while (recording) {
            try {
                // 录音机未处于录音状态时跳过读取
                if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    // 错误上报做个频率控制
                    if (System.currentTimeMillis() - lastStateErrorTime > 60000L) {
                        lastStateErrorTime = System.currentTimeMillis();
                        final Map<String, String> map2 = new ArrayMap<>();
                        map2.put("action", "AudioRecord.StateError");
                        String state = "error null";
                        if (audioRecord != null) {
                            state = "" + audioRecord.getRecordingState();
                        }
                        map2.put("state", state);
                        ComponentRegistry.get(EventReporter.class).report("audio_record", map2);
                    }
                } else {
                    lastReadTime = System.currentTimeMillis();
                    // 160 samples is 20 ms of audio at 8 kHz.
                    final int read = audioRecord.read(readBuffer, 0, 160);
                    if (read == AudioRecord.ERROR_INVALID_OPERATION || read == AudioRecord.ERROR_BAD_VALUE) {
                        errorReadCount++;
                        // The counter resets on any non-error result and after the restart.
                        if (errorReadCount >= 1200) {
                            if (System.currentTimeMillis() - lastErrorReportTime > 15000L) {
                                lastErrorReportTime = System.currentTimeMillis();
                                reportReInit(read, "error code");
                            }
                            // 重新启动
                            restartRecord("ERROR CODE:" + read);
                            errorReadCount = 0;
                        }
                    } else {
                        errorReadCount = 0;
                        // Only full chunks are delivered and queued; a zero, short or other
                        // negative result counts as invalid.
                        if (read == 160) {
                            invalidReadCount = 0;
                            // check read time
                            checkSlowRead();
                            synchronized (pcmConsumers) {
                                for (PcmConsumer pcmConsumer : pcmConsumers) {
                                    // Consumers get the shared readBuffer, which the next read
                                    // overwrites, so a consumer that keeps the data must copy it.
                                    pcmConsumer.onPcmData(readBuffer, read);
                                }
                            }
                            if (usePcmQueue) {
                                try {
                                    // A copy of the samples read, since the record thread reuses readBuffer.
                                    pcmQueue.put(Arrays.copyOf(readBuffer, read));
                                } catch (InterruptedException e) {
                                    JsonErrorLogger.log(e);
                                    Thread.currentThread().interrupt();
                                }
                            }
                        } else {
                            invalidReadCount++;
                            if (invalidReadCount >= 5000) {
                                if (System.currentTimeMillis() - lastReadErrorTime > 15000L) {
                                    lastReadErrorTime = System.currentTimeMillis();

                                    reportReInit(read, "read != 160");
                                }
                                restartCount++;
                                // 连续出现5000次无效读取则重启录音机；每20次上报一次，第40次停止全部录音
                                if ((restartCount % 20 == 0)) {
                                    reportReInit(read, "try 20, stop + start");
                                }
                                // The 20th restart is reported and still restarts; the 40th is
                                // reported, stops all recording and returns, ending this thread.
                                if (restartCount % 40 == 0) {
                                    reportReInit(read, "try 40, stop ALL");
                                    // 停止全部录音
                                    RecordController.getInstance().stopAll();
                                    return;
                                }
                                restartRecord("read = " + read);
                                invalidReadCount = 0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 吃掉未鉴定的异常信息，防止线程终结
                Map<String, String> exceptionMap = new ArrayMap<>();
                exceptionMap.put("action", "AmrRecorder.run()_Exception");
                exceptionMap.put("exception", e.getMessage());
                ComponentRegistry.get(EventReporter.class).report("audio_record", exceptionMap);
            }
        }
    }

    /**
     * Runs after each full read, so the duration is how long that read blocked. In the foreground,
     * a read longer than readTimeout counts as slow and two in a row restart the recorder; a fast
     * read or background state resets the count. With the default 1000 ms, reads of 1200 ms then
     * 1100 ms cause a restart.
     */
    public final void checkSlowRead() {
        final long duration = (System.currentTimeMillis() - lastReadTime);
        if (AppState.isInBackground() || duration <= readTimeout) {
            slowReadCount = 0;
        } else {
            slowReadCount++;
            // 连续第2次超时时重启
            if (slowReadCount >= 2) {
                slowReadCount = 0;
                restartRecord("read data more than " + duration);
            }
        }
    }

    /**
     * Tags the event with restartCount so each report shows how many invalid-read restarts came
     * before it.
     */
    public final void reportReInit(int read, final String msg) {
        Map<String, String> map = new ArrayMap<>();
        map.put("action", "AudioRecord.reInit");
        map.put("msg", msg);
        map.put("tryCount", "" + restartCount);
        map.put("read", "" + read);
        map.put("AppEnterBackground", "" + AppState.isInBackground());
        ComponentRegistry.get(EventReporter.class).report("audio_record", map);
    }

    /**
     * Called from both the record thread and the silence thread. Teardown errors are only logged,
     * so initAudioRecord() always runs. Resetting silentCount makes a later stopped-state retry
     * chain start again from the 2 s delay.
     */
    public final void restartRecord(String reasonStr) {
        try {
            Map<String, String> restartMap = new ArrayMap<>();
            restartMap.put("action", "AmrRecorder reStartRecord");
            restartMap.put("reason", reasonStr);
            ComponentRegistry.get(EventReporter.class).report("audio_record", restartMap);

            unregisterRecordingCallback();
            // 释放
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        } catch (Exception e) {
            JsonErrorLogger.log(e);
        }
        silentCount = 0;
        initAudioRecord();
    }
}
