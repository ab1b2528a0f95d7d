package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.IBProcessManager;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.ejb.NotificationBean;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.adapter.BusinessContextDOConverter;
import com.ralnoro.ci.services.common.persistence.IdGenerator;
import com.ralnoro.ci.services.common.persistence.UidGenerator;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * StateLess EJB manager for business context manipulation.
 * 
 */
public class BusinessContextBean extends LogAwareBean implements BusinessContextInterface
{

    private static final long serialVersionUID = 4L;

    private final IdGenerator idGenerator = new UidGenerator();
    
	/**
	 * One service instance per bean, used only by save to merge records.
	 */
	private final BusinessContextService bcService = 
			new BusinessContextServiceImpl();
    
    /**
     * The order matters. The code is refreshed before conversion so the merged record carries it.
     * The session is then switched to this BC so subject lookups see it, and reset to none
     * afterwards. Finally the cache refresh is scheduled and the information map cache is cleared.
     */
    public void save(SID sid, BusinessContextBundleDO bcBundle) throws ApplicationException {
        try {
            setCtx(sid.getSID());

            BusinessContextDO bcdo = bcBundle.getBusinessContext();

            // The code is updated on the DO itself, so the caller's object sees the new value.
            bcdo.setCode(BcUtil.updatedCode(bcdo.getCode()));
            
            BusinessContextRecord bcr = 
            		BusinessContextDOConverter.createBusinessContextRecord(bcdo);
            bcService.merge(bcr);
                
            // we need to temporarily switch to the business context we saved
            // in order to find the information map and data patterns
            MASessionHelper.getMAUser(sid).setBusinessContext(bcdo);
            try {
                // backfill the SubjectDetailsDO object in BusinessContext
                populateSubjectDetailsForBusinessContext(sid, bcdo, null);
            }
            finally {
                // set it back to null
                MASessionHelper.getMAUser(sid).setBusinessContext(null);
            }
            
            // update the cache after saving
            BusinessContextCachingBean bcCacheBean = WebAppContext.getBusinessContextCachingBean();
            // The cache bean may be missing; a cache failure is only logged and does not fail the
            // save.
            if (bcCacheBean != null) {
                try {
                    bcCacheBean.scheduleUpdateEntry(bcdo.getId(), bcdo.getCode());
                }
                catch (Exception e) {
                    getLog().error("Failure updating BC information in the cache.",e);
               }
            }
            
            // Clear the information map cache
            //  i.e. clear the cache for 'old' BC.
            IBProcessManager.getInstance().clearCache(bcdo.getId());
            
        }
        catch (Exception e) {
            // Every failure in the save, including the merge, goes through the common EJB handler
            // with the same message.
            SystemCheck.handleExceptionForEJB(sid, "Error saving business context", e);
        }
        finally {
            // clearCtx currently does nothing; it is kept paired with setCtx on every exit path.
            clearCtx(sid.getSID());
        }
    }
    
    /**
     * Wrapper for normal BusinessContextDO without specified owner.
     */
    public void save(SID sid, BusinessContextDO bctx) throws ApplicationException {
        // No owner is supplied, so the bundle's second part is null.
        save(sid, new BusinessContextBundleDO(bctx, null));
    }

    /**
     * Notification defaults are merged after loading, so callers receive the combined list and not
     * only the stored one.
     */
    public BusinessContextBundleDO load(SID sid, String ctxId, boolean rdOnly) throws ApplicationException {
        BusinessContextBundleDO bundle = load(sid, ctxId, null, rdOnly);
        populateNotifications(bundle.getBusinessContext());
        return bundle;
    }

    public BusinessContextBundleDO loadByName(SID sid, String name, boolean rdOnly) throws ApplicationException  {
        BusinessContextBundleDO bundle = load(sid, null, name, rdOnly);
        populateNotifications(bundle.getBusinessContext());
        return bundle;
    }

    public BusinessContextDO getBusinessContext(SID sid, String bctxId) throws ApplicationException {
        BusinessContextBundleDO bundle = load(sid, bctxId, null, true);
        BusinessContextDO context = bundle.getBusinessContext();
        populateNotifications(context);
        return context;
    }

