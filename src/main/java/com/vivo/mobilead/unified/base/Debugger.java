/*
 * Holds process-wide hot-fix settings and an optional log sink; log passes each message to the
 * installed Logger and drops it when none is set.
 */
package com.vivo.mobilead.unified.base;

public class Debugger {

    public interface Logger {
        void log(int priority, String tag, String log, Throwable throwable);
    }

    public static Logger logger;

    /**
     * 插件（classes.jar）热更开关。默认开启（true）。
     *
     * <p>置为 false：强制使用宿主内置 classes.jar（不使用热更插件）。
     */
    public static boolean isHotFixEnable = true;

    /**
     * classes.jar 内置热更插件的路径参数（需以 {@code assets://} 开头）。
     *
     * <p>指向宿主 {@code assets} 目录下的热更包，会被拷贝到内部存储并本地安装。
     */
    public static String hotFixPath;

    public static void log(int priority, String tag, String log, Throwable throwable) {
        // Reads the field once, so a concurrent reset to null between the check and the call
        // cannot throw a NullPointerException.
        Logger current = logger;
        if (current != null) {
            current.log(priority, tag, log, throwable);
        }
    }

}
