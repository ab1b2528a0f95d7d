package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OverridePoint;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.util.KeyUtil;

/**
 * An override at one time id for one unit, identified by by-variable names and values, dependent
 * variable name and libname. It also carries a proposed new value and lock level.
 */
public class OverrideConflictPoint extends OverridePoint { 

//================ CLASS LEVEL VARIABLES ================
	
	private double      newOverrideValue	= Double.NaN;
	private int	        newLockLevel        = 0;
	private String[]    byVarVals			= null;				//  by variable values, formatted
	private String[]    unformattedByVarVals = null;			//  by variable values, unformatted. Also used as key componenets
	private String      libName				= null;
	private String      dependentVariableName;
	
//================ PROTECTED CLASS LEVEL VARIABLES ================
	protected String[] 	byVarNames			= null;			// by variable names, e.g., country state year
	/**
	 * Transient, so it is null after deserialization until setHierLevel restores it. Until then,
	 * lookups that need the level fail unless byVarNames is already set.
	 */
	private transient HierarchyLevel hierLevel = null;
	/**
	 * Both caches are filled on first use and never reset. Changing names, values or the dependent
	 * variable afterwards leaves hashCode and toString stale.
	 */
	protected transient Integer hashcode=null;
	protected transient String stringRep=null;
	
	/**
	 * No level is given here. Names and values are stored as passed, without a length check, and
	 * hierLevel stays null.
	 */
	public OverrideConflictPoint(double timeIDValue, double override,
			                    String[] byVarNames, String[] byVarVals, 
			                    String[] unformattedByVarVals, String depVarName,
			                    String libName) throws OverrideException { 
		super(timeIDValue, override);
		// The setters copy the arrays, so later changes to the caller's arrays do not affect this
		// point.
		setByVarNames(byVarNames);
		setByVarVals(byVarVals);
		setUnformattedByVarVals(unformattedByVarVals);
		dependentVariableName=depVarName;
		this.libName=libName;
	}

	/**
	 * Constructor of an OverrideConflictPoint that will perform the 
	 * appropriate formatting on the "by variable values" (first the assumption is 
	 * made that the "values from" will be the same as the "values to"). 
	 * 
	 * @param override
	 * @param hierLevel
	 * @param unformattedByVarVals
	 * @throws OverrideException
	 */
	public OverrideConflictPoint(double timeIDValue, double override,
			                     HierarchyLevel hierLevel, String[] unformattedByVarVals,
			                     String depVarName) throws OverrideException {
		// The formatted values default to the unformatted ones.
		this(timeIDValue, override, hierLevel,unformattedByVarVals, unformattedByVarVals, depVarName);
	}
	
	/**
	 * Constructor of an OverrideConflictPoint that will perform the 
	 * appropriate formatting on the "by variable values". 
	 * 
	 * @param override
	 * @param hierLevel
	 * @param byVarVals				- must be of the same length as the by vars of the given hierarchy level
	 * @param unformattedByVarVals	- must be of the same length as the by vars of the given hierarchy level
	 * @throws OverrideException
	 */
	public OverrideConflictPoint(double timeIDValue, double override, HierarchyLevel hierLevel,
			                     String[] byVarVals, String[] unformattedByVarVals, String depVarName) throws OverrideException {
		super(timeIDValue, override);
		if (hierLevel == null)
			throw new OverrideException("Unacceptable input to construct OverrideConflictPoint (null hierLevel)");
		try {
			// Must be assigned before setByVarNames(), which reads it.
			this.hierLevel=hierLevel; // needed for getLibName
			this.libName = hierLevel.getLibName();
			setByVarNames();
		} catch (HierarchyLevelException e) {
			throw new OverrideException("Cannot construct OverrideConflictPoint");
		}
		
		setByVarVals(byVarVals);
		// A null values array is stored as empty, so it fails this check whenever the level has
		// any by variables.
		if (byVarNames.length != this.byVarVals.length)
			throw new OverrideException("Unacceptable input to construct OverrideConflictPoint (arrays of by-variable names and fomratted values must have same length)");
		
		setUnformattedByVarVals(unformattedByVarVals);
		if (byVarNames.length != this.unformattedByVarVals.length)
			throw new OverrideException("Unacceptable input to construct OverrideConflictPoint (arrays of by-variable names and unformatted values must have same length)");
		
		
		this.dependentVariableName = depVarName;
	}
	
