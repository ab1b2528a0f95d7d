package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.analytics.risk.c_swing.reports.ODSReport;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the set of objects which must be interpreted as one
 * entity in the web application. To clarify the main point is that this class
 * represents the collection of datasets, mddbs and reports which comprise the
 * results object.
 * 
 */
public class IResults extends IRiskObject implements Results
{
	// fields
	public static final String DB_INDEX_TABLE = "_RSKJTMP._RISKJ_RSKOUTPUT";
	private String _projectName;
	private String _runName;
	private Date _runTime;
	private String _path;
	/**
	 * Set only after a library is confirmed or created for a non-empty name and path. setPath and
	 * setLibraryName clear it so the next getLibraryName checks again.
	 */
	private boolean _libInitChecked = false;
	private String _libraryName;
	private String _dataSetNames[];
	private String _dataSetLabels[];
	private String _MDDBNames[];
	private String _MDDBLabels[];
	private String _reportNames[];
	private String _reportLabels[];
	private Map[] _cubeProperties;
	/**
	 * Null means not looked up yet. "" means the lookup ran and found no file. Either result is
	 * cached so the server is not asked twice.
	 */
	private String _odsOutput;
	/**
	 * A Boolean rather than a boolean so that null can mean "not computed yet".
	 */
	private Boolean _hasEfficientFrontier;
	/**
	 * Cleared by either report setter, so the automatic reports are rebuilt from the new arrays on
	 * the next read.
	 */
	private boolean _processedAutoReps = false;

    /**
     * SAS names of the projects for which no ODS output is looked up
     */
    public final static String PRICE_PROJECT_NAME = "MarkToMarket",
    /*                        */GETRATES_PROJECT_NAME = "TransformMarketRates";

	// methods
	protected static IResults newInstance(ISession session, String name) throws RiskException
	{
		MappedList list = getOutputDetails(session, name); // needs the unqualified name
		return newInstance(session, name, list);
	}

	protected static IResults newInstance(ISession session, String name, MappedList mlist) throws RiskException
	{
		// A null list makes this method fetch the details itself, so both overloads end up in the
		// same state.
		if (mlist == null)
			mlist = getOutputDetails(session, name); // needs the unqualified name
		IResults results = new IResults(session);
		results.fromMappedList(mlist);
		return results;
	}

	@Override
	protected String getIndexDBTableName()
	{
		return DB_INDEX_TABLE;
	}

