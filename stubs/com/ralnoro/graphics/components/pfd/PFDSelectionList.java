/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDSelectionList, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** The primitives selected in a view, in the order selected. */
public class PFDSelectionList extends java.util.ArrayList implements java.awt.datatransfer.Transferable {
    public static final java.awt.datatransfer.DataFlavor FLAVOR = new java.awt.datatransfer.DataFlavor(PFDSelectionList.class, "Diagram primitives");
    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() { return new java.awt.datatransfer.DataFlavor[] { FLAVOR }; }
    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) { return FLAVOR.equals(f); }
    public Object getTransferData(java.awt.datatransfer.DataFlavor f) { return this; }
    public boolean hasNoPrimitives() { return isEmpty(); }
    public int getNumPrimitives() { return size(); }
    public PFDPrimitive getLastPrimitive() { return isEmpty() ? null : (PFDPrimitive) get(size() - 1); }
    public PFDPrimitive getPrimitive(int i) { return (PFDPrimitive) get(i); }
    public void addPrimitive(PFDPrimitive p) { add(p); }
    public java.util.List getPrimitives() { return new java.util.ArrayList(this); }
}
