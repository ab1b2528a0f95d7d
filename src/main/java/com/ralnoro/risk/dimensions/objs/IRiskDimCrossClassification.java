/*
 * Models a cross classification as an ordered list of specifications and converts it to and from a
 * map form. toMap writes each non-empty specification under HIERARCHIES as a list of NAME/CROSS
 * entries, where CROSS=1 marks a variable joined into a crossing. The static
 * setSpecficationsFromMappedList rebuilds specifications and their crossings from that form, and
 * fromMap feeds it. The private helpers find the crossing that holds a name in order to decide
 * each CROSS flag.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassCrossing;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassSpecification;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassification;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class models cross classification objects, which are effectively a list of
 * specifications.
 */
public class IRiskDimCrossClassification extends IRiskDimObject implements RiskDimCrossClassification { 
	// List<RiskDimCrossClassSpecification>
	private List<RiskDimCrossClassSpecification> _specifications = new ArrayList<RiskDimCrossClassSpecification>();
	
	public IRiskDimCrossClassification(String name, String description, String longDescription, Date modDate, RiskDimInheritanceType itype, String envLibName, String envName, String envPath) {
		super(
				name, 
				description, 
				longDescription, 
				modDate, 
				itype, 
				RiskDimObjectType.RISKD_CROSS_CLASS, 
				envLibName, 
				envName, 
				envPath);
	}
	
	public IRiskDimCrossClassification (String name, String envLibName, String envShortName, String envPath) {
		super(
				name, 
				RiskDimObjectType.RISKD_CROSS_CLASS, 
				envLibName, 
				envShortName, 
				envPath);
	}
  
	public IRiskDimCrossClassification () {
		super(RiskDimObjectType.RISKD_CROSS_CLASS);
	}

	/**
	 * Returns a fresh array, which is empty rather than null when there are no specifications.
	 */
	public RiskDimCrossClassSpecification[] getSpecifications() {
		int size = _specifications == null ? 0 : _specifications.size();
		return size == 0 ? new RiskDimCrossClassSpecification[0] : _specifications.toArray(new RiskDimCrossClassSpecification[size]);
	}

	/**
	 * Replaces the list with a new one that copies the array's elements; null or empty input
	 * leaves it empty.
	 */
	public void setSpecifications(RiskDimCrossClassSpecification[] specifications) {
		_specifications = new ArrayList<RiskDimCrossClassSpecification>();
		if (specifications != null && specifications.length > 0)
			_specifications.addAll(Arrays.asList(specifications));
	} 
	
	public boolean addSpecification(RiskDimCrossClassSpecification specification) {
		boolean state = _specifications.add(specification);
		return state;
	}
	
	public boolean removeSpecification(RiskDimCrossClassSpecification specification) {
		return _specifications.remove(specification);
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = super.toMap();
		List<List<Map<String, Object>>> rList = new ArrayList<List<Map<String, Object>>>();
		map.put("HIERARCHIES", rList);
		int size = _specifications.size();
		for (int i = 0; i < size; i++) {
			// Each stored specification must be an IRiskDimCrossClassificationSpecification, or
			// the cast throws ClassCastException; a specification with no variable names adds no
			// entry.
			IRiskDimCrossClassificationSpecification specification = (IRiskDimCrossClassificationSpecification)_specifications.get(i);
			String[] names = specification.getVariableNames();
			if (names == null || names.length == 0)
				continue;
			List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
			rList.add(list);
			for (int j = 0; j < names.length; j++) {
				Map<String, Object> attributes = new HashMap<String, Object>();
				list.add(attributes);
				// A null name is written as an empty string, and other names are trimmed.
				String name = names[j] == null ? "" : names[j].trim();
				
				attributes.put("NAME", name);
				// Example: for a crossing of A, B and C, A is written with CROSS 0 and B and C
				// with CROSS 1, so the reader can rebuild the crossing from that run.
				attributes.put("CROSS", shouldCross(specification, name) ? new Double(1) : new Double(0));
			}
		}
		return map;
	}
	
