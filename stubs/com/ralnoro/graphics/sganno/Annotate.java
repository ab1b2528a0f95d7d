/* Stand-in for the platform graphics library's annotations (com.ralnoro.graphics.sganno.Annotate, not available): a plain stand-in
 * with only the members that the suite's callers use. */
package com.ralnoro.graphics.sganno;

/** The annotations of a view: its elements and the one selected. */
public class Annotate {
    private AnnotateElement selected;
    public boolean isAnnotateElementSelected() { return selected != null; }
    public AnnotateElement getAnnotateElementSelected() { return selected; }
    private final java.util.List<AnnotateElement> elements = new java.util.ArrayList<AnnotateElement>();
    private final java.util.List<javax.swing.event.ChangeListener> listeners = new java.util.ArrayList<javax.swing.event.ChangeListener>();
    private boolean bold, italic, popupEnabled = true, imageAttachToDataEnabled;
    private String fontSize = "12", fontFamily = "Dialog";
    private java.awt.Color fontColor = java.awt.Color.black;
    public void unSelectAll() { selected = null; }
    /** Deletes the element selected. */
    public void delete() { elements.remove(selected); selected = null; fireChange(); }
    public void addText(String text, java.awt.Point p, boolean edit) { TextElement e = new TextElement(text, p); elements.add(e); if (edit) selected = e; fireChange(); }
    public void addImage(java.awt.Image image, String file, Object[] position) { elements.add(new ImageElement(image, file)); fireChange(); }
    /** The file of the image element. */
    public String getImageFile(ImageElement e) { return e.getFile(); }
    public boolean isBold() { return bold; }
    public void setBold(boolean b) { bold = b; }
    public boolean isItalic() { return italic; }
    public void setItalic(boolean i) { italic = i; }
    public String getFontSize() { return fontSize; }
    public void setFontSize(String s) { fontSize = s; }
    public String getFontFamily() { return fontFamily; }
    public void setFontFamily(String f) { fontFamily = f; }
    public java.awt.Color getFontColor() { return fontColor; }
    public void setFontColor(java.awt.Color c) { fontColor = c; }
    public void setPopupEnabled(boolean enabled) { popupEnabled = enabled; }
    public void setImageAttachToDataEnabled(boolean enabled) { imageAttachToDataEnabled = enabled; }
    public void addChangeListener(javax.swing.event.ChangeListener l) { listeners.add(l); }
    public void removeChangeListener(javax.swing.event.ChangeListener l) { listeners.remove(l); }
    private void fireChange() {
        javax.swing.event.ChangeEvent e = new javax.swing.event.ChangeEvent(this);
        for (javax.swing.event.ChangeListener l : new java.util.ArrayList<javax.swing.event.ChangeListener>(listeners)) l.stateChanged(e);
    }
}
