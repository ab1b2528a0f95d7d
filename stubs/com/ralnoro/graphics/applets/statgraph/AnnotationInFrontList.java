package com.ralnoro.graphics.applets.statgraph;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.AnnotationInFrontList (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class AnnotationInFrontList {
    public AnnotationInFrontList() { }
    public void add(com.ralnoro.graphics.anno.AbstractAnno a0) {  }
}
