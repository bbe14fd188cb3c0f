package com.brilavik.sdk.thermalprinter.util;

import android.util.Log;

/**
 * LogCatクラス
 *
 * LogCatのログ出力を行う
 *
 */
public class LogCatUtil {
    /** DEBUGフラグ */
    // Enables log output.
    public static final boolean LOGCAT_OUTPUT = false;
    // Enables output of DEBUG level logs.
    public static final boolean DEBUG_OUTPUT = false;

    /**
     * ログ出力する
     *
     * @param logLevel  ログレベル
     * @param tag       タグ
     * @param methodKind  メソッド種別
     * @param message   メッセージ
     *
     */
    private static void output(int logLevel, String tag, String message, int methodKind, String debugMessage) {
        // LOGCAT_OUTPUT is a constant false, so every call returns here before any string is
        // built.
        if (!LOGCAT_OUTPUT) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append('[');
        // START and END print a fixed word and ignore message, e.g. "[Start]". Any other kind
        // prints message inside the brackets, or "[]" when it is null.
        switch (methodKind) {
        case METHOD_KIND_START:
            builder.append(LOG_METHOD_START_MSG);
            break;
        case METHOD_KIND_END:
            builder.append(LOG_METHOD_END_MSG);
            break;
        default:
            if (message != null) {
                // null以外のメッセージは[]内に出力する
                builder.append(message);
            }
            break;
        }
        builder.append(']');

        // Any debug text goes after the closing bracket.
        if (debugMessage != null) {
            builder.append(debugMessage);
        }


        // Only levels 0, 2 and 3 are logged. DEBUG is written through Log.i and only when
        // DEBUG_OUTPUT is also true.
        switch (logLevel) {
        case LOG_LEVEL_ERROR:
            // The Android tag is always LOG_TAG. The caller's tag goes into the message text after
            // LOG_TAG.
            Log.e(LOG_TAG,LOG_TAG + " " + tag + "			" +  builder.toString());
            break;
        case LOG_LEVEL_INFO:
            Log.i(LOG_TAG,LOG_TAG + " " + tag + "			" +  builder.toString());
            break;
        case LOG_LEVEL_DEBUG:
            if (DEBUG_OUTPUT) {
                Log.i(LOG_TAG,LOG_TAG + " " + tag + "			" +  builder.toString());
            }
            break;
        default:
            break;
        }
    }
    /* ---------------------------------------------------------------*/
    /** メソッド種別 */
    public static final int METHOD_KIND_START = 0;
    /** メソッド種別 */
    public static final int METHOD_KIND_END = 1;
    /** メソッド種別 */
    public static final int METHOD_KIND_MSG = 2;


    /* 以下、ログ出力用の定数----------------------------------------*/
    /** ログ出力タグ */
    private static final String LOG_TAG = "Thermalprinter";
    /** メソッド種別開始のメッセージ */
    private static final String LOG_METHOD_START_MSG = "Start";
    /** メソッド種別終了のメッセージ */
    private static final String LOG_METHOD_END_MSG = "End";
    /** ログレベル */
    private static final int LOG_LEVEL_ERROR = 0;
    /** ログレベル */
    private static final int LOG_LEVEL_INFO = 2;
    /** ログレベル */
    private static final int LOG_LEVEL_DEBUG = 3;
    /* ---------------------------------------------------------------*/
    /**
     * ログを出力する
     * @param tag       タグ
     * @param message   メッセージ
     * @param methodKind  メソッド種別
     *
     */
    public static void error(String tag, String message, int methodKind) {
        error(tag, message, methodKind, null);
    }

    /**
     * ログを出力する
     * @param tag       タグ
     * @param message   メッセージ
     * @param methodKind  メソッド種別
     *
     */
    public static void error(String tag, String message, int methodKind, String debugMessage) {

        // null is passed instead of debugMessage, so error output never carries debug text.
        output(LOG_LEVEL_ERROR, tag, message, methodKind, null);
    }

    /**
     * ログを出力する
     * @param tag       タグ
     * @param message   メッセージ
     * @param methodKind  メソッド種別
     *
     */
    public static void info(String tag, String message, int methodKind) {
        info(tag, message, methodKind, null);
    }

    /**
     * ログを出力する
     * @param tag       タグ
     * @param message   メッセージ
     * @param methodKind  メソッド種別
     *
     */
    public static void info(String tag, String message, int methodKind, String debugMessage) {

        // As with error, debugMessage is not forwarded here.
        output(LOG_LEVEL_INFO, tag, message, methodKind, null);
    }

    /**
     * ログを出力する(DEBUG用)
     * @param tag       タグ
     * @param message   メッセージ
     *
     */
    public static void debug(String tag, String message, int methodKind) {
        debug(tag, message, methodKind, null);
    }

    /**
     * ログを出力する(DEBUG用)
     * @param tag       タグ
     * @param message   メッセージ
     *
     */
    public static void debug(String tag, String message, int methodKind, String debugMessage) {

        // Only debug forwards debugMessage to the output.
        output(LOG_LEVEL_DEBUG, tag, message, methodKind, debugMessage);
    }

}
