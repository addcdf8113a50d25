/*
 * Stand-in for the ad SDK's plugin manager (LightApp.mManager). HotFixLoader reflects on i() (the
 * ready plugins by key), b(f_2) (drop one, with its file) and the field i (the plugin records).
 */
package com.vivo.adloadsdk.manager;

import android.content.Context;

import com.vivo.adloadsdk.manager.db.b_2;
import com.vivo.adloadsdk.manager.entity.f_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {

    private final Map<String, f_2> ready = new LinkedHashMap<>();

    private final b_2 i = new b_2();

    private Map<String, f_2> i() {
        return ready;
    }

    private void b(f_2 info) {
        ready.values().remove(info);
        new File(info.path()).delete();
    }

    /** Copies the package at path into the plugin folder and records it under its file name. */
    public void install(Context context, String path) throws IOException {
        File source = new File(path);
        File installed = new File(context.getDir("lightapp_plugins", Context.MODE_PRIVATE),
                source.getName());
        Files.copy(source.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        f_2 info = new f_2(installed.getAbsolutePath());
        ready.put(source.getName(), info);
        i.records.add(info);
    }
}
