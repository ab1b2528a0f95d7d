/*
 * Registers the decision event definition type as one shared instance bound to a single factory.
 * It refuses delete, rename and operation types 2 and 3 for every event. During export,
 * getRelatedObjects loads the event definition by its UUID and finds the transformation whose name
 * matches the event's physical name. It also finds one Group object for each identifier named by
 * the request variables and then the reply variables. getMAIdentifierNames pulls out the
 * identifier names, and addLOsForIdentifiers resolves each name through a metadata query and
 * appends it to the shared result list.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.decisionevent;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.PromotionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class CIDecisionEventType extends CIDefinitionType implements TransportableTypeInterface {

    /**
     * Shared instance, assigned only inside the synchronized getInstance.
     */
    private static CIDecisionEventType _theInstance;

    // factory method
    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
        throws RemoteException, LogicalTypeException {
        if (factory == null)
            throw new IllegalArgumentException("Logic error: factory should not be null.");
        if (_theInstance == null) {
            _theInstance = new CIDecisionEventType(factory, typeDescriptorInterface);
        } else {
            // This is a reference check. A factory other than the one the instance was built with
            // is rejected.
            if (factory != _theInstance._factory)
                throw new IllegalArgumentException("Only one factory instance is supported.");
            _theInstance.refresh(typeDescriptorInterface);
        }
        return (_theInstance);
    }

    /**
    * Constructor
    * 
    * @param factory the factory for the type.
     * @throws RemoteException
     * @throws LogicalTypeException
    */
    private CIDecisionEventType(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
        throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptorInterface);
        setDefaultIconName("com.ralnoro.visuals.SASIcons.GIF_16/Event");
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType#isDeleteAllowed(com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject)
     */
    @Override
    protected boolean isDeleteAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException {
        // Deletion is refused for every event object, whatever its state.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType#isRenameAllowed(com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject)
     */
    @Override
    protected boolean isRenameAllowed(CIDefinitionLogicalObject logicalObject) throws LogicalTypeException {
        // Renaming is likewise refused for every event object.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.metadata.logical.TypeInterface#getExportListener()
     */
    public Object getExportListener() {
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
            // Imported events are placed in the configuration folder path derived from "Events".
            listener.setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Events"));
            _importListener = listener;
        }
        return _importListener;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType#getRelatedObjects(com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem, int)
     */
    @Override
    protected List<LogicalObjectInterface> getRelatedObjects(CIDefinitionExportItem item, int relationType)
        throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {

        // only dependent relations (type 0) are resolved
        if (null == item || 0 != relationType)
            return null;

        // The definition is loaded with the logical object's own UUID and must be an EventDataDO,
        // or the cast fails.
        String id = item.getLogicalObject().getUUID();
        BaseDO baseDO = item.getLogicalObject().loadDefinitionDO(id);
        EventDataDO exportDO = (EventDataDO)baseDO;

        RepositoryInterface repository = item.getLogicalObject().getMASmartObjectIO().getRepository();
        // Looks up a "Transformation" with subtype "RTDMEvent" whose name equals the event's
        // physical name. A null result means no match, and the event then contributes only
        // identifier groups.
        String omrID = MAOMRQueries.getMetadataIdFromName(exportDO.getPhysicalName(),
            "Transformation", "RTDMEvent", repository);

        // A non-null list is returned here for dependent relations, even when nothing is found.
        // The order is the transformation first, then request identifiers, then reply identifiers.
        List<LogicalObjectInterface> rv = new ArrayList<LogicalObjectInterface>();
        if (null != omrID) {
            LogicalObjectInterface lo = LOHelper.getTransformationLogicalObject(item.getExportOperation(), omrID);
            if (null != lo) {
                rv.add(lo);
            }
        }

        // Request and reply variables go through the same helpers and append to the same list.
        // Names are resolved as they appear, without removing repeats.
        List<IBVariableDO> varList = exportDO.getRequestVars();
        List<String> names = CIDecisionEventType.getMAIdentifierNames(varList);
        addLOsForIdentifiers(item.getExportOperation(), repository, rv, names);

        varList = exportDO.getReplyVars();
        names = CIDecisionEventType.getMAIdentifierNames(varList);
        addLOsForIdentifiers(item.getExportOperation(), repository, rv, names);

        return rv;
    }

    protected static List<String> getMAIdentifierNames(List<IBVariableDO> variables) {
        // Returns an empty list rather than null, so addLOsForIdentifiers can take the result
        // directly.
        if (null == variables || variables.isEmpty())
            return new ArrayList<String>();

        List<String> rv = new ArrayList<String>(variables.size());
        for (IBVariableDO var : variables) {
            // Null entries and variables without an identifier are skipped. For example, three
            // variables where one has no identifier yield two names.
            if (null == var || null == var.getIdentifier())
                continue;
            rv.add(var.getIdentifier().getName());
        }

        return rv;
    }

    protected static void addLOsForIdentifiers(PromotionInterface op, RepositoryInterface repository,
        List<LogicalObjectInterface> rv, List<String> names) throws ApplicationException, RemoteException,
        ServiceException, LogicalTypeException {
        // An empty or null name list adds nothing and makes no repository queries.
        if (null == names || names.isEmpty())
            return;

        for (String name : names) {
            // Each name becomes one query for a "Group" with subtype "CIIdentifier". Names that do
            // not resolve, or whose logical object cannot be built, are skipped instead of causing
            // a failure.
            String omrID = MAOMRQueries.getMetadataIdFromName(name, "Group",
                "CIIdentifier", repository);
            if (null != omrID) {
                LogicalObjectInterface lo = LOHelper.getGroupLogicalObject(op, omrID);
                if (null != lo) {
                    rv.add(lo);
                }
            }
        }
    }

    /**
     * All operation types other than 2 and 3 fall through to the base class rules.
     */
    @Override
    protected Reason isOperationAllowed(CIDefinitionLogicalObject object, int operationType) {
        // operation types 2 and 3 are always forbidden for events
        if (2 == operationType
            || 3 == operationType) {
            return Reason.OPERATION_FORBIDDEN;
        }

        return super.isOperationAllowed(object, operationType);
    }
}
