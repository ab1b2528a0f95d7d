package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.text.SASDateTimeFormat;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Histogram Helper.
 */
public class HistoHelper {

	private SID _sid;
	private MAInformationMap _maInfoMap;
	private DataPatternVar _dpVar;
	private DataPatternVar _dpVarUniv;
	private List _filterList;
	private SubjectDO _subject;
	private String _rule;
	private int _nBins;
	/**
	 * NaN in either start or inc asks calculateHistogramBins to derive both from the univariate
	 * stats.
	 */
	private double _start;
	private double _inc;
	private String _dateType;
	private String _datetime;
	private double _min;
	private double _max;
	private double _mean;
	private Log _log;

	private DataItem _targetItem;

	public HistoHelper( SID sid,
	        MAInformationMap imap,
	        DataPatternVar dpVar,
	        DataItem dpItem,
	        DataPatternVar dpVarUniv,
	        List filterList,
	        SubjectDO subject,
	        String rule,
	        int nBins,
	        double start,
	        double inc,
	        String dateType,
			String datetime  ) throws ApplicationException
	{
		_log = null;
		_targetItem = null;
		
		_sid = sid;
		_maInfoMap = imap;
		_dpVar = dpVar;
		_dpVarUniv = dpVarUniv;
		_filterList = filterList;
		_subject = subject;
		_rule = rule;
		_nBins = nBins;
		_start = start;
		_inc = inc;
		_dateType = dateType;
		_datetime = datetime;
		_targetItem = dpItem;
		
		// This runs in the constructor, so creating a helper may query the stats table. It can
		// replace start and inc, and for year, month and day also the bin count.
		this.calculateBins( nBins );
	}
	
		
	/**
	 * Create the SQL needed for creating the histograms.
	 * 
	 * @return String - The SQL 
	 */
	public String getSql() throws ApplicationException
	{
		String sql = "";	
		
		MAIQService iq = new MAIQService( _sid, _subject.getId() );
		
		InformationMap informationMap = _maInfoMap.getInformationMap();
		
		DataSelection ds = null;
		DataSelection dsOrg = null;

		// ----------------------------------
		// Create he SQL
		// ---------------------------------- 
		try
		{
	        //
	        // Create the Set of plugin dimension Ids.
	        //
	        Set columnMap = new HashSet();
	        columnMap.add( _dpVar.getId() );
	            
	        //
	        // Default Model ID.
	        //
	        String modelID = "MAmodel_HistoCounts";
	
	        //
	        // ********************
	        //
	        // Create the List of values, which indicate the groups when counting records, 
	        // or the lower bounds if grouping report by ranges.
	        //
	        // ********************
	        //
	        List selectedValues = new ArrayList();
	            
	        //
	        // Add a leading empty line item.
	        //
	        selectedValues.add( new IntervalLineItemDO() );
	
	        //
	        // Create the range/intervals in ascending order.
	        //
	        double midpoint = _start + ( _inc / 2 );
	        // Each bin is centred on start + k*inc, so bin edges fall at midpoints. Every interval
	        // has an unbounded inclusive lower bound and an exclusive upper bound, and the last
	        // interval has no upper bound. Example: start 0, inc 10 and 4 bins give upper bounds
	        // 5, 15, 25 and unbounded. With one bin, the only upper bound is start + inc/2.
	        for( int i = 0; i < _nBins; i++ )
	        {
	            Object lowerBound = FlowConst.INFINITE_BOUND;
	            boolean lowerInclusive = true;
	            Object upperBound = FlowConst.INFINITE_BOUND;
	            boolean upperInclusive = false;
	
	            if( i == 0 )  //first bin
	            {
	                upperBound = new Double( midpoint );
	            }
	            else if( i == _nBins - 1 )  //last bin
	            {
	                //change nothing
	            }
	            else
	            {
	                //increase calculate midpoint and assign it
	                midpoint = midpoint + _inc;
	                upperBound = new Double( midpoint );
	            }
	
	            IntervalLineItemDO itemDO = createLineItem( lowerBound, lowerInclusive, upperBound, upperInclusive );
	            selectedValues.add( itemDO );
	        }
	
	        //
	        // ********************
	        //
	        // Custom mapping of the 'Customer Id' data items. Get the first Id.
	        //
	        // ********************
	        //
	
	        List outVarsList = _maInfoMap.getOutputVariableList(_subject.getId() );
	        // A null or one-element output list means a single key.
	        boolean isSingleKey = (outVarsList == null ||outVarsList.size() <= 1);
	        DataItem idDataItem = null;
	        String dataItemID = null;
	        String dataItemID_CustomerID = "";
	        
	        //
	        // ********************
	        //
	        // Create a new data selection off the master degenerate data selection.
	        //
	        // ********************
	        //
	        ds = DataSelectionFactory.newDataSelection( informationMap );
	        ds.setID( modelID );
	        
	        Iterator iter = ( outVarsList == null ) ? new ArrayList().iterator() : outVarsList.iterator();
	        // The first output variable is used as the customer id. If there is none, idDataItem
	        // stays null and the id string stays empty.
	        if( iter.hasNext() )
	        {
	        	DataPatternVar dpvar = (DataPatternVar)iter.next();
	            dataItemID_CustomerID = dpvar.getId();        
	            idDataItem = IQueryUtil.getDataItemByName( informationMap, dataItemID_CustomerID, true );
	        }
	        
	       
	        //       
	        // ********************
	        //
	        // Custom mapping of the 'plugin' data items.
	        //
	        // ********************
	        //
	        DataItem groupingDataItem = null;
	        Set columnList = columnMap;
	        
	        if( null == _targetItem )
	        {
	            // Get all the ids corresponding to the columns in the requesting plan.
			    List dataItemList = informationMap.getObjects( false, DataItem.class );
			    // If no id matches, the loop ends on the last data item in the map, and that item
			    // is used. An empty map leaves groupingDataItem null.
			    for( Iterator iter1 = dataItemList.iterator(); iter1.hasNext(); )
			    {
			        DataItem dataItem = ( DataItem )iter1.next();
			        String id = dataItem.getID();
			
			        //
			        // The last one visited is the grouping dataitem.
			        //
			        groupingDataItem = dataItem;
			        dataItemID = dataItem.getID();
			
			        if( columnList.contains( id ) )
			        {
			            break;
			        }
			    }
	        }
	        else
	        {
	        	groupingDataItem = _targetItem;
	        	dataItemID = _targetItem.getID();
	        }

		    
		    // A null filter list leaves the selection unfiltered.
		    if( null != _filterList )
		    {
		    	ds.setFilters( _filterList );
		    }
		    
	        // ********************
	        //
	        // Build the overlap expression.
	        //
	        // ********************
	        //
	        if( ( selectedValues != null ) && ( selectedValues.size() > 0 ) )
	        {
	            // selectedValues always holds at least the leading item, so this block always
	            // runs.
	            String groupStr = "";

                // if this data item is already an aggregate data item, group by its own ID
                if( groupingDataItem != null && groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE )
    	        {
                	groupStr = iq.getGroupExpression( selectedValues, _dateType, _dpVar, groupingDataItem.getID() );
    	        }
                else
                {
                	groupStr = iq.getGroupExpression( selectedValues, _dateType, _dpVar, dataItemID );
                }
                
                // Extraction as a table is skipped only when the variable lives in the subject
                // table itself and has no filter variable.
                boolean doNotExtractAsTable = !(isSameSubjectTable(_sid, _subject.getId(), _dpVar));
	            ds = iq.groupCountDataItems( informationMap,
	                                       ds, 
	                                       groupStr, 
	                                       groupingDataItem, 
	                                       idDataItem, 
	                                       dataItemID_CustomerID, 
	                                       outVarsList, 
	                                       isSingleKey,
	                                       doNotExtractAsTable);
	        }    
	        
	        // The pre-holding selection is kept so both selections can be removed in finally, and
	        // so the SPDS path can rebuild SQL from it.
	        dsOrg = ds;
	        ds = IQueryUtil.createHoldingTable( ds, informationMap, "WORK.VIEW1", ds.getID(), false );   
        
	        //get sql only
		    QueryConnector qc = MAIQService.getQueryConnector();
	        sql = qc.getPhysicalQuery( ds );        
	        
	        String engine = _maInfoMap.getEngineForSubject(_sid, _subject.getId());
	    	// For SASSPDS subjects the physical query is reworked from the original selection.
	    	if (engine.equalsIgnoreCase("SASSPDS")) 	        
	    		sql = IQueryUtil.formSqlOnly(informationMap, dsOrg, sql);	     	
		} 
		catch(Exception e)
		{
			getLog().error(e.getMessage());
			throw new ApplicationException(e);
		}
		finally 
		{
			// Both selections are removed on success and on failure. dsOrg is removed only if
			// createHoldingTable returned a different object.
			if (ds != null)
			    IQueryUtil.removeDS( informationMap, ds );
			
			if( (null != dsOrg) && (dsOrg != ds))
			    IQueryUtil.removeDS( informationMap, dsOrg );
		}
				
		return sql;
	}
	
