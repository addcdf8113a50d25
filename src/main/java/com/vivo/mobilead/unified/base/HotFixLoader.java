/*
 * Installs a plugin package that ships in the host's assets. ensureAssetsPlugin checks the
 * Debugger settings and copies the asset into files/plugin_assets. It then compares the copy by
 * size and MD5 against the path held in each entry of the map returned by the manager's method i.
 * On a match the installed plugins are reused; otherwise old entries and database records are
 * purged and installLocalPackage is called on the copy. The manager is reached by reflection on
 * LightApp's private mManager field, and ensureAssetsPlugin and the reflective helpers catch
 * Throwable and only log.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.util.Log;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.c_2;
import com.vivo.adloadsdk.manager.db.b_2;
import com.vivo.adloadsdk.manager.entity.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * classes.jar 内置热更插件加载器。
 *
 * <p>把宿主 {@code assets} 目录下的热更包（路径以 {@link #PREFIX} 开头）拷贝到内部存储，
 * 经由 {@link LightApp#installLocalPackage} 本地安装为插件。
 *
 * <p>{@link Debugger#hotFixPath} 为空/非 assets:// 开头，或 {@link Debugger#isHotFixEnable}
 * 为 false 时不做任何处理。
 *
 * <p>安装前会校验「已安装插件 = 内置包」（大小+MD5）：
 * <ul>
 *     <li>相同 → 跳过删除+重装，直接复用；</li>
 *     <li>不同/未装 → 清掉旧插件记录，再安装内置包。</li>
 * </ul>
 * 全程 try-catch，异常仅记录日志。
 */
public final class HotFixLoader {

    /** 内置热更包的 Uri 前缀（与 {@link Debugger#hotFixPath} 约定一致） */
    private static final String PREFIX = "assets://";

    private static final String TAG   = "VivoHotFix";
    private static final int PRIORITY_INFO = 4; // Log.INFO

    /** 每次进程仅安装一次 */
    private static volatile boolean sInstalled = false;

    private HotFixLoader() {
    }

    /**
     * 若启用且配置了内置热更包路径，则把 assets 中的热更包拷贝到内部存储
     * 并本地安装为插件。失败仅记录日志。
     *
     * @param context 任意 Context，内部优先取 ApplicationContext
     */
    public static void ensureAssetsPlugin(Context context) {
        try {
            // None of these early returns sets sInstalled, so a later call with corrected settings
            // or a non-null context still proceeds.
            if (!Debugger.isHotFixEnable) return;
            String hotFixPath = Debugger.hotFixPath;
            if (hotFixPath == null || hotFixPath.length() == 0) return;
            if (!hotFixPath.startsWith(PREFIX)) {
                log("hotFixPath 需以 " + PREFIX + " 开头，已忽略：" + hotFixPath);
                return;
            }
            if (context == null) return;
            if (sInstalled) return;
            // Set before the copy and install, so any later call returns at the check above even
            // if this attempt throws.
            sInstalled = true; // 先置位，避免重复安装

            String asset = hotFixPath.substring(PREFIX.length());
            Context appCtx = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;

            // 内置包持久化目录
            File targetDir = new File(appCtx.getFilesDir(), "plugin_assets");
            if (!targetDir.exists()) {
                // The mkdirs result is ignored; if the directory cannot be made, the
                // FileOutputStream in copyAsset throws and the outer catch logs it.
                targetDir.mkdirs();
            }
            int slash = asset.lastIndexOf('/');
            // Keeps only the last path segment, so hotfix/p.jar is stored as plugin_assets/p.jar.
            String fileName = slash >= 0 ? asset.substring(slash + 1) : asset;
            File pluginFile = new File(targetDir, fileName);

            // Overwrites the previous copy on every run that reaches this line, so the match check
            // below compares against the current asset contents.
            copyAsset(appCtx, asset, pluginFile);
            log("使用内置 assets 热更包（不联网下载）：asset=" + asset
                    + " -> " + pluginFile.getAbsolutePath()
                    + "，大小=" + pluginFile.length());

            // 已安装插件与内置包一致则跳过重装
            if (isInstalledMatch(pluginFile)) {
                log("已安装插件与 assets 内置包内容一致，跳过删除/重装，直接复用");
                dumpReadyPlugins("复用"); // 打印已就绪插件及其路径
                return;
            }

            // 内容不匹配/首次接入：先清空旧插件记录
            purgeExistingPlugins();
            // 本地安装
            LightApp.getInstance().installLocalPackage(appCtx, pluginFile.getAbsolutePath());
            dumpReadyPlugins("安装后"); // 打印已就绪插件及其路径
            log("内置 assets 热更包本地安装完成：" + pluginFile.getAbsolutePath());
        } catch (Throwable t) {
            // Catching Throwable also absorbs Errors, such as a LightApp class that fails to load,
            // so the caller's flow carries on.
            log("ensureAssetsPlugin 异常（不影响 SDK 原流程）：" + t);
        }
    }

