/*
 * Loads a distortion risk measure from the database into an object, and writes it back out as
 * arguments to a save macro. `newInstance(session, name)` calls `getDistortionMeasure`, which
 * first fills a `MappedList` from the main table row through `processDistMeasInfo`. It then adds
 * the function parameters from the child table through `loadParameters`. `fromMappedList` copies
 * that list into the fields. `addMacroValues` appends the fields after the parent's values as
 * comma-separated `key=value` text, and requires a function name.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.DistortionMeasure;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

public class IDistortionMeasure extends IRiskObject implements DistortionMeasure
{
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_DISTMSR.getTableName();
	public static final String DB_CHILD_TABLE = "RD_DISTORTION_MEASURE_ITEM";
	
	private String 				_functionName;
	private double[] 			_functionParameterValues;
	private DISTRIBUTION_TYPE 	_distributionType;
	private boolean 			_reportAsLoss; //otherwise report as profit
	/**
	 * A value of -1 means no minimum was set; `addMacroValues` leaves out the `minreps` argument
	 * only in that case.
	 */
	private int 				_minReps = -1;
	
	/**
	 * These constants serve both as `ResultSet` column names and as `MappedList` keys, so
	 * `processDistMeasInfo` writes and `fromMappedList` reads under the same names.
	 */
	private static final String DESCRIPTION_KEY 	= "LABEL_TXT";
	private static final String FUNCTION_NAME_KEY   = "DFUNC_NM";
	private static final String DISTRIBUTION_KEY	= "DISTTYPE_CD";
	private static final String LOSS_MEASURE_KEY 	= "MSRTYPE_FLG";
	private static final String MINIMUM_REPITITIONS_KEY = "MINREPS_CNT";	
	private static final String PARAMETERS_NUMBER_KEY ="DFUNC_PARM_NO";
	private static final String PARAMETERS_VALUES_KEY = "DFUNC_PARM_QTY";
	
	public static IDistortionMeasure newInstance(ISession session)
	{
		IDistortionMeasure result = new IDistortionMeasure(session);
		
		return result;
	}
	public static DistortionMeasure newInstance(ISession session, String name) throws RiskException
	{

		DistortionMeasure result = null;

		IDistortionMeasure distmeas = new IDistortionMeasure(session);

		MappedList ml = getDistortionMeasure(session, name);
		
		distmeas.fromMappedList(ml);
		result = distmeas;		
		
		return result;
	}
	
	protected IDistortionMeasure(ISession session)
	{
		super(session);
	}
	@Override
	public String getDistortionFunctionName() 
	{
		return _functionName;
	}

	@Override
	public double[] getDistortionFunctionParameters() 
	{
		return _functionParameterValues;

	}

	@Override
	public DISTRIBUTION_TYPE getDistributionType() 
	{
		return _distributionType;
	}

	@Override
	public boolean getReportValuesAsLoss() 
	{
		return _reportAsLoss;
	}

	@Override
	public int getMinimumNumReplications() 
	{
		return _minReps;
	}

	@Override
	public void setDistortionFunctionName(String functionName) 
	{
		_functionName = functionName;
	}

	@Override
	public void setDistortionFunctionParameters(double[] functionParamValues) 
	{
		_functionParameterValues = functionParamValues;
	}

	@Override
	public void setDistributionType(DISTRIBUTION_TYPE distributionType) 
	{
		_distributionType = distributionType;
	}

	@Override
	public void setReportValuesAsLoss(boolean reportAsLoss) 
	{
		_reportAsLoss = reportAsLoss;
	}

	@Override
	public void setMinimumNumReplications(int minReps) 
	{
		_minReps = minReps;
	}

	@Override
	public String getObjectType() 
	{
		return OBJECT_TYPE;
	}

	protected static MappedList 
	getDistortionMeasure(ISession session, String name) throws RiskException
	{
		// The same list is passed as both list arguments of `runLoop`, so the row values are added
		// into the list the pull started with, which `fromMappedList` later scans for `NAME` and
		// `PROPERTIES`.
		MappedList list = session.getRiskObjectUtil().createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);
		
		SQLLoop sqlloop = new SQLLoop()
		{
			@Override
			public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList mappedList) throws SQLException 
			{
				processDistMeasInfo(mappedList, rs, /*standalone=*/ true);	
			}
		};
		// Retrieve the distortion measure details information from the database
		sqlloop.runLoop(session, "RD_DISTORTION_MEASURE", list, list, name, "", "DISTMSR_NM");
		
		// Retrieve the distortion function parameters from the database
		loadParameters(session, list, list, name, " order by " + PARAMETERS_NUMBER_KEY, DB_CHILD_TABLE);
		
		return list;		
	}
	
	private static void
	loadParameters(
			ISession session, 
			MappedList list, 
			MappedList details, 
			String name, 
			String orderBy,
			String tableName) throws RiskException {

		// Both sublists must exist before the loop runs, because the callback fetches them by key
		// and casts them to `NoNullMappedList` before appending a row's number and value.
		list.add(PARAMETERS_NUMBER_KEY, new NoNullMappedList());
		list.add(PARAMETERS_VALUES_KEY, new NoNullMappedList());
		SQLLoop childsqlloop = new SQLLoop() {

			@Override
			public void processResultSet(
					ResultSet rs, 
					MappedList propertiesList,
					MappedList addToList) throws SQLException {
				
				NoNullMappedList numList = (NoNullMappedList) addToList.get(PARAMETERS_NUMBER_KEY);
				numList.add(Double.valueOf(rs.getDouble(PARAMETERS_NUMBER_KEY)));
				
				NoNullMappedList valList = (NoNullMappedList) addToList.get(PARAMETERS_VALUES_KEY);
				valList.add(Double.valueOf(rs.getDouble(PARAMETERS_VALUES_KEY)));				
			}
		};

		
		// Child rows are matched to this measure through their `PARENT_NM` column.
		childsqlloop.runLoop(session, tableName, list, details, name, orderBy, "PARENT_NM");
	}
	
	protected static void
	processDistMeasInfo(MappedList addToList, ResultSet rs, boolean standalone) throws SQLException
	{

		String functionName = rs.getString(FUNCTION_NAME_KEY);
		addToList.add(FUNCTION_NAME_KEY, functionName);
		
		String description = rs.getString(DESCRIPTION_KEY);
		addToList.add(DESCRIPTION_KEY, description);
		
		String distribution = rs.getString(DISTRIBUTION_KEY);
		addToList.add(DISTRIBUTION_KEY, distribution);
		
		// A flag of "0" means report as loss and any other string means profit: "0" gives true,
		// "1" gives false.
		boolean lossMeas = rs.getString(LOSS_MEASURE_KEY).equals("0");
		addToList.add(LOSS_MEASURE_KEY, Boolean.valueOf(lossMeas));
		
		// `ResultSet.getInt` returns 0 for an SQL NULL, so a missing count is stored as 0, not -1,
		// and is then emitted as `minreps=0`.
		int minreps = rs.getInt(MINIMUM_REPITITIONS_KEY);
		addToList.add(MINIMUM_REPITITIONS_KEY, Integer.valueOf(minreps));
		

	}
	private void fromMappedList(MappedList mlist)
	{
		// With no list, every field keeps its default value.
		if (mlist == null) return;

		MappedList.Entry entry = null;
		
		for (int i = 0; i < mlist.size(); i++)
		{
			entry = mlist.getEntry(i);
			String name = entry.getKey();

			// Only the `NAME` and `PROPERTIES` entries are handled in this loop; the detail keys
			// are looked up directly afterwards.
			if ("NAME".equals(name))
			{
				setName((String)entry.getValue());
			}
			else if ("PROPERTIES".equals(name))
			{
				super.setPropertiesFromList((MappedList)entry.getValue());
			}

		}
		
		setDescription((String) mlist.get(DESCRIPTION_KEY));
		setDistributionType(getDistTypeFromString((String)mlist.get(DISTRIBUTION_KEY)));
		setDistortionFunctionName((String)mlist.get(FUNCTION_NAME_KEY));
		// Only the values sublist is used; the parameter numbers loaded beside it serve just for
		// the ordering.
		setFunctionParameterValues((MappedList)mlist.get(PARAMETERS_VALUES_KEY));
		setMinimumNumReplications((Integer)mlist.get(MINIMUM_REPITITIONS_KEY));
		setReportValuesAsLoss(((Boolean)mlist.get(LOSS_MEASURE_KEY)));

	}
	private void setFunctionParameterValues(MappedList mlist)
	{
		// Copies the boxed values in list order, so rows holding 0.5 and 2.0 become {0.5, 2.0}.
		double[] setArray = new double[mlist.size()]; 
		for (int i =0; i< setArray.length;i++)
		{
				setArray[i] = ((Double)mlist.get(i)).doubleValue(); 
					
		}

		setDistortionFunctionParameters(setArray);
	}
	public DISTRIBUTION_TYPE getDistTypeFromString(String distTypeString)
	{
		// codes are stored as "DT" followed by a number
		distTypeString = distTypeString.replace("DT", "");
		// Every "DT" is stripped before parsing, so "DT2" becomes 2 and maps to `WITHOUT`; a
		// leftover that is not an integer throws `NumberFormatException`.
		int switcher = Integer.valueOf(distTypeString).intValue();
		
		switch(switcher)
		{
		case 1:
			return DISTRIBUTION_TYPE.STANDARD;
		case 2:
			return DISTRIBUTION_TYPE.WITHOUT;
		case 3:
			return DISTRIBUTION_TYPE.CONTRIB;
		}		
		// Numbers other than 1 to 3 give null, which makes `addMacroValues` omit the distribution
		// argument.
		return null;
	}
	
	@Override
	public String getSaveMacroName()
	{
		return "rdui_distmeas_save";
	}
	
	@Override
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
		
		String functionName = this.getDistortionFunctionName();
		// The parent's values are already in the buffer when this throws, so the buffer holds a
		// partial call.
		if (StringUtility.isNullOrEmpty(functionName)) throw new RuntimeException(
						"A distortion risk measure must have a function name.");
		
		macroCall.append(",func_name=" + functionName.trim());
		int size = this.getDistortionFunctionParameters() != null? this.getDistortionFunctionParameters().length : 0;
		if (size > 0)
		{
			// Parameters are separated by spaces inside parentheses: {0.5, 2.0} appends
			// ",func_parms=(0.5 2.0)". A null or empty array omits the argument entirely.
			macroCall.append(",func_parms=(");
			for (int i = 0; i < size; i++)
			{
				if (i != 0) macroCall.append(" ");
				macroCall.append(this.getDistortionFunctionParameters()[i]);
			}
			macroCall.append(")");
		}
		macroCall.append(this.getDistributionType()!= null ? ",distribution=" + this.getDistributionType().getSASCodeTranslation() : "");
		// Unlike the optional arguments, the loss or profit choice is always appended.
		macroCall.append(this.getReportValuesAsLoss() ? ",loss_measure=loss_measure" : ",loss_measure=profit_measure" );
		macroCall.append(this.getMinimumNumReplications() != -1? ",minreps="+ this.getMinimumNumReplications() : "" );
	}

}
