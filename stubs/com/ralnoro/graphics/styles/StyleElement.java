/* Stand-in for the platform's style element (com.ralnoro.graphics.styles.StyleElement), HAND written: a
 * named group of style attributes; viewed as another kind it is itself when it is one, else an empty
 * element of that kind (whose attributes are unset: null colours, zero sizes), with the element's own
 * colour where the default style names one. */
package com.ralnoro.graphics.styles;

public class StyleElement {
    protected final Object name;

    public StyleElement() { this(null); }

    public StyleElement(Object name) { this.name = name; }

    public DataStyleElement getAsDataStyle() { return this instanceof DataStyleElement ? (DataStyleElement) this : new DataStyleElement(name); }
    public LineStyleElement getAsLineStyle() { return this instanceof LineStyleElement ? (LineStyleElement) this : new LineStyleElement(name); }
    public TextStyleElement getAsTextStyle() { return this instanceof TextStyleElement ? (TextStyleElement) this : new TextStyleElement(name); }
    public FillStyleElement getAsFillStyle() { return this instanceof FillStyleElement ? (FillStyleElement) this : new FillStyleElement(name); }
    /** The colour the default style gives this element where it has one of its own (an out-of-control
     *  point, RunTest, is red), else the kind's plain colour. */
    protected java.awt.Color namedColor(java.awt.Color plain) { return "RunTest".equals(name) ? new java.awt.Color(0xD0, 0x10, 0x10) : plain; }
    public MarkerStyleElement getAsMarkerStyle() { return this instanceof MarkerStyleElement ? (MarkerStyleElement) this : new MarkerStyleElement(name); }
}
