package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.List;
import java.util.TreeMap;

/**
 * Builds a short upper-case base-36 key from the diagram id and its variables. The same id and
 * variables in the same order give the same key.
 */
public class InputVariableHash {
	
	//returned when hashing is skipped
	private static final String NULL_HASH = "XXXXXX"; 
	
	private final String diagramId;

	private final List<IBVariableDO> variables;

	public InputVariableHash(String diagramId, List<IBVariableDO> variables) {
		this.diagramId = diagramId;
		this.variables = variables;
	}

	public String generate() {
		// Boolean.getBoolean is true only when the system property is "true", ignoring case. In
		// that case every call returns the same fixed value.
		boolean skipHash = Boolean.getBoolean("sas.ci.rdm.skipHash");
		if (skipHash) {
			return NULL_HASH;
		}

		// With a null or empty list, the key depends on the diagram id alone.
		if (variables == null || variables.isEmpty()) {
			return Long.toString(Math.abs(diagramId.hashCode()), 36)
					.toUpperCase();
		}

		// Use a StringBuilder to make the hash string
		StringBuilder hash = new StringBuilder();

		// Build the hash using diagram id, variable name and variable type
		hash.append(diagramId);
		int intHash;
		// The sorted form writes name=type pairs after '|' and leaves out identifiers. Its keys
		// therefore differ from the default form for the same variables.
		boolean sortedHash = Boolean.getBoolean("sas.ci.rdm.sortedHash");

		if (sortedHash) {
			// Sort the variables by name and then build the hash
			Iterable<IBVariableDO> orderedVariables = sortedHash ? sortedVariables()
					: variables;

			for (IBVariableDO variable : orderedVariables) {

				hash.append('|');
				hash.append(variable.getName()).append("=")
						.append(variable.getType());
			}
			intHash = hash.toString().hashCode();
			return Integer.toString(Math.abs(intHash), 36).toUpperCase();
		} 

		// Build the hash
		// append variable name, identifier name and variable type
		for (IBVariableDO variable : variables) {
			hash.append(variable.getName()).append("|");
			if (variable.getIdentifier() != null) {
				hash.append(variable.getIdentifier().getName()).append("|");
			}
			hash.append(variable.getType()).append("|");
		}

		int lHash = hash.toString().hashCode();

		return Long.toString(Math.abs(lHash), 36).toUpperCase();
	}
	

	/**
	 * Names are ordered in natural String order. Variables that share a name keep only the last
	 * one added.
	 */
	private Iterable<IBVariableDO> sortedVariables() {
		TreeMap<String, IBVariableDO> nameMap = new TreeMap<String, IBVariableDO>();

		for (IBVariableDO variable : variables) {
			nameMap.put(variable.getName(), variable);
		}

		return nameMap.values();
	}
	
}
