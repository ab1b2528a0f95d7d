/*
 * Emits the package and response-tracking code assignments for a cell when a package code is
 * present, and reports the same two process variables either way. The response-tracking literal is
 * built from the cell package code, the business context code and a zero-padded subject code.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.ResponseTrackingCodeVariable;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CellPackageSKCode implements CodeGenerator {

	private final String packageSKCode;
	private final String cellPackageSKCode;
	private final String businessContextCode;
	private final int subjectCode;

	/**
	 * Static and shared by all instances. createCode appends it into the code and also returns it,
	 * so one object is both the assignment target and the declared variable.
	 */
	private final static ProcessVariable packageCode = new ProcessVariable(
			"_REPLY_PACK_CODE",
			FlowResources.getResource("PackageSKVariable.Name.txt"), 
			FlowResources.getResource("PackageSKVariable.Description.txt"), 
			1);

	public CellPackageSKCode(String packageSKCode, String cellPackageSKCode,
			String businessContextCode, int subjectCode) {
		this.packageSKCode = packageSKCode;
		this.cellPackageSKCode = cellPackageSKCode;
		this.businessContextCode = businessContextCode;
		this.subjectCode = subjectCode;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		// A null or empty package code emits nothing. Both branches still return the same variable
		// list, so the caller declares the variables in either case.
		if (packageSKCode != null && packageSKCode.length() != 0) {
			
			// Appending the ProcessVariable object writes its string form through String.valueOf,
			// so the assignment target is whatever ProcessVariable.toString produces.
			code
				.append(packageCode)
				.append("=").append(formatValue(packageSKCode)).append(";\n");		
			// The tracking value is the quoted literal built by responseTrackingCode and is not
			// passed through formatValue.
			code
				.append("_RESPONSE_TRACKING_CODE")
				.append("=").append(responseTrackingCode()).append(";\n");		
		
			return cellPackageVariables();
		} else {

			return cellPackageVariables();
		}
	}

	/**
	 * Builds a quoted literal from cell package code, business context code and subject code, with
	 * at least two digits for the subject code. For example, "123", "BC", 7 gives "123BC07". A
	 * null code appears as "null". NumberFormat uses the root locale without grouping, so subject
	 * code 1234 stays "1234".
	 */
	private String responseTrackingCode() {
		StringBuilder responseTrackingCode = new StringBuilder();
		responseTrackingCode.append("\"").append(cellPackageSKCode);
		responseTrackingCode.append(businessContextCode);
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);
		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumIntegerDigits(2);
		responseTrackingCode.append(numberFormat.format(subjectCode)).append(
				"\"");
		return responseTrackingCode.toString();
	}

	private static List<ProcessVariable> cellPackageVariables() {

		// Returns a fixed-size list; the second entry comes from the shared
		// ResponseTrackingCodeVariable instance.
		return Arrays.asList(packageCode, ResponseTrackingCodeVariable.instance());
	}
	
	private String formatValue(Object value){		
		RunTimeHelper runTimeHelper = new RunTimeHelper();
		return runTimeHelper.formatValueToString(value, true, null);		
	}	

}
