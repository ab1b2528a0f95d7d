package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.VarValuesResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.ProbabilityData;
import com.ralnoro.analytics.risk.c_shared.models.ProbabilityDataImpl;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasures;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasuresImpl;
import com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution;
import com.ralnoro.analytics.risk.c_shared.util.NameDoublePair;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.StatRiskGraphReport;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.util.RiskGraphTableModelImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * <p><code>ISimulationDistribution</code> is the implementation of the
 * <code>SimulationDistribution</code> model. As a subclass of
 * <code>StatRiskGraphReport</code>, much of the description is in the
 * superclass. The focus of this class is scaling the data for output so the
 * scale will be meaningful to the user. 
 * 
 */
public class ISimulationDistribution extends StatRiskGraphReport implements SimulationDistribution {

   private final static ResourceBundle RBsimdist =  ResourceManager.getResourceBundle(ISimulationDistribution.class);
   private final static String RBKEYsimdist = ResourceManager.getResourcePrefix(ISimulationDistribution.class);
   
   private RelativeInformationMeasuresImpl _informationMeasures;

   /**
    * Creates a new instance of 
    * <code>ISimulationDistribution</code>. This method
    * simply delegates to the constructor.
    * @param resultsName not used
    * @throws com.ralnoro.analytics.risk.c_shared.util.RiskException
    *    If there are problems creating the report, a
    *    <code>RiskException</code> is thrown.
    */
   public static ISimulationDistribution newInstance(ISession session, String resultsName, String library) throws RiskException {
      
      // resultsName is ignored.
      return new ISimulationDistribution(session, library);
   }
   
   private static int THOUSANDS = 1000;
   private static int MILLIONS = 1000 * THOUSANDS;
   /**
    * BILLIONS is 1,000,000,000, which still fits in an int. Another factor of 1000 would overflow.
    */
   private static int BILLIONS = 1000 * MILLIONS;

   private ProbabilityDataImpl _probabilityDensity, _cumulativeDistribution;
   private ProbabilityDataImpl _probabilityDensityPercent, _cumulativeDistributionPercent;

   private String _densCols[] = null;
   private Map _densColsIDX = null;
   private String _imCols[] = null;
   private Map _imColsIDX = null;
   
   private Map _imCachedData = new CaseInsensitiveMap();
   
   /**
    * Clears the superclass data, then resets the absolute and percent
    * distributions and the information measures to empty data.
    */
   public void clear() {
      
      // The superclass is cleared before the four distributions and the measures are emptied.
      super.clear();

      if (_probabilityDensity != null)
         _probabilityDensity.reset("","","",new ArrayList());
      if (_cumulativeDistribution != null)
         _cumulativeDistribution.reset("","","",new ArrayList());

      if (_probabilityDensityPercent != null)
         _probabilityDensityPercent.reset("","","",new ArrayList());
      if (_cumulativeDistributionPercent != null)
         _cumulativeDistributionPercent.reset("","","",new ArrayList());
      
      if (_informationMeasures != null)
         _informationMeasures.reset("","","",new ArrayList<NameDoublePair>());
   }

   /**
    * Returns the probability density of the absolute values. The
    * distributions are loaded on first use.
    * 
    * @return
    *    The probability density data.
    */
   public ProbabilityData  getProbabilityDensity() {

      // Whichever getter finds its field null loads all four distributions at once.
      if (_probabilityDensity == null) {
         
         initializeDistributions(false);
      }
      return _probabilityDensity;
   }

   /**
    * Returns the cumulative distribution of the absolute values. The
    * distributions are loaded on first use.
    * 
    * @return
    *    The cumulative distribution data.
    */
   public ProbabilityData getCumulativeDistribution() {

      if (_cumulativeDistribution == null) {
         
         initializeDistributions(false);
      }
      return _cumulativeDistribution;
   }

