/*
 * Builds a property sheet from an analytic model template in three categories (name and
 * description, the template's property descriptors, and its file descriptors), then reads the
 * user's entries back out. setTemplate must run before any getter or drop, because it creates the
 * category nodes that they all read. A file is attached by dragging a node onto a selected file
 * row. onDrop stores the node in that row's value column, and getFilesMap later reads each dropped
 * file from disk into a map keyed by the row's descriptor. setFiles instead shows the names of
 * already stored files in the same rows.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.FileSystemNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.TableDropTargetListener;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.util.Utility;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreeNode;

public class ModelTemplateInputForm extends GeneralInputForm {

    /**
     * Set by setTemplate and read by initProperties and initFiles while the sheet is built.
     */
    private AnalyticModelTemplate template;
    /**
     * The three category nodes are created again on every setTemplate call and are null before the
     * first one.
     */
    CategoryNode generalCategory;
    CategoryNode propCategory;
    CategoryNode fileCategory;

    public ModelTemplateInputForm () {
        // Registering the drop target routes every drop on the table to DropListener, which
        // accepts drops only on rows under fileCategory.
        DropListener dropListener = new DropListener();
        new DropTarget(propSheet.getTable(), dropListener);

        //PROPERTY TABLE INIT:
        JMenu menu = new JMenu();
        JMenuItem clear = new JMenuItem(RB.getString("popup_clear_property_value.txt"));
        menu.add(clear);
        ActionListener listener = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                clearSelectedCell();
            }
        };
        clear.addActionListener(listener);

        // The popup offers one item, which empties the selected cell.
        propSheet.setPopupMenu(menu);
    }

    /**
     * Clears selected cell
     */
    public void clearSelectedCell() {
        // The cell gets "" rather than null. getNewModelName substitutes its default only for
        // null, so a cleared name comes back as "".
        propSheet.getSelectedPropertyNode().setPropertyValue("");
        propSheet.fireTableDataChanged();
    }

    /**
     * Builds the template property sheet
     */
    public void setTemplate (AnalyticModelTemplate template) {
        this.template = template;

        // Removing the old categories first makes a second setTemplate call replace the rows
        // instead of appending to them.
        propSheet.removeAllCategories();

        // add General/Property, Files categories
        generalCategory = PropertyTable.createCategory("general",
            RB.getString("ModelTemplateInputForm.General.txt"));
        // Categories are added in the order general, properties, files, and that is the order in
        // which they are displayed.
        propSheet.addCategory(generalCategory);

        propCategory = PropertyTable.createCategory("prop",
            RB.getString("ModelTemplateInputForm.Properties.txt"));
        propSheet.addCategory(propCategory);

        fileCategory = PropertyTable.createCategory("file",
            RB.getString("ModelTemplateInputForm.Files.txt"));
        propSheet.addCategory(fileCategory);

        // the order of init determines the order of display in the category
        initGeneralProperties();
        initProperties();
        initFiles();

        propSheet.fireTableDataChanged();
    }

    /**
     * Initializes the name and description properties for the template
     */
    protected void initGeneralProperties () {
        // The two true flags sit where initProperties passes isEditAllowed and isRequired, so the
        // name row is editable and required. The description uses the shorter overload.
        PropertyTable.createProperty("name",
            RB.getString("ModelTemplateInputForm.Name.txt"),
            null,  generalCategory, null, true, true);
        PropertyTable.createProperty("desc",
            RB.getString("ModelTemplateInputForm.Description.txt"),
            null,  generalCategory);
    }

    /**
     * Returns the new model name
     */
    public String getNewModelName () {
        String nameValue = null;
        // The lookup depends on the "name" id given in initGeneralProperties. The cast to String
        // below assumes the editor stored text.
        PropertyNode node = (PropertyNode)generalCategory.getChildById("name");
        Object value = node.getPropertyValue();
        // Null means nothing was ever entered, so the localized default name is used. An entry
        // such as "  Sales  " returns "Sales".
        if (value == null) {
            nameValue =
                RB.getString("ModelTemplateInputForm.UnnamedModel.txt");
        }
        else {
            nameValue = ((String)value).trim();
        }
        return nameValue;
    }

    /**
     * Returns the new model description
     */
    public String getNewModelDesc () {
        String descValue = null;
        PropertyNode node = (PropertyNode)generalCategory.getChildById("desc");
        Object value = node.getPropertyValue();
        if (value == null) {
            // A missing description gives an empty string rather than null, so callers need no
            // null check.
            descValue = "";
        }
        else {
            descValue = ((String)value).trim();
        }
        return descValue;
    }

    /**
     * Initializes the properties from the template
     */
    protected void initProperties () {
        PropertyDescriptor[] propDesc = template.getPropertyDescriptors();
        for (int i=0; i < propDesc.length; i++) {
            PropertyDescriptor pd = propDesc[i];
            // The row id comes from getName and the label from getDisplayName. getPropertyMap
            // later keys each value by this same id.
            PropertyTable.createProperty(pd.getName(), pd.getDisplayName(),
                    pd.getInitialValue(), propCategory,
                    null,  pd.isEditAllowed(), pd.isRequired());
        }
    }

    /**
     * Initializes the files from the template
     */
    protected void initFiles () {
        FileDescriptor[] fileDesc = template.getFileDescriptors();
        for (int i=0; i < fileDesc.length; i++) {
            FileDescriptor fd = fileDesc[i];
            // File rows use the file name as both id and label, start with no value and are not
            // editable. Their value is set only by a drop or by setFiles.
            NodeInterface node = PropertyTable.createProperty(fd.getName(),
                    fd.getName(),
                    null, fileCategory,
                    null,  false, fd.isRequired());
            // The descriptor is stored in column 2 of the row so that getFilesMap can read it back
            // from that column and use it as the map key.
            node.getRow().setValueAt(fd, 2);
        }
    }

    /**
     * DropListener calls this after accepting a drop. It logs the offered flavors, takes the
     * dragged node and puts its FileSystemNode in column 1 of the selected row. Any failure,
     * including a dragged node whose user object is not a FileSystemNode, is reported through
     * ExceptionListener instead of being thrown.
     */
    protected void onDrop (Transferable tr) {
        try {
            AppLog.debug("drop " + tr.toString());
            DataFlavor[] flavor = tr.getTransferDataFlavors();
            for (int i=0; i < flavor.length; i++) {
                if (tr.isDataFlavorSupported(flavor[i])) {
                    AppLog.debug("drop supports flavor: " + flavor[i]);
                }
            }

            // flavor = javaFileListFlavor
            tr.getTransferData(DataFlavor.javaFileListFlavor);

            int colIndex = 1;
            // The selected row is used as the target. DropListener has already checked that the
            // selected node lies under fileCategory.
            int rowIndex = propSheet.getTable().getSelectedRow();

            Object obj = tr.getTransferData(NodeInterface.NODE_INTERFACE_FLAVOR);
            NodeInterface node = (NodeInterface)obj;
            // getFilesMap later expects this node's own user object to be a File.
            FileSystemNode fileNode = (FileSystemNode)node.getUserObject();

            System.getProperty("file.encoding");

            propSheet.getTable().setValueAt(fileNode, rowIndex, colIndex);
        }
        catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Gets a map of files for submission
     */
    public Map<FileDescriptor, TransferredFileWrapper> getFilesMap () {
        // Rows with no dropped file are left out. Each file is read fully into memory on the
        // client: as bytes when the descriptor type is "binary", otherwise as text. If one file
        // fails to read, it is reported and omitted while the rest are still collected.
        Map<FileDescriptor, TransferredFileWrapper> fileMap = new HashMap<FileDescriptor,TransferredFileWrapper>();

        // Rows are visited in display order, which is the order of the template's file
        // descriptors.
        int childCount = fileCategory.getChildCount();
        for (int i=0; i < childCount; i++) {
            PropertyNode node = (PropertyNode)fileCategory.getChildAt(i);
            Object value = node.getPropertyValue();
            FileDescriptor fd = (FileDescriptor)node.getRow().getValueAt(2);
            // A row is skipped if it was never filled, or if it holds a plain String name written
            // by setFiles.
            if (value instanceof FileSystemNode) {
                FileSystemNode fsn = (FileSystemNode)value;
                File file = (File)fsn.getUserObject();

                // The path recorded in the wrapper combines this machine's host name with the
                // local file path.
                String clientPath = Utility.getFormatedHostnamePlusPath(
                    Utility.getHostName(), file.getPath());

                try {
                    TransferredFileWrapper tfw = new TransferredFileWrapper();
                    tfw.setPath(clientPath);

                    // The type must equal "binary" exactly; any other value, including a different
                    // case, is read as text.
                    if (fd.getType().equals("binary")) {
                        byte[] buf = Util.getBytesFromFile(file);
                        tfw.setData(buf);
                        fileMap.put(fd, tfw);
                    }
                    else {
                        String data = Util.getTextFromFile(file);
                        tfw.setData(data);
                        fileMap.put(fd, tfw);
                    }
                }
                catch (Throwable e) {
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }
            }
        }

        return fileMap;
    }

    /**
     * Sets the list of MMContentInterface objects and updates the property sheet.
     */
    public void setFiles (List files) {
        // The list is matched to file rows by position, so it needs at least as many entries as
        // there are rows. Each row's value then shows the stored file's name. A
        // RemoteException is only printed, and later rows are still updated.
        int childCount = fileCategory.getChildCount();
        for (int i=0; i < childCount; i++) {
            PropertyNode node = (PropertyNode)fileCategory.getChildAt(i);
            MMContentInterface mmcs = (MMContentInterface)files.get(i);
            try {
                // A String name is stored, so getFilesMap skips this row until a new file is
                // dropped on it.
                node.setPropertyValue(mmcs.getName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets a map of property id and value pairs.
     *@return map of property ids and values
     */
    public Map getPropertyMap () {
        Map propMap = new HashMap();

        int childCount = propCategory.getChildCount();
        for (int i=0; i < childCount; i++) {
            PropertyNode node = (PropertyNode)propCategory.getChildAt(i);
            Object value = node.getPropertyValue();
            // The key is the row id, which for these rows is the descriptor name. Values are
            // returned untrimmed and may be null.
            propMap.put(node.getMeta().getId(), value);
        }

        return propMap;
    }

    public class DropListener extends TableDropTargetListener {
        @Override
        public void drop (DropTargetDropEvent dtde) {
            // The check uses the currently selected row, not the point under the cursor. It
            // compares the parent by identity with the fileCategory built by the latest
            // setTemplate.
            TreeNode parent = propSheet.getSelectedPropertyNode().getParent();
            if (parent != fileCategory) {
                // Drops on general or property rows are refused.
                dtde.rejectDrop();
            }
            else {
                dtde.acceptDrop(dtde.getDropAction());
                onDrop(dtde.getTransferable());
                // The drop is reported as complete even when onDrop failed, because onDrop handles
                // its own errors.
                dtde.dropComplete(true);
            }
        }
    }
}
