/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.Style (not available), HAND
 * kept: a named style; getStyle reads the name from the root element of a style file, getStyleElement
 * serves the element of each name with its default attributes. The rest are plain
 * members that let the statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class Style {
    public java.awt.Color[] contrastColorList;
    public java.awt.Color[] fillColorList;
    public java.lang.Object fillPatternList;
    public com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs[] lineStyleList;
    public int[] markerSymbolList;
    private java.lang.String name;
    public Style() { }
    public Style(java.lang.String styleName) { name = styleName; }
    public int getContextCount() { return 0; }
    public java.lang.String getContextName() { return null; }
    public int getContrastColorCount() { return 0; }
    public java.lang.String getDisplayName() { return name; }
    public com.ralnoro.graphics.applets.statgraph.GraphStyle getGraphStyle() { return null; }
    public java.awt.Color[] getGroupContrastColorList() { return null; }
    public java.awt.Color[] getGroupFillColorList() { return null; }
    public java.lang.Object getGroupFillPatternList() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs[] getGroupLineStyleList() { return null; }
    public int[] getGroupMarkerSymbolList() { return null; }
    public java.awt.Color getGroupNextContrastColor() { return null; }
    public java.awt.Color getGroupNextFillColor() { return null; }
    public int getGroupNextFillPattern() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs getGroupNextLineStyle() { return null; }
    public int getGroupNextMarkerSymbol() { return 0; }
    public java.lang.String getName() { return name; }
    public java.lang.String toString() { return name; }
    public java.awt.Color getNextContrastColor() { return null; }
    public java.awt.Color getNextFillColor() { return null; }
    public int getNextFillPattern() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs getNextLineStyle() { return null; }
    public int getNextMarkerSymbol() { return 0; }
    public java.lang.String getSchemeName() { return null; }
    public static com.ralnoro.graphics.styles.Style getStyle(java.io.FileInputStream in) {
        try {
            org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            return new Style(root.getAttribute("name"));
        } catch (Exception e) {
            return null;
        }
    }
    public java.lang.String getStyleAttribute(java.lang.String elementName, java.lang.String attributeName) { return null; }
    /** The element of the given name (GraphDataStyle1, RunTest, ControlLimits ...), with the default attributes of its name. */
    public com.ralnoro.graphics.styles.StyleElement getStyleElement(java.lang.String element) { return element == null ? null : new DataStyleElement(element); }
    public java.lang.String getStyleName() { return name; }
    public boolean isCycleAttrs() { return false; }
    public boolean isFallbackEnabled() { return false; }
    public void recordCurrentCounters() {  }
    public void resetCounters() {  }
    public void resetToCurrentCounters() {  }
    public void setContextCount(int count) {  }
    public void setContrastColorCount(int count) {  }
    public void setCycleAttrs(boolean cycle) {  }
    public void setFallbackEnabled(boolean enabled) {  }

    // ---- members used by the forecasting parts
    public com.ralnoro.graphics.styles.DataStyleElement getDataStyleElement(int index) { return null; }
    private final java.util.Map<java.lang.String, com.ralnoro.graphics.styles.FillStyleElement> fillStyleElements = new java.util.HashMap<java.lang.String, com.ralnoro.graphics.styles.FillStyleElement>();
    /** The fill style of the named element, made on first use. */
    public com.ralnoro.graphics.styles.FillStyleElement getFillStyleElement(java.lang.String element) {
        com.ralnoro.graphics.styles.FillStyleElement e = fillStyleElements.get(element);
        if (e == null) fillStyleElements.put(element, e = new com.ralnoro.graphics.styles.FillStyleElement(element));
        return e;
    }
    // ---- members used by the warranty client's graph grid
    /** The data style of the named element ("Selection" …). */
    public com.ralnoro.graphics.styles.DataStyleElement getDataStyleElement(java.lang.String element) {
        return new com.ralnoro.graphics.styles.DataStyleElement(element);
    }
    // ---- members used by the model editor's fit results
    /** The colours of the data lines, in turn: the contrast colours. */
    public java.awt.Color[] getDataLineColors() { return contrastColorList; }
}