   /**
    * Returns the probability density of the percent values. The
    * distributions are loaded on first use.
    * 
    * @return
    *    The probability density data.
    */
   public ProbabilityData getProbabilityDensityPercent() {

      if (_probabilityDensityPercent == null) {
         
         initializeDistributions(false);
      }
      return _probabilityDensityPercent;
   }

   /**
    * Returns the cumulative distribution of the percent values. The
    * distributions are loaded on first use.
    * 
    * @return
    *    The cumulative distribution data.
    */
   public ProbabilityData getCumulativeDistributionPercent() {

      if (_cumulativeDistributionPercent == null) {
         
         initializeDistributions(false);
      }
      return _cumulativeDistributionPercent;
   }

   /**
    * Creates a new instance of 
    * <code>ISimulationDistribution</code>. This
    * constructor delegates to its superclass constructor.
    * @param session 
    * @throws com.ralnoro.analytics.risk.c_shared.util.RiskException
    *    If there are problems creating the report, a
    *    <code>RiskException</code> is thrown.
    */
   protected ISimulationDistribution (ISession session, String library) throws RiskException {
      
      super(session, library, true);
   }

   protected void initializeDistributions(boolean forUpdate) {
      
      ResultSet rs = null;
      ArrayList pdfAL = new ArrayList();
      ArrayList cdfAL = new ArrayList();
      ArrayList pctAL = new ArrayList();
      ArrayList valAL = new ArrayList();
      String part = null;
      int scale = 0; // 0 until a value has been seen

      try {
         rs = getDensityResultSet();
         if (rs != null)
         rs.beforeFirst();
         Double rsDate = null;
                  
         // only rows of the first date are read
         while (rs != null && rs.next()) {
            
            // The part is taken from the first row only. A null part becomes an empty string.
            if (part == null) {
               part = rs.getString(((Integer) _densColsIDX.get("SIMULATIONPART")).intValue());
               if (rs.wasNull()) part = "";
            }
            
            double db;
            
            db = rs.getDouble(((Integer) _densColsIDX.get("_DATE_")).intValue()); 
            // Reading stops at the first null date or at the first change of date. Rows are
            // therefore expected to be grouped by date, and any later group is ignored.
            if (rs.wasNull()) break;
            if (rsDate == null)
               rsDate = new Double(db);
            else if (rsDate.doubleValue() != db)
               break;
            
            db = rs.getDouble(((Integer) _densColsIDX.get("PDF")).intValue());
            // A null column becomes NaN rather than being skipped. That way every list gets
            // exactly one entry per row, and index i refers to the same row in all four lists.
            if (rs.wasNull()) {
               db = Double.NaN;
            }
            pdfAL.add(new Double(db));
            
            db = rs.getDouble(((Integer) _densColsIDX.get("CDF")).intValue());
            if (rs.wasNull()) {
               db = Double.NaN;
            }
            cdfAL.add(new Double(db));
            
            db = rs.getDouble(((Integer) _densColsIDX.get("PLPCT")).intValue());
            if (rs.wasNull()) {
               db = Double.NaN;
            }
            pctAL.add(new Double(db));

            db = rs.getDouble(((Integer) _densColsIDX.get("PROFIT")).intValue());
            if (rs.wasNull()) {
               db = Double.NaN;
            }
            scale = checkScale(db,scale);
            valAL.add(new Double(db));
         }
      }
      catch (SQLException se) {
         UnhandledExceptionPrompt.handleUnhandledException(null, se);
      }
      finally {
         
         if (rs != null) 
            try {rs.close();} catch (SQLException se) { }
      }

      // now apply scaling
      int numObs = valAL.size();
      // Each row becomes an [x, y] pair. Absolute x is the scaled PROFIT and percent x is PLPCT.
      // The y value is PDF or CDF.
      double[][] pdfSource = new double[numObs][2];
      double[][] pdfPercentSource = new double[numObs][2];
      double[][] cdfSource = new double[numObs][2];
      double[][] cdfPercentSource = new double[numObs][2];
      for ( int i = 0; i < numObs; i ++ ) {
         
         double scaledValue = ( (Double) valAL.get(i)).doubleValue();
         // Every absolute value is divided by the same scale. For example, with a largest
         // magnitude of 2,500,000 the scale is MILLIONS, so 2,500,000 is drawn as 2.5 and 750,000
         // as 0.75. NaN entries are left as they are.
         if (!Double.isNaN(scaledValue)) scaledValue /= scale;
         pdfSource[i][0] = scaledValue; 
         // The absolute and percent density pairs share the same PDF value. Only their x values
         // differ.
         pdfSource[i][1] = ((Double) pdfAL.get(i)).doubleValue();
         
         pdfPercentSource[i][0] = ((Double)pctAL.get(i)).doubleValue();
         pdfPercentSource[i][1] = ((Double)pdfAL.get(i)).doubleValue();
         
         cdfSource[i][0] = scaledValue; 
         cdfSource[i][1] = ((Double)cdfAL.get(i)).doubleValue();

         cdfPercentSource[i][0] = ((Double)pctAL.get(i)).doubleValue();
         cdfPercentSource[i][1] = ((Double)cdfAL.get(i)).doubleValue();
      }

      // set statistics
      double absoluteExpected = 0;
      double absoluteLower = 0;
      double absoluteUpper = 0;
      double percentExpected = 0;
      double percentLower = 0;
      double percentUpper = 0;
      
      try {
         
         rs = getStatResultSet(false);
         if (rs != null) {
            
	         try {
	         	
					String[] stats = (String[]) _statColumns.keySet().toArray(new String[0]);
					try {
						// The statistics rows are wrapped in a proxy for this part and these
						// statistic columns. If wrapping fails, the unwrapped result set is used
						// instead. A NullPointerException is reported through the prompt rather
						// than thrown.
						rs = VarValuesResultSetProxy.newInstance(rs, part, stats, getSession().getCurrentEnvironment().getVariables());
					}
					catch (NullPointerException e) {
						UnhandledExceptionPrompt.handleUnhandledException(null, e);
					}
	         }
	         catch (RiskException e) { }
            rs.beforeFirst();
         }
         // Only the first statistics row is used. If there is no row, every statistic stays 0. A
         // null column gives NaN.
         if (rs != null && rs.next()) {
            
            double db;
            
            db = rs.getDouble("VAR");
            if (rs.wasNull()) db = Double.NaN;
            // The absolute statistics use the scale of the density rows, so the expected, lower
            // and upper markers line up with the scaled curve. The percent statistics below stay
            // unscaled, like PLPCT.
            if (!Double.isNaN(db) && scale != 0) db /= scale;
            absoluteExpected = db;
            
            db = rs.getDouble("VAR_L");
            if (rs.wasNull()) db = Double.NaN;
            if (!Double.isNaN(db) && scale != 0) db /= scale;
            absoluteLower = db;
            
            db = rs.getDouble("VAR_U");
            if (rs.wasNull()) db = Double.NaN;
            if (!Double.isNaN(db) && scale != 0) db /= scale;
            absoluteUpper = db;
            
            db = rs.getDouble("VARPCT");
            if (rs.wasNull()) db = Double.NaN;
            percentExpected = db;
            
            db = rs.getDouble("VARPCT_L");
            if (rs.wasNull()) db = Double.NaN;
            percentLower = db;
            
            db = rs.getDouble("VARPCT_U");
            if (rs.wasNull()) db = Double.NaN;
            percentUpper = db;
         }
      }
      catch (SQLException se) {
         UnhandledExceptionPrompt.handleUnhandledException(null, se);
      }
      finally {

         if (rs != null)
            try {rs.close();} catch (SQLException se) { }
      }
      
      String pdfName = RBsimdist.getString( RBKEYsimdist + "pdf.txt");
      String cdfName = RBsimdist.getString( RBKEYsimdist + "cdf.txt");

      Object[] args = new Object[1];
      // The part is still null when no density row was read.
      part = part == null ? "" : part;
      args[0] = part; 
      
      String absoluteXName = MessageFormat.format(RBsimdist.getString( RBKEYsimdist + "absolute"), args);
      String percentXName = MessageFormat.format(RBsimdist.getString( RBKEYsimdist + "percent"), args);
      if ( scale == MILLIONS ) 
         absoluteXName = MessageFormat.format(RBsimdist.getString( RBKEYsimdist + "absoluteMillions"), args);
      else if (scale == BILLIONS )
         absoluteXName = MessageFormat.format(RBsimdist.getString( RBKEYsimdist + "absoluteBillions"), args);
      else if (scale == THOUSANDS )
         absoluteXName = MessageFormat.format(RBsimdist.getString( RBKEYsimdist + "absoluteThousands"), args);
      else if (scale == 0)
         absoluteXName = "";
                  
      String pdfYName = RBsimdist.getString( RBKEYsimdist + "probability");
      String cdfYName = RBsimdist.getString( RBKEYsimdist + "cumulative");
      
      if (forUpdate) {
         // On update the existing objects are reset in place, so holders of the returned
         // ProbabilityData see the new values. This path requires that the four objects have
         // already been created.
         _probabilityDensity.reset(pdfName, absoluteXName, pdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(pdfSource));
         _probabilityDensityPercent.reset(pdfName, percentXName, pdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(pdfPercentSource));
         _cumulativeDistribution.reset(cdfName, absoluteXName, cdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(cdfSource));
         _cumulativeDistributionPercent.reset(cdfName, percentXName, cdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(cdfPercentSource));
      }
      else {
         // On first load, all four objects are created together from a single read.
         _probabilityDensity = new ProbabilityDataImpl(pdfName, absoluteXName, pdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(pdfSource));
         _probabilityDensityPercent = new ProbabilityDataImpl(pdfName, percentXName, pdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(pdfPercentSource));
         _cumulativeDistribution = new ProbabilityDataImpl(cdfName, absoluteXName, cdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(cdfSource));
         _cumulativeDistributionPercent = new ProbabilityDataImpl(cdfName, percentXName, cdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(cdfPercentSource));
      }
   }
   
