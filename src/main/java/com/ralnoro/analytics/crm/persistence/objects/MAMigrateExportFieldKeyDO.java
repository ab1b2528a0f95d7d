package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.flow.client.FlowResources;

import java.util.List;
import java.util.Map;

/**
 * 
 * This is the private PO that handles MAPO migration for MA's
 * exportFieldKeyDO.
 * 
 */

public class MAMigrateExportFieldKeyDO implements MAMigration {

    // ATTRIBUTES
    /**
     * The name of the field name attribute.
     */
    private static final String FIELDNAMEATTRIBUTE = "_fieldName";

    /**
     * The name of the unique name attribute.
     */
    private static final String UNIQUENAMEATTRIBUTE = "_uniqueName";

    /**
     * The name of the old treatment code attribute.
     */
    private static final String TREATMENTCODEATTRIBUTE = "_treatmentCode";

    /**
     * The name of the new treatment id attribute.
     */
    private static final String TREATMENTIDATTRIBUTE = "_treatmentId";

    /**
     * The name of the step id attribute.
     */
    private static final String STEPIDATTRIBUTE = "_stepId";

    public MAMigrateExportFieldKeyDO() {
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
        // export markers have been renamed, old unique names and old field
        // names have to be remapped, and are migrated here.
        String uniqueName = (String) props.get(UNIQUENAMEATTRIBUTE);
        if (uniqueName != null) {
            // Matches use substrings, not equality, and the first matching branch wins. Only the
            // treatment list case also rewrites _fieldName, to "code". None of the new names
            // contains an old substring, so a second pass changes nothing.
            if (uniqueName.indexOf("com.ralnoro.analytics.crm.cm.client.CommunicationDOtrackingCode") != -1) {
                props.put(UNIQUENAMEATTRIBUTE, "com.ralnoro.analytics.crm.flow.client.CellNodeDataDOtrackingCode");
            } else if (uniqueName.indexOf("com.ralnoro.analytics.crm.flow.client.CellNodeDataDOpackageCode") != -1) {
                props.put(UNIQUENAMEATTRIBUTE, "com.ralnoro.analytics.crm.cm.client.PackageDOpackageCode");
            } else if (uniqueName.indexOf("com.ralnoro.analytics.crm.flow.client.CellNodeDataDOtreatmentList") != -1) {
                props.put(UNIQUENAMEATTRIBUTE, "com.ralnoro.analytics.crm.cm.client.TreatmentDOcode");
                props.put(FIELDNAMEATTRIBUTE, "code");
            }
        }
        // migrate from the old treatmentCode attribute to the new
        // treatmentId attribute.
        if (props.get(TREATMENTCODEATTRIBUTE) != null && props.get(TREATMENTIDATTRIBUTE) == null) {
            // This runs only when _treatmentId is absent, so an existing ID is never overwritten.
            // For example, _treatmentCode "T100" gives _treatmentId "*CD*T100", and _treatmentCode
            // itself is kept.
            props.put(TREATMENTIDATTRIBUTE, "*CD*" + props.get(TREATMENTCODEATTRIBUTE));
        }
        // the _stepId attribute gets the localized label of its step type
        // appended.
        String stepId = (String) props.get(STEPIDATTRIBUTE);
        if (stepId != null) {
            // This is a prefix match. The whole value is replaced by the prefix, " : " and the
            // localized label, so any text after the prefix is dropped. Migrated values still
            // start with the prefix and are rewritten to the same text.
            if (stepId.startsWith("approv")) {
                props.put(STEPIDATTRIBUTE, "approv : " + FlowResources.getResource("MAMigrateCheckListItem.approval.txt"));
            } else if (stepId.startsWith("execute")) {
                props.put(STEPIDATTRIBUTE, "execute : " + FlowResources.getResource("MAMigrateCheckListItem.execution.txt"));
            } else if (stepId.startsWith("optimize")) {
                props.put(STEPIDATTRIBUTE, "optimize : " + FlowResources.getResource("MAMigrateCheckListItem.optimization.txt"));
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
