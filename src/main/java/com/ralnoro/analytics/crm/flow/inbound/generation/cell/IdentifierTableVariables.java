/*
 * Emits generated script that builds the _CH_IDENTIFIER_TABLE data grid of identifier names, types
 * and values. It also joins the same values into the _CH_IDENTIFIER_HASH_VAL string, which is then
 * replaced by its MD5 digest. createCode writes a header comment, then createTable declares the
 * grid's four columns, then populateTable emits one guarded block per identifier found upstream of
 * the cell. getIdentifierMap gathers those identifiers from the cell, its guaranteed input nodes
 * and the start node. isValidType decides which integer type codes are included, and
 * typeForFieldType decides whether each value goes to the numeric or the string column.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.DataPatternHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.NodeVariables;
import com.ralnoro.analytics.crm.flow.inbound.NodeVariablesInterface;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.rdm.RDMTestHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IdentifierTableVariables implements CodeGenerator {
	public static final String IDENTIFIER_CONTRIB_VAR = "IdentifierContributingValue";

	/**
	 * Type codes written into the TYPE column; matchValueForType compares them case-insensitively.
	 */
	public static final String TYPE_NUMERIC = "N";
	public static final String TYPE_STRING = "S";
	
	/**
	 * Define the identifier table globals here so that any class that uses them can read the values
	 * as constants.
	 */
	public static final String COL_NAME = "NAME";
	public static final String COL_TYPE = "TYPE";
	public static final String COL_NUM_VALUE = "NUM_VALUE";
	public static final String COL_STRING_VALUE = "STRING_VALUE";
	
	/**
	 * Read only by populateTable, which passes them to getIdentifierMap to find identifiers
	 * upstream of ibNode.
	 */
	protected final IBFlow flow;
	protected final IBNode ibNode;
	protected final SID sid;

	private static final String INDENT = "    ";
	
	/**
	 * Identifier table orderings
	 */
	public static final String[] IDENTIFIER_TABLE_COLS = { COL_NAME, COL_TYPE, COL_NUM_VALUE, COL_STRING_VALUE };

	/**
	 * @param flow flow that contains this cell, used to create a lookup of upstream process variables
	 * @param ibNode cell that created these process variables, used to create a lookup of upstream process variables
	 * @param sid current sid
	 */
	public IdentifierTableVariables(IBFlow flow, IBCellNode ibNode, SID sid) {
		// The cell is stored as a plain IBNode; only its node ID is read later.
		this.flow = flow;
		this.ibNode = ibNode;
		this.sid = sid;
	}
	
	@Override
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		code.append("\n/* Set up identifier data grid */\n");
		// Order matters: createTable must emit the grid and its columns before populateTable emits
		// TableRowsAdd calls into it.
		createTable(code);
		// This list is always empty, because populateTable never adds a process variable.
		List<ProcessVariable> processVariables = populateTable(code);
		return processVariables;
	}

	private void createTable(StringBuilder code) {
		code.append("_CH_IDENTIFIER_TABLE").append(" = TableNew();\n");
		// initialize table
		code.append("TableColumnsAdd(").append("_CH_IDENTIFIER_TABLE").append(", ");
		// The columns are declared as NAME, TYPE, NUM_VALUE and STRING_VALUE, the same order as
		// IDENTIFIER_TABLE_COLS, and populateTable's row literals depend on that order; NUM_VALUE
		// is the only FLOAT column.
		code.append("{ ")
		.append("{ '").append(IdentifierTableVariables.COL_NAME).append("', '").append(DataTypes.STRING).append("' }, ")
		.append("{ '").append(IdentifierTableVariables.COL_TYPE).append("', '").append(DataTypes.STRING).append("' }, ")
		.append("{ '").append(IdentifierTableVariables.COL_NUM_VALUE).append("', '").append(DataTypes.FLOAT).append("' }, ")
		.append("{ '").append(IdentifierTableVariables.COL_STRING_VALUE).append("', '").append(DataTypes.STRING).append("' } ")
		.append("});\n");
	}

	private List<ProcessVariable> populateTable(StringBuilder code) throws ApplicationException {
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>(); // stays empty
		StringBuilder tableRowCode = new StringBuilder();
		// Every identifier known upstream (guaranteed inputs and the start node) goes into the table and the hash.
		Map<IdentifierDO, String> identifierMap = getIdentifierMap(flow, ibNode.getNodeID(), sid);
		// A null map, which getIdentifierMap returns when the guaranteed-input lookup gives null,
		// emits no rows; the hash block below is still emitted.
		if (identifierMap != null) {
			for (IdentifierDO key : identifierMap.keySet()) {
				// Identifiers whose type code is outside 0 to 3 are skipped entirely, adding
				// neither a row nor a hash segment.
				if (isValidType(key)) {
					String identifierName = key.getName();
					String processVariableName = identifierMap.get(key);
					
					// The hashed name, not the raw identifier name, goes into both the hash string
					// and the NAME column.
					String MD5Name = RDMTestHelper.hashIdentifierName(identifierName);

					// Everything for one identifier is guarded by its process variable being
					// non-missing, so a missing value adds no row and no segment. The first
					// present identifier starts the string as hashedName= and each later one
					// appends |hashedName=, with the value appended through TOSTRING; two string
					// identifiers with values x and y give h1=x|h2=y. The first branch depends on
					// the hash variable being missing at this point, which
					// IdentifierVariableCode's generated =. assignment provides.
					tableRowCode.append("IF NOT MISSING(").append(processVariableName).append(") THEN DO;\n");
					tableRowCode.append(INDENT).append("IF MISSING(").append("_CH_IDENTIFIER_HASH_VAL").append(") THEN DO;\n");
				
					tableRowCode.append(INDENT).append(INDENT).append("_CH_IDENTIFIER_HASH_VAL").append(" = \"")
					.append(MD5Name).append("=").append("\"").append(";\n");
					tableRowCode.append(INDENT).append("END;\n");
					tableRowCode.append(INDENT).append("ELSE DO;\n");
					tableRowCode.append(INDENT).append(INDENT).append("_CH_IDENTIFIER_HASH_VAL").append(" = CAT(")
					.append("_CH_IDENTIFIER_HASH_VAL").append(", \"").append("|").append(MD5Name).append("=").append("\"").append(");\n");
					tableRowCode.append(INDENT).append("END;\n");
					// Append the value as text.
					tableRowCode.append(INDENT).append("_CH_IDENTIFIER_HASH_VAL").append(" = CAT(").append("_CH_IDENTIFIER_HASH_VAL")
						.append(", ");
					
					appendValue(tableRowCode, processVariableName);
					tableRowCode.append(");\n");
					
					// The row literal follows the createTable column order: hashed name, type
					// code, then the value in whichever of NUM_VALUE or STRING_VALUE matches the
					// type, and a missing '.' in the other.
					tableRowCode.append(INDENT).append("TableRowsAdd(").append("_CH_IDENTIFIER_TABLE");
					tableRowCode.append(", ");
					tableRowCode.append("{ ");
					// Name (MD5 hash)
					tableRowCode.append("{'").append(MD5Name).append("'").append(", ");
					// Type of data
					tableRowCode.append("'").append(typeForFieldType(key.getType())).append("'").append(", ");
					// Numeric value
					tableRowCode.append(matchValueForType(key, TYPE_NUMERIC, processVariableName)).append(", ");
					// String value
					tableRowCode.append(matchValueForType(key, TYPE_STRING, processVariableName)).append("}");
					tableRowCode.append("} );\n");

					// Closes the IF NOT MISSING block opened for this identifier.
					tableRowCode.append("END;\n");
				}
			}
		}

		// Hash generation. If nothing was present to hash, field won't appear.
		tableRowCode.append("IF NOT MISSING(").append("_CH_IDENTIFIER_HASH_VAL").append(") THEN DO;\n");
		tableRowCode.append(INDENT).append("PRINT('DEBUG', 'Hashing the following identifier string: ' || ")
			.append("_CH_IDENTIFIER_HASH_VAL").append(");\n");
		// Replaces the joined name=value text with its MD5 digest in place, so after this block
		// the variable holds the digest; the two debug PRINTs log the value before and after.
		tableRowCode.append(INDENT).append("_CH_IDENTIFIER_HASH_VAL").append(" = MD5(").append("_CH_IDENTIFIER_HASH_VAL").append(");\n");
		tableRowCode.append(INDENT).append("PRINT('DEBUG', 'Hash computed: ' || ").append("_CH_IDENTIFIER_HASH_VAL").append(");\n");
		tableRowCode.append("END;\n");

		// Rows are built in a separate buffer and appended to code in one step once every
		// identifier is handled.
		code.append(tableRowCode);
		return processVariables;
	}
	
	/**
	 * Every value, numeric or string, enters the hash string through TOSTRING.
	 */
	private void appendValue(StringBuilder tableRowCode, String processVariableName) {
		tableRowCode.append("TOSTRING(");
		tableRowCode.append(processVariableName);
		tableRowCode.append(")");
	}

	/**
	 * Returns the generated expression for one value column. It gives TOFLOAT(var) when the
	 * identifier is numeric and the column is N, the bare variable when the identifier is string
	 * and the column is S, and '.' (missing) when they differ; for a type-2 identifier, N yields
	 * TOFLOAT(var) and S yields '.'.
	 */
	private String matchValueForType(IdentifierDO identifier, String type, String processVariableName) {
		String identifierType = typeForFieldType(identifier.getType());
		if (identifierType.equalsIgnoreCase(type)) {
			// numeric types are wrapped in TOFLOAT for the float column
			if(2 == identifier.getType() ||
			   0 == identifier.getType() ||
			   3 == identifier.getType())
				return "TOFLOAT(" + processVariableName + ")";			
			 
			return processVariableName;
		}
		return ".";
	}

	/**
	 * Maps codes 0, 2 and 3 to N and every other code, including 1, to S; the only callers pass
	 * codes that isValidType has already accepted.
	 */
	private String typeForFieldType(int type) {
		if (type == 2) {
			return TYPE_NUMERIC;
		} else if (type == 3) {
			return TYPE_NUMERIC;
		} else if (type == 0) {
			return TYPE_NUMERIC;
		} else if (type == 1) {
			return TYPE_STRING;
		} else {
			return TYPE_STRING;
		}
	}
	
	public static boolean isValidType(IdentifierDO identifier) {
		// Only types 0, 1, 2 and 3 are supported.
		int type = identifier.getType();

		if (2 != type &&
			3 != type &&
			0 != type &&
			1 != type) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null only when DataPatternHelper returns no guaranteed-input list; otherwise it
	 * returns a map, which may be empty. Nodes are visited in a fixed order: the node itself, then
	 * its guaranteed inputs, then the start node. With the first-wins rule below, an identifier
	 * found on the node itself takes precedence over the same identifier from the start node.
	 */
	public static Map<IdentifierDO, String> getIdentifierMap(IBFlow flow, String nodeId, SID sid)
			throws ApplicationException {
		NodeVariables nodeVariables = null;

		List<String> upstreamNodes = new ArrayList<String>();
		upstreamNodes.add(nodeId);

		List<String> nodes = DataPatternHelper.getGuaranteedInputNodes(flow, nodeId);

		if (nodes == null) {
			return null;
		} else {
			upstreamNodes.addAll(nodes);
		}

		StartNode startNode = flow.getStartNode();
		if (startNode != null) {
			// A flow without a start node simply leaves it out of the search.
			upstreamNodes.add(startNode.getNodeID());
		}

		// use a sorted map so the output remains the same
		Map<IdentifierDO, String> identifierMap = new TreeMap<IdentifierDO, String>();

		// The TreeMap has no comparator, so IdentifierDO's natural ordering sorts the keys and
		// also decides which identifiers count as the same key for the first-wins rule.
		for (Iterator<String> upstreamNodeIds = upstreamNodes.iterator(); upstreamNodeIds.hasNext();) {
			String upstreamNodeId = upstreamNodeIds.next();
			IBNode upstreamNode = flow.getNodeLocal(upstreamNodeId);
			// Root nodes contribute no identifiers; every other node is cast to
			// NodeVariablesInterface, and a node that does not implement it would throw
			// ClassCastException.
			if (upstreamNode instanceof IBRootNode)
				continue;
			nodeVariables = new NodeVariables((NodeVariablesInterface) upstreamNode, upstreamNode.getNodeID(), flow, sid);
			// A null result from selfLearnerVariables is treated like an empty one.
			Map<IdentifierDO, String> identifiersForThisNode = nodeVariables.selfLearnerVariables();
			// the first occurrence of an identifier wins
			if (identifiersForThisNode != null) {
				for (IdentifierDO key : identifiersForThisNode.keySet()) {
					String value = identifiersForThisNode.get(key);
					if (!identifierMap.containsKey(key)) {
						identifierMap.put(key, value);
					}
				}
			}
		}

		return identifierMap;
	}

}