	public String[] getByVarNames()throws OverrideException {
		if (byVarNames != null)
			return byVarNames;  //always return a non-null value
		if (hierLevel == null)
			throw new OverrideException("Cannot retrieve by variable names: Level not set yet");
		try {
			setByVarNames();
		} catch (HierarchyLevelException e) {
			throw new OverrideException("Cannot retrieve by variable names for level");
		}
		return byVarNames;
	}

	public void setByVarNames(String[] byVarNames)   {
		if (byVarNames == null) {
			// A null value lets getByVarNames derive the names from the level again.
			this.byVarNames = null;//so it can be re-set
			return;
		}
		this.byVarNames = new String[byVarNames.length];
		for (int i=0; i< byVarNames.length; i++)
			this.byVarNames[i]=byVarNames[i];
	}
	
	private void setByVarNames() throws HierarchyLevelException   {
		if (hierLevel == null)
			throw new HierarchyLevelException(new IllegalStateException("Cannot set by var names: Level not set yet"));
		ByVariable[] byvars = hierLevel.getByVariables();
		int len =0;
		if (byvars != null) {
			len = byvars.length;
		}
		// A level without by variables gives an empty names array, never null.
		byVarNames = new String[len];
				
		for (int i=0; i < len; i++) {
			byVarNames[i] = byvars[i].getSystemName();
		}
	}
	
	
	public String[] getByVarVals() {
		try {
			// If formatting fails for any reason, the stored formatted values are returned as they
			// are.
			return OverrideUtil.formatByVarVals(hierLevel, byVarVals, unformattedByVarVals);
		} catch (Exception e) {
			return byVarVals;  //this is a kluge;
		}
	}

	public void setByVarVals(String[] byVarVals)  {
		int len =0;
		// A null input is stored as an empty array, so the field is never null.
		if (byVarVals == null) {
			len =0;
		} else  {// todo: do we need to throw an exception?
			len = byVarVals.length;
		}
		this.byVarVals = new String[len];
		for (int i=0; i< len; i++)
			this.byVarVals[i] = byVarVals[i];
	}


	public String[] getUnformattedByVarVals() {
		return unformattedByVarVals;
	}

	public void setUnformattedByVarVals(String[] unformattedByVarVals)  {
		int len =0;
		if (unformattedByVarVals == null) {
			len =0;
		} else  {// todo: do we need to throw an exception?
			len = unformattedByVarVals.length;
		}
		this.unformattedByVarVals = new String[len];
		for (int i=0; i< len; i++)
			this.unformattedByVarVals[i] = unformattedByVarVals[i];
	}
	