	/**
	 * Method that will take the passed mapped list and setup the local values
	 * based on its content.
	 * 
	 * @param mlist -
	 *            mapped list
	 */
	protected void fromMappedList(MappedList mlist)
	{
		String runName = null;

		// temp lists
		MappedList datasets = null;
		MappedList mddb = null;
		MappedList cube = null;
		MappedList reports = null;

		// Base properties are set first. The keys handled below are then applied on top of them.
		super.setPropertiesFromList(mlist);

		// loop through the list and set the local values.
		for (int i = 0; i < mlist.size(); i++)
		{
			// Unknown keys are ignored. An IndexOutOfBoundsException skips only this entry, but a
			// wrong value type (ClassCastException) is not caught.
			MappedList.Entry entry = mlist.getEntry(i);
			String name = entry.getKey();
			try
			{
				if ("NAME".equals(name))
					setName((String) entry.getValue());

				else if ("PROJECT".equals(name))
					setProjectName((String) entry.getValue());

				else if ("RUNNAME".equals(name))
					runName = (String) entry.getValue();

				else if ("RUNTIME".equals(name))
				{
					// RUNTIME must arrive as a Number holding a SAS datetime value.
					double d = ((Number) entry.getValue()).doubleValue();
					setRunTime(SASDate.fromSASDateTime(d));
				}

				else if ("PATH".equals(name))
					setPath((String) entry.getValue());

				else if ("LIBNAME".equals(name))
					setLibraryName((String) entry.getValue());

				else if ("DATASET".equals(name))
					// store mapped lists for later processing
					datasets = (MappedList) entry.getValue();

				else if ("MDDB".equals(name))
					// store mapped lists for later processing
					mddb = (MappedList) entry.getValue();

				else if ("CUBE".equals(name))
					// store mapped lists for later processing
					cube = (MappedList) entry.getValue();

				else if ("REPORTS".equals(name))
					// store mapped lists for later processing
					reports = (MappedList) entry.getValue();
			} catch (IndexOutOfBoundsException e)
			{
			}
		}

		// the "runname" field might not exist and as such, it will be an error
		// to reset the
		// name to the project name as the default "runname" is the project
		// name.
		if (runName != null)
		{
			// A blank or whitespace-only run name falls back to the project name, e.g. "  "
			// becomes "", which becomes getProjectName(). If RUNNAME is absent, the run name stays
			// unset.
			try
			{
				// default it to the specified value
				runName = runName != null ? runName.trim() : "";

				// if it is  missing a name, assign it the items project name.
				// likewise if the name was null
				runName = "".equals(runName) ? getProjectName() : runName;

				// set name on object
				setRunName(runName);
			} catch (IndexOutOfBoundsException e)
			{
				// if it is  missing a name, assign it the items project name.
				setRunName(getProjectName());
			}

		}

		// process the temp lists and send them where they need to go.

		// handle the data sets
		if (datasets != null)
		{
			// A section missing from the list leaves the empty arrays set by the constructor.
			fromMappedListDataSets(datasets);
		}

		// handle the mddb list
		if (mddb != null)
		{
			fromMappedListMDDB(mddb);
		}

		// handle the cube list
		if (cube != null)
		{
			fromMappedListCUBE(cube);
		}

		// handle the report list
		if (reports != null)
		{
			fromMappedListREPORT(reports);
		}

	}

	/**
	 * Method mapped list for the data sets.
	 * 
	 * @param list2 -
	 *            list2 of datasets
	 */
	protected void fromMappedListDataSets(MappedList list2)
	{
		// Keys become names and values become labels, at the same index in both arrays.
		int n = list2 != null ? list2.size() : 0;
		String names[] = new String[n];
		String labels[] = new String[n];
		for (int i = 0; i < n; i++)
		{
			MappedList.Entry entry = list2.getEntry(i);
			names[i] = entry.getKey();
			labels[i] = (String) entry.getValue();
		}
		setDataSetNames(names);
		setDataSetLabels(labels);
	}

	/**
	 * Method mapped list for the mddb.
	 * 
	 * @param list2 -
	 *            list of mddb
	 */
	protected void fromMappedListMDDB(MappedList list2)
	{
		try
		{
			// The setters run only after the loop finishes. A failure partway through therefore
			// keeps the previous MDDB arrays.
			int n = list2 != null ? list2.size() : 0;
			String names[] = new String[n];
			String labels[] = new String[n];
			for (int i = 0; i < n; i++)
			{
				MappedList.Entry entry = list2.getEntry(i);
				names[i] = entry.getKey();
				labels[i] = (String) entry.getValue();
			}
			setMDDBNames(names);
			setMDDBLabels(labels);
		} catch (IndexOutOfBoundsException e)
		{
		}
	}

	/**
	 * Method mapped list for the cube.
	 * 
	 * @param list2 -
	 *            list of cube properties
	 */
	protected void fromMappedListCUBE(MappedList list2)
	{
		try
		{
			int n = list2 != null ? list2.size() : 0;
			Map[] cube = new Map[n];
			for (int i = 0; i < n; i++)
			{
				// Each element must itself be a MappedList. Its entries are copied into a new
				// HashMap, and a later duplicate key overwrites an earlier one.
				MappedList l = (MappedList) list2.get(i);
				cube[i] = new HashMap();
				for (int j = 0; j < l.size(); j++)
				{
					MappedList.Entry e = l.getEntry(j);
					cube[i].put(e.getKey(), e.getValue());
				}
			}
			setCubeProperties(cube);
		} catch (IndexOutOfBoundsException e)
		{
		}
	}

