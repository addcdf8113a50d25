package com.vivo.mobilead.unified.base;

import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * classes.jar 热更链路日志。
 *
 * <p>记录以下几类日志：
 * <ul>
 *     <li><b>下载被跳过</b>：由内置插件接管时原计划的 URL 与保存路径；</li>
 *     <li><b>下载</b>：下载地址与目标保存文件；</li>
 *     <li><b>使用的 classes.jar</b>：即将加载的 dex 路径，
 *         标注为「热更插件」或「宿主内置 classes.jar（已禁用热更）」；</li>
 *     <li><b>请求响应</b>：HTTP 响应码。</li>
 * </ul>
 *
 * <p>logcat 过滤 {@code VivoHotFix}。
 * 全程 try-catch；日志同时走 logcat 与 {@link Debugger#logger}。
 */
public final class HotFixTrace {

    /**
     * Same tag as HotFixLoader, so one logcat filter shows both.
     */
    private static final String TAG = "VivoHotFix";
    private static final int PRIORITY_INFO = 4; // Log.INFO

    private HotFixTrace() {
    }

    /**
     * 插件下载被跳过（由内置 assets 热更插件接管）时调用。
     * 记录原计划的 URL 与保存路径。
     */
    public static void onDownloadSkip(String url, File plannedSave) {
        try {
            // A null plannedSave is logged as "null".
            out("[热更下载] 已由 assets 内置插件接管，跳过网络下载 URL=" + url
                    + "  原计划保存=" + (plannedSave == null ? null : plannedSave.getAbsolutePath()));
        } catch (Throwable ignored) {
            // no-op
        }
    }

    /**
     * 开始下载远程 classes.jar 插件包时调用。
     *
     * @param url       下载地址
     * @param saveFile  目标保存文件
     */
    public static void onDownload(String url, File saveFile) {
        try {
            String path = null;
            boolean exists = false;
            // -1 marks a null saveFile; File.length() gives 0 for a missing file, so the two stay
            // distinguishable.
            long len = -1;
            if (saveFile != null) {
                path = saveFile.getAbsolutePath();
                exists = saveFile.exists();
                len = saveFile.length();
            }
            out("[热更下载] URL=" + url
                    + "  保存文件=" + path
                    + "  exists=" + exists
                    + "  当前大小=" + len);
        } catch (Throwable ignored) {
            // no-op
        }
    }

    /**
     * 远程插件下载的 HTTP 响应码。
     *
     * @param code HTTP 响应码
     */
    public static void onDownloadCode(int code) {
        try {
            // 206 counts as normal, since a resumed range download answers with partial content.
            boolean ok = (code == HttpURLConnection.HTTP_OK
                    || code == HttpURLConnection.HTTP_PARTIAL);
            out("[热更下载] HTTP响应码=" + code + (ok ? "（正常）" : "（异常）"));
        } catch (Throwable ignored) {
            // no-op
        }
    }

    /**
     * 即将用于加载的 classes.jar / dex 路径。
     *
     * <p>若已启用热更，则判定为「使用热更插件」；
     * 否则为「宿主内置 classes.jar（已禁用热更）」。
     *
     * @param rawDexPath 原始插件 dex 路径
     * @return 实际参与加载的 dex 路径（热更禁用时为 {@code ""}）
     */
    public static String effectiveDexPath(String rawDexPath) {
        // Read once, so the logged and returned values agree even if the flag changes meanwhile.
        boolean enable = Debugger.isHotFixEnable;
        try {
            out("[热更加载] 插件dex路径=" + rawDexPath
                    + "  isHotFixEnable=" + enable
                    + (enable ? "  => 使用热更插件" : "  => 已禁用热更，回退宿主内置classes.jar"));
        } catch (Throwable ignored) {
            // no-op
        }
        // 禁用热更时返回空串，回退宿主内置 classes.jar
        return enable ? rawDexPath : "";
    }

    private static void out(String msg) {
        // Each sink is tried separately, so one failing does not silence the other.
        try {
            Log.i(TAG, msg);
        } catch (Throwable ignored) {
            // no-op
        }
        try {
            if (Debugger.logger != null) {
                Debugger.log(PRIORITY_INFO, TAG, msg, null);
            }
        } catch (Throwable ignored) {
            // no-op
        }
    }
}
