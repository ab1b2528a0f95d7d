/*
 * Serves business-context requests for one session: loading, saving, deleting and listing
 * contexts, and managing their calculated-item category folders. Most methods run inside
 * setCtx/clearCtx and pass failures to SystemCheck.handleExceptionForEJB, and each builds a
 * BusinessContextPersistenceManager over the persistence session of the caller's MA session.
 * Contexts returned by the load methods have their notification defaults merged with the
 * notification bean's defaults. Subject details come from the data pattern manager, but only after
 * the MA user or the security manager has been pointed at the target context. Saving writes
 * through the business context service and then asks the caching bean for an update; deleting
 * removes the cache entry keyed by the context's integer code.
 */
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
import java.util.Map;

/**
 * BusinessContextBean is the implementation of the business context module bean interface. This bean does not create a
 * new PersistenceSession; it uses the one of the MA session to manage the objects.
 */
public class BusinessContextBean extends LogAwareBean implements BusinessContextInterface {

    private static final long serialVersionUID = 4L;
    /**
     * Used only by newBusinessContext to give each new context a fresh id.
     */
    private final IdGenerator idGenerator = new UidGenerator();
    /**
     * Used only by save: it reads the stored record and merges the rebuilt record back.
     */
    private final BusinessContextService bcService = new BusinessContextServiceImpl();

    public void save(SID sid, BusinessContextBundleDO bcBundle) throws ApplicationException {
        try {
            setCtx(sid.getSID());
            BusinessContextDO bcdo = bcBundle.getBusinessContext();
            // The code is assigned before the record is built, so the merged record and the later
            // cache update both carry the updated code.
            bcdo.setCode(BcUtil.updatedCode(bcdo.getCode()));
            // The stored record is read only as a source of props for the loop below; its other
            // fields are replaced by the record converted from bcdo.
            BusinessContextRecord bcrOld = (BusinessContextRecord) bcService.load(bcdo.getId(), true);
            Map<String, Object> oldProps = bcrOld.props;
            BusinessContextRecord bcr = BusinessContextDOConverter.createBusinessContextRecord(bcdo);
            // Preserve any props previously set in the persisted record that the new record lacks.
            Map<String, Object> newProps = bcr.props;
            // When a key exists in both maps, the new value wins. Example: old {a=1, b=2} and new
            // {b=3} merge to {a=1, b=3}.
            for (String key : oldProps.keySet()) {
                if (!newProps.containsKey(key)) {
                    Object oldValue = oldProps.get(key);
                    newProps.put(key, oldValue);
                }
            }
            bcService.merge(bcr);

            // The MA user's current context is saved here and restored in the finally block below.
            // This lets subject population resolve against the context being saved without leaving
            // the session switched to it.
            BusinessContextDO currBC = MASessionHelper.getMAUser(sid).getBusinessContext();
            MASessionHelper.getMAUser(sid).setBusinessContext(bcdo);

            try {
                // Passing null makes the helper fetch the DataPatternManagerBean from
                // WebAppContext itself.
                populateSubjectDetailsForBusinessContext(sid, bcdo, null);
            } finally {
                MASessionHelper.getMAUser(sid).setBusinessContext(currBC);
            }

            BusinessContextCachingBean bcCacheBean = WebAppContext.getBusinessContextCachingBean();
            // With no caching bean the save still succeeds. A cache failure is logged and does not
            // undo the save that has already been merged.
            if (bcCacheBean != null) {
                try {
                    bcCacheBean.scheduleUpdateEntry(bcdo.getId(), bcdo.getCode());
                } catch (Exception e) {
                    getLog().error("Failure updating BC information in the cache.", e);
                }
            }
        } catch (Exception e) {
            // Every failure in the steps above, including the cast of the loaded record, ends up
            // here and is reported together with the session.
            SystemCheck.handleExceptionForEJB(sid, "Error saving business context", e);
        } finally {
            clearCtx(sid.getSID());
        }
    }

