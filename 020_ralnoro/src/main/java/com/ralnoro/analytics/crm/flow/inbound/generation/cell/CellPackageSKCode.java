/*
 * Emits two assignment statements into the generated code when a package SK is present. The first
 * holds that SK, converted by RunTimeHelper. The second holds a quoted tracking code joined from
 * the cell package SK, the business context code and the subject code. Both variables are returned
 * whether or not any code was written.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CellPackageSKCode implements CodeGenerator {

    private final String packageSKCode;

    private final String cellPackageSKCode;

    private final String businessContextCode;

    private final int subjectCode;

    private static final ProcessVariable packageCode = new ProcessVariable("_REPLY_PACK_CODE", "Package SK", 1);

    private static final ProcessVariable trackingCode = new ProcessVariable("_RESPONSE_TRACKING_CODE", "Response Tracking Code", 1);

    public CellPackageSKCode(String packageSKCode, String cellPackageSKCode, String businessContextCode, int subjectCode) {
        this.packageSKCode = packageSKCode;
        this.cellPackageSKCode = cellPackageSKCode;
        this.businessContextCode = businessContextCode;
        this.subjectCode = subjectCode;

    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        // With a null or empty package SK nothing is appended, but the same two variables are
        // still returned, so callers see an identical variable list in both cases.
        if (packageSKCode == null || packageSKCode.length() == 0) {
            return cellPackageVariables();
        }

        code.append(packageCode).append("=").append(formatValue(packageSKCode)).append(";\n");
        // The tracking code is already wrapped in double quotes, so unlike the package SK it is
        // appended without passing through formatValue.
        code.append(trackingCode).append("=").append(responseTrackingCode()).append(";\n");
        return cellPackageVariables();
    }

    private String responseTrackingCode() {
        StringBuilder responseTrackingCode = new StringBuilder();
        // Parts are concatenated with no separator, and a null cell code or context appends the
        // text null, as StringBuilder does.
        responseTrackingCode.append("\"").append(cellPackageSKCode);
        responseTrackingCode.append(businessContextCode);

        // Locale-independent format without grouping, padded to two digits: cell "C1", context "BC",
        // subject 7 gives "C1BC07".
        NumberFormat formatter = NumberFormat.getInstance(Locale.ROOT);
        formatter.setGroupingUsed(false);
        formatter.setMinimumIntegerDigits(2);
        responseTrackingCode.append(formatter.format(subjectCode)).append("\"");

        return responseTrackingCode.toString();
    }

    private static List<ProcessVariable> cellPackageVariables() {
        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from the
        // returned variables.
        return Arrays.asList(packageCode, trackingCode);
    }

    private String formatValue(Object value) {
        // A new RunTimeHelper is created on every call, and null is passed as its third argument.
        RunTimeHelper helper = new RunTimeHelper();
        return helper.formatValueToString(value, true, null);
    }
}
