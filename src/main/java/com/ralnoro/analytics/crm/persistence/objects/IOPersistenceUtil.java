package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;

import java.util.List;

/**
 * 
 * Various utility methods used by the Persistence layer.
 * 
 */

public class IOPersistenceUtil {

    /**
     * 
     * Sets Name and Description onto the <code>BaseDO</code> passed in.
     * 
     * @param DO The business object to set the passed in name and description
     *            onto.
     * @param name The name to set on the business object.
     * @param description The description to set on the business object.
     * @return The same DO passed in, modified.
     */
    public static BaseDO setNameAndDescription(BaseDO DO, String name, String description) {
        // The name is always overwritten. The description is replaced only when a new one is given
        // and the current one is null or does not already start with it. Example: a current "Q3
        // promo (copy)" with a new "Q3 promo" keeps the current text.
        if (DO instanceof LockableDO) {
            ((LockableDO) DO).setName(name);
            String DODescription = ((LockableDO) DO).getDescription();
            if (null != description && (null == DODescription || !DODescription.startsWith(description))) ((LockableDO) DO).setDescription(description);
        } else if (DO instanceof PersistenceDO) {
            // For a PersistenceDO, list entries 0 and 1 get the same treatment, so the list needs
            // at least two elements. Entries that are not LockableDO are skipped.
            List DOs = ((PersistenceDO) DO).getDoListToPersist();
            BaseDO campaignDO = (BaseDO) DOs.get(0);
            if (campaignDO instanceof LockableDO) {
                ((LockableDO) campaignDO).setName(name);
                String DODescription = ((LockableDO) campaignDO).getDescription();
                if (null != description && (null == DODescription || !DODescription.startsWith(description))) ((LockableDO) campaignDO).setDescription(description);
            }
            BaseDO flowDO = (BaseDO) DOs.get(1);
            if (flowDO instanceof LockableDO) {
                ((LockableDO) flowDO).setName(name);
                String DODescription = ((LockableDO) flowDO).getDescription();
                if (null != description && (null == DODescription || !DODescription.startsWith(description))) ((LockableDO) flowDO).setDescription(description);
            }
        }

        return DO;
    }

    public static final String getSetterMethodNameFromAttributeName(String name) {
        return "set" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
    }

    static String getGetterMethodNameFromAttributeName(String name, String type) {
        String method = null;
        // Boolean attributes map to an "is" getter for the primitive, wrapper and class-name
        // spellings. Every other type gets "get".
        if (type.equals("boolean") || type.equals("Boolean") || type.equals("class java.lang.Boolean")) {
            method = "is" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
        } else {
            method = "get" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
        }
        return method;
    }

    /**
     * Always uses "get", even for boolean attributes.
     */
    static String getGetterMethod2NameFromAttributeName(String name) {
        String method = null;
        method = "get" + removeLeadingUnderscoreandUpperCaseFirstChar(name);
        return method;
    }

    /**
     * Expects a name of at least two characters whose first character is a prefix. For example,
     * "_name" gives "Name".
     */
    private static final String removeLeadingUnderscoreandUpperCaseFirstChar(String name) {
        StringBuffer sb = new StringBuffer(name);

        StringBuffer sb2 = new StringBuffer("");

        sb2.append(sb.substring(2)); // strip off the leading '_'

        char c = sb.charAt(1);
        char cUpper = Character.toUpperCase(c); // uppercase it.
        sb2.insert(0, cUpper);
        return sb2.toString();
    }
}
