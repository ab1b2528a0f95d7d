package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.util.SASTablePasswordHandler;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.visuals.SwingWorker;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The <code>SASTableDownloadHelper</code> class computes the optimal 
 * row count to download for a table based on the user preference.
 *
 */
public class SASTableDownloadHelper implements SASTablePasswordHandler {
  
  /**
   * Any preference other than FETCH_DEFAULT reads the _exploreobs_max count.
   */
  public static int FETCH_MAX = 0;
  public static int FETCH_DEFAULT = 1;
  /** Row count used when the optimal row count cannot be computed. */
  public static int MAXROWS = 10000;
  
  private String _dsname, _displayName, _password;
  /**
   * -1 means not yet known. Once set, both values are cached for the life of the helper.
   */
  private int _rows = -1, _optimal = -1;
  private int _pref = FETCH_DEFAULT;
  private String[] _vars;
  private SASWorkspace _sas;
  private Component _parent;
  
  private Timer _timer;
  private JProgressBar _pbar = null;
  private ProgressBarWindow _progressWindow = null;
  
  private ResultSet _resultSet;
  private boolean useMaxRows = false;

  /**
   * Constructor, contains minimal information,
   * about the table to download.
   * @param sas SASWorkspace object.
   * @param dsname Name of the dataset to download.
   */
  public SASTableDownloadHelper(SASWorkspace sas, String dsname) {
    _dsname = dsname;
    _sas = sas;
  }
  
  
  /**
   * Constructor to specify name of the table and variable names of the variables to download.
   * @param sas SASWorkspace object.
   * @param dsname Name of the dataset to download.
   * @param vars Variables to download.
   */
  public SASTableDownloadHelper(SASWorkspace sas, String dsname, String[] vars) {
    _dsname = dsname;
    _vars   = vars;
    _sas = sas;
  }
  
  
  /**
   * Sets the display name of the SAS table.
   * @param tableName Display name.
   */
  public void setDisplayName(String tableName) {
    _displayName = tableName;
  }
  
  
  /**
   * Sets download preference for the table - maximum rows to
   * download or some default optimal amount of rows.
   * @param pref New download preference.
   */
  public void setDownloadPreference(int pref) {
    _pref = pref;
  }
  
  
  /**
   * Returns download preference for the table - maximum rows to
   * download or some default optimal amount of rows.
   * @return Download preference for the data.
   */
  public int getDownloadPreference() {
    return _pref;
  }
   
  
  /**
   * Sets parent component for the dialogs shown by this helper.
   * @param c parent component.
   */
  public void setParentComponent(final Component c) {
    this._parent = c;
  }
  
  /**
   * Returns the row count of the underlying table.
   * @return Number of rows in the table or -1 if cannot determine.
   */
  public int getRowCount() {
    return getRowCount(null);
  }
 
  /**
   * Retrieves the row count of the table with a SQL count query.
   * @return Number of rows in the table or -1 if cannot determine.
   */ 
  private int getRowCountDB() {
    // _rows is shared with getRowCount(String). Whichever call succeeds first fills it, and later
    // calls return that value.
    if (_rows != -1) return _rows;
    
    ResultSet rs = null;
    try {
      rs = SQL.executeQuery(_sas.getDBConnection(), "SELECT count(*) FROM " + _dsname);
      rs.next();
      // The count comes back as a double and is truncated to int.
      _rows = (int)rs.getDouble(1);
    } catch (Throwable t) {
      t.printStackTrace(); _rows = -1;
    } finally {
      if (rs != null) {
	try { rs.close(); } catch (Throwable t) {t.printStackTrace(); _rows = -1;}
	rs = null;
      }
    }
    return _rows;
  }
  
