/*
 * Registers the treatment logical type as one shared instance tied to a single factory and
 * supplies its export and import listeners. getInstance creates the instance on the first call;
 * later calls with the same factory refresh it from the new type descriptor, and any other factory
 * is refused. Listeners are created on first request and cached, with exports using the generic
 * definition listener and imports using the treatment-specific one. During export, the treatment's
 * custom detail fields are resolved into related tag objects.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.treatment;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.List;

public class CITreatmentType extends CIDefinitionType implements TransportableTypeInterface {
    private static CITreatmentType _theInstance;

    public static synchronized TypeInterface getInstance(Factory factory,
            TypeDescriptorInterface typeDescriptorInterface) throws RemoteException,
            LogicalTypeException {
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }
        // Later calls reuse the instance, so every caller shares one type whose descriptor
        // reflects the most recent call.
        if (_theInstance == null) {
            _theInstance = new CITreatmentType(factory, typeDescriptorInterface);
        } else {
            // This is an identity comparison, so an equal but distinct factory object is still
            // refused.
            if (factory != _theInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$ 
            }
            _theInstance.refresh(typeDescriptorInterface);
        }
        return _theInstance;
    }

    private CITreatmentType(Factory factory, TypeDescriptorInterface tdi)
            throws RemoteException, LogicalTypeException {
        super(factory, tdi);
        setDefaultIconName("com.ralnoro.visuals.SASIcons.GIF_16/CITreatment");
    }

    public Object getExportListener() {
        // The listener is created lazily and cached, so repeated calls return the same listener.
        if(_exportListener == null) {
            _exportListener = new CIDefinitionExportListener(this);
        }
        return _exportListener;
    }

    public Object getImportListener() {
        if(_importListener == null) {
            // Imports use the treatment listener, which disables overwrite and records new codes
            // and surrogate keys.
            _importListener = new CITreatmentImportListener(this);
        }
        return _importListener;
    }
    
    /**
     * Returns the custom detail tag objects of the treatment for relation type 0, otherwise null.
     */
    @Override
    protected List<LogicalObjectInterface> getRelatedObjects(CIDefinitionExportItem item, int relationType) throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {


		if(null == item || 0 != relationType) return null;
        String id = item.getLogicalObject().getUUID();
        // The definition is loaded by the logical object's UUID and cast to TreatmentDO, so the
        // item must hold a treatment.
        BaseDO baseDO = item.getLogicalObject().loadDefinitionDO(id);
        TreatmentDO treatmentDO = (TreatmentDO)baseDO;
        List<FieldInfoDO> fields = treatmentDO.getCustomDetailList();
        // A null or empty custom detail list yields null rather than an empty list.
        if (null != fields && !fields.isEmpty()) {
            List<LogicalObjectInterface> rv = LOHelper.getCustomDetailTagLOs(item, fields);
            return rv;
        }

        return null;
    }





}
