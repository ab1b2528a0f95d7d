/*
 * Shows a table's variable metadata in one of two cards of a CardLayout: an interactive
 * VariablesComponent and, only when a table name is given, a code mode card. In code mode a SAS
 * data step typed into a ProgramEditor is run against the table, and the result is listed in a
 * JTable whose first column is held as a fixed row header. setCodeMode switches cards and records
 * the live one in m_codeMode, so that close, commitChanges and the selection getters act on the
 * right card. The code mode model and its ResultSet are built on entering code mode and refreshed
 * after each submitted step.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.EnterpriseMinerException;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;
import com.ralnoro.analytics.eminer.visuals.VariablesModelProvider;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VariablesEditor extends JPanel implements ChangeListener {

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.variables");

	private JSplitPane splitPane;
	private JScrollPane jsp_codeMode;
	private CardLayout m_cardLayout;
	private ProgramEditor m_codeEditor;
	/**
	 * True only after setCodeMode(true) has succeeded; open, interactiveMode and a failed codeMode
	 * leave or return the editor to the interactive card.
	 */
	private boolean m_codeMode = false;
	private VariablesCodeModel m_codeModeModel;
	/**
	 * Replaced from the refreshed code model after each step; getFrequencyVariable borrows its
	 * connection, so in code mode it must be set.
	 */
	private ResultSet m_codeModeResultSet;
	private JTable m_codeModeTable;
	/**
	 * Built the first time code mode is entered and reused after that; it shows only the first
	 * column, so that column stays in view while the data table scrolls sideways.
	 */
	private JTable m_FixedCodeModeTable;
	/**
	 * Cleared by a successful close; while it is false, close and commitChanges return true at
	 * once and open rebuilds the interactive state.
	 */
	private boolean m_open;
	private String m_table;
	private VariablesModel m_tableEditor;
	private VariablesComponent _variablesComponent;
	/**
	 * Set by applyCode and cleared by a successful close, commitChanges or open; isModified also
	 * asks the interactive component.
	 */
	private boolean _modified;
	private final Container m_owner;
	private JPanel m_interactivePanel;

	/**
	 * Builds the interactive card and, when a table is given, the code mode card.
	 */
	public VariablesEditor(VariablesModel tableEditor, String table, Container owner) throws ApplicationException,
			PlatformException {

		m_tableEditor = tableEditor;
		m_table = table;
		m_owner = owner;

		m_cardLayout = new CardLayout();
		setLayout(m_cardLayout);

		JPanel panel = new JPanel();
		m_interactivePanel = panel;
		add(panel, "interactive");
		_variablesComponent = new VariablesComponent(tableEditor, true);
		m_open = true;
		panel.setLayout(new BorderLayout());
		panel.add(_variablesComponent, "Center");
		// Without a table there is no "code" card, code editor or code table, so the code mode
		// paths that use them must not run.
		if (m_table != null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			m_codeEditor = new ProgramEditor(owner);
			m_codeModeTable = new JTable();
			jsp_codeMode = new JScrollPane(m_codeModeTable);
			// With auto resize off, a table with many columns scrolls sideways instead of
			// squeezing every column into the viewport width.
			m_codeModeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jsp_codeMode, m_codeEditor);
			panel.add(splitPane, "Center");
			add(panel, "code");
		}

		m_cardLayout.show(this, "interactive");
	}

	/**
	 * An editor over the SAS service of a data source being created. Its code mode runs in the
	 * active project's SAS session, as the other editors' do.
	 */
	public VariablesEditor(SASService sas, VariablesModel tableEditor, String table, Container owner)
			throws ApplicationException, PlatformException {
		this(tableEditor, table, owner);
	}

	/**
	 * Builds the interactive card again over the model its owner (a VariablesModelProvider) gives
	 * for the table now; with another owner the model stays.
	 */
	public void reloadVariablesModel() throws ApplicationException, PlatformException {
		if (!(m_owner instanceof VariablesModelProvider))
			return;
		m_tableEditor = ((VariablesModelProvider) m_owner).getVariablesModel(m_table);
		// The old component is removed and disposed before the new one is added, so the center of
		// the panel only ever holds one VariablesComponent.
		m_interactivePanel.remove(_variablesComponent);
		_variablesComponent.dispose();
		_variablesComponent = new VariablesComponent(m_tableEditor, true);
		m_interactivePanel.add(_variablesComponent, "Center");
		m_interactivePanel.revalidate();
	}

	/** Applies the column filters as they are selected now. */
	public void applyFilter() {
		_variablesComponent.applyFilter();
	}

	/**
	 * Table model over the remote table whose cells show "." for a missing value; a cell counts as
	 * missing when it is Utility.NAN itself or its trimmed text is "NaN", so " NaN " shows as ".".
	 */
	private class VariablesCodeModel extends RemoteJDBCTableModel {
		public VariablesCodeModel(String table) throws PlatformException, SQLException {
			super(table);
		}

		@Override
		public Object getValueAt(int row, int col) {
			Object o = super.getValueAt(row, col);
			// display missing values as single dots in code mode
			if ((o != null)
					&& ((o == Utility.NAN) || o.toString().trim()
							.equals("NaN"))) {
				o = new String(".");
			}
			return o;
		}
	}

	/**
	 * Wraps the editor text in a data step that rewrites the table from itself: for table T and
	 * text "x=1" it submits "data T; set T;x=1;run;". Outside code mode it does nothing; blank
	 * text only marks the editor modified.
	 */
	public void applyCode() {
		if (!m_codeMode)
			return;
		// need a new result set
		_modified = true;
		String txt = m_codeEditor.getText();
		if (txt.trim().length() == 0)
			return;
		StringBuffer buf = new StringBuffer("data ");
		buf.append(m_table);
		buf.append("; set ");
		buf.append(m_table);
		buf.append(";");
		buf.append(txt);
		buf.append(";run;");
		try {
			// The current result set is closed and dropped before the step runs; it is taken again
			// from the refreshed model once the step is done.
			if (m_codeModeResultSet != null)
				m_codeModeResultSet.close();
			m_codeModeResultSet = null;

			Main.getActiveProject().getSASWorkspace().submit(buf.toString());

			// The model is refreshed before syserr is checked, so the grid is reloaded even when
			// the step failed; any syserr other than "0" is then reported in a dialog.
			String syserr = Main.getActiveProject().getSASWorkspace().symget("syserr");

			m_codeModeModel.refresh(null, null);
			m_codeModeResultSet = m_codeModeModel.getResultSet();

			if (syserr != null && !syserr.trim().equals("0")) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.submit.error.txt"), RB
						.getString("titles.submiterror.txt"), JOptionPane.ERROR_MESSAGE);
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Removes the focus, key, mouse and property change listeners registered on the component
	 * itself; the listeners of its children are left alone.
	 */
	private void clearListeners(JComponent comp) {
		EventListener[] listeners = comp.getListeners(FocusListener.class);
		for (int i = 0; i < listeners.length; i++)
			comp.removeFocusListener((FocusListener) listeners[i]);

		listeners = comp.getListeners(KeyListener.class);
		for (int i = 0; i < listeners.length; i++)
			comp.removeKeyListener((KeyListener) listeners[i]);

		listeners = comp.getListeners(MouseListener.class);
		for (int i = 0; i < listeners.length; i++)
			comp.removeMouseListener((MouseListener) listeners[i]);

		listeners = comp.getListeners(PropertyChangeListener.class);
		for (int i = 0; i < listeners.length; i++)
			comp.removePropertyChangeListener((PropertyChangeListener) listeners[i]);

	}

	/**
	 * In code mode only the result set is released, after the pending code is applied when save is
	 * true; otherwise the interactive component is closed with the same save flag. m_open stays
	 * true when that close fails, so a later call can try again.
	 */
	public boolean close(boolean save) {
		if (!m_open)
			return true;
		boolean success = true;
		if (save) {
			if (m_codeMode) {
				applyCode();
			}
		}
		if (m_codeMode) {
			try {
				if (m_codeModeResultSet != null)
					m_codeModeResultSet.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_codeModeResultSet = null;
		} else {
			try {
				_variablesComponent.close(save);
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				success = false;
			}
		}
		if (success)
			_modified = false;
		m_open = !success;
		return success;
	}

	public boolean commitChanges() {
		if (!m_open)
			return true;
		boolean success = true;
		if (m_codeMode) {
			applyCode();
		}
		// The result set is fetched again from a refreshed model; a failure here makes
		// commitChanges return false, because applyCode handles its own errors.
		if (m_codeMode) {
			try {
				if (m_codeModeResultSet != null)
					m_codeModeResultSet.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_codeModeResultSet = null;
			try {
				m_codeModeModel.refresh(null, null);
				m_codeModeResultSet = m_codeModeModel.getResultSet();
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				success = false;
			}
		} else {
			try {
				_variablesComponent.commitChanges();
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				success = false;
			}
		}
		if (success)
			_modified = false;
		return success;
	}

	private boolean codeMode() {
		boolean success = true;
		try {
			// The interactive component is closed with save first; if that fails, the editor stays
			// on the interactive card and code mode is not entered.
			_variablesComponent.close(true);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}

		try {
			m_codeModeModel = new VariablesCodeModel(m_table);
			m_codeModeResultSet = m_codeModeModel.getResultSet();

			m_codeModeTable.setModel(m_codeModeModel);
			boolean wasNew = false;
			// The fixed table, its listeners and the scroll pane wiring are set up only on the
			// first entry; later entries just bind both tables to the new model.
			if (m_FixedCodeModeTable == null) {
				m_FixedCodeModeTable = new JTable();
				wasNew = true;
			}
			m_FixedCodeModeTable.setModel(m_codeModeModel);
			TableColumnModel cm1 = m_codeModeTable.getColumnModel();
			TableColumnModel cm2 = new DefaultTableColumnModel();

			// Column 0 is moved out of the data table's column model into a fresh one for the
			// fixed table, so both tables read one model but show disjoint columns.
			TableColumn c = cm1.getColumn(0);
			cm1.removeColumn(c);
			cm2.addColumn(c);

			m_FixedCodeModeTable.setColumnModel(cm2);
			m_FixedCodeModeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// While the fixed header is dragged, the NAME column is kept at least 75 pixels wide
			// and the row header viewport is sized to that column's width, so widening the column
			// widens the row header.
			if (wasNew)
			m_FixedCodeModeTable.getTableHeader().addMouseMotionListener(new MouseMotionListener() {

				public void mouseDragged(MouseEvent e) {
					m_FixedCodeModeTable.getColumn("NAME").setMinWidth(75);
					int prefferdWidth = m_FixedCodeModeTable.getColumn("NAME").getWidth();
					int prefferedHeight = m_FixedCodeModeTable.getPreferredScrollableViewportSize().height;
					Dimension fixedTableDimensioin = new Dimension(prefferdWidth, prefferedHeight);
					m_FixedCodeModeTable.setPreferredScrollableViewportSize(fixedTableDimensioin);
				}

				public void mouseMoved(MouseEvent e) {

				}
			});
			if (wasNew) {
				m_FixedCodeModeTable.getTableHeader().setUpdateTableInRealTime(false);
				m_FixedCodeModeTable.setPreferredScrollableViewportSize(m_FixedCodeModeTable.getPreferredSize());

				// Sharing one selection model keeps a row selected in both tables at once.
				m_codeModeTable.setSelectionModel(m_FixedCodeModeTable.getSelectionModel());
				jsp_codeMode.setRowHeaderView(m_FixedCodeModeTable);
				jsp_codeMode.setCorner("UPPER_LEFT_CORNER", m_FixedCodeModeTable.getTableHeader());
				// Scrolling of the row header viewport is passed to stateChanged, which moves the
				// data table's vertical scrollbar to match.
				jsp_codeMode.getRowHeader().addChangeListener(this);
				// The divider is put at half the editor's height, so a 600 pixel editor gets a 300
				// pixel table pane above the code editor.
				Dimension sz = getSize();
				sz.height = sz.height / 2;
				splitPane.setDividerLocation(sz.height);
			}

		} catch (Throwable e) {
			// On failure the result set is released, the interactive component is reopened, the
			// error is reported and false is returned without showing the code card.
			e.printStackTrace();
			success = false;

			if (m_codeModeResultSet != null) {
				try {
					m_codeModeResultSet.close();
				} catch (Exception ex) {

				}
				m_codeModeResultSet = null;
			}
			m_codeModeResultSet = null;
			try {
				_variablesComponent.open();
			} catch (Throwable ex) {
				ExceptionHandler.handle(ex);
			}
			ExceptionHandler.handle(e);
			return success;

		}
		m_cardLayout.show(this, "code");
		return success;
	}

	/**
	 * When removed
	 */
	public void dispose() {
		logger.finest("VariablesEditor - dispose()");
		// The code model is closed only while in code mode, since interactiveMode and open close
		// it when leaving code mode.
		if (m_codeMode && m_codeModeModel != null)
			m_codeModeModel.close();
		m_codeModeModel = null;
		if (m_codeEditor != null) {
			m_codeEditor.resetKeyboardActions();
			// The editor's popup menus are destroyed and its listeners removed before the
			// reference is dropped.
			VisualUtilities.destroyPopupMenu(m_codeEditor.getDelegate().getEditorPane().getPopupMenu());
			VisualUtilities.destroyPopupMenu(m_codeEditor.getDelegate().getPopupMenu());
			m_codeEditor.dispose();
			clearListeners(m_codeEditor);
			m_codeEditor.removeAll();
			m_codeEditor = null;
		}
		if (m_FixedCodeModeTable != null) {
			clearListeners(m_FixedCodeModeTable);
			m_FixedCodeModeTable = null;
		}
		if (m_codeModeTable != null)
			m_codeModeTable.setTableHeader(null);

		if (m_codeModeTable != null)
			clearListeners(m_codeModeTable);

		m_codeModeTable = null;
		m_codeModeResultSet = null;
		if (jsp_codeMode != null) {
			jsp_codeMode.setAutoscrolls(false);
			// setRowHeaderView(null) only clears the view of the existing viewport, so the
			// viewport fetched below is still the one given this editor as a change listener in
			// codeMode.
			jsp_codeMode.setRowHeaderView(null);
			clearListeners(jsp_codeMode);
			jsp_codeMode.removeAll();
			JViewport vport = jsp_codeMode.getRowHeader();
			if (vport != null)
				vport.removeChangeListener(this); // remove this editor's row header listener
		}

		jsp_codeMode = null;

		if (_variablesComponent != null) {
			// The interactive component is disposed here, but the field keeps its reference.
			_variablesComponent.dispose();
		}

		m_cardLayout = null;

		clearListeners(this);
		removeAll();
		setLayout(null); // dereference layout manager
	}

	public void addWherePanelFocusListnerer(FocusListener fl) {
		if (_variablesComponent != null)
			_variablesComponent.addWherePanelFocusListnerer(fl);
	}

	public void addWherePanelKeyListnerer(KeyListener kl) {
		if (_variablesComponent != null)
			_variablesComponent.addWherePanelKeyListnerer(kl);
	}

	public void removeWherePanelFocusListnerer(FocusListener fl) {
		if (_variablesComponent != null)
			_variablesComponent.removeWherePanelFocusListnerer(fl);
	}

	public void removeWherePanelKeyListnerer(KeyListener kl) {
		if (_variablesComponent != null)
			_variablesComponent.removeWherePanelKeyListnerer(kl);
	}

	@Override
	protected void finalize() throws Throwable {
		logger.finest("VariablesEditor - finalize()");
		super.finalize();
	}

	public Map[] getSelectedMetadata() {
		if (m_codeMode) {
			// Builds one map per selected row of the fixed table, keyed by every model column
			// name, the fixed column included; values come through VariablesCodeModel, so missing
			// values appear as ".".
			int rows[] = m_FixedCodeModeTable.getSelectedRows();
			Map[] meta = new Map[rows.length];
			int cols = m_codeModeModel.getColumnCount();
			for (int i = 0; i < rows.length; i++) {
				Map m = new HashMap();
				meta[i] = m;
				for (int j = 0; j < cols; j++) {
					m.put(m_codeModeModel.getColumnName(j), m_codeModeModel.getValueAt(rows[i], j));
				}
			}
			return meta;
		}

		return _variablesComponent.getSelectedMetadata();

	}

	public int getSelectedRowCount() {
		if (m_codeMode)
			return m_FixedCodeModeTable.getSelectedRowCount();
		return _variablesComponent.getSelectedRowCount();
	}

	public String[] getSelectedVariables() {
		if (m_codeMode) {
			int[] rows = m_FixedCodeModeTable.getSelectedRows();
			String[] vars = new String[rows.length];
			for (int i = 0; i < vars.length; i++) {
				// The name is read from the fixed table's only column and trimmed of padding.
				vars[i] = ((String) m_FixedCodeModeTable.getValueAt(rows[i], 0)).trim();
			}
			return vars;
		}

		return _variablesComponent.getSelectedVariables();

	}

	private boolean interactiveMode() {
		// The code model is closed before the interactive component is reopened; if that reopen
		// fails, the model is refreshed so the code card keeps working, and false keeps m_codeMode
		// true.
		if (m_codeModeModel != null)
			m_codeModeModel.close();
		try {
			_variablesComponent.open();
		} catch (Throwable e) {
			try {
				if (m_codeModeModel != null)
					m_codeModeModel.refresh(null, null);
			} catch (Throwable ex) {
				ExceptionHandler.handle(ex);
			}
			ExceptionHandler.handle(e);
			return false;

		}
		m_cardLayout.show(this, "interactive");
		return true;
	}

	public void setReadOnly(boolean readOnly) {
		if (_variablesComponent != null)
			_variablesComponent.setReadOnly(readOnly);
	}

	public boolean isReadOnly() {
		if (_variablesComponent != null)
			return _variablesComponent.isReadOnly();
		return false;
	}

	public void open() throws ApplicationException, PlatformException {
		// Does nothing while open; otherwise it reopens the interactive component, closes any code
		// model and always ends on the interactive card.
		if (m_open)
			return;
		_variablesComponent.open();
		if (m_codeMode && m_codeModeModel != null)
			m_codeModeModel.close();
		m_codeMode = false;
		m_cardLayout.show(this, "interactive");
		m_open = true;
		_modified = false;
	}

	public boolean setCodeMode(boolean b) {
		boolean success = true;
		if (b)
			success = codeMode();
		else
			success = interactiveMode();
		// m_codeMode changes only when the switch succeeded, so a failed switch leaves the editor
		// in its earlier mode.
		if (success)
			m_codeMode = b;
		return success;
	}

	/**
	 * Copies the row header's vertical position onto the data pane's scrollbar, clamped to [0,
	 * view height - extent]: for a 1000 pixel view, a 200 pixel extent and y = 900, the value is
	 * 800.
	 */
	public void stateChanged(ChangeEvent e) {
		JViewport jvViewport = (JViewport) e.getSource();
		int iExtent = jvViewport.getExtentSize().height;
		int iMax = jvViewport.getViewSize().height;
		int iValue = Math.max(0, Math.min(jvViewport.getViewPosition().y, iMax - iExtent));
		jsp_codeMode.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
	}

	public String getFrequencyVariable() throws ApplicationException, PlatformException {
		// In code mode the table is queried directly over the connection of the current result
		// set, and the trimmed NAME of the first row whose ROLE is 'FREQ' is returned, or null if
		// there is none. SQL errors become EnterpriseMinerException; failures to close the
		// statement or result set are only logged.
		if (!m_codeMode) {
			return m_tableEditor.getFrequencyVariable();
		}
		ResultSet rs = null;
		Statement s = null;
		try {
			Connection c = m_codeModeResultSet.getStatement().getConnection();
			s = c.createStatement();
			rs = s.executeQuery("SELECT NAME FROM " + m_table + " WHERE ROLE='FREQ'");
			if (!rs.next())
				return null;
			String s2 = rs.getString(1);
			if (s2 != null)
				s2 = s2.trim();
			return s2;

		} catch (SQLException e) {
			throw new EnterpriseMinerException(e.getMessage());
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Throwable t) {
					logger.warning(t.getMessage());
				}
			if (s != null)
				try {
					s.close();
				} catch (Throwable t) {
					logger.warning(t.getMessage());
				}
		}
	}

	public boolean isModified() {
		return _modified || _variablesComponent.isModified();
	}

	/**
	 * Invokes the print method of underlying component to generate configurable print control for VariablesComponent
	 */
	public void print() {
		_variablesComponent.print();
	}

	/**
	 * Adds the listener to the selection models of the code mode and interactive tables.
	 * 
	 * @param l
	 */
	public void setTableListSelectionListener(ListSelectionListener l) {
		// m_codeModeTable shares the fixed table's selection model, so one registration reaches
		// both code mode tables; the fixed table exists only once code mode has been entered.
		if (m_FixedCodeModeTable != null) {
			m_FixedCodeModeTable.getSelectionModel().addListSelectionListener(l);
		}
		if (_variablesComponent.getTable() != null) {
			_variablesComponent.getTable().getSelectionModel().addListSelectionListener(l);
		}
	}

	public void enableFilter(String filter, boolean isEnabled) {
		_variablesComponent.enableFilter(filter, isEnabled);
	}

	public void selectFilter(String filter, boolean isSelected) {
		_variablesComponent.selectFilter(filter, isSelected);
	}

	public void enableNameDrag(boolean isEnable) {
		_variablesComponent.enableNameColumnDrag(isEnable);
	}

	/** @return whether every row keeps the variables rules; the first rule broken is shown */
	public boolean validateAllRows() {
		try {
			_variablesComponent.validateAllRows();
			return true;
		} catch (VariablesRuleException e) {
			ExceptionHandler.handle(e, this);
			return false;
		}
	}

	/**
	 * Mirrors setTableListSelectionListener, removing the listener from the same selection models.
	 */
	public void removeTableListSelectionListener(ListSelectionListener l) {
		if (m_FixedCodeModeTable != null) {
			m_FixedCodeModeTable.getSelectionModel().removeListSelectionListener(l);
		}
		if (_variablesComponent.getTable() != null) {
			_variablesComponent.getTable().getSelectionModel().removeListSelectionListener(l);
		}
	}

	public void setEditorEnabled(boolean isEnabled) {
		// Enabling the component also clears read-only, and disabling sets it.
		_variablesComponent.enableComponent(isEnabled);
		_variablesComponent.setReadOnly(!isEnabled);
	}

	public void removePrintMenuItem() {
		_variablesComponent.removePrintMenuItem();
	}
}
