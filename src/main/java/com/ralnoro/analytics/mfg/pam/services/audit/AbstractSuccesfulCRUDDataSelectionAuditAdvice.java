/*
 * Supplies the data-selection pieces that the generic successful-CRUD audit advice base class asks
 * for, turning a DataSelectionDefinition into an audit object ID, name and type. The subclasses in
 * this package add only an action and a pointcut. As a result, the create, delete, lock, unlock
 * and update audits of a data selection all share these mappings.
 */
package com.ralnoro.analytics.mfg.pam.services.audit;

import com.ralnoro.analytics.mfg.pam.common.audit.AbstractSuccesfulCRUDOperationAuditAdvice;
import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditEntryKey;
import com.ralnoro.analytics.mfg.pam.common.audit.PAMAuditableType;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSuccesfulCRUDDataSelectionAuditAdvice 
extends 
    AbstractSuccesfulCRUDOperationAuditAdvice<DataSelectionDefinition, String> 
{

    @Override
    protected Map<PAMAuditEntryKey, String> getAdditionalInfoFromEntity(
    		final DataSelectionDefinition entity
    ) {
        // No extra audit details are recorded, and each call returns a new empty map.
        return new HashMap<PAMAuditEntryKey, String>();
    }

    @Override
    protected String getObjectIdFromEntity(final DataSelectionDefinition entity) {
        // A null entity yields a null ID instead of failing.
        if (entity != null) {
            return entity.getDataSelectionId();
        } 
        
        return null;
    }
    
    @Override
    protected String getObjectMetadataIdFromEntity(final DataSelectionDefinition entity) {
        
        // Data selections report no metadata ID, so this is always null.
        return null;
    }

    @Override
    protected String getObjectNameFromEntity(final DataSelectionDefinition entity) {
    	if (entity != null) {
            return entity.getDataSelectionName();
        } 
    	
    	return null;
    }
  
    /**
     * The type is fixed and does not depend on the target, the arguments or the return value.
     */
    @Override
    protected PAMAuditableType getObjectType(
    		final Object target, 
    		final Object[] methodArguments, 
    		final Object methodReturnValue
    ) {
        return PAMAuditableType.DATA_SELECTION_DEFINITION;
    }

    @Override
    protected PAMAuditableType getObjectTypeFromEntity(
    		final DataSelectionDefinition entity
    ) {
    	
    	return PAMAuditableType.DATA_SELECTION_DEFINITION;
    }
}