	/**
	 * Normalizes the unformatted by var values in place.
	 * NOTE: currently does not provide formatting; only rewrites numeric
	 * values through Double.toString so they share one canonical form.
	 * @throws HierarchyLevelException
	 */
	public void formatByVarValues() throws HierarchyLevelException{
		// Does nothing without a level, without values, or when the counts differ. Only type 1
		// (numeric) entries are rewritten, for example "5" becomes "5.0" and "1e2" becomes
		// "100.0". Non-numeric text throws NumberFormatException after earlier entries were
		// already rewritten.
		if (this.hierLevel == null || this.unformattedByVarVals.length == 0)
			return;
		
		ByVariable[] byvars = this.hierLevel.getByVariables();
		if (byvars == null)
			return;
		if (this.unformattedByVarVals.length != byvars.length)
			return;
		
		for (int i=0; i< byvars.length; i++) {
			int type = byvars[i].getType();
			if (type == 1)  { // numeric by variable
				double d = Double.parseDouble(this.unformattedByVarVals[i]);
				this.unformattedByVarVals[i] = Double.toString(d);
			}
				
		}
	}
	
	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}
	
	// note that upon deserialization, hierLevel will be null
	// even if we set it before serialization.
	public HierarchyLevel getHierLevel()   {
		return hierLevel;
	}

	/**
	 * A "verification set": will set if libNames match, throws exception otherwise
	 * @param hierLevel
	 * @throws OverrideException
	 */
	public void setHierLevel(HierarchyLevel hierLevel)  throws OverrideException {
		if (hierLevel == null)
			throw new OverrideException("Input hierarchy level cannot be null.");
		String inlibname;
		try {
			inlibname = hierLevel.getLibName();
		} catch (HierarchyLevelException e) {
			throw new OverrideException("Cannot retrive libname for input hierarchy level.",e);
		}
		// Requires libName to be non-null. Names are compared ignoring case.
		if (this.libName.compareToIgnoreCase(inlibname) == 0) 
			this.hierLevel = hierLevel;
		else 
			throw new OverrideException("Incompatible level. libnames do not match.");
	}
	
	/**
	 * Get the Unit for the input hier level (matches on libname)
	 * @throws OverrideException 
	 */
	public ForecastableUnit getForecastableUnit(ForecastingHierarchy hierarchy) throws OverrideException{
		ForecastableUnit unit = null;
		
		try {
			// Every failure in this block, including the not-found case, is rethrown wrapped in a
			// new OverrideException.
			HierarchyLevel level = OverrideUtil.findMatchingLevel(hierarchy,libName);
			if (level == null)
				throw new OverrideException("This conflict point's libname doesn't exist in supplied hierarchy levels");
		
			unit = this.getForecastableUnit(level);
		} catch (Exception e) {
			throw new OverrideException("Cannot retrieve Forecastable Unit",e);
		}
		return unit;
	}
	
	/**
	 * Get the Unit for the hierarchy level defined for this object
	 * @throws OverrideException 
	 */
	public ForecastableUnit getForecastableUnit() throws OverrideException{
		ForecastableUnit unit = null;
		try {
			// A null hierLevel, as after deserialization, surfaces here as a wrapped
			// OverrideException.
			unit = this.getForecastableUnit(this.hierLevel);
		} catch (Exception e) {
			throw new OverrideException("Cannot retrieve Forecastable Unit",e);
		}
		return unit;
	}
	
	 /*
	  * Get the unit based on the hier level of interest 
	  */
	private ForecastableUnit getForecastableUnit(HierarchyLevel level) throws HierarchyLevelException, OverrideException{
		if (level == null)
			throw new OverrideException("Cannot retrieve forecastable unit: Must supply a non-null level");
		
		ForecastableUnit unit = null;
		// The key is the unformatted values followed by the dependent variable name. For example,
		// {"US","NC"} and "SALES" give {"US","NC","SALES"}.
		String[] keystrings = new String[this.unformattedByVarVals.length+1];
		int i;
		for (i = 0; i < this.unformattedByVarVals.length; i++) {
			keystrings[i] = this.unformattedByVarVals[i];
		}
 		// After the loop, i equals the number of values, so this fills the last slot.
 		keystrings[i] = this.dependentVariableName;
		
		String key = KeyUtil.formKey(keystrings);
		unit = level.getForecastableUnit(key);
		
		return unit;
	}

	public int getNewLockLevel() {
		return newLockLevel;
	}

	public void setNewLockLevel(int newLockLevel) {
		this.newLockLevel = newLockLevel;
	}

	public double getNewOverrideValue() {
		return newOverrideValue;
	}

	public void setNewOverrideValue(double newOverrideValue) {
		this.newOverrideValue = newOverrideValue;
	}

	/**
	 * Compares by unformatted by variable values, then by number of by values,
	 * then by time id value
	 * @param arg0
	 * @return
	 */
	public int compareTo(Object arg0) {
		// Order: values are compared case-insensitively over the common length, then the shorter
		// list comes first, then the smaller time id. A null argument sorts below this point.
		// Dependent variable and libname are ignored, so points differing only there compare as 0.
		OverrideConflictPoint ocp = (OverrideConflictPoint) arg0;
		int rc = 0;
		if (ocp == null)
			rc=1;
		else {
				String[] myByVals = this.getUnformattedByVarVals();
				String[] ocpByVals = ocp.getUnformattedByVarVals();
				int minLen = myByVals.length;
				int lenrc = 0;
				if (myByVals.length > ocpByVals.length) {
					lenrc = 1;//greater than;
					minLen = ocpByVals.length;
				}
				else if (myByVals.length < ocpByVals.length){
					lenrc = -1;//less than;
				}
				for (int i=0; i< minLen; i++) {
					rc = myByVals[i].compareToIgnoreCase(ocpByVals[i]);
					if (rc != 0)
						break;
				}
				if (rc == 0) { // keys are the same for all their components; defer to shorter length
					if (lenrc == 0) {
						if (this.getTimeIDValue() < ocp.getTimeIDValue()) {
							rc= -1; // less than
							return rc;
						}
						else if (this.getTimeIDValue() > ocp.getTimeIDValue()) {
							rc=1; // greater than
						}
					}
					else
						rc = lenrc; //from shorter byvar list logic
				}
		}
		return rc;
	}	
	
	public boolean equals(Object obj) { 
		if (null == obj)
			return false;
		if (!(obj instanceof OverrideConflictPoint))
			return false;
		// Equality is taken from toString(-1), which covers names, unformatted values,
		// dependent variable and the base point's own string.
		return toString().equals(((OverrideConflictPoint)obj).toString());
	}

	/*
	 * Must be compatible with equals method
	 */
	public String toString() {
	    if (this.stringRep==null) this.stringRep=toString(-1);
		return this.stringRep;
	}
	
	/**
	 * A negative nbyToUse gives the exact form, ending in the base point's string. Otherwise only
	 * the first nbyToUse pairs (capped at the value count) and the time id are used. For example,
	 * names {COUNTRY,STATE}, values {US,NC} and nbyToUse 1 give {"COUNTRY=US", dependent name,
	 * time id}.
	 */
	public String toString(int nbyToUse) {
		String[] names;
		try {
			names = getByVarNames();
		} catch (OverrideException e) {
			// Every point reaching either fallback gets this same string, so all such points are
			// equal to each other.
			return "_ERRONEOUS_OverrideConflictPoint_";// shouldnt happen!! We prefer uniqueness to failure.
		}
		String[] vals = getUnformattedByVarVals();
		if (names.length != vals.length)
			return "_ERRONEOUS_OverrideConflictPoint_";// shouldnt happen!! 
		boolean exactRep = false;
		if (nbyToUse < 0) {
			exactRep = true;			
			nbyToUse = vals.length;
		}
		else {
			exactRep = false;
			if (nbyToUse > vals.length)
				nbyToUse = vals.length;
		}
			
		// The two extra slots hold the dependent variable name and the trailing time part.
		String[] keyVals = new String[nbyToUse+2];
		int i;
		for (i=0; i< nbyToUse; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(names[i]).append("=").append(vals[i]);
			keyVals[i]=sb.toString();
		}
		
		keyVals[i++]=this.dependentVariableName;
		if (exactRep) {
			keyVals[i++]=super.toString();
		}
		else {
			keyVals[i++]=Double.toString(this.getTimeIDValue());
		}
		
		return KeyUtil.formKey(keyVals);
	}
	
	public int hashCode() {
		if (this.hashcode==null) {
			this.hashcode=new Integer(toString().hashCode());
		}
		return hashcode.intValue();
	}

}
