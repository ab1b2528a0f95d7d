package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.CIFieldInfoGroup;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Server-side bean that hands every field info group call to _figInterface and every field info
 * tag call to _fitInterface. Each failure goes through SystemCheck.handleExceptionForEJB, with a
 * message that names the session.
 */
public class FieldInfoGroupBean extends LogAwareBean implements CustomDetailsInterface
{
    
    private static final long serialVersionUID = 2L;

    /**
     * One delegate per bean instance. Group methods use only _figInterface, and tag methods use
     * only _fitInterface.
     */
    CIFieldInfoGroup _figInterface = new CIFieldInfoGroup();
    CIFieldInfoTag _fitInterface = new CIFieldInfoTag();
        
    /**
     * Create a new FieldInfoGroupDO
     *
     * @param sid <code>SID</code> 
     * @return the newly created FieldInfoGroupDO
     * @throws ApplicationException if assertMAorRDMCapability for "MAUseCustomDetailsGroupPlugin" fails
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoGroupDO createFieldInfo(final SID sid) throws ApplicationException
	{
        // The capability check sits outside the try, so its ApplicationException reaches the
        // caller as is and is not passed to handleExceptionForEJB. No other method in this bean
        // checks a capability.
        CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsGroupPlugin", this.getLog(), sid);
        
        try
        {
            return _figInterface.createFieldInfo(sid);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error creating field info group for session: " + sid, t);
            // This line runs only if handleExceptionForEJB returns without throwing, so callers
            // must read null as a failed create.
            return null;
        }
	}

    /**
     * Get concise information for all field info groups
     *
     * @param sid <code>SID</code> 
     * @return a List of (FieldInfoGroupDO) 
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public List getAllFieldInfoGroupConcise(final SID sid) throws ApplicationException
	{
        // The one-argument form always asks for the current release (usePreviousRelease = false).
        return getAllFieldInfoGroupConcise(sid, false);
	}
    /**
     * Get concise information for all field info groups
     *
     * @param sid <code>SID</code> 
     * @return a List of (FieldInfoGroupDO) 
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public List getAllFieldInfoGroupConcise(final SID sid, boolean usePreviousRelease) throws ApplicationException
	{
        try
        {
            return _figInterface.getAllFieldInfoGroupConcise(sid, usePreviousRelease);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info groups for session: " + sid, t);
            // As in every value-returning method here, null means the failure was handled without
            // an exception reaching the caller.
            return null;
        }
	}

    /**
     * Load a FieldInfoGroupDO
     *
     * @param sid <code>SID</code> 
     * @param objectId the object ID (of a FieldInfoGroupDO) to be loaded
     * @param readOnly a boolean true/false flag indicating whether the definition is to be loaded readOnly or not
     * @return the loaded FieldInfoGroupDO or null if no FieldInfoGroupDO could be loaded
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoGroupDO loadFieldInfo(final SID sid, final String objectId, boolean readOnly) throws ApplicationException
	{
        try
        {
            return _figInterface.loadFieldInfo(sid, objectId, readOnly);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error loading field info group for session: " + sid, t);
            // getPromptValuesInterfaceAppendGroups relies on this null to raise its own
            // ApplicationException naming the group id.
            return null;
        }
	}
   
    
    /**
     * Delete the FieldInfoGroupDO identified by the objectId
     *
     * @param sid <code>SID</code> 
     * @param objectId the object ID (of a FieldInfoGroupDO) to be deleted
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public void deleteFieldInfoGroup(final SID sid, final String objectId) throws ApplicationException
	{
        try
        {
            _figInterface.deleteFieldInfoGroup(sid, objectId);
        }
        catch (Exception t)
        {
            // Void methods give the caller no sign of failure if handleExceptionForEJB returns
            // normally.
            SystemCheck.handleExceptionForEJB(sid, "Error deleting field info group for session: " + sid, t);
        }
    }
    
    /**
     * Release the lock on a FieldInfoGroupDO
     *
     * @param sid <code>SID</code> 
     * @param objectId the object ID (of a FieldInfoGroupDO) to be released
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
     public void releaseFieldInfoGroup(final SID sid, final String objectId) throws ApplicationException
	{
       try
       {
           _figInterface.releaseFieldInfoGroup(sid, objectId);
       }
       catch (Exception t)
       {
           SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on field info group for session: " + sid, t);
       }
	}

    /**
     * Save a FieldInfoGroupDO using the original objectId
     *
     * @param sid <code>SID</code> 
     * @param fieldInfoGroup FieldInfoGroupDO to be saved
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public void saveFieldInfoGroup(final SID sid, final FieldInfoGroupDO fieldInfoGroup) throws ApplicationException
    {
        try
        {
            _figInterface.saveFieldInfoGroup(sid, fieldInfoGroup);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error saving field info group for session: " + sid, t);
        }
    }

    /**
     * Save a FieldInfoGroupDO as a new definition in the given folder
     *
     * @param sid <code>SID</code> 
     * @param fieldInfoGroup FieldInfoGroupDO to be saved
     * @param folder the folder to save into
     * @param newlyCreatedDefn if this defn. is newly created or not
     * @return the new version of the FieldInfoGroupDO
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoGroupDO saveFieldInfoGroupAs(final SID sid, final FieldInfoGroupDO fieldInfoGroup, final String folder, boolean newlyCreatedDefn) throws ApplicationException
    {
        try
        {
            return _figInterface.saveFieldInfoGroupAs(sid, fieldInfoGroup, folder, newlyCreatedDefn);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error saving field info group for session: " + sid, t);
            return null;
        }
    }

    /**
     * Create a new FieldInfoTagDO
     *
     * @param sid <code>SID</code> 
     * @return the newly created FieldInfoTagDO
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoTagDO createFieldInfoTag(final SID sid) throws ApplicationException
	{
        try
        {
            FieldInfoTagDO tagDO = _fitInterface.createFieldInfoTag(sid);
            // This replaces any name the delegate set with a default name derived from the new tag
            // itself. A null tag throws here and is handled by the catch below.
            tagDO.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, tagDO));
            return tagDO;
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error creating field info tag for session: " + sid, t);
            return null;
        }
	}
    
    /**
     * Get concise information for all FieldInfoTagDOs
     *
     * @param sid <code>SID</code> 
     * @return a List of (FieldInfoTagDO) 
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public List getAllFieldInfoTags(final SID sid) throws ApplicationException
    {
        try
        {
            return _fitInterface.getAllFieldInfoTags(sid);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all field info tags for session: " + sid, t);
            return null;
        }
    }

    /**
     * Load a field info tag
     *
     * @param sid <code>SID</code> 
     * @param objectId the object ID (of a FieldInfoTagDO) to be loaded
     * @param readOnly a boolean true/false flag indicating whether the definition is to be loaded readOnly or not
     * @return the loaded FieldInfoTagDO or null if no FieldInfoTagDO could be loaded
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoTagDO loadFieldInfoTag(final SID sid, final String objectId, boolean readOnly) throws ApplicationException
	{
        try
        {
            return _fitInterface.loadFieldInfoTag(sid, objectId, readOnly);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error loading field info tag for session: " + sid, t);
            return null;
        }
	}
   
    
    /**
     * Delete the FieldInfoTagDO identified by the objectId
     *
     * @param sid <code>SID</code> 
     * @param objectId the object ID (of a FieldInfoTagDO) to be deleted
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public void deleteFieldInfoTag(final SID sid, final String objectId) throws ApplicationException
	{
        try
        {
            _fitInterface.deleteFieldInfoTag(sid, objectId);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error deleting field info tag for session: " + sid, t);
        }
    }
    
    /**
     * Release the lock on a FieldInfoTagDO
     *
     * @param sid <code>SID</code> 
     * @param objectId the object ID (of a FieldInfoTagDO) to be released
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
     public void releaseFieldInfoTag(final SID sid, final String objectId) throws ApplicationException
	{
       try
       {
           _fitInterface.releaseFieldInfoTag(sid, objectId);
       }
       catch (Exception t)
       {
           SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on field info tag for session: " + sid, t);
       }
	}

    /**
     * Save a FieldInfoTagDO using the original objectId
     *
     * @param sid <code>SID</code> 
     * @param fieldInfoTag FieldInfoTagDO to be saved
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public void saveFieldInfoTag(final SID sid, final FieldInfoTagDO fieldInfoTag) throws ApplicationException
    {
        try
        {
            _fitInterface.saveFieldInfoTag(sid, fieldInfoTag);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error saving field info tag for session: " + sid, t);
        }
    }

    /**
     * Save a FieldInfoTagDO as a new definition
     *
     * @param sid <code>SID</code> 
     * @param fieldInfoTag FieldInfoTagDO to be saved
     * @param folder the folder
     * @param oldName the original name of the definition
     * @return the new version of the FieldInfoTagDO
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoTagDO saveFieldInfoTagAs(final SID sid, final FieldInfoTagDO fieldInfoTag, final String folder, final String oldName) throws ApplicationException
	{
       // Delegates to the five-argument form with newId set to null.
       return saveFieldInfoTagAs(sid, fieldInfoTag, null, folder, oldName);
	}

    /**
     * Save a FieldInfoTagDO as a new definition (with a given ID)
     *
     * @param sid <code>SID</code> 
     * @param fieldInfoTag FieldInfoTagDO to be saved
     * @param newId the new ID
     * @param folder the folder (not used)
     * @param oldName the original name of the definition
     * @return the new version of the FieldInfoTagDO
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public FieldInfoTagDO saveFieldInfoTagAs(final SID sid, final FieldInfoTagDO fieldInfoTag, final String newId, final String folder, final String oldName) throws ApplicationException
    {
        try
        {
            // folder is not passed on; only newId and oldName reach the delegate.
            return _fitInterface.saveFieldInfoTagAs(sid, fieldInfoTag, newId, oldName);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error saving field info tag for session: " + sid, t);
            return null;
        }
    }

    /**
     * Check if the field info tag name is unique
     *
     * @param sid <code>SID</code> 
     * @param fieldInfoTag FieldInfoTagDO to be saved
     * @return true if the name is unique, false otherwise
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public boolean checkFieldInfoTagNameForUniqueness(SID sid, FieldInfoTagDO fieldInfoTag) throws ApplicationException
    {
        try
        {
            return _fitInterface.checkFieldInfoTagNameForUniqueness(sid, fieldInfoTag);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error checking field info tag name for session: " + sid, t);
            // A handled failure returns false, which reads the same as "not unique", so callers
            // treat the name as taken.
            return false;
        }
	}
 
    /**
     * Get the tag definitions from the previous release
     *
     * @param sid <code>SID</code> 
     * @return the retrieval result holding the (FieldInfoTagDO) definitions of the previous release
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public RetrievalResult<FieldInfoTagDO> getFieldInfoTagsFromPreviousRelease(SID sid) throws ApplicationException
	{
        try
        {
            return _fitInterface.getFieldInfoTagsFromPreviousRelease(sid);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting tag definitions from previous release", t);
            return null;
        }
    }

    /**
     * Migrate FieldInfoTagDOs
     * @param sid <code>SID</code>
     * @param oldTags definitions which are selected to be migrated
     * @param test test flag
     * @param force force flag
     * @return migration result for each definition
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public List<MigrationResult> migrateFieldInfoTags(SID sid, List<FieldInfoTagDO> oldTags, boolean test, boolean force) throws ApplicationException
    {
        try
        {
            return _fitInterface.migrateFieldInfoTags(sid, oldTags, test, force);
        }
        catch (Exception t)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error migrating field info tags definitions", t);
            return null;
        }
	}

    /**
     * Return an unused name for a new custom detail tag
     *
     * @param sid <code>SID</code> 
     * @param name preferred name
     * @return an unused name related to the preferred name
     * @throws ApplicationException if an unrecoverable error occurs while processing the call
     */
    public String getUnusedFieldInfoTagName(SID sid, String name) throws ApplicationException
	{
        try
        {
            return _fitInterface.getUnusedFieldInfoTagName(sid, name);
        }
        catch (Exception t)
        {
            // This failure message omits the session, unlike the others in this bean.
            SystemCheck.handleExceptionForEJB(sid, "Error gettung unused name for a custom detail tag", t);
            return null;
        }
	}
    
