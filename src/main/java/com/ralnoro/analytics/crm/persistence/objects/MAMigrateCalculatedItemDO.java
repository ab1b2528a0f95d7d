package com.ralnoro.analytics.crm.persistence.objects;

import java.util.List;
import java.util.Map;

/**
 * 
 * This is the private PO that handles MAPO migration for MA's
 * calculatedItemDO.
 * 
 */

public class MAMigrateCalculatedItemDO implements MAMigration {

    // ATTRIBUTES
    /**
     * Contains the old definitions attribute for the type of calculation.
     * This attribute was called <tt>_type</tt>.
     */
    private static final String OLDTYPEATTRIBUTE = "_type";

    /**
     * Contains the new definition of the <tt>_type</tt> attribute to
     * <tt>_calculatedItemType</tt>.
     */
    private static final String CALCULATEDITEMTYPEATTRIBUTE = "_calculatedItemType";

    public MAMigrateCalculatedItemDO() {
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
        // Renames _type to _calculatedItemType and overwrites any existing _calculatedItemType.
        // The stored value must be an Integer, or the cast fails. Without _type the MAPO comes
        // back unchanged, so running this twice does no harm.
        Map props = mapo.getProperties();
        Integer type = (Integer) props.get(OLDTYPEATTRIBUTE);
        if (type != null) {
            props.put(CALCULATEDITEMTYPEATTRIBUTE, type);
            props.remove(OLDTYPEATTRIBUTE);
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
