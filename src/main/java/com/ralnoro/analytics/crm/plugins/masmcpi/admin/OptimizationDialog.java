package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenEnvironmentCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveEnvironmentCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Modal dialog that edits the list of score column names in the environment's OptimizeConfigDO. It
 * is read-only when the environment fails to load or is read-only.
 */
class OptimizationDialog extends BaseDialog
{

  /** Minimum width */
  private static final int PREFERRED_MIN_WIDTH     = 620;
  /** Minimum height */
  private static final int PREFERRED_MIN_HEIGHT    = 320;

  private OptimizeConfigDO _optimize;
  private JTabbedPane tabs;
  private EnvironmentDataDO  _environment;

  /**
   * Stays false unless the environment loaded and is not read-only. It controls the title, the OK
   * button and whether anything is saved.
   */
  private boolean                 canWriteEnvironment = false;


  // table order and definition
  public static final int SCORE_COL_NAME = 0;
  public static final int SCORE_COL_DISPLAYNAME = 1;
  //
  private final String[] SCORE_COL_NAMES =
      new String[] {"Optimization.scores.nameCol.txt",//Col name
      };

  // global components
  private JPanel _scorePanel;

  // score table
  MATable _scoreTable;
  MutableTableModel _scoreModel;




  public OptimizationDialog(Workspace parent)
  {
    super(parent);
    setHelpProduct("masmcpi");
    setHelpTopic("smc_optimization");
    setModal(true);
    setResizable(true);
    addComponentListener(new MinimumFrameSize());

    ConsoleLog.logDebug(this.getClass().getName());
  }

  /** initialize the form data before it has been shown */
  protected void initialize()
  {
    super.initialize();

    //****************************************
    // Load the environment information from the server
    //****************************************
    OpenEnvironmentCommand cmd = new OpenEnvironmentCommand();
    cmd.execute(Boolean.FALSE);
    _environment = cmd.getEnvironment();

    // A failed load leaves _environment null. The steps below test for null instead of returning,
    // so the dialog still opens, read-only.
    if (_environment == null) {
      MessageUtil.displayMessage(SMCResources.getString(
          "Admin.loadEnvFailed.txt"));
      canWriteEnvironment = false;
    }
    else {
      // Set permissions for editing environment
      if (_environment.getIsReadOnly()) {
        canWriteEnvironment = false;
      }
      else {
        canWriteEnvironment = true;
      }
    }

    if (canWriteEnvironment) {
      setTitle(SMCResources.getString("Optimization.dialog.txt"));
    }
    else {
      setTitle(SMCResources.getString("Optimization.dialog.readOnly.txt"));
      // Display the locked by
      Object lockedBy = _environment == null ? null : _environment.getLockedBy();
      if (lockedBy != null) {
        MessageUtil.displayMessage(SMCResources.
                                   getMessageString(
            "EnvironmentSetting.optimisation.environmentLocked.fmt",
            lockedBy.toString()));
      }
    }
    // create optimization config object
    _optimize = _environment == null ? null : _environment.getOptimizeConfig();
    // After this, _optimize is never null, so the score panel and getOptimizeConfig work even
    // without an environment.
    if (_optimize == null) {
      _optimize = new OptimizeConfigDO();
    }

    // Disable the OK button for read-only environments.
    if (!canWriteEnvironment) {
      m_btnOk.setEnabled(false);
    }

    // Must follow the _optimize setup above. layoutWidgets adds _scorePanel, so it has to exist
    // before layout.
    _scorePanel = createScorePanel(
        _optimize.getScoreColumnNames());

  }