    /**
     * Merges the prompt values of the listed groups into one new PromptValues under its root
     * prompt group. It returns null when sid, groupIds or context is null, or when groupIds is
     * empty. context is only checked for null. A null locale falls back to the JVM default.
     */
    public PromptValuesInterface getPromptValuesInterfaceAppendGroups(SID sid, Locale locale, List<String> groupIds, String context) throws RemoteException, ApplicationException
    {
        PromptValuesInterface pvi = null;
        if (sid != null && groupIds != null && groupIds.size() > 0 && context != null)
        {
            if ( locale == null ) locale = Locale.getDefault();
            pvi = new PromptValues();
            List<PromptValuesInterface> promptValuesList = new ArrayList<PromptValuesInterface>();
                        
            // Every group is loaded before any merging, so one missing id aborts the whole call
            // with an ApplicationException and nothing is merged. Groups without prompt values are
            // skipped.
            for(String groupId : groupIds)
            {
            FieldInfoGroupDO thisGroup = null;
            // Each group is loaded read-only.
            thisGroup = loadFieldInfo(sid, groupId, true);
            if (thisGroup == null ) throw new ApplicationException("Failed to load read only copy of FieldInfoGroupDO with id "+groupId );
            PromptValuesInterface thisPromptValues = thisGroup.getPromptValues();
            if ( thisPromptValues != null )
                promptValuesList.add(thisPromptValues);
            }
            for ( PromptValuesInterface groupPvi : promptValuesList)
            {
                // The root group is fetched and marked transparent on every pass. Each group's
                // values are added beneath it in the order of groupIds.
                PromptGroupInterface rootGroup = pvi.getPromptGroup(); 
                ( (PromptGroup) rootGroup ).setTransparent(true);
                PromptHelper.addSubPromptValues(pvi, groupPvi, rootGroup, locale);
                
            }
        }
        // If every group lacks prompt values, the result is an empty PromptValues, not null.
        return pvi;
    }
}