  /**
   * Retrieves the row count of the table, optionally filtered by a WHERE clause,
   * using the emrowcount macro.
   * @param where WHERE clause or null.
   * @return Number of rows in the table or -1 if cannot determine.
   */ 
  public int getRowCount(String where) {
    // A cached count is returned even when a different WHERE clause is passed.
    if (_rows != -1) return _rows;
    StringBuffer macroCall = new StringBuffer();
    try {
      // Check if the table has WHERE clause.
      if( where == null ) {
	macroCall.append("%let _WHERE=;");
      } else {
	macroCall.append("%let _WHERE=").append(where).append(";");
      }
      if (_password != null) {
	_sas.symput("_PW","'"+_password+"'");
      }
      macroCall.append("%emrowcount(").append( _dsname ).append( ");");
      _sas.submit(macroCall.toString());
      String rowCount_s = _sas.symget("_NOBS").trim();
      // "." is the SAS missing value and is treated as 0 rows. If parsing fails, _rows stays -1.
      if( !rowCount_s.equalsIgnoreCase(".")) {
	_rows = Integer.parseInt(rowCount_s);
      } else {
	_rows = 0;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return _rows;
  }

  public void setMaxRows(boolean m_useMaxRows) {
  	this.useMaxRows = m_useMaxRows;	
  }

  
  /**
   * This can be used to set the optimal row count to
   * download instead of computing it using the macro.
   * @param optimal Optimal row count to download.
   */
  public void setOptimalRowCount(final int optimal) {
    this._optimal = optimal;
  }
  
  
  /**
   * Returns the optimal row count to download.
   * @return Optimal row count to download based on the user preference.
   */
  public int getOptimalRowCount() {
    // A value passed to setOptimalRowCount or computed earlier is reused without submitting the
    // macro again.
    if (_optimal != -1) return _optimal;
    
    String table = _dsname;
    try {
      if (_password != null) {
	table += "(PW="+_password+")";
      }
      StringBuffer macro = new StringBuffer();
      macro.append("%exploreobs(data=").append(table);
      // For vars {"A","B"} on table LIB.T the submitted code is "%exploreobs(data=LIB.T,vars=A B
      // );".
      if (_vars != null) {
	for (int i=0; i<_vars.length; i++) {
	  if (i==0) {
	    macro.append(",vars=");
	  }
	  macro.append(_vars[i]).append(" ");
	}
      }
      macro.append(");");
      _sas.submit(macro.toString());
      String obs = _pref == FETCH_DEFAULT ?
	_sas.symget("_exploreobs_def") : _sas.symget("_exploreobs_max");
      // setMaxRows(true) overrides the download preference.
      if (useMaxRows)
      	_optimal = Integer.parseInt(_sas.symget("_exploreobs_max"));
      else
      	_optimal = Integer.parseInt(obs);

    } catch(Throwable t) {
      // Any failure, including a non-numeric macro variable, falls back to MAXROWS (10000), and
      // that fallback is cached.
      _optimal = MAXROWS;
    }
    return _optimal;
  }
  
  /**
   * The user is prompted at most until a password is entered, and that entry is reused. A
   * cancelled prompt returns null and prompts again on the next call.
   */
  public String getPasswordForTable(String dsname) {
    if (!_dsname.equals(dsname)) {
      throw new IllegalArgumentException("wrong table!");
    }
    if (_password == null) {
      _password = JOptionPane.showInputDialog(_parent,RB.getString("labels.common.password.txt"));
    }
    return _password;
  }
  
  /**
   * Returns the display name of the table.
   * @return Display name of the table.
   */
  public String getDisplayName() {
    if(_displayName == null || _displayName.length() == 0) {
      return _dsname;
    }
    
    return _displayName;
  }
  
  
  public String getTableName() { return _dsname; }
  
  /**
   * The result set is opened once and the same instance is returned on later calls until a
   * download hands it to its loader, which closes it when loading ends.
   */
  public ResultSet getData() throws SQLException, PlatformException {
    if (_resultSet == null) {
      _resultSet = SQL.resultSetForTable(_sas.getDBConnection(), _dsname, _vars, this);
    }
    return _resultSet;
  }
  
  /**
   * Rows loaded = min(count, optimal). For example, 50000 rows with an optimal count of 10000
   * loads 10000. A count of 0 or -1 loads up to the optimal count.
   */
  public JdbcTableLoader createTableLoader() throws SQLException, PlatformException {
    int rows = getRowCountDB();
    int maxrows = getOptimalRowCount();
    if (rows > 0) {
      return new JdbcTableLoader(getData(),(rows > maxrows?maxrows:rows),true);
    } else {
      // rows count failed for some reason, rather then skip data then, lets try to load with optimal row count
      return new JdbcTableLoader(getData(),maxrows,true);
    }
  }
  
  /**
   * Downloads the table data into a data model, showing a progress window
   * that closes automatically when the download is completed.
   * @return DataModel object.
   */
  public DataModel downloadData() throws SQLException, PlatformException {
    return downloadData(true);
  }
  

  /**
   * Downloads the table data into a data model, either with a progress window
   * that closes automatically when the download is completed, or without GUI.
   * @param hasGUI Whether to show GUI or download a table without GUI.
   * @return DataModel object.
   */
  public DataModel downloadData(boolean hasGUI) throws SQLException, PlatformException {
    if (hasGUI) return downloadDataWithGUI();
    else return downloadDataWithoutGUI();
  }
  
  /**
   * Loading runs on a SwingWorker thread while a 200 ms Timer moves the bar and calls clear on
   * completion. The caller waits up to 20 × 100 ms and shows the window only if loading is still
   * running, so short loads never show it. The model may still be filling when it is returned.
   */
  private DataModel downloadDataWithGUI() throws SQLException, PlatformException {
    final DataModel model = new SgDataModelImpl();
    
    final ResultSet rs = getData();

    JdbcTableLoader loader = createTableLoader();
    final DataReadController controller = loader;
    final DataReadMonitor monitor = loader;
    
    loader.setModel(model);
    
    // Determine the optimal amount of rows for progress bar
    // and create new progress bar window to display.
    int rows = getRowCount();
    int maxrows = getOptimalRowCount();
    if (rows > 0) {
      _pbar = new JProgressBar(0,(rows > maxrows?maxrows:rows));
    } else {
      _pbar = new JProgressBar(0,maxrows);
    }
    
    String title = getTitle();
    String footer = getFooter(rs);
    
    JButton button = new JButton();
    button.setText(RB.getString("buttons.stop.txt"));
    button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          controller.stop();
        }});
    _progressWindow = new ProgressBarWindow(_pbar, button, title, footer);
    
