package com.ralnoro.analytics.crm.persistence.objects;

import java.util.List;
import java.util.Map;

/**
 * This class handles the migration of export definition line items whose
 * export marker names have been renamed.
 */

public class MAMigrateExportDefinitionLineItemDO implements MAMigration {

    /**
     * The attribute holding the export marker name.
     */
    private static final String NAMEATTRIBUTE = "_name";

    /**
     * Constructor for the migrator
     * 
     */
    public MAMigrateExportDefinitionLineItemDO() {
        super();
    }

    /**
     * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#getMigrationFieldList()
     *      java.util.List
     */
    public List getMigrationFieldList() {

        // No per-field migration; all the work happens in convertWhole.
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
        // fix up the export markers having renamed, map the old name to the
        // new name.
        String name = (String) props.get(NAMEATTRIBUTE);
        if (name != null) {
            // Matches are exact and case-sensitive. Any other name, including an already migrated
            // one, is left alone, so running this again is harmless. For example, "PackageCode -
            // Cell" becomes "Code - Package".
            if (name.equals("Tracking Code - Communication")) {
                props.put(NAMEATTRIBUTE, "Tracking Code - Marketing Cell");
            } else if (name.equals("PackageCode - Cell")) {
                props.put(NAMEATTRIBUTE, "Code - Package");
            } else if (name.equals("TreatmentList - Cell")) {
                props.put(NAMEATTRIBUTE, "Treatment Code - Package");
            }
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