	/**
	 * Method mapped list for the reports.
	 * 
	 * @param list2 -
	 *            place to store the report data
	 */
	protected void fromMappedListREPORT(MappedList list2)
	{
		try
		{
			int n = list2 != null ? list2.size() : 0;
			String names[] = new String[n];
			String labels[] = new String[n];
			for (int i = 0; i < n; i++)
			{
				MappedList.Entry entry = list2.getEntry(i);
				names[i] = entry.getKey();
				labels[i] = (String) entry.getValue();
			}
			setReportNames(names);
			setReportLabels(labels);
		} catch (IndexOutOfBoundsException e)
		{
		}
	}

	/**
	 * Construct this object with empty name and label arrays.
	 * 
	 * @param session
	 *            The session.
	 */
	protected IResults(ISession session)
	{
		// The arrays start empty, not null, so the getters and processAutoReps can loop over them
		// before fromMappedList runs.
		super(session);
		_dataSetNames = new String[0];
		_dataSetLabels = new String[0];
		_MDDBNames = new String[0];
		_MDDBLabels = new String[0];
		_reportNames = new String[0];
		_reportLabels = new String[0];
		_cubeProperties = new Map[0];
	}

	public String getProjectName()
	{
		return _projectName;
	}

	public void setProjectName(String projectName)
	{
		_projectName = projectName;
	}

	public String getRunName()
	{
		return _runName;
	}

	public void setRunName(String runName)
	{
		_runName = runName;
	}

	public Date getRunTime()
	{
		return _runTime;
	}

