package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.commons.rest.links.Link;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A {@code Scenario} entity contains a set of variable perturbations applied across zero or
 * more {@link #scenarioHorizons}, and is uniquely identified by {@code key}.
 */
@JsonDeserialize(using = ScenarioReader.class  )
@JsonSerialize(using=ScenarioWriter.class)
public class Scenario	implements Serializable	
{
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 8980759021813047918L;
	
	/**
	 * No result set exists for this scenario
	 */
	public static final int NO_RESULT_SET = -1;
		
	/**
	 * Copy the persistent-related portion of scenario meta.
	 * @param from copy FROM
	 * @param to copy TO
	 * @return the 'to' scenario, for convenience
	 */
	public static Scenario copyScenarioMeta( Scenario from, Scenario to )
	{
		to.setKey( from.getKey() );
		to.setName( from.getName() );
		to.setLabel( from.getLabel() );
		to.setVersion( from.getVersion() );
		to.setDescription( from.getDescription() );
		to.setBaselineKey( from.getBaselineKey() );
		to.setReadOnly( from.getReadOnly() );
		to.setDeprecated( from.getDeprecated() );
		to.setDataSourceName( from.getDataSourceName() );
		to.setDataSourceType( from.getDataSourceType() );
		to.setFilename( from.getFilename() );
		to.setSourceKey( from.getSourceKey() );
		to.setReason( from.getReason() );
		to.setCreatedByUser( from.getCreatedByUser() );
		to.setCreatedTime( from.getCreatedTime() );
		to.setUpdatedByUser( from.getUpdatedByUser() );
		to.setUpdatedTime( from.getUpdatedTime() );
		// The check reads the destination's own horizons, so the interval is copied only when "to"
		// already holds horizons whose first horizon number is positive.
		if( to.isIntervalBasedScenario() )
		{
			to.setInterval( from.getInterval() );
		}
		// The links are copied into the destination's own list, not shared. Result set, delete
		// flag, path, baseline name, horizons and perturbations are not copied.
		to.setLinks( from.getLinks() );
		return to;
	}
	
	/**
	 * Finds a Scenario with the given key in a collection.
	 *
	 * @param scens The scenarios to find the desired Scenario in.
	 * @param key The unique key of the desired Scenario.
	 * @return The desired Scenario, or null if not found.
	 */
	public static Scenario findScenarioByKey(List<Scenario> scens, int key) {
		// Keys of zero or below never match, so the unset key -1 is never found. In that case the
		// list is not read at all.
		if (key <= 0) return null;
		// When keys repeat, the first match in list order wins.
		for (Scenario scen: scens) {
			if (key == scen.getKey()) return scen;
		}
		return null;
	}	
	
	/**
	 * Finds a Scenario by name in a collection of scenarios.
	 *
	 * @param scens  The scenario collection to find the desired one in.
	 * @param name The name of the desired Scenario, case-insensitive.
	 * @return The desired Scenario, or null if not found.
	 */
	public static Scenario findScenarioByName(List<Scenario> scens, String name) {
		for (Scenario scen: scens) {
			// The setters store "" for a null name, so a null name matches nothing. The first
			// case-insensitive match wins.
			if (StringUtils.equalsIgnoreCase(scen.getName(), name)) return scen;
		}
		return null;
	}
	
	/**
	 * Finds a Scenario by label in a collection of scenarios.
	 *
	 * @param scens  The scenario collection to find the desired one in.
	 * @param label The label of the desired Scenario, case-insensitive.
	 * @return The desired Scenario, or null if not found.
	 */
	public static Scenario findScenarioByLabel(List<Scenario> scens, String label) {
		for (Scenario scen: scens) {
			// Same rule as for names: a null label finds nothing, and the first match wins.
			if (StringUtils.equalsIgnoreCase(scen.getLabel(), label)) return scen;
		}
		return null;
	}
	
	/**
	 * Gets the keys of a collection of scenarios.
	 *
	 * @param scens A collection of scenarios.
	 *
	 * @return List of scenario keys
	 */
	public static List<Integer> getKeys(List<Scenario> scens)
	{
		// Transformer to get the key
		Transformer keyGetter = new Transformer() {
			public Object transform (Object scen) {
				return ( (Scenario) scen ).getKey();
			}
		};
		
		List<Integer> keys = new ArrayList<Integer>();
		// Keys are appended in the list's iteration order, one per scenario, with duplicates kept.
		// An empty list gives an empty result.
		CollectionUtils.collect(scens, keyGetter, keys);
		return keys;
	}
 
	/**
	 * The unique key of the Scenario; -1 if not set.
	 */
	private int key = -1;	
	
	/**
	 * The name of the Scenario.
	 */
	private String name = "";
	
	/**
	 * The label of the Scenario.
	 */
	private String label = "";
	
	/**
	 * The version of the Scenario.
	 */
	private String version = ""; 
	
	/**
	 * The description of the Scenario.
	 */
	private String description = ""; 
	
	/**
	 * The baseline scenario key for this scenario; -1 if not set.
	 */
	private int baselineKey = -1;
	
	/**
	 * Baseline name, used when the baseline is not given as a numeric key.
	 */
	private String baselineName	= "";

	/**
	 * The result set ID for this scenario.
	 */
	private int resultSet = NO_RESULT_SET;
	
	/**
	 * Is the scenario read only or is it modifiable?
	 */
	private boolean readOnly = false;  // default to modifiable

	/**
	 * Is the scenario no longer used?
	 */
	private boolean deprecated = false;  // default to not deprecated
	
	/**
	 * Can the scenario be deleted?
	 */
	private boolean canDelete = false;  // default to not deletable
	
	/**
	 * Date/time at which the scenario was created.
	 */
	private double createdTime = 0.0;

	/**
	 * Name of user who created the scenario
	 */
	private String createdByUser = ""; 
	
	/**
	 * Date/time the scenario was last updated.
	 */
	private double updatedTime = 0.0;

	/**
	 * Name of user who last updated the scenario
	 */
	private String updatedByUser = "";
	
	/**
	 * Audit reason
	 */
	private String reason = "";
	
	
	/**
	 * This identifies the scenario in the source system.
	 */
	private String sourceKey = "";
	
	/**
	 * The path to the input dataset.
	 */
	private String path = "";	
	
	/**
	 * Filename of the input dataset.
	 */
	private String filename = "";
	
	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean getDeprecated() {
		return deprecated;
	}

	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	public boolean getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean delete) {
		canDelete = delete;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Set the version, trimmed of white space; null becomes blank.
	 *
	 * @param var the version
	 */
	public void setVersion(String var) {
		// Whitespace-only input also becomes blank: "  2.1 " gives "2.1" and "   " gives "".
		version = StringUtils.defaultIfEmpty(StringUtils.trim(var), "");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	public int getBaselineKey() {
		return baselineKey;
	}

	public void setBaselineKey(int baselineKey) {
		this.baselineKey = baselineKey;
	}

	String getBaselineName() {
		return baselineName;
	}

	void setBaselineName(String baselineName) {
		// Unlike the other string setters, this one stores null as given.
		this.baselineName = baselineName;
	}

	public int getResultSet() {
		return resultSet;
	}

	public void setResultSet(int resultSet) {
		this.resultSet = resultSet;
	}

	public double getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(double createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser == null ? "" : createdByUser;
	}

	public double getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(double updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getUpdatedByUser() {
		return updatedByUser;
	}

	public void setUpdatedByUser(String updatedByUser) {
		this.updatedByUser = updatedByUser == null ? "" : updatedByUser;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason == null ? "" : reason;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path == null ? "" : path;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename == null ? "" : filename;
	}

	/**
	 * 
	 * Get name of the view that structures the scenario data, derived from key.
	 * 
	 * Does not check for existence of the view.
	 * 
	 * @return view name derived from the key
	 */
	public String getViewname()
	{
		// Key 42 gives "SCENARIO_42", and an unset key gives "SCENARIO_-1".
		return "SCENARIO_" + getKey();
	}	
	
	/**
	 * Date interval for scenario horizons; blank if none.
	 */
	private String horizonInterval = "";

	/**
	 * Set the scenario horizon interval.
	 * 
	 * @param interval a date interval name (can be blank), trimmed of white space
	 */
	public void setInterval( String interval )
	{
		horizonInterval = interval==null? "" : interval.trim();
	}
	
	/**
	 * @return the horizon interval, blank if none
	 */
	public String getInterval()
	{
		return horizonInterval;
	}
	
	/**
	 * @return the source key
	 */
	public String getSourceKey()
	{
		return sourceKey;
	}
	
	/**
	 * Set the source key; numeric values are normalized to integer form.
	 * 
	 * @param base a source key
	 */
	public void setSourceKey(String base)
	{
		// A null or non-numeric value is stored unchanged, so the source key can become null here.
		if( NumberUtils.isNumber( base ) )
		{
			// The integer instance stops at the decimal separator, so "1005.0" is stored as
			// "1005". The separators follow the default locale.
			NumberFormat fmt = NumberFormat.getIntegerInstance();
			try {
				sourceKey = String.valueOf(fmt.parse( base ));
			} catch (ParseException x) {
				// Text that cannot be parsed is kept as given.
				sourceKey = base;
			} 
		}
		else {
			sourceKey = base;
		}
	}
	
	/**
	 * @return true if the source key is set and not "0"
	 */
	public boolean hasSourceId()
	{
		// Null, empty, "0" and " 0 " all count as having no source id.
		return StringUtils.isNotEmpty( sourceKey ) && !StringUtils.equals( sourceKey.trim(), "0" );					
	}
	
	/**
	 * Extract the source system id from a numeric source key, i.e. the key divided by 1000.
	 * 
	 * @return system id portion, otherwise 0
	 */
	public int getSourceId()
	{
		int num = 0;
		
		if( NumberUtils.isNumber( sourceKey ) )
		{
			// Integer division truncates, so "12345" gives 12. Integer.valueOf needs whole-number
			// text in int range, and setSourceKey normalizes decimal forms beforehand.
			num = Integer.valueOf( sourceKey ) / 1000;
		}
		
		return num;
	}
	
	/**
	 * Maximum length of the data source name
	 */
	public static final int DATA_SOURCE_NAME_MAX_LEN = 128;
	
	/**
	 * Data source name from which the scenario came
	 */
	private String dataSourceName = "";
	
	/**
	 * Set data source name. Trim white space.
	 * 
	 * @param dsname data source name
	 */
	public void setDataSourceName(String dsname)
	{
		dataSourceName = dsname==null? "" : dsname.trim();
	}
	
	/**
	 * Get the data source name
	 * 
	 * @return the data source name, may be blank
	 */
	public String getDataSourceName()
	{
		return dataSourceName;
	}
	
	public static final int DATA_SOURCE_TYPE_UNSET = 0;
	public static final int DATA_SOURCE_TYPE_PRICE = 1;
	public static final int DATA_SOURCE_TYPE_STRESS = 2;
	
	/**
	 * Get the type of data supplied by the data source of the scenario.
	 * 
	 * @param code 'P'rice or 'S'tress literals, case-insensitive
	 * @return one of {@link #DATA_SOURCE_TYPE_UNSET}, {@link #DATA_SOURCE_TYPE_PRICE}, {@link #DATA_SOURCE_TYPE_STRESS}
	 * @throws Exception on unrecognized code char
	 */
	static public int dataSourceType(String code) throws Exception
	{
		int value = -1;
		
		// The code must not be null, and empty means unset. Any other text, including whole words
		// such as "Price", throws ScenarioException with code 10.
		if( code.length() == 0 )
		{
			value = DATA_SOURCE_TYPE_UNSET;
		}
		else
		{
			if( "P".equalsIgnoreCase( code ) )
			{
				value = DATA_SOURCE_TYPE_PRICE;
			}
			else if( "S".equalsIgnoreCase( code ) )
			{
				value = DATA_SOURCE_TYPE_STRESS;
			}
		}
		if( value == -1 )
		{
			throw new ScenarioException( 10, "Invalid value read for a data source type: " + code );
		}
		
		return value;
	}
	
	/**
	 * Get the code letter of a data source type.
	 * 
	 * @param value a data source type
	 * @return "P", "S" or blank if unset or unknown
	 */
	static public String dataSourceTypeText( int value )
	{
		// This is the inverse of dataSourceType. Unset and unknown values both give "", which
		// reads back as unset.
		return value==DATA_SOURCE_TYPE_PRICE ? "P" : value==DATA_SOURCE_TYPE_STRESS ? "S" : "";
	}
	
	private int dataSourceType = DATA_SOURCE_TYPE_UNSET;
	
	/**
	 * Set data source type
	 * 
	 * @param dstype one of the DS types
	 */
	public void setDataSourceType(int dstype)
	{
		// There is no range check here. validateModelingForCreateOrUpdate rejects a bad type only
		// when a data source name is set.
		dataSourceType = dstype;
	}
	
	/**
	 * Get the type; one of the DS type fields
	 * 
	 * @return the type code
	 */
	public int getDataSourceType()
	{
		return dataSourceType;
	}
	
	/**
	 * Scenario horizons.
	 */
	private List<ScenarioHorizon> scenarioHorizons = new ArrayList<ScenarioHorizon>();
	
	/**
	 * Get the scenarioHorizon list.
	 * 
	 * @return the list of scenario horizons, never null
	 */
	public List<ScenarioHorizon> getScenarioHorizons()
	{
		// The returned list is the scenario's own list, so changes to it change the scenario.
		return scenarioHorizons;
	}
	
	/**
	 * Set the scenario scenarioHorizons.
	 * 
	 * If null, empty list will be substituted.
	 * 
	 * @param scenarioHorizons the scenarioHorizon list
	 */
	public void setScenarioHorizons( List<ScenarioHorizon> scenarioHorizons )
	{
		if( scenarioHorizons==null ) scenarioHorizons = new ArrayList<ScenarioHorizon>();
		// The given list is kept, not copied.
		this.scenarioHorizons = scenarioHorizons;
	}	
	
	/**
	 * Add a {@link ScenarioHorizon} to the scenario.
	 * 
	 * @param scenarioHorizon the horizon to add
	 */
	public void addScenarioHorizon(ScenarioHorizon scenarioHorizon) {
		scenarioHorizons.add( scenarioHorizon );
	}
	
	/**
	 *  List of variable perturbations for this scenario.
	 */
	private List<VariablePerturbations> varPerts = new ArrayList<VariablePerturbations>();
	
	public void addToVarPerts( VariablePerturbations rfperts )
	{
		varPerts.add( rfperts );
	}
	
	public List<VariablePerturbations> getVarPerts()
	{
		return varPerts;
	}
	
	/**
	 * Set the variable perturbations; null becomes an empty list.
	 * 
	 * @param rfperts the variable perturbations
	 */
	public void setVarPerts( List<VariablePerturbations> rfperts )
	{
		if( rfperts==null ) rfperts = new ArrayList<VariablePerturbations>();
		
		// The given list is kept, not copied.
		this.varPerts = rfperts;
	}
	
	/**
	 * Make a bunch of validity checks on the model specs of the scenario.
	 * 
	 *  Also note that if a scenario has a dataSourceName, it must have a valid dataSourceType.
	 *  
	 *  @throws ScenarioException with a specific message if not valid model
	 */
	public void validateModelingForCreateOrUpdate() throws ScenarioException
	{	
		// With no horizons, every variable needs exactly one perturbation; with horizons, every
		// variable needs one per horizon. Either way all variables end up with equal counts, which
		// getCurrentPertRowCount relies on.
		if( scenarioHorizons.size()==0 )
		{
			/*
			 * Invalidate any scenario that has no horizons yet has a horizon interval specified or risk factors that are not perturbed exactly once
			 * 
			 */
			if( horizonInterval.length()!=0 )
			{
				throw new ScenarioException(10, "Scenario " + name + " has no horizons but has a horizon interval specified, it must not be specified: " + toString() );
			}			
			
			for( VariablePerturbations rfperts : getVarPerts() )
			{
				if( rfperts.getPerts().size()!=1 )
				{
					throw new ScenarioException(10, "Scenario " + name + " has no horizons but has risk factors being perturbed either 0 or more than 1 time (must be 1): " + toString()) ;
				}	
			}
			
		}
		else
		{
			/*
			 * Invalidate any scenario that has a mixture of RFs possessing differing number of scenarioHorizons
			 */
			for( VariablePerturbations rfperts : getVarPerts() )
			{
				if( rfperts.getPerts().size() != scenarioHorizons.size() )
				{
					throw new ScenarioException(10, "Scenario " + name	+ " has " + scenarioHorizons.size() + " horizons but risk factor "	+ rfperts.getVariableRef().toString() + " has " + rfperts.getPerts().size() + " perturbations.  The two sizes must be the same: " + toString() );
				}			
			}			
		}	
		
		// Check for only 1 stress of any given variable in the loading dataset
		Set<String> names = new HashSet<String>(); // keep track of stressed variable case-insensitive names
		for( VariablePerturbations varPerts : getVarPerts() ) {
			VariableRef var = varPerts.getVariableRef();
			String varName = var.getName();
			if( varName==null ) throw new ScenarioException(10, "Scenario " + name + " has a stressed variable with a null name.");
			// Names are compared upper-cased, so "Rate" and "RATE" count as the same variable.
			if( !names.add( varName.toUpperCase() ) ) {			
				throw new ScenarioException(10, "Scenario " + name + " has multiple stresses of variable " + varName + ".  Only 1 is allowed.");
			}
		}
		
		if( horizonInterval.length()==0 )
		{	// undated scenario
			/*
			 * Invalidate a scenario that lacks a horizon interval but has 1 or more horizons that specify an interval horizon number!
			 */
			for( ScenarioHorizon horz : scenarioHorizons )
			{
				// Date-based horizons must carry exactly -1, which is the value the reader stores
				// for an absent or non-positive horizon number.
				if( horz.getHorizonNumber() != -1 )
				{
					throw new ScenarioException(10, "Scenario " + name + " has no horizon interval specified (i.e. has date-based horizons) but has a horizon number specified" +
							" which is not valid for date-based horizons: " + toString() );	
				}
			}
		}
		else
		{	// interval-based scenario
			/*
			 * Invalidate a scenario that has a horizon interval but has 1 or more horizons with a negative horizon number!
			 */
			for( ScenarioHorizon horz : scenarioHorizons )
			{
				if( horz.getHorizonNumber() < 0 )
				{
					throw new ScenarioException(10, "Scenario " + name + " has a horizon interval specified (i.e. has interval-based horizons) but has an"
							+ " interval with a negative (invalid) horizon number: " + toString() );
				}
			}						
		}
		
		/**
		 * Invalidate a scenario that has no perturbations
		 */
		if (this.varPerts.size() == 0)
		{
			throw new ScenarioException(10, "Scenario " + name + " has no perturbations");
		}
		
		/**
		 * Check the validity of each RF & its perturbations.
		 */
		for( VariablePerturbations varPert : this.varPerts )
		{
			varPert.validate();
		}
		
		/**
		 * Check the scenarioHorizons for any bad data.
		 */
		for( ScenarioHorizon horz : scenarioHorizons )
		{
			horz.validate();
		}
		
		/**
		 * Invalidate misstated data source type or name.
		 */
		if( dataSourceName.length() > 0 )
		{
			// The type and length are checked only when a name is set. A blank name accepts any
			// type value.
			if( (dataSourceType != DATA_SOURCE_TYPE_PRICE) && (dataSourceType != DATA_SOURCE_TYPE_STRESS) )
			{
				throw new ScenarioException(10, "Scenario " + name + " has an unspecified or invalid data source type specified: " + dataSourceType);	
			}
			
			// The limit applies to the trimmed name, since setDataSourceName trims.
			if( dataSourceName.length() > DATA_SOURCE_NAME_MAX_LEN )
			{
				throw new ScenarioException(10, "Scenario " + name + " has a data source name too long (" + DATA_SOURCE_NAME_MAX_LEN + " is the max length).");	
			}			
		}
	}
	
	public static final int TYPE_DATE_BASED = 1;
	public static final int TYPE_INTERVAL_BASED = 2;
	public static final int TYPE_TRADITIONAL = 3;
	
	/**
	 * Get type of scenario.
	 * 
	 * Relies on horizon data being set.
	 * 
	 * @return either {@link Scenario#TYPE_DATE_BASED} or {@link Scenario#TYPE_INTERVAL_BASED} or {@link Scenario#TYPE_TRADITIONAL}
	 */
	public int getType()
	{
		// Only the first horizon decides the type. A horizon number below zero, including the
		// unset -1, means date-based.
		if( !hasHorizons() )
		{
			return TYPE_TRADITIONAL;
		}
		else
		{
			ScenarioHorizon horz1st = scenarioHorizons.get(0);
			int horznum = horz1st.getHorizonNumber();
			return (horznum < 0)? TYPE_DATE_BASED : TYPE_INTERVAL_BASED;
		}
	}
	
	/**
	 * Both results depend on the horizons, so they are right only after the horizons are set.
	 */
	public boolean isIntervalBasedScenario() { return getType()==TYPE_INTERVAL_BASED; }
	public boolean isDateBasedScenario() { return getType()==TYPE_DATE_BASED; }
	
	/**
	 * @return true if the scenario has horizons
	 */
	public boolean hasHorizons() { return scenarioHorizons.size() > 0; }
	
	/**
	 * @return true if no baseline scenario key is set
	 */
	public boolean isBaselineScenario() { return getBaselineKey() == -1; }
	
	/**
	 * 
	 * @return the number of perturbation rows, as the variable count times the horizon count
	 */
	public long getLastPersistedPertRowCount()
	{
		// The cast comes before the multiply so large counts do not overflow int. For example, 3
		// variables over 4 horizons give 12, and with no horizons the result is 0.
		return (long) varPerts.size() * scenarioHorizons.size();
	}
	
	/**
	 * Note, it is expected that if needed, a call using this method will come first, 
	 * before calling {@link #getLastPersistedPertRowCount()}.
	 * 
	 * @return the <b>current</b> count of the number of perturbation result rows, as described by the model in this object
	 */
	public long getCurrentPertRowCount()
	{
		List<VariablePerturbations> varPerts = getVarPerts();
		long varCount = (long )varPerts.size();
		// This assumes every variable has as many perturbations as the first, which validation
		// enforces. For example, 3 variables with 5 perturbations each give 15.
		if( varCount==0 ) return (long)0;
		VariablePerturbations varPert1 = varPerts.get( 0 );
		return varCount * ((long) varPert1.getPerts().size());
	}
	
	@Override
	public String toString() {	
		
		String out = "key=" + key +	" name="	+	name + " label=" + label + " version=" + version + " description=" + 
			description + " baselineKey=" + baselineKey + " sourceKey=" + sourceKey + " resultSet=" + resultSet;
		
		out += " readOnly=" + (readOnly ? "TRUE" : "FALSE");
		out += " deprecated=" + (deprecated ? "TRUE" : "FALSE");
		
		out += " createdTime=" + createdTime + " createdByUser=" + createdByUser + " updatedTime=" + updatedTime + 
			" updatedByUser="	+ updatedByUser + " reason=" + reason + " path=" + path + " filename=" + filename; 
		
		out += " horizonInterval=" + horizonInterval + " dataSourceName=" + dataSourceName + 
			" dataSourceType=" + dataSourceTypeText( dataSourceType );

		out += " pertRowCount=" + this.getLastPersistedPertRowCount();
			
		out += " scenarioHorizons [";
		
		int count = scenarioHorizons.size();
		
		// Only the first 10 entries are printed, so 25 horizons show as "TRUNCATED(10 of 25)".
		if( count > 10 )
		{
			count = 10;
			out += "TRUNCATED(" + count + " of " + scenarioHorizons.size() + ") ";
		}
		
		for( int i=0; i < count; i++ )
		{
			if( i>0 ) out += ", ";
			out += scenarioHorizons.get(i).toString();
		}
		out += "]";
		
		out += " varPerts [";
		
		count = varPerts.size();
		
		if( count > 10 )
		{
			count = 10;
			out += "TRUNCATED(" + count + " of " + varPerts.size() + ") ";
		}
		
		for( int i=0; i < count; i++ )
		{
			if( i>0 ) out += ", ";
			out += varPerts.get(i).toString();
		}
		out += "]";
		
		return out;
	}	
	
	private List<Link> _links = new ArrayList<Link>();

    public List<Link> getLinks() {
        // Callers get a read-only view; setLinks is the way to change the links.
        return Collections.unmodifiableList(_links);
    }

    public void setLinks(List<Link> peerLinks){
    	// Clearing first and then copying keeps the scenario from sharing the caller's list. The
    	// argument must not be null.
    	_links.clear();
    	_links.addAll(peerLinks);
    }
	
}
