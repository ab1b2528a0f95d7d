/*
 * Describes a scenario: its identity and audit fields, a data source, an ordered list of horizons
 * with an optional interval string, and a list of perturbations for each variable.
 * validateModelingForCreateOrUpdate checks that these parts fit together. getType classifies the
 * scenario from its horizons and interval. toString gives a size-capped text form that the
 * validation messages include. String setters turn null into "", so the length checks never see a
 * null string.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Scenario implements Serializable {
	private static final long serialVersionUID = 8980759021813047918L;
	
	/**
	 * key and baselineKey default to -1, and isBaselineScenario treats a baselineKey of -1 as a
	 * baseline.
	 */
	private int key = -1;
	private String name = "";
	private String label = "";
	private String description = "";
	private int baselineKey = -1;
	private boolean readOnly = false;
	private boolean deprecated = false;
	private double createdTime = 0;
	private String createdByUser="";
	private double updatedTime = 0;
	private String updatedByUser = "";
	private String reason = "";
	private String path = "";
	private String filename = "";
	/**
	 * Validation checks this limit only when a data source name is set; setDataSourceName trims
	 * the name but never truncates it.
	 */
	public static final int DATA_SOURCE_NAME_MAX_LEN = 128;
	private String dataSourceName = "";
	/**
	 * Data source type codes. When a name is present, only PRICE and STRESS pass validation, and
	 * toString prints them as P and S.
	 */
	public static final int DATA_SOURCE_TYPE_UNSET = 0;
	public static final int DATA_SOURCE_TYPE_PRICE = 1;
	public static final int DATA_SOURCE_TYPE_STRESS = 2;
	private int dataSourceType = DATA_SOURCE_TYPE_UNSET;
	private List<ScenarioHorizon> scenarioHorizons;
	private String horizonInterval = "";
	private List<VariablePerturbations> varPerts;
	/**
	 * Callers record this count after persisting, and nothing here updates it, so it can differ
	 * from getCurrentPertRowCount until it is set again.
	 */
	private long pertRowCount;

	/**
	 * Both lists start empty, and their setters replace null with a new empty list, so validation
	 * and getType can call size without a null check.
	 */
	public Scenario() {
		this.scenarioHorizons=new ArrayList<ScenarioHorizon>();
		this.varPerts=new ArrayList<VariablePerturbations>();
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public boolean getReadOnly() {
		return readOnly;
	}
	
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	public boolean getDeprecated() {
		return deprecated;
	}
	
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name==null ? "": name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label==null ? "": label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description==null ? "": description;
	}
	
	public int getBaselineKey() {
		return baselineKey;
	}

	public void setBaselineKey(int baselineKey) {
		this.baselineKey = baselineKey;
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
		this.createdByUser = createdByUser==null ? "": createdByUser;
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
		this.updatedByUser = updatedByUser==null ? "": updatedByUser;
	}
	
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason==null ? "": reason;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path==null ? "": path;
	}
	
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename==null ? "": filename;
	}
	
	/**
	 * Trimming matters because getType and validation only test whether the interval is empty: an
	 * all-blank argument becomes "" and counts as no interval.
	 */
	public void setInterval(String horizonInterval) {
		this.horizonInterval = horizonInterval==null ? "" : horizonInterval.trim();
	}

	public String getInterval() {
		return horizonInterval;
	}

	public void setDataSourceName(String dsname) {
		this.dataSourceName = dsname==null ? "" : dsname.trim();
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceType(int dstype) {
		this.dataSourceType = dstype;
	}

	public int getDataSourceType() {
		return dataSourceType;
	}

	public List<ScenarioHorizon> getScenarioHorizons() {
		return scenarioHorizons;
	}

	public void setScenarioHorizons(List<ScenarioHorizon> scenarioHorizons) {
		if (scenarioHorizons == null) scenarioHorizons = new ArrayList<ScenarioHorizon>();
		this.scenarioHorizons = scenarioHorizons;
	}
	
	/**
	 * Appends to the live list, so horizon order is call order; nothing here sorts the list or
	 * removes duplicates.
	 */
	public void addScenarioHorizon(ScenarioHorizon scenarioHorizon) {
		scenarioHorizons.add( scenarioHorizon );
	}
	
	/**
	 * To pass validation, each added entry must later hold one perturbation per horizon, or
	 * exactly one when there are no horizons.
	 */
	public void addToVarPerts(VariablePerturbations rfperts) {
		varPerts.add( rfperts );
	}

	public List<VariablePerturbations> getVarPerts() {
		return varPerts;
	}

	public void setVarPerts(List<VariablePerturbations> rfperts) {
		if (rfperts == null) rfperts=new ArrayList<VariablePerturbations>();
		this.varPerts = rfperts;
	}
	
	/**
	 * Runs its checks in a fixed order and throws ScenarioException with code 10 at the first
	 * failure, so a caller learns of one problem per call. Perturbation counts come first, then
	 * duplicate names, then horizon numbers, then each element's own validate, and last the data
	 * source.
	 */
	public void validateModelingForCreateOrUpdate() throws ScenarioException {
		
		// With no horizons, any non-empty interval is rejected; an empty variable list passes the
		// per-variable count check.
		if (scenarioHorizons.size() == 0) {
			if (horizonInterval.length() != 0) {
				throw new ScenarioException(10, 
						"Scenario "+this.name+" has no horizons but has a horizon interval specified, it must not be specified: "+this.toString());
			}
			// Now, make sure each risk factor has precisely 1 perturbation! (And no more or less!)
			List<VariablePerturbations> varPerts = getVarPerts();
			for (VariablePerturbations rfperts : varPerts) {
				if (rfperts.getPerts().size() != 1) {
					throw new ScenarioException(10, 
							"Scenario "+this.name+" has no horizons but has risk factors being perturbed either 0 or more than 1 time (must be 1): "+this.toString());
				}
			}
		} else { // There are horizons, so the number of perturbations must be same as horizons!
			// Example: with three horizons, a variable holding two perturbations fails here, and
			// the message names the variable and both counts.
			List<VariablePerturbations> varPerts = getVarPerts();
			for (VariablePerturbations rfperts : varPerts) {
				if (rfperts.getPerts().size() != scenarioHorizons.size()) {
					throw new ScenarioException(10, 
							"Scenario "+this.name+
							" has "+scenarioHorizons.size()+" horizons but risk factor "+
							rfperts.getVariableRef().toString()+
							" has "+rfperts.getPerts().size()+" perturbations.  The two sizes must be the same: "+this.toString());
				}
			}
		}

		// Names are compared upper-cased, so "Rate" followed by "RATE" counts as a second stress
		// of the same variable and fails.
		Set<String> names = new HashSet<String>();
		for (VariablePerturbations varPerts : getVarPerts()) {
			VariableRef var = varPerts.getVariableRef();
			String varName = var.getName();
			if (varName == null) {
				throw new ScenarioException(10, "Scenario "+name+" has a stressed variable with a null name.");
			}
			if (!names.add(varName.toUpperCase())) {
				throw new ScenarioException(10, 
						"Scenario "+name+" has multiple stresses of variable "+varName+".  Only 1 is allowed.");
			}
		}
		
		// An empty interval means date-based horizons, and each must keep horizon number -1; when
		// an interval is set, every number must be zero or more.
		if (horizonInterval.length() == 0) {
			for (ScenarioHorizon horz : scenarioHorizons) {
				if (horz.getHorizonNumber() != -1) {
					throw new ScenarioException(10, 
							"Scenario "+name+" has no horizon interval specified (i.e. has date-based horizons) but has a horizon number specified which is not valid for date-based horizons: "+this.toString());
				}
			}
		} else {
			for (ScenarioHorizon horz : scenarioHorizons) {
				if (horz.getHorizonNumber() < 0) {
					throw new ScenarioException(10, 
							"Scenario "+name+" has a horizon interval specified (i.e. has interval-based horizons) but has an interval with a negative (invalid) horizon number: "+this.toString());
				}
			}			
		}
		
		// Element checks run after the structural ones; ScenarioHorizon.validate performs no
		// checks.
		for (VariablePerturbations varPert : this.varPerts) varPert.validate();
		for (ScenarioHorizon horz : this.scenarioHorizons) horz.validate();
		
		// Data source rules apply only when a name is set; an empty name skips both the type check
		// and the length check.
		if (this.dataSourceName.length() > 0) {
			if (this.dataSourceType != DATA_SOURCE_TYPE_PRICE && this.dataSourceType != DATA_SOURCE_TYPE_STRESS) {
				throw new ScenarioException(10, 
						"Scenario "+name+" has an unspecified or invalid data source type specified: "+this.dataSourceType);
			}
			if (this.dataSourceName.length() > DATA_SOURCE_NAME_MAX_LEN) {
				throw new ScenarioException(10, 
						"Scenario "+name+" has a data source name too long ("+DATA_SOURCE_NAME_MAX_LEN+" is the max length).");
			}
		}
		
	}
	
	public static final int TYPE_DATE_BASED=1;
	public static final int TYPE_INTERVAL_BASED=2;
	public static final int TYPE_TRADITIONAL=3;
	
	/**
	 * Example: no horizons gives TYPE_TRADITIONAL even when an interval is set; horizons with an
	 * empty interval give TYPE_DATE_BASED; horizons with any non-empty interval give
	 * TYPE_INTERVAL_BASED.
	 */
	public int getType() {
		if (! hasHorizons()) return TYPE_TRADITIONAL;
		if (getInterval().length() == 0) {
			return TYPE_DATE_BASED;
		}
		return TYPE_INTERVAL_BASED;
	}
	
	public boolean isIntervalBasedScenario() {
		return (getType() == TYPE_INTERVAL_BASED);
	}
	
	public boolean isDateBasedScenario() {
		return (getType() == TYPE_DATE_BASED);
	}
	
	public boolean hasHorizons() {
		return scenarioHorizons.size() > 0;
	}

	public boolean isBaselineScenario() {
		// It is assumed that a scenario that has a baselineKey of "-1" therefore *is* a baseline-scenario type.
		return (getBaselineKey() == -1);
	}
	
	public long getLastPersistedPertRowCount() {
		return pertRowCount;
	}
	
	public void setLastPersistedPertRowCount(long count) {
		pertRowCount = count;
	}

	/**
	 * Multiplies the number of variables by the first variable's perturbation count, which matches
	 * every variable's count once validation has passed. Example: 4 variables with 3 perturbations
	 * each give 12.
	 */
	public long getCurrentPertRowCount() {
		List<VariablePerturbations> varPerts = getVarPerts();
		long varCount = varPerts.size();
		if (varCount == 0) return 0;
		VariablePerturbations varPert1 = varPerts.get(0);
		return varCount * varPert1.getPerts().size();
	}
	
	/**
	 * Prints the fields in a fixed order; dataSourceType prints as P or S for the known codes and
	 * as the raw number otherwise.
	 */
	public String toString() {
		String out = "";
		
		out += "key=" + key;
		out += " name=" + name;
		out += " label=" + label;
		out += " description=" + description;
		out += " baselineKey=" + baselineKey;
		out += " readOnly=" + (this.readOnly ? "TRUE" : "FALSE" );
		out += " deprecated=" + (this.deprecated ? "TRUE" : "FALSE" );
		out += " createdTime=" + createdTime;
		out += " createdByUser=" + createdByUser;
		out += " updatedTime=" + updatedTime;
		out += " updatedByUser=" + updatedByUser;
		out += " reason=" + reason;
		out += " path=" + path;
		out += " filename=" + filename;
		out += " horizonInterval=" + horizonInterval;
		out += " dataSourceName=" + dataSourceName;
		out += " dataSourceType=" + (dataSourceType == DATA_SOURCE_TYPE_PRICE ? "P" : (dataSourceType == DATA_SOURCE_TYPE_STRESS ? "S" : dataSourceType));
		out += " pertRowCount=" + pertRowCount;

		out += " scenarioHorizons [";
		int count = scenarioHorizons.size();
		int inLimit = 10; String outLimit = "";
		// Lists only the first ten horizons: with 25, count is reset to 10 inside the expression
		// and the text reads "TRUNCATED(10 of 25) ".
		if (count > inLimit) { outLimit = "TRUNCATED(" + (count = inLimit) + " of " + scenarioHorizons.size() + ") "; }
		out += outLimit;
		for (int i=0; i<count; i++) {
			if (i>0) {
				out += ", ";
			}
			out += scenarioHorizons.get(i).toString();
		}
		out += "]";

		out += " varPerts [";
		count = varPerts.size();
		inLimit = 10; outLimit = "";
		// Applies the same ten-item cap to the perturbation list, reusing count and outLimit after
		// resetting them.
		if (count > inLimit) { outLimit = "TRUNCATED(" + (count = inLimit) + " of " + varPerts.size() + ") "; }
		out += outLimit;
		for (int i=0; i<count; i++) {
			if (i>0) {
				out += ", ";
			}
			out += varPerts.get(i).toString();
		}
		out += "]";
		
		return out;
	}
}
