package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriter;
import com.ralnoro.analytics.cmp.sasio.SASioUtils;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.IntervalDS;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.SASCodeManager;
import com.ralnoro.iom.SAS.IWorkspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Interval data set for the interval logic in r/d
 *
 */
public class IIntervalDS implements IntervalDS
{
	/** Singleton instance. */
	private static IIntervalDS _intervalDS;
	
	/**
	 * A single listener is shared by every interval that load creates. When an interval's base
	 * name changes, it moves that interval's entry in the custom interval cache from the old name
	 * to the new one.
	 */
	private static PropertyChangeListener _propertyChangeListener = new PropertyChangeListener() 
	{	public void propertyChange(PropertyChangeEvent e) 
		{	String propertyName = e.getPropertyName();
			
			if ("baseName".equalsIgnoreCase(propertyName))
			{	String oldValue = (String)e.getOldValue();
				
				// The old name is dropped first and the same object is then re-registered, so the
				// cache entry follows the rename.
				Interval.removeCustomInterval(oldValue);
				Interval.addCustomInterval((Interval)e.getSource());
			}
		}
	};	
	

	
	/** Obtain an instance of the interval data set
	 *
	 **/
	
	public static final synchronized IntervalDS getInstance(IWorkspace ws)
	{
			// Only the workspace passed on the first call is ever used; later calls return the
			// existing instance and ignore their argument.
			if( _intervalDS != null )  // If we already have an instance return that.
				return _intervalDS;
			
			_intervalDS = new IIntervalDS(ws);
			// The first load also runs init, which submits the stored intervalds code and saves
			// the result before the instance is returned.
			_intervalDS.load();
			
			return _intervalDS;
	}
	
	/** Get the interval objects that are defined.
	 * @return an array of interval objects.
	 */
	
	public Interval[] getIntervals()
	{
		// Each call submits the load code and queries the workspace again; nothing is cached here.
		Interval[] intervals = load(_ws);
		
		return intervals;
	}
	
	/**
	 * Obtain an array of string display names.
	 * @return An array of Strings suitable for displaying in a list.
	 */
	
	public String[] getIntervalDisplayNames()
	{
		Interval[] intervals = getIntervals();
		
		if( intervals == null )  // If there are no intervals return null.
			return null;
		
		String[] names = new String[intervals.length];
		
		for( int i = 0; i < names.length; i++)
		{
			names[i] = intervals[i].getDisplayName();
		}
		
		return names;
		

	}
	
	/** Holds the workspace. */
	private IWorkspace _ws;
	
	/**
	 * Create an instance of the intervalds.
	 * @param ws the workspace that we should use when submitting SAS code.
	 */
	
	protected IIntervalDS(IWorkspace ws)
	{
		_ws = ws;
	}
	
	/**
	 * Set before init runs, so init happens once per instance even if load is called again.
	 */
	private boolean _inited;
	
	/**
	 * This initializes the list of intervals by:
	 * <ol>
	 * <li>Loading the intervals already defined in the workspace.
	 * <li>Running the intervalds code stored in the metadata properties and loading the result.
	 * <li>Registering all loaded intervals and saving them.
	 * </ol>
	 */
	
	protected void init()	
	{	Interval[] autoexec = load(_ws);
		// Intervals already in the workspace are read before the stored code runs, so both those
		// and the ones it defines are registered.
		Interval[] intervalds = null;
		List intervals = new ArrayList();
		
		if (autoexec != null)
			intervals.addAll(Arrays.asList(autoexec));
				
		// Now to check the intervals properties:
		try
		{	String code = MetaData.getProperty("intervalds");
			
			// A missing property is treated as no code, so nothing is submitted.
			code = (code == null)? "" : code.trim();
			
			if (code.length() > 0) // There is some intervalds code in the properties.
			{			
				// The statement is terminated before submission, e.g. "options intervalds=(A=B)"
				// becomes "options intervalds=(A=B);".
				code = code.endsWith(";") ? code : code + ";";
				
				PrintWriter pw = new PrintWriter(new SASSubmitWriter(_ws));
				pw.println(code);
				pw.close();
				
				intervalds = load(_ws);
				
				if (intervalds != null)
					intervals.addAll(Arrays.asList(intervalds));
			}
		}
		catch (Exception e) {}

		// Failures in the stored code are swallowed above, so the workspace intervals read first
		// are still registered and saved.
		for (int i = 0; i < intervals.size(); i++)
			Interval.addCustomInterval((Interval)intervals.get(i));
	    
	    // Writes every custom interval back to SAS and to the "intervalds" property, replacing the
	    // stored code.
	    save();      //  submit the intervalds option and store it in the properties

	}
	
