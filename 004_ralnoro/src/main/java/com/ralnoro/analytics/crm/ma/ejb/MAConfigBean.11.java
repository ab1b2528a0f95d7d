package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.DebugProperty;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInfoData;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataValidateUploadOptions;
import com.ralnoro.analytics.crm.custdata.ejb.MAValidateUploadOptionsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MigrateResponseHelper;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.comments.client.CommentAdminServiceInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Server-side configuration and utility bean. Most methods work against the session, business
 * context or helpers resolved from the given SID.
 */
public class MAConfigBean extends LogAwareBean
implements MAConfigInterface
{
	
	/**
	 * 
	 * Sets the given debug flag as a session attribute.
	 * 
	 */
	public void setSessionDebugFlag(SID sid, DebugProperty prop, Object value) throws ApplicationException
	{
		MASessionInterface session = MASessionHelper.getMASession(sid);
		// When no session resolves for the SID, the call does nothing and raises no error.
		if (null != session)
		{
			if (null == value)
			{
				// A null value is stored as the property itself, so the attribute is still present
				// and reads as set.
				value = prop;
			}
			session.setAttribute(prop, value);
		}
	}

	/**
	 * Clears the given debug flag from session attributes.
	 */
	public void clearSessionDebugFlag(SID sid, DebugProperty prop) throws ApplicationException
	{
		MASessionInterface session = MASessionHelper.getMASession(sid);
		// With no session there is nothing to clear, and the call returns quietly.
		if (null != session)
		{
			session.removeAttribute(prop);
		}
	}

	/**
	 * Returns the given debug flag's attribute from session attributes.
	 */
	public Object getSessionDebugValue(SID sid, DebugProperty prop) throws ApplicationException
	{
		Object value = null;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		// Returns null both when the session is missing and when the flag was never set.
		if (null != session)
		{
			value = session.getAttribute(prop);
		}
		return value;
	}

	@Override
	public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
	{
		// A null SID or set makes this a no-op rather than an error.
		if (sid != null && treatmentCampaignSet != null)
		{
			Long usedByCampSK = null;
			List<CampaignConciseInfoDO> campaignConcises = null;
			// A delete needs no using campaign or campaign list, so both are passed as null.
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			// A null reporting libref is passed so the publisher chooses its own.
			publisher.publishTreatmentCampaignSetDelete((String)null);
		}
	}
	
	public void publishTreatmentCampaignSet(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, Long usedByCampSK, List campaignConcises) throws ApplicationException
	{
		if (sid != null && treatmentCampaignSet != null)
		{
			// Read-only sets are refused before any Publisher is built, so nothing is published
			// for them.
			if (treatmentCampaignSet.isReadOnly())
			{
				getLog(sid).error("User tried to publish read only treatment campaign set: " + treatmentCampaignSet.getName());
				String[] args = {treatmentCampaignSet.getName()};
				throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
			}
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			publisher.publishTreatmentCampaignSet((String)null);
		}		
	}

	public void publishTreatmentCampaignSetDelete(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, String reportingLibref) throws ApplicationException
	{
		if (sid != null && treatmentCampaignSet != null)
		{
			Long usedByCampSK = null;
			List<CampaignConciseInfoDO> campaignConcises = null;
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			publisher.publishTreatmentCampaignSetDelete(reportingLibref);
		}
	}

	@Override
	public void publishTreatmentCampaignSet(SID sid,TreatmentCampaignSetDO treatmentCampaignSet, Long usedByCampSK, List campaignConcises, String reportingLibref) throws ApplicationException
	{
		if (sid != null && treatmentCampaignSet != null)
		{
			// Same read-only guard as the overload without a reporting libref.
			if (treatmentCampaignSet.isReadOnly())
			{
				getLog(sid).error("User tried to publish read only treatment campaign set: " + treatmentCampaignSet.getName());
				String[] args = {treatmentCampaignSet.getName()};
				throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
			}
			Publisher publisher = new Publisher(sid,treatmentCampaignSet,usedByCampSK,campaignConcises);
			publisher.publishTreatmentCampaignSet(reportingLibref);
		}		
	}

	public String generateTableName(SID sid, MAConst.LibRef libref) throws ApplicationException
	{
		switch (libref)
		{
			case MAMETA: return MATableSet.generateUniqueMAMetaTableName();
			case MASTATIC: return MATableSet.generateUniqueReportTableName();
			// Only MAMETA and MASTATIC have table-name generators, and every other libref is
			// rejected.
			default: throw new IllegalArgumentException();
		}
		
	}

	/**
	 * 
	 * Returns a constant response to clearly detect that we are alive.
	 *
	 */
	public int ping() throws ApplicationException
	{
		// Callers only check for this fixed value, so any change must be matched on the client
		// side.
		return 1;
	}

	public void addChannelDefinition(SID sid, ChannelDefinitionDO channelDefinitionDO, List<BusinessContextDO> bcDOList, boolean addToCDM) throws ApplicationException
	{
		getChannelDefinitionsHelper().addChannelDefinition(sid,channelDefinitionDO,bcDOList,addToCDM);		
	}

	public String getRDMTestInterfaceLibref (SID sid) throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession (sid);
		BusinessContextDO bctx = maSession.getBusinessContext ();

		// A session with no business context yields null rather than an error.
		if (bctx == null) {
			return null;
		}
		
		return bctx.getRdmTestInterfaceLibRef ();
	}
	
	public String getRDMTestInterfaceOutputLibref (SID sid) throws ApplicationException	{
		MASessionInterface maSession = MASessionHelper.getMASession (sid);
		BusinessContextDO bctx = maSession.getBusinessContext ();
		
		if (bctx == null) {
			return null;
		}
		
		return bctx.getRdmTestInterfaceOutputLibRef ();
	}

	public boolean isTableExists(SID sid, String libName, String tableName) throws ApplicationException
	{
		boolean exists = false;
		StopWatch watch = startTimer();
		try
		{
			SASLibraryInterface librefs[] = getLibrefs(sid);
			for (int l = 0; l < librefs.length; l++)
			{
				 // Library names match case-sensitively, while table names below match ignoring
				 // case.
				 if (librefs[l].getName().equals(libName))
				 {
					 DataTableInterface tables[] = getTables(librefs[l], sid);
					 for (int t=0;t<tables.length;t++)
					 {
						 if (tables[t].getName().equalsIgnoreCase(tableName))
						 {
							 exists = true;
							 break;
						 }
					 }
					 // Only the first library with a matching name is searched. If the table is
					 // not there, the result is false even if a later library of the same name
					 // holds it.
					 break;
				}
			}
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
		catch (MdException e)
		{
			throw new ApplicationException(e);
		}
		finally
		{
			// The timer is stopped in finally, so the elapsed time is logged even when the lookup
			// throws.
			stopTimer(watch, sid, "Checking table exists took: ");
		}
		return exists;
	}
	
	@Override
	public List getLibnames (SID sid) throws ApplicationException
	{
		// Names are returned in the order getLibrefs supplies them, and duplicates are kept.
		List rval = new ArrayList ();
		StopWatch watch = startTimer ();

		try {
			SASLibraryInterface[] librefs = getLibrefs (sid);
			for (int i = 0; i < librefs.length; i++) {
				SASLibraryInterface lib = librefs[i];
				rval.add (lib.getName ());
			}
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} finally {
			stopTimer (watch, sid, "Listing of available libraries took: ");
		}

		return rval;
	}
			

	/**
	 * Two-stage validation. Workspace-server options are checked first, and only if they pass is a
	 * stored-process upload run into WORK. Every failure becomes a problem, and all problems are
	 * thrown together as one UserException.
	 */
	public String validateUploadOptions(SID sid,String informationMapUrl,UploadOptionsDO uploadOptionsDO)
		throws UserException
	{	
		ProblemReport pr = new ProblemReport ();
		Locale locale = LocaleHolder.getLocale ();
		ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources",locale);
		try
		{
			
			StopWatch sw = new StopWatch ();
			sw.start ();
			getLog(sid).debug("Reading information map " + informationMapUrl);
			InformationMap infoMap = 
				IQueryUtil.getInformationMap (sid, null, informationMapUrl, false);

			getLog(sid).debug("Read information map in: " + sw.toString());

			//Check the upload options are valid for the root Information Map that is used for the table
			DataPatternManager dpMgr = DataPatternManager.getInstance();
			String subjectId = dpMgr.getDefaultSubject(sid, informationMapUrl).getId();
			
			MAInfoData infoData = dpMgr.getMAInfoData (sid, informationMapUrl, infoMap, subjectId);		
			// When there is no info data or the engine does not support upload, no check runs and
			// the method reports the options as valid.
			if ( null != infoData 
					&& IQueryUtil.engineSupportsUpload(infoData.getEngine())) {
				// A true flag is sent as "y" and a false one as an empty string.
				String dbmsTemp = uploadOptionsDO.getDbmstemp() ? "y" : "";
				//call validate upload options using workspace server based uploads
				MAResultDataValidateUploadOptions workspaceResult = DataPatternManager.getInstance().validateWorkspaceUploadOptions(
						sid, informationMapUrl, infoMap,
						uploadOptionsDO.getDbdsoptions(),
						uploadOptionsDO.getDbappoptions(),
						uploadOptionsDO.getDbtempschema(),
						dbmsTemp
				);
				if (!workspaceResult.getResultsOK()) {
					String maErrorCode = workspaceResult.getMAErrorCode();
					// Error code "2" selects the append-to-table message. Any other code, or a
					// null code, gets the general upload-options message.
					if(maErrorCode != null && maErrorCode.equals("2"))
					{
						getLog(sid).error("Error running validate append to table options using stored process server");
						pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseAppendToTableOptions.txt")), pr);
					}
					else
					{
						getLog(sid).error("Error running validate upload options stored process using workspace based uploads.");
						pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseUploadOptions.txt")), pr);
					}
				} else {
					// The stored-process check is reached only when the workspace check passed.
					SubjectDO defaultSubject = DataPatternManager.getInstance().getDefaultSubject(sid, informationMapUrl);
					
					String libRef = "WORK";
					String uploadTableName = MATableSet.generateUniqueUploadTableName ();	
					// The same generated name serves as both the generated and the upload table
					// name.
					String generatedTableName = uploadTableName;
					
					MAValidateUploadOptionsStoredProcessData spData = new MAValidateUploadOptionsStoredProcessData(sid,informationMapUrl, infoMap,uploadOptionsDO, libRef,generatedTableName,uploadTableName);
					spData.setSubject(defaultSubject.getId ());
					DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
					StoredProcessInterface spi = dpm.createStoredProcess (sid, spData);		
					MAQuery maQuery = (MAQuery) dpm.createMAQuery(sid);
					maQuery.setStoredProcess(spi);
					maQuery.execute();
					
					// A failure to run the query is reported with fixed text rather than a
					// resource lookup.
					ApplicationException error = maQuery.getProblem ();
					if (error != null) {
						getLog(sid).error("Error running validate upload options using stored process server based uploads", error);
						pr = ProblemReport.addProblem (new MAProblem ("appException", "Error running validate upload options stored process."), pr);
					} else {
						StoredProcessData spd = (StoredProcessData) spi.getData ();
						
						MAResultDataValidateUploadOptions resultData = (MAResultDataValidateUploadOptions) spd.getResultInstance();
						if(!resultData.getResultsOK())
						{
							String maErrorCode = resultData.getMAErrorCode();
							
							// Same code-to-message mapping as the workspace result above.
							if(maErrorCode != null && maErrorCode.equals("2"))
							{
								getLog(sid).error("Error running validate append to table options using stored process server");
								pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseAppendToTableOptions.txt")), pr);
							}
							else
							{
								getLog(sid).error("Error running validate upload options using stored process server based uploads");
								pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseUploadOptions.txt")), pr);
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any exception, including a lookup failure before validation starts, is turned into
			// the general upload-options problem rather than rethrown as is.
			getLog(sid).error("Unexpected error running validate upload options.", e);
			pr = ProblemReport.addProblem (new MAProblem ("appException", helper.getResource("InvalidDatabaseUploadOptions.txt")), pr);
		}

		// The success text is returned only when no stage recorded a problem.
		if (ProblemReport.hasProblems (pr))
			throw new UserException (pr);

		return helper.getResource("ValidDatabaseUploadOptions.txt");
	}	

	public String getResource(java.lang.String key, java.lang.Object[] args) throws ApplicationException
	{
		return MaResources.getResource(key, args);
	}
	
	public java.util.Map<java.lang.String,com.ralnoro.analytics.crm.cm.client.ResponseListItemDO> getMigrationResponseSurrogateKeys(SID sid) throws ApplicationException
	{
		// The session returned here is not used. The keys come from MigrateResponseHelper, not
		// from the session.
		MASessionHelper.getMASession(sid);
		return MigrateResponseHelper.getStoredResponseSKs();
	}
	
	public void setMigrationResponseSurrogateKeys(SID sid, Map<String, ResponseListItemDO> savedSKs) throws ApplicationException
	{
		MASessionHelper.getMASession(sid);
		MigrateResponseHelper.putResponseSKs(savedSKs);
	}

	public void removeMigrationResponseSurrogateKeys(SID sid, java.util.List<ResponseListItemDO> responses) throws ApplicationException
	{
		MASessionHelper.getMASession(sid);
		MigrateResponseHelper.removeResponseSKs(responses);
	}

	public List<MigrationResult> migrateDefaultNodeDefinitions(SID sid, boolean test, boolean force) throws ApplicationException
	{
		return getDiagramToolsHelper().migrateDefaultNodeDefinitions(sid,test,force);
	}

	public RetrievalResult<CustomNodeDefinitionDO> getCustomNodeDefsForAllBCsFromPreviousRelease(SID sid) throws ApplicationException
	{
		return getDiagramToolsHelper().getCustomNodeDefsForAllBCsFromPreviousRelease(sid);
	}
	
	public List<MigrationResult> migrateCustomNodeDefinitions(SID sid, List<CustomNodeDefinitionDO> customNodes,boolean test, boolean force) throws ApplicationException
	{
		// The helper takes the node list before the SID, which is the reverse of this method's
		// order.
		return getDiagramToolsHelper().migrateCustomNodeDefinitions(customNodes,sid,test,force);
	}

    public List<MigrationResult> migrateChannelDefinitions(SID sid,boolean test, boolean force) throws ApplicationException
    {
        return getChannelDefinitionsHelper().migrateChannelDefinitions(sid, test, force);
    }
    
	protected FolderDO getDefinitionFolder(SID sid) throws ApplicationException
	{
		MAUser user = MASessionHelper.getMAUser(sid);
		BusinessContextDO bcdo = user.getBusinessContext();
		FolderDO rootDataFolder = bcdo.getRootDataFolder();
		
		// The folder name comes from server resources and is trimmed before use.
		String definitionFolderName = getServerCmResources().getResource("folder.definitions.txt").trim();
		FolderDO destinationFolder;
		try
		{
			// The folder is created under the root data folder first. The returned FolderDO is a
			// new descriptor holding only the name and parent path.
			createFolder(sid, user.getBusinessContext().getRootDataFolder(), new FolderDO(definitionFolderName));
			destinationFolder = new FolderDO(definitionFolderName,
				null == rootDataFolder
					? null
					: rootDataFolder.getFullPathName()); 
			return destinationFolder;
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}		
	}
	
	public List<String> getRDMDecisionServicesRepositories (SID sid) throws ApplicationException {
		List rval = new ArrayList ();
		StopWatch watch = startTimer ();

		try {
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			// The empty list is replaced by whatever the inbound assets service returns.
			rval = inboundAssets.getRepositories (sid);
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} finally {
			stopTimer (watch, sid, "Listing of available Decision Services repositories took: ");
		}

		return rval;		
	}

	@Override
	public String getRDMDecisionServicesRepository (SID sid) throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession (sid);
		BusinessContextDO bctx = maSession.getBusinessContext ();
		// Returns null when the session has no business context.
		if (bctx == null) {
			return null;
		}
		return bctx.getRdmDecisionServicesRepository ();
	}

	public void deleteComments(SID sid, long objectType, String objectId)
	{
		CommentAdminServiceInterface casi = WebAppContext.getCommentAdminService();
		// The SID is not used, and comments are removed by object type and id alone.
		casi.delete( objectType, objectId );
	}

	public void removeAttachments(SID sid, long objectType, String objectId) throws ApplicationException
	{
		AttachmentDelegate delegate = new AttachmentDelegate();
		delegate.removeAttachments(objectType, objectId);
		// The commit is keyed by the object id, so removal and commit must use the same id.
		delegate.commit(objectId);
	}

	public List<DeploymentEnvironmentVO> getDeploymentEnvironments(SID sid, String bcId) throws ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		List<DeploymentEnvironmentVO> ret = MAOMRQueries.getLocalDeploymentEnvironments(psdo.getServerInterface());
		// Local environments come first and remote ones are appended to the same list, so both
		// sources appear in one result.
		ret.addAll( getRemoteDeploymentEnvironments(sid, bcId) );
		return ret;
	}

	private List<DeploymentEnvironmentVO> getRemoteDeploymentEnvironments(SID sid, String bcId) throws ApplicationException
	{
		BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();

		// Get the business context
		BusinessContextBundleDO bundle = bcLocal.load(sid, bcId, true);
		BusinessContextDO context = bundle.getBusinessContext();

		// get the list from the business context.  Convert the values in the list to DeploymentEnvironmentVOs
		List<DeploymentEnvironmentVO> ret = new ArrayList<DeploymentEnvironmentVO>();
		// A null property list yields an empty result rather than an error.
		List<Properties> depEnvs = context.getDeploymentEnvironmentVOProperties();
		if( depEnvs != null ) 
		{
			for( Properties depEnvProps : depEnvs )
			{
				DeploymentEnvironmentVO depEnv = new DeploymentEnvironmentVO();
				ret.add(depEnv);
				
				depEnv.id = depEnvProps.getProperty("id");
				depEnv.name = depEnvProps.getProperty("name");
				depEnv.protocol = depEnvProps.getProperty("protocol");
				depEnv.port = depEnvProps.getProperty("port");
				depEnv.authDomain = depEnvProps.getProperty("authDomain");
				depEnv.reportingLibref = depEnvProps.getProperty("reportingLibref");
				// Only the presence of the key counts. A stored value of "false" still sets the
				// flag to true.
				depEnv.useInternalURLs = depEnvProps.getProperty("useInternalURLs") != null;
			}
		}
		
		return ret;
	}

	public void setDeploymentEnvironments(SID sid, String bcId, List<DeploymentEnvironmentVO> depEnvs) throws ApplicationException
	{
		BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();

		// Get the business context
		BusinessContextBundleDO bundle = bcLocal.load(sid, bcId, false);
		BusinessContextDO context = bundle.getBusinessContext();

		if( context.getReadOnly() )
		{
			// A non-empty lock owner is named in the error. Otherwise the message omits who holds
			// the lock.
			if( context.getLockedBy() != null && context.getLockedBy().toString().length() > 0 )
			{
				throw new UserException(ErrorCode.CANNOT_SAVE_REMOTE_DEPLOYMENT_ENVIRONMENTS, new Serializable[]{ context.getName(), context.getLockedBy().toString() });
			}
			else
			{
				throw new UserException(ErrorCode.CANNOT_SAVE_REMOTE_DEPLOYMENT_ENVIRONMENTS2, new Serializable[]{ context.getName() });
			}
		}

		// transfer the information from the VOs to Properties objects which
		// will be saved to the business context.
		List<Properties> newDepEnvList = new ArrayList<Properties>();
		for( DeploymentEnvironmentVO depEnv : depEnvs )
		{
			// Entries without a protocol are dropped and are not saved.
			if( depEnv.protocol == null )
			{
				continue;
			}

			newDepEnvList.add(convertDeploymentEnvironmentVOToProperties(depEnv));
		}

		// save the business context
		context.setDeploymentEnvironmentVOProperties(newDepEnvList);

		// Nothing is persisted until this save, so a failure before it leaves the stored context
		// unchanged.
		bcLocal.save(sid,context);
	}
}
