/* Stand-in for the platform graphics library class com.ralnoro.graphics.common.attrmap.AttrMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.common.attrmap;

public class AttrMapper extends com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper {
    public AttrMapper() { }
}