	public double getStart() { return _start; }
	
	public double getInc() { return _inc; }

	public int getBins() { return _nBins; }
	
	public String getRule() { return _rule; }
	
	
	/**
	 * Return the maximum of this histogram.
	 * 
	 * @return	The maximum value for the histogram.
	 */
	private double getMax()
	{
		return this._max;
	}
	
	
	/**
	 * Set the maximim value of the histogram.
	 * 
	 * @param max Set the maxiumum value.
	 */
	private void setMax( double max )
	{
		this._max = max;
	}
	
	
	/**
	 * Return the mean in the histogram, or 1 if the mean is zero.
	 * 
	 * @return double Hte mean in the histogram.
	 */
	private double getMean()
	{
		// A zero mean is treated as 1, so min/mean and max/mean never divide by zero and the
		// increment is then scaled by 1.
		if (this._mean == 0) {
			return 1;
		} else {
			return this._mean;
		}
	}
	
	
	/**
	 * Set the mean of the histogram.
	 * 
	 * @param mean	The mean of the histogram to set.
	 */
	private void setMean( double mean )
	{
		this._mean = mean;	    
	}
	
	
	/**
	 * Return the minimum value in the histogram.
	 * 
	 * @return double The minimum value in the histogram.
	 */
	private double getMin()
	{
		return this._min;
	}
	