	/**
	 * A lookup failure returns null with a warning instead of raising an ApplicationException.
	 */
	public BusinessContextDO getBusinessContextByName(SID sid, String name) throws ApplicationException {
        BusinessContextDO context = null;
        try {
            setCtx(sid.getSID());

            context = createPersister(sid).getBusinessContextDOByName(name);

            populateNotifications(context);

        } catch (Exception e) {
            getLog().warn("Could not find BC named "+name+". Returning null");
        } finally  {
            clearCtx(sid.getSID());
        }
        return context;
    }
	
    /**
     * A null context is a no-op. If no notification bean is available, the BC's own defaults are
     * left unchanged.
     */
    public void populateNotifications(BusinessContextDO context) throws ApplicationException
    {
        if (context != null) {
            NotificationBean notification = WebAppContext.getNotificationBean();
            if (notification != null) {
                List defaultNotificationsFromBean = notification.getDefaultNotifications();
                List defaultNotificationsFromBusinessContext = context.getNotificationDefault();
                // Bean-wide defaults are merged with the BC's own list, filtered to
                // business-context events.
                List mergedNotifications = NotificationHelper.mergeNotificationLists(
                      defaultNotificationsFromBean, defaultNotificationsFromBusinessContext,
                      null, NotificationHelper.Filter.EVENTS_BUSINESSCONTEXT);
                context.setNotificationDefault(mergedNotifications);
            }
      }
    }
   
    
    public void delete(SID sid, String bctxId) throws ApplicationException {
        try {
            setCtx(sid.getSID());
            int bctxCode = createPersister(sid).deleteBusinessContext(bctxId);
            // A negative code means there is no cache entry to remove.
            if (bctxCode >= 0) {
                // update the cache after deleting
                 BusinessContextCachingBean bcCacheBean = WebAppContext.getBusinessContextCachingBean();
                 if (bcCacheBean != null) {
                     bcCacheBean.deleteEntry(bctxCode);
                 }            
            }            
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error deleting business context " + bctxId , e);
        }
        finally {
            clearCtx(sid.getSID());
        }
    }

    public void deleteAll(SID sid, boolean deleteSystemDefault) throws ApplicationException {
    }

    
    /**
     * Unlike most methods here, this does not call setCtx. The result is null if the persister
     * fails.
     */
    @SuppressWarnings("rawtypes")
	public List getAllConcise(SID sid) throws ApplicationException {
        List l = null;
        try {
            l = createPersister(sid).getConciseInfoList();
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error listing concise business contexts" , e);
        }
        return l;
    }

    
    /**
     * Does not call setCtx. The result is null if the lookup fails.
     */
    @SuppressWarnings("rawtypes")
	public List getAll(SID sid) throws ApplicationException {
		List l = null;
        try {
            l = createPersister(sid).getAllBusinessContexts();
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error listing all business contexts" , e);
        }
        return l;
    }
    
    @Deprecated
    public BusinessContextDO getSystemDefault(SID sid) throws ApplicationException {

        BusinessContextDO bctx=null;
    	return bctx;
    }
    
    
    public void release(SID sid, BusinessContextDO bcdo) throws ApplicationException {
        try {
            setCtx(sid.getSID());
            createPersister(sid).releaseObject(bcdo.getId());
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on business context",e);
        }
        finally {
            clearCtx(sid.getSID());           
        }
    }

    
    /**
     * A new BC gets a fresh generated id, an empty name and the system's BC data folder path. It
     * is not persisted here.
     */
    public BusinessContextDO newBusinessContext(SID sid) throws ApplicationException {
        BusinessContextDO bctx = new BusinessContextDO();
        try {
            bctx.setId(idGenerator.createId());
            bctx.setName("");
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            EnvironmentDataDO envData = maConfig.getSystemEnvironment(sid);
            bctx.setRootDataFolderPath(envData.getBusinessContextDataFolderPath());
            NotificationBean notification = WebAppContext.getNotificationBean();
            // Notification defaults are copied only when the notification bean is available.
            if (null != notification)
            	bctx.setNotificationDefault(notification.getDefaultNotifications());
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error initializing new business context",e);
        }
        return bctx;
    }

    public int countBusinessContextsForDefinition(SID sid, String defId) throws ApplicationException {
        try {
        	setCtx(sid.getSID());
        	return createPersister(sid).countBusinessContextsForDefinition(defId);
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error counting business contexts referenced by definition " + defId, e);
        }
        finally {
            clearCtx(sid.getSID());
        }
		// Reached only when the handler returns instead of throwing.
		return 0;
    }

    
    @Deprecated
    public void rename(SID sid, String oldBctxName, String newBctxName)	throws ApplicationException {
    }

