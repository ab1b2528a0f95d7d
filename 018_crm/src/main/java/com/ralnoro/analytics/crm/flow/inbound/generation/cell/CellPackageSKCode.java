package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Cell level package SK and response tracking code
 */
public class CellPackageSKCode implements CodeGenerator {

	private final String packageSKCode;
	private final String cellPackageSKCode;
	private final int businessContextCode;
	private final int subjectCode;

	private final static ProcessVariable packageCode = new ProcessVariable("_REPLY_PACK_CODE", "Package SK", 1);
	private final static ProcessVariable trackingCode = new ProcessVariable("_RESPONSE_TRACKING_CODE",
			"Response Tracking Code", 1);

	public CellPackageSKCode(String packageSKCode, String cellPackageSKCode, int businessContextCode, int subjectCode) {
		super();
		this.packageSKCode = packageSKCode;
		this.cellPackageSKCode = cellPackageSKCode;
		this.businessContextCode = businessContextCode;
		this.subjectCode = subjectCode;
	}

	/**
	 * Both variables are returned whether or not packageSKCode is set; the assignments are emitted
	 * only when it is non-null and non-empty, so otherwise the variables are declared but left
	 * unassigned here.
	 */
	@Override
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {

		// If we have this then we create the response Tracking Code

		if (packageSKCode != null && packageSKCode.length() != 0) {

			code.append(packageCode).append("=").append(formatValue(packageSKCode)).append(";\n");

			code.append(trackingCode).append("=").append(responseTrackingCode()).append(";\n");

			return cellPackageVariables();
		}

		return cellPackageVariables();
	}

	private String responseTrackingCode() {
		// Create the code and you need to allocate the subject value
		StringBuilder responseTrackingCode = new StringBuilder();
		// The root-locale formatter pads to at least two digits, without grouping, and never
		// truncates. For example, cell SK "1001", context 3 and subject 7 give "10010307".
		NumberFormat formatter = NumberFormat.getInstance(Locale.ROOT);
		formatter.setGroupingUsed(false);
		formatter.setMinimumIntegerDigits(2);

		responseTrackingCode.append("\"")
				.append(cellPackageSKCode)
				.append(formatter.format(businessContextCode));
		responseTrackingCode.append(formatter.format(subjectCode))
				.append("\"");

		return responseTrackingCode.toString();
	}

	private static List<ProcessVariable> cellPackageVariables() {
		return Arrays.asList(packageCode, trackingCode);
	}

	//
	// Private Methods
	//

	private String formatValue(Object value) {
		RunTimeHelper helper = new RunTimeHelper();
		return helper.formatValueToString(value, true, null);
	}

}
