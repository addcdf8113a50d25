/*
 * Stand-in for the ad SDK's plugin entry; HotFixLoader reflects on j, the plugin file's path.
 */
package com.vivo.adloadsdk.manager.entity;

public final class f_2 {

    private final String j;

    public f_2(String path) {
        this.j = path;
    }

    public String path() {
        return j;
    }
}