    /**
     * Gets all of the business contexts and their subject details. This method should only be used when we truly need
     * to iterate through all of the BusinessContexts. Business contexts whose subject details cannot be loaded are
     * skipped.
     * 
     * @param sid
     *            The sid for the user requesting this operation
     * @return a <code>List</code> of <code>BusinessContextDO</code>s with subject information populated.
     * @throws ApplicationException
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public List getAllWithSubjects(SID sid)
            throws ApplicationException
    {
        List retBcs = new ArrayList();

        try {
            setCtx(sid.getSID());

            // get all info map bctx objects
            getLog(sid).debug("Getting all business contexts with subject details.");
            // Every BC is loaded here, so the cost grows with the number of BCs times their
            // subjects.
            List allBcs = this.getAll(sid);
            getLog(sid).debug("Number of business contexts available "+ allBcs.size());

            SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
            DataPatternManagerBean dp = WebAppContext.getDataPatternManagerBean();

            Iterator it = allBcs.iterator();
            while(it.hasNext())
            {
                String name = null;
                try {
                    BusinessContextDO bc = (BusinessContextDO)it.next();
                    name = bc.getName();

                    // need to switch to the BC to see the data patterns
                    secMgr.switchBusinessContext(sid, bc.getId());

                    populateSubjectDetailsForBusinessContext(sid, bc, dp);

                    retBcs.add(bc);
                }
                catch(Exception pe)
                {
                    // A failing BC is logged and left out of the result; the name is null if the
                    // failure happened before it was read.
                    getLog(sid).error("Problem getting subject info for BC '"+ name + "'. Skipping it.");
                    continue;
                }
            }

            getLog(sid).debug("Returning "+ retBcs.size() +" BCs with subject info.");

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting business contexts with subjects.",e);
        } finally {
            clearCtx(sid.getSID());
        }

        return retBcs;
    }
    
    /** 
     * Start at the root Calculated Items folder and recursively search for 
     * all subfolders. Return the category items.
     *   
     * @param sid session ID
     * 
     * @return a list of folderTreeDO category DO's
     * 
     * @throws ApplicationException
     */
	public List<FolderTreeDO> getCalculatedItemCategories(SID sid)
			throws ApplicationException {
		// Works on the business context currently selected in the caller's session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    String contextId = psdo.getBusinessContext().getId();
        
	    return createPersister(sid).getCalculatedItemsFolderTree(contextId);
    }
	
	/**
	 * Create a calculated items category folder within the root Calculated items folder.
	 * @param sid session id
	 * @param newCategory the calculated items category folder to create
	 * @throws ApplicationException 
	 */
	public void createCalculatedItemCategory(SID sid, FolderDO newCategory) 
		throws ApplicationException{

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
		FolderDO rootFolder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());
		
		StringBuffer parentFolder = new StringBuffer(rootFolder.getFullPathName());
		
		// A null or empty parent places the category directly under the root Calculated Items
		// folder; subfolders are joined with a backslash.
		if (null != newCategory.getParentFolder() && !newCategory.getParentFolder().equals(""))
			parentFolder.append("\\").append(newCategory.getParentFolder());
		
