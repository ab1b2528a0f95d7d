/*
 * Provides the logical type for decision processes as a single shared instance bound to one
 * factory, and refuses delete, rename, copy and move. The import listener targets the "Processes"
 * configuration folder and, unlike the global variable type, accepts subfolders. During export,
 * getRelatedObjects resolves the RTDMActivity transformation registered under the process's
 * physical name. It then adds the identifier definitions referenced by the process's input and
 * output variables, with each one listed once.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.decisionprocess;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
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

public class CIDecisionProcessType extends CIDefinitionType implements TransportableTypeInterface {

    /**
     * The first call builds the instance, later calls with the same factory refresh it, and a
     * different factory throws IllegalArgumentException; synchronization prevents two instances
     * from being created.
     */
    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {
        if (factory == null)
            throw new IllegalArgumentException("Logic error: factory should not be null.");

        if (_theInstance == null)
            _theInstance = new CIDecisionProcessType(factory, typeDescriptorInterface);
        else if (factory != _theInstance._factory)
            throw new IllegalArgumentException("Only one factory instance is supported.");
        else
            _theInstance.refresh(typeDescriptorInterface);

        return _theInstance;
    }

    private static CIDecisionProcessType _theInstance;

    private CIDecisionProcessType(Factory factory, TypeDescriptorInterface tdi) throws RemoteException, LogicalTypeException {
        super(factory, tdi);
        setDefaultIconName("Process");
    }

    @Override
    protected boolean isDeleteAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException {
        return false;
    }

    @Override
    protected boolean isRenameAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException {
        return false;
    }

    public Object getExportListener() {
        if (_exportListener == null) {
            _exportListener = new CIDefinitionExportListener(this);
        }
        return _exportListener;
    }

    public Object getImportListener() {
        if (_importListener == null) {
            CIDefinitionImportListener listener = new CIDefinitionImportListener(this);
            // Setting the folder and subfolder flag before storing the listener means it is never
            // returned half-configured.
            listener.setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Processes"));
            listener.setSubfolderAllowed(true);
            _importListener = listener;
        }
        return _importListener;
    }
    /**
     * Returns null for a null item, for a relation type other than 0, or for a process whose
     * physical name is null or empty. In that last case the identifier lookups are skipped as
     * well.
     */
    @Override
    protected List<LogicalObjectInterface> getRelatedObjects(CIDefinitionExportItem item, int relationType) throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
        // Only downward relations (type 0) are resolved
        if(null == item || 0 != relationType){
            return null;
        }
        String id                    = item.getLogicalObject().getUUID();
        BaseDO baseDO                = item.getLogicalObject().loadDefinitionDO(id);
        // Assumes the stored definition is a process; any other type throws ClassCastException.
        ProcessDO processDO          = (ProcessDO) baseDO;
        if(null == processDO.getPhysicalName() || 0 == processDO.getPhysicalName().length()){
            return null;
        }
        final RepositoryInterface repository   = item.getLogicalObject().getMASmartObjectIO().getRepository();
        String omrID                 = MAOMRQueries.getMetadataIdFromName(processDO.getPhysicalName(), "Transformation", "RTDMActivity", repository);
        // The capacity of 1 is only an initial size; the list grows as identifiers are added.
        final List<LogicalObjectInterface> rv   = new ArrayList<LogicalObjectInterface>(1);
        LogicalObjectInterface lo;
        if(null != omrID){
            lo = LOHelper.getTransformationLogicalObject(item.getExportOperation(), omrID);
            if(null != lo){
                rv.add(lo);
            }
        }

        // Add the identifiers of the process's input and output variables.
        List<IBVariableDO> ibVars = new ArrayList<IBVariableDO>();
        // Inputs are added before outputs, so identifiers appear in that order after the
        // transformation; null entries in either list are skipped below.
        ibVars.addAll(processDO.getInputVariableList());
        ibVars.addAll(processDO.getOutputVariableList());
        for (IBVariableDO ibVar:ibVars){
            if(null != ibVar){
                IdentifierDO idDO = ibVar.getIdentifier();
                if(null != idDO ){
                    // Look up the identifier definition by id and name.
                    lo = LOHelper.findDefinitionLO(item.getExportOperation(), repository.getServer(), idDO.getId(), idDO.getName(), "CIIdentifier");
                    // The contains check keeps duplicates out. For example, an input and an output
                    // that share identifier A add A only once, as judged by the list's equality
                    // test.
                    if(null != lo && !rv.contains(lo)){
                        rv.add(lo);
                    }
                }
            }
        }
        return rv;
    }
    /**
     * Types 2 and 3 are refused outright; all other operation types follow the parent's rule.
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