   /**
    * This method will return the scaling factor to apply to all data for
    * output (ie. graphical and tabular). The scale only grows: a value
    * raises it to the largest of thousands, millions or billions that the
    * value reaches, and an uninitialized scale of zero becomes one.
    * @param db The number to scale
    * @param scale The current scale, will only change higher
    * @return The appropriate scale for the data
    */
   private int checkScale(double db,int scale) {

      // A NaN value leaves the scale unchanged. If every value is NaN, the scale stays 0.
      if (Double.isNaN(db)) return scale;
      db = Math.abs(db);
      
      // The scale only ever rises, so the final scale matches the largest magnitude in the whole
      // column. For example, reading 500 and then 2,500,000 moves the scale from 0 to 1 and then
      // to MILLIONS. A later 4,000 leaves it at MILLIONS.
      if ( scale < BILLIONS && db >= BILLIONS )
         scale = BILLIONS;
      else if ( scale < MILLIONS && db >= MILLIONS ) 
         scale = MILLIONS;
      else if ( scale < THOUSANDS && db >= THOUSANDS )
         scale = THOUSANDS;
      else
         scale = scale == 0 ? 1 : scale;
      
      return scale;
   }
   
   /**
    * Reloads the data of the existing distributions from the current
    * results.
    */
   protected void updateDistributions() {
      
      initializeDistributions(true);
  }
   
