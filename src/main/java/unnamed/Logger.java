/*
 * Debug-only logging to Android's log that tags each line with the caller's file name and prefixes
 * the caller's method and line number. The three level methods and logThrowable do nothing unless
 * debugEnabled is set. When it is set, the stack trace of a Throwable created inside the logging
 * method is read, so element 1 is that method's caller. Messages go through String.format only
 * when arguments are passed.
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static boolean debugEnabled;

    public static class CallerInfo {
        public int lineNumber;
        public String methodName;
        public String fileName;
    }

    public static CallerInfo captureCallerInfo(StackTraceElement[] elements) {
        CallerInfo callerInfo = new CallerInfo();
        // Element 0 is the logging method itself; with fewer than two elements the fields stay
        // null and 0.
        if (elements.length > 1) {
            callerInfo.fileName = elements[1].getFileName();
            // Strips the ".java" suffix, so "Loader.java" becomes the tag "Loader".
            if (callerInfo.fileName.endsWith(".java")) {
                callerInfo.fileName = callerInfo.fileName.substring(0, callerInfo.fileName.length() - 5);
            }
            callerInfo.methodName = elements[1].getMethodName();
            callerInfo.lineNumber = elements[1].getLineNumber();
        }
        return callerInfo;
    }

    public static void logInfo(String message, Object... objects) {
        if (debugEnabled) {
            CallerInfo callerInfo = captureCallerInfo(new Throwable().getStackTrace());
            Log.i(callerInfo.fileName, buildMessage(callerInfo, message, objects));
        }
    }

    public static void logDebug(String message, Object... objects) {
        if (debugEnabled) {
            CallerInfo callerInfo = captureCallerInfo(new Throwable().getStackTrace());
            Log.d(callerInfo.fileName, buildMessage(callerInfo, message, objects));
        }
    }

    public static void logError(String message, Object... objects) {
        if (debugEnabled) {
            CallerInfo callerInfo = captureCallerInfo(new Throwable().getStackTrace());
            Log.e(callerInfo.fileName, buildMessage(callerInfo, message, objects));
        }
    }

    public static String buildMessage(CallerInfo callerInfo, String message, Object... objects) {
        return "[" + callerInfo.methodName + "():" + callerInfo.lineNumber + "]" + formatMessage(message, objects);
    }

    public static String formatMessage(String message, Object... objects) {
        // Without arguments the message is returned as is, so a lone % in it is not parsed.
        if (objects.length == 0) {
            return message;
        }
        return String.format(message, objects);
    }

    public static void logThrowable(Throwable throwable) {
        if (debugEnabled) {
            // Here element 1 is the frame below where the throwable was created, not necessarily
            // the caller of this method.
            Log.e(captureCallerInfo(throwable.getStackTrace()).fileName, throwable.toString(), throwable);
        }
    }
}
