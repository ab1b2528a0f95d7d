package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.commons.rest.links.Link;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.persistence.Transient;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This class represents a scenario.
 */
@JsonDeserialize(using = ScenarioReader.class)
@JsonSerialize(using = ScenarioWriter.class)
public class Scenario implements Serializable  {

	/**
	 * Common values used.
	 */
	private static final long serialVersionUID = 8980759021813047918L;


	/**
	 * Loaded when the class initializes. A missing bundle makes the class unusable, and a missing
	 * key fails only when that message is thrown.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");


	/**
	 * This method copies the scenario meta data but skips perturbations and horizons (and possibly interval).
	 * @param from source scenario
	 * @param to target scenario
	 * @return target scenario object
	 */
	public static Scenario copyScenarioMeta(Scenario from, Scenario to) {
		//Copy the key
		to.setKey(from.getKey());

		//Copy main data (skip baseline scenario name, and perturbations)
		to.setName(from.getName());
		to.setLabel(from.getLabel());
		to.setVersion(from.getVersion());
		to.setWorkGroup(from.getWorkGroup());
		to.setDescription(from.getDescription());
		to.setBaselineKey(from.getBaselineKey());
		to.setReadOnly(from.getReadOnly());
		to.setDeprecated(from.getDeprecated());
		to.setDataSourceName(from.getDataSourceName());
		to.setDataSourceType(from.getDataSourceType());
		to.setDataSourceArgs(from.getDataSourceArgs());
		to.setFilename(from.getFilename());
		to.setSourceKey(from.getSourceKey());
		to.setReason(from.getReason());

		//Copy meta data
		to.setCreatedByUser(from.getCreatedByUser());
		to.setCreatedTime(from.getCreatedTime());

		to.setUpdatedByUser(from.getUpdatedByUser());
		to.setUpdatedTime(from.getUpdatedTime());

		// The check reads the target's own horizons, so the interval is copied only if the target
		// already has interval-based horizons. Set its horizons before calling this if the
		// interval must carry over.
		if ( to.isIntervalBasedScenario() )
			to.setInterval(from.getInterval());

		// Replaces the target's links with the source's links. Both keep separate lists.
		to.setLinks(from.getLinks());

		return to;
	}


	/**
	 * Search a list of scenarios for one with a specific key.
	 *
	 * @param scens collection to be searched
	 * @param key the key target
	 * @return scenario found or null if not present
	 */
	public static Scenario findScenarioByKey( List<Scenario> scens, int key ) {
		// Keys of zero or below never match, so an unassigned scenario (-1) is never found. The
		// first match in list order wins.
		if ( key <= 0 ) return null;

		for( Scenario scen : scens ) {
			if ( key == scen.getKey() )
				return scen;
		}
		return null;
	}


	/**
	 * Search a list of scenarios for one with a specific name.
	 *
	 * @param scens collection to be searched
	 * @param name the name target (case insensitive)
	 * @return scenario found or null if not present
	 */
	public static Scenario findScenarioByName( List<Scenario> scens, String name ) {
		// The first case-insensitive match wins. Setters keep names non-null, so a null name finds
		// nothing.
		for( Scenario scen : scens ) {
			if ( StringUtils.equalsIgnoreCase(scen.getName(), name) )
				return scen;
		}
		return null;
	}


	/**
	 * Search a list of scenarios for one with a specific label.
	 *
	 * @param scens collection to be searched
	 * @param label the label target (case insensitive)
	 * @return scenario found or null if not present
	 */
	public static Scenario findScenarioByLabel( List<Scenario> scens, String label ) {
		for( Scenario scen : scens ) {
			if ( StringUtils.equalsIgnoreCase(scen.getLabel(), label) )
				return scen;
		}
		return null;
	}


	/**
	 * Get a list of scenario keys for scenarios in a collection.
	 *
	 * @param scens the scenario collection
	 * @return list of keys
	 */
	public static List<Integer> getKeys( List<Scenario> scens ) {

		// Keys come out in list order, and duplicates and -1 values are kept.
		Transformer keyGetter = new Transformer() {
			public Object transform (Object scen) {
				return Integer.valueOf(((Scenario)scen).getKey());
			}
		};

		List<Integer> keys = new ArrayList<Integer>();
		CollectionUtils.collect(scens, keyGetter, keys);

		return keys;
	}


