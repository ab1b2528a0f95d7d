package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IVarRiskFactor extends IVarRiskFactorBase 
							implements RiskFactorVariable, IVariable.ProcessesRdVariableTable {
	
	private static final String DB_DIM_TABLE = "RD_VARIABLE_DIMENSION";
	
	private String _volatility = "";
	private double _timeScale = Double.NaN;
	private VariableMeasLevelType _measurementLevel = VariableMeasLevelType.getDefault();
	private List _variables;
	private List _curves;
	
	private HashMap _dimensions = new HashMap();
	private List _timegrids = new CaseInsensitiveList();
	private Map _timegridDimensions = new CaseInsensitiveMap();
	
	
	/**constructor */
	public IVarRiskFactor(ISession session){
		super(session);
		setKind((String)VariableKind.RISK_FACTOR.getID());
		setRole((String)VariableRole.VAR_FACTOR.getID());
	}
	
	public IVarRiskFactor(ISession session, VarObjectType kind){
		// The kind comes from the superclass constructor. Only the role is set here.
		super(session, kind);
		setRole((String)VariableRole.VAR_FACTOR.getID());
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.Variable#setRole(java.lang.String)
	 */
	public void setRole(String role){
		// Null roles are ignored, so the current role is kept.
		if(role == null) return;
		super.setRole(role);
	}
	
	/**
	 *  Returns VarObjectType enumeration for the VAR_RISK_FACTOR object
	 */	
	public VarObjectType getVariableObjectTypeEnum(){
		return VarObjectType.RFVAR; 
	}
	
	/**
	 * Returns the VAR factor role for new IVariables. 
	 *
	 * @return a variable role enum
	 */
	public VariableRole getDefaultRole()
	{
		return VariableRole.VAR_FACTOR; 
	}
	
	public boolean isValid()
	{
		// Array-typed variables are rejected. Every other data type passes.
		if ( this.getDataTypeEnum().equals( VariableDataType.ARRAY ) )
			return false;
		return true;
	}
	
	protected String getSaveMacroName(){
		return "rdui_var_riskfactor_save";
	}	
	
	/**
	 * Reads _volatility and the maturity with verify set to false, so building the macro call does
	 * not trigger verifyDetailsFilled for these values.
	 */
	public void addMacroValues(StringBuffer macroCall){
		super.addMacroValues(macroCall);
		
		String volatilityBaseVar = _volatility;
		// The currency arguments are added only when the base variable resolves to a
		// RiskFactorVarBase. A lookup RiskException drops them but keeps basevar.
		if(volatilityBaseVar != null && volatilityBaseVar.trim().length() != 0){
			macroCall.append(",basevar="+volatilityBaseVar);
			try {
				Variable volatility = getEnvironment().getVariables().getVariable(volatilityBaseVar);
				if(volatility != null && volatility instanceof RiskFactorVarBase) {
					String currency = ((RiskFactorVarBase)volatility).getCurrency();
					if(currency != null && currency.trim().length() != 0){
						macroCall.append(",currency="+currency);
					}
					String fromcurrency = ((RiskFactorVarBase)volatility).getFromCurrency();
					if(fromcurrency != null && fromcurrency.trim().length() != 0){
						macroCall.append(",fromcur="+fromcurrency);
					}
					String tocurrency = ((RiskFactorVarBase)volatility).getCurrency();
					if(tocurrency != null && tocurrency.trim().length() != 0){
						macroCall.append(",tocur="+tocurrency);
					}
				}
			} catch (RiskException e) {	}
		}
		
		double value = this.getMaturityValue(false);
    	String unit = this.getMaturityUnit(false);
    	// Maturity is emitted only when a unit is set. If the unit lookup fails, the argument is
    	// dropped. For example, a value of 5 gives ",maturity=5.0 " followed by the unit's SAS
    	// translation and a trailing space.
    	if(unit != null && unit.trim().length() != 0){
			try {
				MaturityUnit mu = MaturityUnit.lookup(unit);
				//includes space between value and units
				macroCall.append(",maturity=" + value + " " + mu.getSASCodeTranslation() + " ");
			} catch (Exception e){ }
    	}
		
		
		VariableMeasLevelType measurementLevel = _measurementLevel;
		if ((measurementLevel != null) && !measurementLevel.equals(VariableMeasLevelType.UNDEFINED)) {
			macroCall.append(",mlevel=" + measurementLevel.getSASCodeTranslation());
		}

		String timegrid = this.getLagTimeGrid();
		if ((timegrid != null) && timegrid.trim().length() > 0) {
			macroCall.append(",laggrid=" + timegrid);
		}
		
	}

	/**
	 * Retrieves the maturity value.
	 * 
	 * This is a convenience method which returns the "Maturity value" from the maturity dimension.  
	 * That value is tied to a specific maturity unit 
	 * @see #getDimension(String) getDimension("MATURITY") to get additional details from the maturity dimension
	 * @return the maturity value
	 */
    public double getMaturityValue(){
    	return getMaturityValue(true);	
    }

    /**
     * Returns NaN when there is no MATURITY dimension or its value is null. Any other failure,
     * including a non-Number value, is rethrown unchecked.
     */
    public double getMaturityValue(boolean verify){
    	try{
    		if(verify) verifyDetailsFilled();
			VarDimension ml = (VarDimension)_dimensions.get("MATURITY");
			if(ml == null) return Double.NaN;
			
			Number n = (Number)ml.getValue();
			if(n == null) return Double.NaN;
			
			return n.doubleValue();
    	}catch(Exception w){
    		w.printStackTrace();
    		throw new RuntimeException(w);
    	}
		
    }
    
    public void setMaturityValue(double maturity){
    	// NaN is stored as 0. If there is no maturity dimension yet, one is created with an empty
    	// unit and a value of 0, and the value is then overwritten.
    	if(Double.isNaN(maturity)) maturity = 0;
    	
		VarDimension ml = (VarDimension)_dimensions.get("MATURITY");
    	if(ml == null){
    		try {
				ml = IVarDimensionProxy.newInstance(this.getName(),"MATURITY","", Integer.valueOf(0));
				addDimension(ml);
			} catch (RiskException re) {
				throw new RuntimeException(re);
			}
    	}

		ml.setValue(maturity);
    }
	
    
	/**
	 * Retrieves the maturity unit
	 * 
	 * This is a convenience method which returns the "Maturity unit" from the maturity dimension.  
	 * That unit is tied to a specific maturity value 
	 * @see #getDimension(String) getDimension("MATURITY") to get additional details from the maturity dimension
	 * @return the maturity unit as specified on the maturity dimension
	 */
	public String getMaturityUnit(){
		return getMaturityUnit(true);
	}
	
	public String getMaturityUnit(boolean verify){
		if(verify) verifyDetailsFilled();
		VarDimension ml = getMaturityDimension();
		String maturityUnit = ml != null ? ml.getUnit() : "";
		maturityUnit = maturityUnit != null ? maturityUnit : "";
		return maturityUnit;
	}
	
	public void setMaturityUnit(String maturityUnit){
		VarDimension ml = getMaturityDimension();
		if(ml == null){
			try {
				// A new dimension takes the given unit. Its value starts at 0 until
				// setMaturityValue is called.
				ml = IVarDimensionProxy.newInstance( this.getName(), "MATURITY", maturityUnit, Integer.valueOf(0));
				addDimension(ml);
			} catch (RiskException re) {
				throw new RuntimeException(re);
			}
		}else{
			ml.setUnit(maturityUnit);
		}		
	}
		
	public VarDimension getMaturityDimension(){
		VarDimension ml = (VarDimension)_dimensions.get("MATURITY");
		return ml;
	}
	
    /**Gets the name of the underlying volatility variable (typically a VAR_RETURN object) 
     * The volatility property can be set an existing VAR_RETURN object. 
     * 
     * @return a string equal to the name of the underlying volatility variable or null
     */
    public String getVolatility(){
    	verifyDetailsFilled();
		// Normalizes the stored value so that a padded name is trimmed and a blank name becomes
		// null.
		_volatility = _volatility != null ? _volatility.trim() : "";
		_volatility = _volatility.length() == 0 ? null : _volatility;
	
	return _volatility;
    }
    
    
    /**
     * Sets the name of the underlying volatility variable (typically a VAR_RETURN object) 
     * 
     * @param volatility - an existing VAR_RETURN object. 
     */
    public void setVolatility(String volatility){
    	// Stores the name trimmed, with null for blank input. The name is not checked against
    	// existing variables.
    	_volatility = volatility;
		_volatility = _volatility != null ? _volatility.trim() : "";
		_volatility = _volatility.length() == 0 ? null : _volatility;
    }
    
	/**
	 * Retrieves Base Time scale
	 * 		Used to convert the underlying volatility into the time scale of the series   
	 * @return the the time period, in the base time unit, to create the volatility
	 */
	public double getTimeScale(){
		// Returns NaN only while no time scale has been set or read. The setter turns NaN into 0.
		verifyDetailsFilled();
		return _timeScale;
	}

    /**
     * Sets Base Time scale used to convert the underlying 
     * 		volatility into the time scale of the series 
     * 
     * @param timeScale - the time period, in the base time unit, 
     * 		used to create the volatility
     */
	public void setTimeScale(double timeScale){
		if(Double.isNaN(timeScale)) timeScale = 0;
		_timeScale = timeScale;
	}
	
	
    /**
     * Gets the name of the lag time grid.
     * @return a string equal to the lag time grid, or an empty string
     */
    public String getLagTimeGrid(){
    	verifyDetailsFilled();
		if(_timegrids == null || _timegrids.size() == 0) return "";
		
		return (String)_timegrids.get(0);
    }
    
    
    /**
     * Sets the name of the lag timegrid
     * @param lagTimeGrid
     */
    public void setLagTimeGrid(String lagTimeGrid){
    	// Null or empty input removes only the first grid, and the next grid, if any, becomes the
    	// lag grid. Its dimension mapping in _timegridDimensions stays.
    	if(lagTimeGrid == null || lagTimeGrid.length() == 0){
    		if(_timegrids.size() > 0){
    			_timegrids.remove(0);
    		}
    	}else{
	    	if (_timegrids.size() == 0){	
	    		_timegrids.add(lagTimeGrid);
			}else{
				// Replacing the first grid keeps the dimension mapping of the old name.
				_timegrids.set(0,lagTimeGrid);
			}
    	}
    }
    
    
	/**
	 * Retrieves the time grids for the straight lag transform. 
	 * @return an array of the straight lag time grids.
	 */
	public String[] getTimeGrids(){
		verifyDetailsFilled();
		
		String [] names = new String[_timegrids.size()];
		names = (String[])_timegrids.toArray(names);
		
		return names;
	}
	
	
	/**
	 * Removes all references to the time grid, including the dimension reference.
	 * @param name
	 */
	public void removeTimeGrid(String name){
		_timegrids.remove(name);
		_timegridDimensions.remove(name);
	}
	

	/**
	 * Adds the given time grid as a lag transform. 
	 * 		This will not remove any previously set dimension or overwrite any previously set dimension  
	 * 
	 * @param name - the time grid name to use
	 */
	public void addTimeGrid(String name){
		verifyDetailsFilled();
		// Duplicates are ignored, case-insensitively.
		if(!_timegrids.contains(name)) _timegrids.add(name);
	}
	
	
	/**
	 * Sets a dimension on a specific time grid.
	 * @param name - the name of the time grid
	 * @param dimName - the name of the dimension which this time grid is supposed to use
	 */
	public void addTimeGridDimension(String name, String dimName){
		verifyDetailsFilled();
		
		addTimeGrid(name);	//adds name to _timegrids if not already added
		
		// A null dimension keeps any dimension previously set for this grid.
		if(dimName == null) return;
		_timegridDimensions.put(name, dimName);
	}
	
	
	/**
	 * Removes any previously set dimension on a specific timgrid
	 * @param timeGridName
	 */
	public void removeTimeGridsDimension(String timeGridName){
		_timegridDimensions.remove(timeGridName);
	}
	
	/**
	 * Returns the name of a dimension on a specific lag time grid.
	 * @param timeGridName
	 * @return
	 */
	public String getTimeGridDimension(String timeGridName){
		return (String)_timegridDimensions.get(timeGridName);
	}

	
	
    /**
     * Gets the measurement interval level for this lagged risk factor.
     * 
     * @return a string equal to the interval measurement level 
     * @see com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType
     */
    public String getMeasurementLevel(){
    	verifyDetailsFilled();

        // An UNDEFINED level is reported as null, the same as an unset level.
        if ((_measurementLevel != null) && !_measurementLevel.equals(VariableMeasLevelType.UNDEFINED))  return _measurementLevel.getDBKey();
        return null;
    }

    /**
     * Sets the measurement interval level for this lagged risk factor.
     * 
     * @param measurementLevel
     * @see com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType
     * @see com.ralnoro.analytics.risk.proxy.VariableMeasLevelTypeProxy
     */
    public void setMeasurementLevel(String measurementLevel){
    	if(measurementLevel == null){
    		setMeasurementLevelEnum(null);
    	}else{
    		VariableMeasLevelType m = VariableMeasLevelType.lookup(measurementLevel);
    		setMeasurementLevelEnum(m);
    	}
    }
    
    /**
     * Gets the measurement interval level for this lagged risk factor.
     * 
     * @return an enum equal to the interval measurement level 
     * @see com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType
     */
    public VariableMeasLevelType getMeasurementLevelEnum(){
    	verifyDetailsFilled();

        return _measurementLevel;
    }

    /**
     * Sets the measurement interval level for this lagged risk factor.
     * 
     * @param measurementLevel
     * @see com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType
     * @see com.ralnoro.analytics.risk.proxy.VariableMeasLevelTypeProxy
     */
    public void setMeasurementLevelEnum(VariableMeasLevelType measurementLevel){
    	this._measurementLevel = measurementLevel;
    }


    /**
     * Retrieves a list of base risk factor variables for a spot contract
     * <p>
     * NOTE: these method only apply to FX spot contracts.  Use this array 
     * to construct the component risk factor variables and the risk factor 
     * curves for a FX spot contract.  For non-FXSPOT contracts use
     * setRiskFactors() or setXXXRiskFactorVariables(). 
     * 
     * @return a list of risk factor variables for the spot foreign exchange contract
     *                 base risk factor variables for a FX spot contracts
     * @throws IllegalArgumentException if the object is not spot FX contract
     * @see #getRiskFactorCurves()
     * @see #setRiskFactorCurves(List)
     * @see #setRiskFactorVariables(List)
     * @see com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable#isSpotFX()
     */
    public List getRiskFactorVariables(){
    	verifyDetailsFilled();
    	// Valid only for FX spot roles. An unset list comes back as Collections.EMPTY_LIST, which
    	// cannot be modified.
    	if(!isSpotFX()) throw new IllegalArgumentException();  
		return _variables == null ? Collections.EMPTY_LIST : _variables;
    }

    /**
     * Sets the risk factor variables that make up the foreign exchange contract
     * 
     * @param variables a list of risk factor variable objects
     * @throws IllegalArgumentException if the object is not spot FX contract
     * 
     */
    public void setRiskFactorVariables(List variables){
    	if(!isSpotFX()) throw new IllegalArgumentException();  
		// The list instance is reused and cleared before copying. Null entries are skipped.
		_variables = _variables == null ? new ArrayList() : _variables;
		_variables.clear();
		if(variables != null){
			for(int i=0; i<variables.size(); i++){
				Object o = variables.get(i);
				if(o != null)_variables.add(o); //no nulls
			}
		}
    }

    /**
     * Retrieves a list of base risk factor curves for a spot contract
     * <p>
     * NOTE: these method only apply to FX spot contracts.  Use this array 
     * to construct the component risk factor variables and the risk factor 
     * curves for a FX spot contract.  For non-FXSPOT contracts use
     * setRiskFactors() or setXXXRiskFactorVariables(). 
     * 
     * @return a list of risk factor curves for the spot foreign exchange contract
     *                 base risk factor curves for a FX spot contracts
     * @throws IllegalArgumentException if the object is not spot FX contract
     * @see #getRiskFactorVariables()
     * @see #setRiskFactorVariables(List)
     * @see #setRiskFactorCurves(List)
     * @see com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable#isSpotFX()
     */
    public List getRiskFactorCurves(){
    	verifyDetailsFilled();
    	if(!isSpotFX()) throw new IllegalArgumentException();  
		return _curves == null ? Collections.EMPTY_LIST : _curves;
    }

    /**
     * Sets the risk factor curves that make up the foreign exchange contract
     * 
     * @param curves a list of risk factor curves
     * @throws IllegalArgumentException if the object is not spot FX contract
     * 
     */
    public void setRiskFactorCurves(List curves){
    	if(!isSpotFX()) throw new IllegalArgumentException();  
		// The list instance is reused and cleared before copying. Null entries are skipped.
		_curves = _curves == null ? new ArrayList() : _curves;
		_curves.clear();
		if(curves != null){
			for(int i=0; i<curves.size(); i++){
				Object o = curves.get(i);
				if(o != null)_curves.add(o); //no nulls
			}
		}
    }

    
    
    /**
     * Compares the role with the FX_SPOT id as a string, ignoring case.
     */
    public boolean isSpotFX(){
		String role = this.getRole();
		String fxSpot = String.valueOf(VariableRole.FX_SPOT.getID());
		return fxSpot.equalsIgnoreCase(role);
    }
    
	/**
	 * Retrieves dimensional structure such as maturity profiles, simulation indexes
	 * and scenarios.
	 * @return an array of dimension structures.
	 */
	public com.ralnoro.analytics.risk.c_shared.models.VarDimension[] getDimensions(){
		verifyDetailsFilled();
		if(_dimensions == null){ return null;}
		
		// The order comes from HashMap iteration and is not defined.
		VarDimension[] dim = new VarDimension[_dimensions.size()];	
		dim = (VarDimension[])_dimensions.values().toArray(dim);
		return dim;
	}

	public com.ralnoro.analytics.risk.c_shared.models.VarDimension getDimension(String name){
		verifyDetailsFilled();
		if(_dimensions == null){ return null;}
		
		return (VarDimension)_dimensions.get(name.toUpperCase());
	}


	public void removeDimension(String name){
		verifyDetailsFilled();
		if(_dimensions == null){ return; }
		_dimensions.remove(name.toUpperCase());
	}

	/**
	 * Dimensions are keyed by their upper-cased name, so getDimension("maturity") and
	 * getMaturityDimension() find the same entry. A dimension with a null name throws
	 * NullPointerException. Adding a dimension with the same name replaces the old one.
	 */
	public void addDimension(VarDimension dim){
		verifyDetailsFilled();
		String name = dim.getName().toUpperCase();
		_dimensions.put(name, dim);
	}
	
	/**
	 * Loads the dimension and time grid child rows after the base details. Any failure, including
	 * the RuntimeException that wraps a RiskException inside a loop, reaches the caller as a
	 * RiskException.
	 */
	protected void fillDetails() throws RiskException{

		try {
			super.fillDetails();
			// The loading flag is turned on before the loops below, which call addDimension and
			// addTimeGridDimension, and both of those call verifyDetailsFilled.
			setDetailsLoading(true);
			
			//get variable dimension table details
			String name = getName();
			ISession session = getSession();
	
			SQLLoop sqlloop = new SQLLoop(){ 
				public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList) throws SQLException {
					try {
						VarDimension dim = IVarDimensionProxy.newInstance(getSession(), rs);
						if(dim != null) addDimension(dim);
					} catch (RiskException re) {
						throw new RuntimeException(re);
					}
				}
			};
		
			sqlloop.runLoop(session, DB_DIM_TABLE, this.getPropertiesAsMappedList(), null, name, "","PARENT_NM");
			
			/* get variable timegrid table details*/
			
			SQLLoop sqlloop2 = new SQLLoop(){ 
				public void processResultSet(ResultSet details, MappedList propertiesList, MappedList addToList) throws SQLException {	
					
					String nameL = details.getString("VARIABLE_TIMEGRID_NM"); //timegrid name				
					if(details.wasNull())nameL = null;
					// Blank time grid names skip the mixed-case conversion and are passed on as
					// they are.
					if(!StringUtility.isNullOrEmpty(nameL)){nameL = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(nameL, ObjectType.OBJ_TIMEGRID);}
					
					String dim = details.getString("VARIABLE_DIMENSION_NM"); //dimension name
					if(details.wasNull())dim = null;
					
					// A null dimension name still registers the grid but leaves any mapping it
					// already has.
					addTimeGridDimension(nameL,dim);
				}
			};
		
			sqlloop2.runLoop(session, "RD_VARIABLE_TIMEGRID", this.getPropertiesAsMappedList(), null, name, "","PARENT_NM");
			
			
			setDetailsLoading(false);
		} catch(Throwable t) {
			throw new RiskException(t);
		}
	}
	
	/**
	 * Called for each RD_VARIABLE row. A SQL NULL or unknown measurement level code clears the
	 * level, and getMeasurementLevel then returns null. The base variable name is converted to
	 * mixed case before it is stored, and blank names are not converted.
	 */
	protected void fromRdVariableTable(ResultSet details) throws SQLException {
		super.fromRdVariableTable(details);
		
		String measLevel = details.getString("INTERVAL_MEASUREMENT_LEVEL_CD");
		this.setMeasurementLevel(measLevel);
		
		String baseVar = details.getString("BASE_VARIABLE_NM");
		if(details.wasNull())baseVar = null;
		if(!StringUtility.isNullOrEmpty(baseVar)){baseVar = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(baseVar, ObjectType.OBJ_VARIABLE);} 
		this.setVolatility(baseVar);
		
        Double d  = details.getDouble("VOLATILITY_TIMESCALE_NO");
        if(details.wasNull())d = null;
        if (d == null || d.isNaN()) {
        	//ignore - keep the current time scale
        }else{
        	setTimeScale(d);
        }		
	}
	
	/**
	 * Reads RiskFactorVariable specific details from the mappedlist.
	 */
	public void fromMappedList(MappedList mlist){
		super.fromMappedList(mlist);
		MappedList unknowns = (MappedList)mlist.get("UNKNOWN_LIST");
		if(unknowns == null) return;
		// The level is taken even when absent, so a missing entry clears the current level. The
		// time scale is changed only when present.
		String measurementLevel = (String)unknowns.get("INTERVAL_MEASUREMENT_LEVEL");
		this.setMeasurementLevel(measurementLevel);

		Double timescale = (Double)unknowns.get("VOLATILITY_TIMESCALE_NO");
		if(timescale != null) this.setTimeScale(timescale.doubleValue());

		String volatility = (String)unknowns.get("BASE_VARIABLE_NM");
		if (!StringUtility.isNullOrEmpty(volatility)) {
			volatility = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(volatility, ObjectType.OBJ_VARIABLE);
			// The volatility is left unchanged when the entry is blank.
			if(volatility != null)this.setVolatility(volatility);
		}
		
		MappedList dim = (MappedList)unknowns.get("DIMENSIONS");
		if(dim != null){
			for(int i=0; i<dim.size(); i++){
				MappedList ml = (MappedList)dim.get(i);
				if(ml == null) continue;
				
				try {
					addDimension(IVarDimensionProxy.newInstance(ml));
				} catch (RiskException re) {
					throw new RuntimeException(re);
				}
			}
		}

		MappedList tgs = (MappedList)unknowns.get("TIMEGRIDS");
		if(tgs != null){
			for(int i=0; i<tgs.size(); i++){
				MappedList ml = (MappedList)tgs.get(i);
				if(ml == null) continue;
				
				String name = (String)ml.get("NAME");
				String ndim = (String)ml.get("DIM");
				addTimeGridDimension(name, ndim);
			}
		}
	}

	/**
	 * Adds RiskFactorVariable specific details to the mappedlist.
	 */
	public void toMappedList(MappedList ml) throws RiskException {
		super.toMappedList(ml);
		
		ml.add("VOLATILITY_TIMESCALE_NO", Double.valueOf(getTimeScale()));		
		VariableMeasLevelType mlevel = this.getMeasurementLevelEnum();
		// A null level is written as the default level, so a round trip through the mapped list
		// does not keep null.
		if(mlevel == null) mlevel = VariableMeasLevelType.getDefault();
		ml.add("INTERVAL_MEASUREMENT_LEVEL", mlevel.getDBKey());
		ml.add("BASE_VARIABLE_NM", this.getVolatility());

		
		VarDimension[] dim = getDimensions();
		if(dim != null){ 
			// Each dimension is keyed by its own name. fromMappedList reads entries by index and
			// ignores the keys.
			MappedList ml2 = new NoNullMappedList();
			for(int i=0; i<dim.length; i++){
				if(dim[i] == null) continue;
				MappedList ml3 = new NoNullMappedList();
				dim[i].toMappedList(ml3);
				ml2.add(dim[i].getName(), ml3);
			}
			ml.add("DIMENSIONS", ml2);
		}

		String[] tg = getTimeGrids();
		if(tg != null){
			MappedList ml2 = new NoNullMappedList();
			for(int i=0; i<tg.length; i++){
				if(tg[i] == null) continue;
				// NAME is always written and DIM only when set, which matches what fromMappedList
				// reads back.
				MappedList ml3 = new NoNullMappedList();
				ml3.add("NAME", tg[i]);
				String dimname = getTimeGridDimension(tg[i]);
				if(dimname != null) ml3.add("DIM", dimname);
				ml2.add(tg[i], ml3);
			}
			ml.add("TIMEGRIDS", ml2);
		}
	}
	
	

}
