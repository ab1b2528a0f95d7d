/* Stand-in for the platform graphics library class com.ralnoro.graphics.anno.AbstractAnno (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.anno;

public class AbstractAnno {
    public AbstractAnno() { }
}
