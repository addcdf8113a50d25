/*
 * Static wrappers that each make one platform or library call: building or zeroing a MediaCodec
 * crypto pattern, opening a ZipInputStream with a chosen charset, completing a CompletableFuture
 * with a value or an error, and taking the first Locale of a LocaleList.
 */
package app.dispatch;

import android.media.MediaCodec;
import android.os.LocaleList;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipInputStream;

public abstract class AndroidCompat {

  public static MediaCodec.CryptoInfo.Pattern newCryptoPattern() {
    // Both block counts start at zero, and resetPattern writes zero back into an existing pattern.
    return new MediaCodec.CryptoInfo.Pattern(0, 0);
  }

  public static void resetPattern(MediaCodec.CryptoInfo.Pattern pattern) {
    pattern.set(0, 0);
  }

  public static ZipInputStream openZip(InputStream inputStream, Charset charset) {
    return new ZipInputStream(inputStream, charset);
  }

  public static void completeFuture(CompletableFuture future, Object result) {
    future.complete(result);
  }

  public static void failFuture(CompletableFuture future, Throwable error) {
    future.completeExceptionally(error);
  }

  public static Locale firstLocale(LocaleList list) {
    return list.get(0);
  }
}