   /**
    * Resets the statistics table model with the current statistics data.
    * @throws  RiskException
    *    If the statistics data cannot be retrieved.
    */
   protected void updateStatistics() throws RiskException {
       ((RiskGraphTableModelImpl)getStatistics()).reset(getStatisticsData());
   }

   public RelativeInformationMeasures getInformationMeasures() {

      if (_informationMeasures == null) {
         
         try {
            
            Map imRawData = getInfoMeasureRawData();
            _informationMeasures = new RelativeInformationMeasuresImpl(
                  (String) imRawData.get(TITLE),
                  (String) imRawData.get(XVAR),
                  (String) imRawData.get(YVAR),
                  (List) imRawData.get(DATA)
                 );
         }
         catch (RiskException re) {
       
            // A failed read leaves placeholder titles and an empty list. This object is kept until
            // updateInformationMeasures resets it.
            _informationMeasures = new RelativeInformationMeasuresImpl("-","-","-",new ArrayList<NameDoublePair>());
         }
      }
      return _informationMeasures;
   }

   /**
    * getInformationMeasures creates the object if it is missing before it is reset. The cache in
    * getInfoMeasureRawData keeps this from reading the data twice.
    */
   protected void updateInformationMeasures() throws RiskException {
      
      Map imRawData = getInfoMeasureRawData();

      ((RelativeInformationMeasuresImpl) getInformationMeasures()).reset(
            (String) imRawData.get(TITLE),
            (String) imRawData.get(XVAR),
            (String) imRawData.get(YVAR),
            (List) imRawData.get(DATA)
           );
   }

