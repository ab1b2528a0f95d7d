/*
 * Builds the graph data for a simulation-over-time report: value at risk, percent value at risk,
 * and information measures per name. Raw rows come from ResultSets and are reshaped into
 * double[][] series. Each result is cached in a map keyed by the current where clause, so a
 * repeated clause does not query again. The getters build their graph objects lazily and fall back
 * to "-" labels with empty data when a read fails. updateData resets those same objects in place
 * and then updates the report's simulation data panel.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveLinkedMap;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasuresOverTime;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasuresOverTimeImpl;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2DBounded;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2DBoundedImpl;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2DImpl;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SimulationOverTime;
import com.ralnoro.analytics.risk.c_shared.util.Name2DPair;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.reports.OverTimeDataPanel;
import com.ralnoro.analytics.risk.c_swing.reports.OverTimeRiskReport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Simulation over time report providing the value at risk, the percent value
 * at risk and the information measures over time.
 * <p>
 * The value at risk data is read from the statistics result set, the
 * information measures from the <code>SIMRFIM</code> dataset.
 * </p>
 */
public class NoISimulationOverTime extends StatRiskGraphReport
  implements SimulationOverTime {

  /**
   * ResourceBundle for this class
   */
  private static final ResourceBundle RBnoisim = ResourceManager.getResourceBundle(NoISimulationOverTime.class);

  /**
   * Prefix for resources defined in ResourceBundle for this class
   */
  private static final String RBKEYnoisim = ResourceManager.getResourcePrefix(NoISimulationOverTime.class);

  // keys of the raw data maps
  private static String VAR    = "VaR";
  /**
   * Keys of the raw data maps, read back by the getters and by updateAtRiskData to label the
   * value-at-risk series and its lower and upper bounds.
   */
  private static String VAR_L  = "VaR_L";
  private static String VAR_U  = "VaR_U";
  private static String XNAME  = "XName";
  private static String TIMENAME  = "TimeName";
  

  // cached simulation and information measures data
  private RelativeInformationMeasuresOverTimeImpl _informationMeasures;
  /**
   * Caches for the absolute and percent raw data. Each is keyed by the where clause in force when
   * it was read and holds the map built by pullDistDataFromDB.
   */
  private Map _distCachedData = new CaseInsensitiveMap();
  private Map _distPCTCachedData = new CaseInsensitiveMap();

  // Column/index info for information measures table
  private String[] _imCols = null;
  /**
   * Maps each information-measure column name to the index that syncColumnIndexes finds in the
   * result-set metadata; it is filled once, on the first read, and reused for every later read.
   */
  private Map     _imColsIDX = null;
  /**
   * Cache for the information-measure raw data, keyed by where clause like the two value-at-risk
   * caches.
   */
  private Map _imCachedData = new CaseInsensitiveMap();
  private RiskGraphData2DBoundedImpl _valueAtRisk;
  private RiskGraphData2DBoundedImpl _valueAtRiskPercent;
  


  /**
   * Creates a new <code>NoISimulationOverTime</code> for the existing
   * session and the library location on the server where the information is
   * stored.
   * 
   * @param theSession
   *          Existing session.
   * @param theResultsName
   *          Name of the results (not used).
   * @param theLibrary
   *          Server location where information is stored.
   * @return A newly initialized <code>NoISimulationOverTime</code>.
   * @exception RiskException
   *              if an exception occurs.
   */
  protected static NoISimulationOverTime newInstance(Session theSession, String theResultsName, String theLibrary) throws RiskException {
    // theResultsName is not passed on; only the session and the library go to the constructor.
    NoISimulationOverTime retval = new NoISimulationOverTime(theSession, theLibrary);
    return retval;
  }

  public void clear(){
    super.clear();
    // Each graph object is reset in place rather than dropped, so code holding a reference sees
    // the empty state. The where-clause caches are left as they are, so a clause read before
    // returns its cached data without a new query.
    if(_valueAtRisk != null) _valueAtRisk.reset("","","",new ArrayList());
    if(_valueAtRiskPercent != null) _valueAtRiskPercent.reset("","","",new ArrayList());
    if(_informationMeasures != null) _informationMeasures.reset("",  "", "", new ArrayList());
    
    
  }
  protected String getDensityDatasetName(){
    return "SIMDENS";
  }

  public RiskGraphData2DBounded getValueAtRisk(){
    // Built on first call from the cached absolute raw data. A RiskException is swallowed and
    // replaced by an object with "-" labels and no rows, so callers never get null.
    if(_valueAtRisk == null){
      try{
        Map rawdata = getAbsoluteRiskRawData();
        _valueAtRisk = new RiskGraphData2DBoundedImpl((String)rawdata.get(TITLE),  (String)rawdata.get(XNAME), rawdata.get(VAR).toString(), rawdata.get(VAR_L).toString(), rawdata.get(VAR_U).toString(), (String)rawdata.get(TIMENAME), Arrays.asList((double[][])rawdata.get(DATA)));
      }catch(RiskException re){
        // eat it
        _valueAtRisk = new RiskGraphData2DBoundedImpl("-",  "-", "-", "-", "-", "-", Arrays.asList(new double[][]{}));
      }  
    }
    return _valueAtRisk;
  }
  
  public RiskGraphData2DBounded getValueAtRiskPercent(){
    // Same lazy pattern as getValueAtRisk, but fed from the percent raw data.
    if(_valueAtRiskPercent == null){
      try{
        Map rawdata = getPercentRiskRawData();
        _valueAtRiskPercent = new RiskGraphData2DBoundedImpl((String)rawdata.get(TITLE),  (String)rawdata.get(XNAME), rawdata.get(VAR).toString(), rawdata.get(VAR_L).toString(), rawdata.get(VAR_U).toString(), (String)rawdata.get(TIMENAME), Arrays.asList((double[][])rawdata.get(DATA)));
      }catch(RiskException re){
        // eat it
        _valueAtRiskPercent = new RiskGraphData2DBoundedImpl("-",  "-", "-", "-", "-", "-", Arrays.asList(new double[][]{}));
      } 
    }
    return _valueAtRiskPercent;
  
  }

  /**
   * Constructor for this Class.
   * 
   * @exception RiskException
   *              If an exception occurs.
   */
  protected NoISimulationOverTime(Session theSession, String theLibrary)
    throws RiskException {
    super(theSession, theLibrary, false);
  }

  /**
   * Updates the underlying data: the information measures, the value at risk
   * data and the simulation data panel.
   * 
   * @exception RiskException
   *              If an exception occurs.
   */
  protected void updateData() throws RiskException {
    
    super.updateData();

    // The information measures and both value-at-risk objects are reset before the simulation data
    // panel updates, so the panel's update runs against the refreshed objects.
    updateInformationMeasures();
    updateAtRiskData();
    getRiskReport().getSimulationDataPanel().update();
  }

  
  protected String getIMDatasetName(){
    return "SIMRFIM";
  }
  private void updateAtRiskData() throws RiskException{
    // getValueAtRisk() is called instead of reading the field so that the object exists before
    // reset. On the very first call it is built from this same cached map and then reset with
    // identical values.
    Map rawdata = getAbsoluteRiskRawData();
    (( RiskGraphData2DBoundedImpl)getValueAtRisk()).reset((String)rawdata.get(TITLE),  (String)rawdata.get(XNAME), rawdata.get(VAR).toString(), rawdata.get(VAR_L).toString(), rawdata.get(VAR_U).toString(), (String)rawdata.get(TIMENAME), Arrays.asList((double[][])rawdata.get(DATA)));
    rawdata = getPercentRiskRawData();
    (( RiskGraphData2DBoundedImpl)getValueAtRiskPercent()).reset((String)rawdata.get(TITLE),  (String)rawdata.get(XNAME), rawdata.get(VAR).toString(), rawdata.get(VAR_L).toString(), rawdata.get(VAR_U).toString(), (String)rawdata.get(TIMENAME), Arrays.asList((double[][])rawdata.get(DATA)));

  }
  /**
   * Resynchronizes the statistics panel of the simulation data panel.
   * 
   * @exception RiskException
   *              If an exception occurs.
   */
  protected void updateStatistics() throws RiskException {
      ((OverTimeDataPanel)((OverTimeRiskReport)getRiskReport()).getSimulationDataPanel()).resyncStatsPanel();
  }


  /**
   * Returns the information measures associated with the data.
   * 
   * @return The information measures associated with the data.
   */
  public RelativeInformationMeasuresOverTime getInformationMeasures() {
  
    // Lazily built from getInfoMeasureRawData. Its DATA entry is a List of Name2DPair, one per
    // distinct NAME value.
    if(_informationMeasures == null){
      try{
      Map rawdata = getInfoMeasureRawData();
      _informationMeasures = new RelativeInformationMeasuresOverTimeImpl((String)rawdata.get(TITLE), (String)rawdata.get(XVAR), (String)rawdata.get(YVAR), (List)rawdata.get(DATA));
      }catch(RiskException re){
        // eat it
        _informationMeasures = new RelativeInformationMeasuresOverTimeImpl("-", "-","-", new ArrayList());
      }
    }
    return _informationMeasures;
  }

  private Map getInfoMeasureRawData() throws RiskException {
    // A query runs only for a where clause not yet in the cache; later calls with the same clause
    // return the stored map.
    if(!_imCachedData.containsKey(getWhereClause()))
      _imCachedData.put(getWhereClause(), pullIMDataFromDB());
    return (Map)_imCachedData.get(getWhereClause());
  }
  
  /**
   * Updates the information measures associated with the data.
   * 
   * @exception RiskException
   *              If an exception occurs.
   */
  protected void updateInformationMeasures() throws RiskException {
      Map rawdata = getInfoMeasureRawData();
    ((RelativeInformationMeasuresOverTimeImpl)getInformationMeasures()).reset((String)rawdata.get(TITLE), (String)rawdata.get(XVAR), (String)rawdata.get(YVAR), (List)rawdata.get(DATA));
   
  }

  private Map pullIMDataFromDB() throws RiskException {
    Map retval                     = new CaseInsensitiveMap();
    ResultSet rs                   = null;
    int observations               = 0;
    
    CaseInsensitiveLinkedMap named2dPairs = new CaseInsensitiveLinkedMap();
    try {
      rs = getIMResultSet(); 
      // Rewinds the cursor so that the first rs.next() lands on the first row.
      rs.beforeFirst();
      String var = null;
      while (rs.next()) {
        var = rs.getString(((Integer)_imColsIDX.get("NAME")).intValue());
        // Rows are grouped by NAME, and the first row for a name creates its TreeMap.
        if(!named2dPairs.containsKey(var)){
          named2dPairs.put(var, new TreeMap());
        }
        Double ri = new Double(rs.getDouble(((Integer)_imColsIDX.get("RI")).intValue()));
        TreeMap data = (TreeMap)named2dPairs.get(var);
        // Points are keyed by date in a TreeMap, so each name's points come out sorted by date. A
        // second row with the same name and date replaces the earlier RI.
        data.put(new Double(rs.getDouble(((Integer)_imColsIDX.get("_DATE_")).intValue())), ri);
        
        
        observations++;
      }
    } catch (SQLException se) {
      throw new RiskException(se);
    } finally {
      if(rs != null) {
        try {
          rs.close();
        } catch (SQLException se){
          //eat it
        }
      }
    }
    
    // now we must further manipulate the data to get it into the format desired by the graph
    Iterator itr= named2dPairs.keySet().iterator();
    ArrayList d2ds = new ArrayList();
    while(itr.hasNext()){
      String name = (String)itr.next();
      TreeMap tm = (TreeMap)named2dPairs.get(name);
      // One row per date, laid out as [date, RI, 1-based position]. For example, dates 3.0 and 1.0
      // for one name become [1.0, ri, 1] and [3.0, ri, 2], because TreeMap iterates its keys in
      // ascending order.
      double[][] dVals = new double[tm.keySet().size()][3];
      Iterator itr2 = tm.keySet().iterator();
      int count = 0;
      while(itr2.hasNext()){
        Double date = (Double)itr2.next();
        Double rfim = (Double)tm.get(date);
        dVals[count][0]=date.doubleValue();
        dVals[count][1]=rfim.doubleValue();
        dVals[count][2]=new Double(count+1).doubleValue();
        count++;
      }
    
      // Each name becomes its own series titled with that name, and every series shares the same
      // axis labels from the resource bundle.
      RiskGraphData2DImpl r2di = new RiskGraphData2DImpl(name, "-*-", RBnoisim.getString(RBKEYnoisim+"distXAxis.txt"), RBnoisim.getString(RBKEYnoisim+"imYName.txt"), Arrays.asList(dVals));
      d2ds.add(new Name2DPair(name, r2di));
    }
    

    // The result map holds the series list under DATA plus the title and axis labels, which
    // getInformationMeasures and updateInformationMeasures read back by these keys.
    retval.put(DATA, d2ds);
    retval.put(TITLE, RBnoisim.getString(RBKEYnoisim+"imTitle.txt"));
    retval.put(XVAR, RBnoisim.getString(RBKEYnoisim+"imXName.txt"));
    retval.put(YVAR, RBnoisim.getString(RBKEYnoisim+"imYName.txt"));
    
    return retval;
  }
  
  private ResultSet getIMResultSet() throws SQLException {
    ResultSet retval = null;
    // The three requested columns are fixed; the array is built once and reused for every query.
    if (_imCols == null) {
      _imCols = new String[3];
      _imCols[0]  = "NAME";
      _imCols[1]  = "_DATE_";
      _imCols[2]  = "RI";
    }
    try {
      // The dataset is addressed as library.dataset, and the current where clause selects the
      // rows.
      retval = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary() + "." + getIMDatasetName(), _imCols, getWhereClause());
      // Column indexes are taken from the first result set's metadata and reused afterwards, which
      // assumes each later query returns the same column layout.
      if (_imColsIDX == null) {
        _imColsIDX    = new CaseInsensitiveMap();
        _imColsIDX.put(_imCols[0], null);
        _imColsIDX.put(_imCols[1], null);
        _imColsIDX.put(_imCols[2], null);
        syncColumnIndexes(retval.getMetaData(),_imColsIDX);
      }
    } catch (RiskException e) { 
        // A RiskException is turned into an SQLException, keeping the cause when it is already an
        // SQLException and otherwise only the message. pullIMDataFromDB wraps it back into a
        // RiskException.
        SQLException se = e.getCause() instanceof SQLException?(SQLException)e.getCause():new SQLException(e.getMessage());
        throw se;
      }
    return retval;
    
  }
  private Map pullDistDataFromDB(boolean percentage) throws RiskException {
    Map retval                     = new CaseInsensitiveMap();
    ResultSet rs                   = null;
    int observations               = 0;
    ArrayList al                   = new  ArrayList();
    boolean useBillion              = false;
    double billion = 1000000000;
    double million = 1000000;
    try {
      rs = getStatResultSet(false);
      // When getStatResultSet returns null, the loop is skipped and the result holds a 0x0 array
      // with the usual labels.
      if(rs != null){
        rs.beforeFirst();
      }
      int count = 1;
      while (rs != null && rs.next()) {
       
        // Five values are appended per row in a fixed order: date, the three VaR values (percent
        // or absolute), then a 1-based row counter. The unpacking loop below relies on this stride
        // of five.
        al.add(new Double(rs.getDouble(((Integer)_statColumns.get("_DATE_")).intValue())));
        if(percentage){
          al.add(new Double(rs.getDouble(((Integer)_statColumns.get("VARPCT")).intValue())));
          al.add(new Double(rs.getDouble(((Integer)_statColumns.get("VARPCT_L")).intValue())));
          al.add(new Double(rs.getDouble(((Integer)_statColumns.get("VARPCT_U")).intValue())));
        }else{
          
          double val = rs.getDouble(((Integer)_statColumns.get("VAR")).intValue());
          // A single absolute value of at least 1e9 in any of the three columns switches the whole
          // series to billions. For example, one VAR_U of 1.2e9 among values in the millions
          // rescales every row.
          if(val!=0 && val!=Double.NaN && val >= billion){
            useBillion= true;
          }
          al.add(new Double(val));
          val = rs.getDouble(((Integer)_statColumns.get("VAR_L")).intValue());
          if(val!=0 && val!=Double.NaN && val >= billion){
            useBillion= true;
          }
          al.add(new Double(val));
          val = rs.getDouble(((Integer)_statColumns.get("VAR_U")).intValue());
          if(val!=0 && val!=Double.NaN && val >= billion){
            useBillion= true;
          }
          al.add(new Double(val));
        }
        al.add(new Double(count++));
       
        // A row is counted only after all five values are added. A row cut short by an
        // SQLException fails the whole read.
        observations++;
      }
    } catch (SQLException se) {
      throw new RiskException(se);
    } finally {
      if(rs != null) {
        try {
          rs.close();
        } catch (SQLException se){
          //eat it
        }
      }
    }
    
    // now we must further manipulate the data to get it into the format desired by the graph
    double[][] darray = new double[0][0];
    // With no observations the array stays 0x0; otherwise it holds one row of five values per
    // counted row.
    if(observations>0) darray = new double[observations][5];
    
    int alIDX = 0;
    for(int i=0; i<observations; i++){
      for(int j =0; j<5;j++){
        double d = ((Double)al.get(alIDX)).doubleValue();
        // For absolute data, every VaR column is divided by the chosen unit. Zero is
        // left unchanged.
        if(!percentage && j>0 && j<4 && d!=0 &&d!=Double.NaN){
          // With useBillion set, 2.5e9 becomes 2.5; otherwise 3.4e8 becomes 340. The date in
          // column 0 and the counter in column 4 are never scaled.
          if(useBillion){
            d=d/billion;
          }else{
            d=d/million;
          }
        }
        darray[i][j]=d;
        alIDX++;
      }
    }

    retval.put(DATA, darray);
    // Percent data gets one fixed title. For absolute data, the title below is chosen by the same
    // unit flag that decided the scaling, so the title matches the scaled values.
    if(percentage){
      retval.put(TITLE, RBnoisim.getString(RBKEYnoisim+"distPCTTitle.txt"));
      retval.put(XNAME, RBnoisim.getString(RBKEYnoisim+"distXAxis.txt"));
      retval.put(TIMENAME, RBnoisim.getString(RBKEYnoisim+"timename.txt"));
      retval.put(VAR, RBnoisim.getString(RBKEYnoisim+"var.txt"));
      retval.put(VAR_L, RBnoisim.getString(RBKEYnoisim+"varl.txt"));
      retval.put(VAR_U, RBnoisim.getString(RBKEYnoisim+"varu.txt"));
    }else{
      if(useBillion){
        retval.put(TITLE, RBnoisim.getString(RBKEYnoisim+"distTitleB.txt"));
      }else{
        retval.put(TITLE, RBnoisim.getString(RBKEYnoisim+"distTitleM.txt"));
      }
      retval.put(XNAME, RBnoisim.getString(RBKEYnoisim+"distXAxis.txt"));
      retval.put(TIMENAME, RBnoisim.getString(RBKEYnoisim+"timename.txt"));
      retval.put(VAR, RBnoisim.getString(RBKEYnoisim+"var.txt"));
      retval.put(VAR_L, RBnoisim.getString(RBKEYnoisim+"varl.txt"));
      retval.put(VAR_U, RBnoisim.getString(RBKEYnoisim+"varu.txt"));
    }
    return retval;
  }
  
  
  /**
   * Returns the absolute raw data for the current where clause and queries only the first time
   * that clause is seen. The map holds DATA as a double[][] plus the TITLE, XNAME, TIMENAME, VAR,
   * VAR_L and VAR_U labels.
   */
  protected Map getAbsoluteRiskRawData() throws RiskException{
    if(!_distCachedData.containsKey(getWhereClause()))
      _distCachedData.put(getWhereClause(), pullDistDataFromDB(false));
    return (Map)_distCachedData.get(getWhereClause());
  }
  

  
  /**
   * Percent counterpart of getAbsoluteRiskRawData. It uses its own cache, so the two views query
   * independently for the same where clause.
   */
  protected Map getPercentRiskRawData() throws RiskException{
    if(!_distPCTCachedData.containsKey(getWhereClause()))
      _distPCTCachedData.put(getWhereClause(), pullDistDataFromDB(true));
    return (Map)_distPCTCachedData.get(getWhereClause());
  }
}