    public void save(SID sid, BusinessContextDO bctx) throws ApplicationException {
        // A bundle whose second part is null, so callers holding only a DO share the full save
        // path.
        save(sid, new BusinessContextBundleDO(bctx, null));
    }

    public BusinessContextBundleDO load(SID sid, String ctxId, boolean rdOnly) throws ApplicationException {
        // Passing a null name makes the private loader look the context up by id.
        BusinessContextBundleDO bundle = load(sid, ctxId, null, rdOnly);
        populateNotifications(bundle.getBusinessContext());
        return bundle;
    }

    public BusinessContextBundleDO loadByName(SID sid, String name, boolean rdOnly) throws ApplicationException {
        // Passing a null id makes the private loader look the context up by name. A lookup by name
        // that finds nothing does not raise OBJECT_DOES_NOT_EXIST the way a lookup by id does.
        BusinessContextBundleDO bundle = load(sid, null, name, rdOnly);
        populateNotifications(bundle.getBusinessContext());

        return bundle;
    }

    public BusinessContextDO getBusinessContext(SID sid, String bctxId) throws ApplicationException {
        // Always read only, so no lock is taken. The unset-code path in the private loader can
        // still do a writable load and a save.
        BusinessContextBundleDO bundle = load(sid, bctxId, null, true);
        BusinessContextDO context =  bundle.getBusinessContext();
        populateNotifications(context);
        return context;
    }

    @Override
    public BusinessContextDO getBusinessContextWithSubjects(SID sid, String bctxId) throws ApplicationException {
        BusinessContextDO context = getBusinessContext(sid, bctxId);
        if(null != context) {
            String sidStr = sid.getSID();
            try {
                setCtx(sidStr);
                // The security manager must point at this context before the data pattern calls,
                // so the subjects belong to bctxId and not to the session's current context.
                WebAppContext.getSecurityManagerBean().switchBusinessContext(sid, bctxId);
                DataPatternManagerBean dp = WebAppContext.getDataPatternManagerBean();
                populateSubjectDetailsForBusinessContext(sid, context, dp);
            } catch (ApplicationException e) {
                throw e;
            } catch (Exception e) {
                throw new ApplicationException(e);
            } finally {
                clearCtx(sidStr);
            }
        }
        
        return context;
    }

    @Override
    public BusinessContextDO getBusinessContextByName(SID sid, String name) throws ApplicationException {
        // Stays null when the lookup fails, and a null context is returned to the caller instead
        // of an error being raised.
        BusinessContextDO context = null;
        try {
            setCtx(sid.getSID());
            BusinessContextPersistenceManager pm = createPersister(sid);
            context = pm.getBusinessContextDOByName(name);
            populateNotifications(context);
        } catch (Exception e) {
            // Any failure, including one inside populateNotifications, is only logged as a warning
            // and the method returns whatever context it held, usually null.
            getLog().warn("Could not find BC named " + name + ". Returning null");
        } finally {
            clearCtx(sid.getSID());
        }
        
        return context;
    }

    /**
     * Update notification values on a BC object.
     * 
     * @param context the BusinessContextDO object to update
     * @throws ApplicationException if there is a problem
     */
    public void populateNotifications(BusinessContextDO context) throws ApplicationException {

        // A null context is left alone, and so is the list when no NotificationBean is available.
        if (context != null) {
            NotificationBean notification = WebAppContext.getNotificationBean();
            if (notification!=null) {
                List defaultNotificationsFromBean = notification.getDefaultNotifications();
                List defaultNotificationsFromBusinessContext = context.getNotificationDefault();
                // The context's own list is migrated in place before the merge, so the merged
                // result reflects the migrated categories.
                NotificationHelper.migrateStartNodeCategoryToDeploymentCategory(defaultNotificationsFromBusinessContext);
                List mergedNotifications = NotificationHelper.mergeNotificationLists(
                        defaultNotificationsFromBean, 
                        defaultNotificationsFromBusinessContext, 
                        null, 
                        NotificationHelper.Filter.EVENTS_BUSINESSCONTEXT);
                
                context.setNotificationDefault(mergedNotifications);
            }
        }
    }