   protected void updateData() throws RiskException {

      // The superclass data is refreshed first. Then the information measures and the
      // distributions are reloaded, and only after that is the data panel refreshed.
      super.updateData();

      updateInformationMeasures(); // handles updating information measures
      
      updateDistributions();       // handles updating distributions
      
      getRiskReport().getSimulationDataPanel().update();         // handles updating data panel 
   }

   private Map getInfoMeasureRawData() throws RiskException {
      
      // Information measures are cached per where clause, matched without regard to case. Entries
      // are never removed, so a repeated where clause reuses the first read.
      if (! _imCachedData.containsKey(getWhereClause()) ) {
         
         _imCachedData.put(getWhereClause(), pullIMDataFromDB() );
      }
      return (Map) _imCachedData.get(getWhereClause());
   }
   
   private Map pullIMDataFromDB() throws RiskException {
      
      HashMap retval = new HashMap();

      ResultSet rs = null;
      Double ri;
      // The LinkedHashMap keeps the names in the order they are first seen. Each TreeMap sorts
      // that name's dates in ascending order. A repeated name and date pair keeps the RI of the
      // later row.
      LinkedHashMap namedDoubles = new LinkedHashMap<String,TreeMap>();

      try {
         rs = getIMResultSet();
         rs.beforeFirst();

         String varName = null;
         while (rs.next()) {
            
            varName = rs.getString(((Integer) _imColsIDX.get("NAME")).intValue());
            if (!namedDoubles.containsKey(varName)) {
               
               namedDoubles.put(varName, new TreeMap<Double,Double>());
            }
            ri = new Double( rs.getDouble(((Integer) _imColsIDX.get("RI")).intValue() ) );
            TreeMap dataArray = (TreeMap)namedDoubles.get(varName);
            dataArray.put(new Double(rs.getDouble(((Integer) _imColsIDX.get("_DATE_")).intValue())), ri);
         }
      
      } catch (SQLException se) {

         throw new RiskException(se);
      }
      finally {

         if (rs != null) { try { rs.close(); } catch (SQLException se) { } }
      }
      
      Iterator itr = namedDoubles.keySet().iterator();
      ArrayList d2ds = new ArrayList();
      
      while (itr.hasNext()) {
         
         String name = (String) itr.next();
         double rfim = Double.NaN;
         Iterator itr2;
         Double date;
         TreeMap tm = (TreeMap) namedDoubles.get(name);
         
         // take the value of the earliest date
         itr2 = tm.keySet().iterator();
         // Every name has at least one date, because its map is created when its first row is
         // read. The first key of the TreeMap is the earliest date.
         if (itr2.hasNext()) {
            
            date = (Double) itr2.next();
            
            rfim = ((Double) tm.get(date)).doubleValue();
         }
         d2ds.add(new NameDoublePair(name, rfim));
      }
      retval.put(DATA, d2ds);

      retval.put(TITLE, RBsimdist.getString(RBKEYsimdist + "imTitle"));
      retval.put(XVAR, RBsimdist.getString(RBKEYsimdist + "imXName"));
      retval.put(YVAR, RBsimdist.getString(RBKEYsimdist + "imYName"));
      
      return retval;
   }

