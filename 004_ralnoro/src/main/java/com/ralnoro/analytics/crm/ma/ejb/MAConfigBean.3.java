package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MAConfigBean extends LogAwareBean implements MAConfigInterface
{

	/**
	 * Saves a deep copy of def into the given folder and returns the copy; def itself is left
	 * unchanged. When newlyCreatedDefn is true the copy keeps def's id, otherwise it gets a fresh
	 * one.
	 */
	public com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO saveCampaignDefinitionAs(SID sid, CampaignDefinitionDO def, String folder, boolean newlyCreatedDefn) throws RemoteException, ApplicationException
	{
		// Set before the try so the error message always has a name; it becomes "null" when def is
		// null and is replaced by the copy's name after a successful save.
		String name = def == null ? "null" : def.getName();

		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// A null definition returns null before any session lookup, so nothing is saved and
			// nothing is logged.
			if (def == null)
			{
				return null;
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());

			// Clone the object. We don't want to update the original definition
			CampaignDefinitionDO newDef = (CampaignDefinitionDO) def.fullClone();

			if (!newlyCreatedDefn)
			{
				newDef.setId(getUUID());
			}
			newDef.setFolder(folderDO);

			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				newDef.setBusinessContextId(bc.getId());
			}

			// Update the attachment (document) id association when
			// duplicating campaigns
			updateAttachmentFlag(170024L, newDef.getSharedId(), newDef);

			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			// The persistence manager gets the source id and shared id alongside the copy, so it
			// can tell where the copy came from.
			persistor.saveAsObject(def.getId(), def.getSharedId(), newDef, folderDO);

			// Release the original definition if it was editable and a new id was used
			if (!def.isReadOnly() && !def.getId().equals(newDef.getId()))
			{
				releaseCampaignDefinition(sid, def.getId());
			}

			name = newDef.getName();
			getLog(sid).debug("Saved campaign definition " + name + " in " + timer.toString());

			return newDef;
		}
		catch (Exception e)
		{
			// Every failure inside the try is routed through this handler. The null below is
			// returned only if the handler itself does not throw.
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign definition " + name + ".", e);
			return null;
		}
	}

	/**
	 * Deletes the CampaignDefinitionDO with the specified id.
	 */
	public void deleteCampaignDefinition(SID sid, String defId) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
			persistor.deleteObject(defId);

			getLog(sid).debug("Deleting campaign definition with id " + defId + " took " + timer.toString());
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign definition with id " + defId + ".", e);
		}
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException
	{
		// Same as passing useOldFolder = false.
		return getCommunicationDefinitionsConciseInfo(sid, false);
	}

	public List getCommunicationDefinitionsConciseInfo(SID sid, boolean useOldFolder) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			List result = persistor.getConciseInfoList(useOldFolder);
			// Channel codes are refreshed on every list returned by this class, so callers always
			// see current codes.
			updateCommDefChannelCodes(sid, result);
			getLog(sid).debug("Got concise communication definitions in " + timer.toString());
			return result;
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions.", e);
			return null;
		}
	}

	/*
	 * Gets concise info for the editable communication definitions only.
	 */
	public List getEditableCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			List result = persistor.getEditableConciseInfoList();
			updateCommDefChannelCodes(sid, result);
			getLog(sid).debug("Got concise communication definitions in " + timer.toString());
			return result;
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions.", e);
			return null;
		}
	}

	/**
	 * Returns whether the repository folder exists. The false in the catch is reached only when
	 * the handler returns normally.
	 */
	public boolean validateRepositoryFolder(SID sid, String repositoryFolder) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			boolean exists = OMRFolderUtil.validateRepositoryFolder(psdo, repositoryFolder);
			getLog(sid).debug("Repositry folder " + repositoryFolder + " validated in " + timer.toString());
			return exists;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error validating repository folder " + repositoryFolder + ".", e);
			return false;
		}
	}

	public List getAllCommunicationDefinitionsConciseInfo(SID sid) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			List result = persistor.getConciseInfoList();
			updateCommDefChannelCodes(sid, result);
			getLog(sid).debug("Got all (" + result.size() + ") concise communication definitions in " + timer.toString());
			return result;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting all concise communication definitions.", e);
			return null;
		}
	}

	/**
	 * @param sid
	 * @return CommunicationDefinitionDO
	 * @throws ApplicationException
	 */
	public CommunicationDefinitionDO createCommunicationDefinition(SID sid) throws com.ralnoro.analytics.crm.error.client.ApplicationException
	{
		// The capability check sits outside the try, so a failure here reaches the caller directly
		// instead of going through handleExceptionForEJB.
		CapabilityHelper.assertMACapability(null, "MAUseCommunicationDefinitionsPlugin", getLog(), sid);
		
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// The id is set before the default name is built, because the name helper receives the
			// whole definition. The shared id is a second, independent UUID.
			CommunicationDefinitionDO def = new CommunicationDefinitionDO(getUUID());
			def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));
			def.setSharedId(getUUID());

			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				def.setBusinessContextId(bc.getId());
			}
			// A brand new definition has nothing to migrate. It is marked as updated so later
			// loads and saves skip the channel code migration.
			if ( ! def.isChannelCodesUpdated()) { def.setChannelCodesUpdated(true); }
			
			getLog(sid).debug("Created new communication definition in " + timer.toString());
			return def;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error creating new communication definition.", e);
			return null;
		}
	}

	/**
	 * Get a <code>ResponseListItemDO</code> that has a new id and a valid
	 * response code
	 * 
	 * @param sid
	 * @return <code>ResponseListItemDO</code> with a name and a code
	 * @exception ApplicationException 
	 */
	public ResponseListItemDO createResponseListItemDO(SID sid) throws ApplicationException
	{
		// The public entry point always asks for a newly generated response code.
		return createResponseListItemDO(sid, false);
	}

	/**
	 * Get a <code>ResponseListItemDO</code> that has a new id. This will have a
	 * name and a code if specified
	 * 
	 * @param sid
	 * @param retainCode - true if you want the new item to have the same code as this one
	 * @return <code>ResponseListItemDO</code> with a name and a code
	 * @exception ApplicationException 
	 */
	private ResponseListItemDO createResponseListItemDO(SID sid, boolean retainCode) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			ResponseListItemDO responseListItemDO = new ResponseListItemDO();
			responseListItemDO.setId(getUUID());
			responseListItemDO.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, responseListItemDO));

			// When retainCode is true, no code is set here; the caller is expected to supply it.
			if (!retainCode)
			{ // New code
				responseListItemDO.setCode(getNextResponseCode(sid));
			}

			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				responseListItemDO.setBusinessContextId(bc.getId());
			}
			if ( ! responseListItemDO.isChannelCodesUpdated()) 
			{ 		
				// New items are flagged as already migrated, in the same way as new communication
				// definitions.
				responseListItemDO.setChannelCodesUpdated(true); 
			}
			
			getLog(sid).debug("Created new response list item in " + timer.toString());
			return responseListItemDO;
		}
		catch (Exception  e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error creating new response list item.", e);
			return null;
		}
	}

	public com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO loadCommunicationDefinition(SID sid, String defId, boolean readOnly) throws com.ralnoro.analytics.crm.error.client.ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			CommunicationDefinitionDO cddo = (CommunicationDefinitionDO) persistor.loadObjectByID(defId, readOnly);
			// A missing definition becomes a UserException named with the default definition label
			// rather than the id. It is thrown inside the try, so it too goes through the handler.
			if (cddo == null)
			{
				String defName = CmResources.getResource("CommDef.defaultName.txt");
				Serializable[] args = { defName };
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}

			Locale locale = MASessionHelper.getMASession(sid).getLocale();

			// Build the prompt values from the user-defined fields if they are missing
			List<FieldInfoDO> fieldInfoDOs = cddo.getUserDefinedFields();
			// Prompt values are built only when they are absent and at least one user-defined
			// field exists; existing prompt values are never overwritten.
			if (null == cddo.getPromptValues() && null != fieldInfoDOs && !fieldInfoDOs.isEmpty())
			{
				boolean isGetTreatments = false;
				PromptValuesInterface prompts = PromptHelper.toPromptValues(this, sid, fieldInfoDOs, isGetTreatments, locale);
				cddo.setPromptValues(prompts);
			}

			// Update seeds in def when it is loaded
			updateSeedsInCommDef(sid, cddo);
			
			// Take the code settings from the business context if the definition uses them
			BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
			if ( context != null ) {
				boolean edit = context.isUserCanEditCommunicationCodes();
				boolean auto = context.isAutoGenerateCommunicationCodes();
				// Only definitions that take their code settings from the business context are
				// touched, and only when either flag differs from the context.
				if ( cddo.getCodeSettingFromBC() && (auto != cddo.getCodeAutoGenerated()  || edit != cddo.getCodeEditable())) {
					cddo.setCodeAutoGenerated(auto);
					cddo.setCodeEditable(edit);
				}
			}

			// Update the channel status codes on legacy named channels
			if ( cddo != null && ! cddo.isChannelCodesUpdated())
			{
				ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
				ccnh.migrateChannelCodes(cddo);
				cddo.setChannelCodesUpdated(true);
			}
			
			getLog(sid).debug("Loaded communication definition with id " + defId + " in " + timer.toString());
			return cddo;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error loading communication definition with id " + defId + ".", e);
			return null;
		}
	}

	/**
	 * Release a communication definition that has already been locked
	 * 
	 * @param sid
	 * @param defId
	 * @throws ApplicationException 
	 */
	public void releaseCommunicationDefinition(SID sid, String defId) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			persistor.releaseObject(defId);
			getLog(sid).debug("Released communication definition with id " + defId + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error releasing communication definition with id " + defId + ".", e);
		}
	}

	/**
	 * Release a reply definition that has already been locked
	 * 
	 * @param sid
	 * @param defId
	 * @throws ApplicationException 
	 */
	public void releaseReplyDefinition(SID sid, String defId) throws ApplicationException
	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
			persistor.releaseObject(defId);
			getLog(sid).debug("Released reply definition with id " + defId + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error releasing reply definition with id " + defId + ".", e);
		}
	}

	/**
	 * Saves the <code>CommunicationDefinitionDO</code> specified.
	 * 
	 * @param sid
	 * @param def
	 * @throws ApplicationException, including UserException if a shared or
	 *             staging definition exports data
	 */
	public void saveCommunicationDefinition(SID sid, CommunicationDefinitionDO def) throws ApplicationException
	{
		String name = def == null ? "null" : def.getName();

		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// Check that there is a valid configuration for each Export that
			// is to run
			if ( ! isMigrationInProgress(sid))
			{
				ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
	
				List<ExportDO> exportDOs = def.getExportData();
				if (exportDOs != null)
				{
					for (ExportDO exportDO : exportDOs)
					{
						exportManager.validateExportDefinition(sid, exportDO.getExportDefinitionDO());
					}
				}
			}

			// Can't have custom details with identical tags
			MAUtil.checkCustomDetailTagsUnique(null == def ? null : def.getUserDefinedFields());

			// Check to see if this is allowed
			// Shared Comm Defs can't have exports
			if (def.isShared() && def.isDataExported())
			{
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.SHARED_COMMDEF_NO_EXPORTS, def.getName());
			}
			else if (def.isStaging() && def.isDataExported())
			{
				String[] args = new String[1];
				args[0] = def.getName();
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.NO_EXPORT_STAGING_COMM_DEF, args);
			}

			// Make sure the lists are not null
            if ( null == def.getBusinessContexts() )
            { def.setBusinessContexts( new ArrayList(0)); }
            if (null == def.getResponseList() )
            { def.setResponseList( new ArrayList(0)); }
            
			// Use the session's business context if one is set
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
            PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
            BusinessContextDO bc = maSession.getBusinessContext();
			// The session's business context replaces any context id already on the definition.
			if (bc != null) 
			{
				def.setBusinessContextId(bc.getId());
			}
			// Legacy definitions have their channel codes migrated before saving, so the stored
			// copy is in the current form.
			if ( ! def.isChannelCodesUpdated()) { updateCommDefChannelCode(sid, def); }

			// Update the attachment (document) id association
			updateAttachmentFlag(170004L, def.getSharedId(), def);
			
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			persistor.saveObject(def);

			getLog(sid).debug("Saved communication definition " + name + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error saving communication definition " + name + ".", e);
		}
	}

	/**
	 * See javadoc for
	 * {@link #saveCommunicationDefinitionAs(SID, String, CommunicationDefinitionDO, String)}
	 * 
	 * @param sid
	 * @param commDefDO
	 * @param folder
	 * @return the saved copy
	 * @throws ApplicationException
	 */
	public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException
	{
		// Passing a null newId always gives the copy a new id.
		return saveCommunicationDefinitionAs(sid, null, commDefDO, folder);
	}

	/**
	 * Only whether newId is null matters; its value is never assigned. With a non-null newId the
	 * copy keeps the source's id and read-only flag.
	 */
	public CommunicationDefinitionDO saveCommunicationDefinitionAs(SID sid, String newId, CommunicationDefinitionDO commDefDO, String folder) throws RemoteException, ApplicationException
	{
		String name = commDefDO.getName();

		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			// Check that there is a valid configuration for each Export that
			// is to run
			if ( ! isMigrationInProgress(sid)) {
				ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
	
				List<ExportDO> exportDOs = commDefDO.getExportData();
				if (exportDOs != null)
				{
					for (ExportDO exportDO : exportDOs)
					{
						exportManager.validateExportDefinition(sid, exportDO.getExportDefinitionDO());
					}
				}
			}

			// A staging definition may not export data, as in saveCommunicationDefinition. This
			// path has no shared-definition check.
			if (commDefDO.isStaging() && commDefDO.isDataExported()) {
				String[] args = new String[1];
				args[0] = commDefDO.getName();
				throw new com.ralnoro.analytics.crm.error.client.UserException(com.ralnoro.analytics.crm.error.client.ErrorCode.NO_EXPORT_STAGING_COMM_DEF, args);
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());

			// Clone the object. We don't want to update the original definition
			CommunicationDefinitionDO newCommDefDO = (CommunicationDefinitionDO) commDefDO.fullClone();

			// If no id is provided, ensure that a new id is used
			if (newId == null)
			{
				newCommDefDO.setId(getUUID());
				// A copy with a fresh id is always editable, even if the source was read-only.
				newCommDefDO.setReadOnly(false);
			}

			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null)
			{
				newCommDefDO.setBusinessContextId(bc.getId());
			}
			// Channel codes are migrated on the copy only, so the source definition is left as it
			// was loaded.
			if ( ! newCommDefDO.isChannelCodesUpdated()) { updateCommDefChannelCode(sid, newCommDefDO); }
			
			newCommDefDO.setFolder(folderDO);

			// Update the attachment (document) id association when duplicating comm defs
			updateAttachmentFlag(170004L, newCommDefDO.getSharedId(), newCommDefDO);

			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// As with campaigns, the source id and shared id go to the persistence manager along
			// with the copy and its target folder.
			persistor.saveAsObject(commDefDO.getId(), commDefDO.getSharedId(), newCommDefDO, folderDO);
			name = newCommDefDO.getName();

			getLog(sid).debug("Saved communication definition " + name + " in " + timer.toString());
			return newCommDefDO;
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error saving communication definition " + name + ".", e);
			return null;
		}
	}

	/**
	 * Deletes the CommunicationDefinitionDO with the specified id.
	 * 
	 * @param sid
	 * @param defId
	 * @throws ApplicationException 
	 */
	public void deleteCommunicationDefinition(SID sid, String defId) throws ApplicationException

	{
		try
		{
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
			// Deletion by id is left entirely to the persistence manager. Failures are only
			// reported through the handler, and nothing is returned.
			persistor.deleteObject(defId);
			getLog(sid).debug("Deleted communication definition with id " + defId + " in " + timer.toString());
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error deleting communication definition with id " + defId + ".", e);
		}
	}
}
