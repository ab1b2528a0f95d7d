// Stand-in for the platform's drag-and-drop payload (com.ralnoro.swing.visuals.util.DNDObject): a list of the items
// dragged, transferable in its own flavor.
package com.ralnoro.swing.visuals.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

public class DNDObject extends ArrayList implements Transferable {
    public static final DataFlavor dndObjectDataFlavor = new DataFlavor(DNDObject.class, "Dragged items");

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { dndObjectDataFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return dndObjectDataFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        return this;
    }
}
