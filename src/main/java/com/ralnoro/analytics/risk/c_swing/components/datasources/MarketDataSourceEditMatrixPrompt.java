/*
 * Edits a matrix dataset held in a SAS session, whose rows are tagged by a type column (COV, COR
 * or SQD), in a Swing window. The data is shown as an editable JDBC table, with the type and name
 * columns hidden and the names copied into a separate row-header table. setContext decides whether
 * the source can be updated and submits templated SAS code to build a working copy;
 * createMainTable then opens that copy through an updatable result set and rebuilds the view.
 * Matrix commands from menuAction either change cells directly or run a SAS template whose result
 * setupDataset swaps in on the next rebuild. doOK submits the working and source names to a
 * write-back template, and cleanup deletes the working copy. SAS templates are loaded from
 * resources by key and cached in a map shared by every instance.
 */
package com.ralnoro.analytics.risk.c_swing.components.datasources;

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
import com.ralnoro.analytics.risk.c_swing.components.ActionLoader;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.JRiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.ResultSet;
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
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Prompt that edits one market data source's matrix through a working copy; nearly all state below
 * belongs to one window, except the template cache and the counter used to name copies of locked
 * datasets.
 */
public class MarketDataSourceEditMatrixPrompt extends EditorPrompt {
	/**
	 * Updatable result set over the working dataset that backs the current table model; each
	 * createMainTable reopens it, after setupDataset has tried to close the old one.
	 */
	private ResultSet _workingResultSet = null;
	/**
	 * Template text keyed by the name passed to getSASCode; static, so all prompts share it, and
	 * getSASCode synchronizes on it.
	 */
	private static HashMap<String ,String> _sasCache = new HashMap<String,String> (13);
	/**
	 * Name of the session copy being edited: member name plus "wk" when the source can be updated,
	 * otherwise a numbered "Locked" name so copies of read-only opens do not clash.
	 */
	private String _workingDSName = null;
	/**
	 * Set by sasCleanup and newMatrix when a template writes a new result; while non-null, the
	 * next setupDataset submits replaceDataset and then clears it.
	 */
	private String _macroDSName = null;
	/**
	 * Working dataset left over from an earlier context; setupDataset submits deleteDataset for it
	 * once and then sets it back to null.
	 */
	private String _previousContextDSName = null;
	/**
	 * Updatable result set kept open on the source dataset while the prompt may update it; doOK
	 * closes it before writing back and reopens it after, and cleanup closes it for good.
	 */
	private ResultSet _lockSet = null;
    /**
     * Value labels under the table; calculateDeterminantAndTrace fills the first two, and
     * createMainTable blanks all three before each rebuild.
     */
    private JLabel _determinantTFL = new JLabel();
    private JLabel _traceTFL = new JLabel();
    private JLabel _matrixTypeTFL = new JLabel ();
    /**
     * Main grid, created on the first createMainTable and given a new model on later ones, so the
     * scroll pane keeps the same table.
     */
    private JTable _table = null;
    private JScrollPane _jsp = null;
    private JPanel _panel = null;
	/**
	 * Single text field used by the cell editor of every column; it is built once with the Double
	 * verifier, a 64-character limit and a scientific-notation limiter.
	 */
	private JTextField _tf = null;
	private InputVerifier _inputVerifier = null;
	/**
	 * Row indexes, as strings, whose height the cell renderer has already set; only the keys
	 * matter, since every value put is null.
	 */
	HashMap _mainRowOrganizer = new HashMap(73);
	/**
	 * Same bookkeeping for the row-header renderer.
	 */
	HashMap _headerRowOrganizer = new HashMap(73);
	/**
	 * Extra pixels added on each side of the cell and header borders.
	 */
	private static int BORDERPADDING = 1;
	/**
	 * When true, doOK closes the window after writing back; menu item 12 and newMatrix clear it to
	 * save without closing, and doOK sets it back to true afterwards.
	 */
	private boolean _andQuit = true;
	/**
	 * Validation modes for the getInput dialogs; the string form checks the double and
	 * positive-integer modes, the list form only the non-empty-list mode, and any other value
	 * accepts input as typed.
	 */
	private static final int RETURN_DOUBLE = 0;
	private static final int RETURN_STRING = 1;
	private static final int RETURN_POSITIVE_INTEGER = 2;
	private static final int RETURN_NONEMPTY_ARRAYLIST = 3;
	/**
	 * Type-column tags for matrix rows; they are also substituted into SAS templates, and
	 * isSQDPresent looks for rows tagged SQD.
	 */
	public static final String COVARIANT = "COV";
	public static final String CORRELATION = "COR";
	public static final String SQD = "SQD";
	/**
	 * Prefix for the names newMatrix offers: three variables are proposed as VAR1, VAR2 and VAR3.
	 */
	private static final String DEFAULT_VARIABLE_NAME = "VAR";
	/**
	 * Model column indexes of the type and name columns; createMainTable sets them from the first
	 * header, giving 0 and 1 when it reads _TYPE_ and 1 and 0 otherwise.
	 */
	private int _typeCol = 0;
	private int _nameCol = 1;
	private String _memberName = null;
	private String _datasetName = null;
	/**
	 * Debug switch that prints the writer buffers and some statements to standard output.
	 */
	private boolean _showSASStatements = false;
    /**
     * Whether this prompt may write back to the source; lockDataSet decides it, and it gates
     * hasDataToEdit, the lock result set and the write-back in doOK.
     */
    private boolean _updateable = true;
    private WorkspaceFileChooser _fileChooser = null;
    /**
     * Static counter appended to locked working names, so each locked open across all prompts gets
     * its own dataset: member Locked0, then Locked1 and so on.
     */
    private static int _nonUpdateableCount = 0;

	/* The ResourceBundle for this component */
	private ResourceBundle rb = 
		ResourceManager.getResourceBundle(MarketDataSourceEditMatrixPrompt.class);
	/* The Resource Bundle key prefix */
	private String RBKEY = 
		ResourceManager.getResourcePrefix(MarketDataSourceEditMatrixPrompt.class);

	
	/**
	 * Constructor
	 * @param view parent view
	 * @param assignment md source
	 */
	public MarketDataSourceEditMatrixPrompt(View view, RiskItem assignment) {
		super(view, assignment, false);
		setParent(null);
		// Runs as its own JFrame with no parent window.
		setWindowClassName ("javax.swing.JFrame");
		try {
			MarketDataSource mds = null;
			// Only a MarketDataSource assignment gives a context; any other object passes a null
			// member, so setContext returns before creating any dataset.
			if (ClassOp.isA(assignment.getObjectClass(), MarketDataSource.class)) {
				mds = (MarketDataSource) assignment.getObject();
			}
			if (mds != null) {
				setContext(mds.getMemberName(), mds.getDataSetName());
			}
			else {
				setContext(null, null);
			}
		}
		catch (Exception e) {
			// Errors from building the context are shown in the unhandled-exception dialog and
			// construction continues.
			UnhandledExceptionPrompt.handleUnhandledException(this.getWindow(), e);
		}
		// Doubles the size the superclass chose, in both directions.
		Dimension d = this.getSize();
        setSize(d.width*2, d.height*2);
	}

	/**
	 * Makes the given member and dataset the current context: decides whether the source can be
	 * updated, picks the working name and submits createInitialDataset. It must run before
	 * createMainTable, which opens _workingDSName.
	 */
	private void setContext(String memberNameIn, String datasetName) throws RiskException {
  	  	_memberName = memberNameIn;
  	  	// When a dataset was already open and the new one differs, the old working copy is
  	  	// recorded so the next setupDataset deletes it.
  	  	if ((_datasetName != null) 
  	  			&& (!_datasetName.equals(""))
  	  			&& (_datasetName != datasetName)) {
  	  		_previousContextDSName = _workingDSName;
  	  	}
  	  	// A null member means no context; the member name is still cleared first, so
  	  	// calculateDeterminantAndTrace returns early afterwards.
  	  	if (_memberName != null) {
  	  	}
  	  	else {
  	  		return;
  	  	}
	  	_datasetName = datasetName;
	   	StringBuffer writer = new StringBuffer();
	   	// lockDataSet runs after _datasetName is set and leaves _updateable ready for the name
	   	// choice below.
	   	lockDataSet(_memberName + "wk");
	   	if (_updateable) {
      	  	_workingDSName = _memberName  + "wk";
	   	}
	   	else {
      	  	// Post-increment, so the first locked copy of member M is named M Locked0 without
      	  	// spaces.
      	  	_workingDSName = _memberName  + "Locked" + (_nonUpdateableCount++);
	   	}
  	   	String sasStmt = getSASCode("createInitialDataset");
  	   	// replaceAll reads its second argument as a regex replacement, so a $ or backslash in a
  	   	// name would be interpreted rather than inserted.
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
        // The source stays open through an updatable result set only when updates are allowed;
        // doOK writes back only while this is non-null.
        if (_updateable) {
            _lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(datasetName);
        }
	}

