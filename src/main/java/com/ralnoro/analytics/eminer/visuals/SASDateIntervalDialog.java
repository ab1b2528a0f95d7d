/*
 * Lets the user choose a start and an end row from the DATE column of a WORK table, then writes
 * that choice back into the table. The constructors first send an openTable request for the
 * control's key. They then read every DATE value, formatted with the column's own SAS format, into
 * one list that backs both combo boxes. Each combo model preselects the row whose _INDEX_ is 1
 * (start) or 2 (end). On OK, doDataExchange checks that start comes strictly before end, submits a
 * DATA step that rewrites the _INDEX_ flags and sends a closeTable request. _datasetName, sasWs
 * and the static dateFormat carry state between these steps.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.controls.SASDateIntervalControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Dialog for selecting a start and an end date from the DATE column of a
 * WORK table.
 * 
 */
public class SASDateIntervalDialog extends EMDialog implements ActionListener {

	/**
	 * Reference to the active project.
	 */

	private MiningProject _mp;
	/**
	 * Both combos show the same list in table row order, so a selected index plus one is the row
	 * number _N_ that doDataExchange writes into the DATA step.
	 */
	private JComboBox startDate; // combo box for selecting the start date
	private JComboBox endDate;
	private boolean noDataSpecified = false;
	private final static String sashelpData = "sashelp.air";
	protected SASDateIntervalControl _control;
	protected String m_nodeid;
	protected SASWorkspace sasWs;
	protected String _datasetName;
	/**
	 * Static, so it holds whichever DATE format the most recent readDateData in any dialog found;
	 * it is used to format values for display and to parse them back on OK.
	 */
	protected static String dateFormat;

	/**
	 * Factory method for use when dialog may be parented appropriately.
	 * 
	 * @param c
	 *            the already parented visual component, may be null
	 * @param control
	 *            the date interval control
	 * @return the eminer dialog
	 */
	public static SASDateIntervalDialog newDialog(Component c,
			SASDateIntervalControl control) {
		// A null component, or an enclosing window that is neither a JFrame nor a JDialog, falls
		// through to the unowned constructor.
		Window w = null;
		if (c != null)
			w = SwingUtilities.windowForComponent(c);
		if (w != null) {
			if (w instanceof JFrame)
				return new SASDateIntervalDialog((JFrame) w, control);
			else if (w instanceof JDialog)
				return new SASDateIntervalDialog((JDialog) w, control);
		}

		return new SASDateIntervalDialog(control);
	}

	public SASDateIntervalDialog(JFrame owner, SASDateIntervalControl control) {
		super(owner);
		// Must run before initialize, because initialize queries the WORK table whose name
		// setupData stores in _datasetName.
		setupData(control);
		initialize(control);
	}

	public SASDateIntervalDialog(JDialog owner, SASDateIntervalControl control) {
		super(owner);
		setupData(control);
		initialize(control);
	}

