package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.flow.client.FlowResources;

import java.util.List;
import java.util.Map;

/**
 * 
 * This is the private PO that handles MAPO migration for MA's MAPO's
 * checkListItemDO.
 * 
 */

public class MAMigrateCheckListItemDO implements MAMigration {

    // ATTRIBUTES
    /**
     * The label attribute of the check list item.
     */
    private static final String LABELATTRIBUTE = "_label";

    /**
     * Contains the type of the check list item. This type is one of the
     * following strings: "approv", "execute" or "optimize".
     */
    private static final String ITEMTYPELATTRIBUTE = "_itemType";

    public MAMigrateCheckListItemDO() {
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
        // Set the label, based on the type.
        String itemType = (String) props.get(ITEMTYPELATTRIBUTE);
        // These are exact matches, unlike the prefix matches used for step IDs. Each known type
        // replaces any existing label with a localized one from FlowResources, and any other type
        // leaves the label untouched. _itemType is compared without a null check, so it must be
        // present.
        if (itemType.equals("approv")) {
            props.put(LABELATTRIBUTE, FlowResources.getResource("MAMigrateCheckListItem.approval.txt"));
        } else if (itemType.equals("execute")) {
            props.put(LABELATTRIBUTE, FlowResources.getResource("MAMigrateCheckListItem.execution.txt"));
        } else if (itemType.equals("optimize")) {
            props.put(LABELATTRIBUTE, FlowResources.getResource("MAMigrateCheckListItem.optimization.txt"));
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
