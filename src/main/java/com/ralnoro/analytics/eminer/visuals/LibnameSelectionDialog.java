/*
 * A modal editor that lets the user pick one library from a three-column table and writes the
 * chosen name into the current node's property. init reads the dialog control's options: a
 * META_LIBRARY key switches to a table of enterprise metadata libraries and later adds a type
 * label beside the buttons; otherwise it lists the metalib libraries, hiding system libraries
 * unless EM_SYSTEM_LIBRARY is "Y". Both create methods must assign _libnameTableModel and
 * _metalibTable before init sizes columns and selects a row. On save, doDataExchange reads column
 * 0 of the selected row and stores it on the workspace node and through setValue.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaLibraryTableModel;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class LibnameSelectionDialog extends CustomEditor {

	/**
	 * Key in the control's option map whose value decides whether system libraries are listed.
	 */
	private final String EM_SYSTEM_LIBRARIES = "EM_SYSTEM_LIBRARY"; //$NON-NLS-1$

	/**
	 * Key whose mere presence switches the dialog to enterprise metadata libraries; its value
	 * names the metadata type.
	 */
	private final String METADATA_LIBRARIES = "META_LIBRARY"; //$NON-NLS-1$

	/**
	 * Filled by createSasMetaLibTableComp and handed to SASMetalibTableModel as its rows.
	 */
	private SASLibraryInterface[] SAS_META_LIBS;

	private JTable _metalibTable;

	// model backing the library table
	private TableModel _libnameTableModel;

	private JComboBox _libSelectionCombo;

	private JCheckBox _checkBox = new JCheckBox();

	private String _emSysLibOption;

	private String _sasMetaLibOption;

	/**
	 * Set by init before updateButtonPanel runs, which reads it to decide whether to rebuild the
	 * south area.
	 */
	private boolean isSasMetaOption = false;

	public LibnameSelectionDialog() {
	}

	@Override
	public boolean init() {

		setModal(true);
		setSize(500, 276);
		mainPanel.setLayout(new BorderLayout());
		setResizable(true);

		setEqualSizeButton(false);
		//EM_SYSTEM_LIBRARIES | META_LIBRARY=<metalibtype>

		setTitle(RB.getString("title.libnameselec.txt"));
		try {

			Control ctrl = getPropertyDescriptor().getControl();

			if (!(ctrl instanceof DialogControl))
				return false;

			DialogControl dlgCtrl = (DialogControl) ctrl;
			java.util.Map options = dlgCtrl.getOptions();

			// The key's presence decides the mode even when its value is null; a null value falls
			// back to "Meta", which later becomes part of the label key in updateButtonPanel.
			if (options.containsKey(METADATA_LIBRARIES)) {

				_sasMetaLibOption = (String) options.get(METADATA_LIBRARIES);

				if (_sasMetaLibOption == null)
					_sasMetaLibOption = "Meta"; //$NON-NLS-1$

				isSasMetaOption = true;

				createSasMetaLibTableComp();

			} else {

				//create the view for select the EM SYSTEM LIBRARY 
				createEMSysLibTableComp();

				if (options != null) {

					String emSysLibOption = (String) options
							.get(EM_SYSTEM_LIBRARIES);
					System.out.println("emSysLibOption : " + emSysLibOption);

					// Any value other than "Y" hides names matching the system pattern, so "N"
					// filters them; a missing key or "Y" clears the filter and every library
					// shows. The cast holds because createEMSysLibTableComp has just assigned a
					// MetaLibraryTableModel.
					if ((emSysLibOption != null)
							&& (!emSysLibOption.equals("Y"))) {
						// hide the system libnames
						LibraryRegexExcludeFilter libSystemFilter = new LibraryRegexExcludeFilter(
								VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN);
						((MetaLibraryTableModel) _libnameTableModel)
								.setFilter(libSystemFilter);
					} else {
						((MetaLibraryTableModel) _libnameTableModel)
								.setFilter(null);
					}
				}
			}

			_metalibTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			_metalibTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Preselects the first row so pressing OK without clicking still yields a library;
			// both create methods throw before this point when there are no libraries.
			_metalibTable.setRowSelectionInterval(0, 0);

			TableColumnModel tcm = _metalibTable.getColumnModel();

			// Both models must offer at least three columns or getColumn throws; the widths 135,
			// 78 and 255 add up to 468 pixels, within the 500-pixel dialog.
			TableColumn tc = tcm.getColumn(0);
			tc.setPreferredWidth(135);
			tc = tcm.getColumn(1);
			tc.setPreferredWidth(78);
			tc = tcm.getColumn(2);
			tc.setPreferredWidth(255);

			JScrollPane scrollPane = new JScrollPane(_metalibTable);
			mainPanel.add(scrollPane, BorderLayout.CENTER);

			// Must run after isSasMetaOption is set, since the override branches on it.
			updateButtonPanel();

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}
		return true;
	}

	/**
	 * Throws when the metalib holds no libraries; init's catch reports it and returns false.
	 */
	private void createEMSysLibTableComp() throws Throwable {

		//check the emsys lib names
		if (Main.METALIB.getLibraries().length == 0)
			throw new Exception(RB
					.getString("message.libnameselec.error.nolib")); //$NON-NLS-1$

		_libnameTableModel = new MetaLibraryTableModel(Main.METALIB);

		_metalibTable = new JTable(_libnameTableModel);

		// The renderer only applies to cells whose column class the model reports as
		// MetadataInterface.
		_metalibTable.setDefaultRenderer(MetadataInterface.class,
				TABLE_CELL_RENDERER);
	}

	private void createSasMetaLibTableComp() throws Throwable {

		//check the Enterprise metalib

		SAS_META_LIBS = Main.em.getMetaLibraries();

		// A null or empty result is treated alike, producing the no-library error.
		if ((SAS_META_LIBS == null) || (SAS_META_LIBS.length == 0))
			throw new Exception(RB
					.getString("message.libnameselec.error.nolib")); //$NON-NLS-1$

		// No custom renderer is set here, so metadata names are shown without the lowercasing used
		// in the other mode.
		_libnameTableModel = new SASMetalibTableModel(SAS_META_LIBS);

		_metalibTable = new JTable(_libnameTableModel);
	}

	/**
	 * Only in metadata mode is the south area rebuilt; the label text joins a fixed prefix with a
	 * key built from the option, so option "Meta" looks up "label.libnameselec.metatype.Meta.txt".
	 */
	protected void updateButtonPanel() {
		super.updateButtonPanel();

		if (isSasMetaOption) {

			String label = RB.getString("label.libnameselec.metatype.txt")
					+ RB.getString("label.libnameselec.metatype."
							+ _sasMetaLibOption + ".txt");

			JLabel sasMetaTypeLbl = new JLabel(label);

			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			JPanel sasMetaTypePanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT, 0, 0));

			sasMetaTypePanel
					.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			sasMetaTypePanel.add(sasMetaTypeLbl);

			JPanel rightAlignedPanel = new JPanel(new FlowLayout(
					FlowLayout.RIGHT, 0, 0));
			rightAlignedPanel.setBackground(getContentPane().getBackground());
			// A Swing component has one parent, so adding buttonPanel here moves it out of the
			// content pane where it was just placed.
			rightAlignedPanel.add(buttonPanel);

			JPanel southPanel = new JPanel();
			southPanel.setLayout(new BorderLayout());
			southPanel.add(sasMetaTypePanel, BorderLayout.WEST);
			// The empty center panel takes the spare width, pushing the label left and the buttons
			// right.
			southPanel.add(new JPanel(), BorderLayout.CENTER);
			southPanel.add(rightAlignedPanel, BorderLayout.EAST);

			getContentPane().add(southPanel, BorderLayout.SOUTH);
		}

	}

	/**
	 * Only OK and Cancel are offered, in that order.
	 */
	protected java.util.List getButtons() {
		java.util.ArrayList list = new java.util.ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * When saving, errors are reported and swallowed so the base class still runs for both
	 * directions.
	 */
	public boolean doDataExchange(boolean saveToModel) {

		if (saveToModel) {
			try {

				Object selectedLibrary = _libnameTableModel.getValueAt(
						_metalibTable.getSelectedRow(), 0);
				String libname = "";
				// A Library gives its name, a String from SASMetalibTableModel is used as is, and
				// any other cell value leaves the name empty.
				if (selectedLibrary instanceof Library) {
					libname = ((Library) selectedLibrary).getName();
				}
				if (selectedLibrary instanceof String) {
					libname = selectedLibrary.toString();
				}
				Map m = new HashMap();
				String propertyName = getPropertyDescriptor().getName();

				// The map holds only this descriptor's property, so only that property of the
				// current node changes.
				m.put(propertyName, libname);

				MiningWorkspace ws = WorkspaceAction.getWorkspace();
				ws.setNodeProperties(NodeAction.node, m);

				setValue(libname);

			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		}

		return super.doDataExchange(saveToModel);
	}

	/**
	 * Fixed three columns (name, engine, location) over the library array; row count is the array
	 * length.
	 */
	class SASMetalibTableModel extends AbstractTableModel {
		SASLibraryInterface[] _sasMetalib;

		public SASMetalibTableModel(SASLibraryInterface[] sasMetalib) {
			_sasMetalib = sasMetalib;
		}

		public void setLibraries(SASLibraryInterface[] sasMetalib) {
			_sasMetalib = sasMetalib;
			// Notifies listeners so the table repaints with the new array.
			fireTableDataChanged();

		}

		public int getRowCount() {
			return _sasMetalib.length;
		}

		public int getColumnCount() {
			return 3;
		}

		public SASLibraryInterface getLibraryAt(int rowIndex) {
			return _sasMetalib[rowIndex];
		}

		public String getColumnName(int colIndex) {
			String columnName = ""; //$NON-NLS-1$

			switch (colIndex) {
			case 0:
				columnName = RB
						.getString("label.libnameselec.table.column.name.txt"); //$NON-NLS-1$
				break;
			case 1:
				columnName = RB
						.getString("label.libnameselec.table.column.engine.txt"); //$NON-NLS-1$
				break;
			case 2:
				columnName = RB
						.getString("label.libnameselec.table.column.location.txt"); //$NON-NLS-1$
				break;
			default:
				break;
			}

			return columnName;
		}

		/**
		 * Any Throwable while reading a library turns the cell into an empty string so one bad
		 * entry cannot break painting; an unknown column yields null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object cellValue = null;

			try {
				switch (columnIndex) {
				case 0:
					cellValue = _sasMetalib[rowIndex].getName();
					break;
				case 1:
					cellValue = _sasMetalib[rowIndex].getEngine();
					break;
				case 2:
					cellValue = getLibPathFor(_sasMetalib[rowIndex]);
					break;
				default:
					break;
				}

			} catch (Throwable e) {
				cellValue = ""; //$NON-NLS-1$
			}
			return cellValue;
		}
	}

	/**
	 * Concatenates the file path of each DirectoryInterface among the using packages with no
	 * separator, so directories "/a" and "/b" give "/a/b"; a failure returns whatever was appended
	 * before it, possibly "".
	 */
	private String getLibPathFor(SASLibraryInterface saslibmeta) {
		StringBuffer path = new StringBuffer(""); //$NON-NLS-1$

		List usingPkgList = null;

		try {
			usingPkgList = saslibmeta.getUsingPackages();

			for (int k = 0; k < usingPkgList.size(); k++) {

				Object dirobj = usingPkgList.get(k);

				if (dirobj instanceof DirectoryInterface) {
					DirectoryInterface dirInt = (DirectoryInterface) dirobj;
					path.append(dirInt.getFilePath());
				}

			}
		} catch (Throwable t) {
			//ignore
		}

		return path.toString();
	}

	/**
	 * Shows cell text with only the first character kept in its case; for column 2 the tooltip is
	 * the library path, falling back to its name on RuntimeException, or empty for blank values.
	 */
	private final static DefaultTableCellRenderer TABLE_CELL_RENDERER = new DefaultTableCellRenderer() {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				l.setText(lowerCaseName(value.toString()));
				if (column == 2) {

					if (value instanceof Library) {
						try {
							l.setToolTipText(((Library) value).getPath());
						} catch (RuntimeException ex) {
							l.setToolTipText(((Library) value).getName());
						}
					} else if ((value == null)
							|| (value.toString().trim().equals(""))) {
						l.setToolTipText(""); //$NON-NLS-1$
					} else
						l.setToolTipText(value.toString());
				}
			}

			return c;
		}

	};

	//lowercase the metalibname, keeping the first character
	private static String lowerCaseName(String s) {
		// Strings shorter than two characters are returned unchanged; "SASHELP" becomes "Sashelp".
		if (s.length() < 2) {
			return s;
		}
		return s.substring(0, 1) + s.substring(1).toLowerCase();
	}

}