	/**
	 * Sets up the workspace and opens the table named by the control key.
	 */
	private void setupData(SASDateIntervalControl control) {
		// The node id comes from the static NodeAction.node; openTable and closeTable read it
		// again, so each request targets the node that is current when the request is sent.
		m_nodeid = com.ralnoro.analytics.eminer.visuals.actions.NodeAction.node;
		sasWs = Main.getActiveProject().getSASWorkspace();
		try {
			// The control key serves as the WORK member name; if this step throws, the handler
			// reports it and construction continues into initialize.
			_datasetName = control.getKey();
			openTable(_datasetName, "openTableAction");
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * Unowned variant, used by SASDateIntervalSelectionCell; it repeats setupData's steps inline.
	 */
	public SASDateIntervalDialog(SASDateIntervalControl control) {
		m_nodeid = com.ralnoro.analytics.eminer.visuals.actions.NodeAction.node;

		sasWs = Main.getActiveProject()
				.getSASWorkspace();

		try {
			_datasetName = control.getKey();
			StringBuffer buff = new StringBuffer();
			openTable(_datasetName, "openTableAction");

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		initialize(control);
	}

	private void initialize(SASDateIntervalControl control) {

		setTitle(RB.getString("titles.sasdateintervaldialog.txt"));
		setResizable(true);

		try {
			_mp = Main.getActiveProject();
			mainPanel.setLayout(new BorderLayout());

			// The same list instance backs both models; the second argument selects which _INDEX_
			// flag marks each model's initial selection.
			ArrayList array = readDateData(_mp);
			ArrayListComboBoxModel model1 = new ArrayListComboBoxModel(array, 1);
			ArrayListComboBoxModel model2 = new ArrayListComboBoxModel(array, 2);

			JLabel labelVar = new JLabel(
					RB.getString("labels.sasdateinterval.rangevalues.txt"));
			labelVar.setFont(new Font(RB
					.getString("labels.sasdateinterval.rangevalues.txt"),
					Font.PLAIN, 15));
			mainPanel.add(labelVar, BorderLayout.WEST);

			JPanel comboPanel1 = new JPanel();
			comboPanel1.setLayout(new BorderLayout());
			JLabel startDateLabel = new JLabel();
			startDateLabel.setFont(new Font(RB
					.getString("labels.sasdateintrval.startdate.txt"),
					Font.PLAIN, 15));
			VisualUtilities.setup(startDateLabel,
					RB.getString("labels.sasdateintrval.startdate.txt"));

			comboPanel1.add(startDateLabel, BorderLayout.WEST);
			startDate = new JComboBox(model1);
			// Alt+Down opens the start list from the keyboard; the end combo gets the same
			// listener.
			startDate.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {

				}

				@Override
				public void keyReleased(KeyEvent e) {

				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_DOWN && e.isAltDown()) {
						startDate.showPopup();
					}
				}
			});

			comboPanel1.add(startDate, BorderLayout.CENTER);

			JPanel comboPanel2 = new JPanel();
			comboPanel2.setLayout(new BorderLayout());
			JLabel endDateLabel = new JLabel();
			endDateLabel.setFont(new Font(
					RB.getString("labels.sasdateinterval.enddate.txt"),
					Font.PLAIN, 15));
			VisualUtilities.setup(endDateLabel,
					RB.getString("labels.sasdateinterval.enddate.txt"));

			comboPanel2.add(endDateLabel, BorderLayout.WEST);
			endDate = new JComboBox(model2);
			endDate.setEnabled(true);
			endDate.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {

				}

				@Override
				public void keyReleased(KeyEvent e) {

				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_DOWN && e.isAltDown()) {
						endDate.showPopup();
					}
				}
			});

			comboPanel2.add(endDate, BorderLayout.CENTER);

			JPanel comboDuo = new JPanel(new BorderLayout());
			// Fixed preferred size stacks the start row above the end row; pack at the end of
			// initialize uses it.
			comboDuo.setPreferredSize(new Dimension(200, 60));
			comboDuo.add(comboPanel1, BorderLayout.NORTH);
			comboDuo.add(comboPanel2, BorderLayout.SOUTH);
			mainPanel.add(comboDuo, BorderLayout.SOUTH);

		} catch (Throwable e) {
			ExceptionHandler.handle(e, this);
		}

		// Runs even when setup threw, so the dialog is still sized and centred around whatever was
		// built.
		pack();
		VisualUtilities.center(this);
	}

	/**
	 * Event listener method
	 * 
	 * @param e
	 *            KeyEvent
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Escape closes an open popup first, checking start before end, and only cancels the
		// dialog when neither popup is showing.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (startDate.isPopupVisible()) {
				startDate.hidePopup();
			} else if (endDate.isPopupVisible()) {
				endDate.hidePopup();
			} else {
				onCancel();
			}
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER
				&& (e.getSource() instanceof JTextField || e.getSource() instanceof JPasswordField)
				&& btnOk.isDefaultButton()) {
			onOK();
		} else if (e.getKeyCode() == KeyEvent.VK_F1
				|| e.getKeyCode() == KeyEvent.VK_HELP) {
			onHelp();
		} else if (e.getKeyCode() == KeyEvent.VK_E && e.isAltDown()) {
			endDate.requestFocus();
		} else if (e.getKeyCode() == KeyEvent.VK_S && e.isAltDown()) {
			startDate.requestFocus();
		}

	}

	private void changeStatusButtonPanel(Object object) {

	}

	@Override
	public void actionPerformed(ActionEvent ae) {

	}

	@Override
	protected List getButtons() {
		List list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	@Override
	public void setValue(Object value) {

	}

	@Override
	public Object getValue() {
		// Always returns an empty string; the selection reaches the table through doDataExchange
		// instead.
		return "";
	}

	/**
	 * Works in two passes: JDBC metadata supplies the DATE column's format, then all DATE values
	 * are read and formatted. Both the combo indexes and the models' _OBSID_ lookup assume the
	 * result order is the table's row order.
	 */
	public ArrayList readDateData(MiningProject project) throws Throwable {

		// get dataset metadata
		DatabaseMetaData meta = sasWs.getDBConnection()
				.getMetaData();
		ArrayList comboList = null;

		// Uses catalog WORK, any schema, the upper-cased table name and any column. The result
		// columns are read by the labels "name" and "format". If no DATE column is found,
		// dateFormat keeps its earlier value.
		ResultSet rsColumns = meta.getColumns("WORK", "%",
				_datasetName.toUpperCase(), "%");
		while (rsColumns.next()) {
			String columnName = rsColumns.getString("name").trim()
					.toUpperCase();
			if (columnName.equalsIgnoreCase("DATE")) {
				dateFormat = rsColumns.getString("format").trim();
			}
		}
		if (rsColumns != null) {
			rsColumns.close();
		}

		ResultSet rs = null;
		rs = SQL.executeQuery(
				project.getSASWorkspace().getDBConnection(),
				"SELECT DATE FROM WORK." + _datasetName);
		comboList = new ArrayList();
		try {
			while (rs.next()) {
				// Per JDBC, getDouble yields 0 for a SQL NULL, so a missing date is formatted as
				// the value zero.
				Double s = rs.getDouble("DATE");
				String s1 = SASDateTimeFormat.getInstance(dateFormat).format(s);
				comboList.add(getCellValue(s1));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		return comboList;
	}

	/**
	 * Null becomes an empty string; anything else is trimmed, e.g. " 12 " gives "12".
	 */
	public static String getCellValue(String s) {
		if (s != null) {
			s = s.trim();
		} else {
			s = "";
		}
		return s;
	}

	@Override
	protected boolean doDataExchange(boolean saveToModel) {

		// Only the save direction does anything; loading into the view returns false.
		if (saveToModel) {
			try {
				// The displayed strings are parsed back with the same format. Start after end, or
				// start equal to end, shows an error and returns false, which keeps the dialog
				// open. Any exception here is only printed, and the code goes on to the submit
				// step.
				Date date1 = (Date) SASDateTimeFormat.getInstance(dateFormat)
						.parseObject(startDate.getSelectedItem().toString());
				Date date2 = (Date) SASDateTimeFormat.getInstance(dateFormat)
						.parseObject(endDate.getSelectedItem().toString());
				if (date1.after(date2)) {
					JOptionPane
							.showMessageDialog(
									SwingUtilities.windowForComponent(this),
									RB.getString("message.sasdateinterval.startdategrater.txt"),
									RB.getString("labels.sasdateinterval.startdategrater.txt"),
									JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (date1.compareTo(date2) == 0) {
					JOptionPane
							.showMessageDialog(
									SwingUtilities.windowForComponent(this),
									RB.getString("message.sasdateinterval.startdateequalsenddate.txt"),
									RB.getString("labels.sasdateinterval.startdategrater.txt"),
									JOptionPane.ERROR_MESSAGE);
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The DATA step rewrites the table in place, reading each row and setting _INDEX_ to 1
			// for the start row, 2 for the end row and 0 for every other row.
			StringBuffer query = new StringBuffer();
			query.append("data WORK." + _datasetName + ";");
			query.append("\n");
			query.append("set ");
			query.append("WORK." + _datasetName + ";");
			query.append(" end = _eof_;");
			query.append("\n");
			// Worked example: start index 2 and end index 5 give _N_ 3 and 6. Row 3 gets 1 and the
			// else branch skips it because of "ne 3". Row 6 gets 2. Every other row gets 0.
			int startDateIndex = startDate.getSelectedIndex() + 1;
			query.append("if _N_ = " + startDateIndex);
			query.append(" then _INDEX_ = 1;");
			query.append("\n");
			int endDateIndex = endDate.getSelectedIndex() + 1;
			query.append("if _N_ = " + endDateIndex);
			query.append(" then _INDEX_ = 2;");
			query.append("\n");
			query.append("else if _N_ ne " + startDateIndex
					+ " then _INDEX_ = 0;");
			query.append("\n");
			query.append("run;");
			try {
				sasWs.submit(query.toString());

				closeTable(_datasetName, "closeAction");

				StringBuffer buff1 = new StringBuffer();
				buff1.append("proc datasets lib=work;\n");
				buff1.append("delete " + _datasetName + ";\n");
				buff1.append("quit;\n");

			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			// Returns true even if submit or close failed, since those errors were already passed
			// to the handler.
			return true;
		}
		return false;
	}

	/**
	 * Sends e.g. <root Key="T1" Table="WORK.T1" EmAction="closeAction"/> as a closeTable request
	 * to the current node; the reply is not used.
	 */
	public void closeTable(String tableName, String actionName)
			throws PlatformException, ApplicationException {
		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String nodeid = com.ralnoro.analytics.eminer.visuals.actions.NodeAction.node;

		StringBuffer buf = new StringBuffer();
		buf.append("<root ");
		buf.append("Key=");
		buf.append("\"");
		buf.append(tableName);
		buf.append("\"");
		buf.append(" Table=");
		buf.append("\"");
		buf.append("WORK." + tableName);
		buf.append("\"");
		buf.append(" EmAction=");
		buf.append("\"");
		buf.append(actionName);
		buf.append("\"");
		buf.append("/>");

		String xml = workspace.doRequest(nodeid, "closeTable", buf.toString());
	}

	/**
	 * Opens the given table.
	 * 
	 * @param tableName
	 *            The name of the table.
	 * @param actionName
	 *            The name of the table action.
	 * 
	 * @throws PlatformException
	 * @throws ApplicationException
	 */
	public void openTable(String tableName, String actionName)
			throws PlatformException, ApplicationException {
		// Same request shape as closeTable, without the Table attribute.
		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String nodeid = com.ralnoro.analytics.eminer.visuals.actions.NodeAction.node;

		StringBuffer buf = new StringBuffer();
		buf.append("<root ");
		buf.append("Key=");
		buf.append("\"");
		buf.append(tableName);
		buf.append("\"");
		buf.append(" EmAction=");
		buf.append("\"");
		buf.append(actionName);
		buf.append("\"");
		buf.append("/>");

		workspace.doRequest(nodeid, "openTable", buf.toString());
	}

	/**
	 * A combo model over the shared date strings. Its initial selection is looked up from the
	 * table's _INDEX_ and _OBSID_ columns, and it keeps its own listener list.
	 */
	class ArrayListComboBoxModel extends AbstractListModel implements
			ComboBoxModel, ActionListener {

		private Object selectedItem;
		protected List data;
		protected String date;
		protected String obsid;
		protected List listeners = new ArrayList();

		/**
		 * The first query takes _OBSID_ from rows with _INDEX_ equal to dateType, and the last
		 * matching row wins. The second query stores that row's raw DATE in date. SQL and platform
		 * errors are only printed, which can leave obsid null.
		 */
		public ArrayListComboBoxModel(List data, int dateType) {
			this.data = data;
			try {
				ResultSet rs = SQL
						.executeQuery(sasWs.getDBConnection(),
								"SELECT _OBSID_ FROM WORK." + _datasetName
										+ " WHERE _INDEX_ = " + dateType);
				while (rs.next()) {
					obsid = rs.getString("_OBSID_");
				}
				rs.close();
				ResultSet rs1 = SQL.executeQuery(sasWs.getDBConnection(),
						"SELECT DATE FROM WORK." + _datasetName
								+ " WHERE _OBSID_ = " + obsid);
				while (rs1.next()) {
					date = rs1.getString("DATE");
				}
				rs1.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (PlatformException e) {
				e.printStackTrace();
			}
			// _OBSID_ is treated as a 1-based row number: "4" or "4.0" parses to 4, which selects
			// data.get(3). With no match, nothing is preselected.
			selectedItem = obsid == null ? null : data.get(Double.valueOf(obsid).intValue() - 1);
		}

		@Override
		public Object getSelectedItem() {
			return selectedItem;
		}

		@Override
		public void setSelectedItem(Object newValue) {
			// Stores the selection without notifying listeners.
			selectedItem = newValue;
		}

		@Override
		public int getSize() {
			return data.size();
		}

		@Override
		public Object getElementAt(int i) {
			return data.get(i);
		}

		@Override
		public void addListDataListener(ListDataListener l) {
			// Listeners go into this class's own list, so only fireUpdate reaches them, not
			// AbstractListModel's fire methods.
			listeners.add(l);
		}

		@Override
		public void removeListDataListener(ListDataListener l) {
			listeners.remove(l);
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			// Only the "update" command triggers a refresh; other commands are ignored.
			if (evt.getActionCommand().equals("update")) {
				fireUpdate();
			}
		}

		public void fireUpdate() {
			ListDataEvent le = new ListDataEvent(this,
					ListDataEvent.CONTENTS_CHANGED, 0, data.size());
			for (int i = 0; i < listeners.size(); i++) {
				ListDataListener l = ((ListDataListener) listeners.get(i));
				l.contentsChanged(le);
			}
		}
	}

}