   /**
    * Returns the name of the dataset on the back-end from which to pull the information measures.
    */
   protected String getIMDatasetName() {
      return "SIMRFIM";
   }
   
   /**
    * Returns the name of the dataset on the back-end from which to pull the probability density and
    * cumulative distribution values.
    */
	protected String getDensDatasetName() {
      return "SIMDENS";
	}

   /**
    * Gets the information measures ResultSet directly from the current environment.
    * 
    * If the environment fails, the cause is rethrown as a <code>SQLException</code>.
    */
   private ResultSet getIMResultSet() throws SQLException {
      
      ResultSet retval = null;

      if (_imCols == null) {

         _imCols = new String[3];
         _imCols[0]="NAME";
         _imCols[1]="_DATE_";
         _imCols[2]="RI";
      }
      try {
         retval = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary() + "." + getIMDatasetName(), _imCols, getWhereClause() );

         // Column indexes are resolved from the first result set only and reused afterwards. Later
         // result sets must return the columns in the same order.
         if (_imColsIDX == null){
            
            // this assumes the columns are exactly what you asked for...
            _imColsIDX = new CaseInsensitiveMap();
            _imColsIDX.put(_imCols[0], null);
            _imColsIDX.put(_imCols[1], null);
            _imColsIDX.put(_imCols[2], null);
            // The null placeholders must hold Integer indexes after this call, because the readers
            // cast them to Integer.
            syncColumnIndexes(retval.getMetaData(), _imColsIDX);
         }
         
         return retval;      
      }
      catch (RiskException e) {
         
         SQLException se;
         // An SQLException cause is unwrapped so that pullIMDataFromDB rethrows it as a
         // RiskException. Any other failure keeps only its message.
         if (e.getCause() instanceof SQLException){
            
            se = (SQLException)e.getCause();
         }
         else {
         	se = new SQLException(e.getMessage());
         }
         throw se;
      }
   }

   
   /**
    * Gets the density ResultSet directly from the current environment.
    * 
    * If the environment fails, it returns NULL without throwing an error.
    */
   private ResultSet getDensityResultSet() throws SQLException {
      
      ResultSet retval = null;
      
      if (_densCols == null) {
         
         _densCols = new String[6];
         _densCols[0] = "SIMULATIONPART";
         _densCols[1] = "_DATE_";
         _densCols[2] = "PROFIT";
         _densCols[3] = "PLPCT";
         _densCols[4] = "PDF";
         _densCols[5] = "CDF";
      }
      try {
         retval = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary() + "." + getDensDatasetName(), _densCols, getWhereClause() );

         // If the environment call fails, this block is skipped and the indexes stay unresolved
         // until a later call succeeds.
         if (_densColsIDX == null){
            
            // this assumes the columns are exactly what you asked for...
            _densColsIDX = new CaseInsensitiveMap();
            _densColsIDX.put(_densCols[0], null);
            _densColsIDX.put(_densCols[1], null);
            _densColsIDX.put(_densCols[2], null);
            _densColsIDX.put(_densCols[3], null);
            _densColsIDX.put(_densCols[4], null);
            _densColsIDX.put(_densCols[5], null);
            syncColumnIndexes(retval.getMetaData(), _densColsIDX);
         }
      }
      catch (RiskException e) { /* drop it and fall out of method */ }
      // A null return is treated by initializeDistributions as having no rows, which yields empty
      // distributions.
      return retval;
   }
}
