package com.ralnoro.analytics.eminer.util;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.apicommon.status.EnterpriseMinerStatusInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

public class EMUtilities {
    /**
     * Not implemented: prints an error message and always
     * reports the table as missing. Use method
     * existsTableWIP with the existing workspace instead.
     * 
     * @param tableName the name of the table
     * @param sas the SASService controlling the session
     * @return always false
     */
    public static boolean existsTable(String tableName, SASService sas) {
        System.out.println("Error, will need change");
        return false;
    }
    
    /**
     * The status string is compared case-insensitively; any other status, including null, reports
     * the table as missing.
     */
    public static boolean existsTableWIP(String sLibRef, String tableName, SASWorkspaceWIP sas) throws EMWIPException {
        EnterpriseMinerStatus status = sas.existDataset(sLibRef, tableName);
        if (EnterpriseMinerStatusInterface.EM_DATASET_EXIST.equalsIgnoreCase(status.getStatus())) {
            return true;
        }
        else  {
            return false;
        }
    }
    
    /**
     * Prepare a variable to be used in a where clause
     * check single quote and replace, and finally remove
     * trailing whitespace
     * 
     * @param sVariable the variable value to prepare
     * @return the prepared variable to be good for a where clause
     */
    
    public static String prepareVVNVariable(String sVariable) {
        // Doubling single quotes lets the value sit inside a single-quoted literal: "O'Neil  "
        // becomes "O''Neil". Leading whitespace is kept. A null argument throws
        // NullPointerException.
        String sModifiedVariable = sVariable.replaceAll("'","''" );
        sModifiedVariable = sModifiedVariable.replaceAll("\\s+$","");
        return sModifiedVariable;
    }
    
    /**
     * Check of s oString is in reality a null or empty string
     * 
     * @param s the string to be checked
     * @return true if and only if the string is null, empty or only whitespace
     */
    
    public static boolean isNullOrEmptyString(String s) {
        // Starts true, so null and "" both return true; only a character that is not whitespace
        // per Character.isWhitespace flips it, e.g. " \t" is true.
        boolean checkWhiteSpace = true;

        if (s != null) {

            char[] charsString = s.toCharArray();

            for (int i = 0; i < charsString.length; i++) {
                if (!Character.isWhitespace(charsString[i])) {

                    checkWhiteSpace = false;
                    break;
                }
            }

        }
        return checkWhiteSpace;
    } 

}
