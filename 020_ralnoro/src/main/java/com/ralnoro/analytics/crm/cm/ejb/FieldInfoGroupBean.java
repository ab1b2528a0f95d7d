package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.CIFieldInfoGroup;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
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
 * This is the implementaion class for a the managment of custom details.
 * It lists, adds, deletes, etc the definitions, and gets the prompt
 * values object that contains all the prompts associated with the type requested.
 *
 */
public class FieldInfoGroupBean extends LogAwareBean implements CustomDetailsInterface
{
    /**
     * Only needed for Java serialization compatibility of this bean class.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Each bean instance gets its own group and tag delegates from the constructor, and every
     * public method below forwards to one of them.
     */
    CIFieldInfoGroup _figInterface;
    CIFieldInfoTag _fitInterface;


    /**
     * Constructor.
     */
    public FieldInfoGroupBean()
    {
        _figInterface = new CIFieldInfoGroup();
        _fitInterface = new CIFieldInfoTag();
    }

    /**
     * Create a new custom details group definition. Group gathers multiple tags into one
     * custom details group.
     *
     * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface #createFieldInfo(com.ralnoro.analytics.crm.security.client.SID)
     */
    public FieldInfoGroupDO createFieldInfo(SID sid) throws ApplicationException
    {
        // The capability check sits outside the try block, so its failure reaches the caller
        // directly instead of going through handleExceptionForEJB. Among the methods shown here,
        // only group creation is checked this way.
        CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsGroupPlugin", getLog(), sid);
        try {
           return _figInterface.createFieldInfo(sid);

        } catch (Exception e) {
            // Every wrapper in this class follows this pattern: any exception goes to
            // handleExceptionForEJB, and if that call returns normally the caller gets null, false
            // or nothing.
            SystemCheck.handleExceptionForEJB(sid,"Error creating field info group for session: "+sid,e);
            return null;
        }
    }


    /**
     * Get all custom details groups in the repository.
     *
     * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface #getAllFieldInfoGroupConcise(com.ralnoro.analytics.crm.security.client.SID)
     */
    public List getAllFieldInfoGroupConcise(SID sid) throws ApplicationException
    {
        // Delegates with useOldFolder set to false.
        return getAllFieldInfoGroupConcise(sid, false);
    }
    
