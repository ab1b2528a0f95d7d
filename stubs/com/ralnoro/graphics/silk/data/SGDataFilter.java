/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk.data;

public final class SGDataFilter {
    private static int eventBatching;

    public static void setEventBatching(int mode) { eventBatching = mode; }
}
