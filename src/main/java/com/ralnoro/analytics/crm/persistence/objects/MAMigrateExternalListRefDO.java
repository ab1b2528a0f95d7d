package com.ralnoro.analytics.crm.persistence.objects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles the migration of ExternalListRefDOs.
 */

public class MAMigrateExternalListRefDO implements MAMigration {

    private static final String AVAILABLECOLUMNSATTRIBUTE = "_availableColumns";

    /**
     * Constructor for the migrator
     * 
     */
    public MAMigrateExternalListRefDO() {

    }

    /**
     * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#getMigrationFieldList()
     *      java.util.List
     */
    public List getMigrationFieldList() {

        return null;
    }

    /**
     * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#hasConvertWhole()
     *      boolean
     */
    public boolean hasConvertWhole() {
        return true;
    }

    /**
     * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#convertWhole(com.ralnoro.analytics.crm.persistence.objects.MAPO)
     *      com.ralnoro.analytics.crm.persistence.objects.MAPO
     */
    public MAPO convertWhole(MAPO mapo) {
        Map props = mapo.getProperties();
        // available columns stored as a list are converted to a map keyed
        // by column, with null values.
        Object value = props.get(AVAILABLECOLUMNSATTRIBUTE);
        // Only a List is converted. A value already held as a map, or missing, is left as it is,
        // so the migration can run more than once. Duplicate columns collapse into one key and
        // list order is lost: [A, B, A] becomes {A=null, B=null}.
        if (value instanceof List) {
            Map tmpMap = new HashMap();
            Iterator it = ((List) value).iterator();
            while (it.hasNext()) {
                Object o = it.next();
                tmpMap.put(o, null);
            }
            props.put(AVAILABLECOLUMNSATTRIBUTE, tmpMap);
        }
        return mapo;
    }

    /**
     * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#convertField(java.lang.String,
     *      java.lang.Object) java.lang.Object
     */
    public Object convertField(String propertyName, Object propertyValue) {
        return null;
    }
}
