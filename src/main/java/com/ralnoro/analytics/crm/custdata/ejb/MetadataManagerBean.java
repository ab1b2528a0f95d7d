/*
 * Implements the metadata-generate-definition interface as a stateless bean: none of its six
 * operations reads its SID, definition or ID arguments, and each ends by throwing an
 * ApplicationException with the same fixed message, so nothing is created, stored, loaded or
 * released.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/*
 * No longer used; every operation throws an ApplicationException.
 */

public class MetadataManagerBean
        extends LogAwareBean
        implements MetadataManagerInterface {
    
    private static final long serialVersionUID = 2L;
    
    /**
     * No definition object is ever returned, so callers must handle the exception as the only
     * outcome.
     */
    public MetadataGenerateDO createMetadataGenerateDefinition(SID sid) throws ApplicationException {
        throw new ApplicationException("no longer used");
    }
    
    public void saveMetadataGenerateDefinition(SID sid, MetadataGenerateDO definition) throws ApplicationException {
        throw new ApplicationException("no longer used");
    }
    
    public void deleteMetadataGenerateDefinition(SID sid, String id) throws ApplicationException {
        throw new ApplicationException("no longer used");
    }
    
    public MetadataGenerateDO loadMetadataGenerateDefinition(SID sid, String id) throws ApplicationException {
        throw new ApplicationException("no longer used");
    }
    
    /**
     * Never yields a list, not even an empty one, so a caller testing for no definitions gets the
     * exception instead.
     */
    public List getMetadataGenerateDefinitions(SID sid) throws ApplicationException {
        throw new ApplicationException("no longer used");
    }
    
    public void releaseMetadataGenerateDefinition(SID sid, String defId) throws ApplicationException {
        throw new ApplicationException("no longer used");
    }
    
}
