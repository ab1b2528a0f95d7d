/*
 * Provides the logical type for decision global variables as a single shared instance bound to one
 * factory, and refuses delete, rename, copy and move for every object of the type. The export and
 * import listeners are created on first request and reused; the import listener targets the
 * "Global Variables" configuration folder. During export, getRelatedObjects loads the variable's
 * definition and looks up two things in the metadata repository: the transformation registered
 * under the variable's physical name, and the identifier group named by its identifier. It returns
 * the logical objects that the helper resolves for those ids. Callers must pass the same factory
 * to getInstance every time.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.decisiongvar;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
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
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class CIDecisionGlobalVariableType extends CIDefinitionType implements TransportableTypeInterface {


    /**
     * Synchronized so that two threads cannot both see a null instance and build two. The first
     * call constructs the instance. Each later call with the same factory only refreshes it from
     * the new descriptor. A different factory throws IllegalArgumentException, which keeps the
     * instance tied to the factory it was first built with.
     */
    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {
        if (factory == null)
            throw new IllegalArgumentException("Logic error: factory should not be null.");

        if (_theInstance == null)
            _theInstance = new CIDecisionGlobalVariableType(factory, typeDescriptorInterface);
        else if (factory != _theInstance._factory)
            throw new IllegalArgumentException("Only one factory instance is supported.");
        else
            _theInstance.refresh(typeDescriptorInterface);

        return _theInstance;
    }

    /**
     * Shared across all callers of getInstance; the code here assigns it once and never clears it.
     */
    private static CIDecisionGlobalVariableType _theInstance;

    private CIDecisionGlobalVariableType(Factory factory, TypeDescriptorInterface tdi) throws RemoteException, LogicalTypeException {
        super(factory, tdi);
        setDefaultIconName("GlobalVariables");
    }

    /**
     * Deletion is refused for every object, whatever the argument.
     */
    @Override
    protected boolean isDeleteAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException {
        return false;
    }

    /**
     * Renaming is likewise refused for every object.
     */
    @Override
    protected boolean isRenameAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException {
        return false;
    }

    /**
     * Built on the first call and returned unchanged afterwards.
     */
    public Object getExportListener() {
        if (_exportListener == null) {
            _exportListener = new CIDefinitionExportListener(this);
        }
        return _exportListener;
    }

    public Object getImportListener() {
        if (_importListener == null) {
            CIDefinitionImportListener listener = new CIDefinitionImportListener(this);
            // The folder is set before the listener is stored in the field, so any listener
            // returned by this method already has its folder location.
            listener.setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Global Variables"));
            _importListener = listener;
        }
        return _importListener;
    }

    /**
     * Returns null, not an empty list, for a null item or any relation type other than 0.
     * Otherwise it returns a list of at most two objects, in this order: the transformation, then
     * the identifier group. The list is empty when neither lookup finds a match.
     */
    @Override
    protected List<LogicalObjectInterface> getRelatedObjects(CIDefinitionExportItem item, int relationType) throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
        // Only downward relations (type 0) are resolved
        if(null == item || 0 != relationType){
            return null;
        }
        String id                    = item.getLogicalObject().getUUID();
        BaseDO baseDO                = item.getLogicalObject().loadDefinitionDO(id);
        // The cast assumes the stored definition is a global variable; any other definition type
        // throws ClassCastException here.
        IBGlobalVariableDO exportDO      = (IBGlobalVariableDO) baseDO;
        final RepositoryInterface repository   = item.getLogicalObject().getMASmartObjectIO().getRepository();
        // Searches by physical name under type "Transformation" with "RTDMVariable"; a null id
        // means nothing matched, and the transformation is then skipped.
        String omrID                 = MAOMRQueries.getMetadataIdFromName(exportDO.getPhysicalName(), "Transformation", "RTDMVariable", repository);
        final List<LogicalObjectInterface> rv   = new ArrayList<LogicalObjectInterface>(2);
        LogicalObjectInterface lo;
        if(null != omrID){
            lo = LOHelper.getTransformationLogicalObject(item.getExportOperation(), omrID);
            if(null != lo){
                rv.add(lo);
            }
        }
        // The identifier is optional, so a variable without one adds no group and the list can
        // hold just the transformation.
        String name = (null != exportDO.getIdentifier())?exportDO.getIdentifier().getName():null;

        // Register the Identifier as a dependant of the global variable.
        if(null != name){
            // Reuses omrID, since the transformation id is no longer needed once its object has
            // been resolved.
            omrID = MAOMRQueries.getMetadataIdFromName(name, "Group", "CIIdentifier", repository);
            if(null != omrID){
                lo = LOHelper.getGroupLogicalObject(item.getExportOperation(), omrID);
                if(null != lo){
                    rv.add(lo);
                }
            }
        }
        return rv;
    }

    /**
     * Requests of type 2 or 3 are refused; every other type is delegated to the parent's rule.
     */
    @Override
    protected CIDefinitionType.Reason isOperationAllowed(CIDefinitionLogicalObject object, int type) {
        // Copy (2) and move (3) are not permitted
        if ((type == 2) || (type == 3))
        {
            return CIDefinitionType.Reason.OPERATION_FORBIDDEN;
        }

        return super.isOperationAllowed(object, type);
    }

}
