/*
 * Checks FileUtils.ensureDirectory, which creates missing parent directories, accepts a directory
 * that already exists and throws IOException for a path that is a plain file. It also checks the
 * nested LastModifiedComparator, reached by reflection, which orders files by modification time
 * and returns -1, 0 or 1.
 */
package com.vivo.mobilead.fileutil;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Comparator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  @SuppressWarnings("unchecked")
  public void directoriesAreMadeAndFilesOrderedByLastModified() throws Exception {
    File dir = new File(tmp.getRoot(), "a/b");
    FileUtils.ensureDirectory(dir);
    // A second call on an existing directory must not fail.
    FileUtils.ensureDirectory(dir);
    assertTrue(dir.isDirectory());
    File plain = tmp.newFile("plain");
    assertThrows(IOException.class, () -> FileUtils.ensureDirectory(plain));

    Constructor<FileUtils.LastModifiedComparator> make =
        FileUtils.LastModifiedComparator.class.getDeclaredConstructor();
    // The constructor is not accessible from here, so it is opened before newInstance.
    make.setAccessible(true);
    Comparator<Object> byTime = make.newInstance();
    File old = tmp.newFile("old");
    File recent = tmp.newFile("recent");
    old.setLastModified(1_000L);
    // 2^32 + 1 ms later: an int cast of the difference would give the wrong sign
    recent.setLastModified(1_000L + (1L << 32) + 1);
    // Only the sign is returned, not the raw difference of the times.
    assertEquals(-1, byTime.compare(old, recent));
    assertEquals(1, byTime.compare(recent, old));
    assertEquals(0, byTime.compare(old, old));
  }
}
