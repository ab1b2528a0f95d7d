/*
 * Declares the calls clients make on global contact rules: loading one by id with a read-only
 * flag, listing them flat or as a hierarchy, creating, saving, saving a copy under a new name and
 * folder, renaming by path, deleting and releasing. Every method declares CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for global contact rules (implemented on the server by GlobalContactRuleProxyImpl).
 */
public interface GlobalContactRuleProxy
{

    public ContactRuleVO loadGlobalContactRule( String globalContactRuleId, boolean readOnly) throws CIException;

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    public List getGlobalContactRuleHierarchy() throws CIException;

    public List<ContactRuleVO> getGlobalContactRules() throws CIException;

    public ContactRuleVO createGlobalContactRule() throws CIException;

    public void releaseGlobalContactRule(String globalContactRuleId) throws CIException;

    public ContactRuleVO saveGlobalContactRule(ContactRuleVO globalContactRuleVO) throws CIException;

    public ContactRuleVO saveAsGlobalContactRule(ContactRuleVO globalContactRuleVO, String newName, String folder) throws CIException;

    public void deleteGlobalContactRule(String globalContactRuleId) throws CIException;

    public void renameGlobalContactRule(String id, String oldPath, String newPath) throws CIException;

}
