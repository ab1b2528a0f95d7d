/*
 * Shows a property sheet with three categories built from an analytic model template: general name
 * and description, the template's properties, and one row per template file. The getters read the
 * entered values back as strings or maps. setTemplate must run before any getter, because the
 * getters read the category nodes it creates. Dropping a file node onto a file row stores a
 * FileSystemNode as that row's value. getFilesMap later opens that file as a byte stream or a
 * character reader, as the row's descriptor type says. A popup menu item blanks the selected
 * value.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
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
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreeNode;

/**
 *
 * Form for entering the general values, property values and files
 * of a model based on an analytic model template.
 *
 */
public class ModelTemplateInputForm extends GeneralInputForm {

	/**
	 * Set by setTemplate; initProperties and initFiles read their descriptors from it.
	 */
	private AnalyticModelTemplate template;

	/**
	 * The three category fields stay null until setTemplate runs, and each call replaces them.
	 */
	CategoryNode generalCategory;

	CategoryNode propCategory;

	CategoryNode fileCategory;

	public ModelTemplateInputForm() {

		DropListener dropListener = new DropListener();
		// Creating the DropTarget attaches the listener to the sheet's table, so drops on any cell
		// reach DropListener.
		new DropTarget(propSheet.getTable(), dropListener);
		JMenu menu = new JMenu();
		JMenuItem clear = new JMenuItem(RB.getString("popup_clear_property_value.txt"));
		menu.add(clear);
		ActionListener listener = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				clearSelectedCell();
			}
		};
		clear.addActionListener(listener);
		propSheet.setPopupMenu(menu);
	}

	public void clearSelectedCell() {
		// Clearing stores an empty string, not null. For example, a cleared name makes
		// getNewModelName return "" rather than the unnamed default, and a cleared file row is
		// skipped by getFilesMap.
		propSheet.getSelectedPropertyNode().setPropertyValue("");
		propSheet.fireTableDataChanged();
	}

	public void setTemplate(AnalyticModelTemplate template) {

		// rebuild all categories from the given template
		this.template = template;

		// This also removes the general category that the GeneralInputForm constructor added.
		// Without it, calling setTemplate again would stack a second set of categories.
		propSheet.removeAllCategories();

		generalCategory = PropertyTable.createCategory("general", RB.getString("ModelTemplateInputForm.General.txt"));
		propSheet.addCategory(generalCategory);

		propCategory = PropertyTable.createCategory("prop", RB.getString("ModelTemplateInputForm.Properties.txt"));
		propSheet.addCategory(propCategory);

		fileCategory = PropertyTable.createCategory("file", RB.getString("ModelTemplateInputForm.Files.txt"));
		propSheet.addCategory(fileCategory);

		initGeneralProperties();
		initProperties();
		initFiles();

		// One refresh after all three categories are filled, so the table shows the full row set
		// at once.
		propSheet.fireTableDataChanged();

	}

	protected void initGeneralProperties(){

		// The two true flags mark the name row as editable and required, matching the editable and
		// required positions used for template properties. The description row uses the short
		// form.
		PropertyTable.createProperty("name", RB.getString("ModelTemplateInputForm.Name.txt"), null, generalCategory, null, true, true);
		PropertyTable.createProperty("desc", RB.getString("ModelTemplateInputForm.Description.txt"), null, generalCategory);

	}

	public String getNewModelName(){

		String nameValue = null;

		PropertyNode node = (PropertyNode) generalCategory.getChildById("name");
		Object value = node.getPropertyValue();
		// A name never entered is null and becomes the localized unnamed text; otherwise it is
		// trimmed, e.g. "  Churn " gives "Churn". The cast assumes the value is a String.
		if (value == null) {
			nameValue = RB.getString("ModelTemplateInputForm.UnnamedModel.txt");
		}
		else{
			nameValue = ((String)value).trim();
		}

		return nameValue;

	}

	public String getNewModelDesc(){

		String descValue = null;

		PropertyNode node = (PropertyNode) generalCategory.getChildById("desc");
		Object value = node.getPropertyValue();
		// An unset description becomes an empty string instead of null.
		if (value == null) {
			descValue = "";
		}
		else{
			descValue = ((String)value).trim();
		}

		return descValue;

	}

	protected void initProperties(){

		PropertyDescriptor[] propDesc = template.getPropertyDescriptors();

		for (int i = 0; i < propDesc.length; i++) {

			PropertyDescriptor pd = propDesc[i];
			// The descriptor name becomes the row id, which getPropertyMap later uses as the map
			// key. The initial value, editability and required flag also come from the descriptor.
			PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), pd.getInitialValue(), propCategory, null, pd.isEditAllowed(), pd.isRequired());

		}

	}

	protected void initFiles() {

		FileDescriptor[] fileDesc = template.getFileDescriptors();

		for (int i = 0; i < fileDesc.length; i++) {

			FileDescriptor fd = fileDesc[i];
			// File rows are created not editable, so their value comes only from a drop or from
			// setFiles. The descriptor is kept in column 2 of the row, for getFilesMap to read
			// back.
			NodeInterface node = PropertyTable.createProperty(fd.getName(), fd.getName(), null, fileCategory, null, false, fd.isRequired());
			node.getRow().setValueAt(fd, 2);

		}

	}

	protected void onDrop(Transferable tr) {
		try {
			AppLog.debug("drop " + tr.toString());
			DataFlavor[] f = tr.getTransferDataFlavors();
			for (int i = 0; i < f.length; i++)
				if (tr.isDataFlavorSupported(f[i])) {
					AppLog.debug("drop supports flavor: " + f[i]);
				}
			tr.getTransferData(DataFlavor.javaFileListFlavor);

			// The value goes into column 1 of the currently selected row, not the row under the
			// drop point.
			int colIndex = 1;
			int rowIndex = propSheet.getTable().getSelectedRow();

			// The transferred object must be a NodeInterface whose user object is a
			// FileSystemNode; any other content fails a cast and ends in the catch below.
			Object obj = tr.getTransferData(NodeInterface.NODE_INTERFACE_FLAVOR);
			NodeInterface node = (NodeInterface) obj;
			FileSystemNode fileNode = (FileSystemNode) node.getUserObject();

			System.getProperty("file.encoding");
			propSheet.getTable().setValueAt(fileNode, rowIndex, colIndex);

		}
		catch (Throwable e) {
			// Any failure is reported with the general message and not rethrown, so DropListener
			// still completes the drop with success.
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

	}

	/**
	 * Decides from the parent of the selected row, not from the drop location; a selected row
	 * outside the file category rejects the drop.
	 */
	public class DropListener extends TableDropTargetListener {

		public void drop(DropTargetDropEvent dropTargetDropEvent) {
			//only accept drops onto properties of the file category

			TreeNode parent = propSheet.getSelectedPropertyNode().getParent();

			if (parent != fileCategory) {

				//this is not a file category so just reject
				dropTargetDropEvent.rejectDrop();
				return;

			}

			// The drop is accepted before the transferable is read, as the drag-and-drop API
			// requires before getTransferData.
			dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
			onDrop(dropTargetDropEvent.getTransferable());
			dropTargetDropEvent.dropComplete(true);

		}

	}

	public Map getFilesMap() {

		Map fileMap = new HashMap();

		int childCount = fileCategory.getChildCount();

		for (int i = 0; i < childCount; i++) {

			PropertyNode node = (PropertyNode) fileCategory.getChildAt(i);
			Object value = node.getPropertyValue();
			// The descriptor stored by initFiles serves as the map key.
			FileDescriptor fd = (FileDescriptor) node.getRow().getValueAt(2); //column index 2
			// Rows with no new file, whether null, cleared to "" or holding a stored file's name, are left out of the map.
			if (value instanceof FileSystemNode){
				FileSystemNode fsn = (FileSystemNode) value;
				File file = (File)fsn.getUserObject();
				try{

					// Type "binary" yields a byte stream adapter. Any other type is read as
					// characters through FileReader, which uses the platform default encoding.
					if(fd.getType().equals("binary")){
						FileInputStream fileStream = new FileInputStream(file);
						InputStreamAdapter isadapter = RepositoryImpl.getInputStreamAdapter(fileStream, ModelTemplateInputForm.class);

						fileMap.put(fd, isadapter);
					}else{

						FileReader fileReader = new FileReader(file);
						ReaderAdapter readerAdapter = RepositoryImpl.getReaderAdapter(fileReader, ModelTemplateInputForm.class);

						fileMap.put(fd, readerAdapter);
					}

				}catch(Throwable e){
					String msg = BaseERR.GENERAL;
					new ExceptionListener().exceptionThrown(msg, e);
				}
			}

		}

		return fileMap;

	}

	/**
	 * Pairs rows and list entries by position: the i-th file row shows the name of the i-th
	 * content. Because the value is a name string, getFilesMap leaves these rows out.
	 */
	public void setFiles(List files) {

		int childCount = fileCategory.getChildCount();

		for (int i = 0; i < childCount; i++) {
			PropertyNode node = (PropertyNode) fileCategory.getChildAt(i);
			MMContentInterface mmcs = (MMContentInterface) files.get(i);
			try {
				node.setPropertyValue(mmcs.getName());
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public Map getPropertyMap() {

		Map propMap = new HashMap();

		int childCount = propCategory.getChildCount();

		for (int i = 0; i < childCount; i++) {
			PropertyNode node = (PropertyNode) propCategory.getChildAt(i);
			Object value = node.getPropertyValue();
			// Keyed by row id; values are passed on as entered and may be null or an empty string.
			propMap.put(node.getMeta().getId(), value);
		}

		return propMap;
	}

}