	/**
	 * Set the minimum value in the histogram.
	 * 
	 * @param min 	The minimum value in the histogram.
	 */
	private void setMin( double min )
	{
		this._min = min;
	}
	
	
	/**
	 * Round the value passed as a parameter based upon the parameter passed
	 * with the base magnitude.  For example, if a value of 1364.7 is round
	 * up with the base magnitude of 2, then the value 1400 is returned.
	 * 
	 * @param value	The value to round up.
	 * @param mag	The base magnitudue of the roundup.
	 * @param roundingMode	The rounding mode - BigDecimal.ROUND_UP, etc...
	 * 
	 * @return	double Hte roundup value.
	 */
	private double round( double value, double mag, int roundingMode  )
	{
		// mag is truncated to an int. Positive values round to tens, hundreds and so on; negative
		// values round to decimals, so 0.123 with -1 and ROUND_CEILING gives 0.2. The BigDecimal
		// is built from the exact binary value of the double.
		int i = ( int )mag;
		return new BigDecimal( value ).movePointLeft( i ).setScale( 0, roundingMode ).movePointRight( i ).doubleValue(); 	
	}
	
	
	/**
	 * Calculate the histogram start and increment for this particular
	 * maTable variable, unless both are already set.
	 * 
	 * @param nBins - The number of bins for the histogram.
	 * 
	 * @throws CodingException, ApplicationException.
	 */
	private void calculateHistogramBins( int nBins ) throws CodingException, ApplicationException
	{
		// Stats are fetched only when start or inc is NaN. If both were supplied, they are kept.
		if( Double.isNaN( _start ) || ( Double.isNaN( _inc ) )  )
		{
		
		    //
		    // Get the univariate stats for the data range.
		    //
		    this.fetchUnivariateStats();
		
		    //
		    // Get the max/min values for the samples.	
		    //
		    double relmin = this.getMin() / this.getMean();
		    double relmax = this.getMax() / this.getMean();
		    // The relative range is capped at 40 means, so a long tail cannot stretch the bins.
		    // Larger values fall into the last, unbounded bin.
		    if(relmax > 40 ){	
		     	relmax = 40;
		    }
		
		    //
		    // Calculate the range for the varaibles.  If the range is zero, then
		    // set the range to one.
		    //
		    double vrange;
		    // A constant variable gets a range of 1, which keeps the logarithm below finite. The
		    // rounding magnitude is ceil(log10(vrange)) - 3, capped at 4: vrange 1000 rounds to
		    // whole units, and vrange 5 gives -2, which is hundredths.
		    if ( this.getMin() == this.getMax() )
		    { 	
		    	vrange = 1; 
		    } 
		    else
		    { 
		    	vrange = this.getMax() - this.getMin();
		    }
		    
		    //
		    // Magnitude used for rounding, at most 4.
		    //
		    double vmag = Math.min( 4, Math.ceil( Math.log( vrange ) / Math.log( 10 ) ) - 3 );
		
		    //
		    // Calculate the relative increament of the average of the function, and test if it is zero.
		    // if so, then set it to 1, otherwise, calculate the var increment.
		    //
		    double relinc = ( relmax - relmin ) / nBins;	
		    // relinc is zero when relmin equals relmax, for example when max equals min. The
		    // increment then becomes one mean.
		    if( relinc == 0 ){ 
		    	relinc = 1; 
		    }
		    // Example: min 0, max 10000, mean 100 and 10 bins. relmax 100 is capped to 40, relinc
		    // is 4 and vinc is 400. vmag is ceil(4)-3 = 1, so vinc is rounded up to tens (400) and
		    // the start floors to 0.
		    double vinc = relinc * this.getMean();
		    
		    //
		    // Round the increment based upon the magnitude, and round up ( ceiling ).
		    //
		    vinc = round( vinc, vmag, BigDecimal.ROUND_CEILING);
		    
		    //
		    // Determine the start of the histogram, and round down ( floor ).
		    //
		    double vstart = relmin * this.getMean();
		    // Flooring keeps the start at or below the computed minimum, while the increment above
		    // is rounded up.
		    vstart = round( vstart, vmag, BigDecimal.ROUND_FLOOR );
		    
		    //
		    // Set the bins.
		    //
		    this._start = vstart;
		    this._inc = vinc;
		}
	}
	
