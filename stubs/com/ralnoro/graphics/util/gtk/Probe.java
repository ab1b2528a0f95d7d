/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Probe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Probe {
    public Probe() { }
    public void addPipe(java.lang.Object label, java.lang.Object pipe) {  }
    public void addString(java.lang.Object label, java.lang.Object value) {  }
    public com.ralnoro.graphics.util.gtk.Probe.ProbeEntryEnumerator enumerate() { return null; }
    public void setMissingReplacement(java.lang.Object replacement) {  }
    public void setTrimOn(boolean trimOn) {  }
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