	/**
	 * Saves the custom intervals to SAS.*/	
	public void save()
	{
		save(_ws, Interval.getCustomIntervals());
    }

	/**
	 * This will add all IntervalDS changes contained in this workspace to
	 * the current JVM.
	 */	
	public void load()
	{	if (!_inited)
		{	_inited = true;
		
			init(); // We execute load in init.
		}
		
		Interval[] interval = load(_ws);		
		String[] names = Interval.getCustomIntervalNames();
		
		//	Intervals are not removed at this time.
		for (int i = 0; (names != null) && (i < names.length); i++)
		{	
		}
		
		for (int i = 0; (interval != null) && (i < interval.length); i++)
			Interval.addCustomInterval(interval[i]); // We do not need to use change events when adding to the cache.
    }
	
	/**
	 * This submits the intervalds option for the intervals and stores it in the properties.
	 * @param ws The workspace to which the intervals will be saved.
	 * @param intervals The array of interval objects to save.
	 */
	
	protected static void save(IWorkspace ws, Interval[] intervals)	
	{
		String code = getSASSaveCode(intervals);
		
		// With no intervals, nothing is submitted and the stored property is left unchanged.
		if (code == null)	// We did not get any code.
			return;
		
		PrintWriter pw = null;
		
		try
		{
			// First submit the options statement.
			pw = new PrintWriter(new SASSubmitWriter(ws));
			pw.println(code);
			pw.close();

			
			// Reached only if the submit did not throw, so a failed submit leaves the property as
			// it was.
			MetaData.setProperty("intervalds", code);
			
			return;
		}
		catch (Exception e) {}
		finally
		{
			// PrintWriter.close has no effect once the writer is closed, so the success path can
			// pass through here.
			if (pw != null)	// The print writer was not closed, close it!
				 try{ pw.close(); } catch (Exception e) {}
		}
	}
	
	/**
     * This loads the intervals from the SAS workspace.
     * @param ws the workspace from which the intervals will be loaded.
     * @return an array of interval objects.
     */
    
    protected static Interval[] load(IWorkspace ws)
    {
	    Statement statement = null;
	    ResultSet rs = null;
	    List intervals = new ArrayList();
	    
	    try
	    {		
	        // The submitted code builds the data set that the query below reads, so it must run
	        // first.
	        String code = getSASLoadCode(ws);
	        PrintWriter pw = new PrintWriter(new SASSubmitWriter(ws));
	        pw.println(code);
	        pw.close();


	        // Now get the objects from the resultset.	
	        Connection connection = SASioUtils.getJDBCConnection( ws, null );		        
	        // The selected column names must match getIntervalColumn and getDataSetColumn, which
	        // are used to read the rows.
	        String sql = "SELECT interval, dataset from " + getDataSetName();
	        
	        statement 	= connection.createStatement();
	        rs 			= TrimmedResultSetProxy.newInstance(statement.executeQuery(sql));
	
	        String col[]= new String[] { getIntervalColumn(), getDataSetColumn() };
	        String name, dataset;
	        
	        while (rs.next())
	        {
		        name 		= rs.getString(col[0]);
		        dataset 	= rs.getString(col[1]);
	
			    Interval interval = new Interval(name, dataset, true);
	
			    // Attaching the shared listener is what keeps the cache keyed correctly after a
			    // later rename.
			    interval.addPropertyChangeListener(getPropertyChangeListener());
			    
		        intervals.add(interval);
		    }
	    } 
	    catch (Exception e)
	    {
		    e.printStackTrace();
			// Every failure surfaces unchecked; init does not catch the first load, so that
			// failure propagates out of getInstance.
			throw new RuntimeException(e);
	    }
	    finally
	    {
	        if (statement != null)
			    try { statement.close(); } catch (SQLException e) {}
			
		    if (rs != null)
			    try { rs.close(); } catch (SQLException e) {}
	    }
    
	    // Returns an empty array when there are no rows, never null.
	    return ((Interval[])intervals.toArray(new Interval[intervals.size()]));
    }
	