    /**
     * Get all custom details groups in the repository.
     *
     * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface #getAllFieldInfoGroupConcise(com.ralnoro.analytics.crm.security.client.SID, boolean)
     */
    public List getAllFieldInfoGroupConcise(SID sid, boolean useOldFolder) throws ApplicationException
    {
        try {
            return _figInterface.getAllFieldInfoGroupConcise(sid, useOldFolder);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,"Error getting list of field info groups for session: "+sid,e);
            return null;
        }
    }

    /**
     * Load the passed in custom details groups id.
     *
     * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#loadFieldInfo(com.ralnoro.analytics.crm.security.client.SID, String, boolean)
     */
    public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean readOnly) throws ApplicationException
    {
        try {
            return _figInterface.loadFieldInfo(sid, id, readOnly);

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,"Error loading field info group for session: "+sid,e);
            return null;
        }
    }

    /**
     * Delete the passed in custom details groups id
     *
     * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#deleteFieldInfoGroup(com.ralnoro.analytics.crm.security.client.SID, String)
     */
    public void deleteFieldInfoGroup(SID sid, String id) throws ApplicationException
    {
        try {
            _figInterface.deleteFieldInfoGroup(sid,id);

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,"Error deleting field info group for session: "+sid,e);
        }
    }

    /**
     * Release the passed in custom details groups lock definition id
     *
     * @param sid the Security identifier for the user.
     * @param id passed in custom details group to release lock definition.
     * @throws ApplicationException with details of any exception thrown.
     */
    public void releaseFieldInfoGroup(SID sid, String id) throws ApplicationException
    {
        try {
            _figInterface.releaseFieldInfoGroup(sid,id);

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,"Error releasing lock on field info group for session: "+sid,e);
        }
    }

    /**
     * Save the passed in custom details group back to the reporsitory.
     *
     * @param sid the Security identifier for the user.
     * @param fieldInfoGroup passed in custom details group to save back to the reporsitory.
     * @throws ApplicationException with details of any exception thrown.
     */
    public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO fieldInfoGroup) throws ApplicationException
    {
        try {
            _figInterface.saveFieldInfoGroup(sid,fieldInfoGroup);

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,"Error saving field info group for session: "+sid,e);
        }
    }


    /**
     * Returns the group as saved by the delegate. The folder and newlyCreatedDefn arguments are
     * passed through unchanged.
     */
    public FieldInfoGroupDO saveFieldInfoGroupAs(SID sid, FieldInfoGroupDO fieldInfoGroup,
            String folder, boolean newlyCreatedDefn) throws ApplicationException
    {
        try {
            return _figInterface.saveFieldInfoGroupAs(sid, fieldInfoGroup, folder, newlyCreatedDefn);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,"Error saving field info group for session: "+sid,e);
            return null;
        }
    }
  //**********************************************************************
  //  FieldInfoTag management
  //**********************************************************************

    /**
     * Create a new custom details tag definition. Tag defines one custom detail for an event.
     * 
     * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface #createFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID)
     */
   public FieldInfoTagDO createFieldInfoTag(SID sid) throws ApplicationException {
       
       try {
           FieldInfoTagDO tagDO = _fitInterface.createFieldInfoTag(sid);
           // The default name is set after the tag is created. A failure while naming is caught by
           // the same handler, so the caller then gets null rather than an unnamed tag.
           tagDO.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, tagDO));
           return tagDO;
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error creating field info tag for session: "+sid,e);
           return null;
       }
   }
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#getAllFieldInfoTags(com.ralnoro.analytics.crm.security.client.SID)
    */
   public List getAllFieldInfoTags(SID sid) throws ApplicationException {
       
       try {
           return  _fitInterface.getAllFieldInfoTags(sid);
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error getting all field info tags for session: "+sid,e);
           return null;
       }
   }
   
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#loadFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean)
    */
   public FieldInfoTagDO loadFieldInfoTag(SID sid, String id, boolean readOnly)
       throws ApplicationException {
       
       try {
           return _fitInterface.loadFieldInfoTag(sid, id,readOnly);

       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error loading field info tag for session: "+sid,e);
           return null;
       }
   }
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#deleteFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
    */
   public void deleteFieldInfoTag(SID sid, String id) throws ApplicationException {
       
       try {
           _fitInterface.deleteFieldInfoTag(sid,id);
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error deleting field info tag for session: "+sid,e);
       }
       
   }
   
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#releaseFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
    */
   public void releaseFieldInfoTag(SID sid, String id) throws ApplicationException {
       
       try {
           _fitInterface.releaseFieldInfoTag(sid,id);

       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error releasing lock on field info tag for session: "+sid,e);
        }
       
   }
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#saveFieldInfoTag(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO)
    */
   public void saveFieldInfoTag(SID sid, FieldInfoTagDO fieldInfoTag) throws ApplicationException {
       
       try {
           _fitInterface.saveFieldInfoTag(sid,fieldInfoTag);
          
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error saving field info tag for session: "+sid,e);
       }
       
   }


   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#saveFieldInfoTagAs(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO, java.lang.String, java.lang.String)
    */
   public FieldInfoTagDO saveFieldInfoTagAs(SID sid, FieldInfoTagDO fieldInfoTag,
           String folder, String oldName) throws ApplicationException
   {
	   // Passes a null newId. The delegate call in the overload receives only newId and oldName
	   // besides the tag.
	   return saveFieldInfoTagAs( sid,  fieldInfoTag, null ,folder,  oldName);
   }

   public FieldInfoTagDO saveFieldInfoTagAs(SID sid,
		        FieldInfoTagDO fieldInfoTag, String newId, String folder,
		        String oldName) throws ApplicationException {
	   try {
           return _fitInterface.saveFieldInfoTagAs(sid, fieldInfoTag,newId, oldName);
           
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error saving field info tag for session: "+sid,e);
           return null;
       }
	}
   
   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface#checkFieldInfoTagNameForUniqueness(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO)
    */
   public boolean checkFieldInfoTagNameForUniqueness(SID sid,
           FieldInfoTagDO fieldInfoTag) throws ApplicationException
   {
       try 
       {
           // If the check fails with an exception and the handler returns, the result is false,
           // which looks the same as a negative answer.
           return _fitInterface.checkFieldInfoTagNameForUniqueness(sid,fieldInfoTag);
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid,"Error checking field info tag name for session: "+sid,e);
           return false;
       }
   }
   
	public RetrievalResult<FieldInfoTagDO> getFieldInfoTagsFromPreviousRelease(SID sid) throws ApplicationException
	{
		try {
            return _fitInterface.getFieldInfoTagsFromPreviousRelease(sid);
        } catch (Exception e ) {
            SystemCheck.handleExceptionForEJB(sid,"Error getting tag definitions from previous release",e);
            return null;
        }
	}
	
	/**
	 * The test and force flags are forwarded unchanged. The result is null when the handler
	 * returns after a failure.
	 */
	public List<MigrationResult> migrateFieldInfoTags(SID sid, List<FieldInfoTagDO> oldTags, boolean test, boolean force)  throws ApplicationException
	{
		try {
            return _fitInterface.migrateFieldInfoTags(sid, oldTags, test,force );
        } catch (Exception e ) {
            SystemCheck.handleExceptionForEJB(sid,"Error migrating field info tags definitions",e);
            return null;
        }
	}
	public String getUnusedFieldInfoTagName(SID sid,
			String preferredName) throws ApplicationException
	{
		try {
            // Asks the tag delegate for a name based on preferredName. The result is null if the
            // handler returns after a failure.
            return _fitInterface.getUnusedFieldInfoTagName(sid, preferredName);
        } catch (Exception e ) {
            SystemCheck.handleExceptionForEJB(sid,"Error gettung unused name for a custom detail tag",e);
            return null;
        }
	}

	/**
	 * Obtains the prompt values of the given prompt loader with the prompts of each
	 * requested custom details group appended.
	 * 
	 * @param sid SID
	 * @param locale Locale
	 * @param promptLoaderId The id of a prompt loader.
	 * @param groupIds List - Strings containing group ids.
	 * @param context String
	 * @return PromptValuesInterface
	 * @throws RemoteException
	 */
    public PromptValuesInterface getPromptValuesInterfaceAppendGroups(final SID sid,
    		Locale locale, final String promptLoaderId,
    		List<String> groupIds, final String context) throws RemoteException, ApplicationException
	{
		PromptValuesInterface pvi = null;
		
		// The result is null unless sid and context are non-null and groupIds holds at least one
		// entry. promptLoaderId is not checked here.
		if (sid != null && groupIds != null && groupIds.size() > 0 && context != null)
		{
			if (locale == null)
			{
				// If the locale has not been provided, use the default locale.
				locale = Locale.getDefault();
			}
			
			// Load the prompt values from the prompt loader.
			pvi = PromptLoaderHelper.getPromptValues(promptLoaderId);
			// If the loader yields nothing, the groups are appended to an empty PromptValues. The
			// result is therefore non-null whenever the guard above passes.
			if (pvi == null)
			{
				pvi = new PromptValues();
			}

			pvi.getPromptGroup();
			
			List<PromptValuesInterface> promptValuesList = new ArrayList<PromptValuesInterface>();

			// Groups are loaded read-only and in the order of groupIds, which is also the order in
			// which they are appended.
			for(String groupId : groupIds) 
			{
				FieldInfoGroupDO thisGroup = null;
				thisGroup = loadFieldInfo(sid, groupId, true);
				
				// loadFieldInfo returns null when its handler swallows a failure. Turning that
				// into an exception makes any one missing group abort the whole call.
				if (thisGroup == null)
				{
					throw new ApplicationException("Failed to load read only copy of FieldInfoGroupDO with id " + groupId);
				}
				PromptValuesInterface thisPromptValues = thisGroup.getPromptValues();
				// A group with no prompt values is skipped without error.
				if (thisPromptValues != null)
				{
					promptValuesList.add(thisPromptValues);
				}
			} 

			// Merging starts only after every group has loaded, so a load failure never leaves a
			// partly merged result.
			for(PromptValuesInterface groupPvi : promptValuesList) 
			{
				// The root group is fetched on every pass, and the cast assumes its class is
				// PromptGroup; any other implementation raises ClassCastException. Setting
				// transparency again on each pass has the same effect as setting it once.
				PromptGroupInterface rootGroup = pvi.getPromptGroup();
				// Set the new (tag) group to be transparent so that all the prompt displays on the same level.
				((PromptGroup)rootGroup).setTransparent(true);
				// Adds each group's prompts under the root group, using the resolved locale.
				PromptHelper.addSubPromptValues(pvi, groupPvi, rootGroup, locale);
			}
		}
		
		// Returns null when the guard above fails.
		return pvi;
	}


}
