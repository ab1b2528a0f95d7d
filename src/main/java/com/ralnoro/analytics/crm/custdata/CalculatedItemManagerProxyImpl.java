/*
 * Serves client requests for calculated items and their categories by handing the work to the
 * calculated item manager, data pattern manager, configuration bean and business context bean
 * taken from WebAppContext, and by turning the data objects they return into value objects. Each
 * public call runs under the session SID and passes any Throwable to handleException after logging
 * it. Expressions are stored in an internal form and shown in a UI form. substituteValues swaps
 * the <<...>> tokens between the two forms using a map built from the data patterns. Items are
 * tied to a business context id that reads and saves check against the session's id.
 */
package com.ralnoro.analytics.crm.custdata;

import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseVO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerProxyImpl;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblemVO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseVO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no fields of its own. Each method fetches its managers from WebAppContext on every call,
 * so the only state shared between calls is what those managers and the session keep.
 */
public class CalculatedItemManagerProxyImpl extends BaseProxyImpl implements CalculatedItemManagerProxy {

    /**
     * Get a hierarchical list representing the browser view of the user's available calculated items.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#getCalculatedItemsHierarchy()
     */
    public List<?> getCalculatedItemsHierarchy() throws CIException {
        // Starts as an empty list, so if handleException returns without throwing, the caller gets
        // an empty list rather than null.
        List<Object> result = new ArrayList<Object>();
        SID sid = getSID();
        try {
            // The capability check runs before any item is fetched, so a failure here goes
            // straight to the catch below with result still empty.
            CapabilityHelper.assertMACapability(/* clientRequest */null,
                                                "MAManageCalculatedItems",
                                                getLogWithSid(),
                                                sid);

            /* Prepare to create a hierarchical view model. */
            PathTrie root = new PathTrie(/* fullPath */null);
            // Read once here and used only when the folder model is built at the end.
            Locale locale = LocaleHolder.getLocale();

            /* Fetch all calculated items. */
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            // Entries in this list can still be null, so both filtering loops below skip null
            // items.
            List<CalculatedItemConciseInfoDO> cicDOsPrelim = MAUtil.nonNullList(calcMgr.getCalculatedItemsConciseDO(sid));
            // The session's business context id is the reference each item is compared against. An
            // item whose stored id is null never equals it, so such items count as mismatched and
            // are rewritten below.
            String userBCID = getBusinessContextId();

            // First pass: only collects items whose stored business context id differs from the
            // session's, without changing anything yet.
            List<CalculatedItemConciseInfoDO> itemsBadBcId = new ArrayList<CalculatedItemConciseInfoDO>();
            for(CalculatedItemConciseInfoDO concise : cicDOsPrelim){
                if(concise != null){
                    @SuppressWarnings("unused")
                    boolean add = true;
                    String thisBCID = concise.getBusinessContextId();
                    if(!userBCID.equals(thisBCID)){
                        itemsBadBcId.add(concise);
                    }
                }
            }
            // Repair pass: each mismatched item is opened for editing, given the session's id,
            // written back and released. A failure on one item is logged, and the loop moves on to
            // the next.
            if(itemsBadBcId.size() > 0){
                long startTime = (new Date()).getTime();
                for(CalculatedItemConciseInfoDO concise : itemsBadBcId){
                    // An item without an id cannot be loaded, so it is left as it is and later
                    // dropped by the second filtering pass.
                    String id = concise.getId();
                    if(id != null){
                       // Placeholder name for the log messages when loading fails before the
                       // item's real name is known.
                       String calcItemName = "Not known";
                       boolean loaded = false;
                       try {
                           // Opened with readOnly false because the item is about to be updated.
                           // The loaded flag then records that this open succeeded, so the finally
                           // block knows a release is owed.
                           CalculatedItemDO calculatedItemDO = calcMgr.getCalculatedItem(sid, id, false);                          
                           loaded = true;
                           calcItemName = calculatedItemDO.getName();
                           calculatedItemDO.setBusinessContextId(userBCID);
                           calcMgr.update(sid, calculatedItemDO);
                           getLogWithSid().info("Calculated item " + calcItemName + " updated to correct Business Context Id " + userBCID);
                       } catch (Exception e){
                           getLogWithSid().error("Error updating calculated item " + calcItemName + " to the correct id " + userBCID, e);
                       } finally {
                           // Only an item this loop opened is released; a failed open leaves any
                           // lock already held in this session alone.
                           if (loaded) {
                               try {
                                   calcMgr.release(sid, id);
                               } catch (Exception re){
                                   getLogWithSid().error("Error releasing calculated item " + calcItemName, re);
                               }
                           }
                       }
                    }
                }
                // Elapsed time for the repair pass; for example, 2500 ms becomes 2.5 seconds in
                // the summary. The count reported is the number of mismatched items attempted,
                // whether or not each update succeeded.
                long endTime = (new Date()).getTime();
                double elapsedMillis = endTime - startTime;
                double elapsedSeconds = elapsedMillis / 1000.0d;
                String summary =   itemsBadBcId.size() + " calculated items in business context (id) " + userBCID 
                                 + " updated with this business context id in " + elapsedSeconds + " seconds";
                // After the summary, the list is fetched again so the second pass below sees the
                // ids as they now stand.
                getLogWithSid().info(summary);

                /* Fetch all calculated items. */
                cicDOsPrelim = MAUtil.nonNullList(calcMgr.getCalculatedItemsConciseDO(getSID()));
            }
            // Second pass: keeps only items whose id now matches the session's. Anything the
            // repair pass could not change is logged and left out of the view.
            List<CalculatedItemConciseInfoDO> cicDOs = new ArrayList<CalculatedItemConciseInfoDO>();
            for(CalculatedItemConciseInfoDO concise : cicDOsPrelim){
                if(concise != null){
                    boolean add = true;
                    String thisBCID = concise.getBusinessContextId();
                    if(!userBCID.equals(thisBCID)){
                        add = false;
                        StringBuffer buf = new StringBuffer("!!!Error!!! For calculated item concise ");
                        buf.append(concise.getName());
                        buf.append(" id=");
                        buf.append(concise.getId());
                        buf.append(" the saved business context id ");
                        buf.append(concise.getBusinessContextId());
                        buf.append(" does not match the current business context id. This item will not be shown.");
                        buf.append(userBCID);
                        getLogWithSid().error(buf.toString());
                    }
                    if(add){
                        cicDOs.add(concise);
                    }
                }
            }
            // Converts the kept items' expressions to UI form in one go, sharing a single map and
            // builder across all of them.
            translateExpressions(cicDOs);
            /* Build the Architecture Browser's list model. */
            for (CalculatedItemConciseInfoDO cicDO : cicDOs) {
                CalculatedItemConciseVO cicVO = cicDO.toVO();
                // An item with no category passes a null path to the trie.
                String pathName = (cicVO.category == null) ? null : cicVO.category.pathName;
                root.add(pathName, cicVO);
            }

            /* Construct a hierarchical list representing the browser view of the given calculated items list. */
            result = root.getFolderModel(locale);
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to get all calculated items from persistence", throwable);
            handleException(throwable);
        }
        return result;
    }
    /**
     * Create (initialize) a new CalculatedItemVO for the client.
     * @return CalculatedItemVO
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#createCalculatedItem()
     */
    public CalculatedItemVO createCalculatedItem() throws CIException {
        // Stays null when creation fails and handleException returns without throwing.
        CalculatedItemVO ciVO = null;
        try {
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            // create gives the new item its id. saved is set to false below, so
            // saveAsCalculatedItem treats the result as not yet saved.
            CalculatedItemDO ciDO = calcMgr.create(getSID());

            MASessionHelper.getMASession(getSID()).getLocale();

            DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
            // A new item starts with the default subject as its only valid subject.
            SubjectDO defltSubjDO = dpMgr.getDefaultSubject(getSID());
            List<String> validSubjectIDs =  new ArrayList<String>(1);
            validSubjectIDs.add(defltSubjDO.getId());
            ciDO.setValidSubjects(validSubjectIDs);

            ciVO = ciDO.toCalculatedItemVO();
            // The default name comes from DefaultNamesHelper using the new DO and replaces
            // whatever name toCalculatedItemVO copied.
            ciVO.name = DefaultNamesHelper.getDefaultCalculatedItemName(getSID(), ciDO);
            ciVO.saved = false;
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to create a calculated item.", throwable);
            handleException(throwable);
        }
        return ciVO;
    }