  /**
   * Method to create the dialog content.
   * Adds control panel to the designated content area.
   */
  protected void layoutWidgets()
  {
    // place the control panel in the designated content panel
    getContentPane().setLayout(new BorderLayout());
    // place the score panel in the content of UserPane
    JPanel content = new JPanel();
    BorderLayout layout = new BorderLayout();
    content.setLayout(layout);
    content.add(_scorePanel,BorderLayout.CENTER);
    getContentPane().add(content, BorderLayout.CENTER);
    // call super to layout the rest of the panel
    super.layoutWidgets();
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT);
  }

  /** handle Cancel */
  protected boolean onCancel()
  {
    // hide the dialog
    setVisible(false);

    // Unlock environment
    UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
    // Unlock is requested on every cancel, including in read-only mode.
    cmd.execute(_environment);
    return super.onCancel();
  }

  /**
   * Saves the optimization settings into the environment when requested
   * and the environment is writable.
   */
  protected boolean doDataExchange(boolean saveToModel)
  {
    boolean savesOk = true;
    // When loading, or when the environment is not writable, nothing is saved and true is
    // returned, so closing is not blocked.
    if (saveToModel && canWriteEnvironment)
    {
      // copy panel data into EnvironmentDataDO

      if (canWriteEnvironment) {
        // set optimization data into environment
        _environment.setOptimizeConfig(getOptimizeConfig());
      }

      // Declare object of SaveEnvironmentCommand class
      SaveEnvironmentCommand save = new SaveEnvironmentCommand();
      save.setSaveMsg("Optimization.saveProgress.txt");
      // The save result becomes the return value, so a failed save reports false.
      save.execute(_environment);
      // Set Boolean to verify that save completed.
      savesOk = save.isSaveOk();

    }
    return savesOk;
  }


  /*
   *  Validate  Data.
   */
  protected boolean validateData()
   {

    boolean ok = true;
    // Validate Optimization Scores
    List scoresList = _scoreModel.getAllRows();
    // The blank check runs first, so validateNames never sees a null or blank name, and at most
    // one error message appears per attempt.
    if(containsBlanks(scoresList)){
      ok = false;
      MessageUtil.displayMessage(SMCResources.getString("Optimization.noName.txt"), JOptionPane.ERROR_MESSAGE);
    }
    if(ok){
      ok = validateNames(scoresList);
    }

    return ok;
  }

  protected void onShow() {
    super.onShow();
  }

  public OptimizeConfigDO getOptimizeConfig()
  {
    // store the score column names
    _optimize.setScoreColumnNames(getList(_scoreModel.getAllRows()));

    return _optimize;
  }

  /**
   * Method to identify whether or not a list of RowObjects contains any items that are blank.
   * @param l - list containing RowObjects
   * @return boolean - indicates if whether or not blanks were found.
   */
  private boolean containsBlanks(List l)
  {
    // A null list counts as having no blanks. A null or whitespace-only value counts as blank.
    boolean blanks = false;
    if(l != null){
      for(Iterator it = l.iterator();it.hasNext();){
        RowObject r = (RowObject)it.next();
        String item = (String) r.getValue();
        if(item == null || item.trim().equals("")){
          blanks = true;
          break;
        }
      }
    }
    return blanks;
  }


  /**
   * Method that checks that every name is a valid SAS variable name.
   * Displays a message for the first invalid name.
   * @param l - list containing RowObjects
   * @return boolean - indicating whether or not the contents of the list were valid.
   */
  private boolean validateNames(List l)
  {
    // Stops at the first invalid name, so only one message is shown.
    boolean ok = true;

    if(l != null){
      for(Iterator iter = l.iterator();iter.hasNext();){
        RowObject r = (RowObject)iter.next();
        if(!SMCUtil.isValidSASVariableName((String)r.getValue())){
          MessageUtil.displayMessage(SMCResources.getMessageString("Optimization.invalidName.fmt",(String)r.getValue()), JOptionPane.ERROR_MESSAGE);
          ok = false;
          break;
        }
      }
    }
    return ok;
  }

  /**
   * Method to convert a list of RowObjects to a string list.
   * @param rowObjects - list containing RowObjects
   * @return List - of Strings
   */
  private List  getList(List rowObjects){

    // Unlike containsBlanks, this requires a non-null list. Each value is cast to String.
    List retVal = new ArrayList();
    for(Iterator it = rowObjects.iterator();it.hasNext();){
      RowObject r = (RowObject)it.next();
      retVal.add((String)r.getValue());
    }
    return retVal;
  }

  // =================================================================
  //
  // SCORE Panel
  //
  // =================================================================
  private JPanel createScorePanel(List data){

    // create panel to hold the score label and table
    JPanel panel = new JPanel();
    
    GridBagConstraints c = new GridBagConstraints();
    // Each add starts a new grid row because of REMAINDER. The label keeps its height (weighty 0)
    // and only stretches horizontally.
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 10, 4, 10);
    c.gridwidth = GridBagConstraints.REMAINDER;

    // set grid bag layout
    panel.setLayout(new GridBagLayout());

    // create the score table
    _scoreModel = new ScoreTableModel(createTableModel(data));
    _scoreTable = new MATable(_scoreModel,
                             new ScoreTableColumnModel());
    _scoreTable.setRowSelectionAllowed(true);
    _scoreTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _scoreTable.setRowHeight(20);
    // Sorting is off, so the displayed order is the model order that getOptimizeConfig saves.
    _scoreTable.setAllowSort(false);

    // Button panel
    ScoreButtonPanel btnPanel = new ScoreButtonPanel( );

    // table panel
    MutableTablePanel tablePanel = new MutableTablePanel(_scoreTable, btnPanel);
    btnPanel.updateButtonStates();
    // score label
    panel.add(new JLabel(SMCResources.getString("Optimization.scores.txt")),c);
    // The table takes all extra vertical space and fills both directions.
    c.insets = new Insets(0, 10, 5, 10);
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    panel.add(tablePanel, c);

    return panel;

  }


  // =================================================================
  //
  // ScoreButtonPanel
  //
  // =================================================================
  private class ScoreButtonPanel extends TableButtonPanel {

    /**
     * Constructor
     */
    ScoreButtonPanel() {
      super(_scoreTable, 99, true);
    }

    /**
     * Create a new row object
     */
    @Override
    protected Object newRowObject() {
      // Proposes a name numbered one past the row count, e.g. 3 rows gives number 4, moved higher
      // by getNextName if that name is taken.
      return new RowObject(getNextName(_scoreModel, _scoreModel.getRowCount() + 1));
    }

    /**
     * Start editing the newly added row
     */
    @Override
    protected void postAdd(int[] rows) {
      // start editing the new row
      int row = rows[0];
      int valueCol = _scoreTable.convertColumnIndexToView(SCORE_COL_NAME);
      // The model column is converted to view order before selecting and editing. The cast below
      // relies on the TextCellEditor set in ScoreTableColumnModel.
      _scoreTable.selectCell(row, valueCol);
      _scoreTable.editCellAt(row, valueCol);
      ( (TextCellEditor) _scoreTable.getCellEditor()).getComponent().requestFocus();
    }
  }



  /**
   * Class OptimizationDialog:ScoreTableModel
   *
   * This is the custom table model for the score table
   */
  private class ScoreTableModel extends MutableTableModel {

    /**
     * Constructor: set List as row data
     */
    ScoreTableModel(List data) {
      super(SCORE_COL_NAMES, data);
    }

    /**
     * Return true if the table cell is editable
     * @param rowIndex - row index
     * @param colIndex - column index
     * @return true - is editable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
      // all cells are editable
      return true;
    }

    /**
     * The table has a single column, so col is ignored.
     */
    @Override
    public Object getColumnValue(Object rowObject, int col) {
      // get the column value
      return ( (RowObject) rowObject).getValue();
    }

    /**
     * Set the table cell object value
     * @param rowObject
     * @param col
     * @param value
     */
    @Override
    public void setColumnValue(Object rowObject, int col, Object value) {
      // set the column value
      ( (RowObject) rowObject).setValue(value);
    }
  }


  /**
   * Class OptimizationDialog:ScoreTableColumnModel
   * Custom table column model
   */
  private class ScoreTableColumnModel extends DefaultTableColumnModel {

    /**
     * Constructor
     */
    public ScoreTableColumnModel() {
      TableColumn col = null;

      // name column
      col = new TableColumn();
      // Built without a model index, so this column maps to model column 0.
      col.setHeaderValue(SMCResources.getString(SCORE_COL_NAMES[SCORE_COL_NAME]));
      col.setCellRenderer(new TextCellRenderer());
      col.setCellEditor(new TextCellEditor());
      addColumn(col);
    }

  }


  // =================================================================
  //
  // RowObject
  //
  // =================================================================
  private class RowObject {

    /** field value */
    private Object _value = null;

    /** Default contructor */
    RowObject() {}

    /**
     * Constructor with an initial value
     */
    RowObject(String value) {
      _value = value;
    }


    /**
     * Getter Methods
     */
    public Object getValue() {
      return _value;
    }

    /**
     * Setter Methods
     */
    public void setValue(Object value) {
      _value = value;
    }

  }


  /**
   * Wraps each string in a RowObject. data must be non-null and hold Strings.
   */
  private List createTableModel(List data){
    List mdl = new ArrayList();
    for(Iterator it = data.iterator();it.hasNext();){
      RowObject row = new RowObject((String)it.next());
      mdl.add(row);
    }
    return mdl;
  }


  /**
   * Method to figure out new default names for added variables.
   * @param tblMdl - MutableTableModel - table model for the score names.
   * @param n - int - used to modify the new field name.
   * @return String - New default name for added field
   *
   */
  private String getNextName(MutableTableModel tblMdl, int n)
  {
    // Create new default name via Message.
    String newFieldName = SMCResources.getMessageString("Optimization.scores.defaultName.fmt", Integer.toString(n));
    // Compare default name with every other item name in the table, if a match is found, increment the field number counter and check again.
    Iterator it = tblMdl.getAllRows().iterator();
    // To compare newFieldName with item names, collect the names of all rows.
    Vector model = new Vector();
    while(it.hasNext()){
      model.add(((RowObject) it.next()).getValue());
    }
    // Example: if the names for 4 and 5 are taken, n goes 4, 5, 6 and the name for 6 is returned.
    // Once n reaches 256 the loop ends and the last name is returned even if it is still taken.
    while(model.indexOf(newFieldName)!=-1)
    {
      n = ++n;
      newFieldName = SMCResources.getMessageString("Optimization.scores.defaultName.fmt", Integer.toString(n));
      // Make sure that loop is limited to less than 256 entries added
      if(n >= 256){break;}
    }
    return newFieldName;
  }


}
