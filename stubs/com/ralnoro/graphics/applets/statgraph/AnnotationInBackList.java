/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.AnnotationInBackList (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class AnnotationInBackList {
    public AnnotationInBackList() { }
    public void add(com.ralnoro.graphics.anno.AbstractAnno anno) {  }
}