	/**
	 * Method that will perform a query to get the min, max and mean for the
	 * variable.
	 * 
	 * @throws ApplicationException
	 */
	private void fetchUnivariateStats() throws ApplicationException {
		MAIQService iq = new MAIQService(_sid, _subject.getId());
		iq.setupInformationMapUrl( _maInfoMap );
		// Reads MAMeta.UnivariateStats2 when the map creates the second metadata table, else
		// MAMeta.UnivariateStats.
		String univariateStatsTableName = MessageFormat.format( "MAMeta.UnivariateStats{0}", _maInfoMap.isCreateMetadataTable2() ? "2" : "" );
		VarStatData varStatData = iq.getVarStatData( _dpVarUniv, univariateStatsTableName);
		
		// Set the min, max and mean.
		this.getLog().info("\nFetch UnivStats: min = " + varStatData.getMin() + ", max = " + varStatData.getMax() + ", mean = " + varStatData.getMean() );
		// Values pass through checkValue, so for whole datetimes min, max and mean are SAS dates,
		// and for year data they are years.
		this.setMin( this.checkValue( varStatData.getMin() ));
		this.setMax( this.checkValue( varStatData.getMax() ) );
		this.setMean( this.checkValue( varStatData.getMean() ) );		
	}

	/**
	 * Calculate the bins for the strack of the bars in the histogram.  Since the
	 * way the data is spread for the stack of the bars in a histogram depends on
	 * the type of data being (day, month, year, whole) then 
	 * the _start, _nBins, and _inc data attributes depend on the data type.
	 * 
	 * @throws ApplicationException 
	 */
	private void calculateBins( int nBins ) throws ApplicationException
	{
		// Empty or whole types derive start and inc from the stats. Year, month and day fix inc at
		// 1 and set their own bin count, overriding nBins. Any other type leaves the passed
		// values.
		if( ( _dateType == null ) || ( _dateType.length() == 0 ) )
		{
			calculateHistogramBins( nBins );
		}
		else if( _dateType.equalsIgnoreCase("whole") )
		{
			calculateHistogramBins( nBins );
		}
		else if( _dateType.equalsIgnoreCase("year") )
		{				
			fetchUnivariateStats();		
			this._start = this.getMin();
			// One bin per year from min to max inclusive: min 10 and max 14 give 5 bins. At least
			// one bin is kept.
			this._nBins = (int)( this.getMax() - this.getMin() + 1 );
			if( this._nBins <= 0 )
				this._nBins = 1;
			
			this._inc = 1;
		}
		else if( _dateType.equalsIgnoreCase("month") )
		{
			// min = 1, max = 12, bars = 12		
			this._start = 1;
			this._nBins = 12;
			this._inc = 1;
		}
		else if( _dateType.equalsIgnoreCase("day") )
		{
			// min = 1, max = 31, bars = 31		
			this._start = 1;
			this._nBins = 31;
			this._inc = 1;
		}
	}
	