    ActionListener progressProvider=new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (monitor.isCompleted()) clear();
          else if (_pbar != null) _pbar.setValue(monitor.getCurrentRow());
        }
      };
    
    _timer = new Timer(200,progressProvider);
    _timer.start();
    
    new SwingWorker(){
        public Object construct(){
          controller.start();
          return controller;
        }
      }.start();
    // Wait for ~ 2 seconds.
    try {
      int i=0;
      for (i=0; i<20 && !(monitor.isCompleted()); i++){
        Thread.sleep(100);
      }
      // i == 20 means the whole wait passed without completion.
      if (_progressWindow!=null && i == 20) _progressWindow.setVisible(true);
    } catch (Exception e) {e.printStackTrace();}
    // Dispose _progressWindow if the download is completed at this point.
    if (monitor.isCompleted()) clear();	
    
    // The warning appears only under FETCH_DEFAULT and only when the table has more rows than will
    // be loaded.
    boolean showMessage = _pref == FETCH_DEFAULT;
    String msg = MessageFormat.format(
                                      RB.getString("messages.results.toomanyobs.fmt.txt"),
                                      new Integer[] {
                                          new Integer(maxrows)
                                              }
                                      );
    if (showMessage && rows > maxrows) {
      JOptionPane.showMessageDialog(_parent, msg, RB.getString("titles.largedata.txt"), JOptionPane.WARNING_MESSAGE);
    }
    
    _resultSet = null;
    
    return model;
  }
  
  
  
  
  
  /**
   * Without a GUI, the loader is started on the calling thread.
   */
  private DataModel downloadDataWithoutGUI() throws SQLException, PlatformException {
    final DataModel model = new SgDataModel();
    
    JdbcTableLoader loader = createTableLoader();
    final DataReadController controller = loader;
    
    // Load the model without any GUI.
    loader.setModel(model);
  
    controller.start();
    _resultSet = null;
    return model;
  }
  
  
  
  ////////////////////////////////////////////////////////////////////////
  // UTILS
  ////////////////////////////////////////////////////////////////////////
  
  private String getTitle(){
    String s =
      MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), 
                           getDisplayName());
    
    return s;
  }
  
  
  
  /**
   * The row figure is capped at the load limit. The column count stays 0 when the metadata cannot
   * be read.
   */
  private String getFooter(ResultSet rs){
    int rows = getRowCount();
    int maxrows = getOptimalRowCount();
    int cols = 0;
    try { 
      cols = rs.getMetaData().getColumnCount();
    } catch (Exception e) {}
    
    if (rows > maxrows) rows = maxrows;
    
    String s = 
      MessageFormat.format(RB.getString("labels.data.loading.fmt.txt"), 
                           new Integer(rows), 
                           new Integer(cols));
    
    return s;
  }

  /**
   * Safe to call repeatedly: the Timer and the calling thread may both reach it, and fields are
   * nulled after the first stop.
   */
  private void clear(){
    if( _timer != null ){
      _timer.stop();
      _timer = null;
    }
    if( _progressWindow != null ){
      _progressWindow.dispose();
      _progressWindow = null;
    }
  }
  
  
  /**
   * Returns "" instead of a null variable format.
   */
  public class SgDataModelImpl extends SgDataModel {
    
    public SgDataModelImpl() {
      super();
    }
    
    public SgDataModelImpl(DataReaderModel reader, DataWriterModel writer) {
      super(reader, writer);
    }
    public Object getVarFormat(int varIndex) {
      if (super.getVarFormat(varIndex) == null) return "";
      return super.getVarFormat(varIndex);
    }
  }
  
  
}