    /**
     * 打印当前已就绪的插件、其文件路径及文件是否存在。纯反射、只读、不抛异常。
     *
     * @param stage 触发阶段标识（复用/安装后），便于区分日志来源
     */
    private static void dumpReadyPlugins(String stage) {
        try {
            LightApp lightApp = LightApp.getInstance();
            // Follows the same reflective path as isInstalledMatch: the private mManager field,
            // then the no-arg method i, whose result is used only if it is a Map. Each value's
            // field j is logged as a path next to its key.
            Field mgrField = LightApp.class.getDeclaredField("mManager");
            mgrField.setAccessible(true);
            Object manager = mgrField.get(lightApp);
            if (manager == null) return;
            Method readyMap = c_2.class.getDeclaredMethod("i");
            readyMap.setAccessible(true);
            Object map = readyMap.invoke(manager);
            if (!(map instanceof java.util.Map)) return;
            Field pathField = f_2.class.getDeclaredField("j");
            pathField.setAccessible(true);
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) map).entrySet()) {
                Object path = pathField.get(e.getValue());
                // String.valueOf accepts a non-String path; a null path reports the file as
                // absent.
                boolean exists = path != null && new File(String.valueOf(path)).exists();
                log(stage + " db插件 pluginSv=" + e.getKey()
                        + " 路径=" + path + " 文件存在=" + exists);
            }
        } catch (Throwable t) {
            log("dumpReadyPlugins 异常：" + t);
        }
    }

    /**
     * 是否已启用并配置了内置热更包。
     * 纯静态判定，不触碰 SDK。
     */
    public static boolean hasAssetsPlugin() {
        try {
            String hotFixPath = Debugger.hotFixPath;
            return Debugger.isHotFixEnable
                    && hotFixPath != null
                    && hotFixPath.startsWith(PREFIX);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 安装前清理已安装的旧插件：
     * <ul>
     *     <li>i 表：逐个调用管理器的 b(info) 移除内存中的旧插件条目，再清空该表；</li>
     *     <li>db 表：清掉所有历史记录。</li>
     * </ul>
     * 纯反射，全程 try-catch，不影响原流程。
     */
    private static void purgeExistingPlugins() {
        // Any throwable is caught below, so ensureAssetsPlugin still calls installLocalPackage
        // after this returns.
        try {
            LightApp lightApp = LightApp.getInstance();
            Field mgrField = LightApp.class.getDeclaredField("mManager");
            mgrField.setAccessible(true);
            Object manager = mgrField.get(lightApp);
            if (manager == null) {
                log("purge：mManager 尚未初始化，跳过清旧");
                return;
            }
            int purged = 0;

            // 1) 清内存 i 表
            Method readyMap = c_2.class.getDeclaredMethod("i");
            readyMap.setAccessible(true);
            Object map = readyMap.invoke(manager);
            if (map instanceof java.util.Map) {
                @SuppressWarnings("unchecked")
                java.util.Map<Object, Object> plugins = (java.util.Map<Object, Object>) map;
                Method removeMethod = c_2.class.getDeclaredMethod("b", f_2.class);
                removeMethod.setAccessible(true);
                // Iterates over a copy of the values, so the loop stays valid even if invoking b
                // changes the map.
                java.util.List<Object> snapshot = new java.util.ArrayList<Object>(plugins.values());
                for (Object info : snapshot) {
                    // The per-entry catch keeps one failed removal from stopping the others;
                    // purged counts only the invocations that succeeded.
                    try {
                        removeMethod.invoke(manager, info);
                        purged++;
                    } catch (Throwable e) {
                        log("purge：删除单个旧插件失败：" + e);
                    }
                }
                plugins.clear(); // 兜底
            }

            // 2) 清 db 表所有历史记录
            Field dbField = c_2.class.getDeclaredField("i");
            dbField.setAccessible(true);
            Object db = dbField.get(manager);
            if (db != null) {
                Method delAll = b_2.class.getDeclaredMethod("a");
                delAll.setAccessible(true);
                delAll.invoke(db);
            }

            log("安装前已清除旧插件记录/文件，数量=" + purged);
        } catch (Throwable t) {
            // 清理失败不阻断安装
            log("purgeExistingPlugins 异常（继续尝试安装）：" + t);
        }
    }

    /**
     * 判断 {@code pluginFile} 内容是否与当前已安装的插件一致（大小 + MD5 双校验）。
     * 任一失败/缺失均返回 false（按需重装），不抛异常。
     */
    private static boolean isInstalledMatch(File pluginFile) {
        try {
            if (pluginFile == null || !pluginFile.exists()) return false;
            // The source digest is computed once, before any reflection, and reused for every
            // installed entry.
            String srcMd5 = md5(pluginFile);

            LightApp lightApp = LightApp.getInstance();
            Field mgrField = LightApp.class.getDeclaredField("mManager");
            mgrField.setAccessible(true);
            Object manager = mgrField.get(lightApp);
            if (manager == null) return false;

            Method readyMap = c_2.class.getDeclaredMethod("i");
            readyMap.setAccessible(true);
            Object map = readyMap.invoke(manager);
            if (!(map instanceof java.util.Map)) return false;
            @SuppressWarnings("unchecked")
            java.util.Map<Object, Object> plugins = (java.util.Map<Object, Object>) map;
            // An empty map counts as not installed, so a first run always goes on to purge and
            // install.
            if (plugins.isEmpty()) return false; // 未安装 -> 按需装

            // 读取 f_2#j（插件文件路径），所有记录都须与内置包大小+MD5 一致才算已安装
            Field pathField = f_2.class.getDeclaredField("j");
            pathField.setAccessible(true);
            // Every entry must pass: a null path, missing file, size mismatch or digest mismatch
            // returns false. The length check comes first, so a 10240-byte copy checked against a
            // 9800-byte install returns false without hashing.
            for (Object info : plugins.values()) {
                Object path = pathField.get(info);
                if (path == null) return false;
                File installed = new File(String.valueOf(path));
                if (!installed.exists()) return false;
                if (installed.length() != pluginFile.length()) return false;
                if (!srcMd5.equalsIgnoreCase(md5(installed))) return false;
            }
            return true; // 所有已安装插件均与内置包一致
        } catch (Throwable t) {
            log("isInstalledMatch 判定异常，按需重装处理：" + t);
            return false;
        }
    }

    /** 计算文件 MD5（十六进制小写），失败返回空串 */
    private static String md5(File f) {
        java.io.InputStream in = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            in = new java.io.FileInputStream(f);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            byte[] d = md.digest();
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Masking with 0xf undoes sign extension. Byte 0xA5 is -91, shifting it gives -6,
                // and -6 & 0xf is 10, written as a; with the low nibble 5 the byte becomes a5.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Throwable ignored) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                    // no-op
                }
            }
        }
    }

    /** 从 assets 把热更包拷贝到目标文件（覆盖式） */
    private static void copyAsset(Context context, String asset, File dest) throws Exception {
        InputStream in = null;
        FileOutputStream out = null;
        // Unlike the other helpers, this one lets exceptions propagate, so an unreadable asset
        // ends ensureAssetsPlugin through its outer catch before any purge or install.
        try {
            in = context.getAssets().open(asset);
            // append=false truncates an existing file, so a shorter asset leaves no stale trailing
            // bytes.
            out = new FileOutputStream(dest, false);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                    // no-op
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                    // no-op
                }
            }
        }
    }

    public static boolean shouldSkipPluginDownload() {
        return hasAssetsPlugin();
    }

    /**
     * Sends each message to logcat and to Debugger.logger. Separate try blocks keep a failure in
     * one sink from suppressing the other.
     */
    private static void log(String msg) {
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