	private Log getLog()
	{
		if( this._log == null )
		{	            
		    LoggingService ls = LoggingService.getInstance();		
			String className = this.getClass().getName();
			
			this._log = ls.getLog(this._sid, className);
		}
		
		return this._log;
	}
	
	
	/**
	 * Method to create a lineitem for creating an interval bin.
	 *
	 * @param lowerBound The lower bound of the interval.
	 * @param lowerInclusive	True - inclusive, False - not.
	 * @param upperBound	The upper bound of the interval.
	 * @param upperInclusive	True - inclusive, False - not.
	 * @return the interval line item
	 */
	private IntervalLineItemDO createLineItem( Object lowerBound, boolean lowerInclusive, Object upperBound, boolean upperInclusive)
	{
	    IntervalLineItemDO intervalLineItem = new IntervalLineItemDO();
	
	    intervalLineItem.setLowerBound( lowerBound );
	    intervalLineItem.setLowerBoundInclusive( lowerInclusive );
	    intervalLineItem.setUpperBound( upperBound );
	    intervalLineItem.setUpperBoundInclusive( upperInclusive );
	
	    return intervalLineItem;
	}
	
	/**
	 * Method to check the min and max values for the variable.  The value set 
	 * could be a date time stamp or some other numeric value.
	 * 
	 * @param dValue The value to check.
	 * @return double The value as a SAS date for whole datetimes, the year for year data, otherwise unchanged.
	 */
	private double checkValue( double dValue )
	{
		Date javaDateWithoutTime = null;
		
		// Whole datetimes are cut to midnight in the default time zone and stored as SAS dates, so
		// min and max count days.
		if ("Datetime".equalsIgnoreCase(_datetime) && "Whole".equalsIgnoreCase(_dateType)){
			javaDateWithoutTime = HistoHelper.doSASDateTimeToJavaDate(dValue, true);
			dValue = HistoHelper.doJavaDateToSASDate(javaDateWithoutTime);
		}
		
		// Year data becomes a calendar year read in the default time zone. Date.getYear counts
		// from 1900.
		if ("Year".equalsIgnoreCase(_dateType)){
			long dateValue;
			if ("Datetime".equalsIgnoreCase(_datetime))
				dateValue = SASDateTimeFormat.SASDateTimeToJavaDate(dValue);
			else
				dateValue = SASDateTimeFormat.SASDateToJavaDate(dValue);
			
			Date date = new Date(dateValue);
			dValue = date.getYear()+1900;
		} 
		return dValue;
	}
	
	
	/**
	 * Return a boolean if the table of the variable associated with the histogram is
	 * the subject table.
	 * 
	 * @param sid	The session ID of the user.
	 * @param subjectId	The subject ID of the histogram.
	 * @param dpVar The variable in the histogram.
	 * 
	 * @return boolean True - the same, False - no.
	 */
	private boolean isSameSubjectTable( SID sid, String subjectId, DataPatternVar dpVar )
	{
		boolean same = false;
		String subjectTableName = _maInfoMap.getSubjectTableName( subjectId );
		// Any null name, or a variable used with a filter, counts as a different table. Names are
		// compared trimmed and case-insensitively.
		if( (subjectTableName != null) && (dpVar != null) && (dpVar.getTableName()!= null) && (dpVar.getVarUsedWithFilter()==null) )
		{	
			String tableName = dpVar.getTableName();	
			same = (tableName.trim()).equalsIgnoreCase(subjectTableName.trim());
		}
		
		return same;
	}
	
	
	
	/**
	 * Transform a SAS datetime value to a Java datetime value. The @truncateTime parameter controls
	 * whether the time portion of the date will be truncated. This flag should be set to true to
	 * return a pure date with no time information (the time will be set to 0). If you want to
	 * preserve time information then set this parameter to false.
	 */
	private static Date doSASDateTimeToJavaDate(double sasDateVal, boolean truncateTime) { 
		long time = SASDateTimeFormat.SASDateTimeToJavaDate(sasDateVal); 
		        
		if (truncateTime) { 
			time = truncateTimeFromDate(time); 
		} 

		Date dt = new Date(time); 
		return dt; 
	}

	private static long truncateTimeFromDate(long time) { 
		// Calendar uses the default time zone, so the midnight set here is local.
		Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(time); 
		cal.set(Calendar.HOUR_OF_DAY, 0); 
		cal.set(Calendar.MINUTE, 0); 
		cal.set(Calendar.SECOND, 0); 
		cal.set(Calendar.MILLISECOND, 0); 
		return cal.getTimeInMillis(); 
	}
	
	/**
	 * Transform the java date to a SAS date value.
	 * @param dt The java date object.
	 * @return double The java date as a SAS date value.
	 */
	private static double doJavaDateToSASDate(Date dt) { 
		double val = SASDateTimeFormat.javaDateToSASDate(dt.getTime()); 
		return val; 
	}
}
