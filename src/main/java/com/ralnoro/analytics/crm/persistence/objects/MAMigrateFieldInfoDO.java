package com.ralnoro.analytics.crm.persistence.objects;

import java.util.List;
import java.util.Map;

/**
 * 
 * This is the private PO that handles MAPO migration for MA's
 * calculatedItemDO's fieldInfoDO.
 * 
 */

public class MAMigrateFieldInfoDO implements MAMigration {

    // ATTRIBUTES
    /**
     * The name of the value attribute, which is to be migrated.
     */
    private static final String VALUEATTRIBUTE = "_value";

    /**
     * The name of the default value attribute, to be migrated.
     */
    private static final String DEFAULTVALUEATTRIBUTE = "_defaultValue";

    /**
     * Data type attribute.
     */
    private static final String DATATYPEATTRIBUTE = "_dataType";

    /**
     * Name attribute.
     */
    private static final String NAMEATTRIBUTE = "_name";

    /**
     * Display Label attribute.
     */
    private static final String DISPLAYLABELATTRIBUTE = "_displayLabel";

    public MAMigrateFieldInfoDO() {
        super();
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
        Object value = props.get(VALUEATTRIBUTE);
        Object defaultValue = props.get(DEFAULTVALUEATTRIBUTE);
        // The switch below unboxes _dataType, so it must be present as an Integer.
        Integer dataType = (Integer) props.get(DATATYPEATTRIBUTE);
        // Both values were read before this write, so the boolean check below sees the original
        // default.
        if (value != null) {
            // to be migrated, change the default value to null.
            props.put(DEFAULTVALUEATTRIBUTE, null);
        }
        // if the value did not migrate, then migrate boolean data types
        // whose default value is null, by changing the default value to
        // false.
        switch (dataType) {
            // Code 3 is the boolean data type. The default becomes FALSE only when both value and
            // default were null. When a value is present, the earlier step has already cleared the
            // default and this branch does nothing.
            case 3: // boolean data type
                if (value == null && defaultValue == null) {
                    props.put(DEFAULTVALUEATTRIBUTE, Boolean.FALSE);
                }
                break;
            default:
                break;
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
