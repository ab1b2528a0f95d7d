// Stand-in for the platform's class (com.ralnoro.meta.SASOMI.IOMI).
package com.ralnoro.meta.SASOMI;

public class IOMI {
    public void _release() { }
}