    /**
     * Delete the calculated item represented by the given ID.
     * @param calcItemId String.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#deleteCalculatedItem(java.lang.String)
     */
    public void deleteCalculatedItem(String calcItemId) throws CIException {
        try {
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            // The manager deletes by list, so the single id is wrapped in a one-element list.
            List<String> itemIds =  new ArrayList<String>(1);
            itemIds.add(calcItemId);
            calcMgr.delete(getSID(), itemIds);
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to delete the calculated item (ID=" + calcItemId + ").", throwable);
            handleException(throwable);
        }
    }
    /**
     * Get the CalculatedItemVO representing the CalculatedItemDO for the given ID.
     * @param calcItemId String.
     * @return CalculatedItemVO.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#getCalculatedItem(java.lang.String, java.lang.Boolean)
     */
    public CalculatedItemVO getCalculatedItem(String calcItemId, Boolean readOnly) throws CIException {
        CalculatedItemVO ciVO = null;
        try {
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            // readOnly is passed to the manager unchanged. saveAsCalculatedItem releases the old
            // item only when its VO is not read-only.
            CalculatedItemDO ciDO = calcMgr.getCalculatedItem(getSID(), calcItemId, readOnly);

            if(ciDO.getBusinessContextId() == null){
                /* If the business context id was not set, default it to the business context id
                 * of the user's session.
                 */
                String currentId = getBusinessContextId();
                ciDO.setBusinessContextId(currentId);
            }
            // A null id has already been defaulted to the session's id by this point. The check
            // therefore fails only for an item stored under another business context; its
            // ApplicationException then reaches handleException with ciVO still null.
            validateBusinessContextId(ciDO);

            ciVO = ciDO.toCalculatedItemVO();
            // The stored expression is in internal form; true converts its tokens to the UI form
            // for the client.
            ciVO.expression = substituteValues(ciVO.expression, true);
            ciVO.saved = true;
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to get calculated item (ID=" + calcItemId + ").", throwable);
            handleException(throwable);
        }
        return ciVO;
    }
    /**
     * Get the Business Context Id represented by the given calculatedItemId
     */
    private String getCalculatedItemBCId(String calculatedItemId){
        // Reads the item read-only just to learn its stored business context id. Any exception
        // yields null, which saveCalculatedItem treats the same as an item with no id stored.
        String contextId = null;
        try{
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            CalculatedItemDO ciDO = calcMgr.getCalculatedItem(getSID(), calculatedItemId, true);
            contextId = ciDO.getBusinessContextId();
            return contextId;
        } catch (Exception e){
            return contextId;
        }
    }
     /**
     * Get a list of ConciseVOs referencing the given calculated item.
     * @param calcItemVO CalculatedItemVO.
     * @return List<ConciseVO>.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#getReferencingObjects(com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO)
     */
    public List<BaseVO> getReferencingObjects(CalculatedItemVO calcItemVO) throws CIException {
        List<BaseVO> refObjList = new ArrayList<BaseVO>();
        try {
            // Builds a DO from the client's VO and hands it to the manager, which returns concise
            // DOs for the objects that reference it.
            CalculatedItemDO ciDO = new CalculatedItemDO(calcItemVO.id);
            ciDO.updateFromVO(calcItemVO);

            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            // Channel definitions are fetched once, before the loop, and are used only when
            // converting communication definitions.
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
            List<BaseDO> refObjConciseDOs = calcMgr.getReferencingObjectsConciseDOs(getSID(), ciDO);

            // The root data folder path is passed to the campaign group, export and communication
            // conversions.
            String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

            // Each referencing object is converted according to its type. Flows and unrecognised
            // types are only logged and are left out of the returned list.
            for (BaseDO refObjDO : refObjConciseDOs) {
                if ((Object)refObjDO instanceof CalculatedItemConciseInfoDO) {
                    CalculatedItemConciseInfoDO cicDO = (CalculatedItemConciseInfoDO)(Object)refObjDO;
                    CalculatedItemConciseVO cicVO = cicDO.toVO();
                    refObjList.add(cicVO);
                }
                else if(refObjDO instanceof CampaignConciseInfoDO){
                    CampaignConciseInfoDO campConDO = (CampaignConciseInfoDO)refObjDO;
                    boolean isEditable = campConDO.isWriteAuthorized();
                    // Campaigns are converted through the campaign proxy, with editability taken
                    // from the concise DO's write authorization.
                    CampaignConciseVO campConVO = CampaignManagerProxyImpl.createVOfromDO(getMAUser(), campConDO, isEditable);
                    refObjList.add(campConVO);
                }
                else if ((Object)refObjDO instanceof CampaignGroupConciseInfoDO) {
                    CampaignGroupConciseInfoDO cgcDO = (CampaignGroupConciseInfoDO)(Object)refObjDO;
                    CampaignGroupConciseVO cgcVO = cgcDO.toVO(rootFolderPath);
                    refObjList.add(cgcVO);
                }
                else if ((Object)refObjDO instanceof ExportDefinitionConciseInfoDO) {
                    ExportDefinitionConciseInfoDO conciseDO = (ExportDefinitionConciseInfoDO)(Object)refObjDO;
                    ExportDefinitionConciseVO vo = conciseDO.toExportDefinitionConciseVO(rootFolderPath, LocaleHolder.getLocale());
                    refObjList.add(vo);
                }
                else if (refObjDO instanceof CommunicationDefinitionConciseInfoDO) {
                    CommunicationDefinitionConciseInfoDO conciseDO = (CommunicationDefinitionConciseInfoDO)refObjDO;
                    CommunicationDefinitionConciseVO vo = conciseDO.toVO(allChannels, rootFolderPath);
                    refObjList.add(vo);
                }
                else if ((Object)refObjDO instanceof FlowConciseInfoDO) {
                    getLogWithSid().error("There is a non-migrated diagram remaining in the system (" + ((FlowConciseInfoDO)(Object)refObjDO).getName() + ").");
                }
                else{
                    getLogWithSid().error("Unidentified calculated item reference type for (" + ((Object)refObjDO).toString() + ").");
                }
            }
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to get objects referenced by calculated items (" + calcItemVO.name + ").", throwable);
            handleException(throwable);
        }
        return refObjList;
    }
    /**
     * Unlock the existing calculated item represented by the given ID.
     * @param calcItemId String.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#releaseCalculatedItem(java.lang.String)
     */
    public void releaseCalculatedItem(String calcItemId) throws CIException {
        try {
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            // Called directly by clients, and by saveAsCalculatedItem for the item being replaced
            // when that item was not read-only.
            calcMgr.release(getSID(), calcItemId);
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to release calculated item (ID=" + calcItemId + ").", throwable);
            handleException(throwable);
        }
    }
    /**
     * Save the given calculated item.
     * @param calcItemVO CalculatedItemVO.
     * @return CalculatedItemVO.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#saveCalculatedItem(com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO)
     */
    public CalculatedItemVO saveCalculatedItem(CalculatedItemVO calcItemVO) throws CIException {

    	// Checked before anything else and outside the try. An empty or whitespace-only expression
    	// therefore reaches the client as a CIException without being logged here.
    	if ((calcItemVO.expression == null) || (calcItemVO.expression.trim().equals(""))) {
			ApplicationException ae = new ApplicationException(ErrorCode.CALC_ITEM_NEEDS_EXPRESSION_ON_SAVE);
			throw new CIException(ae.getLocalErrorString());
		}
        // The client sends the UI form; false maps its tokens back to the internal form used for
        // validation and storage. The result is written into the caller's VO.
        calcItemVO.expression = substituteValues(calcItemVO.expression, false); // convert to internal expression
        // A non-null report means the expression is invalid. Its header and each problem's message
        // are thrown together, also before the try, so nothing is written.
        ProblemReportVO prVO = validateExpression(calcItemVO);
        if (prVO != null) {
            List<Object> objList = new ArrayList<Object>();
               for (MAProblemVO probVO : prVO.problemList) {
                   Object obj = probVO.message;
                   objList.add(obj);
               }
            throw new CIException(prVO.headerMessage, objList);
        }

        CalculatedItemVO ciVO = null;
        try {
            // The content comes from the client VO. The business context id set below then
            // overwrites whatever updateFromVO copied.
            CalculatedItemDO ciDO = new CalculatedItemDO(calcItemVO.id);
            ciDO.updateFromVO(calcItemVO);

            String bcid = getCalculatedItemBCId(calcItemVO.id);
            // A null result covers both an item with no id stored and a failed lookup; either way
            // the session's id is used. For example, a new item saved in context X is stamped with
            // X.
            if(bcid == null ){
                bcid  = getBusinessContextId();
            }
            ciDO.setBusinessContextId(bcid);

            // A stored id from another context makes this throw, so the update below is skipped.
            validateBusinessContextId(ciDO);

            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            calcMgr.update(getSID(), ciDO);
            // Reads the item back with readOnly false, so the returned VO shows the stored state
            // with its expression in UI form again.
            ciVO = getCalculatedItem(ciDO.getId(), /* readOnly */ false);
            ciVO.saved = true;
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to save calculated item (ID=" + calcItemVO.id + ").", throwable);
            handleException(throwable);
        }
        return ciVO;
    }
    /**
     * Save a given calculated item under a new name..
     * @param calcItemVO CalculatedItemVO.
     * @param newName String.
     * @return CalculatedItemVO.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#saveAsCalculatedItem(com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO, java.lang.String)
     */
    public CalculatedItemVO saveAsCalculatedItem(CalculatedItemVO calcItemVO, String newName) throws CIException {
        // An already saved item is copied: its content moves to a newly created item, and the
        // original is released first only when it is not read-only.
        if (calcItemVO.saved) {
            /* Release the old calculated item, then create the new one before saving. */
            if (!calcItemVO.readOnly) {
                releaseCalculatedItem(calcItemVO.id);
            }

            // Create a new calculated item to save under "newName".
            CalculatedItemVO newCiVO = createCalculatedItem();

            // Update the CalculatedItemVO using the new ID.
            calcItemVO.id = newCiVO.id;
            // Id and qualified id switch to the new item while the name changes and the expression
            // stays from the old VO. saveCalculatedItem then writes the old content under the new
            // id.
            calcItemVO.qualifiedId = newCiVO.qualifiedId;
            calcItemVO.name = newName;
        }
        else {
            // Update the CalculatedItemVO, assuming the given calculated item is destined to be created by the following call to saveCalculatedItem().
            calcItemVO.name = newName;
        }
        // saveCalculatedItem can throw for an empty or invalid expression. When the original was
        // saved, the release and the creation of the new item above have already happened by then.
        CalculatedItemVO savedCiVO = saveCalculatedItem(calcItemVO); // Save the contents of the given calculated item under "newName".
        savedCiVO.saved = true;
        return savedCiVO;
    }
    /**
     * Validate the expression of the given calculated item.
     * @param calcItemVO CalculatedItemVO.
     * @return ProblemReportVO if a problem was reported.
     * @throws CIException
     */
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#validateExpression(com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO)
     */
    public ProblemReportVO validateExpression(CalculatedItemVO calcItemVO) throws CIException {
        // Stays null when the expression passes validation, or when validation fails with an error
        // that handleException handles without throwing.
        ProblemReportVO probRptVO = null;
        try {
            DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
            if(null != calcItemVO){
                // Converts to internal form and writes the result back into the caller's VO, so
                // after this call the VO holds the internal expression.
                calcItemVO.expression = substituteValues(calcItemVO.expression, false);
            }
            CalculatedItemDO ciDO = new CalculatedItemDO();
            ciDO.updateFromVO(calcItemVO);
            // A null report is taken to mean there are no problems, and probRptVO then stays null.
            ProblemReport probRpt = dpMgr.validateExpression(getSID(), ciDO);
            if (probRpt != null) {
                Locale locale = LocaleHolder.getLocale();
                // The report's header text is looked up in the campaign resources bundle for the
                // current locale.
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                probRptVO = probRpt.toProblemReportVO(locale, helper.getResource("validation.calculatedItem.expressionNotValid.txt"));
            }
        } catch (Throwable throwable) {
            getLogWithSid().error("Unable to validate expression of calculated item (" + calcItemVO.name + ").", throwable);
            handleException(throwable);
        }
        return probRptVO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#getCategories()
     */
    public List<FolderTreeVO> getCategories() throws CIException {
        List<FolderTreeVO> categoryTreeVOs = new ArrayList<FolderTreeVO>();

        try {
            BusinessContextBean bcMgr = WebAppContext.getBusinessContextBean();

            /* Get all calculated item categories */
            List<FolderTreeDO> calcCategories = bcMgr.getCalculatedItemCategories(getSID());

            /* Sort the list of categories */
            FolderTreeDO root = new FolderTreeDO();
            // The categories are placed under a temporary root only so sortFolderTree can sort
            // them. The sorted children are then taken back, and the temporary root is discarded.
            root.setSubFolders(calcCategories);
            OMRFolderUtil.sortFolderTree(root);
            calcCategories = root.getSubFolders();

            /* Create the FolderTreeVOs list to be returned */
            for(FolderTreeDO folderTreeDO : calcCategories) {
                FolderTreeVO folderTreeVO = folderTreeDO.toFolderTreeVO();
                categoryTreeVOs.add(folderTreeVO);
            }
        }
        catch (Throwable throwable) {
            getLogWithSid().error("Unable to get categories for calculated items.", throwable);
            handleException(throwable);
        }

        return categoryTreeVOs;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#createCategory(com.ralnoro.analytics.crm.ma.client.FolderVO)
     */
    public void createCategory(FolderVO newCategoryVO) throws CIException {

        try {
            // An invalid name is thrown inside the try. Unlike the save checks, it is therefore
            // logged and routed through handleException like any other failure.
            if (!FolderDO.isValidFolderName(newCategoryVO.name)) {
                ApplicationException ae = new ApplicationException(ErrorCode.CALC_ITEM_INVALID_CATEGORY_NAME);
                throw new CIException(ae.getLocalErrorString());
            }
            FolderDO newCategoryFolderDO = new FolderDO();
            newCategoryFolderDO.updateFromVO(newCategoryVO);
            BusinessContextBean bcMgr = WebAppContext.getBusinessContextBean();
            bcMgr.createCalculatedItemCategory(getSID(), newCategoryFolderDO);
        }
        catch (Throwable throwable) {
            getLogWithSid().error("Unable to get create a calculated item category for " + newCategoryVO.pathName + ".", throwable);
            handleException(throwable);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerProxy#deleteCategory(com.ralnoro.analytics.crm.ma.client.FolderVO)
     */
    public void deleteCategory(FolderVO category) throws CIException {

        try {
            // Copies the VO's fields into a new FolderDO, and the business context bean performs
            // the deletion.
            FolderDO categoryFolderDO = new FolderDO();
            categoryFolderDO.updateFromVO(category);
            BusinessContextBean bcMgr = WebAppContext.getBusinessContextBean();
            bcMgr.deleteCalculatedItemCategory(getSID(), categoryFolderDO);
        }
        catch (Throwable throwable) {
            getLogWithSid().error("Unable to get delete a calculated item category for " + category.pathName + ".", throwable);
            handleException(throwable);
        }
    }

    /**
     * Converts each item's expression to UI form with one shared map and one shared builder. The
     * builder is cut back to its starting length after each item, so the next item starts from the
     * bare prefix.
     */
    private void translateExpressions(@NonNull List<CalculatedItemConciseInfoDO> items){
        Map<String, String> idToVOID = createExpressionMap(true);
        StringBuilder builder = defaultIDBuilder();
        int resetLength = builder.length();
        for(CalculatedItemConciseInfoDO c : items){
            c.setExpression(substituteValues(c.getExpression(), idToVOID, builder));
            builder.setLength(resetLength);
         }
    }


    /**
     * Builds the token conversion map from every data pattern. Each non-null pattern adds its
     * entries through populateItemVOIDMap, and the flag picks the direction: callers pass true
     * when showing to the client and false before validating or saving. An ApplicationException
     * goes to handleException, and if that returns, the entries gathered so far are returned.
     */
    @NonNull
    private Map<String, String> createExpressionMap(boolean convertToUIExpression) throws CIException{
        Map<String, String> conversionMap = new HashMap<String, String>();
        try {
            List<DataPatternDO> dataPatterns = MAUtil.nonNullList(WebAppContext.getDataPatternManagerBean().getDataPatterns(getSID()));
            for(DataPatternDO dpdo : dataPatterns) {
                if (null == dpdo) {
                    continue;
                }
                dpdo.populateItemVOIDMap(conversionMap, convertToUIExpression);
            }
        } catch (ApplicationException e) {
            handleException(e);
        }
        return conversionMap;

    }

    /**
     * Returns a new builder holding only the "<<" opening delimiter that each expression token
     * starts with.
     */
    @SuppressWarnings("null")
    private StringBuilder defaultIDBuilder() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("<<");
        return builder;
    }

    /**
     * Builds a new map and builder for a single expression. translateExpressions uses the
     * three-argument form instead, to reuse them across many items.
     */
    private String substituteValues(String expression, boolean convertToUIExpression){
        Map<String, String> mapping = createExpressionMap(convertToUIExpression);
        return substituteValues(expression, mapping, defaultIDBuilder());
    }
    /**
     * For each entry whose key appears in the expression, replaces the whole token <<key>> with
     * <<value>>. For example, with key K and value V, "<<K>> + 1" becomes "<<V>> + 1", while a
     * bare K outside the delimiters is left alone. A null expression is returned as null.
     */
    private String substituteValues(String expression, Map<String, String> mapping, @NonNull StringBuilder idBuilder) {
        if (null != expression) {
            int resetLength = idBuilder.length();
            for (Map.Entry<String, String> e : mapping.entrySet()) {
                if (expression.contains(e.getKey())) {
                    // Both the search token and its replacement are built on idBuilder after the
                    // prefix, and the builder is cut back to the prefix after each use.
                    idBuilder.append(e.getKey()).append(">>");
                    String toReplace = idBuilder.toString();
                    idBuilder.setLength(resetLength);
                    idBuilder.append(e.getValue()).append(">>");
                    // replace reads the builder as a CharSequence, which is why the reset comes
                    // only after this call.
                    expression = expression.replace(toReplace, idBuilder);
                    idBuilder.setLength(resetLength);
                }
            }
        }
        return expression;
    }

    /**
     * Reads the session's business context id. Any exception on the way is rethrown as an
     * ApplicationException, so callers deal with one checked type.
     */
    private String getBusinessContextId() throws ApplicationException{
        String bcId = null;
        try{
            bcId = MASessionHelper.getMASession(getSID()).getBusinessContext().getId();
            return bcId;
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
    }
    /**
     * Throws only when both ids are present and differ; a null DO or an item with no stored id
     * passes. For example, session id X with item id Y throws, while item id X or null does not.
     */
    private void validateBusinessContextId(CalculatedItemDO ciDO) throws ApplicationException{
        if(ciDO != null){
            boolean idMatch = true;
            String userSessionBCID = getBusinessContextId();
            String calcItemBCID = ciDO.getBusinessContextId();
            if(calcItemBCID != null){
                if(!(userSessionBCID.equals(calcItemBCID))){
                   idMatch = false;
                }
            }
            if(!idMatch){
                StringBuffer buf = new StringBuffer("For calcualted item ");
                buf.append(ciDO.getName());
                buf.append("The business context id on the calculated item does not match the current user session. ");
                throw new ApplicationException(buf.toString());
            }
        }
    }
}
