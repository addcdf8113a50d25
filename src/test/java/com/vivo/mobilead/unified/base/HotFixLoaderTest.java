package com.vivo.mobilead.unified.base;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotFixLoaderTest {

  /**
   * Each entry is the tag and message of one Debugger.logger call, joined by a space.
   */
  private final List<String> log = new ArrayList<>();
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // Priority and error are dropped, so assertions can only match on tag and message text.
    Debugger.logger = (priority, tag, message, error) -> log.add(tag + " " + message);
    Debugger.isHotFixEnable = true;
    Debugger.hotFixPath = "assets://hotfix/plugin.jar";
  }

  @After
  public void tearDown() {
    // Debugger.logger is static, so clearing it stops a later test from appending into this
    // instance's list.
    Debugger.logger = null;
  }

  /** A new process whose assets hold hotfix/plugin.jar with the given text. */
  private void runWithAsset(String plugin) throws Exception {
    Field installed = HotFixLoader.class.getDeclaredField("sInstalled");
    installed.setAccessible(true);
    installed.setBoolean(null, false);
    // Clearing here means each logged count covers only the current run.
    log.clear();
    // createTempFile gives each run its own archive, so a later run never reads an earlier run's
    // asset.
    File apk = File.createTempFile("assets", ".apk", app.getCacheDir());
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      // An APK keeps its assets under the assets/ prefix, so this entry is read back as
      // hotfix/plugin.jar.
      zip.putNextEntry(new ZipEntry("assets/hotfix/plugin.jar"));
      zip.write(plugin.getBytes(UTF_8));
    }
    // A bare AssetManager is built by reflection and pointed at the temp archive through the
    // addAssetPath method, so it holds only this one asset.
    AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    // getApplicationContext returns the wrapper itself, so the loader gets these assets even if it
    // moves to the application context.
    HotFixLoader.ensureAssetsPlugin(new ContextWrapper(app) {
      @Override public AssetManager getAssets() { return assets; }
      @Override public Context getApplicationContext() { return this; }
    });
  }

  /**
   * Counts every log line containing part, so a repeated line gives more than 1.
   */
  private long logged(String part) {
    return log.stream().filter(line -> line.contains(part)).count();
  }

  @Test
  public void assetPluginIsInstalledThenReusedThenReplacedWhenItChanges() throws Exception {
    runWithAsset("plugin v1");
    // getDir puts the folder under an app_ prefix; this is where the installed copy is expected.
    File installed = new File(app.getDir("lightapp_plugins", 0), "plugin.jar");
    // The asset's bytes are also copied unchanged into files/plugin_assets.
    assertArrayEquals("plugin v1".getBytes(UTF_8),
        Files.readAllBytes(new File(app.getFilesDir(), "plugin_assets/plugin.jar").toPath()));
    // Exactly one post-install line is expected, and it names the installed path and reports the
    // file as present.
    assertEquals(1,
        logged("安装后 db插件 pluginSv=plugin.jar 路径=" + installed + " 文件存在=true"));

    // Same content again: the loader should reuse the install and not copy it again.
    runWithAsset("plugin v1");
    assertEquals(1, logged("复用 db插件 pluginSv=plugin.jar"));
    int lines = log.size();
    // The flag is now set, so this call must add no log lines.
    HotFixLoader.ensureAssetsPlugin(app); // once per process
    assertEquals(lines, log.size());
    // No line with a count is logged when the plugin is reused.
    assertEquals(0, logged("数量="));

    // A different text and length in the asset counts as a change, so the loader logs a count of 1
    // and overwrites the installed file.
    runWithAsset("plugin v2, longer");
    assertEquals(1, logged("数量=1"));
    assertEquals("plugin v2, longer", new String(Files.readAllBytes(installed.toPath()), UTF_8));
  }

  @Test
  public void onlyAnEnabledAssetsPathSkipsTheDownloadOrLoadsThePlugin() {
    // With setUp's enabled assets path the download is skipped.
    assertTrue(HotFixLoader.shouldSkipPluginDownload());
    Debugger.hotFixPath = "https://127.0.0.1/plugin.jar";
    // An https path is not an assets plugin.
    assertFalse(HotFixLoader.hasAssetsPlugin());
    Debugger.hotFixPath = "assets://hotfix/plugin.jar";
    // Even with the assets path, disabling hot fix means the download is no longer skipped.
    Debugger.isHotFixEnable = false;
    assertFalse(HotFixLoader.shouldSkipPluginDownload());
    // With hot fix disabled, effectiveDexPath no longer returns the given dex path.
    assertEquals("", HotFixTrace.effectiveDexPath("/data/p.dex"));
  }

  @Test
  public void adTransactionLogsGzipBodyAndParamsOnce() throws Exception {
    // The response body is gzip-compressed, so the test checks that the tracer inflates a copy for
    // the log.
    ByteArrayOutputStream gz = new ByteArrayOutputStream();
    try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
      // The inflated text is 11 bytes including the newline; the log shows it with the newline
      // turned into a space and len=11.
      out.write("{\"code\":\n0}".getBytes(UTF_8));
    }
    // An earlier request on this thread that got no response.
    HttpTrace.traceRequest(new Object() {
      public Object a() { return 1; }
      public Object d() { return "http://127.0.0.1/old"; }
      public Object b() { return Map.of("old", "0"); }
    });
    // This second request takes the place of the pending one, so only the /ad request appears in
    // the single line that flushTx writes.
    HttpTrace.traceRequest(new Object() {
      public Object a() { return 2; }
      public Object d() { return "http://127.0.0.1/ad"; }
      // Map.of gives no fixed order, yet the log expects a=1&b=2, so the parameters are sorted by
      // key.
      public Object b() { return Map.of("b", "2", "a", "1"); }
    });
    InputStream body = HttpTrace.traceStream(new ByteArrayInputStream(gz.toByteArray()), null);
    // The caller must still get the untouched gzip bytes, so the tracer inflates only its own
    // copy.
    assertArrayEquals(gz.toByteArray(), body.readAllBytes());
    HttpTrace.logDecResp("{\"ad\": 1}");
    // flushTx writes the whole exchange as one log entry, as the size check of 1 requires.
    HttpTrace.flushTx();
    assertEquals(1, log.size());
    String line = log.get(0);
    assertTrue(line, line.startsWith("VivoHttp [HTTP·广告] POST http://127.0.0.1/ad  code=-1"));
    // The plain and sent parameter lists are the same here, and the raw response shows its
    // inflated length of 11.
    assertTrue(line, line.contains("② 请求未加密参数: a=1&b=2\n③ 请求加密后参数(线上): a=1&b=2\n④ 原始响应(len=11): {\"code\": 0}"));
    // The text passed to logDecResp is 9 characters long.
    assertTrue(line, line.contains("⑤ 解密后响应(len=9): {\"ad\": 1}"));

    // A body whose read fails midway is handed on with what was read, then the failure.
    InputStream handed = HttpTrace.traceStream(new SequenceInputStream(
        new ByteArrayInputStream("{\"co".getBytes(UTF_8)), new InputStream() {
          // The second stream fails on its first read, so the failure comes right after the four
          // bytes from the first stream.
          @Override public int read() throws IOException { throw new IOException("dropped"); }
        }), null);
    // The bytes read before the failure still reach the caller.
    assertArrayEquals("{\"co".getBytes(UTF_8), handed.readNBytes(4));
    // The failure itself is raised on the next read and is not swallowed.
    assertThrows(IOException.class, handed::read);
  }
}
