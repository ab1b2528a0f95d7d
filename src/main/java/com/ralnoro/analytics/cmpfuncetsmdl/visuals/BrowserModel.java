/*
 * Provides a search panel for model entries in the index dataset of a DataModelManager. Type
 * checkboxes and library, dataset, model-name and interval fields build a WHERE clause, and each
 * query result is loaded into a TreeTable with icon columns and a popup menu. Every query goes
 * through updateWhereClause, which runs on the event dispatch thread, closes the previous result
 * set's statement through done(), reads all rows into a new MyTableModel, then sets column widths,
 * renderers and sorting and hides two helper columns. The constructor runs the first query on the
 * base subtype clause, and a navigation-model listener re-runs the last successful clause whenever
 * that model fires a change. getSelectedEntity and the popup read the hidden full-name cell of the
 * table model to look up the selected entity through the ETSModelViewManager.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.SasNameDocument;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.Actions;
import com.ralnoro.analytics.ui.IntervalPanel;
import com.ralnoro.analytics.ui.JTableRowHeader;
import com.ralnoro.swing.visuals.treetable.SasCellRenderer;
import com.ralnoro.swing.visuals.treetable.TreeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BrowserModel {
   static {
     ResourceManager.loadBundle(CommonKeys.class);
     ResourceManager.loadBundle(FCmpComponentKeys.class);
   }

  /**
   * Columns requested from the index dataset; setupDataModel reads each one by name and places it
   * at its display index, e.g. SubType goes to TYPE_IDX and FData to INPUTDS_IDX. The search-path
   * icon and order columns are computed rather than queried.
   */
  private static String[] SQL_TABLE_COLUMN_NAMES = {"Name", "Dataset", "FullName",
                                                    "Group", "Label", "Interval", "SubType",
                                                    "FData", "Libname"};

  /**
   * Titles for the eleven table-model columns, in the order of the index constants below; the two
   * blank titles head the type-icon column 0 and the search-path icon column 8.
   */
  private static String[] DISPLAY_COLUMNS = {" ",
                                             ResourceManager.getString("ModelBrowser.Table.Library.title"),
                                             ResourceManager.getString("ModelBrowser.Table.Dataset.title"),
                                             ResourceManager.getString("ModelBrowser.Table.Name.title"),
                                             ResourceManager.getString("ModelBrowser.Table.Group.title"),
                                             ResourceManager.getString("ModelBrowser.Table.Label.title"),
                                             ResourceManager.getString("ModelBrowser.Table.Interval.title"),
                                             ResourceManager.getString("ModelBrowser.Table.InputDataset.title"),
                                             " ",
                                             ResourceManager.getString("ModelBrowser.Table.SearchPath.title"),
                                             ResourceManager.getString("ModelBrowser.Table.FullName.title")
                                             };
  
  /**
   * Model column indices into DISPLAY_COLUMNS. FULLNAME_IDX and SPORDER_IDX stay in the table
   * model but are removed from the column model after each query, so they are not shown yet remain
   * readable through getModel().
   */
  private static final int TYPE_IDX = 0, LIB_IDX = 1, DS_IDX = 2, NAME_IDX = 3, GROUP_IDX = 4,
                          LABEL_IDX = 5, INTERVAL_IDX = 6,INPUTDS_IDX = 7, SP_ICON_IDX=8, 
                          SPORDER_IDX=9, FULLNAME_IDX=10;
  
  /**
   * Open result of the latest query; done() closes its statement before the next query replaces
   * it.
   */
  private ResultSet _resultSet = null;
  private DataModelManager _dataModelManager = null;
  private JPanel _panel;
  private JScrollPane _scrollpane;
  private JTable _table;
  private JViewport _viewport;
  private JTextField _libraryNameTextfield;
  private JTextField _datasetNameTextfield;
  private JTextField _modelNameTextfield;
  private JTextField _intervalNameTextfield;
  private JCheckBox _includeFittedRB, _includeSpecRB;
  private JPanel _lookupFieldsPanel;
  /**
   * Clause of the last query that succeeded.
   */
  private String _lastQuery;
  private int _constraintDisplay=0;
  private Actions _actionManager;
  private ETSModelViewManager _viewManager;

  private MouseListener _mouseListener;
  private JPanel _findPanel;
  
  private static String FITTED_BASE_WHERE = "(SubType=\"Model\" OR SubType=\"MODPARMS\" )";
  private static String SPEC_BASE_WHERE   = "(SubType=\"Spec\" OR SubType=\"MODSPEC\" )";
  /**
   * Both subtype groups are joined by OR inside outer parentheses, so the conditions processFind
   * appends with "and" constrain the whole subtype test rather than only its last term.
   */
  private static String BASE_WHERE = "("+SPEC_BASE_WHERE+" OR "+FITTED_BASE_WHERE+")";
  
  /**
   * The table is created indirectly: updateWhereClause builds it through getTable before any panel
   * exists, so a successful first query leaves the model loaded by the time getPanel is first
   * called.
   */
  public BrowserModel(DataModelManager dmm,
                      ETSModelViewManager viewManager,
                      int displayConstraint){
    _dataModelManager = dmm;
    _viewManager = viewManager;
    _actionManager = new Actions(_viewManager);
    _constraintDisplay = displayConstraint;
    updateWhereClause( BASE_WHERE );
    // Any property change on the navigation model re-runs _lastQuery, so the table follows that
    // model; the find fields are not re-read here.
    _dataModelManager.getNavigationModel().addPropertyChangeListener(new PropertyChangeListener(){
      public void propertyChange(PropertyChangeEvent evt){
        updateWhereClause(_lastQuery);
      }});
  }
  
  public void setDisplayConstraint(int constrainData) {
    _constraintDisplay=constrainData;
  }
  
  /**
   * Closes the statement behind the current result set, which under JDBC also closes the result
   * set, and clears the field; any exception is ignored. Does nothing when no result set is open.
   */
  public void done(){
    try{
      if(_resultSet!=null){
        _resultSet.getStatement().close();
        _resultSet=null;
      }
    }catch(Exception e){}
  }
  
  /**
   * Builds the whole UI on the first call; later calls return the same panel.
   */
  public JPanel getPanel(){
    if(_panel == null){
      createPromptContents();
    }
    return _panel;
  }
  
  /**
   * Returns null when no row is selected; the table must already exist. The hidden full-name cell
   * is split on dots into three parts, e.g. "LIB.DS.MODEL" gives LIB, DS and MODEL for
   * getModelEntity. A name with fewer than three parts throws ArrayIndexOutOfBoundsException, and
   * parts beyond the third are ignored.
   */
  public ETSEntitySummary getSelectedEntity(){
    int row = _table.getSelectedRow();
    if(row == -1){
      return null;
    }
    String fullName = (String)_table.getModel().getValueAt(row, FULLNAME_IDX);
    String[] s1 = fullName.trim().split("\\.");
    return (ETSEntitySummary)_viewManager.getModelEntity(s1[0], s1[1],s1[2]);
  }
  
  /**
   * The first call lays out the find fields in a GridBagLayout panel at the top and the scrolled
   * result table in the center; the table may already hold data from the constructor's query.
   */
  public Component createPromptContents(){
    if (_panel != null){
      return _panel;
    }    
    
    // create the panel
    _panel = new JPanel(new BorderLayout());
    _panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    _panel.setPreferredSize(new Dimension(885,490));
    
    // The label and checkboxes for the model types
    JLabel includeLabel = new JLabel(ResourceManager.getString("ModelBrowser.Types.label.txt"));

    _includeFittedRB  = new JCheckBox(ResourceManager.getString("ModelBrowser.Types.fitted.label.txt"));
    // Both types start checked, matching the BASE_WHERE query the constructor runs.
    _includeFittedRB.setSelected(true);
    
    _includeSpecRB    = new JCheckBox(ResourceManager.getString("ModelBrowser.Types.spec.label.txt"));
    _includeSpecRB.setSelected(true);
    
    // The label and textfield for the library name
    JLabel libraryLabel = new JLabel(ResourceManager.getString("Browser.FindLibraryName.label.txt"));
    _libraryNameTextfield = new JTextField();
    _libraryNameTextfield.setColumns(8);
    // SasNameDocument is given the same size as the column count, 8 here and 32 for the dataset
    // and model fields; the interval field keeps its default document.
    _libraryNameTextfield.setDocument(new SasNameDocument(8));
    libraryLabel.setLabelFor(_libraryNameTextfield);
      
    // The label and textfield for the input dataset name
    JLabel datasetNameLabel = new JLabel(ResourceManager.getString("Browser.FindDatasetName.label.txt"));
    _datasetNameTextfield = new JTextField();
    _datasetNameTextfield.setColumns(32);
    _datasetNameTextfield.setDocument(new SasNameDocument(32));
    datasetNameLabel.setLabelFor(_datasetNameTextfield);
    
    // The label and textfield for the model name
    JLabel modelNameLabel = new JLabel(ResourceManager.getString("ModelBrowser.FindModelName.label.txt"));
    _modelNameTextfield = new JTextField();
    _modelNameTextfield.setColumns(32);
    _modelNameTextfield.setDocument(new SasNameDocument(32));
    modelNameLabel.setLabelFor(_modelNameTextfield);
    
    // The label and textfield for the interval name
    JLabel intervalNameLabel = new JLabel(ResourceManager.getString("ModelBrowser.FindIntervalName.label.txt"));
    _intervalNameTextfield = new JTextField();
    _intervalNameTextfield.setColumns(8);
    intervalNameLabel.setLabelFor(_intervalNameTextfield);
    
    JButton specifyBtn = new JButton(ResourceManager.getString("ModelBrowser.IntervalButton.action.label"));
    // Only fills the interval field from the dialog; no query runs until Find is pressed.
    specifyBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        processIntervalSpecify();
      }
    });
    
    GridBagLayout gbl = new GridBagLayout();
    _lookupFieldsPanel = new JPanel(gbl);
    _lookupFieldsPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("ModelBrowser.Find.title")));
    // One constraints object is reused for every add below, so each setting carries over until
    // changed: the gridwidth 2 from the first label also applies to the other labels, and the
    // horizontal fill set for the text fields also applies to the Specify button.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=2;
    _lookupFieldsPanel.add(includeLabel, gbc);
    
    gbc.gridx=2;
    gbc.gridy=0;
    _lookupFieldsPanel.add(_includeSpecRB, gbc);
    
    gbc.gridx=4;
    gbc.gridy=0;
    _lookupFieldsPanel.add(_includeFittedRB, gbc);
    
    gbc.gridx=0;
    gbc.gridy=1;
    _lookupFieldsPanel.add(libraryLabel, gbc);
    
    gbc.gridx=6;
    gbc.gridy=1;
    _lookupFieldsPanel.add(datasetNameLabel, gbc);
    
    gbc.gridx=0;
    gbc.gridy=2;
    _lookupFieldsPanel.add(modelNameLabel, gbc);
    
    gbc.gridx=6;
    gbc.gridy=2;
    _lookupFieldsPanel.add(intervalNameLabel, gbc);
    
    gbc.gridx=2;
    gbc.gridy=1;
    gbc.gridwidth=4;
    gbc.weightx=.1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    _lookupFieldsPanel.add(_libraryNameTextfield, gbc);
    
    gbc.gridx=2;
    gbc.gridy=2;
    _lookupFieldsPanel.add(_modelNameTextfield, gbc);
    
    gbc.gridx=8;
    gbc.gridy=1;
    gbc.weightx=.2;
    _lookupFieldsPanel.add(_datasetNameTextfield, gbc);
    
    gbc.gridx=8;
    gbc.gridy=2;
    // The interval field spans three columns, 8 to 10, leaving column 11 for the Specify button
    // beside it.
    gbc.gridwidth=3;
    gbc.weightx=.2;
    _lookupFieldsPanel.add(_intervalNameTextfield, gbc);
    
    gbc.gridx=11;
    gbc.gridy=2;
    gbc.gridwidth=1;
    gbc.weightx=.1;
    gbc.anchor= GridBagConstraints.EAST;
    _lookupFieldsPanel.add(specifyBtn, gbc);
    
    // create buttons
    JButton findBtn = new JButton(ResourceManager.getString("Browser.FindButton.action.label"));
    findBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        processFind();
      }
    });
    JButton resetBtn = new JButton(ResourceManager.getString("CommonStrClear.txt"));
    resetBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        processReset();
      }
    });
    
    // A fresh constraints object, so the Find and Clear buttons do not inherit the grid widths and
    // weights above; they sit in column 12 on the two field rows.
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets.left  = 10;
    gbc.insets.right = 10;  
    gbc.gridx = 12;
    gbc.gridy = 1;
    _lookupFieldsPanel.add(findBtn, gbc);
    gbc.gridx = 12;
    gbc.gridy = 2;
    _lookupFieldsPanel.add(resetBtn, gbc);
    
    _panel.add(_lookupFieldsPanel, BorderLayout.NORTH);
    
    // getTable returns the table already created by the constructor's query when that query
    // succeeded, along with its loaded model.
    JTable table2 = getTable();
    getScrollPane2().setViewportView( table2);
    _panel.add(getScrollPane2(), BorderLayout.CENTER);
    
    // Return the Find panel
    return _panel;
  }
  
  /**
   * Lazily creates the single TreeTable with all eleven column titles and the popup mouse
   * listener; every later call, including those from updateWhereClause, returns the same instance.
   */
  private JTable getTable() {
    if (_table != null)
      return _table;
    
    _table = new TreeTable( DISPLAY_COLUMNS );
    
    // Add mouse listener to show the popup menu
    _mouseListener = new MouseAdapter() {
      // Set once a popup has been scheduled for the current click, so a platform that reports the
      // popup trigger on both press and release shows only one menu; every release clears it.
      private boolean _processed;
      
      @Override
      public void mousePressed(MouseEvent e) {
        if ( e.isPopupTrigger() && !_processed) {
          _processed = true;
          final MouseEvent evt = e;
          // Deferred with invokeLater so the menu is built after the current mouse event finishes
          // dispatching.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              processPopupRequest(evt);
            }
          });
        }
      }
      
      @Override
      public void mouseReleased(MouseEvent e) {
        if ( e.isPopupTrigger() && !_processed ) {
          _processed = true;
          final MouseEvent evt = e;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              processPopupRequest(evt);
            }
          });
        }
        _processed = false;
      }
    };
    _table.addMouseListener(_mouseListener);
    return _table;
  }
  
  /**
   * Hands the selected entity, or null if none, to the action manager and then shows its popup at
   * the click point; getPopup may return null, and then nothing is shown.
   */
  private void processPopupRequest(MouseEvent e) {       
    getSelectedEntity();
    _actionManager.setSelectedItem(getSelectedEntity());
    JPopupMenu menu = _actionManager.getPopup();
    if(menu!=null) {
      menu.show(getTable(), e.getX(), e.getY());
    }
  }
  
  /**
   * Creates the scroll pane once, with its own viewport and a JTableRowHeader as the row header;
   * createPromptContents places the table in that viewport.
   */
  private JScrollPane getScrollPane2() {
    if(_scrollpane!=null) {
      return _scrollpane;
    }
    _scrollpane = new JScrollPane();
    
    _viewport = new JViewport();
    _scrollpane.setViewport( _viewport);
    _scrollpane.setRowHeaderView(new JTableRowHeader());
    return _scrollpane;
  }
  
  /**
   * Any thread may call this. Off the event dispatch thread it re-enters itself through
   * invokeAndWait, blocking the caller until the table is rebuilt, and logs an interruption or a
   * failure inside the run. On the event dispatch thread it closes the old statement, queries the
   * index dataset with the given clause, and rebuilds the table model and its columns.
   */
  private void updateWhereClause(final String conditional){
    
    if(!SwingUtilities.isEventDispatchThread()){
      try{
        SwingUtilities.invokeAndWait(new Runnable(){
          public void run(){
            updateWhereClause(conditional);
          }});
      }catch(InterruptedException e){
        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, 
                                                            (e.getMessage() == null) ? "null" : e.getMessage(), e);
      }catch(InvocationTargetException e){
        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, 
                                                            (e.getMessage() == null) ? "null" : e.getMessage(), e);
      }
    }else{
      // Closes the previous statement before querying; if the query then fails, _resultSet stays
      // null while the table keeps showing the previous model's rows.
      done();
      
      try{
        _resultSet = _dataModelManager.getQueryUtil().getFormattedResultSet(_dataModelManager.getIndexDatasetName(),
                                                                            SQL_TABLE_COLUMN_NAMES,
                                                                            conditional);
        // Recorded only after the query succeeds, so the navigation listener never re-runs a
        // failed clause.
        _lastQuery = conditional;
      }catch(Exception e){
        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, 
                                                            (e.getMessage() == null) ? "null" : e.getMessage(), e);
        return;
      }
      JTable table2 = getTable();

      // MyTableModel reads every row from the result set in its constructor; an SQLException there
      // is rethrown as a RuntimeException out of this method, since the try above covers only the
      // query.
      MyTableModel model2 = new MyTableModel(_resultSet);
      table2.setModel(model2);
      if(table2.getColumnModel()==null){
        return;
      }
      TableColumn tc = null;
      TableColumnModel cm = table2.getColumnModel();
      
      // Setting the width, copying it to the preferred width and capping the max width fixes the
      // two icon columns at 30 pixels and the library column at 80; the dataset and name columns
      // get only a preferred width and can still grow. These settings are redone on every query
      // against the column model present after setModel.
      tc = cm.getColumn(SP_ICON_IDX);
      int columnWidth = 30;
      tc.setWidth(columnWidth); tc.setMaxWidth(columnWidth);
      tc.setPreferredWidth(tc.getWidth());
      tc.setCellRenderer(new IconCellRenderer());
     
      tc = cm.getColumn(TYPE_IDX);
      columnWidth = 30;
      tc.setWidth(columnWidth); tc.setPreferredWidth(tc.getWidth()); tc.setMaxWidth(columnWidth);
      tc.setCellRenderer(new TypeCellRenderer());
      
      tc = cm.getColumn(LIB_IDX);
      columnWidth = 80;
      tc.setWidth(columnWidth); tc.setPreferredWidth(tc.getWidth()); tc.setMaxWidth(columnWidth);
     
      tc = cm.getColumn(DS_IDX);
      columnWidth = 80;
      tc.setWidth(columnWidth); tc.setPreferredWidth(tc.getWidth());
      
      tc = cm.getColumn(NAME_IDX);
      columnWidth = 140;
      tc.setWidth(columnWidth); tc.setPreferredWidth(tc.getWidth());

      table2.setDefaultRenderer(String.class, new StringRenderer());
      // Sort fields are the search-path order, then the search-path icon; they are registered and
      // the sort runs before those columns leave the view.
      if(table2 instanceof TreeTable){
        ((TreeTable)table2).setSortEnabled(true);
        ((TreeTable)table2).addSortField(SPORDER_IDX);
        ((TreeTable)table2).addSortField(SP_ICON_IDX);
        ((TreeTable)table2).sort();
      }
      // The full-name column is removed first: with 11 view columns, index 10 is the last, and
      // once it is gone SPORDER_IDX 9 is still valid and still refers to the search-path order
      // column. Removing 9 first would leave ten columns and put index 10 out of range.
      tc = cm.getColumn(FULLNAME_IDX);
      cm.removeColumn(tc);
      
      // The renderer is set and then the column is removed, so the order values stay in the model
      // but are not shown.
      tc = cm.getColumn(SPORDER_IDX);
      tc.setCellRenderer(new SpCellRenderer());
      tc = cm.getColumn(SPORDER_IDX);
      cm.removeColumn(tc);
    }
  }
  
  /**
   * Shows an IntervalPanel in an OK/Cancel dialog whose verifier accepts any input; ret 0 is
   * JOptionPane.OK_OPTION, and only then is the chosen interval string copied into the interval
   * field.
   */
  private void processIntervalSpecify(){
    IntervalPanel ip = new IntervalPanel(""); 
    
    //the create prompt functions will create and return.
    ip.createPromptContents();
    int ret = UserMessage.showConfirmationDialog(getPanel(),
                                                 ip,
                                                 ResourceManager.getString("ModelBrowser.Interval.title"),
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 false,
                                                 new ConfirmMessageVerifier(){
                                                   public boolean verifyInput(JDialog parentOfMessage,
                                                                              Object message,
                                                                              int messageType){
                                                                                return true;
                                                                              }
                                                           public void add(ConfirmMessageVerifier verifier){}
                                                 });
    if(ret==0){
      _intervalNameTextfield.setText(ip.getIntervalString());
    }
  }

  /**
   * Builds the clause from the checkboxes and the four trimmed fields. For example, with only
   * Fitted checked and model name ab"c, it gives (SubType="Model" OR SubType="MODPARMS" ) and
   * upcase(Name)="AB""C". Empty fields add nothing, and each filled field adds an exact,
   * case-insensitive match joined with "and".
   */
  private void processFind() {
    String flib = _libraryNameTextfield.getText().trim();
    String fds  = _datasetNameTextfield.getText().trim();
    String fnm  = _modelNameTextfield.getText().trim();
    String intv = _intervalNameTextfield.getText().trim();
     
    StringBuffer whereClause  = new StringBuffer();
    if(_includeFittedRB.isSelected()&&_includeSpecRB.isSelected()){
      whereClause.append( BASE_WHERE);
    }else if(_includeFittedRB.isSelected()){
      whereClause.append( FITTED_BASE_WHERE);
    }else if(_includeSpecRB.isSelected()){
      whereClause.append( SPEC_BASE_WHERE);
    }else{
      // Unchecking both boxes is treated like checking both, so the search never excludes every
      // subtype.
      whereClause.append( BASE_WHERE);
    }
    // embedded double quotes are doubled to stay inside the string literal
    if (fnm.length() != 0) {
      whereClause.append(" and upcase(Name)=\"");
      whereClause.append(fnm.toUpperCase().replace("\"", "\"\""));
      whereClause.append("\" ");
    }
    
    if (fds.length() != 0) {
      whereClause.append(" and upcase(Dataset)=\"");
      whereClause.append(fds.toUpperCase().replace("\"", "\"\""));
      whereClause.append("\" ");
    }
    
    if (flib.length() != 0) {
      whereClause.append(" and upcase(Libname)=\"");
      whereClause.append(flib.toUpperCase().replace("\"", "\"\""));
      whereClause.append("\" ");
    }
    
    if (intv.length() != 0) {
      whereClause.append(" and upcase(Interval)=\"");
      whereClause.append(intv.toUpperCase().replace("\"", "\"\""));
      whereClause.append("\" ");
    }
    
    updateWhereClause(whereClause.toString());
  }
  
  /**
   * Restores the state the constructor starts from: empty fields, both types checked, and a query
   * on BASE_WHERE.
   */
  private void processReset() {
    _libraryNameTextfield.setText("");
    _datasetNameTextfield.setText("");
    _modelNameTextfield.setText("");
    _intervalNameTextfield.setText("");
    _includeFittedRB.setSelected(true);
    _includeSpecRB.setSelected(true);
    updateWhereClause(BASE_WHERE);
  }
  
  /**
   * Table model filled once from a result set and rebuilt for every query rather than updated; it
   * stores the row values itself, so the table keeps them after done() closes the statement.
   */
  protected class MyTableModel extends DefaultTableModel{
    public MyTableModel(ResultSet rsy){
      super(DISPLAY_COLUMNS,
            0);
      setupDataModel(rsy);
    }
    protected void setupDataModel(ResultSet rsy) {
      List sp = new CaseInsensitiveList();
      List me = new CaseInsensitiveList();
      try{
        int row = 0;
        
        while (rsy.next()) {
          // An empty Vector is enough: DefaultTableModel.addRow pads it with nulls to the eleven
          // columns, so the setValue calls below can fill cells by index at row.
          Vector foo = new Vector();
          addRow(foo);
          
          // FullName must be non-null here because it is trimmed unchecked; Libname may be null
          // and is trimmed only when present.
          String fullName = rsy.getString("FullName");
          fullName = fullName.trim();
          String libraryName = rsy.getString("Libname");
          if(libraryName!=null){
            libraryName = libraryName.trim();
          }
          setValue(FULLNAME_IDX, row, fullName);
          setValue(NAME_IDX, row, rsy.getString("Name"));
          setValue(DS_IDX, row, rsy.getString("Dataset"));
          setValue(LIB_IDX, row, libraryName);
          setValue(GROUP_IDX, row, rsy.getString("Group"));
          setValue(LABEL_IDX, row, rsy.getString("Label"));
          setValue(INTERVAL_IDX, row, rsy.getString("Interval"));
          setValue(TYPE_IDX, row, rsy.getString("SubType"));
          setValue(INPUTDS_IDX, row, rsy.getString("FData"));
          ImageIcon icon = null;
          // A full name found in me takes precedence over a library found in sp; with neither
          // match the icon cell is null and IconCellRenderer shows no icon.
          if(me.contains(fullName)) {
            icon = ResourceManager.getImage("InRiskEnvironment.image");
            icon.setDescription(ResourceManager.getString("InRiskEnvironment.txt"));
          }else if(sp.contains(libraryName)) {
            icon = ResourceManager.getImage("InSearchPath.image");
            icon.setDescription(ResourceManager.getString("InSearchPath.txt"));
          }
          setValue(SP_ICON_IDX, row, icon);
          
          // Position of the library in sp, or 9999 when absent, e.g. the third entry gives 2.0; it
          // is stored as a Double, and SpCellRenderer shows 9999 as blank.
          int sporder = (sp!=null)?sp.indexOf(libraryName):9999;
          if(sporder==-1) {
            sporder = 9999;
          }
          setValue(SPORDER_IDX, row, new Double(sporder));
          
          row++;
          
        }
      }catch(SQLException e){
        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,
                                                            "An error occured retrieving the data for population of the Model Browser. ",
                                                            e);
        // Rethrown unchecked after logging, which aborts the model build and, through
        // updateWhereClause, the whole table update.
        throw new RuntimeException(e);
      }
    }
    /**
     * Converts to DefaultTableModel's (value, row, column) argument order, so the calls above read
     * column first.
     */
    private void setValue(int column, int row, Object aValue){
      setValueAt(aValue, row, column);
    }
  }
  
  /**
   * Renders an ImageIcon cell as an icon, with its description as the tooltip and no text; the
   * base renderer gets "" instead of the value so the icon object is not shown as text. Icon and
   * tooltip are reset on each call, so a non-icon cell shows neither.
   */
  public class IconCellRenderer extends SasCellRenderer{
    public Component getTableCellRendererComponent(JTable t,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int rx,
                                                   int cx){
      Component foo =
        super.getTableCellRendererComponent(t,
                                            "",
                                            isSelected,
                                            isFocused,
                                            rx,
                                            cx);
      // Components other than JLabel are returned as the base renderer made them, without an icon.
      if(!(foo instanceof JLabel)){
        return foo;
      }
      JLabel wrkLabel = (JLabel)foo;
      wrkLabel.setIcon(null);
      wrkLabel.setToolTipText("");
      if(value!=null&&value instanceof ImageIcon){
        ImageIcon iicon = (ImageIcon)value;
        wrkLabel.setIcon(iicon);
        String description = iicon.getDescription();
        if(description!=null){
          wrkLabel.setToolTipText(description);
        }
        if((wrkLabel.getText()==null||
            wrkLabel.getText().length()==0)){
          wrkLabel.setText(" ");
        }
      }
      return wrkLabel;
    }
  }
  
  /**
   * Shows the 9999 value that setupDataModel stores for a library not found in sp as an empty
   * cell; any other order value is rendered as is.
   */
  public class SpCellRenderer extends SasCellRenderer{
    public Component getTableCellRendererComponent(JTable t,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int rx,
                                                   int cx){
      Component foo = null;
      if(value instanceof Double&&((Double)value).doubleValue()==9999.0){
        foo =
            super.getTableCellRendererComponent(t,
                                                "",
                                                isSelected,
                                                isFocused,
                                                rx,
                                                cx);
      }else{
        foo =
            super.getTableCellRendererComponent(t,
                                                value,
                                                isSelected,
                                                isFocused,
                                                rx,
                                                cx);
      }
      
      return foo;
    }
  }
  /**
   * Maps a SubType string to its icon the same way TypeCellRenderer does, then defers to
   * IconCellRenderer.
   */
  class SpIconRenderer extends IconCellRenderer{
    SpIconRenderer(){
    }
    public Component getTableCellRendererComponent(JTable t,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int rx,
                                                   int cx){
      if(value instanceof String){
        ImageIcon ficon = null;
        String type = (String)value;
        type = type.trim();
        if(type.equalsIgnoreCase("Spec") ||
            type.equalsIgnoreCase("MODSPEC") ){
            ficon=ResourceManager.getImage("Common.Icon.SpecModel.image");
            ficon.setDescription(ResourceManager.getString("FCmp.ETSEntitySummary.label.modelSpecification.txt"));
        }else{
          //else assume its a Model
          ficon=ResourceManager.getImage("Common.Icon.FittedModel.image");
          ficon.setDescription(ResourceManager.getString("FCmp.ETSEntitySummary.label.fittedModel.txt"));
        }
        value = ficon;
      }
      return super.getTableCellRendererComponent( t,
                                            value,
                                            isSelected,
                                            isFocused,
                                            rx,
                                            cx);
    }
  }
  
  /**
   * Replaces a SubType string with an icon: after trimming, "Spec" or "MODSPEC" in any case gives
   * the specification icon, and every other string, including an empty one, gives the fitted-model
   * icon. Non-string values, such as a null cell, reach IconCellRenderer unchanged and show no
   * icon.
   */
  class TypeCellRenderer extends IconCellRenderer{
    TypeCellRenderer(){
    }
    public Component getTableCellRendererComponent(JTable t,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int rx,
                                                   int cx){
      if(value instanceof String){
        ImageIcon ficon = null;
        String type = (String)value;
        type = type.trim();
        if(type.equalsIgnoreCase("Spec") ||
            type.equalsIgnoreCase("MODSPEC") ){
            ficon=ResourceManager.getImage("Common.Icon.SpecModel.image");
            // The icon's description becomes the cell tooltip in IconCellRenderer.
            ficon.setDescription(ResourceManager.getString("FCmp.ETSEntitySummary.label.modelSpecification.txt"));
        }else{
          //else assume its a Model
          ficon=ResourceManager.getImage("Common.Icon.FittedModel.image");
          ficon.setDescription(ResourceManager.getString("FCmp.ETSEntitySummary.label.fittedModel.txt"));
        }
        value = ficon;
      }
      
      return super.getTableCellRendererComponent(
        t,
        value,
        isSelected,
        isFocused,
        rx,
        cx);
    }
  }
  
  /**
   * Trims string values before display, e.g. "MYLIB   " shows as "MYLIB"; other values pass
   * through unchanged.
   */
  static class StringRenderer extends SasCellRenderer {
    public StringRenderer() {}
    public void setValue(Object value) {
      if(value!=null && value instanceof String ) {
        value = ((String)value).trim();
      }
      super.setValue( value);
    }
  }
  
 
}
