package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.VarDimension;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IVarRiskFactor represents the Risk Factor Variable Object.  The risk factor specific details are exposed
 * through the RiskFactorVariable interface.
 */
public class IVarRiskFactor extends IVarRiskFactorBase
	implements RiskFactorVariable, IVariable.ProcessesRdVariableTable {

	private static final String DB_DIM_TABLE = "RD_VARIABLE_DIMENSION";
	
	private String _volatility = ""; 							// Base variable for the volatility grid 
	private double _timeScale = Double.NaN; 					// time scale for the volatility grid 
	private VariableMeasLevelType _measurementLevel = VariableMeasLevelType.getDefault();	// measurement level for the volatility grid 
	
	private List _variables; 									// List of risk variables for a spot FX risk factor
	private List _curves;
	private HashMap<String, VarDimension> _dimensions = new HashMap<String, VarDimension>();
	private List<String>_timegrids = new CaseInsensitiveList();
	private Map _timegridDimensions = new CaseInsensitiveMap();
	
	
	/**
	 * Constructor for the Risk Factor class.  The kind is Risk Factor and the role is Var Factor.
	 * 
	 * @param session - Session Object
	 */
	public IVarRiskFactor(ISession session)
	{
		super(session);
		setKind( (String) VariableKind.RISK_FACTOR.getID());
		setRole( (String) VariableRole.VAR_FACTOR.getID());
	}

	/**
	 * Constructor for the Risk Factor class.  The role is Var Factor.
	 * 
	 * @param session - Session Object
	 * @param variableObjectType - Variable Object Type
	 */
	public IVarRiskFactor(ISession session, VarObjectType variableObjectType)
	{
		// The kind is left as the superclass sets it for this object type.
		super(session, variableObjectType);
		setRole( (String) VariableRole.VAR_FACTOR.getID());
	}
	
	/**
	 * Sets the Role; a null role is ignored
	 */
	public void setRole( String role)
	{
		// A null role keeps the current role.
		if( role == null) return;
		super.setRole( role);
	}	
	
	/**
	 * Returns the Variable Object Type Enumeration
	 */
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.RFVAR;
	}
	
	
	/**
	 * Returns the Default Role of Var Factor.
	 */
	public VariableRole getDefaultRole()
	{
		return VariableRole.VAR_FACTOR;
	}
	
	public boolean isValid()
	{
		// Array-typed variables are not valid risk factors.
		if( getDataTypeEnum().equals( VariableDataType.ARRAY))
			return false;
		return true;
	}
	
	/**
	 * Returns the SAS Macro Name forsaving this to the Data Location 
	 */
	protected String getSaveMacroName()
	{
		return "rdui_var_riskfactor_save";
	}

		
	/**
	 * Adds the values forthis object to the save macro call
	 */
	protected void addMacroValues( StringBuffer macroCall, Object[] rowData)
	{
		super.addMacroValues( macroCall, rowData);
		
		// Base Variable 
		String volatilityBaseVar = _volatility;
		// The currency values below are looked up from the base variable; if that lookup throws,
		// they are left out and the base variable is still saved.
		if( volatilityBaseVar != null && volatilityBaseVar.trim().length() != 0)
		{
			addSaveValue( macroCall, ",basevar="  + volatilityBaseVar, rowData, volatilityBaseVar, 14);
			try
			{
				Variable volatility = getEnvironment().getVariables().getVariable(volatilityBaseVar);
				if( volatility != null && volatility instanceof RiskFactorVarBase)
				{
					String currency = ((RiskFactorVarBase)volatility).getCurrency();
					if( currency != null && currency.trim().length() != 0)
						addSaveValue( macroCall, ",currency="  + currency, rowData, currency, 10);
					
					String fromcurrency = ((RiskFactorVarBase)volatility).getFromCurrency();
					if( fromcurrency != null && fromcurrency.trim().length() != 0)
						addSaveValue( macroCall, ",fromcur="  + fromcurrency, rowData, fromcurrency, 11);
					
					String tocurrency = ((RiskFactorVarBase)volatility).getCurrency();
					if( tocurrency != null && tocurrency.trim().length() != 0)
						addSaveValue( macroCall, ",tocur="  + tocurrency, rowData, tocurrency, 10);
				}
			} catch (RiskException e)
			{			
			}
		}
		
		// Maturity
		double value = getMaturityValue(false);
		String unit = getMaturityUnit(false);
		if( unit != null && unit.trim().length() != 0)
		{
			try
			{
				MaturityUnit mu = MaturityUnit.lookup( unit);
				// For example, value 5 gives ",maturity=5.0 " followed by the unit's SAS
				// translation and a space.
				addSaveValue( macroCall, ",maturity="  + value + " " + mu.getSASCodeTranslation() + " ", rowData, value, 12);
				addSaveValue( macroCall, null , rowData, mu.getSASCodeTranslation(), 13);
			} catch( Exception e) {}
		}
		
		// Measurment Level
		VariableMeasLevelType measurementLevel = _measurementLevel;
		// A null or undefined level is not written at all.
		if( measurementLevel != null && !measurementLevel.equals( VariableMeasLevelType.UNDEFINED))
		{
			addSaveValue( macroCall, ",mlevel=" + measurementLevel.getSASCodeTranslation(), rowData, measurementLevel.getSASCodeTranslation(), 6);
		}
		
		// Lag time grid
		String timegrid = getLagTimeGrid();
		if( timegrid != null && timegrid.trim().length() > 0)
		{
			// The macro gets the grid as given, while the row data holds it in upper case.
			addSaveValue( macroCall, ",laggrid=" + timegrid, rowData, timegrid.toUpperCase(), 18);
		}	
	}
	
	
	/********************************* BEGIN RISK FACTOR SPECIFIC *****************************/
	
	/**
	 * Returns the Maturity value for this Risk Factor
	 */
	public double getMaturityValue()
	{
		return getMaturityValue( true);
	}
	
	/**
	 * Returns the Maturity value for this Risk Factor
	 */
	public double getMaturityValue( boolean verify)
	{
		try
		{
			// NaN means there is no maturity dimension or it has no value; any failure, such as a
			// non-numeric value, is rethrown unchecked.
			if( verify)
				verifyDetailsFilled();
			VarDimension ml = _dimensions.get("MATURITY");
			if( ml == null )
				return Double.NaN;
			Number n = (Number)ml.getValue();
			if( n == null)
				return Double.NaN;
			
			return n.doubleValue();
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException( e);
		}
	}
	
	/**
	 * Sets the Maturity Value for this Risk Factor:  Note:  Calling this method sets or creates the maturity 
	 * dimension to hold this value.
	 */
	public void setMaturityValue( double maturity)
	{
		// NaN is stored as 0, so the getter returns NaN only when no value exists.
		if( Double.isNaN( maturity))
			maturity = 0;
		VarDimension ml = _dimensions.get("MATURITY");
		if( ml == null) // need a new one
		{
			try
			{
				// A new dimension starts with an empty unit and value 0, then takes the given
				// value.
				ml = IVarDimensionProxy.newInstance( getName(), "MATURITY", "", Integer.valueOf(0));
				addDimension( ml);
			} catch (RiskException re)
			{
				throw new RuntimeException( re);
			}
		}
		ml.setValue( maturity);
	}
	
	/**
	 * Returns the Maturity unit for the maturity dimension
	 */
	public String getMaturityUnit()
	{
		return getMaturityUnit( true);
	}
	/**
	 * Returns the Maturity unit for the maturity dimension
	 */
	public String getMaturityUnit( boolean verify)
	{
		if( verify)
			verifyDetailsFilled();
		VarDimension ml = getMaturityDimension();
		String maturityUnit = (ml != null) ? ml.getUnit() : "";
		maturityUnit = maturityUnit != null ? maturityUnit : "";

		return maturityUnit;
	}
	/**
	 * Sets the MaturityUnit for this Risk Factor
	 */
	public void setMaturityUnit( String maturityUnit)
	{	
		VarDimension ml = getMaturityDimension();
		if( ml == null) // need a new one
		{
			try
			{
				// A new dimension takes the given unit and value 0.
				ml = IVarDimensionProxy.newInstance( this.getName(), "MATURITY", maturityUnit, Integer.valueOf(0));
				addDimension( ml);
			} catch (RiskException re)
			{
				throw new RuntimeException( re);
			}
		} else
			ml.setUnit( maturityUnit);
	}	
	
	/**
	 * Returns the Maturity Dimension Object
	 */
	public VarDimension getMaturityDimension()
	{
		VarDimension ml = _dimensions.get("MATURITY");
		return ml;
	}
		
	/**
	 * Returns the volatility variable used in this risk factor variable
	 */
	public String getVolatility()
	{
		verifyDetailsFilled();
		// Blank or empty is returned as null even though the field starts as "".
		_volatility = (_volatility != null) ? _volatility.trim() : "";

		_volatility = _volatility.length() == 0 ? null : _volatility;
		return _volatility;
	}

	/**
	 * Sets the volatility variable used in this risk factor variable
	 */
	public void setVolatility( String volatility)
	{
		_volatility = volatility;
		// Trimmed, and empty becomes null.
		_volatility = (_volatility != null) ? _volatility.trim() : "";
		_volatility = _volatility.length() == 0 ? null : _volatility;
	}
	
	/**
	 * Returns the Volatility Time Scale
	 */
	public double getTimeScale()
	{
		verifyDetailsFilled();
		return _timeScale;
	}
	
	/**
	 * Sets the Volatility Time Scale
	 */
	public void setTimeScale( double timeScale)
	{
		// NaN is stored as 0; the field stays NaN only until first set.
		if( Double.isNaN( timeScale))
			timeScale = 0.0;
		_timeScale = timeScale;

	}
	
	/**
	 * Returns the lag time grid
	 */
	public String getLagTimeGrid()
	{
		verifyDetailsFilled();
		// The lag grid is whatever is first in the time grid list, so addTimeGrid on an empty list
		// also makes that grid the lag grid.
		if( _timegrids == null || _timegrids.size() == 0)
			return "";
		return _timegrids.get(0);
	}

	/**
	 * Sets the lag time grid
	 */
	public void setLagTimeGrid( String lagTimeGrid)
	{
		// Null or empty removes the first entry of the list, whichever grid that is.
		if( lagTimeGrid == null || lagTimeGrid.length() == 0)
		{
			if( _timegrids.size() > 0)
				_timegrids.remove(0);
		} else if( _timegrids.size() == 0)
			_timegrids.add( lagTimeGrid);
		else 
			_timegrids.set( 0, lagTimeGrid);
	}


	/**
	 * Returns the Time Grids assigned to this variable
	 */
	public String[] getTimeGrids()
	{
		verifyDetailsFilled();
		String[] names = new String[_timegrids.size()];
		names = _timegrids.toArray(names);
		return names;
	}
	
	/**
	 * Removes a time grid assignment from this variable
	 */
	public void removeTimeGrid(String name)
	{
		_timegrids.remove( name);
		_timegridDimensions.remove(name);
	}
	
	/**
	 * Adds a TimeGrids assignment to this variable
	 */
	public void addTimeGrid(String name)
	{
		verifyDetailsFilled();
		// Time grids are never added twice.
		if( !_timegrids.contains(name))
			_timegrids.add( name);
	}
	
	/**
	 * Adds a TimeGrids assignment to this variable with a dimension
	 */
	public void addTimeGridDimension( String name, String dimName)
	{
		verifyDetailsFilled();
		addTimeGrid( name);
		// A null dimension name keeps any dimension already mapped for the grid.
		if( dimName != null)
			_timegridDimensions.put(name, dimName);
	}
	
	/**
	 * Removes a TimeGrids assignment dimension from this variable
	 */
	public void removeTimeGridsDimension( String timeGridName)
	{
		_timegridDimensions.remove( timeGridName);
	}
	
	
	/**
	 * Returns a TimeGrids assignment dimension from this variable
	 */
	public String getTimeGridDimension( String timeGridName)
	{
		return (String)_timegridDimensions.get( timeGridName);
	}
	
	
	/**
	 * Returns the Measurement Level for the volatility assigned to this variable.
	 */
	public String getMeasurementLevel()
	{
		verifyDetailsFilled();
		
		// Null and UNDEFINED both read as null.
		if( _measurementLevel == null || _measurementLevel.equals( VariableMeasLevelType.UNDEFINED))
			return null;
		return _measurementLevel.getDBKey();
	}
	

	/**
	 * Sets the Measurement Level for the volatility assigned to this variable.
	 */
	public void setMeasurementLevel( String measurementLevel)
	{
		if( measurementLevel == null)
		{
			setMeasurementLevelEnum( null);
		} else
		{
			VariableMeasLevelType m = VariableMeasLevelType.lookup( measurementLevel);
			setMeasurementLevelEnum( m);
		}
	}
	
	/**
	 * Returns the Measurement Level Enum for the volatility assigned to this variable.
	 */
	public VariableMeasLevelType getMeasurementLevelEnum()
	{
		verifyDetailsFilled();
		return _measurementLevel;
	}

	/**
	 * Sets the Measurement Level Enum for the volatility assigned to this variable.
	 */
	public void setMeasurementLevelEnum( VariableMeasLevelType measurementLevel)
	{
		_measurementLevel = measurementLevel;
	}

	
	
	/**
	 * Returns a list of Variables in this Risk Factor Variable
	 */
	public List getRiskFactorVariables()
	{
		verifyDetailsFilled();
		// Only valid for the FX spot role; the constructors set the Var Factor role, so setRole
		// must change it first or this throws.
		if( !isSpotFX())
			throw new IllegalArgumentException(); 
		// Returns the live list, or an immutable empty list when none has been set.
		return _variables == null ? Collections.EMPTY_LIST : _variables;
	}
	
	/**
	 * Sets the List of Variables as the Variables for this Risk Factor Object
	 * @param variables
	 */
	public void setRiskFactorVariables( List variables)
	{
		if( !isSpotFX())
			throw new IllegalArgumentException(); 
		
		// The existing list is cleared and refilled in place with the non-null entries; passing in
		// the list returned by the getter therefore leaves it empty.
		_variables = _variables == null ? new ArrayList() : _variables;
		_variables.clear();
		if( variables != null)
			for( int i = 0; i < variables.size(); i++)
			{
				Object o = variables.get(i);
				if( o != null)
					_variables.add( o);
			}
	}
	
	/**
	 * Returns a list of Curves in this Risk Factor Variable
	 */
	public List getRiskFactorCurves()
	{
		verifyDetailsFilled();
		if( !isSpotFX())
			throw new IllegalArgumentException(); 
		return _curves == null ? Collections.EMPTY_LIST : _curves;
	}
	
	
	/**
	 * Sets the List of Curves as the Curves for this Risk Factor Object
	 */
	public void setRiskFactorCurves( List names)
	{
		if( !isSpotFX())
			throw new IllegalArgumentException();

		// The existing list is cleared and refilled in place with the non-null entries; passing in
		// the list returned by the getter therefore leaves it empty.
		_curves = _curves == null ? new ArrayList() : _curves;
		_curves.clear();
		if( names != null)
			for( int i = 0; i < names.size(); i++)
			{
				Object o = names.get(i);
				if( o != null)
					_curves.add( o);
			}
	}

	/**
	 * Returns true if this risk factor is for spot FX
	 */
	public boolean isSpotFX()
	{
		String role = getRole();
		String fxSpot = String.valueOf(VariableRole.FX_SPOT.getID());
		// Compared without regard to case; a null role is never spot FX.
		return fxSpot.equalsIgnoreCase( role);
	}
	
	/**
	 * Returns the Dimensions for this Variable
	 */
	public VarDimension[] getDimensions()
	{
		verifyDetailsFilled();
		
		if( _dimensions == null)
			return null;
		
		// Order follows the HashMap and is not fixed.
		VarDimension[] dim = new VarDimension[_dimensions.size()];
		if( dim.length > 0)
			_dimensions.values().toArray(dim);
		
		return dim;
	}
	

	/**
	 * Returns a single dimensions for this Variable
	 */
	public VarDimension getDimension( String name)
	{
		verifyDetailsFilled();
		
		if( _dimensions == null)
			return null;
		// Dimension keys are upper case, so lookup ignores case; a null name throws.
		return _dimensions.get(name.toUpperCase());
	}
	
	/**
	 * Removes a single dimension from this Variable
	 */
	public void removeDimension( String name)
	{
		verifyDetailsFilled();	
		if( _dimensions == null)
			return;
		_dimensions.remove( name.toUpperCase());
		
	}
	/**
	 * Adds a dimensions for this Variable
	 */

	public void addDimension( VarDimension dim)
	{
		verifyDetailsFilled();
		
		// Replaces any dimension with the same name in any case.
		String name = dim.getName().toUpperCase();
		_dimensions.put( name, dim);
	}
	
	/********************************* END RISK FACTOR SPECIFIC *****************************/
	
	
	/********************************* BEGIN LOAD ***************************************/
	
	/**
	 * Loads the dimensions and time grids for this variable
	 */
	protected void fillDetails() throws RiskException
	{
		try
		{
			super.fillDetails();
			// The loaders below call addDimension, which calls verifyDetailsFilled, so the loading
			// flag is set around them.
			setDetailsLoading( true);
			
			// The name is trimmed and upper-cased because both loaders look up varsMap with the
			// trimmed, upper-cased PARENT_NM from each row.
			String name = getName().toUpperCase().trim();
			Map<String, IVariable> varsMap = new HashMap<String, IVariable>();
			varsMap.put( name, this);
			String lib = getDataLocationLib();
			String idx = "_RSKJTMP";
			// Each name is wrapped in single quotes with embedded quotes doubled, so the result
			// drops into a SQL IN list; for example A'B becomes 'A''B'.
			String names = "'" + name.replace("'", "''") + "'";
			
			ISession session = getSession();
			
			loadDimensions(varsMap, idx, lib, names, session);
			loadTimeGrids(varsMap, idx, lib, names, session);

			setDetailsLoading( false);
		} catch (RuntimeException e)
		{
			e.printStackTrace();
			throw e;
		} catch (RiskException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
 
	
	/**
	 * Fills the values from the RS into the object
	 */
	protected void fromRdVariableTable( ResultSet details)
		throws SQLException
	{
		super.fromRdVariableTable( details);
		
		String measLevel = details.getString("INTERVAL_MEASUREMENT_LEVEL_CD");
		setMeasurementLevel( measLevel);
	
		String baseVar = details.getString("BASE_VARIABLE_NM");
		// A null base variable stays null; setVolatility also turns a blank name into null.
		if( details.wasNull())
				baseVar = null;
		if( baseVar != null)
			baseVar = baseVar.trim();
		setVolatility(baseVar);
		
		// For SQL NULL, getDouble returns 0, so wasNull is checked and the current time scale is kept.
		Double d = details.getDouble("VOLATILITY_TIMESCALE_NO");
		if( details.wasNull())
			d = null;
		if( d != null && !d.isNaN())
			setTimeScale( d.doubleValue());
	}
	
	public void fromMappedList( MappedList mlist)
	{
		super.fromMappedList(mlist);
		// Without UNKNOWN_LIST the risk factor fields are left as they are.
		MappedList unknowns = (MappedList)mlist.get("UNKNOWN_LIST");
		if( unknowns == null)
			return;
		
		String measurementLevel = (String)unknowns.get( "INTERVAL_MEASUREMENT_LEVEL");
		setMeasurementLevel(measurementLevel);
		
		Double timescale = (Double)unknowns.get("VOLATILITY_TIMESCALE_NO");
		if( timescale != null)
			setTimeScale( timescale.doubleValue());
		
		String volatility = (String)unknowns.get("BASE_VARIABLE_NM");
		if( !StringUtility.isNullOrEmpty(volatility))
		{
			// If conversion gives null, the current volatility is kept.
			volatility = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(volatility, ObjectType.OBJ_VARIABLE);
			if( volatility != null)
				setVolatility(volatility);
		}
	
		MappedList dim =(MappedList)unknowns.get("DIMENSIONS");

		if( dim != null)
		{
			for( int i = 0 ; i< dim.size(); i++)
			{
				MappedList ml = (MappedList)dim.get( i);
				if( ml != null)
				{
					try
					{
						// Dimensions are added on top of existing ones, replacing only same-named
						// entries.
						addDimension( IVarDimensionProxy.newInstance(ml));
					} catch (RiskException re)
					{
						throw new RuntimeException(re);
					}
				}
			}
		}
		
		MappedList tgs =(MappedList)unknowns.get("TIMEGRIDS");

		if( tgs != null)
		{
			for( int i = 0 ; i< tgs.size(); i++)
			{
				MappedList ml = (MappedList)tgs.get( i);
				if( ml != null)
				{
					String name = (String)ml.get("NAME");
					String ndim = (String)ml.get("DIM");
					addTimeGridDimension(name, ndim);
				}
			}
		}
	
	}	
	
	public void toMappedList( MappedList ml)
		throws RiskException
	{
		super.toMappedList( ml);

		// An unset time scale is written as NaN.
		ml.add("VOLATILITY_TIMESCALE_NO", Double.valueOf(getTimeScale()));
		
		VariableMeasLevelType mlevel = getMeasurementLevelEnum();
		// A null level is written as the default level.
		if( mlevel == null)
			mlevel = VariableMeasLevelType.getDefault();
		ml.add( "INTERVAL_MEASUREMENT_LEVEL", mlevel.getDBKey());
		
		String volatility = getVolatility();
		if( volatility == null)
			volatility = "";
		ml.add("BASE_VARIABLE_NM", volatility);
		
		VarDimension[] dim = getDimensions();
		if( dim != null)
		{
			MappedList ml2 = new NoNullMappedList();
			for( int i = 0; i< dim.length; i++)
				if( dim[i] != null)
				{
					MappedList ml3 = new NoNullMappedList();
					dim[i].toMappedList(ml3);
					// Entries are keyed by dimension name.
					ml2.add(dim[i].getName(), ml3);
				}
			ml.add("DIMENSIONS", ml2);
		}
		
		String[] tg = getTimeGrids();
		if( tg != null)
		{
			MappedList ml2 = new NoNullMappedList();
			for( int i = 0; i< tg.length; i++)
				if( tg[i] != null)
				{
					MappedList ml3 = new NoNullMappedList();
					ml3.add("NAME", tg[i]);
					String dimname = getTimeGridDimension( tg[i]);
							if( dimname != null)
								ml3.add("DIM", dimname);
					
					// Entries are keyed by grid name; the name is also held under NAME.
					ml2.add( tg[i], ml3);
				}
			ml.add("TIMEGRIDS", ml2);
		}
	}
	
	/********************************* END LOAD *****************************************/
	
	
	public boolean omitFromOutputSupported()
	{
		return true;
	}
	

	
	/**
	 * Loads the dimensions for these Risk Factor Variables into the Objects
	 */
	protected static void loadDimensions( Map<String, IVariable> varsMap, String idx, String lib,
			String names, ISession session)
		throws RiskException
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = session.getJDBCConnection().createStatement();
			
			// names must already be a comma-separated list of quoted literals.
			rs = stmt.executeQuery("select *  from " + lib + "." + DB_DIM_TABLE + " where PARENT_NM in (" + names + ")");

			while( rs.next())
			{
				// Rows whose parent is not in varsMap, or is not an IVarRiskFactor, are skipped.
				String varName = rs.getString("PARENT_NM").trim().toUpperCase();
				IVariable v = varsMap.get(varName);
				if( v instanceof IVarRiskFactor)
				{
					IVarRiskFactor rb = (IVarRiskFactor)v;
				
					VarDimension dim = IVarDimensionProxy.newInstance(session, rs);
					if( dim != null)
						rb.addDimension( dim);
				}
			}
		} catch (SQLException e)
		{
			throw new RiskException(e);
		} finally
		{
			// Close failures are ignored so both resources get a close attempt.
			try { rs.close();} catch (Exception e){}
			try { stmt.close();} catch (Exception e){}
		}
	}
	
	
	/**
	 * Loads the time grid assignments and their dimensions for these objects
	 */
	protected static void loadTimeGrids( Map<String, IVariable> varsMap, String idx, String lib,
			String names, Session session)
		throws RiskException
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			// Joins the assignments to the time grid table under the idx libref on the upper-case
			// NAMEUP, so the grid name is returned in its stored case rather than as held in
			// RD_VARIABLE_TIMEGRID.
			String sql = new StringBuilder().append( "select a.PARENT_NM, b.NAME as VARIABLE_TIMEGRID_NM, ")
			.append( " a.VARIABLE_DIMENSION_NM from ")
			.append( lib).append( ".RD_VARIABLE_TIMEGRID a, ")
			.append( idx).append( "._riskj_rsktimegrid b where a.PARENT_NM in (")
			.append( names).append( ") and ")
			
			.append( " b.NAMEUP = a.VARIABLE_TIMEGRID_NM  ")
				.toString();
			
			stmt = session.getJDBCConnection().createStatement();
			
			rs = stmt.executeQuery(  sql);
			
			while( rs.next())
			{
				String varName = rs.getString("PARENT_NM").trim().toUpperCase();
				IVariable v = varsMap.get(varName);
				if( v instanceof IVarRiskFactor)
				{
					IVarRiskFactor rb = (IVarRiskFactor)v;
				
					String timegridName = rs.getString("VARIABLE_TIMEGRID_NM").trim(); 
					String dim = rs.getString("VARIABLE_DIMENSION_NM"); 
					if( dim != null)
						dim = dim.trim();
					
					if( rb._timegrids== null)
						rb._timegrids = new CaseInsensitiveList();
					
					// A grid already in the list is not added twice, but a later row for it still
					// replaces its dimension below.
					if( !rb._timegrids.contains(timegridName))
					{
						rb._timegrids.add( timegridName);
					}
					if( dim != null)
					{
						rb._timegridDimensions.put( timegridName, dim);
					}
				}
			}
		} catch (SQLException e)
		{
			throw new RiskException(e);
		} finally
		{
			try { rs.close();} catch (Exception e){}
			try { stmt.close();} catch (Exception e){}
		}
	}
	

	/**
	 * Stage the bulk load of the information for a several variables at once 
	 * @param session
	 * - Session Object
	 * @param vars
	 * - Variables to load - Base Class Variable to Base Class
	 * @throws RiskException
	 */
	protected static void bulkLoad(ISession session, List<IVariable> vars)
		throws RiskException
	{
		// Variables are grouped by data location library, with a prebuilt quoted name list per
		// location.
		Map<String, Map<String, IVariable>> bydbloc = new HashMap<String, Map<String, IVariable>>();
		Map<String, StringBuffer> namesbyloc = new HashMap<String, StringBuffer>();
		
		IVarRiskFactorBase.bydbloc(vars, bydbloc, namesbyloc);
		// Nothing to load, so no queries are run.
		if( bydbloc.size() == 0)
			return;
		
		Iterator<String> dblocs = bydbloc.keySet().iterator();

		String idx = "_RSKJTMP";
		while( dblocs.hasNext())
		{
			String dbloclib = dblocs.next();
			Map<String, IVariable> varsBMap = bydbloc.get( dbloclib);
			StringBuffer namesB = namesbyloc.get(dbloclib);
			String names = namesB.toString();
			
			// Base fields, then time grids, then dimensions are loaded for every variable at one
			// data location before moving on, so there is one query per table per location.
			IVarRiskFactorBase.loadRiskFactorBase(varsBMap, idx, dbloclib, names, session);
			IVarRiskFactor.loadTimeGrids(varsBMap, idx, dbloclib, names, session);
			IVarRiskFactor.loadDimensions(varsBMap, idx, dbloclib, names, session);
		}
	}	
	
	
}
