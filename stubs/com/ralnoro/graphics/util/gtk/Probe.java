/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Probe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Probe {
    public Probe() { }
    public void addPipe(java.lang.Object a0, java.lang.Object a1) {  }
    public void addString(java.lang.Object a0, java.lang.Object a1) {  }
    public com.ralnoro.graphics.util.gtk.Probe.ProbeEntryEnumerator enumerate() { return null; }
    public void setMissingReplacement(java.lang.Object a0) {  }
    public void setTrimOn(boolean a0) {  }
    public static class ProbeEntryEnumerator {
        public ProbeEntryEnumerator() { }
        public boolean hasMoreElements() { return false; }
        public java.lang.Object nextElement() { return null; }
    }
    public static class ProbeEntry {
        public ProbeEntry() { }
        public com.ralnoro.graphics.util.gtk.Name getName() { return null; }
    }
}