    public void delete(SID sid, String bctxId) throws ApplicationException {
        try {
            setCtx(sid.getSID());
            BusinessContextPersistenceManager pm = createPersister(sid);
            // The returned code keys the cache entry; only a non-negative value leads to cache
            // removal.
            int bctxCode = pm.deleteBusinessContext(bctxId);
            if (bctxCode >= 0) {
                BusinessContextCachingBean bcCacheBean = WebAppContext.getBusinessContextCachingBean();
                if (bcCacheBean != null) {
                    bcCacheBean.deleteEntry(bctxCode);
                }
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error deleting business context " + bctxId, e);
        } finally {
            clearCtx(sid.getSID());
        }

    }

    @Override
    public List getAllConcise(SID sid) throws ApplicationException {
        List bctxConciseList = null;
        try {
            // Unlike most methods here, the listing calls do not go through setCtx/clearCtx.
            BusinessContextPersistenceManager pm = createPersister(sid);
            bctxConciseList = pm.getConciseInfoList();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error listing concise business contexts", e);
        }
        // Still null if the exception handler returns without throwing.
        return bctxConciseList;
    }

    @Override
    public List getAll(SID sid) throws ApplicationException {
        List bctxList = null;
        try {
            BusinessContextPersistenceManager pm = createPersister(sid);
            bctxList = pm.getAllBusinessContexts();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error listing all business contexts", e);
        }
        return bctxList;
    }

    /**
     * Returns without removing anything; deleteSystemDefault is ignored.
     */
    public void deleteAll(SID sid, boolean deleteSystemDefault) throws ApplicationException {
        // we are not deleting all of the business contexts for the user at this point.
        return;
    }

    @Deprecated
    public BusinessContextDO getSystemDefault(SID sid) throws ApplicationException {
        // Always returns null.
        return null; 
    }

    public void release(SID sid, BusinessContextDO bcdo) throws ApplicationException {
        try {
            setCtx(sid.getSID());
            BusinessContextPersistenceManager pm = createPersister(sid);
            // Releases the lock on the stored object named by the DO's id.
            pm.releaseObject(bcdo.getId());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on business context", e);
        } finally {
            clearCtx(sid.getSID());
        }
    }

    public BusinessContextDO newBusinessContext(SID sid) throws ApplicationException {
        BusinessContextDO bctx = new BusinessContextDO();
        try {
            bctx.setId(idGenerator.createId());
            // Starts with an empty name; the id and root data folder path are filled in here, and
            // the context is not persisted.
            bctx.setName("");
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            EnvironmentDataDO envData = maConfig.getSystemEnvironment(sid);
            // The root data folder path comes from the system environment, so every new context
            // starts under the same configured folder.
            bctx.setRootDataFolderPath(envData.getBusinessContextDataFolderPath());
            NotificationBean notification = WebAppContext.getNotificationBean();
            if (null != notification) {
                bctx.setNotificationDefault(notification.getDefaultNotifications());
            }
        } catch (Exception e) {
            // If the handler returns, the partly filled context is still returned; fields set
            // before the failure keep their values.
            SystemCheck.handleExceptionForEJB(sid, "Error initializing new business context", e);
        }
        return bctx;
    }

    public int countBusinessContextsForDefinition(SID sid, String defId) throws ApplicationException {
        try {
            setCtx(sid.getSID());
            BusinessContextPersistenceManager pm = createPersister(sid);
            return pm.countBusinessContextsForDefinition(defId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error counting business contexts referenced by definition " + defId,
                    e);
        } finally {
            clearCtx(sid.getSID());
        }
        // Reached only when the handler returns instead of throwing.
        return 0;
    }

    @Deprecated
    public void rename(SID sid, String oldBctxName, String newBctxName) throws ApplicationException {
        // Returns without renaming anything.
        return;
    }

    public List getAllWithSubjects(SID sid) throws ApplicationException {
        List retBcs = new ArrayList();
        try {
            setCtx(sid.getSID());
            getLog(sid).debug("Getting all business contexts with subject details.");
            // Goes through the public getAll, which has its own exception handling and may return
            // null.
            List allBcs = getAll(sid);
            getLog(sid).debug("Number of business contexts available " + allBcs.size());
            SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
            DataPatternManagerBean dp = WebAppContext.getDataPatternManagerBean();
            // One DataPatternManagerBean is fetched once and reused for every context in the loop.
            for (Iterator it = allBcs.iterator(); it.hasNext();) {
                String name = null;
                try {
                    BusinessContextDO bc = (BusinessContextDO) it.next();
                    name = bc.getName();
                    // The security manager is switched to each context before its subjects are
                    // read, so every context's subjects come from its own information map.
                    secMgr.switchBusinessContext(sid, bc.getId());
                    populateSubjectDetailsForBusinessContext(sid, bc, dp);
                    retBcs.add(bc);
                } catch (Exception e) {
                    // A failing context is logged and dropped from the result, while the rest are
                    // still returned. The name is null when the failure happens before getName.
                    getLog(sid).error("Problem getting subject info for BC '" + name + "'. Skipping it.");
                }
            }
            getLog(sid).debug("Returning " + retBcs.size() + " BCs with subject info.");
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting business contexts with subjects.", e);
        } finally {
            clearCtx(sid.getSID());
        }

        return retBcs;
    }

    public List<FolderTreeDO> getCalculatedItemCategories(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        
        // The target context is the one held by the session's persistence session, not one chosen
        // by the caller.
        String contextId = psdo.getBusinessContext().getId();

        BusinessContextPersistenceManager pm = createPersister(sid);
       
        List<FolderTreeDO> ftrees = pm.getCalculatedItemsFolderTree(contextId);
        
        return ftrees;
    }

    public void createCalculatedItemCategory(SID sid, FolderDO newCategory) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
        FolderDO rootFolder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());
        