	/** Parse the array of intervals and return a string that looks like the
	 * intervalds options statement in SAS code.
	 * @param intervals An array of intervals to save.
	 * @return An intervalds statement, or null if there are no intervals. Each interval
	 * instance is written as NAME=DATA_SET_NAME, for example:
	 * <pre>
	 * options intervalds = (MONTHLY=MONTHLY_DATA_SET HOURLY=HOURLY_DATA_SET);
	 * </pre>
	 */
	
	public static String getSASSaveCode(Interval[] intervals)
	{	if ((intervals == null) || (intervals.length == 0))
			return null;

		StringBuffer buffer 	= new StringBuffer();
		String name				= null;
		String datasetName		= null;
		Interval interval		= null;
		
		for (int i=0; i < intervals.length; i++)
		{
			interval = intervals[i];
			
			name =	interval.getBaseName();
			name =  (name != null)? name.trim() : "";
					
			datasetName =	interval.getDataSetName();
			datasetName = (datasetName != null)? datasetName.trim() : "";
			
			// Entries whose trimmed base name or data set name is blank are left out.
			if ((name.length() > 0) && (datasetName.length() > 0))
			{	if (buffer.length() > 0)
					buffer.append(" ");
				
				buffer.append(name);
				buffer.append("=");
				buffer.append(datasetName);
			}
		}
		
		// If every entry was left out, the result is "options intervalds = ();", not null. Two
		// entries give e.g. "options intervalds = (A=X B=Y);".
		buffer.insert(0, "options intervalds = (");
		buffer.append(");");
		
		return buffer.toString();
	}
	
	/**
	 * Generate the SAS code that will load the interval data in the SAS WORK library, using
	 * the intervalds.sas code template.
	 * @param ws The workspace whose work directory holds the file.
	 * @return Code to load the table in the work library.
	 */
	
	public static String getSASLoadCode(IWorkspace ws)
	{
		StringBuffer buffer = new StringBuffer();
		// The template receives, in order, the file path, the interval column, the data set column
		// and the output data set name. Reordering changes what each template slot gets.
		String code = _code.format(new Object[] {	getFileName(ws),
													getIntervalColumn(),
													getDataSetColumn(),
													getDataSetName()
												});
		
		buffer.append(code);
		
		return buffer.toString();
	}
	
	/**
	 * Obtain the property change listener that renames intervals in the custom interval
	 * cache when the base name of an instance changes.
	 * @return the property change listener.
	 */
	
	private static PropertyChangeListener getPropertyChangeListener()
	{
		return _propertyChangeListener;
	}
	
	/**
	 * Obtain the path of the intervalds.txt file in the work directory.
	 * @return the absolute path of the intervalds file.
	 * @see #getSASLoadCode(IWorkspace)
	 */
	
	private static String getFileName(IWorkspace ws)
	{
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(ws);
		// The file sits in the workspace's own work directory, so each workspace has its own copy.
		IFilerefFile file = new IFilerefFile((IFilerefFile)fs.getWorkDirectory(), "intervalds.txt");
		return file.getAbsolutePath();
	}
	
	
	/**
	 * Obtain the name of the data set that contains the interval information.
	 * @return name of the interval data set.
	 */
	
	private static String getDataSetName()
	{
		// Must match the data set the load template creates and the table queried in load.
		return "intervalds_out";
	}
	
	/**
	 * Obtain the name of the dataset column. The value of this column is the data set name.
	 * @return the name of the dataset column.
	 */
	
	private static String getDataSetColumn()
	{
		return "dataset";	/** THIS MUST MATCH THE COLUMN NAME USED IN THE SAS CODE. */
	}
	
	/**
	 * Obtain the name of the interval column. The value of this column must be a String value.
	 * @return the name of the interval column.
	 */
	
	private static String getIntervalColumn()
	{
		return "interval";	/** THIS MUST MATCH THE COLUMN NAME USED IN THE SAS CODE. */

	}
	
	/**
	 * The SAS code template used to load the interval data set.
	 */

	private static Format _code = SASCodeManager.getSASCodeAsFormat("intervalds.sas");
}