	public void fromMap(Map<String, Object> map) {
		super.fromMap(map);
		// The parsed specifications are appended to the current list rather than replacing it.
		List<List<Map<String, Object>>> ccSpecs = (List<List<Map<String, Object>>>)map.get("HIERARCHIES");
		IRiskDimCrossClassification.setSpecficationsFromMappedList(ccSpecs, _specifications);
	}
	
	/**
	 * Each inner list becomes one specification. A variable with CROSS=1 is joined to a crossing
	 * together with the variable before it; consecutive flagged variables share one crossing, and
	 * an unflagged variable ends it. Example: A, B, C, D with flags 0, 1, 1, 0 give one crossing
	 * {A, B, C} and a plain D.
	 */
	public static void setSpecficationsFromMappedList(List<List<Map<String, Object>>> mlist, List<RiskDimCrossClassSpecification> dest) {
		/* set specification crossings too */
		IRiskDimCrossClassificationCrossing crossing = null;
		String prev = null;
		for (int i = 0; i < mlist.size(); i++) {
			List<Map<String, Object>> list = mlist.get(i);
			IRiskDimCrossClassificationSpecification specification =  new IRiskDimCrossClassificationSpecification();
			dest.add(specification);
			crossing = null;
			for (int j = 0; j < list.size(); j++) {
				Map<String, Object> varAttributes = list.get(j);
				// A name that is blank after trimming is stored as null.
				String name = String.valueOf(varAttributes.get("NAME")).trim();
				name = name.length() == 0 ? null : name;
				specification.addVariableName(name);
				boolean cross = false;
				Object crossValue = varAttributes.get("CROSS");
				if (crossValue == null) {
					cross = false;
				}
				else if (crossValue instanceof Number && ((Number)crossValue).intValue() == 1) {
					cross = true;
				}
				else {
					String v = String.valueOf(crossValue);
					if (v.equals("1") || v.equals("1.0"))
						cross = true;
				}
				if (cross){
					if (crossing == null) {
						crossing = new IRiskDimCrossClassificationCrossing();
						specification.addCrossing(crossing);
						// When a run starts at the first variable there is no predecessor to add,
						// so prev left over from the previous specification is not used.
						if (j > 0) crossing.addVariableName(prev);
					}
					crossing.addVariableName(name);
				}
				else crossing = null;
				prev = name;
			}
		}
	}
	
	/**
	 * True only when the name is in a crossing and is not the first of that crossing's names,
	 * which come back in collator-sorted, case-insensitive order.
	 */
	private static boolean shouldCross(RiskDimCrossClassSpecification specification, String variableName) {
		RiskDimCrossClassCrossing crossing = findCrossing(specification, variableName);
		if (crossing == null)
			return false;
		return !variableName.equalsIgnoreCase(crossing.getVariableNames()[0]);
	}
	
	/**
	 * Returns the first crossing that holds the name, matched case-insensitively, or null if none
	 * does.
	 */
	private static RiskDimCrossClassCrossing findCrossing(RiskDimCrossClassSpecification specification, String variableName) {
		RiskDimCrossClassCrossing crossings[] = specification.getCrossings();
		if (crossings == null || crossings.length == 0)
			return null;
		for (int i = 0; i < crossings.length; i++) {
			String[] variableNames = crossings[i].getVariableNames();
			if (variableNames == null || variableNames.length == 0) {
				continue;
			}
			for (int j = 0; j < variableNames.length; j++) {
				if (variableNames[j].equalsIgnoreCase(variableName))
					return crossings[i];
			}
		}
		return null;
	}
	
	public RiskDimCrossClassSpecification createEmptySpecification() {
		return new IRiskDimCrossClassificationSpecification();
	}
	
	/**
	 * Produces "CROSSCLASS <name>" followed by the specifications joined by ", ".
	 */
	public String toString() {
		RiskDimCrossClassSpecification[] specifications = getSpecifications();
		StringBuffer buffer = new StringBuffer("CROSSCLASS ");
		buffer.append(getName());
		if (specifications != null && specifications.length > 0) {
			buffer.append(" ");
			buffer.append(specifications[0]);
			for (int i = 1; i < specifications.length; i++) {
				buffer.append(", ");
				buffer.append(specifications[i]);
			}
		}
		return buffer.toString();
	}


}