	/**
	 * Identifies the scenario. Defaults to -1 when unassigned.
	 */
	private int key = -1;

	/**
	 * Identifies the scenario.
	 */
	private String name = "";

	/**
	 * Text which short-hands the meaning of this object.
	 */
	private String label = "";

	/**
	 * Version of scenario. (optional)
	 */
	private String version = "";

	/**
	 * Work group of the scenario. (optional)
	 */
	private String workGroup = "";

	/**
	 * Description of the scenario. (optional)
	 */
	private String description = "";

	/**
	 * Reference to a baseline Scenario.
	 * If this is set to -1 then this scenario is a BASELINE scenario.
	 */
	private int baselineKey = -1;

	/**
	 * This is just the name for the value in the baselineKey.
	 */
	private String baselineName = "";

	/**
	 * Key of identifying the result set for finding stress factors.
	 * Defaults to -1 when unassigned.
	 */
	private int resultSet = NO_RESULT_SET;

	/**
	 * Read-only flag.
	 */
	private boolean readOnly = false;

	/**
	 * Deprecated flag.
	 */
	private boolean deprecated = false;

	/**
	 * Informative flag indicating whether the user is authorized to delete this scenario.
	 */
	private boolean canDelete = false;

    /**
     * Time stamp of creation.
     */
    private double createdTime = 0D;

    /**
     * User ID of the creator.
     */
    private String createdByUser = "";

    /**
     * Time stamp of a change to the scenario.
     */
    private double updatedTime = 0D;

    /**
     * User ID of the last updater.
     */
    private String updatedByUser = "";

    /**
     * Text string describing the changes.
     */
    private String reason = "";


    /**
     * Stamp indicating origin of the data.
     */
    private String sourceKey = "";


    /**
     * Path on file system.
     */
    private String path = "";


    /**
     * Specify name of a file which holds the scenario to be imported.
     */
    private String filename = "";


	/**
	 * Interval string like: 1W, 5Y etc.  Optional.
	 */
	private String horizonInterval = "";


    /**
	 * Max length of the data source name.
	 * Data source will be stripped of leading & trailing spaces.
     */
    public static final int DATA_SOURCE_NAME_MAX_LEN = 128;
    private String dataSourceName = "";

    /**
     * Integer describing the source of this data.
     */
    public static final int DATA_SOURCE_TYPE_UNSET = 0;
    /**
     * These are the codes for "P" and "S" in dataSourceType(String) and dataSourceTypeText.
     */
    public static final int DATA_SOURCE_TYPE_PRICE = 1;
    public static final int DATA_SOURCE_TYPE_STRESS = 2;
    private int dataSourceType = DATA_SOURCE_TYPE_UNSET;


	/**
	 * Text string describing the source import parameters.
     */
    private String dataSourceArgs;


    /**
     * Maps "" to UNSET, "P"/"p" to PRICE and "S"/"s" to STRESS. Any other code throws
     * ScenarioException 10. code must not be null.
     */
    public static int dataSourceType (String code) throws Exception {
    	int value = -1;
    	if ( code.length() == 0 )
    		value = DATA_SOURCE_TYPE_UNSET;
    	else if ( "P".equalsIgnoreCase(code) )
    		value = DATA_SOURCE_TYPE_PRICE;
    	else if ( "S".equalsIgnoreCase(code) )
    		value = DATA_SOURCE_TYPE_STRESS;

    	if ( value == -1 ) {
    		String msg = rb.getString("scenario.exception.invalid.data.source.type.fmt.txt");
    		Object[] args = {code};
    		throw new ScenarioException(10, MessageFormat.format(msg, args));
    	}

    	return value;
    }

    public static String dataSourceTypeText (int dsType) {
    	// This is the inverse of dataSourceType(String). UNSET and unknown numbers both give "",
    	// so they read back as UNSET.
    	return dsType == DATA_SOURCE_TYPE_PRICE ? "P" : dsType == DATA_SOURCE_TYPE_STRESS ? "S" : "";
    }


	/**
	 * List of horizons associated with a scenario.
	 */
	private List<ScenarioHorizon> scenarioHorizons = new ArrayList<ScenarioHorizon>();