		FolderDO parentFolderDO = new FolderDO(parentFolder.toString());
		OMRFolderUtil.createFolder(psdo, parentFolderDO, 
				newCategory, "CICategory", "CIFolder");
	}
	
	public void deleteCalculatedItemCategory(SID sid, FolderDO category)
		throws ApplicationException{
		
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
		FolderDO rootFolder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());

		StringBuffer parentFolder = new StringBuffer(rootFolder.getFullPathName());

		if (null != category.getParentFolder() && !category.getParentFolder().equals(""))
			parentFolder.append("\\").append(category.getParentFolder());

		// The folder path is rebuilt from the category's name and its parent under the root, not
		// taken from the caller's full path.
		FolderDO folderToDeleteDO = new FolderDO(category.getName());
		folderToDeleteDO.setParentFolder(parentFolder.toString());
		
		FolderInterface categoryToDelete = 
			OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), folderToDeleteDO.getFullPathName());
		OMRFolderUtil.deleteCategory(categoryToDelete, category.getFullPathName());
	}
	
    /**
     * Only resolves the session context for the SID; the returned value is not used.
     */
    private void setCtx(String sessionId) throws Exception {
        MASessionHelper.getSessionContext(new SID(sessionId));
    }

  
    private void clearCtx(String sessionId) {
    }

    /**
     * Acutal loading of the business context by either id or name. If id is passed then name is ignored and vice verse. 
     * Note that read-only use is based upon unique id and not name due to the fact that name may not be unique if renamed 
     * etc.
     */
    private BusinessContextBundleDO load(SID sid, String id, String name, boolean ro) throws ApplicationException {
        BusinessContextBundleDO bundle = null;
        try {
            setCtx(sid.getSID());

            // Internal method used for persistance utility
            BusinessContextPersistenceManager pm = createPersister(sid);

            // If id is non-null it wins and name is ignored; a missing id raises
            // OBJECT_DOES_NOT_EXIST.
            bundle = load(id, name, ro, pm);
            BusinessContextDO bcdo = bundle.getBusinessContext();

            // A code of -1 means the BC has no code yet; reload it writable
            bundle = (bcdo.getCode() == -1) ? 
                loadWritable(id, name, pm) : bundle;
            bcdo = bundle.getBusinessContext();

            if ((bcdo.getCode() == -1) && (!bcdo.isReadOnly())) {
                bcdo.setCode(BcUtil.updatedCode(bcdo.getCode()));
                pm.saveBusinessContext(bundle);
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error loading business context "+ id, e);
        } finally {
            clearCtx(sid.getSID());
        }
        return bundle;
    }

    /**
     * A new persistence manager per call, bound to the session's persistence session.
     */
    private BusinessContextPersistenceManager createPersister(SID sid)
            throws ApplicationException
    {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return new BusinessContextPersistenceManager(psdo);
    }

    private BusinessContextBundleDO loadWritable(String id, String name, BusinessContextPersistenceManager pm)
            throws ApplicationException
    {
        return load(id, name, false, pm);
    }

    /**
     * Loads a BC bundle by id, or by name if the id is null.
     * 
     * @param id BC identifier or null if using name
     * @param name BC name to search for if id is null
     * @param rdOnly <code>true</code> to indicate the caller is not updating the BC
     * @throws UserException if no BC exists for the given id
     */
    private BusinessContextBundleDO load(String id, String name, boolean rdOnly, BusinessContextPersistenceManager pm) 
            throws ApplicationException
    {
        BusinessContextBundleDO bundle = null;
        // By id, a missing BC raises UserException; by name, a missing BC comes back as null
        // without an error.
        if (id != null)
        {
            bundle = pm.loadObjectByID(id, rdOnly);
            if (bundle == null) {
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
        } else {
            bundle = pm.loadObjectByName(name, rdOnly);
        }

        return bundle;
    }

    /**
     * Populates a business context with details about the subjects that are attached to it.
     * 
     * <B>WARNING</B>: The business context needs to be elected.
     * 
     * @param sid The sid for the user requesting this operation
     * @param bc The BusinessContextDO that will have the subjects populated on it
     * @param dp A <code>DataPatternManagerBean</code> that can be passed around for efficiencies sake. will
     * create one on the instance if not passed
     * @throws ApplicationException
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void populateSubjectDetailsForBusinessContext(SID sid,
            BusinessContextDO bc,
            DataPatternManagerBean dp)
            throws ApplicationException
    {
        // Passing dp lets a caller reuse one bean across many BCs.
        if(dp == null)
        {
          dp = WebAppContext.getDataPatternManagerBean();
        }

        UrlDataPatternsDO dpdo = dp.getDataPatternsForInformationMap(sid, bc.getInformationMapUrl());

        // iterate through the subjects and populate the details
        List subjectList = dpdo.getSubjects();
        Iterator subIt = subjectList.iterator();

        List subjectDetailsList = new ArrayList();

        while(subIt.hasNext())
        {
          SubjectDO subject = (SubjectDO)subIt.next();
          // Each subject costs two more lookups: its metadata and its key variables.
          SubjectMetaData subjectMeta = dp.getSubjectMetaData(sid, subject.getId());
          List keys = dp.getVariableList(sid, "keys", subject.getId());

          // create the subject details and add to the BC
          SubjectDetailsDO details = new SubjectDetailsDO(subject, subjectMeta, keys);

          subjectDetailsList.add(details);
        }

        // Replaces any existing subject list; a map with no subjects leaves an empty list.
        bc.setSubjects(subjectDetailsList);
    }
}
