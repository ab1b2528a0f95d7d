package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASCodeManager;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MarketDataSourceEditMatrixPrompt extends EditorPrompt
{

	// cached result used to resolve Resultset rows
	private ResultSet _workingResultSet = null;
	private static HashMap _sasCache = new HashMap(13);
	private String _workingDSName = null;
	private String _macroDSName = null;
	private String _previousContextDSName = null;
	// holds the lock on the dataset being edited
	private ResultSet _lockSet = null;
	private JLabel _determinantTFL = new JLabel();
	private JLabel _traceTFL = new JLabel();
	private JLabel _matrixTypeTFL = new JLabel();
	private JTable _table = null;
	private JScrollPane _jsp = null;
	private JPanel _panel = null;
	private JTextField _tf = null;
	private InputVerifier _inputVerifier = null;
	HashMap _mainRowOrganizer = new HashMap(73);
	HashMap _headerRowOrganizer = new HashMap(73);
	private static int BORDERPADDING = 1;
	private boolean _andQuit = true;
	private static final int RETURN_DOUBLE = 0;
	private static final int RETURN_STRING = 1;
	private static final int RETURN_POSITIVE_INTEGER = 2;
	private static final int RETURN_NONEMPTY_ARRAYLIST = 3;
	public static final String COVARIANT = "COV";
	public static final String CORRELATION = "COR";
	public static final String SQD = "SQD";
	// when making a new matrix, this is the default variable name
	private static final String DEFAULT_VARIABLE_NAME = "VAR";
	private int _typeCol = 0;
	private int _nameCol = 1;
	private String _memberName = null;
	private String _datasetName = null;
	private boolean _showSASStatements = false;
	private boolean _updateable = true;
	private WorkspaceFileChooser _fileChooser = null;
	private static int _nonUpdateableCount = 0;


	public MarketDataSourceEditMatrixPrompt(View view, RiskItem item)
	{
		super(view, item, false);
		// The prompt gets no parent and opens as a top-level JFrame.
		setParent(null);
		setWindowClassName("javax.swing.JFrame");

		try {
			// get the MarketDataSource object only if it is a RiskItem and an MDS.
			MarketDataSource mds = ClassOp.isA(item.getObjectClass(), MarketDataSource.class) ? (MarketDataSource)item.getObject()
			    : null;

			if (mds != null) {
				// it is an MDS
				setContext(mds.getMemberName(), mds.getDataSetName());
			} else {
				// the RiskItem is not an MDS item.
				setContext(null, null);
			}
		} catch (Exception e) {
			// A failure here leaves the prompt open with no context, and the error is shown in a
			// dialog.
			UIUtilities.showMessageDialog(getWindow(), new JRiskException(e));
		}

		Dimension d = getSize();
		// The inherited default size is doubled, for example 400 by 300 becomes 800 by 600.
		setSize(d.width * 2, d.height * 2);
	}


	private void setContext(String memberNameIn, String datasetName) throws IOException, RiskException
	{
		_memberName = memberNameIn;

		// if context is changing and the old datasetName is not empty then
		// save it so it can be deleted.
		if ((_datasetName != null) && !_datasetName.equals("") && (_datasetName != datasetName)) {
			_previousContextDSName = _workingDSName;
		}

		// A null member name means a new data source with nothing to load. _datasetName and
		// _workingDSName keep their earlier values.
		if (_memberName == null) {
			// this indicates no market data source. I.E. new MDS.
			return;
		}

		_datasetName = datasetName;

		StringBuffer writer = new StringBuffer();

		// First try to lock the dataset on which we are working.
		lockDataSet(_memberName + "wk");

		// set _workingDSName based on whether or not the dataset is able to be locked.
		if (_updateable) {
			// not locked. Allow it to be worked on
			_workingDSName = _memberName + "wk";
		} else {
			// locked. Work on a separate copy.
			_workingDSName = _memberName + "Locked" + _nonUpdateableCount++;
		}

		String sasStmt = getSASCode("createInitialDataset");

		sasStmt = sasStmt.replaceAll("%MEMBERNAME%", _memberName);
		sasStmt = sasStmt.replaceAll("%DATASETNAME%", datasetName);
		sasStmt = sasStmt.replaceAll("%COVARIANT%", COVARIANT);
		sasStmt = sasStmt.replaceAll("%CORRELATION%", CORRELATION);
		sasStmt = sasStmt.replaceAll("%SQD%", SQD);
		sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
		submitSASCode(sasStmt);

		if (_showSASStatements) {
			System.out.println("Writer 1: " + writer.toString());
		}

		if (_updateable) {
			// if it is updateable then it needs to be locked. If it isn't updateable then it is already locked.
			_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(datasetName);
		}
	}


	/**
	 * Attempts to lock the data source so no more than one person can edit a data source.
	 */
	private void lockDataSet(String workingDatasetName) throws RiskException
	{

		// Start as not updateable so that any exception below leaves the editor read-only, and the
		// catch can simply return.
		_updateable = false;

		try {

			// release the lock held on a previously opened dataset
			if (_lockSet != null) {
				_lockSet.close();
			}

			// see if the real dataset is available for a lock
			_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(_datasetName);
			_updateable = true;

			// close the real one
			_lockSet.close();

			// check for a locked working dataset by seeing if it has rows.
			if (getRiskItem().getEnvironment().resultSetExists(workingDatasetName)) {
				_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(workingDatasetName);
				try {
					if (_lockSet.next()) {
						// it has rows which means it is locked.
						_updateable = false;
					}
				} finally {
					_lockSet.close();
				}
				// working dataset doesn't exist it won't be locked
			}

		} catch (Exception e) {
			return;
		} finally {
			// _lockSet always ends up closed and null when this method returns. setContext reopens
			// it on the real dataset when _updateable is true, and that open result set is what
			// holds the lock from then on.
			try {
				if (_lockSet != null) {
					_lockSet.close();
				}
			} catch (Exception e2) {
				// AT THIS POINT IT DOES NOT MATTER IF THE RESULTSET
				// IS CLOSED. IT MIGHT ALREADY BE CLOSED ABOVE.
				// FALL THROUGH
			}
			_lockSet = null;
		}
	}


	/**
	 * Ensures that when a new MarketDataSource is being created, the object type is initialized.
	 * 
	 * @return RiskItem
	 */
	public RiskItem getRiskItem()
	{
		RiskItem item = super.getRiskItem();

		// A new MarketDataSource item arrives without an object type, so one is set before the
		// item is used.
		if ((item != null) && (item.getObjectType() == null)) {
			item.setObjectType("MarketDataSource");
		}

		return item;
	}


	/**
	 * The matrix prompt has no risk object, so this returns null.
	 * 
	 * @return RiskObject
	 */
	public RiskObject getRiskObject()
	{
		RiskObject retVal = null;

		return retVal;
	}


	public boolean hasDataToEdit()
	{
		// Returns false for a read-only copy even when rows are shown.
		if (_updateable && (_table.getRowCount() > 0)) {
			return true;
		} else {
			return false;
		}
	}


	public boolean hasData()
	{
		if ((_table != null) && (_table.getRowCount() > 0)) {
			return true;
		} else {
			return false;
		}
	}


	public boolean getUpdateable()
	{
		return _updateable;
	}


	public Component createContents()
	{
		Component c = super.createContents();

		setTitle();

		return c;
	}


	protected Component createPromptContents()
	{
		// Init GUI fields.
		_panel = new JPanel();

		ResourceBundle rb = getRB();

		// createMainTable must run before the layout below, because it creates _jsp.
		createMainTable();

		// initialize
		JPanel infoP = new JPanel(new GridBagLayout());
		JLabel determinantL = new JLabel(rb.getString("MarketDataSourceEditMatrixPrompt.label.determinant"));
		JLabel traceL = new JLabel(rb.getString("MarketDataSourceEditMatrixPrompt.label.trace"));

		// The menu bar goes on the root pane, and its actions come back through menuAction.
		getRootPaneContainer().getRootPane().setJMenuBar(createMenuBar());

		// add to panel
		GridBag.addTo(infoP, determinantL, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    new Insets(0, 5, 5, 0));
		GridBag.addTo(infoP, _determinantTFL, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    new Insets(0, 5, 5, 10));
		GridBag.addTo(infoP, traceL, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    new Insets(0, 15, 5, 0));
		GridBag.addTo(infoP, _traceTFL, 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    new Insets(0, 5, 5, 5));
		GridBag.addTo(infoP, _matrixTypeTFL, 4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    new Insets(0, 5, 5, 5));

		GridBag.addTo(_panel, _jsp, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5,
		    0, 5));
		GridBag.addTo(_panel, infoP, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5,
		    0, 5));


		return _panel;

	}


	/***************************************************************************************************************
	 * Method: createMainTable
	 * Parameters:
	 * 
	 * Description: Creates the main table which is a 2D array surrounded by a JScrollPane.
	 * 
	 * Other methods: createMenuBar(), menuAction()
	 * 
	 **************************************************************************************************************/
	private void createMainTable()
	{

		// remove the error message to allow a new message to be set, if it is set.
		setMessageText("");

		// used to contain all of the data cells.
		JDBCTableModel model = null;

		try {
			// setupDataset must run before the working result set is reopened, so that any macro
			// dataset produced by a matrix operation has already replaced the working dataset.
			setupDataset();

			if (_workingDSName != null) {
				_workingResultSet = getRiskItem().getEnvironment().getUpdatableResultSet(_workingDSName);

				_determinantTFL.setText("");
				_traceTFL.setText("");
				_matrixTypeTFL.setText("");

				//  reset the row cell organized flags
				_mainRowOrganizer.clear();
				_headerRowOrganizer.clear();

				// Create new model for the table
				model = new JDBCTableModel(_workingResultSet);
				// enable editing when the underlying table is updateable
				if (model.getJDBCTable().isUpdateable()) {
					model.getJDBCTable().setEditable(model.getJDBCTable().isUpdateable());
				}
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// _table contains all of the edit cells. _jsp contains _table (the edit cells)
		// and the row and column headers for the edit cells.
		if (_table == null) {
			_table = new JTable(model);
		} else {
			_table.setModel(model);
		}


		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.getTableHeader().setReorderingAllowed(false);

		// create and setup the text field to be used in editing the table
		if (_tf == null) {
			_tf = new JTextField();
			// Set an input verifier so that selecting another cell will not allow
			// an invalid value to be stored.
			_tf.setInputVerifier(getTableInputVerifier());
			_tf.setHorizontalAlignment(JTextField.RIGHT);
			UIUtilities.addDocumentFilter(
			    _tf,
			    new DocumentSizeFilter(64));

			VetoableTextAdapter textAdapter = new VetoableTextAdapter(_tf);
			// Make sure that the value the user types is in the range
			// of the Double type by using the scientific notation handler
			textAdapter.addVetoableChangeListener(InputTextLimiterFactory.createScientificNotationTextLimiter());
		}

		// setup the JScrollPane which contains the _table and its row and column headers.
		if (_jsp == null) {
			_jsp = new JScrollPane(_table);
			_jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			_jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		// if the table has data besides row names in the first two columns then build a row header table which cannot
		// be edited and which behaves just like a column header.
		if (_table.getColumnCount() > 2) {

			// determine the locations of Type and Variable Name. If the generic tag _TYPE_ is in column 0 then
			// Type is in column 0 and name is in column 1, otherwise they are swapped.
			if (_table.getTableHeader().getColumnModel().getColumn(0).getHeaderValue().toString().equalsIgnoreCase("_TYPE_")) {
				_typeCol = 0;
				_nameCol = 1;
			} else {
				_typeCol = 1;
				_nameCol = 0;
			}

			_jsp.setRowHeaderView(setupRowHeadingsTable(_table));
			// remove type and name columns from the edit cell data by setting their width to 0.
			TableColumn tc = _table.getColumnModel().getColumn(_typeCol);
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
			tc.setWidth(0);
			tc.setPreferredWidth(0);
			tc.setResizable(false);

			tc = _table.getColumnModel().getColumn(_nameCol);
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
			tc.setWidth(0);
			tc.setPreferredWidth(0);
			tc.setResizable(false);

		}

		// When an invalid cell value is entered the original value is restored.
		DefaultCellEditor ce = new DefaultCellEditor(_tf)
		{
			// Member to save the cell value before starting an edit
			private Double _origValue = null;


			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				// Cells hold Double values, and the value is saved so that text which does not
				// parse can fall back to it.
				_origValue = (Double) value;
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}


			// Override DefaultCellEditor's getCellEditorValue method
			// to return a Double.
			public Object getCellEditorValue()
			{
				String str = _tf.getText();
				Double retValue = _origValue;
				try {
					// Double parsing ignores surrounding spaces and also accepts forms such as
					// "1e5", "NaN" and "Infinity".
					retValue = new Double(str);
				} catch (NumberFormatException pEx) {
					String errorStr = "MarketDataSourceEditMatrixPrompt: "
					    + "Invalid cell value <"
					    + str
					    + "> restoring the original value <"
					    + _origValue.toString()
					    + ">";
					AbstractSystemManager.getInstance().getLogger().log(Level.INFO, errorStr, pEx);
				}

				return retValue;
			}


			// Override DefaultCellEditor's stopCellEditing method
			public boolean stopCellEditing()
			{

				// The base class stops editing first, so the message is only shown after the
				// value, original or parsed, has already been handed to the table.
				boolean retVal = super.stopCellEditing();

				// Test the input
				if (retVal && (_tf.getInputVerifier() != null) && !_tf.getInputVerifier().verify(_tf)) {
					String errorStr = "Invalid cell value <"
					    + _tf.getText()
					    + ">"
					    + "\nRestoring the original value <"
					    + _origValue.toString()
					    + ">";
					UserMessage.showInformationDialog(_table, errorStr);
				}
				return retVal;
			}

		};


		// if a cell is being edited then when editing stops this code will be executed.
		ce.addCellEditorListener(new CellEditorListener()
		{
			public void editingCanceled(ChangeEvent e)
			{
			}


			public void editingStopped(ChangeEvent e)
			{
				// Every committed edit submits SAS code to recompute the determinant and trace, so
				// each cell edit costs one round trip.
				calculateDeterminantAndTrace();
			}
		});

		// for each cell in the JTable set the renderer to produce the values desired in the display, and set
		// the cell editor
		for (int i = 0; i < _table.getColumnCount(); i++) {
			_table.getColumnModel().getColumn(i).setCellRenderer(getCellRenderer());
			_table.getColumnModel().getColumn(i).setCellEditor(ce);
		}

		// Calculate the determinant and trace.
		calculateDeterminantAndTrace();

		if (_workingResultSet == null) {
			setMessageText(getRB().getString("MarketDataSourceEditMatrixPrompt.message.noResultSet"));
		}

		if (!_updateable) {
			// When a message is already showing, the locked notice is added in parentheses so
			// neither message is lost.
			if (getMessageText().trim().equals("")) {
				setMessageText(getRB().getString("MarketDataSourceEditMatrixPrompt.dataset.locked"));
			} else {
				setMessageText(getMessageText()
				    + "  "
				    + "("
				    + getRB().getString("MarketDataSourceEditMatrixPrompt.dataset.locked")
				    + ")");
			}

		}
	}


	private void setTitle()
	{
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));
		Object[] args = new Object[3];

		args[0] = _memberName;
		// A data type that is neither COV nor COR gets the "unknown" title label.
		if (getDataType().equalsIgnoreCase(COVARIANT)) {
			args[1] = rb.getString(rbkey + "label.covariant");
		} else if (getDataType().equalsIgnoreCase(CORRELATION)) {
			args[1] = rb.getString(rbkey + "label.correlation");
		} else {
			args[1] = rb.getString(rbkey + "label.unknown");
		}
		args[2] = rb.getString(rbkey + "label.matrixType");
		String title = format.format(args);

		super.setTitle(title);
	}


	/***************************************************************************************************************
	 * Method: setupRowHeadingsTable
	 * Parameters: JTable table - the table for which the row headings table is to be produced
	 * 
	 * Returns: JPanel
	 * 
	 * Description: setupRowHeadingTable creates a JPanel which contains a JTable containing the row headings for
	 * the input table. The JPanel is used as the row headings for the table provided as an input.
	 * 
	 **************************************************************************************************************/
	private JPanel setupRowHeadingsTable(JTable table)
	{
		JPanel panel = new JPanel(new BorderLayout());

		// now actual labels in a JTable for display in a panel
		JTable retVal = new JTable(table.getRowCount(), 1);
		retVal.setAutoscrolls(false);
		// The row header table uses the label background so it matches the area around the table.
		retVal.setBackground(_determinantTFL.getBackground());
		retVal.setEnabled(false);

		for (int r = 0; r < table.getRowCount(); r++) {
			retVal.setValueAt(table.getValueAt(r, _nameCol), r, 0);
		}

		retVal.getColumnModel().getColumn(0).setCellRenderer(getHeaderCellRenderer());

		panel.add(retVal, BorderLayout.CENTER);

		return panel;
	}


	/*** begin ComponentPrompt method overrides ***************************************************************************************************************
	 * Method: getActionLoader
	 * Returns: ActionLoader
	 * 
	 * Description: getActionLoader returns the view's ActionLoader.
	 *  
	 **************************************************************************************************************/

	public ActionLoader getActionLoader()
	{
		return getView().getActionLoader();
	}


	/***************************************************************************************************************
	 * Method: createMenuBar
	 * Parameters:
	 * 
	 * Returns JMenuBar
	 * 
	 * Description: Get the menu bar
	 * 
	 * Other Methods: menuAction() 
	 *  
	 **************************************************************************************************************/
	protected JMenuBar createMenuBar()
	{
		return getActionLoader().loadJMenuBar("msdMatrixEditor", this);
	}


	public void menuAction(int i)
	{
		ResourceBundle rb = getRB();
		String s = "";

		try {
			WorkspaceFileChooser fc;

			switch (i) {
				// These are the action codes of the "msdMatrixEditor" menu bar. Unknown codes are
				// ignored.
				case 10: // new
					newMatrix();
					break;

				case 11: // open
					fc = getFileChooser();
					if (fc.showOpenDialog(getWindow())) {
						openFile(fc.getCurrentDirectory().getPath(), fc.getSelectedFile());
					} else {
						// nothing to open if user cancels.
					}
					break;

				case 12: // save without closing
					// "Save" keeps the prompt open by clearing _andQuit before doOK.
					_andQuit = false;
					doOK();
					break;

				case 9: // cancel
					doCancel();
					break;

				case 8: // save as
					fc = getFileChooser();
					if (fc.showSaveDialog(getWindow())) {
						// An existing target is overwritten only after the user confirms.
						if (fc.getSelectedFile().exists()) {
							if (UIUtilities.showConfirmDialog(null,
							    getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.title.fileExists"),
							    getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.fileExists"),
							    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
								// don't save if user does not confirm overwrite.
								break;
							}
						}
						// The target directory must be writable, otherwise the save is skipped and
						// the path is reported.
						if (!fc.getSelectedFile().getParentFile().canWrite()) {
							Object[] args = new Object[1];

							args[0] = fc.getSelectedFile().getParentFile().getAbsolutePath();
							String msg = MessageFormat.format(getRB().getString(
							    "MarketDataSourceEditMatrixPrompt.input.errorMsg.saveAsNoWrite.fmt.txt"), args);
							UIUtilities.showMessageDialog(getWindow(), msg);
						} else {
							saveAs(fc.getCurrentDirectory().getPath(), fc.getSelectedFile().getName());
						}
					} else {
						// don't save if user cancels.
					}
					break;

				case 3: // switch to inverse
					switchToInverseMatrix();
					break;

				case 1: // switch to identity
					switchToIdentityMatrix();
					break;

				case 2: // multiply by scalar
					s = getInput(
					    "1",
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.title.multiply"),
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.prompt.multiply"),
					    RETURN_DOUBLE,
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorTitle.multiply"),
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.multiply"));

					// An empty result means the input dialog was cancelled.
					if (!s.equals("")) {
						multiplyByScalar(new Double(s));
					}
					break;

				case 6: // add to diagonal
					s = getInput(
					    "0",
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.title.addDiagonal"),
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.prompt.addDiagonal"),
					    RETURN_DOUBLE,
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorTitle.addDiagonal"),
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.addDiagonal"));

					if (!s.equals("")) {
						modifyDiagonal(new Double(s), false);
					}
					break;

				case 7: // multiply diagonal
					s = getInput(
					    "1",
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.title.multiplyDiagonal"),
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.prompt.multiplyDiagonal"),
					    RETURN_DOUBLE,
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorTitle.multiplyDiagonal"),
					    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.multiplyDiagonal"));

					if (!s.equals("")) {
						modifyDiagonal(new Double(s), true);
					}
					break;

				case 4: // covariance to correlation
					// The covariance diagonal must have no negative values before converting, and
					// the matrix must be COV.
					if (isDiagonalPositive()) {
						if (getDataType().trim().equals(COVARIANT)) {
							covToCorr();
						} else {
							UIUtilities.showMessageDialog(
							    getWindow(),
							    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.covNotCov"),
							    rb.getString("MarketDataSourceEditMatrixPrompt.menu.edit.covToCorr"),
							    JOptionPane.ERROR_MESSAGE);
						}
					} else {
						UIUtilities.showMessageDialog(
						    getWindow(),
						    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.covNegative"),
						    rb.getString("MarketDataSourceEditMatrixPrompt.menu.edit.covToCorr"),
						    JOptionPane.ERROR_MESSAGE);
					}
					break;

				case 5: // correlation to covariance
					// Converting to covariance needs an SQD row and a COR matrix.
					if (isSQDPresent()) {
						if (getDataType().trim().equals(CORRELATION)) {
							corrToCov();
						} else {
							UIUtilities.showMessageDialog(
							    getWindow(),
							    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.corrNotCorr"),
							    rb.getString("MarketDataSourceEditMatrixPrompt.menu.edit.corrToCov"),
							    JOptionPane.ERROR_MESSAGE);
						}
					} else {
						UIUtilities.showMessageDialog(
						    getWindow(),
						    rb.getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.noSQD"),
						    rb.getString("MarketDataSourceEditMatrixPrompt.menu.edit.corrToCov"),
						    JOptionPane.ERROR_MESSAGE);
					}
					break;

				default:
					break;
			}
		} catch (Exception e) {
			String msg = rb.getString("MarketDataSourceEditMatrixPrompt.command.errorMsg");
			String replaceMsg = "--";

			if (e.getMessage() != null) {
				replaceMsg = e.getMessage();
			}

			// Every "%" in the resource text is replaced by the exception message, or by "--" when
			// there is none.
			msg = msg.replace("%", replaceMsg);
			UIUtilities.showMessageDialog(getWindow(), msg, rb
			    .getString("MarketDataSourceEditMatrixPrompt.command.title"), JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * This method is called if a user chooses to open a different dataset. It closes
	 * the existing dataset (without saving) and opens the new one. If the dataset
	 * does not exist or does not have the proper suffix then it prints an error
	 * message and does not close the existing dataset.
	 * 
	 * @param directory
	 *        - the path to the directory in which the dataset resides.
	 * @param selectedFile
	 *        - the file selected to be opened.
	 */
	private void openFile(String directory, File selectedFile) throws RiskException, IOException
	{

		// if someone passes an invalid file then leave the matrix unchanged and
		// put out an error message.
		if (!selectedFile.exists()) {
			String msg = getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.fileNotFound");

			msg = msg.replaceAll("%", selectedFile.getName());
			UIUtilities.showMessageDialog(getWindow(), msg, getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.FileNotFound"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// get the filename and test for a valid suffix.
		String filename = selectedFile.getName();

		int index = filename.indexOf('.');
		int lastIndex = filename.lastIndexOf('.');

		// More than one dot is rejected. Equal first and last dot positions mean zero dots or
		// exactly one.
		if (index != lastIndex) {
			UIUtilities.showMessageDialog(getWindow(), getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.improperdots"), getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.improperSuffix"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		String substr = (index < 0) ? "" : filename.substring(index);

		// put out an error message if suffix is invalid. Don't change the
		// matrix.
		if (!substr.equals(getRB().getString("MarketDataSourceEditMatrixPrompt.filechooser.extension"))) {
			String msg = getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.improperSuffix");

			msg = msg.replaceAll("%", substr);
			msg = msg.replaceAll("#", getRB().getString("MarketDataSourceEditMatrixPrompt.filechooser.extension"));
			UIUtilities
			    .showMessageDialog(getWindow(), msg, getRB().getString(
			        "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.improperSuffix"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		String libraryName = getRiskItem().getSession().createLibraryName(directory);

		index = filename.indexOf('.');
		String filenameNoSuffix = filename.substring(0, index);
		// The dataset is addressed as library.member, where the library name is created for the
		// chosen directory.
		setContext(filenameNoSuffix, libraryName + "." + filenameNoSuffix);

		// recreate the main table with the new data
		createMainTable();
	}


	/**
	 * This method is called if a user chooses to make a new matrix. This
	 * method can work on an already existing matrix. It does not preserve
	 * which cells are filled with values.
	 */
	public String newMatrix() throws RiskException, IOException, SQLException
	{

		WorkspaceFileChooser fc = getFileChooser();

		if (fc.showSaveDialog(MainView.getView().getComponent())) {
			// user has chosen a filename. Now get and validate it and use it.
		} else {
			// user cancelled; if no file has been opened there is nothing to edit.
			if (_memberName == null) {
				doCancel();
			}
			// the file originally opened, if any, just remains open.
			return null;
		}

		// A new matrix never overwrites an existing file. Overwriting is offered only through
		// "save as".
		if (fc.getSelectedFile().exists()) {
			String msg = getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.newFileExists");

			msg = msg.replaceAll("%", fc.getSelectedFile().getName());
			UIUtilities.showMessageDialog(getWindow(), msg, getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.newFileExists"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		String filename = fc.getSelectedFile().getName();
		int index = filename.indexOf('.');
		int lastIndex = filename.lastIndexOf('.');

		if (index != lastIndex) {
			UIUtilities.showMessageDialog(getWindow(), getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.improperdots"), getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.improperSuffix"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// if a suffix is not supplied then add it.
		if (index < 0) {
			filename = filename + getRB().getString("MarketDataSourceEditMatrixPrompt.filechooser.extension");
			index = filename.indexOf('.');
		}

		String substr = filename.substring(index);

		if (!substr.equals(getRB().getString("MarketDataSourceEditMatrixPrompt.filechooser.extension"))) {
			String msg = getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.improperSuffix");

			msg = msg.replaceAll("%", substr);
			msg = msg.replaceAll("#", getRB().getString("MarketDataSourceEditMatrixPrompt.filechooser.extension"));
			UIUtilities.showMessageDialog(getWindow(), msg, getRB().getString(
			    "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.improperSuffix"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// we have a suffix so now get the number of variables.
		String s = getInput(
		    "1",
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.title.newMatrixVariables"),
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.prompt.newMatrixVariables"),
		    RETURN_POSITIVE_INTEGER,
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorTitle.newMatrixVariables"),
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.newMatrixVariables"));

		if (s.equals(""))
			return null;
		Integer numberOfVariables = new Integer(s);
		ArrayList varNames = new ArrayList();

		// build the array of names
		for (int i = 0; i < numberOfVariables.intValue(); i++) {
			varNames.add(DEFAULT_VARIABLE_NAME + (i + 1));
		}

		varNames = getInput(
		    varNames,
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.title.newMatrixVariableNames"),
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.prompt.newMatrixVariableNames"),
		    RETURN_NONEMPTY_ARRAYLIST,
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorTitle.newMatrixVariableNames"),
		    getRB().getString("MarketDataSourceEditMatrixPrompt.input.errorMsg.newMatrixVariableNames"));

		if (varNames.size() == 0) {
			return null;
		}

		// Valid value for file extension and path.
		String directory = fc.getCurrentDirectory().getPath();
		String libraryName = getRiskItem().getSession().createLibraryName(directory);

		index = filename.indexOf('.');

		String filenameNoSuffix = filename.substring(0, index);
		StringBuffer writer = new StringBuffer();
		String sasStmt = getSASCode("createNewMatrixDataset");

		sasStmt = sasStmt.replaceAll("%LIBRARYNAME%", libraryName);
		sasStmt = sasStmt.replaceAll("%FILENAMENOSUFFIX%", filenameNoSuffix);
		submitSASCode(sasStmt);

		if (_showSASStatements) {
			System.out.println("Writer 2: " + writer.toString());
		}

		// create the new table
		writer = new StringBuffer();

		// get the longest name's length
		int maxNameLength = 1;

		for (int i = 0; i < varNames.size(); i++) {
			if (varNames.get(i).toString().length() > maxNameLength) {
				maxNameLength = varNames.get(i).toString().length();
			}
		}

		// The macro name is derived from the working name before setContext switches to the new
		// member. The setupDataset call inside createMainTable then copies this macro dataset over
		// the new working dataset.
		_macroDSName = _workingDSName + "macro";

		// one variable name per line
		StringBuffer strBuff = new StringBuffer();

		for (int i = 0; i < varNames.size(); i++) {
			strBuff.append(varNames.get(i));
			strBuff.append("\n");
		}

		sasStmt = "";
		sasStmt = getSASCode("createNewMatrix");

		sasStmt = sasStmt.replaceAll("%MAXNAMELENGTH%", (maxNameLength + ""));
		sasStmt = sasStmt.replaceAll("%COVARIANT%", COVARIANT);
		sasStmt = sasStmt.replaceAll("%NUMBEROFVARIABLES%", (numberOfVariables + ""));
		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames(varNames));
		sasStmt = sasStmt.replaceAll("%MACRODSNAME%", _macroDSName);
		sasStmt = sasStmt.replace("%DATA%", strBuff.toString());
		submitSASCode(sasStmt);

		if (_showSASStatements) {
			System.out.println("Writer 4: " + writer.toString());
		}

		// The order is required: create the new dataset, switch the context to it, then rebuild
		// the table so setupDataset can delete the previous working dataset and swap in the macro
		// dataset.
		setContext(filenameNoSuffix, libraryName + "." + filenameNoSuffix);

		// recreate the main table with the new data
		createMainTable();

		// The new matrix is saved at once into library.member without closing the prompt.
		_andQuit = false;
		doOK();

		return libraryName + "." + filenameNoSuffix;
    }

    /**
     * This method is called if a user chooses to save the current working
     * dataset under a new name.
     * 
     * @param directory -
     *            the path to the directory to which the dataset should be saved.
     * @param filename -
     *            the name of the dataset.
     */
    private void saveAs(String directory, String filename) throws RiskException,
        IOException
    {

        StringBuffer writer = null;
        int index = filename.indexOf('.');
        int lastIndex = filename.lastIndexOf('.');

        if (index != lastIndex) {
            UIUtilities.showMessageDialog(
                getWindow(),
                getRB().getString(
                    "MarketDataSourceEditMatrixPrompt.input.errorMsg.improperdots"),
                getRB()
                    .getString(
                        "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.improperSuffix"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // if a suffix is not supplied then add it.
        if (index < 0) {
            filename = filename
                + getRB()
                    .getString(
                        "MarketDataSourceEditMatrixPrompt.filechooser.extension");
            index = filename.indexOf('.');
        }

        String substr = filename.substring(index);

        if (!substr
            .equals(getRB().getString(
                "MarketDataSourceEditMatrixPrompt.filechooser.extension"))) {
            String msg = getRB().getString(
                "MarketDataSourceEditMatrixPrompt.input.errorMsg.improperSuffix");

            msg = msg.replaceAll("%", substr);
            msg = msg
                .replaceAll(
                    "#",
                    getRB()
                        .getString(
                            "MarketDataSourceEditMatrixPrompt.filechooser.extension"));
            UIUtilities
                .showMessageDialog(
                    getWindow(),
                    msg,
                    getRB()
                        .getString(
                            "MarketDataSourceEditMatrixPrompt.input.errorMsg.title.improperSuffix"),
                    JOptionPane.ERROR_MESSAGE);
            return;

        }
        // Valid value for file extension and path.

        index = filename.indexOf('.');

        // Save as only copies the working dataset. The prompt keeps its context, so a later OK
        // still writes to the originally opened dataset.
        String filenameNoSuffix = filename.substring(0, index);

        writer = new StringBuffer();
        // Copy the working dataset to the chosen location.
        String libraryName = getRiskItem().getSession().createLibraryName(directory);
        String sasStmt = getSASCode("saveAsDataset");

        sasStmt = sasStmt.replaceAll("%LIBRARYNAME%", libraryName);
        sasStmt = sasStmt.replaceAll("%FILENAMENOSUFFIX%", filenameNoSuffix);
        sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
        submitSASCode(sasStmt);

        if (_showSASStatements) {
            System.out.println("Writer 5: " + writer.toString());
        }

        String msg = getRB().getString(
            "MarketDataSourceEditMatrixPrompt.input.infoMsg.saved");

        msg = msg.replaceAll("%", libraryName + "." + filenameNoSuffix);
        UIUtilities.showMessageDialog(
            getWindow(),
            msg,
            getRB().getString(
                "MarketDataSourceEditMatrixPrompt.input.infoMsg.title.saved"),
            JOptionPane.INFORMATION_MESSAGE);
    }


    /**
     * Lazily creates the workspace file chooser, filtered to the matrix file extension.
     */
    private WorkspaceFileChooser getFileChooser()
    {

        if (_fileChooser == null) {
            String extensions = getRB().getString(
                "MarketDataSourceEditMatrixPrompt.filechooser.extension");
            Map fm = new HashMap();

            // The filter map uses the extension as both key and value.
            fm.put(extensions, extensions);
            _fileChooser = new WorkspaceFileChooser(null, getRiskItem()
                .getSession().getWorkspace(), fm);
            // Only one file can be chosen at a time.
            _fileChooser.setMultiSelectionEnabled(false);
        }

        return _fileChooser;
    }


	/***************************************************************************************************************
	 * Method: getColumnNames
	 * Parameters: none
	 * Returns: String
	 * 
	 * Description: getColumnNames() returns a String which corresponds to the Column names string used in 
	 * SAS commands. Some SAS commands require all of the column names in the table.
	 **************************************************************************************************************/
	private String getColumnNames()
	{

		StringBuffer colnames = new StringBuffer();
		// Model columns 0 and 1 hold type and name in either order, so data columns start at 2.
		// Headers _TYPE_, _NAME_, X, Y give "'x' 'y'".
		int startVal = 2;

		for (int i = startVal; i < _table.getModel().getColumnCount(); i++) {
			if (i > startVal) {
				colnames.append(" ");
			}

			colnames.append("'" + _table.getModel().getColumnName(i).toLowerCase() + "'");
		}

		return colnames.toString();
	}


	/***************************************************************************************************************
	 * Method: getColumnNames
	 * Parameters: ArrayList arrayList - the variable names used in the matrix
	 * Returns: String
	 * 
	 * Description: getColumnNames() returns a String which corresponds to the Column names string used in 
	 * SAS commands. Some SAS commands require all of the column names in the table.
	 **************************************************************************************************************/
	private String getColumnNames(ArrayList arrayList)
	{

		StringBuffer colnames = new StringBuffer();
		int startVal = 0;

		for (int i = startVal; i < arrayList.size(); i++) {
			if (i > startVal) {
				colnames.append(" ");
			}

			// Names are lower-cased, single-quoted and separated by spaces. ["VAR1", "Rate"] gives
			// "'var1' 'rate'". Every element must be a String.
			colnames.append("'" + (((String) arrayList.get(i)).toLowerCase()) + "'");
		}
		return colnames.toString();
	}


	/**
	 * Appends the common setup SAS code for the current matrix type.
	 * 
	 * @param writer
	 *        - this is the code snippet to be added to.
	 */
	private void sasSetup(StringBuffer writer) throws RiskException
	{
		sasSetup(writer, getDataType());
	}


	/**
	 * Appends the common setup SAS code for the given matrix type.
	 * 
	 * @param code
	 *        - this is the code snippet to be added to.
	 * 
	 * @param type
	 *        - this is the matrix type.
	 */
	private void sasSetup(StringBuffer code, String type) throws RiskException
	{

		String sasStmt = getSASCode("genericSetup");

		sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
		sasStmt = sasStmt.replaceAll("%TYPE%", type);
		code.append(sasStmt);

	}


	/**
	 * Appends the common cleanup SAS code and submits the whole snippet.
	 * 
	 * @param code
	 *        - this is the code snippet to be added to.
	 * 
	 * @param rewriteDataset
	 *        - if true the cleanup also writes the result into the macro dataset, which later replaces the
	 *        working dataset. If false only the second cleanup step is added.
	 */
	private void sasCleanup(StringBuffer code, boolean rewriteDataset) throws RiskException
	{

		String sasStmt = "";

		// When the dataset is rewritten, the result goes to "<working>macro". That dataset
		// replaces the working dataset only at the next createMainTable, which is why every matrix
		// operation ends with createMainTable.
		if (rewriteDataset) {
			_macroDSName = _workingDSName + "macro";
			String s = getSASCode("genericCleanupStep1");

			s = s.replaceAll("%MACRODSNAME%", _macroDSName);
			sasStmt = s;

		}

		String step2 = getSASCode("genericCleanupStep2");

		sasStmt += step2;
		code.append("\n" + sasStmt);
		// All the text already in code is submitted in the same call as the cleanup steps.
		submitSASCode(code.toString());

		if (_showSASStatements) {
			System.out.println("Writer 6: " + code.toString());
		}

	}


	/**
	 * Closes the current working result set, deletes the dataset of a previous context and
	 * replaces the working dataset with the macro dataset if one was created.
	 */
	private void setupDataset() throws RiskException, java.sql.SQLException
	{

		// close the current resultset if possible.
		try {
			// The first time this runs there is no result set, and that failure is ignored along
			// with any close error.
			_workingResultSet.close();
		} catch (Exception e) {
			// don't deal with the resultset being closed.
		}

		try {
			if (_previousContextDSName != null) {

				StringBuffer writer = new StringBuffer();
				String sasStmt = getSASCode("deleteDataset");

				sasStmt = sasStmt.replaceAll("%PREVIOUSCONTEXTDSNAME%", _previousContextDSName);
				submitSASCode(sasStmt);

				if (_showSASStatements) {
					System.out.println("Writer 7: " + writer.toString());
				}

				_previousContextDSName = null;
			}
		} catch (Exception e) {
			// ignore errors related to the previous context.
		}

		// replace the working dataset with the macro dataset, if one was created.
		if (_macroDSName != null) {

			try {
				StringBuffer writer = new StringBuffer();
				String sasStmt = getSASCode("replaceDataset");

				sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
				sasStmt = sasStmt.replaceAll("%MACRODSNAME%", _macroDSName);
				submitSASCode(sasStmt);

				if (_showSASStatements) {
					System.out.println("Writer 8: " + writer.toString());
				}

			} catch (RiskException ioe) {
				// errors while replacing the dataset are ignored.
			} finally {
				// The macro name is cleared even when the replace fails, so a failed replace is
				// never retried.
				_macroDSName = null;
			}
		}
	}


	public String getDataType()
	{
		String retVal = "";

		// The first row whose type is COV or COR decides the matrix type. The comparison trims and
		// ignores case, the result uses the constant's case, and "" means neither was found.
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(COVARIANT)) {
				retVal = COVARIANT;
				break;
			} else if (((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(CORRELATION)) {
				retVal = CORRELATION;
				break;
			}
		}

		return retVal;
	}


	public boolean isDiagonalPositive()
	{
		boolean retval = true;
		Double mval;
		int col = 2;

		// The diagonal is found by walking rows and advancing the data column only on COV or COR
		// rows, so the k-th matrix row reads the k-th data column. With rows SQD, COV, COV the two
		// COV rows read columns 2 and 3. Only a value below zero fails, so zero passes, and a
		// table with no COV or COR rows returns true.
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(COVARIANT)
			    || ((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(CORRELATION)) {
				mval = (Double) _table.getModel().getValueAt(row, col);

				if (mval.doubleValue() < 0.0) {
					retval = false;
					break;
				}

				col++;
			}
		}

		return retval;
	}


	/***************************************************************************************************************
	 * Method: isSQDPresent
	 * Parameters: 
	 * 
	 * Returns: boolean
	 * 
	 * Description: isSQDPresent returns true if SQD is a listed MDS Type, otherwise it returns false.
	 * 
	 * Other Methods: corrToCov()
	 **************************************************************************************************************/
	private boolean isSQDPresent()
	{
		boolean retval = false;

		for (int row = 0; row < _table.getRowCount(); row++) {
			// SQD holds the values that correlation-to-covariance needs, so its absence blocks
			// that conversion.
			if (((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(SQD)) {
				retval = true;
				break;
			}
		}

		return retval;
	}


	/***************************************************************************************************************
	 * Method: modifyDiagonal
	 * Parameters: Double val - the value to add to or multiply by,
	 *             boolean multiply - true for multiply, false for addition
	 * 
	 * Description: Goes through the diagonal and multiplies each element by a double or adds a value to each value
	 * along the diagonal. Used for addition and multiplication of entire diagonal.
	 **************************************************************************************************************/
	private void modifyDiagonal(Double val, boolean multiply)
	{

		int col = 2;
		Double mval;

		// This uses the same diagonal walk as isDiagonalPositive: the column index starts at 2 and
		// moves on only for COV or COR rows, so SQD and other rows never shift the diagonal.
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(COVARIANT)
			    || ((String) _table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(CORRELATION)) {

				mval = (Double) _table.getModel().getValueAt(row, col);
				if (multiply) {
					// The new value is written as text through the model, for example 2.0 times
					// 1.5 gives "3.0". The cell then holds whatever the JDBC model stores for that
					// text.
					_table.getModel().setValueAt("" + new Double(mval.doubleValue() * val.doubleValue()), row, col);
				} else {
					_table.getModel().setValueAt("" + new Double(mval.doubleValue() + val.doubleValue()), row, col);
				}
				col++;
			}
		}

		_table.revalidate();
		_table.repaint();
	}


	/***************************************************************************************************************
	 * Method: covToCorr
	 * Parameters: 
	 * 
	 * Description: Converts the data to a correlation matrix if it is a COVariance matrix, using SAS code.
	 **************************************************************************************************************/
	private void covToCorr() throws RiskException
	{

		StringBuffer writer = new StringBuffer();

		sasSetup(writer);

		String sasStmt = getSASCode("covToCorr");

		sasStmt = sasStmt.replaceAll("%CORRELATION%", CORRELATION);
		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);

		// clean up the code generated
		sasCleanup(writer, true);
		// the main table should have the correct data now.
		createMainTable();
	}


	/***************************************************************************************************************
	 * Method: corrToCov
	 * Parameters: 
	 * 
	 * Returns: 
	 * 
	 * Description: Converts the working dataset from a correlation matrix to a covariance matrix using SAS code.
	 * 
	 **************************************************************************************************************/
	private void corrToCov() throws RiskException
	{

		StringBuffer writer = new StringBuffer();

		sasSetup(writer);

		String sasStmt = getSASCode("corrToCov");

		sasStmt = sasStmt.replaceAll("%COVARIANT%", COVARIANT);
		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);

		// clean up the code generated
		sasCleanup(writer, true);
		// the main table should have the correct data now.
		createMainTable();
	}


	/***************************************************************************************************************
	 * Method: multiplyByScalar
	 * Parameters: 
	 * 
	 * Returns:
	 * 
	 * Description: Multiplies entire matrix by a scalar.
	 * 
	 **************************************************************************************************************/
	private void multiplyByScalar(Double scalar) throws RiskException
	{

		StringBuffer writer = new StringBuffer();

		sasSetup(writer);

		String sasStmt = getSASCode("multiplyByScalar");

		sasStmt = sasStmt.replaceAll("%SCALAR%", "" + scalar);
		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);

		// clean up the code generated
		sasCleanup(writer, true);
		// the main table should have the correct data now.
		createMainTable();
	}


	/***************************************************************************************************************
	 * Method: switchToIdentityMatrix
	 * Parameters: 
	 * 
	 * Returns: 
	 * 
	 * Description: Sets matrix to an identity matrix. All diagonal elements 1.0 all non-diagonal elements 0.0
	 * Type and variable names remain the same.
	 * 
	 **************************************************************************************************************/
	private void switchToIdentityMatrix() throws RiskException
	{

		StringBuffer writer = new StringBuffer();

		sasSetup(writer);

		String sasStmt = getSASCode("switchToIdentityMatrix");

		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);

		// clean up the code generated
		sasCleanup(writer, true);
		// the main table should have the correct data now.
		createMainTable();
	}


	/**
	 * Switch the current matrix to its inverse using SAS code.
	 */
	private void switchToInverseMatrix() throws RiskException
	{

		StringBuffer writer = new StringBuffer();

		sasSetup(writer);

		String sasStmt = getSASCode("switchToInverseMatrix");

		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);

		// clean up the code generated
		sasCleanup(writer, true);
		// the main table should have the correct data now.
		createMainTable();
	}


	/***************************************************************************************************************
	 * Method: doOK
	 * Parameters: 
	 * 
	 * Returns: 
	 * 
	 * Description: Inherited from EditorPrompt. Saves the dataset by copying the working dataset to the old
	 * dataset name.
	 * 
	 **************************************************************************************************************/
	public void doOK()
	{

		// An edit still in progress is committed first. If the cell editor refuses to stop,
		// nothing is saved and the prompt stays open.
		if (_table.isEditing()) {
			int eCol = _table.getEditingColumn();
			if (!_table.getColumnModel().getColumn(eCol).getCellEditor().stopCellEditing()) {
				return;
			}

		}

		try {

			// Only the prompt that holds the lock writes back. A read-only prompt skips straight
			// to closing.
			if (_updateable && (_lockSet != null)) {
				// The lock result set on the real dataset is closed so the doOK code can overwrite
				// it, and it is reopened afterwards to take the lock again.
				_lockSet.close();
				String libref = null;
				int dotIDX = _datasetName.indexOf('.');

				// The libref is the text before the first dot, for example "mylib" in
				// "mylib.rates". A name with no dot skips the write-permission check.
				if (dotIDX != -1) {
					// this does not support quoted libref names containing dots (.)
					libref = _datasetName.substring(0, dotIDX);
					ILibrefFile librefFile = new ILibrefFile(
					    getRiskItem().getSession().getWorkspace(), libref);

					if (!librefFile.canWrite()) {
						Object[] args = new Object[1];

						args[0] = libref;
						String msg = MessageFormat.format(getRB().getString(
						    "MarketDataSourceEditMatrixPrompt.input.errorMsg.saveAsNoWritelibref.fmt.txt"), args);
						UIUtilities.showMessageDialog(getWindow(), msg);
						_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(_datasetName);
						_andQuit = true;
						return;
					}
				}

				StringBuffer writer = new StringBuffer();
				String sasStmt = getSASCode("doOK");

				sasStmt = sasStmt.replaceAll("%DATASET%", _datasetName);
				sasStmt = sasStmt.replaceAll("%WORKINGDATASET%", _workingDSName);
				submitSASCode(sasStmt);

				if (_showSASStatements) {
					System.out.println("Writer 9: " + writer.toString());
				}

				_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(_datasetName);
			}

		} catch (Exception e) {
			UIUtilities.showMessageDialog(getWindow(), new JRiskException(e));
		}


		// Menu "save" and newMatrix clear _andQuit to save without closing. It is reset to true on
		// every path, so the next OK closes as usual. After a failed save the prompt still closes
		// when _andQuit is set.
		if (_andQuit) {
			cleanup();
			super.doOK();
		}

		_andQuit = true;
	}


	/***************************************************************************************************************
	 * Method: doCancel
	 * Parameters: 
	 * 
	 * Returns: 
	 * 
	 * Description: Inherited from EditorPrompt. Cancels the operation but deletes the working dataset.
	 * 
	 **************************************************************************************************************/
	public void doCancel()
	{

		// The working dataset is deleted even on cancel, so unsaved edits are lost.
		cleanup();
		super.doCancel();
	}


	/*** begin editor specific cleanup ***************************************************************************************************************
	 * Method: cleanup()
	 * 
	 * Releases lock and deletes temporary working dataset.
	 *  
	 **************************************************************************************************************/
	private void cleanup()
	{

		try {
			// Closing _lockSet releases this prompt's lock on the real dataset. It is nulled so
			// the lock is released only once.
			if (_lockSet != null) {
				_lockSet.close();
				_lockSet = null;
			}

			// delete the working dataset
			if (_workingResultSet != null) {
				// The statement behind the working result set is closed before the working dataset
				// is deleted.
				_workingResultSet.getStatement().close();
				String sasStmt = getSASCode("deleteDataset");

				sasStmt = sasStmt.replaceAll("%PREVIOUSCONTEXTDSNAME%", _workingDSName);
				MainView.getView().getSession().submitSASCodeForSession(sasStmt);

				if (_showSASStatements) {
					System.out.println("Writer 10: " + sasStmt);
				}

			}

		} catch (Exception e) {
			UIUtilities.showMessageDialog(getWindow(), new JRiskException(e));
		}
    }

    /*** end editor specific cleanup ***/


	/*** GUI CODE FOR TABLE ***/

	/**
	 * Get the cell renderer for displaying the row headings of the table
	 */

	private TableCellRenderer getHeaderCellRenderer()
	{
		final Color bg = _determinantTFL.getBackground();
		DefaultTableCellRenderer retVal = new DefaultTableCellRenderer()
		{
			JPanel _jp = null; // panel which creates the row header of the matrix
			JLabel _label = null;
			int _h = 0;


			private void setupPanel()
			{
				if (_jp == null) {
					_jp = new JPanel(new BorderLayout());
					_jp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

					_label = new JLabel();
					_label.setBorder(BorderFactory.createEmptyBorder(BORDERPADDING, BORDERPADDING, BORDERPADDING,
					    BORDERPADDING));

					_jp.add(_label, BorderLayout.CENTER);

					// these have to happen in the order in which they appear here.
					_label.setText("A");
					// The label needs text before the panel's preferred height is measured. A
					// single character gives the height of one header line, including the header
					// border and padding.
					_h = _jp.getPreferredSize().height;

					_jp.setBackground(bg);
				}
			}


			public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
			    int row, int col)
			{
				setupPanel();

				JLabel retval = (JLabel) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, col);

				// don't bother to redo the widths and heights repetitively.
				if (!_headerRowOrganizer.containsKey("" + row)) {

					_headerRowOrganizer.put("" + row, null);

					String rowHeaderCellVal = (String) table.getModel().getValueAt(row, 0); // column 0 is where row labels
					// exist

					if (rowHeaderCellVal.trim().equalsIgnoreCase("")) {
						// if NAME is empty then hide the row
						if (table.getRowHeight() != 1) {
							table.setRowHeight(row, 1);
						}
					} else if (table.getRowHeight(row) < _h) {
						table.setRowHeight(row, _h);
					}
				}


				_label.setText(retval.getText().toUpperCase());

				_label.setBackground(retval.getBackground());
				_label.setForeground(retval.getForeground());

				// The panel, with its header border, is returned instead of the label, so row
				// labels look like column header cells.
				return _jp;
			}
		};

		return retVal;
	}


	/***************************************************************************************************************
	 * Method: getCellRenderer()
	 * Returns TableCellRenderer
	 * 
	 * Sets the cell renderer for the table to produce the desired value in the cell. If the cell type is not
	 * COV or COR then the entire row is hidden (set to one pixel in height) with all of its contents.
	 * 
	 **************************************************************************************************************/
	private TableCellRenderer getCellRenderer()
	{
		DefaultTableCellRenderer rv = new DefaultTableCellRenderer()
		{
			// border sized like the header cell border plus padding.
			private Border _border = null;
			private int _h = -1; // used to set the size of the row if it has numbers in it.
			private NumberFormat _nf = NumberFormat.getInstance();


			private void setupRenderer()
			{
				if (_border == null) {

					JPanel jp = new JPanel();
					jp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

					// The empty border matches the header cell border plus BORDERPADDING on every
					// side. With header insets of 1, each side gets 2 pixels.
					_border = BorderFactory.createEmptyBorder(
					    UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).top + BORDERPADDING,
					    UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).left + BORDERPADDING,
					    UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).bottom + BORDERPADDING,
					    UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).right + BORDERPADDING);
				}
			}


			public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
			    int row, int col)
			{
				setupRenderer();

				JLabel retval = (JLabel) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, col);

				retval.setHorizontalAlignment(JLabel.RIGHT);
				retval.setBorder(_border);

				// don't bother to redo the widths and heights repetitively.
				if (!_mainRowOrganizer.containsKey("" + row)) {
					// get the height of the cell using any value
					if (_h == -1) {
						// The height is measured once, on the first cell rendered, and reused for
						// all rows.
						_h = retval.getPreferredSize().height;
					}

					_mainRowOrganizer.put("" + row, null);

					String type = (String) table.getModel().getValueAt(row, _typeCol); // column _typeCol is where MDS_TYPE
					// exist

					if (type.trim().equalsIgnoreCase(COVARIANT) || type.trim().equalsIgnoreCase(CORRELATION)) {
						if (table.getRowHeight(row) < _h) {
							table.setRowHeight(row, _h);
						}
					} else if (table.getRowHeight() != 1) {
						table.setRowHeight(row, 1);

					}
				}

				try {
					// The display uses the default locale's number format. In an English locale
					// 1234.5678 shows as "1,234.568". Text that does not parse is left as it is.
					retval.setText(_nf.format(new Double(retval.getText())));

				} catch (NumberFormatException nfe) {
					// not a number, do nothing
				}

				// Display a highlight around the table cell when it is selected.
				if (table.isColumnSelected(col) && table.isRowSelected(row)) {
					// A selected cell gets a one-pixel outline in the editor field's background
					// colour in place of the padded border.
					retval.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, _tf.getBackground()));
				} else {
					retval.setBorder(_border);
				}

				return retval;
			}
		};

		return rv;
	}


	private InputVerifier getTableInputVerifier()
	{
		if (_inputVerifier == null) {

			_inputVerifier = new InputVerifier()
			{
				// Used to validate user input in the _table
				public boolean verify(JComponent pComponent)
				{

					boolean retVal = false;
					// Anything other than a JTextField fails verification. Text passes when Double
					// parsing accepts it.
					if (pComponent instanceof JTextField) {

						String str = ((JTextField) pComponent).getText();

						try {
							new Double(((JTextField) pComponent).getText());
							retVal = true;
						} catch (NumberFormatException pEx) {
							String errorStr = "MarketDataSourceEditMatrixPrompt: " + "Invalid cell value <" + str + ">";
							AbstractSystemManager.getInstance().getLogger().log(Level.INFO, errorStr, pEx);
						}
					}

					return retVal;
				}
			};
		}

		return _inputVerifier;
	}


	/*** end GUI code for table ***/

	/*** begin GUI code for prompt pan ***********************************************************************************************************/

	private void calculateDeterminantAndTrace()
	{

		// A new data source without a member has no working dataset to compute from.
		if (_memberName == null)
			// nothing to calculate
			return;


		// the data set referenced by getUpdatableResultSet needs to reflect the current
		// changes to the data set.
		StringBuffer writer = new StringBuffer();
		String sasStmt = "";
		String msgText = "";

		try {
			// The temporary dataset has a fixed name. It is read back directly and then deleted,
			// and the working dataset is left unchanged.
			String tfilename = "MDSDETERMINANTANDTRACE";

			// the working dataset contains the UI input data. So calculating the
			// determinant and trace is copying the working dataset to TFILE and
			// then calculating the determinant and trace.
			sasSetup(writer);

			sasStmt = getSASCode("calculateDeterminantAndTrace");
			sasStmt = sasStmt.replaceAll("%TFILENAME%", tfilename);
			sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);

			submitSASCode(sasStmt);

			// clean up the code generated
			sasCleanup(writer, false);

			// now read the information directly without saving it back.
			ResultSet dtRS = getRiskItem().getEnvironment().getUpdatableResultSet(tfilename);
			try {
				JDBCTableModel model = null;

				model = new JDBCTableModel(dtRS);

				// If the determinant is 0 then put out a message and do not display
				// the determinant.
				if (new Double(model.getValueAt(0, 0) + "").doubleValue() == 0) {
					ResourceBundle rb = getRB();

					msgText = rb.getString("MarketDataSourceEditMatrixPrompt.message.noDeterminant");
					_determinantTFL.setText("****");
				} else {
					_determinantTFL.setText(model.getValueAt(0, 0) + "");
				}

				_traceTFL.setText(model.getValueAt(0, 1) + "");
			} finally {
				// close the copied resultset.
				dtRS.close();
				sasStmt = "";

				// delete the temporary dataset.
				writer = new StringBuffer();
				sasStmt = getSASCode("deleteTraceDataset");
				sasStmt = sasStmt.replaceAll("%PREVIOUSCONTEXTDSNAME%", tfilename);

				submitSASCode(sasStmt);

				if (_showSASStatements) {
					System.out.println("Writer 11: " + writer.toString());
				}
			}

		} catch (Exception e) {
			UIUtilities.showMessageDialog(getWindow(), new JRiskException(e));
			return;
		} finally {
			// This runs on every exit, including the early return from the catch. A failed
			// calculation therefore clears any message that was set before.
			setMessageText(msgText);
		}
	}


	/***************************************************************************************************************
	 * Method: getInput
	 * Parameters: String initialValue,
	 *             String titleStr,
	 *             String promptStr,
	 *             int returnType,
	 *             String errorTitle,
	 *             String errorMsg
	 * 
	 * Returns: String
	 * 
	 * Description: Get a String input
	 * 
	 **************************************************************************************************************/
	private String getInput(String initialValue, String titleStr, String promptStr, final int returnType,
	    String errorTitle, String errorMsg)
	{

		String retVal = "";
		String ok = getRB().getString("global.button.ok");
		String cancel = getRB().getString("global.button.cancel");
		Object[] options = { ok, cancel };
		final JOptionPane optionPane = new JOptionPane(promptStr, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION,
		    null, options, initialValue);

		optionPane.setWantsInput(true);
		optionPane.setInitialSelectionValue(initialValue);

		final JDialog dialog = new JDialog((Frame) getWindow(), titleStr, true);

		dialog.setContentPane(optionPane);
		optionPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				String prop = e.getPropertyName();

				if (dialog.isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
					dialog.setVisible(false);
				}
			}
		});

		dialog.pack();
		dialog.setLocationRelativeTo(getWindow());
		dialog.setVisible(true);

		// Any result other than OK returns "", and callers treat "" as cancel.
		if (optionPane.getValue().equals(ok)) {
			retVal = (String) optionPane.getInputValue();

			boolean recursiveRecall = false;

			// if the value cannot be converted to the return type then ask again and return that value.
			switch (returnType) {
				case RETURN_DOUBLE:
					try {
						new Double(retVal);
					} catch (NumberFormatException nfe) {
						UIUtilities.showMessageDialog(getWindow(), errorMsg, errorTitle,
						    JOptionPane.ERROR_MESSAGE);
						recursiveRecall = true;
					}
					break;

				case RETURN_POSITIVE_INTEGER:
					boolean positiveInteger = true;

					try {
						Integer testit = new Integer(retVal);
						// Zero and negative numbers are rejected, and so is any text that Integer
						// parsing refuses, such as "1.5".
						if (testit.intValue() < 1) {
							positiveInteger = false;
						}
					} catch (NumberFormatException nfe) {
						positiveInteger = false;
					}
					if (!positiveInteger) {
						UIUtilities.showMessageDialog(getWindow(), errorMsg, errorTitle,
						    JOptionPane.ERROR_MESSAGE);
						recursiveRecall = true;
					}
					break;
			}

			if (recursiveRecall) {
				// On invalid input the dialog opens again with the rejected text as its starting
				// value, and its result replaces this one. RETURN_STRING input is never checked.
				retVal = getInput(retVal, titleStr, promptStr, returnType, errorTitle, errorMsg);
			}
		}

		return retVal;
	}


	/**
	 * Get a list of String inputs, one text field per initial value.
	 */
	private ArrayList getInput(ArrayList initialValue, String titleStr, String promptStr, final int returnType,
	    String errorTitle, String errorMsg)
	{

		ArrayList retVal = new ArrayList();
		String ok = getRB().getString("global.button.ok");
		String cancel = getRB().getString("global.button.cancel");
		Object[] options = { ok, cancel };

		JScrollPane jsp = new JScrollPane();
		JPanel textFieldsPanel = new JPanel(new GridBagLayout());

		jsp.setViewportView(textFieldsPanel);
		jsp.setBorder(BorderFactory.createTitledBorder(getRB().getString(
		    "MarketDataSourceEditMatrixPrompt.input.newMatrixVariableNames")));

		// holds one JTextField per initial value.
		ArrayList textFields = new ArrayList();

		for (int i = 0; i < initialValue.size(); i++) {
			JTextField jtf = new JTextField(initialValue.get(i).toString());
			textFields.add(jtf);
			GridBag.addTo(textFieldsPanel, jtf, 0, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			    new Insets(5, 5, 5, 5));
		}

		final JOptionPane optionPane = new JOptionPane(jsp, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null,
		    options, initialValue);
		final JDialog dialog = new JDialog((Frame) getWindow(), titleStr, true);

		dialog.setContentPane(optionPane);
		optionPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				String prop = e.getPropertyName();

				if (dialog.isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
					dialog.setVisible(false);
				}
			}
		});

		dialog.pack();
		dialog.setLocationRelativeTo(getWindow());
		dialog.setVisible(true);

		// Cancel returns an empty list. newMatrix treats an empty list as cancel.
		if (optionPane.getValue().equals(ok)) {
			boolean recursiveRecall = false;

			// if any value is empty then ask again and return that value.
			switch (returnType) {
				case RETURN_NONEMPTY_ARRAYLIST:
					boolean allOK = true;

					for (int i = 0; i < initialValue.size(); i++) {

						String val = ((JTextField) textFields.get(i)).getText();

						retVal.add(val);
						// A name made only of spaces counts as empty. Every entered value is kept
						// so the retry dialog shows what the user typed.
						if (val.trim().equals("")) {
							allOK = false;
						}
					}

					if (!allOK) {
						UIUtilities.showMessageDialog(getWindow(), errorMsg, errorTitle,
						    JOptionPane.ERROR_MESSAGE);
						recursiveRecall = true;
					}
					break;
			}

			if (recursiveRecall) {
				retVal = getInput(retVal, titleStr, promptStr, returnType, errorTitle, errorMsg);
			}
		}

		return retVal;
	}


	private String getSASCode(String key)
	{
		System.out.println("in MarkteDataSourceEditor.getSASCode " + key);
		String retVal = "";

		// The lock covers both the lookup and the load, so two threads cannot load the same file
		// at once.
		synchronized (_sasCache) {
			// The cache is static and shared by all prompts, and access is synchronized on it.
			// Entries are stored under the key as given.
			if (_sasCache.containsKey(key)) {
				retVal = (String) _sasCache.get(key);
				return retVal;
			}

			// It wasn't cached so read from the installed location
			String newkey = key;

			// ".sas" is appended unless it is already there, so "doOK" loads "doOK.sas".
			if (!key.toLowerCase().endsWith(".sas")) {
				newkey += ".sas";
			}

			InputStream is = SASCodeManager.getSASCodeAsStream(newkey);

			// A missing resource returns "" and is not cached, so it is looked up again on the
			// next call.
			if (is == null) {
				return "";
			}

			StringBuffer buffer = new StringBuffer();

			try {
				int length = 512;
				Reader reader = new BufferedReader(new InputStreamReader(is), length);
				char[] chars = new char[length];

				while ((length = reader.read(chars)) != -1) {
					buffer.append(chars, 0, length);
				}
			} catch (Exception e) {
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

			// Text read before a read failure is kept and cached as it is.
			retVal = buffer.toString();
			_sasCache.put(key, retVal);
		}
		System.out.println("MarkteDataSourceEditor.getSASCode " + key + "   value=" + retVal);
		return retVal;
	}


	protected void submitSASCode(String sasStmt) throws RiskException
	{
		// All submissions from this prompt go through its own session. cleanup submits through the
		// main view's session instead.
		getSession().submitSASCodeForSession(sasStmt);
	}

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_DATA_SOURCE_MARKET;
	}
}
