/*
 * Emits script that sets _CH_IDENTIFIER_TABLE and _CH_IDENTIFIER_HASH_VAL to missing and returns
 * the two matching process variable singletons, grid first and hash value second.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.IdentifierDataGridVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.IdentifierHashVal;

import java.util.ArrayList;
import java.util.List;

public class IdentifierVariableCode implements CodeGenerator {

	@Override
	public List<ProcessVariable> createCode(StringBuilder builder) {
		List<ProcessVariable> variables = new ArrayList<ProcessVariable>();
		
		builder.append("_CH_IDENTIFIER_TABLE").append("=.;\n");
		variables.add(IdentifierDataGridVariable.instance());
		
		// Because the hash variable starts as missing, the IF MISSING branch in
		// IdentifierTableVariables begins a fresh name=value string.
		builder.append("_CH_IDENTIFIER_HASH_VAL").append("=.;\n");
		variables.add(IdentifierHashVal.instance());
		
		return variables;
	}
}