	/**
	 * Collection of stress variables which occur for all horizons.
	 */
 	private List<VariablePerturbations> varPerts = new ArrayList<VariablePerturbations>();

	/**
	 * Collection of stress variables which occur at horizon intervals.
	 */
	private List<VariablePerturbations> xHzPerts = new ArrayList<VariablePerturbations>();



	/**
	 * These are the values getType returns.
	 */
	public static final int TYPE_DATE_BASED = 1;
	public static final int TYPE_INTERVAL_BASED = 2;
	public static final int TYPE_TRADITIONAL = 3;

	//Result set key used when no result set is assigned.
	public static final int NO_RESULT_SET = -1;



	/**
	 * Get Key.
	 * @return key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * Set Key
	 * @param key
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * Read-Only Flag
	 * @return true if scenario is marked read-only
	 */
	public boolean getReadOnly() {
		return readOnly;
	}

	/**
	 * Set the Read-Only Flag
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Deprecated Flag
	 * @return true if marked as deprecated
	 */
	public boolean getDeprecated() {
		return deprecated;
	}

	/**
	 * Set the Deprecated Flag
	 * @param deprecated
	 */
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	/**
	 * Can Delete Flag
	 * @return true if marked deletable
	 */
	public boolean getCanDelete() {
		return canDelete;
	}

	/**
	 * Set the Can Delete Flag
	 * @param delete
	 */
	public void setCanDelete(boolean delete) {
		this.canDelete = delete;
	}

	/**
	 * Get Name
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set Name
	 * @param name
	 */
	public void setName(String name) {
		// Most string setters turn null into "", so comparisons and length checks elsewhere never
		// see null.
		this.name = name == null ? "" : name;
	}

	/**
	 * Get Label
	 * @return label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Set Label
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	/**
	 * Get WorkGroup
	 * @return workgroup
	 */
	public String getWorkGroup() {
		return workGroup;
	}

	/**
	 * Set WorkGroup
	 * @param workGroup
	 */
	public void setWorkGroup(String workGroup) {
		this.workGroup = workGroup;
	}

	/**
	 * Get Version
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set Version, trimmed; null becomes an empty string.
	 * @param value
	 */
	public void setVersion(String value) {
		// For example, "  2.1 " is stored as "2.1", and null or blank input is stored as "".
		this.version = StringUtils.defaultIfEmpty(StringUtils.trim(value), "");
	}

	/**
	 * Get description
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set description
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	/**
	 * Get baseline scenario's key
	 * @return baseline key
	 */
	public int getBaselineKey() {
		return baselineKey;
	}

	/**
	 * Set baseline scenario's key
	 * @param baselineKey the key
	 */
	public void setBaselineKey(int baselineKey) {
		this.baselineKey = baselineKey;
	}

	/**
	 * Get baseline scenario's name.
	 * @return baseline name
	 */
	String getBaselineName() {
		return baselineName;
	}

