/*
 * Adapts the environment's export delimiter to a type 4 editable list setting. The stored tokens
 * "export_delimiter_tab", "export_delimiter_comma" and " " map to localized tab, comma and space
 * labels, and any other stored value is shown as itself. The constructor builds the four list
 * entries, getListComboValue picks the index to select, getValue gives the display text, and
 * setValue maps a chosen or typed entry back to a stored value.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class ExportSeperator extends EnvironmentSettingBaseItem {

    /**
     * Index 0 is the custom slot, starting as " ", and indices 1 to 3 are the tab, comma and space
     * labels. It is an instance array, so one item can replace slot 0 without affecting any other
     * item.
     */
    private String[] seperators = {" ", SMCResources.getString("EnvironmentSettings.seperator.tab.txt"),
        SMCResources.getString("EnvironmentSettings.seperator.comma.txt"),
        SMCResources.getString("EnvironmentSettings.seperator.space.txt")};

    public ExportSeperator(EnvironmentDataDO env) {
        super(SMCResources.getString("EnvironmentSettings.exportSeperator.txt"), 4, env);
        String del = _env.getExportDelimiter();
        // A stored value that is non-null and not one of the three tokens goes into slot 0. For
        // example, ";" gives the list [";", tab, comma, space].
        if (del != null
                && !del.equals("export_delimiter_tab")
                && !del.equals("export_delimiter_comma")
                && !del.equals(" ")) {
            seperators[0] = del;

        }
        setListItems(seperators);
    }

    public String getValue() {
        String del = _env.getExportDelimiter();
        // A custom or null delimiter is returned unchanged.
        String rVal = del;
        if ("export_delimiter_tab".equals(del)) {
            rVal = SMCResources.getString("EnvironmentSettings.seperator.tab.txt");
        } else if ("export_delimiter_comma".equals(del)) {
            rVal = SMCResources.getString("EnvironmentSettings.seperator.comma.txt");
        } else if (" ".equals(del)) {
            rVal = SMCResources.getString("EnvironmentSettings.seperator.space.txt");
        }
        return rVal;
    }

    public int getListComboValue() {
        String del = _env.getExportDelimiter();
        // Index 0 covers custom and null delimiters and matches the slot the constructor filled.
        int rVal = 0;
        if ("export_delimiter_tab".equals(del)) {
            rVal = 1;
        } else if ("export_delimiter_comma".equals(del)) {
            rVal = 2;
        } else if (" ".equals(del)) {
            rVal = 3;
        }
        return rVal;
    }

    public void setValue(String val) {
        // Matching is against the localized labels, so typed text equal to a label is stored as
        // that label's token.
        if (val.equals(SMCResources.getString("EnvironmentSettings.seperator.tab.txt"))) {
            _env.setExportDelimiter("export_delimiter_tab");
        } else if (val.equals((SMCResources.getString("EnvironmentSettings.seperator.comma.txt")))) {
            _env.setExportDelimiter("export_delimiter_comma");
        } else if (val.equals((SMCResources.getString("EnvironmentSettings.seperator.space.txt")))) {
            _env.setExportDelimiter(" ");
        } else {
            // a custom delimiter is reduced to its first character; empty input becomes a space
            if (("").equals(val)) {
                val = " ";
            }
            _env.setExportDelimiter(val.substring(0, 1));

        }
    }
}
