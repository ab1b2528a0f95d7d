/*
 * An import item for treatment definitions that works like the generic definition import item but
 * is created with overwriting of existing objects switched off.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.treatment;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

public class CITreatmentImportItem extends CIDefinitionImportItem {
    public CITreatmentImportItem(String fileName, String ID,
            TransportableTypeInterface type) {
        super(fileName, ID, type);
        
        //Treatment objects do not allow overwrite.  
        _allowOverwrite = false;
    }
}