	/**
	 * Set baseline scenario's name.
	 * @param baselineName the name
	 */
	void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}

	/**
	 * Get key of result set for stress factor assignment.
	 * @return the result key for the stress factors.
	 */
	public int getResultSet(){
		return resultSet;
	}

	/**
	 * Set key of result set for stress factor assignment.
	 * @param resultSet the result set key.
	 */
	public void setResultSet(int resultSet){
		this.resultSet = resultSet;
	}


	/**
	 * Get time when scenario was created.
	 * @return obj created.
	 */
	public double getCreatedTime(){
		return createdTime;
	}

	/**
	 * Set time when scenario was created.
	 * @param created the time stamp
	 */
	public void setCreatedTime(double created){
		this.createdTime = created;
	}

	/**
	 * Get user ID who created scenario.
	 * @return user ID
	 */
	public String getCreatedByUser(){
		return createdByUser;
	}

	/**
	 * Set user ID who created scenario.
	 * @param createdBy user ID
	 */
	public void setCreatedByUser(String createdBy){
		this.createdByUser = createdBy == null ? "" : createdBy;
	}

	/**
	 * Get time when scenario was last changed.
	 * @return obj updated.
	 */
	public double getUpdatedTime(){
		return updatedTime;
	}

	/**
	 * Set time when scenario was last changed.
	 * @param updated the time stamp
	 */
	public void setUpdatedTime(double updated){
		this.updatedTime = updated;
	}

	/**
	 * Get user ID who last changed scenario.
	 * @return user ID
	 */
	public String getUpdatedByUser(){
		return updatedByUser;
	}

	/**
	 * Set user ID who last changed scenario.
	 * @param updatedBy user ID
	 */
	public void setUpdatedByUser(String updatedBy){
		this.updatedByUser = updatedBy == null ? "" : updatedBy;
	}

	/**
	 * Get text message describing a data change to scenario when last changed.
	 * @return reason for change
	 */
	public String getReason(){
		return reason;
	}

	/**
	 * Set text message describing a data change to scenario when last changed.
	 * @param reason reason for change
	 */
	public void setReason(String reason){
		this.reason = reason == null ? "" : reason;
	}


	/**
	 * Get path on file system where scenario data, if any, is located.
	 * @return path in file system.
	 */
    public String getPath() {
		return path;
	}

    /**
     * Set path on file system where scenario data, if any, is located.
     * @param path in file system.
     */
	public void setPath(String path) {
		this.path = path == null ? "" : path;
	}


    /**
     * Method getFilename.
     * @return filename
     */
    public String getFilename() {
		return filename;
	}

	/**
     * Method setFilename.
     * @param filename
     */
	public void setFilename(String filename) {
		this.filename = filename == null ? "" : filename;
	}

    /**
     * Method setInterval.
     * @param horizonInterval
     */
    public void setInterval(String horizonInterval) {
		// Trimmed, so a blank interval counts as none in validation and in toString.
		this.horizonInterval = horizonInterval == null ? "" : horizonInterval.trim();
	}

    /**
     * Method getInterval.
     * @return horizonInterval
     */
    public String getInterval() {
		return horizonInterval;
	}


    /**
     * Method getSourceKey.
     * @return key of source, if any.
     */
    public String getSourceKey(){
    	return sourceKey;
    }

    /**
     * Method setSourceKey.
     * @param value key of source, if any.  Numeric values are stored as integer strings without any formatting.
     */
    public void setSourceKey( String value ) {
        // Numeric keys are reparsed with the default locale's integer format and stored as plain
        // integers. For example, "0042" becomes "42" and "42.9" becomes "42". Non-numeric values,
        // including null, are stored as given.
        if ( NumberUtils.isNumber(value) ) {
        	NumberFormat fmt = NumberFormat.getIntegerInstance();
        	try {
        		Number number = fmt.parse(value);
        		this.sourceKey = String.valueOf(number);
        	}
        	catch ( ParseException x ) {
        		this.sourceKey = value;
        	}
        }
        else
        	this.sourceKey = value;
    }


    /**
     * Method hasSourceId.
     * @return true if we have reason to believe that a related factor exists
     */
    public boolean hasSourceId(){
    	// False for null, for "", and for "0" with or without surrounding spaces.
    	return StringUtils.isNotEmpty(sourceKey) && !StringUtils.equals(sourceKey.trim(), "0");
    }

	/**
	 * Method getSourceId.
	 * @return source ID of complete factor path; returns 0 if no a valid source was identified for this scenario
	 */
	public int getSourceId(){
	    int sourceId = 0;
	    if ( NumberUtils.isNumber(sourceKey) )
	    	sourceId = Integer.valueOf(sourceKey).intValue() / 1000;
	    return sourceId;
	}

	/**
     * Method setDataSourceName.
     * @param dsname data source name
     */
	public void setDataSourceName( String dsname ) {
		this.dataSourceName = dsname == null ? "" : dsname.trim();
	}

	/**
     * Method getDataSourceName.
     * @return dsname data source name
     */
	public String getDataSourceName() {
		return dataSourceName;
	}


    /**
     * Method setDataSourceType.
     * @param dstype data source type
     */
	public void setDataSourceType( int dstype ) {
		this.dataSourceType = dstype;
	}

    /**
     * Method getDataSourceType.
     * @return data source type
     */
	public int getDataSourceType() {
		return dataSourceType;
	}


    /**
     * Method getDataSourceArgs.
     * @return arguments used in data source operator
     */
    public String getDataSourceArgs() {
		// The field starts as null, so this returns "" until a value is set.
		return dataSourceArgs == null ? "" : dataSourceArgs;
	}

	/**
     * Method setDataSourceArgs.
	 * @param args arguments used in data source operator.  If null set to an empty string.
	 */
	public void setDataSourceArgs(String args) {
		this.dataSourceArgs = args == null ? "" : args;
	}



	/**
	 * Get the horizons for this scenario.
	 * @return horizons for scenario
	 */
	public List<ScenarioHorizon> getScenarioHorizons() {
		return scenarioHorizons;
	}

	/**
	 * Set the horizons for this scenario.
	 * @param scenarioHorizons
	 */
	public void setScenarioHorizons(List<ScenarioHorizon> scenarioHorizons) {
		// Null becomes an empty list. Otherwise the caller's list is kept, not copied, so later
		// changes to it show up here.
		if ( scenarioHorizons == null ) {
			scenarioHorizons = new ArrayList<ScenarioHorizon>();
		}
		this.scenarioHorizons = scenarioHorizons;
	}

	/**
	 * Add an horizon to this scenario.
	 * @param scenarioHorizon a horizon
	 */
	public void addScenarioHorizon(ScenarioHorizon scenarioHorizon) {
		scenarioHorizons.add(scenarioHorizon);		//Add to current list of horizons
	}


	public void addToVarPerts(VariablePerturbations perturbations) {
		varPerts.add(perturbations);
	}

	/**
	 * Get Variable attribute perturbations for traditional fixed horizons.
	 * @return VariablePerturbations
	 */
	public List<VariablePerturbations> getVarPerts() {
		return varPerts;
	}


	/**
	 * Set Variable attribute perturbations.
	 * @param perturbations the perturbations; null becomes an empty list.
	 */
	public void setVarPerts(List<VariablePerturbations> perturbations) {
		if ( perturbations == null ) {
			perturbations = new ArrayList<VariablePerturbations>();
		}
		this.varPerts = perturbations;
	}



	public void addToXHzPerts(VariablePerturbations perturbations) {
		xHzPerts.add(perturbations);
	}

	/**
	 * Get Variable attribute perturbations for modeling interval.
	 * @return VariablePerturbations
	 */
	@Transient
	@JsonIgnore
	public List<VariablePerturbations> getXHzPerts() {
		return xHzPerts;
	}


	/**
	 * Set Variable attribute perturbations.
	 * @param perturbations the perturbations; null becomes an empty list.
	 */
	public void setXHzPerts(List<VariablePerturbations> perturbations) {
		if ( perturbations == null ) {
			perturbations = new ArrayList<VariablePerturbations>();
		}
		this.xHzPerts = perturbations;
	}


	/**
	 * Model validation prior to create or update
	 */
	public void validateModelingForCreateOrUpdate() throws ScenarioException {

		// With no horizons, an interval is not allowed, and each variable must carry exactly one
		// perturbation.
		if ( this.scenarioHorizons.size() == 0 ) {
			if ( this.horizonInterval.length() != 0 ) {
	    		String msg = rb.getString("scenario.exception.interval.specified.fmt.txt");
	    		Object[] args = {name, this.toString()};
	    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    	}

	    	//Each perturbation will start with the baseline horizon entry
	    	for( VariablePerturbations perturbations : this.getVarPerts() ) {
	    		if ( perturbations.getPerts().size() != 1 ) {
					String msg = rb.getString("scenario.exception.no.horizons.fmt.txt");
					Object[] args = {name, this.toString()};
					throw new ScenarioException(10, MessageFormat.format(msg, args));
	    		}
	    	}
		}
		else {
	    	for( VariablePerturbations perturbations : this.getVarPerts() ) {
	    		// With horizons, each variable needs one perturbation per horizon. For example, 3
	    		// horizons require 3 perturbations for every variable.
	    		if ( perturbations.getPerts().size() != scenarioHorizons.size() ) {
					String msg = rb.getString("scenario.exception.perturbation.mismatch.fmt.txt");
					Object[] args = {name, Integer.toString(scenarioHorizons.size()), perturbations.getVariableRef().toString(), Integer.toString(perturbations.getPerts().size()), this.toString()};
					throw new ScenarioException(10, MessageFormat.format(msg, args));
	    		}
			}
	    }


	    Set<String> names = new HashSet<String>();


	    //Ensure we don't have a null or duplicate variable name
	    for( VariablePerturbations varPerts : this.getVarPerts() ) {
	        VariableRef var = varPerts.getVariableRef();

	        String varName = var.getName();
	        if ( varName == null ) {
	    		String msg = rb.getString("scenario.exception.null.name.fmt.txt");
	    		Object[] args = {this.name};
	    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	        }

	        // Names are compared upper-cased, so "Rate" and "RATE" count as duplicates.
	        if ( !names.add(varName.toUpperCase()) ) {
	    		String msg = rb.getString("scenario.exception.multiple.stresses.fmt.txt");
	    		Object[] args = {this.name, varName};
	    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	        }
	    }


	    //Verify that dates or intervals are as expected for the allowed modeling horizon
	    if ( horizonInterval.length() == 0 ) {
	    	//We do not have an interval so we are dealing with dates
	    	for( ScenarioHorizon horz : scenarioHorizons ) {
	    		// Without an interval, every horizon must carry horizon number -1.
	    		if ( horz.getHorizonNumber() != -1 ) {
		    		String msg = rb.getString("scenario.exception.invalid.date.fmt.txt");
		    		Object[] args = {name, this.toString()};
		    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    		}
		    }
	    }
	    else {
	    	//We have a model interval so we are dealing with horizons
	    	for( ScenarioHorizon horz : scenarioHorizons ) {
	    		// With an interval, horizon numbers must be zero or above.
	    		if ( horz.getHorizonNumber() < 0) {
		    		String msg = rb.getString("scenario.exception.invalid.interval.fmt.txt");
		    		Object[] args = {name, this.toString()};
		    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    		}
		    }
	    }

	    //Additional model validations
	    if ( varPerts.size() == 0 ) {
    		// Checked after the per-variable loops, which pass trivially on an empty list, so an
    		// empty list is rejected here.
    		String msg = rb.getString("scenario.exception.no.perturbations.fmt.txt");
    		Object[] args = {name};
    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    }

	    //Verify each perturbation is valid
	    for( VariablePerturbations varPert : varPerts ) {
	    	varPert.validate();
	    }

	    //Verify each horizon is valid
	    for( ScenarioHorizon horz : scenarioHorizons ) {
	    	horz.validate();
	    }

	    //Validate data source type and length
	    if ( dataSourceName.length() > 0 ) {
	    	// The type is checked only when a data source name is set. The setter trims the name,
	    	// so a blank name skips both checks and the 128 limit applies to the trimmed length.
	    	if ( (dataSourceType != DATA_SOURCE_TYPE_PRICE) && (dataSourceType != DATA_SOURCE_TYPE_STRESS) ) {
	    		String msg = rb.getString("scenario.exception.unspecified.invalid.data.source.type.fmt.txt");
	    		Object[] args = {name, Integer.toString(dataSourceType)};
	    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    	}

	    	if ( dataSourceName.length() > DATA_SOURCE_NAME_MAX_LEN ) {
	    		String msg = rb.getString("scenario.exception.data.source.name.length.fmt.txt");
	    		Object[] args = {name, Integer.toString(DATA_SOURCE_NAME_MAX_LEN)};
	    		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    	}
	    }

	}


	/*
	 * Scenario type: traditional when there are no horizons, date based when the first
	 * horizon number is negative, interval based otherwise.
	 */
	public int getType() {
		// Only the first horizon decides. Numbers below zero mean date based, so a -1 first
		// horizon gives DATE_BASED, and 0 or 1 gives INTERVAL_BASED.
		int type = TYPE_TRADITIONAL;
		if ( !hasHorizons() ) {
			type = TYPE_TRADITIONAL;
		}
		else if ( scenarioHorizons.get(0).getHorizonNumber() < 0 ) {
			type = TYPE_DATE_BASED;
		}
		else {
			type = TYPE_INTERVAL_BASED;
		}

		return type;
	}

	public boolean isIntervalBasedScenario() {
		return getType() == TYPE_INTERVAL_BASED;
	}

	public boolean isDateBasedScenario() {
		return getType() == TYPE_DATE_BASED;
	}

	public boolean hasHorizons() {
		return scenarioHorizons.size() > 0;
	}

	public boolean isBaselineScenario() {
		// -1 is the field's default, so a scenario is a baseline until a baseline key is assigned.
		return getBaselineKey() == -1;
	}

	/**
	 * Get count of perturbation rows as variable count times horizon count.
	 */
	public long getLastPersistedPertRowCount() {
		// Multiplied as long so large counts cannot overflow int. For example, 3 variables and 4
		// horizons give 12, and any count with no horizons gives 0.
		return (long)this.varPerts.size() * (long)this.scenarioHorizons.size();
	}

	/**
	 * Get count of perturbations for scenario from the scenario model.
	 */
	public long getCurrentPertRowCount() {
		List<VariablePerturbations> varPerts = getVarPerts();
		long varCount = varPerts.size();
		if ( varCount == 0L )
			return 0L;

		VariablePerturbations varPert1 = varPerts.get(0);
		// Takes the first variable's perturbation count for all variables, which validation
		// enforces. With no horizons, 5 variables give 5 here but 0 from
		// getLastPersistedPertRowCount.
		return varCount * (long)varPert1.getPerts().size();
	}


	/**
	 * Find scenario horizon for a given key.
	 * @param name key of the form "horizon_N"
	 * @return null for none
	 */
	public ScenarioHorizon findScenarioHorizon(String name) {
		// name must contain "horizon_" followed by a non-negative integer. That integer is a
		// zero-based list index, so "horizon_2" gives the third horizon. An index past the end
		// returns null.
		String info[] = name.split("horizon_");
		int index = Integer.parseInt(info[1]);

		if (scenarioHorizons != null && index < scenarioHorizons.size()) {
			return scenarioHorizons.get(index);
		}

		return null;
	}

	@Override
	public String toString() {
		String out = "";
		out += "key=" + key;
		out += " name=" + name;
		out += " label=" + label;
		out += " version=" + version;
		out += " description=" + description;
		out += " baselineKey=" + baselineKey;
		out += " sourceKey=" + sourceKey;
		out += " resultSet=" + resultSet;
		out += " readOnly=" + (readOnly ? "TRUE" : "FALSE");
		out += " deprecated=" + (deprecated ? "TRUE" : "FALSE");
		out += " createdTime=" + createdTime;
		out += " createdByUser=" + createdByUser;
		out += " updatedTime=" + updatedTime;
		out += " updatedByUser=" + updatedByUser;
		out += " reason=" + reason;
		out += " path=" + path;
		out += " filename=" + filename;
		out += " horizonInterval=" + horizonInterval;
		out += " dataSourceName=" + dataSourceName;
		out += " dataSourceType=" + dataSourceTypeText(dataSourceType);
		out += " pertRowCount=" + this.getLastPersistedPertRowCount();
		out += " scenarioHorizons [";
			int count = scenarioHorizons.size();
			// Output is capped at 10 entries, as in varPerts below. For example, 12 horizons print
			// "TRUNCATED(10 of 12) " and then 10 entries.
			if ( count > 10 ) {
				count = 10;
				out += "TRUNCATED(" + count + " of " + scenarioHorizons.size() + ") ";
			}
			for( int i = 0; i < count; i++ ) {
				if ( i > 0 ) {
					out += ", ";
				}
				out += scenarioHorizons.get(i).toString();
			}
		out += "]";
		out += " varPerts [";
			count = varPerts.size();
			if ( count > 10 ) {
				count = 10;
				out += "TRUNCATED(" + count + " of " + varPerts.size() + ") ";
			}
			for( int i = 0; i < count; i++ ) {
				if ( i > 0 ) {
					out += ", ";
				}
				out += varPerts.get(i).toString();
			}
		out += "]";

		return out;
	}



	private List<Link> _links = new ArrayList<Link>();

	public List<Link> getLinks() {
		// Read-only view. Callers change links only through setLinks.
		return Collections.unmodifiableList(this._links);
	}

	public void setLinks(List<Link> peerLinks) {
		// Clears and refills this object's own list, so the caller's list is not kept. peerLinks
		// must not be null.
		this._links.clear();
		this._links.addAll(peerLinks);
	}

	// the REST ID of the scenario and the base of its horizons' names, as ScenarioReader makes them
	private String id;
	private String horizonBaseName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHorizonBaseName() {
		return horizonBaseName;
	}

	public void setHorizonBaseName(String horizonBaseName) {
		this.horizonBaseName = horizonBaseName;
	}
}
