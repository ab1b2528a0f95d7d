/*
 * Works out the name to show for a repository entity from its SAS, user and system names.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.NamingConvention;

import java.io.Serializable;

public abstract class XmlBasedRepositoryEntity implements NamingConvention,
        Serializable {

    private static final String MODEL_BASE_NAME = "DIAG";

    public String displayName() {
        String ans;
        String sasName = getSASName().toString();
        String userName = getUserName();
        String sysName = getSystemName();
        String prefix;
        try {
            // Takes the first four characters of the SAS name. A shorter SAS name throws here and
            // leaves the prefix empty, so a SAS name of "ABC" is shown as "ABC".
            prefix = sasName.substring(0, MODEL_BASE_NAME.length());
        } catch (StringIndexOutOfBoundsException e) {
            prefix = "";
        }

        // Generated SAS names get the user name, or the system name if none is set.
        if (prefix.equalsIgnoreCase(MODEL_BASE_NAME)) {
            // For example, "diag7" matches the base name, so a user name of "Sales" is shown, and
            // the system name is shown when the user name is empty.
            if (userName.length() > 0) {
                ans = userName;
            } else {
                ans = sysName;
            }
        } else {
            ans = sasName;
        }
        return ans;
    }
}