        // The parent path is the calculated-items root of the session's context, extended by the
        // category's parent folder when it has one.
        StringBuffer parentFolder  = new StringBuffer(rootFolder.getFullPathName());
        
        if (null != newCategory.getParentFolder() && !newCategory.getParentFolder().equals("")) {
            // Backslash-separated path. Example: root path "R" and parent folder "A" give "R\A"; a
            // null or empty parent keeps "R".
            parentFolder.append("\\").append(newCategory.getParentFolder());
        }
        
        FolderDO parentFolderDO = new FolderDO(parentFolder.toString());
        
        OMRFolderUtil.createFolder(psdo, parentFolderDO, newCategory, "CICategory", "CIFolder");
    }

    public void deleteCalculatedItemCategory(SID sid, FolderDO category)
            throws ApplicationException {
                PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
                BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
                FolderDO rootFolder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());
                
                StringBuffer parentFolder  = new StringBuffer(rootFolder.getFullPathName());
                
                if (null != category.getParentFolder() && !category.getParentFolder().equals("")) {
                    parentFolder.append("\\").append(category.getParentFolder());
                }
                
                // The folder is rebuilt from the category's name and the computed parent path so
                // its full path can be looked up in the metadata server.
                FolderDO folderToDeleteDO = new FolderDO(category.getName());
                folderToDeleteDO.setParentFolder(parentFolder.toString());
                
                FolderInterface categoryToDelete = OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), folderToDeleteDO.getFullPathName());
                // Deletes the category from the looked-up folder, identified by the full path name
                // of the category as passed in.
                OMRFolderUtil.deleteCategory(categoryToDelete, category.getFullPathName());
    }

    private void setCtx(String sessionId) throws Exception {
        // The returned session context is discarded; the call is kept for its effect on the
        // session and for any exception it throws, which callers route to their handlers.
        MASessionHelper.getSessionContext(new SID(sessionId));
    }

    @SuppressWarnings("unused")
    private void clearCtx(String sessionId) {
    }

    /**
     * Loads a business context by id or by name. When its code is unset, the writable bundle is loaded and, if the
     * context is not read only, the updated code is saved.
     */
    private BusinessContextBundleDO load(SID sid, String id, String name, boolean rdOnly) throws ApplicationException {
        BusinessContextBundleDO bundle = null;
        try {
            setCtx(sid.getSID());
            BusinessContextPersistenceManager pm = createPersister(sid);
            bundle = load(id, name, rdOnly, pm);
            BusinessContextDO bcdo = bundle.getBusinessContext();
            // A code of -1 means the code is unset. Before it is set, the context is reloaded
            // writable by the id of the bundle already found, even when the first lookup was by
            // name.
            bundle = (bcdo.getCode() == -1) ? loadWritable(bcdo.getId(), null, pm) : bundle;
            bcdo = bundle.getBusinessContext();
            // The reloaded context can still be read only, for example when the writable load did
            // not get it. In that case the code stays -1 and nothing is saved.
            if ((bcdo.getCode() == -1) && !bcdo.isReadOnly()) {
                bcdo.setCode(BcUtil.updatedCode(bcdo.getCode()));
                // The bundle is saved with its new code, so later loads skip this branch.
                pm.saveBusinessContext(bundle);
            }
        } catch (Exception e) {
            // A lookup by name that returns null fails at getBusinessContext above and is reported
            // here. The message then shows a null id.
            SystemCheck.handleExceptionForEJB(sid, "Error loading business context " + id, e);
        } finally {
            clearCtx(sid.getSID());
        }
        return bundle;
    }

    private BusinessContextPersistenceManager createPersister(SID sid) throws ApplicationException {
        // A new manager per call, all working on the persistence session already owned by the
        // caller's MA session.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return new BusinessContextPersistenceManager(psdo);
    }

    private BusinessContextBundleDO loadWritable(String id, String name, BusinessContextPersistenceManager pm)
            throws ApplicationException {
        // Always loads without the read-only flag; the name is passed through unchanged.
        return load(id, name, false, pm);
    }

    private BusinessContextBundleDO load(String id, String name, boolean rdOnly, BusinessContextPersistenceManager pm)
            throws ApplicationException {
        BusinessContextBundleDO bundle = null;
        // firstly if we have the ID of the object try to load by the id and return that if so
        if (id != null) {
            // The id takes precedence; the name is used only when the id is null.
            bundle = pm.loadObjectByID(id, rdOnly);
            if (bundle == null) {
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
        } else {
            bundle = pm.loadObjectByName(name, rdOnly);
        }
        return bundle;
    }

    private void populateSubjectDetailsForBusinessContext(SID sid, BusinessContextDO bc, DataPatternManagerBean dp)
            throws ApplicationException
    {
        if(dp == null) {
            // Callers that loop over many contexts pass their own bean; a null argument falls back
            // to the one from WebAppContext.
            dp = WebAppContext.getDataPatternManagerBean();
        }
        // Subjects are resolved from the context's information map URL. Each subject then costs
        // two more data pattern calls: its metadata and its list of "keys" variables.
        UrlDataPatternsDO dpdo = dp.getDataPatternsForInformationMap(sid, bc.getInformationMapUrl());
        List subjectList = dpdo.getSubjects();
        Iterator subIt = subjectList.iterator();
        List subjectDetailsList = new ArrayList();
        while (subIt.hasNext()) {
            SubjectDO subject = (SubjectDO) subIt.next();
            SubjectMetaData subjectMeta = dp.getSubjectMetaData(sid, subject.getId());
            List keys = dp.getVariableList(sid, "keys", subject.getId());
            SubjectDetailsDO details = new SubjectDetailsDO(subject, subjectMeta, keys);
            subjectDetailsList.add(details);
        }

        // The list is replaced, not merged. An information map with no subjects leaves the context
        // with an empty list.
        bc.setSubjects(subjectDetailsList);
    }
}