	public void setRunTime(Date runTime)
	{
		_runTime = runTime;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
		_libInitChecked = false;
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_shared.models.Results#getLibraryName()
	 */
	public String getLibraryName()
	{
		initLibraryIfNeeded();
		return _libraryName;
	}

	public void initLibraryIfNeeded()
	{
		// The flag stays false when the library name or path is empty, or when a session call
		// throws. In those cases the check is tried again on the next call.
		if (_libInitChecked)
			return;

		try
		{
			String libname = _libraryName;
			if (!StringUtility.isNullOrEmpty(libname))
			{
				String path = getPath();
				if (!StringUtility.isNullOrEmpty(path))
				{
					if (!getSession().libraryNameExists(libname, true))
					{
						getSession().createLibraryName(libname, path, false);
					}
					// Marked as checked whether the library already existed or was just created.
					_libInitChecked = true;
				}
			}
		} catch (Exception e)
		{
			// ignore
		}
	}

	public void setLibraryName(String libraryName)
	{
		_libraryName = libraryName;
		_libInitChecked = false;
	}

	/**
	 * Method getDataSetNames.
	 * 
	 * @return String[]
	 */
	public String[] getDataSetNames()
	{
		// correct any null values.
		for (int i = 0; i < _dataSetNames.length; i++)
			_dataSetNames[i] = _dataSetNames[i] == null ? _dataSetLabels[i] : _dataSetNames[i];

		return _dataSetNames;
	}

	/**
	 * Method setDataSetNames.
	 * 
	 * @param dataSetNames
	 *            The dataSetNames to set.
	 */
	public void setDataSetNames(String[] dataSetNames)
	{
		_dataSetNames = dataSetNames;
	}

	/**
	 * Method getDataSetLabels.
	 * 
	 * @return String[]
	 */
	public String[] getDataSetLabels()
	{
		// correct any null values.
		for (int i = 0; i < _dataSetLabels.length; i++)
			_dataSetLabels[i] = _dataSetLabels[i] == null ? _dataSetNames[i] : _dataSetLabels[i];

		return _dataSetLabels;
	}

	/**
	 * Method setDataSetLabels.
	 * 
	 * @param dataSetLabels
	 *            The dataSetLabels to set.
	 */
	public void setDataSetLabels(String[] dataSetLabels)
	{
		_dataSetLabels = dataSetLabels;
	}

	/**
	 * Method getMDDBNames.
	 * 
	 * @return String[]
	 */
	public String[] getMDDBNames()
	{
		// correct any null values.
		for (int i = 0; i < _MDDBNames.length; i++)
			_MDDBNames[i] = _MDDBNames[i] == null ? _MDDBLabels[i] : _MDDBNames[i];
		return _MDDBNames;
	}

	/**
	 * Method setMDDBNames.
	 * 
	 * @param mddbNames
	 *            The mDDBNames to set.
	 */
	public void setMDDBNames(String[] mddbNames)
	{
		_MDDBNames = mddbNames;
	}

	/**
	 * Method getMDDBLabels.
	 * 
	 * @return String[]
	 */
	public String[] getMDDBLabels()
	{
		// correct any null
		for (int i = 0; i < _MDDBLabels.length; i++)
			_MDDBLabels[i] = _MDDBLabels[i] == null ? _MDDBNames[i] : _MDDBLabels[i];
		return _MDDBLabels;
	}

	/**
	 * Method setMDDBLabels.
	 * 
	 * @param mddbLabels
	 *            The mDDBLabels to set.
	 */
	public void setMDDBLabels(String[] mddbLabels)
	{
		_MDDBLabels = mddbLabels;
	}

	/**
	 * Method getReportNames.
	 * 
	 * @return String[]
	 */
	public String[] getReportNames()
	{
		processAutoReps();
		return _reportNames;
	}

	/**
	 * Method setReportNames.
	 * 
	 * @param reportNames
	 *            The reportNames to set.
	 */
	public void setReportNames(String[] reportNames)
	{
		_reportNames = reportNames;
		_processedAutoReps = false;
	}

	/**
	 * Method getReportLabels.
	 * 
	 * @return String[]
	 */
	public String[] getReportLabels()
	{
		processAutoReps();
		return _reportLabels;
	}

	/**
	 * Method setReportLabels.
	 * 
	 * @param reportLabels
	 *            The reportLabels to set.
	 */
	public void setReportLabels(String[] reportLabels)
	{
		_reportLabels = reportLabels;
		_processedAutoReps = false;
	}
    
    /**
     * Runs at most once per set of report arrays. It rebuilds them as follows: a null name takes
     * its label, a null label becomes "", and then reports generated from known data sets in the
     * result library are appended.
     */
    private void processAutoReps()
    {
        if( _processedAutoReps ) return;
        // The flag is set before any work is done, so a failed query is not retried until a report
        // setter clears the flag.
        _processedAutoReps = true;
        List<String> procReportNames = new ArrayList<String>();
        List<String> procReportLabels = new ArrayList<String>();
        for( int i=0; i < _reportNames.length; i++)
        {
            if( _reportNames[i] == null )
                procReportNames.add( _reportLabels[i] );
            else
                procReportNames.add( _reportNames[i] );
            if( _reportLabels[i]==null)
                procReportLabels.add( "" );
            else
                procReportLabels.add( _reportLabels[i] );
        }
        // Figure out which automatic reports are available
        String[] rsDSNames = getDataSetNames();
        CaseInsensitiveList2 dn = new CaseInsensitiveList2();
        dn.addAll( Arrays.asList( rsDSNames) );
        // Holds only the RPT_DS names found among the data set names, quoted and comma-separated,
        // e.g. 'SIMSTAT','PLCURVE'.
        StringBuffer inClause = new StringBuffer();
        for (int i = 0; i < RPT_DS.length; i++)
        {
            if (dn.contains(RPT_DS[i])) 
            {
                if( inClause.length()>0)
                    inClause.append(",");
                inClause.append("'" + RPT_DS[i] + "'");
            }
        }
        if( inClause.length()>0 )
        {
            ResultSet rs = null;
            try
            {            
                // Confirms in sashelp.vtable that each listed member exists in this result
                // library. Any failure here keeps only the stored reports.
                rs = getSession().getUnformattedResultSet("sashelp.vtable", new String[]{"memname"},
                      "where libname='" + getLibraryName() + "' and memname in ("+inClause+")");
                while (rs.next())
                {
                    // SAS character values come back padded, so the name is trimmed before
                    // comparing.
                    String memname = rs.getString("memname").trim();
                    if ("SIMSTAT".equalsIgnoreCase(memname))
                    {
                        procReportNames.add( "SimulationStatistics" );
                        procReportLabels.add( "" );
                    } 
                    // SIMRFIM produces two reports: the sensitivity plot here and the over-time
                    // report below.
                    if ("SIMRFIM".equalsIgnoreCase(memname))
                    {
                        procReportNames.add("SimulationSensitivityPlot");
                        procReportLabels.add( "" );
                    } 
                    if ("SIMDENS".equalsIgnoreCase(memname))
                    {
                        procReportNames.add( "SimulationDensityPlot");
                        procReportLabels.add( "" );
                    }
                    if ("SIMRFIM".equalsIgnoreCase(memname))
                    {
                        procReportNames.add( "SimulationOverTime" );
                        procReportLabels.add( "" );
                    } 
                    if ("PLCURVE".equalsIgnoreCase(memname))
                    {
                        procReportNames.add( "ProfitLossCurvePlot");
                        procReportLabels.add( "" );
                    } 
                    if ("PLSURF".equalsIgnoreCase(memname))
                    {
                        procReportNames.add( "ProfitLossSurfacePlot");
                        procReportLabels.add( "" );
                    }                        
                }
            } catch (Exception e)
            {
                // ignore
            } finally
            {
                if( rs != null )
                {
                    try
                    {
                        rs.close();
                    } catch (Exception e1)
                    {
                        // ignore
                    }    
                }
            }
        }
        // Replaces both arrays. They always have equal length because every branch above adds to
        // both lists.
        _reportNames = new String[procReportNames.size()];
        _reportNames = procReportNames.toArray( _reportNames );
        _reportLabels = new String[procReportLabels.size()];
        _reportLabels = procReportLabels.toArray( _reportLabels );
    }

    /**
     * SAS data set names for the standard reports
     */
    public static final String[] RPT_DS = new String[] { 
        "SIMSTAT",
        "SIMRFIM",
        "SIMDENS",
        "SIMRFIM",
        "PLCURVE",
        "PLSURF"};

	/**
	 * Method setCubeProperties.
	 * 
	 * @param cube
	 *            Map[]
	 */
	public void setCubeProperties(Map[] cube)
	{
		_cubeProperties = cube;
	}

	/**
	 * Method getCubeProperties.
	 * 
	 * @return Map[]
	 */
	public Map[] getCubeProperties()
	{
		return _cubeProperties;
	}

	public String getObjectType()
	{
		return OBJECT_TYPE;
	}

	/**
	 * Method save.
	 * 
	 * @param saveAndReloadEnv
	 *            Not used.
	 */
	public void save(final boolean saveAndReloadEnv) throws RiskException
	{
		// nothing to do as results cannot be saved.
	}


    public String getODSOutputFilename()
    {
        if( _odsOutput==null)
        {
            try
            {
                String name = getProjectName();
                // These two projects never have ODS output. The null return is not cached, so this
                // check repeats on every call.
                if( name.equalsIgnoreCase(IResults.GETRATES_PROJECT_NAME) || name.equalsIgnoreCase(IResults.PRICE_PROJECT_NAME) )
                {
                    return null;
                }
                Project project = getSession().getCurrentEnvironment().getProject( name );
                IFilerefFile parent = (IFilerefFile)IRunProjectTask.getServerOutputLocation( getSession(), project, false );
                // The expected file is <server output location>/ods/<project name>.html.
                IFilerefFile odsDir = new IFilerefFile(parent, "ods");
                String filename = name + ".html";
                IFilerefFile file = new IFilerefFile(odsDir, filename);
                if( file.exists())
                    _odsOutput = file.getAbsolutePath();
                else
                    _odsOutput = "";
            } catch (Exception e)
            {
                // Any failure is cached as "no output", so the lookup is not retried.
                _odsOutput = "";
            }
        }
        if( "".equals(_odsOutput))
            return null;
        else
            return _odsOutput;
    }
    
    private boolean hasODSOutput()
    {
        return getODSOutputFilename()!=null;
    }
    
    private boolean hasEfficientFrontier()
    {
        if( !hasODSOutput())
            return false;
        if( _hasEfficientFrontier == null)
        {
            // Computed once, and only when ODS output exists. Otherwise false is returned without
            // caching.
            _hasEfficientFrontier = ODSReport.hasEfficientFrontier(this) ? Boolean.TRUE:Boolean.FALSE;
        }
        return _hasEfficientFrontier;
    }

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		String name = getName();
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append("[");
		sb.append("name=");
		sb.append(name);
		if (getProjectName() != null)
		{
			sb.append(",projectName=");
			sb.append(getProjectName());
		}
		if (getRunName() != null)
		{
			sb.append(",runName=");
			sb.append(getRunName());
		}
		if (getRunTime() != null)
		{
			sb.append(",runTime=");
			sb.append(getRunTime());
		}
		if (getPath() != null)
		{
			sb.append(",path=");
			sb.append(getPath());
		}
		// getLibraryName may assign the library on the server, so building this string can have
		// that side effect.
		if (getLibraryName() != null)
		{
			sb.append(",libname=");
			sb.append(getLibraryName());
		}
		sb.append(",dataSetNames=[");
		// Reads the fields directly. Unlike the getters, it neither fills null entries nor adds
		// automatic reports.
		sb.append(Names.arrayToString(_dataSetNames));
		sb.append("]");
		sb.append(",MDDBNames=[");
		sb.append(Names.arrayToString(_MDDBNames));
		sb.append("]");
		sb.append(",reportNames=[");
		sb.append(Names.arrayToString(_reportNames));
		sb.append("]");
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Method getOutputDetails.
	 * 
	 * @param session
	 *            ISession
	 * @param name
	 *            String
	 * @throws RiskException
	 */
	public static MappedList getOutputDetails(final ISession session, final String name) throws RiskException
	{
		// A null name returns null, and no details at all returns an empty list. Otherwise the
		// entry is looked up by the trimmed, upper-cased name and may be null if absent.
		if (name == null)
			return null;
		Map<String, MappedList> objs = ISimpleDB.getOutputDetails(session, name);
		if (objs == null)
			return new NoNullMappedList();
		return objs.get(name.trim().toUpperCase());
	}
    @Override
    protected void deleteAndRefresh( boolean deleteFromIOM, boolean handleSaveandReloadEnv ) throws RiskException
    {
        try
        {
            super.deleteAndRefresh( deleteFromIOM, handleSaveandReloadEnv );
        }
        catch( SubmitRiskPassButLogErrorsException e )
        {
            try
            {
                // Writes a delete-failed comment to the log. Errors from that step are dropped so
                // the original exception is what propagates.
                submitSASCodeForObject("", true, false, true, false, false, 1, "LogComments.riskobject.delete.failed.txt" );
            }
            catch(Exception e1 )
            {
            }
            throw (e);
        }
        catch( SubmitException e )
        {
            try
            {
                submitSASCodeForObject("", true, false, true, false, false, 1, "LogComments.riskobject.delete.failed.txt" );
            }
            catch(Exception e1 )
            {
            }
            // Same handling as above. The more specific catch has to stay first if it extends
            // SubmitException.
            throw (e);
        }
    }
    
}
