/*
 * Writes script assignments for a cell's name, code and description into the caller's builder and
 * returns the three variables assigned. createCode appends one "variable=value;" line per field,
 * each value passed through formatValue, and returns the same ProcessVariable objects in the order
 * their lines were written.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

public class CellVariableCode implements CodeGenerator {

	private final String cellName;
	private final String cellCode;
	private final String cellDescription;

	public CellVariableCode(String cellName, String cellCode, String cellDescription) {
		super();
		this.cellName = cellName;
		this.cellCode = cellCode;
		this.cellDescription = cellDescription;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder builder) {
		List<ProcessVariable> variables = new ArrayList<>();

		// New ProcessVariable objects are built on every call, so each call appends its three
		// lines again and returns a fresh list; each variable enters the text through
		// StringBuilder.append(Object), that is, its toString.
		ProcessVariable name = new ProcessVariable("_CELL_NAME", "Cell Name", 1);
		ProcessVariable code = new ProcessVariable("_CELL_CODE", "Cell Code", 1);
		ProcessVariable description = new ProcessVariable("_CELL_DESC", "Cell Description", 1);

		builder.append(name).append("=").append(formatValue(cellName)).append(";\n");
		builder.append(code).append("=").append(formatValue(cellCode)).append(";\n");
		builder.append(description).append("=").append(formatValue(cellDescription)).append(";\n");

		variables.add(name);
		variables.add(code);
		variables.add(description);

		return variables;
	}

	//
	// Private Methods
	//

	private String formatValue(String value) {
		RunTimeHelper helper = new RunTimeHelper();
		return helper.formatValueToString(value, true, null);
	}
}
