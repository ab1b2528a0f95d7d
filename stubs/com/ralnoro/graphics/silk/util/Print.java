/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk.util;

public final class Print {
    public static void print(java.awt.Component component) { }
}
