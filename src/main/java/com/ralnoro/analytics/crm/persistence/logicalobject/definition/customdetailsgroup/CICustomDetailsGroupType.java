/*
 * Registers the custom details group definition type as one shared instance bound to a single
 * factory, and supplies its export and import listeners. getInstance builds the instance on the
 * first call and refreshes it from the new type descriptor on later calls. Imports go to a
 * configuration folder path built from "Custom Details Groups". During export, getRelatedObjects
 * loads the group's stored definition, reads its field list and asks LOHelper to turn those fields
 * into custom detail tag logical objects.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.customdetailsgroup;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.List;

public class CICustomDetailsGroupType extends CIDefinitionType {

    /**
     * Shared instance, set and replaced only inside the synchronized getInstance.
     */
    private static CICustomDetailsGroupType _theInstance;
    private static String ICON_NAME = "com.ralnoro.visuals.SASIcons.GIF_16/ReportDetailGroup";

    // factory method
    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
        throws RemoteException, LogicalTypeException {
        if (factory == null)
            throw new IllegalArgumentException("Logic error: factory should not be null.");
        // The first call builds the instance. Later calls keep the same object and only refresh
        // it, so every caller shares one instance.
        if (_theInstance == null) {
            _theInstance = new CICustomDetailsGroupType(factory, typeDescriptorInterface);
        } else {
            // This is a reference comparison. The instance stays tied to the factory it was
            // created with, and a different factory raises an error instead of being ignored.
            if (factory != _theInstance._factory)
                throw new IllegalArgumentException("Only one factory instance is supported.");
            _theInstance.refresh(typeDescriptorInterface);
        }
        return (_theInstance);
    }

    private CICustomDetailsGroupType(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
        throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptorInterface);
        setDefaultIconName(ICON_NAME);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.metadata.logical.TypeInterface#getExportListener()
     */
    public Object getExportListener() {
        // Created on first request and cached in the inherited field. This method is not
        // synchronized.
        if (_exportListener == null) {
            _exportListener = new CIDefinitionExportListener(this);
        }
        return _exportListener;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.metadata.logical.TypeInterface#getImportListener()
     */
    public Object getImportListener() {
        if (_importListener == null) {
            CIDefinitionImportListener listener = new CIDefinitionImportListener(this);
            // Imported group definitions are placed in the configuration folder path derived from
            // "Custom Details Groups".
            listener.setFolderLocation(IOPersistenceConstants
                .buildArrayConfigPath("Custom Details Groups"));
            _importListener = listener;
        }
        return _importListener;
    }

    @Override
    protected List<LogicalObjectInterface> getRelatedObjects(CIDefinitionExportItem item, int relationType)
        throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
        // only dependent relations (type 0) are resolved
        if (null == item || 0 != relationType)
            return null;

        CIDefinitionLogicalObject lo = item.getLogicalObject();
        MASmartObjectIOInterface so = lo.getMASmartObjectIO();
        // The casts assume this object's smart object IO is a definition IO and that the loaded
        // object is a FieldInfoGroupDO. Any other kind raises ClassCastException.
        MALWDefinitionIOInterface malw = (MALWDefinitionIOInterface)so;
        BaseDO baseDO = malw.loadObject();
        FieldInfoGroupDO groupDO = (FieldInfoGroupDO)baseDO;
        List<FieldInfoDO> fields = groupDO.getFieldList();
        // A group with no fields has no dependents, so it returns null, the same as for
        // non-dependent relation types.
        if (null == fields || fields.isEmpty()) {
            return null;
        }
        List<LogicalObjectInterface> rv = LOHelper.getCustomDetailTagLOs(item, fields);
        return rv;
    }
}
