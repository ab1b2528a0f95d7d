/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.AnnotationInFrontList (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class AnnotationInFrontList {
    public AnnotationInFrontList() { }
    public void add(com.ralnoro.graphics.anno.AbstractAnno anno) {  }
}
