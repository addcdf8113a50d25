package support.pool;

import android.util.Log;

import com.google.gson.internal.CharArraySequence;

import java.io.IOException;
import java.io.Writer;

/**
 * Mode 0 collects characters and logs each line under "FragmentManager"; mode 1 forwards all
 * writes to an {@link Appendable}.
 */
public final class LogWriter extends Writer {

  /**
   * Mode 0 gathers characters in a 128-char StringBuilder and logs each completed line with Log.d
   * under the fixed tag.
   */
  public LogWriter() {
    mode = 0;
    buffer = new StringBuilder(128);
    tag = "FragmentManager";
  }

  /**
   * Mode 1 sends every write to target. buffer holds one CharArraySequence that is reused for every
   * char-array write.
   */
  public LogWriter(Appendable target) {
    mode = 1;
    buffer = new CharArraySequence();
    tag = target;
  }

  @Override
  public void flush() {
    // In mode 0, flush and close log any partial line. In mode 1 they leave the Appendable
    // untouched.
    switch (mode) {
      case 0:
        flushLine();
        return;
      default:
        return;
    }
  }

  @Override
  public void close() {
    switch (mode) {
      case 0:
        flushLine();
        return;
      default:
        return;
    }
  }

  /**
   * Mode 0 only, because buffer is cast to StringBuilder. An empty buffer logs nothing, and a
   * logged line is removed so it is never logged twice.
   */
  public void flushLine() {
    StringBuilder builder = (StringBuilder) buffer;
    if (builder.length() > 0) {
      Log.d((String) tag, builder.toString());
      builder.delete(0, builder.length());
    }
  }

  // ============ java.io.Writer ===========================

  @Override
  public void write(char[] buffer, int start, int count) throws IOException {
    switch (mode) {
      case 0:
        for (int i = 0; i < count; i++) {
          char c = buffer[start + i];
          // The newline is never buffered. For "a\n\nb", "a" is logged once, the second newline
          // finds the buffer empty and logs nothing, and "b" waits for the next newline or flush.
          if (c == '\n') {
            flushLine();
          } else {
            ((StringBuilder) this.buffer).append(c);
          }
        }
        return;
      default:
        {
          CharArraySequence current = (CharArraySequence) this.buffer;
          // The array goes through the reused CharArraySequence. append takes an end index, so
          // start=2, count=3 passes the range 2..5.
          current.chars = buffer;
          ((Appendable) tag).append(current, start, count + start);
          return;
        }
    }
  }

  @Override
  public void write(int c) throws IOException {
    switch (mode) {
      case 1:
        ((Appendable) tag).append((char) c);
        return;
      default:
        // Writer.write(int) ends up in write(char[], int, int), so single characters in mode 0 are
        // still split into lines.
        super.write(c);
        return;
    }
  }

  // ============ object fields ===========================

  public final int mode;
  public final CharSequence buffer;
  public final Object tag;
}