	public RiskDimObjectType getRiskObjectType() {
		return (RiskDimObjectType.RISKD_DATA_SOURCE_MARKET);
	}
	
	/**
	 * Decides _updateable by probing: it stays false unless the source opens as an updatable
	 * result set, and turns false again if a dataset of the given working name exists and has at
	 * least one row. Any exception keeps the value reached so far, and the finally step closes and
	 * clears _lockSet in every case.
	 */
	private void lockDataSet(String workingDatasetName) {
		_updateable = false;
		try {
			if (_lockSet != null) _lockSet.close();
			_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(_datasetName);
			_updateable = true;
			_lockSet.close();
			if (getRiskItem().getEnvironment().resultSetExists(workingDatasetName)) {
				_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(workingDatasetName);
				try {
					if (_lockSet.next()) {
						_updateable = false;
					}
				} finally {
					_lockSet.close();
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				if (_lockSet != null) _lockSet.close();
			}
			catch (Exception e) {
			}
			_lockSet = null;
		}
	}

	/**
	 * Defaults the item's object type to MarketDataSource when it is read with none set; the item
	 * itself is returned unchanged otherwise.
	 */
	public RiskItem getRiskItem() {
		RiskItem retVal = super.getRiskItem();
		if (retVal != null) {
			if (retVal.getObjectType() == null) {
				retVal.setObjectType("MarketDataSource");
			}
		}
		return (retVal);
	}

	public RiskObject getRiskObject() {
		return (null);
	}

	/**
	 * Dereferences _table, so it needs the table to be built; true only for an updatable source
	 * with at least one row.
	 */
	public boolean hasDataToEdit() {
		if ((_updateable == true) && (_table.getRowCount() > 0)) {
			return true;
		}
		else return false;
	}

	/**
	 * Returns false before the table is built and ignores whether the source can be updated.
	 */
	public boolean hasData() {
		if ((_table != null) && (_table.getRowCount() > 0)) {
			return true;
		}
		else return false;
	}

	public boolean getUpdateable() {
		return _updateable;
	}
	
	/**
	 * @see super#createContents()
	 */
	public Component createContents() {
		// The title is set after the superclass builds the contents, because setTitle reads the
		// matrix type from the table that createPromptContents creates.
		Component c = super.createContents();
		setTitle ();
	    return c;
	}
	
	/**
	 * @see super#createPromptContents()
	 */
	protected Component createPromptContents() {
		// Builds the table first so _jsp exists for the layout below, then adds the editor's menu
		// bar and a row of determinant and trace labels under the scroll pane.
		_panel = new JPanel ();

	    createMainTable();
		JPanel infoP = new JPanel(new GridBagLayout());
		JLabel determinantL = new JLabel (rb.getString(RBKEY + "label.determinant"));
		JLabel traceL = new JLabel (rb.getString(RBKEY + "label.trace"));

		getRootPaneContainer().getRootPane().setJMenuBar(createMenuBar());

		GridBag.addTo(infoP, determinantL, 
                 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, new Insets(0, 5, 5, 0));
		GridBag.addTo(infoP, _determinantTFL, 
                 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, new Insets(0, 5, 5, 10));
		GridBag.addTo(infoP, traceL, 
                 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, new Insets(0, 15, 5, 0));
		// The trace value takes the spare width (weight 1.0), which pushes the matrix-type label
		// toward the right end of the row.
		GridBag.addTo(infoP, _traceTFL, 
                 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, new Insets(0, 5, 5, 5));
        GridBag.addTo(infoP, _matrixTypeTFL, 
			             4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			             GridBagConstraints.NONE, new Insets(0, 5, 5, 5));

		// The scroll pane fills the top cell in both directions; the info row below has no
		// vertical weight, so it only grows sideways.
		GridBag.addTo(_panel, _jsp, 
                 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                 GridBagConstraints.BOTH, new Insets(5, 5, 0, 5));
		GridBag.addTo(_panel, infoP, 
                 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                 GridBagConstraints.BOTH, new Insets(2, 5, 0, 5));

		return _panel;
	}
	
	/**
	 * Rebuilds the grid from the working dataset: applies pending deletes and swaps, reopens the
	 * result set, installs a new model, hides the label columns behind a row header, puts the
	 * editor and renderer on every column and recomputes determinant and trace. Any exception
	 * before the model is installed is rethrown unchecked.
	 */
	private void createMainTable () {
        // Clears the message first, because the notices at the end of the rebuild append to
        // whatever text is present.
        this.setMessageText("");
	    JDBCTableModel model = null;
	    try {
        	setupDataset();
        	if (_workingDSName != null) {
		      _workingResultSet = getRiskItem().getEnvironment().getUpdatableResultSet(_workingDSName);
		      _determinantTFL.setText("");
		      _traceTFL.setText("");
              _matrixTypeTFL.setText("");
              // The row-height maps belong to this prompt. Clearing them here lets
              // the renderers size the rows of the new model.
              _mainRowOrganizer.clear();
              _headerRowOrganizer.clear();
	          model = new JDBCTableModel(_workingResultSet);	          	
	          // Editing is turned on only when the JDBC table reports itself updatable; otherwise
	          // the model keeps its default.
	          if (model.getJDBCTable().isUpdateable()) {
	        	  model.getJDBCTable().setEditable(model.getJDBCTable().isUpdateable());
	          }
        	}
	    }
	    catch (Exception e) {
	    	throw new RuntimeException(e);
	    }
		// The first call creates the table; later calls swap the model into the same table that
		// the scroll pane already shows.
		if (_table == null) {
			_table = new JTable (model);
		}
		else {
			_table.setModel(model);

		}
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Reordering stays off so view column 0, read below to find _TYPE_, is also model column
        // 0.
        _table.getTableHeader().setReorderingAllowed(false);
        // The editor field is built only once, so its verifier, size filter and limiter are not
        // stacked again on each rebuild.
        if (_tf == null) {
	        _tf = new JTextField();
	        _tf.setInputVerifier(getTableInputVerifier());
	        _tf.setHorizontalAlignment(JTextField.RIGHT);
			UIUtilities.addDocumentFilter(_tf, new DocumentSizeFilter(64));
	        VetoableTextAdapter textAdapter = new VetoableTextAdapter(_tf);
	        textAdapter.addVetoableChangeListener(InputTextLimiterFactory.createScientificNotationTextLimiter());
        }
		if (_jsp == null) {
			_jsp = new JScrollPane (_table);
			_jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			_jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
        // Only a dataset with more than the two label columns gets the row header and hidden label
        // columns; matrix values start at model column 2.
        if (_table.getColumnCount() > 2) {
        	// Column order is learned from the header: when view column 0 is _TYPE_ the names are
        	// in column 1, otherwise the two are taken as swapped.
        	if (_table.getTableHeader().getColumnModel().getColumn(0).getHeaderValue().toString().equalsIgnoreCase("_TYPE_")) {
        		_typeCol = 0;
        		_nameCol = 1;
        	}
        	else {
        		_typeCol = 1;
        		_nameCol = 0;
        	}
        	// The row header copies each row's name from the model, so hiding the name column
        	// below does not lose them.
        	_jsp.setRowHeaderView(setupRowHeadingsTable(_table));
        	
        	//---- Now modify the table a bit -----
            TableColumn tc = _table.getColumnModel ().getColumn (_typeCol);
            tc.setMinWidth(0);
            tc.setMaxWidth(0);
            tc.setWidth(0);
            tc.setPreferredWidth(0);
            tc.setResizable(false);
            
            tc = _table.getColumnModel ().getColumn (_nameCol);
            tc.setMinWidth(0);
            tc.setMaxWidth(0);
            tc.setWidth(0);
            tc.setPreferredWidth(0);
            tc.setResizable(false);

        }
		// A new editor is made on every rebuild around the shared _tf; it keeps the cell's value
		// when editing starts so a rejected entry can fall back to it.
		DefaultCellEditor ce = new DefaultCellEditor(_tf) {
			private static final long serialVersionUID = -13760590876922959L;
			private Double _origValue = null;

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, 
					boolean isSelected, int row, int column) {
				// Assumes the edited cell holds a Double or null.
				_origValue = (Double)value;
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
			@Override
			public Object getCellEditorValue() {  
			    // Read current value  
			    String str = "";
			    str = _tf.getText();
			    // Text that does not parse as a Double, such as "abc", returns the original value
			    // and is logged at INFO; "1e-3" parses to 0.001.
			    Double retValue = _origValue;
			    try {
			    	retValue = new Double(str);
			    }
			    catch (NumberFormatException pEx) {    
			        String errorStr = "MarketDataSourceEditMatrixPrompt: Invalid cell value <" + str + "> restoring the original value <" + _origValue.toString() + ">";
			        AbstractSystemManager.getInstance().getLogger().log(Level.INFO, errorStr, pEx);
			    }
			    return retValue;  
			}
			@Override
			public boolean stopCellEditing() {
				// The superclass commits first, which already takes getCellEditorValue; if that
				// succeeds and the verifier rejects the text, the user is told the original value
				// was restored.
				boolean retVal = super.stopCellEditing();
				if (retVal) {
					if ((_tf.getInputVerifier() != null) && 
							(_tf.getInputVerifier().verify(_tf) == false)) {
						String errorStr = "Invalid cell value <" + _tf.getText() + ">\nRestoring the original value <" + _origValue.toString() + ">";
						UserMessage.showInformationDialog (_table, errorStr);
					}
				}
				return retVal;
			}
		};
		// Each committed edit reruns calculateDeterminantAndTrace so the labels follow the table;
		// cancelled edits change nothing.
		ce.addCellEditorListener(new CellEditorListener () {

			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
				calculateDeterminantAndTrace();
			}
			});
	    // Installing a new model rebuilds the column model, so the renderer and editor must be set
	    // again on every rebuild.
	    for (int i = 0; i < _table.getColumnCount(); i++) {
			_table.getColumnModel ().getColumn (i).setCellRenderer(getCellRenderer());
			_table.getColumnModel ().getColumn (i).setCellEditor(ce);
	    }
	    // Runs after the editor is installed and sets the message text itself, so the notices
	    // below are added after its result.
	    calculateDeterminantAndTrace();
	    if (_workingResultSet == null) {
        	this.setMessageText(rb.getString(RBKEY + "message.noResultSet"));
	    }
		// A locked dataset adds its notice in parentheses to any message already shown instead of
		// replacing it.
		if (!_updateable) {
			if (getMessageText().trim().equals("")) {
				this.setMessageText(rb.getString(RBKEY + "dataset.locked"));
			}
			else {
				this.setMessageText(getMessageText() + "  (" + rb.getString(RBKEY + "dataset.locked") + ")");
			}
		}

	}

	private void setTitle () {
		// Arguments are the member name, then the label for the type getDataType finds (COV or
		// COR, with anything else including an empty table giving the unknown label), then the
		// fixed matrix-type label.
		MessageFormat format = ResourceManager.getMessageFormat(rb.getString(RBKEY + "title"));
		Object[] args = new Object [3];
		args[0] = _memberName;
		if (this.getDataType().equalsIgnoreCase(COVARIANT)) {
			args[1] = rb.getString(RBKEY + "label.covariant");
		}
		else if (this.getDataType().equalsIgnoreCase(CORRELATION)) {
			args[1] = rb.getString(RBKEY + "label.correlation");			
		}
		else {
			args[1] = rb.getString(RBKEY + "label.unknown");
		}
		args[2] = rb.getString(RBKEY + "label.matrixType");	
		String title = format.format(args);
		super.setTitle(title);
	}

	/**
	 * Builds a one-column disabled table with one row per main row holding the names from
	 * _nameCol, so the names stay in view when the grid scrolls sideways. Values are copied once,
	 * so the header is fixed until the next rebuild.
	 */
	private JPanel setupRowHeadingsTable(JTable table) {
		JPanel panel = new JPanel(new BorderLayout());	
		JTable retVal = new JTable(table.getRowCount(), 1);
		retVal.setAutoscrolls(false);
		retVal.setBackground(_determinantTFL.getBackground());
		retVal.setEnabled(false);
		for (int r = 0; r < table.getRowCount(); r++) {
			retVal.setValueAt(table.getValueAt(r, _nameCol), r, 0);
		}
	    retVal.getColumnModel().getColumn(0).setCellRenderer(getHeaderCellRenderer());
	    panel.add(retVal, BorderLayout.CENTER);
		return panel;
	}
	@Override
	public ActionLoader getActionLoader() {
		return getView().getActionLoader();
	}

	protected JMenuBar createMenuBar() {
		// Loads the menu bar named msdMatrixEditor with this prompt as its target.
		return (getActionLoader().loadJMenuBar("msdMatrixEditor", this));
	}

	/**
	 * Dispatches menu commands by number: 1 identity, 2 scale, 3 inverse, 4 COV to COR, 5 COR to
	 * COV, 6 add to diagonal, 7 multiply diagonal, 8 save as, 9 cancel, 10 new, 11 open, 12 save
	 * without closing; other numbers do nothing. Any exception becomes an error dialog.
	 */
	public void menuAction(int i) {
		String s = "";
		try {
			WorkspaceFileChooser fc;
			switch (i) {
				case 1:
					switchToIdentityMatrix();
					break;
				case 2:
					s = getInput("1",
							rb.getString(RBKEY + "input.title.multiply"),
							rb.getString(RBKEY + "input.prompt.multiply"),
							RETURN_DOUBLE,
							rb.getString(RBKEY + "input.errorTitle.multiply"),
							rb.getString(RBKEY + "input.errorMsg.multiply"));
					// An empty string means the user cancelled; getInput returns other text only
					// once it parses as a Double.
					if (!s.equals("")) {
						multiplyByScalar(new Double(s));
					}
					break;
				case 3:
					switchToInverseMatrix();
					break;
				case 4:
					// COV to COR needs every diagonal entry non-negative and a COV table; each
					// failed check has its own error dialog.
					if (isDiagonalPositive()) {
						if (getDataType().trim().equals(COVARIANT)) {
							covToCorr();
						}
						else {
							UIUtilities.showMessageDialog(this.getWindow(), 
									    rb.getString(RBKEY + "input.errorMsg.covNotCov"),
									    rb.getString(RBKEY + "menu.edit.covToCorr"),
									    JOptionPane.ERROR_MESSAGE);
						}
					}
					else {
						UIUtilities.showMessageDialog(this.getWindow(), 
							    rb.getString(RBKEY + "input.errorMsg.covNegative"),
							    rb.getString(RBKEY + "menu.edit.covToCorr"),
							    JOptionPane.ERROR_MESSAGE);
					}
					break;
				case 5:
					// COR to COV first needs a row tagged SQD, then a COR table.
					if (!isSQDPresent()) {
						UIUtilities.showMessageDialog(this.getWindow(), 
							    rb.getString(RBKEY + "input.errorMsg.noSQD"),
							    rb.getString(RBKEY + "menu.edit.corrToCov"),
							    JOptionPane.ERROR_MESSAGE);
						break;
					}
					if (getDataType().trim().equals(CORRELATION)) {
						corrToCov();
					}
					else {
						UIUtilities.showMessageDialog(this.getWindow(), 
							    rb.getString(RBKEY + "input.errorMsg.corrNotCorr"),
							    rb.getString(RBKEY + "menu.edit.corrToCov"),
							    JOptionPane.ERROR_MESSAGE);
					}
					break;
				case 6:
					s = getInput("0",
							rb.getString(RBKEY + "input.title.addDiagonal"),
							rb.getString(RBKEY + "input.prompt.addDiagonal"),
							RETURN_DOUBLE,
							rb.getString(RBKEY + "input.errorTitle.addDiagonal"),
							rb.getString(RBKEY + "input.errorMsg.addDiagonal"));
					if (!s.equals("")) {
						modifyDiagonal(new Double(s), false);
					}
					break;
				case 7:
					s = getInput("1",
							rb.getString(RBKEY + "input.title.multiplyDiagonal"),
							rb.getString(RBKEY + "input.prompt.multiplyDiagonal"),
							RETURN_DOUBLE,
							rb.getString(RBKEY + "input.errorTitle.multiplyDiagonal"),
							rb.getString(RBKEY + "input.errorMsg.multiplyDiagonal"));
					if (!s.equals("")) {
						modifyDiagonal(new Double(s), true);
					}
					break;
				case 8:
					fc = getFileChooser();
					// Overwriting an existing file needs a yes; an unwritable parent folder stops
					// with a message naming it. saveAs then adds or checks the extension.
					if (fc.showSaveDialog(this.getWindow())) {
						if (fc.getSelectedFile().exists()) {
							if (UIUtilities.showConfirmDialog(null,
									rb.getString(RBKEY + "input.errorMsg.fileExists"),
									rb.getString(RBKEY + "input.errorMsg.title.fileExists"),
									javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION) {
								break;
							}
						}
						if (fc.getSelectedFile().getParentFile().canWrite() == false) {
							Object[] args = new Object [1];
							args[0] = fc.getSelectedFile().getParentFile().getAbsolutePath();
							String msg = MessageFormat.format(rb.getString(RBKEY + "input.errorMsg.saveAsNoWrite.fmt.txt"), args);
							UIUtilities.showMessageDialog(this.getWindow(), msg);
							break;
						}
						saveAs(fc.getCurrentDirectory().getPath(), fc.getSelectedFile().getName());
					}
					break;
				case 9:
					doCancel();
					break;
				case 10:
					newMatrix();
					break;
				case 11:
					fc = getFileChooser();
					if (fc.showOpenDialog(this.getWindow())) {
						openFile(fc.getCurrentDirectory().getPath(), fc.getSelectedFile());
					}
					break;
				case 12:
					// Commits to the source but keeps the window open: doOK skips closing while
					// _andQuit is false and then resets it.
					_andQuit = false;
					this.doOK();
					break;
				default:
					break;
			}

		}
		catch (Exception e) {
			String msg = rb.getString(RBKEY + "command.errorMsg");
			String replaceMsg = "--";
			if (e.getMessage() != null) {
				replaceMsg = e.getMessage();
			}
			// The % in the bundle text is replaced by the exception message, or by "--" when there
			// is none: "Failed: %" with message "x" reads "Failed: x".
			msg = msg.replace("%", replaceMsg);
			UIUtilities.showMessageDialog(this.getWindow(), 
				    msg,
				    rb.getString(RBKEY + "command.title"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Loads an existing matrix file as the new context: the name must have one dot, followed by
	 * the bundle extension, then its folder becomes a session library and the dataset is
	 * library.name.
	 */
	private void openFile(String directory, File selectedFile) throws RiskException {
		if (!selectedFile.exists()) {
			String msg = rb.getString(RBKEY + "input.errorMsg.fileNotFound");
			msg = msg.replaceAll("%", selectedFile.getName());
			UIUtilities.showMessageDialog(this.getWindow(), 
				    msg,
				    rb.getString(RBKEY + "input.errorMsg.title.FileNotFound"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		String filename = selectedFile.getName();
		int index = filename.indexOf('.');
		int lastIndex = filename.lastIndexOf('.');
		// Two or more dots make indexOf and lastIndexOf differ, so "a.b.ext" is refused; with one
		// dot or none they agree.
		if (index != lastIndex) {
			UIUtilities.showMessageDialog(this.getWindow(), 
					rb.getString(RBKEY + "input.errorMsg.improperdots"),
				    rb.getString(RBKEY + "input.errorMsg.title.improperSuffix"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		// No dot gives an empty suffix, which fails the extension check, so opening needs the
		// extension in the name, whereas save and new append it.
		String substr = (index < 0) ? "" : filename.substring(index);
		if (!substr.equals(rb.getString(RBKEY + "filechooser.extension"))) {
			String msg = rb.getString(RBKEY + "input.errorMsg.improperSuffix");
			msg = msg.replaceAll("%", substr);
			msg = msg.replaceAll("#", rb.getString(RBKEY + "filechooser.extension"));
			UIUtilities.showMessageDialog(this.getWindow(), 
				    msg,
				    rb.getString(RBKEY + "input.errorMsg.title.improperSuffix"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		// For file m plus extension in folder d, the new context is member m and dataset L.m,
		// where L is the library name the session gives d.
		String libraryName = getRiskItem().getSession().createLibraryName(directory);
		index = filename.indexOf('.');
		String filenameNoSuffix = filename.substring(0, index);
		// setContext records the old working copy for deletion, then createMainTable deletes it
		// and opens the new one.
		setContext(filenameNoSuffix, libraryName + "." + filenameNoSuffix);	
		createMainTable();

	}
	
	/**
	 * Creates a new matrix file and opens it: asks for a file, a variable count and the names,
	 * submits the createNewMatrixDataset and createNewMatrix templates, then switches context,
	 * rebuilds and commits without closing. Returns library.member, or null when a step is
	 * cancelled or refused.
	 */
	public String newMatrix() throws RiskException {
		int index;
		WorkspaceFileChooser fc = getFileChooser();
		// Cancelling the file dialog with no member open closes the whole prompt.
		if (fc.showSaveDialog(MainView.getView().getComponent()) == false) {
			if (_memberName == null) {
				this.doCancel();
			}
			return null;
		}
		// Unlike save-as, an existing file is refused here without asking.
		if (fc.getSelectedFile().exists()) {
			String msg = rb.getString(RBKEY + "input.errorMsg.newFileExists");
			msg = msg.replaceAll("%", fc.getSelectedFile().getName());
			UIUtilities.showMessageDialog(this.getWindow(), 
				    msg,
				    rb.getString(RBKEY + "input.errorMsg.title.newFileExists"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return null;
		}
		String filename = fc.getSelectedFile().getName();
		index = filename.indexOf('.');
		int lastIndex = filename.lastIndexOf('.');
		if (index != lastIndex) {
			UIUtilities.showMessageDialog(this.getWindow(), 
					rb.getString(RBKEY + "input.errorMsg.improperdots"),
				    rb.getString(RBKEY + "input.errorMsg.title.improperSuffix"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// A name without a dot gets the bundle extension appended before the suffix check.
		if (index < 0) {
			filename = filename + rb.getString(RBKEY + "filechooser.extension");
			index = filename.indexOf('.');
		}
		String substr = filename.substring(index);
		if (!substr.equals(rb.getString(RBKEY + "filechooser.extension"))) {
			String msg = rb.getString(RBKEY + "input.errorMsg.improperSuffix");
			msg = msg.replaceAll("%", substr);
			msg = msg.replaceAll("#", rb.getString(RBKEY + "filechooser.extension"));
			UIUtilities.showMessageDialog(this.getWindow(), 
				    msg,
				    rb.getString(RBKEY + "input.errorMsg.title.improperSuffix"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return null;
		}
		String s;
		// The count must be a whole number of at least 1; "0", "-2" or "2.5" bring the dialog
		// back.
		s = getInput("1",
				rb.getString(RBKEY + "input.title.newMatrixVariables"),
				rb.getString(RBKEY + "input.prompt.newMatrixVariables"),
				RETURN_POSITIVE_INTEGER,
				rb.getString(RBKEY + "input.errorTitle.newMatrixVariables"),
				rb.getString(RBKEY + "input.errorMsg.newMatrixVariables"));
		if (s.equals("")) {
			return null;
		}
		Integer numberOfVariables = new Integer(s);
		ArrayList<String> varNames = new ArrayList<String>();
		for (int i = 0; i < numberOfVariables.intValue(); i++) {
			varNames.add(DEFAULT_VARIABLE_NAME + (i + 1));
		}
		// Every name must be non-blank; an empty list back means the user cancelled.
		varNames = getInput(varNames,
				rb.getString(RBKEY + "input.title.newMatrixVariableNames"),
				rb.getString(RBKEY + "input.prompt.newMatrixVariableNames"),
				RETURN_NONEMPTY_ARRAYLIST,
				rb.getString(RBKEY + "input.errorTitle.newMatrixVariableNames"),
				rb.getString(RBKEY + "input.errorMsg.newMatrixVariableNames"));
		if (varNames.size() == 0) {
			return null;
		}
		String directory = fc.getCurrentDirectory().getPath();
		String libraryName = getRiskItem().getSession().createLibraryName(directory);
		index = filename.indexOf('.');
		String filenameNoSuffix = filename.substring(0, index);
		StringBuffer writer = new StringBuffer();
		// The first template gets only the library and file name; the matrix content goes into the
		// second.
		String sasStmt = getSASCode("createNewMatrixDataset");
		sasStmt = sasStmt.replaceAll("%LIBRARYNAME%", libraryName);
		sasStmt = sasStmt.replaceAll("%FILENAMENOSUFFIX%", filenameNoSuffix);
		submitSASCode(sasStmt);
        if (_showSASStatements) {
        	System.out.println("Writer 2: " + writer.toString());
        }

		
		writer = new StringBuffer();
		// The longest variable name, at least 1, becomes %MAXNAMELENGTH%: names VAR1 to VAR10 give
		// 5.
		int maxNameLength = 1;
		for (int i = 0; i < varNames.size(); i++) {
			if (varNames.get(i).toString().length() > maxNameLength) {
				maxNameLength = varNames.get(i).toString().length();
			}
		}
		// The macro name is built from the working name current at this point, before setContext
		// below changes it; setupDataset later passes it together with the new working name to
		// replaceDataset.
		_macroDSName = _workingDSName + "macro";

		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < varNames.size(); i++) {
			strBuff.append(varNames.get(i));
			strBuff.append("\n");
		}
		sasStmt = "";
		sasStmt =  getSASCode("createNewMatrix");
		sasStmt = sasStmt.replaceAll("%MAXNAMELENGTH%", "" + maxNameLength);
   	    sasStmt = sasStmt.replaceAll("%COVARIANT%", COVARIANT);
   	    sasStmt = sasStmt.replaceAll("%NUMBEROFVARIABLES%", "" + numberOfVariables);
		// %COLUMNNAMES% and %DATA% use replace rather than replaceAll, so names are inserted
		// literally; %DATA% gets one name per line.
		sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames(varNames));
		sasStmt = sasStmt.replaceAll("%MACRODSNAME%", _macroDSName);
		sasStmt = sasStmt.replace("%DATA%", strBuff.toString());
		submitSASCode(sasStmt);
        if (_showSASStatements) {
        	System.out.println("Writer 4: " + writer.toString());
        }
        
		// Switches to the new file, rebuilds, which applies the pending macro dataset, and commits
		// without closing.
		setContext(filenameNoSuffix, libraryName + "." + filenameNoSuffix);
		createMainTable();
		_andQuit = false;
		this.doOK();
		return (libraryName + "." + filenameNoSuffix);
	}
	
	/**
	 * Submits saveAsDataset with the library made from the folder, the file name without suffix
	 * and the working name, then reports library.name; names with more than one dot or another
	 * suffix are refused.
	 */
	private void saveAs(String directory, String filename) throws RiskException {
		int index = filename.indexOf('.');
		int lastIndex = filename.lastIndexOf('.');
		if (index != lastIndex) {
			UIUtilities.showMessageDialog(this.getWindow(), 
					rb.getString(RBKEY + "input.errorMsg.improperdots"),
				    rb.getString(RBKEY + "input.errorMsg.title.improperSuffix"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (index < 0) {
			filename = filename + rb.getString(RBKEY + "filechooser.extension");
			index = filename.indexOf('.');
		}
		String substr = filename.substring(index);
		if (!substr.equals(rb.getString(RBKEY + "filechooser.extension"))) {
			String msg = rb.getString(RBKEY + "input.errorMsg.improperSuffix");
			msg = msg.replaceAll("%", substr);
			msg = msg.replaceAll("#", rb.getString(RBKEY + "filechooser.extension"));
			UIUtilities.showMessageDialog(this.getWindow(), 
				    msg,
				    rb.getString(RBKEY + "input.errorMsg.title.improperSuffix"),
				    javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		index = filename.indexOf('.');
		String filenameNoSuffix = filename.substring(0, index);
	   	StringBuffer writer = new StringBuffer();
		String libraryName =  
			getRiskItem().getSession().createLibraryName(directory);
  	   	String sasStmt = getSASCode("saveAsDataset");
  	   	sasStmt = sasStmt.replaceAll("%LIBRARYNAME%", libraryName);
  	   	sasStmt = sasStmt.replaceAll("%FILENAMENOSUFFIX%", filenameNoSuffix);
  	   	sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
		submitSASCode(sasStmt);
        if (_showSASStatements) {
        	System.out.println("Writer 5: " + writer.toString());
        }
        String msg = rb.getString(RBKEY + "input.infoMsg.saved");
        msg = msg.replaceAll("%", libraryName + "." + filenameNoSuffix);
		UIUtilities.showMessageDialog(this.getWindow(), 
			    msg,
			    rb.getString(RBKEY + "input.infoMsg.title.saved"),
			    javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	private WorkspaceFileChooser getFileChooser() {
		// Created once per prompt and reused, filtered to the bundle extension and limited to
		// single selection.
		if (_fileChooser == null) {
			String extensions = rb.getString(RBKEY + "filechooser.extension");
	        Map<String, String> fm = new HashMap<String, String>();
	        fm.put(extensions, extensions);
	        _fileChooser = new WorkspaceFileChooser(null, 
	    		getRiskItem().getSession().getWorkspace(),
	    		fm);
	        _fileChooser.setMultiSelectionEnabled(false);
		}
		return _fileChooser;
	}
	
	/**
	 * Quoted lower-case names of the model's value columns from index 2 on, space-separated:
	 * columns _TYPE_, _NAME_, A, B give "'a' 'b'". The two label columns sit in 0 and 1 in either
	 * order; no value columns gives "".
	 */
	private String getColumnNames(){
		StringBuffer colnames = new StringBuffer();
		int startVal = 2;
		for (int i = startVal; i < _table.getModel().getColumnCount(); i++) {
			if (i > startVal) {
				colnames.append(" ");
			}
			colnames.append("'" + _table.getModel().getColumnName(i).toLowerCase() + "'");
		}
		return (colnames.toString());
	}
	
	/**
	 * Same format for a list: VAR1 and Var2 give "'var1' 'var2'".
	 */
	private String getColumnNames(ArrayList<String> arrayList){
		StringBuffer colnames = new StringBuffer();
		int startVal = 0;
		for (int i = startVal; i < arrayList.size(); i++) {
			if (i > startVal) {
				colnames.append(" ");
			}
			colnames.append("'" + arrayList.get(i).toLowerCase() + "'");
		}
		return (colnames.toString());
	}
	
	private void sasSetup(StringBuffer writer) {
		sasSetup(writer, getDataType());
	}
	/**
	 * Appends genericSetup, filled with the working name and matrix type, to the buffer; nothing
	 * is submitted here, since sasCleanup later submits the buffer together with the cleanup
	 * steps.
	 */
	private void sasSetup(StringBuffer code, String type) {
  	   	String sasStmt = getSASCode("genericSetup");
  	   	sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
  	   	sasStmt = sasStmt.replaceAll("%TYPE%", type);
		code.append(sasStmt);
	}

	/**
	 * Appends a newline, genericCleanupStep1 when rewriteDataset is true, and genericCleanupStep2,
	 * then submits the whole buffer. With rewriteDataset it also sets _macroDSName, so the next
	 * createMainTable swaps the result in through setupDataset.
	 */
	private void sasCleanup(StringBuffer code, boolean rewriteDataset)  throws RiskException {
		String s;
		String sasStmt = "";
		if (rewriteDataset) {
			_macroDSName = _workingDSName + "macro";
			s = getSASCode("genericCleanupStep1");			
			s = s.replaceAll("%MACRODSNAME%", _macroDSName);
			sasStmt = s;
		}
		s = getSASCode("genericCleanupStep2");			
		sasStmt += s;
		code.append("\n" + sasStmt);
		submitSASCode(code.toString());
        if (_showSASStatements) {
        	System.out.println("Writer 6: " + code.toString());
        }
	}

	/**
	 * Runs at the start of every rebuild: closes the old result set, deletes a working dataset
	 * left from an earlier context and submits replaceDataset when a macro dataset is pending.
	 * Failures in each step are ignored so the rebuild continues.
	 */
	private void setupDataset() {
		try {
			// Closing can fail, for example before anything was opened on the first rebuild; the
			// exception is ignored.
			_workingResultSet.close();
		}
		catch (Exception e) {
		}
		try {
			StringBuffer writer;
			if (_previousContextDSName != null) {
			   	writer = new StringBuffer();
			   	String sasStmt = getSASCode("deleteDataset");
			   	sasStmt = sasStmt.replaceAll("%PREVIOUSCONTEXTDSNAME%", _previousContextDSName);
				submitSASCode(sasStmt);
		        if (_showSASStatements) {
		        	System.out.println("Writer 7: " + writer.toString());
		        }
				// Cleared only after the delete was submitted, so a failed delete is tried again
				// on the next rebuild.
				_previousContextDSName = null;
			}
		}
		catch (Exception e) {
		}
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
			}
			catch (RiskException ioe) {
			}
			finally {
				// Cleared in finally, so a failed replace is not retried.
				_macroDSName = null;
			}
		}
	}
	/**
	 * Type of the matrix from the first row tagged COV or COR, ignoring case and surrounding
	 * spaces; "" when no row has either, including an empty table. Needs _table to exist.
	 */
	public String getDataType() {
		String retVal = "";
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(COVARIANT)) {
				retVal = COVARIANT;
				break;
			}
			else if (((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(CORRELATION)) {
				retVal = CORRELATION;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Reads the diagonal by pairing the k-th COV or COR row with value column 2+k; rows with other
	 * tags are skipped and do not advance the column, so types SQD, COV, COV read row 1 column 2
	 * and row 2 column 3. Zero passes; only a negative entry fails.
	 */
	public boolean isDiagonalPositive() {
		boolean retval = true;
		int col = 2;
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(COVARIANT) ||
					((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(CORRELATION)) {
				Double mval = (Double)_table.getModel().getValueAt(row, col);
				if (mval.doubleValue() < 0) {
					retval = false;
					break;
				}
				col++;
			}
		}
		return retval;
	}

	/**
	 * True when any row's type is SQD, ignoring case and surrounding spaces.
	 */
	private boolean isSQDPresent() {
		boolean retval = false;
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(SQD)) {
				retval = true;
				break;
			}
		}
		return retval;
	}
	
	/**
	 * Adds val to, or multiplies by val, each diagonal entry found the same way as
	 * isDiagonalPositive, writing the results as strings, so 2.0 times 1.5 is stored as "3.0". It
	 * works on the table model directly, without a SAS run or a rebuild, and does not recompute
	 * the determinant and trace.
	 */
	private void modifyDiagonal(Double val, boolean multiply) {
		int col = 2;
		for (int row = 0; row < _table.getRowCount(); row++) {
			if (((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(COVARIANT) ||
					((String)_table.getModel().getValueAt(row, _typeCol)).trim().equalsIgnoreCase(CORRELATION)) {
				Double mval = (Double)_table.getModel().getValueAt(row, col);
				if (multiply) {
					_table.getModel().setValueAt("" + new Double(mval.doubleValue() * val.doubleValue()), row, col);
				}
				else {
					_table.getModel().setValueAt("" + new Double(mval.doubleValue() + val.doubleValue()), row, col);
				}
				col++;
			}
		}
		_table.revalidate();
		_table.repaint();
	}

	/**
	 * Submits the covToCorr template with the COR tag and value column names, then the setup and
	 * cleanup buffer with a rewrite, and rebuilds so the rewritten dataset is loaded.
	 */
	private void covToCorr() throws RiskException {
		StringBuffer writer = new StringBuffer();
		sasSetup(writer);
	    String sasStmt = getSASCode("covToCorr");
	    sasStmt = sasStmt.replaceAll("%CORRELATION%", CORRELATION);
	    sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);
	    sasCleanup(writer, true);
	    createMainTable ();
	}

	/**
	 * Same sequence as covToCorr with the COV tag; menuAction checks for an SQD row and a COR
	 * table before calling it.
	 */
	private void corrToCov() throws RiskException {
		StringBuffer writer = new StringBuffer();
		sasSetup(writer);
	    String sasStmt = getSASCode("corrToCov");
	    sasStmt = sasStmt.replaceAll("%COVARIANT%", COVARIANT);
	    sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);
	    sasCleanup(writer, true);
	    createMainTable ();
	}
	
	private void multiplyByScalar(Double scalar) throws RiskException {
		StringBuffer writer = new StringBuffer();
		sasSetup(writer);
	    String sasStmt = getSASCode("multiplyByScalar");
	    // %SCALAR% is the Double's string form: 2 entered becomes "2.0", and 1e-5 becomes
	    // "1.0E-5".
	    sasStmt = sasStmt.replaceAll("%SCALAR%", "" + scalar);
	    sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);
	    sasCleanup(writer, true);
	    createMainTable ();
	}

	/**
	 * Same setup, template, cleanup and rebuild sequence as the other matrix commands, with only
	 * the column names substituted.
	 */
	private void switchToIdentityMatrix() throws RiskException {
		StringBuffer writer = new StringBuffer();
		sasSetup(writer);
	    String sasStmt = getSASCode("switchToIdentityMatrix");
	    sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);
	    sasCleanup(writer, true);
	    createMainTable ();
	}

	/**
	 * Follows switchToIdentityMatrix step for step with its own template.
	 */
	private void switchToInverseMatrix() throws RiskException {
		StringBuffer writer = new StringBuffer();
		sasSetup(writer);
	    String sasStmt = getSASCode("switchToInverseMatrix");
	    sasStmt = sasStmt.replace("%COLUMNNAMES%", getColumnNames());
		submitSASCode(sasStmt);
	    sasCleanup(writer, true);
	    createMainTable ();
	}
	
	/**
	 * Commits an open cell edit first and stops if the editor refuses. For an updatable source it
	 * closes the lock, checks the library is writable, submits doOK with the source and working
	 * names and reopens the lock; the window closes only when _andQuit is true.
	 */
	public void doOK() {
		if (_table.isEditing()) {
			int eCol = _table.getEditingColumn();
            // The editing column is a view index, which matches the model because reordering is
            // off.
            if (!_table.getColumnModel().getColumn(eCol).getCellEditor().stopCellEditing()) {
            	return;
            }
		}
  	  	try {
  	  		if (_updateable && (_lockSet != null)) {
			   	_lockSet.close();
			   	String libref = null;
			   	// The library is the part before the first dot, so "lib.matrix" checks "lib"; a
			   	// name without a dot skips the check.
			   	int dotIDX = _datasetName.indexOf('.');
			   	if (dotIDX != -1) {
			   		libref = _datasetName.substring(0, dotIDX);
			   		ILibrefFile librefFile = new ILibrefFile(getRiskItem().getSession().getWorkspace(), libref);
			   		if (librefFile.canWrite() == false) {
				   		Object[] args = new Object [1];
				   		args[0] = libref;
						String msg = MessageFormat.format(rb.getString(RBKEY + "input.errorMsg.saveAsNoWritelibref.fmt.txt"), args);
						UIUtilities.showMessageDialog(this.getWindow(), msg);
						// On an unwritable library the lock is reopened and _andQuit reset, so the
						// window stays open with the source still held.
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
	   	 	   	// Reopens the lock after the write-back so the prompt keeps holding the source
	   	 	   	// while it is open.
	   	 	   	_lockSet = getRiskItem().getEnvironment().getUpdatableResultSet(_datasetName);
  	  		}

		} catch (Exception e) {
			// Errors are reported but do not stop the close below.
			UnhandledExceptionPrompt.handleUnhandledException(this.getWindow(), e);
		}
		if (_andQuit) {
			cleanup();
	    	super.doOK();
		}
		// Reset even when not quitting, so a later plain OK closes the window.
		_andQuit = true;
	}

	public void doCancel() {
		cleanup();
	    super.doCancel();
	}
	
	/**
	 * Closes the lock and, if a working result set was opened, closes its statement and submits
	 * deleteDataset for the working copy through the main view's session; errors are shown in a
	 * dialog rather than thrown.
	 */
	private void cleanup() {
		try {
			if (_lockSet != null) {
				_lockSet.close();
			_lockSet = null;
			}
			if (_workingResultSet != null) {
				_workingResultSet.getStatement().close();
			   	// The deleteDataset template takes its name in the %PREVIOUSCONTEXTDSNAME% slot
			   	// whatever is being deleted.
			   	String sasStmt = getSASCode("deleteDataset");
			   	sasStmt = sasStmt.replaceAll("%PREVIOUSCONTEXTDSNAME%", _workingDSName);
			 	MainView.getView().getSession().submitSASCodeForSession(sasStmt);
		        if (_showSASStatements) {
		        	System.out.println("Writer 10: " + sasStmt);
		        }
			}
		} catch (Exception e) {
			UIUtilities.showMessageDialog(this.getWindow(),
				    new JRiskException(e));
		}
	}

	/**
	 * Renderer for the row-header names: each is drawn in upper case in a panel with the
	 * table-header border. The first time a row is seen it sets that row's height, 1 pixel for a
	 * blank name and at least one text line otherwise.
	 */
	private TableCellRenderer getHeaderCellRenderer () {
		Color bg = _determinantTFL.getBackground();
		DefaultTableCellRenderer retVal = new DefaultTableCellRenderer () {
			private static final long serialVersionUID = 1586201114610968822L;
            JPanel _jp = null;
            JLabel _label = null;
            int _h = 0;
			// Built on first render; _h is measured with the sample text "A", giving one text line
			// plus border and padding.
			private void setupPanel () {
				if (_jp == null) {
					_jp = new JPanel (new BorderLayout ());
					_jp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
					_label = new JLabel ();
					_label.setBorder(BorderFactory.createEmptyBorder(BORDERPADDING, 
							BORDERPADDING,
							BORDERPADDING,
							BORDERPADDING));

					_jp.add(_label, BorderLayout.CENTER);
					_label.setText("A");
					_h = _jp.getPreferredSize().height;
					_jp.setBackground(bg);

				}
			}
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object obj, boolean isSelected, boolean hasFocus, int row,
					int col) {
				setupPanel ();
				JLabel retval = (JLabel) super.getTableCellRendererComponent(table, 
						obj, isSelected, hasFocus, row, col);
				
				// Each row's height is set once per model, because setRowHeight repaints the table
				// and would otherwise be called again on every render.
				if (_headerRowOrganizer.containsKey("" + row)) {
					
				}
				else {
					_headerRowOrganizer.put("" + row, null);
	    			// Model column 0 of the header table holds the copied names.
	    			String rowHeaderCellVal = (String)table.getModel().getValueAt(row, 0);
	    		    if (rowHeaderCellVal.trim().equalsIgnoreCase("")) {
	    		    	if (table.getRowHeight() != 1) {
		    		    	table.setRowHeight(row, 1);
	    		    	}
	    		    }
	    		    else if  (table.getRowHeight(row) < _h){
		    		    table.setRowHeight(row, _h);
	    		    }
				}
				// Only text and colours come from the default label; the shared panel is what is
				// returned and drawn.
				_label.setText(retval.getText().toUpperCase());
				_label.setBackground(retval.getBackground());
				_label.setForeground(retval.getForeground());
				return _jp;
			}
		    };
	    return retVal;
	}
	
	/**
	 * Renderer for matrix values: right-aligned, padded by the header border's insets and shown
	 * through the default locale's NumberFormat, with a matte border in the editor's background
	 * around the selected cell. A row's first render sets its height: COV or COR rows at least one
	 * label high, other rows 1 pixel.
	 */
	private TableCellRenderer getCellRenderer () {
	    
		DefaultTableCellRenderer rv = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 6145072012903730059L;
			private Border _border = null;
            int _h = -1;
            // Formatting affects display only: 0.123456789 shows as 0.123 in an English locale
            // while the model keeps the full value.
            private NumberFormat _nf = NumberFormat.getInstance ();
			private void setupRenderer () {
				// Built once from the header border's insets plus BORDERPADDING on each side, so
				// insets 1, 2, 1, 2 become 2, 3, 2, 3.
				if (_border == null) {
		            JPanel jp = new JPanel();
		    		jp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		    		_border = BorderFactory.createEmptyBorder(UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).top + BORDERPADDING,
		    		  			       			                 UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).left + BORDERPADDING,
		    		  			       			                 UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).bottom + BORDERPADDING,
		    		  			       			                 UIManager.getBorder("TableHeader.cellBorder").getBorderInsets(jp).right + BORDERPADDING);
				}
			}
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object obj, boolean isSelected, boolean hasFocus, int row,
					int col) {
				setupRenderer ();
				JLabel retval = (JLabel) super.getTableCellRendererComponent(table, 
						obj, isSelected, hasFocus, row, col);
	    		retval.setHorizontalAlignment(JLabel.RIGHT);
				retval.setBorder(_border);
				
				if (_mainRowOrganizer.containsKey("" + row)) {

				}
				else {
		            // _h is the label height of the first cell this renderer draws and is reused
		            // for every row.
		            if (_h == -1) {
		            	_h = retval.getPreferredSize().height;
		            }
					
					_mainRowOrganizer.put("" + row, null);
	    			String type = (String)table.getModel().getValueAt(row, _typeCol);
	    		    if (type.trim().equalsIgnoreCase(COVARIANT) ||
	    		        type.trim().equalsIgnoreCase(CORRELATION)) {
	    		    	if (table.getRowHeight(row) < _h) {
		    		    	table.setRowHeight(row, _h);
	    		    	}
	    		    }
	    		    else {
	    		    	if (table.getRowHeight() != 1) {
		    		    	table.setRowHeight(row, 1);
	    		    	}                                           
	    		    }
				}
    		    // Text that is not a number, such as a type tag, keeps its raw form.
    		    try {
    		    	retval.setText(_nf.format(new Double(retval.getText())));
    		    }
    		    catch (NumberFormatException nfe) {
    		    	//do nothing
    		    }
      		    // The matte border marks a cell only when both its row and its column are
      		    // selected.
      		    if (table.isColumnSelected(col) && table.isRowSelected(row)) {
      		    	retval.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, _tf.getBackground()));
      		    }
      		    else {
      		    	retval.setBorder(_border);
      		    }
				return retval;
			}
		};
	    return rv;
	}
	
	/**
	 * This is a special verifier that is used by the table
	 * editing cell editors. It only accepts text that parses
	 * as a Double.
	 */
	private InputVerifier getTableInputVerifier()
	{
	    // Created once and shared; it accepts whatever new Double accepts, such as "12", "-3.5" or
	    // "1e4", logs anything else at INFO, and fails any component that is not a text field.
	    if (_inputVerifier == null)
	    {
	    	_inputVerifier = new InputVerifier()
	        {

				@Override
				public boolean verify(JComponent pComponent) 
	            {
	                // Return default false
	                boolean retVal = false;

	                if (pComponent instanceof JTextField)
	                {
	                    String str = ((JTextField)pComponent).getText();

	                    try
	                    {

		                    Double updateValue = new Double(((JTextField)pComponent).getText());
		                    
		                    retVal = true;
	                    }
	                    catch (NumberFormatException pEx)
	                    {
				        	String errorStr = "MarketDataSourceEditMatrixPrompt: Invalid cell value <" + str + ">";
					        AbstractSystemManager.getInstance().getLogger().log(Level.INFO, errorStr, pEx);
	                    }
	                }
	                // Return value
	                return retVal;
	            }

	        };
	    }
	    // Return verifer
	    return _inputVerifier;

	}
	
	/**
	 * Submits the calculateDeterminantAndTrace template with MDSDETERMINANTANDTRACE as
	 * %TFILENAME%, opens a result set of that name, reads row 0 for the determinant and the trace,
	 * then deletes it. It returns at once with no member, and any error becomes a dialog.
	 */
	private void calculateDeterminantAndTrace() {
		if (_memberName == null) {
			return;
		}
		StringBuffer writer = new StringBuffer();
        String msgText = "";
		try {
			String tfilename = 	"MDSDETERMINANTANDTRACE";
		  	// sasSetup only fills the buffer; it is submitted with the cleanup step after the
		  	// template, and without a rewrite, so no macro swap is queued.
		  	sasSetup(writer);
		  	String sasStmt = getSASCode("calculateDeterminantAndTrace");
		  	sasStmt = sasStmt.replaceAll("%TFILENAME%", tfilename);
		  	sasStmt = sasStmt.replaceAll("%WORKINGDSNAME%", _workingDSName);
			submitSASCode(sasStmt);
		  	sasCleanup(writer, false);
		  	
			// Row 0 column 0 holds the determinant and column 1 the trace.
			ResultSet dtRS = getRiskItem().getEnvironment().getUpdatableResultSet(tfilename);
			try {
		        JDBCTableModel model = null;
		        model = new JDBCTableModel(dtRS);
		        // A zero determinant shows "****" with the no-determinant message.
		        if (new Double("" + model.getValueAt (0, 0)).doubleValue() == 0) {
		        	msgText = rb.getString(RBKEY + "message.noDeterminant");
		        	_determinantTFL.setText("****");
		        }
		        else {
		        	_determinantTFL.setText(""  + model.getValueAt (0, 0));
		        }
		        _traceTFL.setText(""  + model.getValueAt (0, 1));
			}
			finally {
				// The finally step closes the result set and submits deleteTraceDataset even if
				// reading failed.
				dtRS.close();
			  	sasStmt = "";
				writer = new StringBuffer();
			  	sasStmt = getSASCode("deleteTraceDataset");
			  	sasStmt = sasStmt.replaceAll("%PREVIOUSCONTEXTDSNAME%", tfilename);
			  	submitSASCode(sasStmt);
	            if (_showSASStatements) {
	            	System.out.println("Writer 11: " + writer.toString());
	            }
			}

		} catch (Exception e) {
			UIUtilities.showMessageDialog(this.getWindow(),
				    new JRiskException(e));
		}
		finally {
	        // Runs in finally, so after a cell edit it replaces whatever message was shown,
	        // including the locked notice that createMainTable appended.
	        this.setMessageText(msgText);
		}
	}

	/**
	 * Modal dialog with a text field preset to initialValue. Returns "" on cancel or close; on OK
	 * it validates by returnType and, on failure, shows errorMsg and asks again with the rejected
	 * text preset, recursing until the input is valid or the user cancels.
	 */
	private String getInput(String initialValue, 
			String titleStr,
			String promptStr,
			int returnType,
			String errorTitle,
			String errorMsg) {
		String retVal = "";
		// The OK and Cancel labels use global keys, without RBKEY.
		String ok = rb.getString("global.button.ok");
		String cancel = rb.getString("global.button.cancel");
		Object[] options = {ok, cancel};
		JOptionPane optionPane = new JOptionPane(promptStr,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION,
				null,
				options,
				initialValue);
		optionPane.setWantsInput(true);
		optionPane.setInitialSelectionValue(initialValue);
		JDialog dialog = new JDialog ((Frame)this.getWindow(),
				titleStr, 
				true);
		dialog.setContentPane(optionPane);
		// Hides the dialog when the pane's value changes, which is how a button press ends the
		// modal setVisible call below.
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
		    @Override
			public void propertyChange(PropertyChangeEvent e) {
		        String prop = e.getPropertyName();

		        if (dialog.isVisible() 
		                 && (e.getSource() == optionPane)
		                 && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
		            dialog.setVisible(false);
		        }
		    }
		});
		dialog.pack();
		dialog.setLocationRelativeTo(this.getWindow());
		dialog.setVisible(true);
		// Closing the window without a button leaves the pane's value uninitialized, which does
		// not equal ok, so it counts as cancel.
		if (optionPane.getValue().equals(ok)) {
			retVal = (String)optionPane.getInputValue();
			boolean recursiveRecall = false;
			switch (returnType) {
			case RETURN_DOUBLE:
				try {
					new Double(retVal);
				}
				catch (NumberFormatException nfe) {
					UIUtilities.showMessageDialog(this.getWindow(), 
						    errorMsg,
						    errorTitle,
						    JOptionPane.ERROR_MESSAGE);
					recursiveRecall = true;
				}
				break;
			case RETURN_POSITIVE_INTEGER:
				boolean positiveInteger = true;
				try {
					Integer testit = new Integer(retVal);
					if (testit.intValue() < 1) {
						positiveInteger = false;
					}
				}
				catch (NumberFormatException nfe) {
					positiveInteger = false;
				}
				if (!positiveInteger) {
					UIUtilities.showMessageDialog(this.getWindow(), 
						    errorMsg,
						    errorTitle,
						    JOptionPane.ERROR_MESSAGE);
					recursiveRecall = true;
				}
				break;
			default:
			}
			// Each retry is a nested call; its result, valid text or "" on cancel, replaces this
			// one.
			if (recursiveRecall) {
				retVal = getInput(retVal, titleStr, promptStr,
						returnType,
						errorTitle,
						errorMsg);
			}
		}
		return retVal;
	}

	/**
	 * Same dialog flow as the string form, but with one text field per initial name in a scrolling
	 * panel. On OK each field's text is collected in order; a blank one shows errorMsg and reopens
	 * with the entered texts. Returns an empty list on cancel or close.
	 */
	private ArrayList<String> getInput(ArrayList<String> initialValue, 
			String titleStr,
			String promptStr,
			int returnType,
			String errorTitle,
			String errorMsg) {
		ArrayList<String> retVal = new ArrayList<String>();
		String ok = rb.getString("global.button.ok");
		String cancel = rb.getString("global.button.cancel");
		Object[] options = {ok, cancel};
		JScrollPane jsp = new JScrollPane();
		JPanel textFieldsPanel = new JPanel(new GridBagLayout());
		jsp.setViewportView(textFieldsPanel);
		jsp.setBorder(BorderFactory.createTitledBorder(rb.getString(RBKEY + "input.newMatrixVariableNames")));
        ArrayList<JTextField> textFields = new ArrayList<JTextField>();
		for (int i = 0; i < initialValue.size(); i++) {
			JTextField jtf = new JTextField(initialValue.get(i).toString());
			textFields.add(jtf);
			GridBag.addTo(textFieldsPanel, jtf, 
	                0, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
	                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
		}
		JOptionPane optionPane = new JOptionPane(
				jsp,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION,
				null,
				options,
				initialValue);
		JDialog dialog = new JDialog ((Frame)this.getWindow(),
				titleStr, 
				true);
		dialog.setContentPane(optionPane);
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
		    @Override
			public void propertyChange(PropertyChangeEvent e) {
		        String prop = e.getPropertyName();

		        if (dialog.isVisible() 
		                 && (e.getSource() == optionPane)
		                 && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
		            dialog.setVisible(false);
		        }
		    }
		});
		dialog.pack();
		dialog.setLocationRelativeTo(this.getWindow());
		dialog.setVisible(true);
		if (optionPane.getValue().equals(ok)) {
			boolean recursiveRecall = false;
			switch (returnType) {
			case RETURN_NONEMPTY_ARRAYLIST:
				boolean allOK = true;
				// Reads as many fields as there were initial names, so the list keeps its size
				// through retries.
				for (int i = 0; i < initialValue.size(); i++) {
					String val = textFields.get(i).getText();
					retVal.add(val);
					if (val.trim().equals("")) {
						allOK = false;
					}
				}
				if (!allOK) {
					UIUtilities.showMessageDialog(this.getWindow(), 
						    errorMsg,
						    errorTitle,
						    JOptionPane.ERROR_MESSAGE);
					recursiveRecall = true;
				}
				break;
			default:
			}
			if (recursiveRecall) {
				retVal = getInput(retVal, titleStr, promptStr,
						returnType,
						errorTitle,
						errorMsg);
			}
		}
		return retVal;
	}

	/**
	 * Loads the SAS code for the given key and caches it
	 * for later calls.
	 *  
	 * @return The SAS code, or "" if it cannot be found.
	 */
	private String getSASCode(String key) {
		// Appends .sas to the key unless it already ends with .sas in any case, so "doOK" loads
		// doOK.sas. Text is cached under the key as given, so "doOK" and "doOK.sas" are separate
		// entries.
		String retVal = "";
		synchronized (_sasCache) {
			if (_sasCache.containsKey(key)) {
				retVal = _sasCache.get(key);
			}
			else {
				String newkey = key;
				if (!(key.toLowerCase().endsWith(".sas"))) {
					newkey += ".sas";
				}
				InputStream is = SASCodeManager.getSASCodeAsStream(newkey);
				// When no resource is found, "" is returned and nothing is cached, so the next
				// call looks again.
				if (is == null) {
					return "";
				}
				// Cache source for quick retrieval
				StringBuffer buffer = new StringBuffer();
				try
				{
					// Reads in 512-character chunks; length is reused to hold each read's count.
					int length = 512;
					Reader reader = new BufferedReader(new InputStreamReader(is), length);
					char[] chars = new char[length];
					while ((length = reader.read(chars)) != -1)
					{
						buffer.append(chars, 0, length);
					}
				}
				catch (Exception e) {
					// Leave buffer - "" is functional
				}
				finally {
					try {
						is.close();
					}
					catch (Exception e) {
					}
				}
				// A read error caches whatever text was read before it.
				retVal = buffer.toString();
				_sasCache.put(key, retVal);
			}
		}
	    return retVal;
	}

	/**
	 * Submits the given SAS code for the session. Subclasses may
	 * override this to modify the code before it is submitted.
	 */
	protected void submitSASCode(String sasStmt) throws RiskException {
		this.getSession().submitSASCodeForSession(sasStmt);
	}

}
