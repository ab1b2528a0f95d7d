/*
 * Serves calculated items and their categories to the user interface: listing them in a folder
 * hierarchy, creating, fetching, saving, saving under a new name, deleting, releasing and
 * validating them, finding the objects that use one, and managing category folders. Each public
 * method gets a manager bean from WebAppContext, calls it with the session ID, converts the
 * returned DOs to VOs, and sends any Throwable to handleException after logging it. Expressions
 * exist in two forms, and item references in both are written as <<key>>. substituteValues
 * rewrites those keys using a map built from the data patterns, and a boolean picks the direction:
 * reads convert with true, while save and validation convert with false. saveAsCalculatedItem
 * depends on calling release, create and save in that order.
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
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * If handleException returns instead of throwing, each public method returns its initial value,
 * which is null or an empty list.
 */
public class CalculatedItemManagerProxyImpl extends
		BaseProxyImpl implements CalculatedItemManagerProxy { 

    /**
     * Checks the capability, loads every calculated item in concise form, rewrites its expression
     * into UI form, and files it in a PathTrie by category path; the trie then yields the nested
     * folder model.
     */
    public List<?> getCalculatedItemsHierarchy() throws CIException {
        List<Object> result = new ArrayList<Object>();
      
        try {
            // The capability check runs before any data is read, so a refused session reaches the
            // catch block with nothing loaded.
            CapabilityHelper.assertMACapability(null, "MAManageCalculatedItems", getLogWithSid(), getSID());
            
            /* Gather all calculated items, organize into folder structure, and return. */
            
            PathTrie root = new PathTrie(null);
            Locale locale = LocaleHolder.getLocale();
            CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
            // nonNullList turns a missing result into an empty loop rather than a
            // NullPointerException.
            List<CalculatedItemConciseInfoDO> cicDOs = MAUtil.nonNullList(calcMgr.getCalculatedItemsConciseDO(getSID()));
            // Expressions are rewritten in place on the DOs before any VO is built from them.
            translateExpressions(cicDOs);
            for (CalculatedItemConciseInfoDO cicDO : cicDOs) {
                CalculatedItemConciseVO cicVO = cicDO.toVO();
                // An item with no category is added under a null path rather than skipped.
                String pathName = (cicVO.category == null) ? null : cicVO.category.pathName;
                root.add(pathName, cicVO);
            }

            /* Process the resulting trie assembled above into a list of hierarchically
             * structured folders and items.
             */
            result = root.getFolderModel(locale);
        }
        catch (Throwable throwable) {
            getLogWithSid().error("Unable to get all calculated items from persistence", throwable);
            handleException(throwable);
        }

        return result;
    }   

	/**
	 * The new item gets exactly one valid subject, the default subject's ID, and a generated
	 * default name.
	 */
	public CalculatedItemVO createCalculatedItem() throws CIException {
		CalculatedItemVO ciVO = null;
		try {
			CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
			CalculatedItemDO ciDO = calcMgr.create(getSID());
			
	    	MASessionHelper.getMASession(getSID()).getLocale();
	    	DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
            SubjectDO defltSubjDO = dpMgr.getDefaultSubject(getSID());
	    	List<String> validSubjectIDs = new ArrayList<String>(1);	    	
	    	validSubjectIDs.add(defltSubjDO.getId());
	    	
	    	ciDO.setValidSubjects(validSubjectIDs);
            ciVO = ciDO.toCalculatedItemVO();
	    	ciVO.name = DefaultNamesHelper.getDefaultCalculatedItemName(getSID(), ciDO);
	    	// saved=false tells saveAsCalculatedItem that this item has no persisted copy to
	    	// branch from, so it only renames it.
	    	ciVO.saved = false;
		} 
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to create a calculated item.", throwable);
			handleException(throwable);
		}

		return ciVO;
	}
    
	/**
	 * The manager's delete takes a batch of IDs, so the single ID is wrapped in a one-element
	 * list.
	 */
	public void deleteCalculatedItem(String calcItemId) throws CIException {
		try {
			CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
	        List<String> itemIds = new ArrayList<String>(1);
	        itemIds.add(calcItemId);
			calcMgr.delete(getSID(), itemIds);
		} 
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to delete the calculated item (ID=" + calcItemId + ").", throwable);
			handleException(throwable);
		} 
	}

	/**
	 * readOnly is passed straight to the manager; the expression is converted to UI form (true)
	 * before the VO is returned.
	 */
	public CalculatedItemVO getCalculatedItem(String calcItemId, Boolean readOnly) throws CIException {
		CalculatedItemVO ciVO = null;
		try {
			CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
			CalculatedItemDO ciDO = calcMgr.getCalculatedItem(getSID(), calcItemId, readOnly);
			ciVO = ciDO.toCalculatedItemVO();
            ciVO.expression = substituteValues(ciVO.expression, true);
			ciVO.saved = true;
		} 
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to get calculated item (ID=" + calcItemId + ").", throwable);
			handleException(throwable);
		} 
		
		return ciVO;
	}

	/**
	 * Builds a DO from the VO, so unsaved edits are included, and asks the manager for the concise
	 * DOs that reference it. Each result is converted by its runtime type, and flow objects and
	 * unknown types are logged but left out of the returned list.
	 */
	public List<BaseVO> getReferencingObjects(CalculatedItemVO calcItemVO) throws CIException {		
		List<BaseVO> refObjList = new ArrayList<BaseVO>();
		
		try {
			CalculatedItemDO ciDO = new CalculatedItemDO(calcItemVO.id);
			ciDO.updateFromVO(calcItemVO);
			CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
			List<BaseDO> refObjConciseDOs = calcMgr.getReferencingObjectsConciseDOs(getSID(), ciDO);
		    // The root data folder path is read once, and the campaign group, export and
		    // communication definition conversions use it to build their folder-relative VOs.
		    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		    
		    //Loop through referenced objects and determine type.
		    for(BaseDO refObjDO : refObjConciseDOs) {
		    	if(refObjDO instanceof CalculatedItemConciseInfoDO) {
					CalculatedItemConciseInfoDO cicDO = (CalculatedItemConciseInfoDO) refObjDO;
					CalculatedItemConciseVO cicVO = cicDO.toVO();	    			
		    		refObjList.add(cicVO);
		    	} 
		    	else if(refObjDO instanceof CampaignConciseInfoDO) {
	        		CampaignConciseInfoDO campConDO = (CampaignConciseInfoDO) refObjDO;
	        		// The campaign's write authorization is passed on, so the VO reflects whether
	        		// the user may edit it.
	        		boolean isEditable = campConDO.isWriteAuthorized();
	        		CampaignConciseVO campConVO = CampaignManagerProxyImpl.createVOfromDO(getMAUser(), campConDO, isEditable);
	        		refObjList.add(campConVO);
	        	}
	        	else if (refObjDO instanceof CampaignGroupConciseInfoDO) {
	        		CampaignGroupConciseInfoDO cgcDO = (CampaignGroupConciseInfoDO) refObjDO;
	                CampaignGroupConciseVO cgcVO = cgcDO.toVO(rootFolderPath);
	        		refObjList.add(cgcVO);
	        	}  
	            else if (refObjDO instanceof ExportDefinitionConciseInfoDO) {
	                ExportDefinitionConciseInfoDO conciseDO = (ExportDefinitionConciseInfoDO) refObjDO;
	                ExportDefinitionConciseVO vo = conciseDO.toExportDefinitionConciseVO(rootFolderPath, LocaleHolder.getLocale());
	                refObjList.add(vo);	                
	            }
                else if (refObjDO instanceof CommunicationDefinitionConciseInfoDO) {
                    CommunicationDefinitionConciseInfoDO conciseDO = (CommunicationDefinitionConciseInfoDO) refObjDO;
                    CommunicationDefinitionConciseVO vo = conciseDO.toVO(rootFolderPath);
                    refObjList.add(vo);                 
                }
	            else if(refObjDO instanceof FlowConciseInfoDO) {
                    // Flow objects are only logged; they never appear in the list returned to the
                    // caller.
                    getLogWithSid().error("There is a non-migrated diagram remaining in the system (" + ((FlowConciseInfoDO) refObjDO).getName() + ").");
                }
                else {
                	getLogWithSid().error("Unidentified calculated item reference type for (" + refObjDO.toString() + ").");
                }
		    }
		}
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to get objects referenced by calculated items (" + calcItemVO.name + ").", throwable);
			handleException(throwable);
		}

		return refObjList;
	}

	public void releaseCalculatedItem(String calcItemId) throws CIException {
		try {
			CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
			calcMgr.release(getSID(), calcItemId);
		} 
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to release calculated item (ID=" + calcItemId + ").", throwable);
			handleException(throwable);
		} 
	}

	/**
	 * The empty-expression check and validation run outside the try block. Their CIExceptions
	 * therefore reach the caller directly, without the logging and handleException that
	 * persistence failures get.
	 */
	public CalculatedItemVO saveCalculatedItem(CalculatedItemVO calcItemVO) throws CIException {
	    // null, "" and whitespace-only text such as "   " all count as missing.
	    if (calcItemVO.expression == null || calcItemVO.expression.trim().equals("")) {
	        ApplicationException ae = new ApplicationException(ErrorCode.CALC_ITEM_NEEDS_EXPRESSION_ON_SAVE);
	        throw (CIException) new CIException(ae.getLocalErrorString());	        
	    }
	    
	    /* Translate the expression from UI-usable ID format back to text-based reference. */
	    calcItemVO.expression = substituteValues(calcItemVO.expression, false);
	    
		// A non-null report means validation found problems; their messages are gathered under the
		// report's header into a single CIException.
		ProblemReportVO prVO = validateExpression(calcItemVO);
		if (prVO != null) {
	    	List<Object> objList = new ArrayList<Object>();
	    	for (MAProblemVO probVO : prVO.problemList) {
	    		Object obj = probVO.message;
	    		objList.add(obj);	    		
	    	}
	    	
	        throw (CIException) new CIException(prVO.headerMessage, objList);
	    }
		
		/* Go to persistence, save the calculated item. */
		CalculatedItemVO ciVO = null;
		try {
		    CalculatedItemDO ciDO = new CalculatedItemDO(calcItemVO.id);
		    ciDO.updateFromVO(calcItemVO);
		    CalculatedItemManager calcMgr = WebAppContext.getCalculatedItemManager();
		    calcMgr.update(getSID(), ciDO);
		    // Re-reading after the update returns the persisted state with its expression turned
		    // back into UI form. Passing false asks for a non-read-only copy.
		    ciVO = getCalculatedItem(ciDO.getId(), Boolean.valueOf(false));
		    ciVO.saved = true;
		} 
		catch (Throwable throwable) {
		    getLogWithSid().error("Unable to save calculated item (ID=" + calcItemVO.id + ").", throwable);
		    handleException(throwable);
		} 

		return ciVO;
	}

	/**
	 * For an item that is already saved, its lock is released unless it was opened read-only, and
	 * a fresh item is created. The fresh item's id and qualifiedId are copied onto the VO, so the
	 * save writes a new item. For example, saved item X opened for editing is released, Y is
	 * created, and the VO is saved as Y under newName, leaving X unchanged. An unsaved VO is only
	 * renamed and saved under the ID it got from createCalculatedItem.
	 */
	public CalculatedItemVO saveAsCalculatedItem(CalculatedItemVO calcItemVO,
			String newName) throws CIException {		
		if (calcItemVO.saved) {			
			if (!calcItemVO.readOnly)
				releaseCalculatedItem(calcItemVO.id);

			CalculatedItemVO newCiVO = createCalculatedItem();

			calcItemVO.id = newCiVO.id;
			calcItemVO.qualifiedId = newCiVO.qualifiedId;
			calcItemVO.name = newName;
		}		
		else {
			calcItemVO.name = newName;
		}
		
		CalculatedItemVO savedCiVO = saveCalculatedItem(calcItemVO);
		savedCiVO.saved = true;
		return savedCiVO;
	}

	/**
	 * Converts the VO's expression in place (false direction), so the caller's VO keeps the
	 * converted text afterwards. The data pattern manager returns null when the expression is
	 * valid; otherwise the report is localized, with its header taken from the CmResources bundle.
	 */
	public ProblemReportVO validateExpression(CalculatedItemVO calcItemVO)
			throws CIException {
		ProblemReportVO probRptVO = null;
		
		try {
            DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
            
            if (null != calcItemVO) {
                calcItemVO.expression = substituteValues(calcItemVO.expression, false);
            }
            
            CalculatedItemDO ciDO = new CalculatedItemDO();
            ciDO.updateFromVO(calcItemVO);
            ProblemReport probRpt = dpMgr.validateExpression(getSID(), ciDO);
            if (probRpt != null) {
            	Locale locale=LocaleHolder.getLocale();
                // The bundle is built for the current locale, so the header text matches the
                // messages localized with that same locale.
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources",locale);
                probRptVO = probRpt.toProblemReportVO(locale,helper.getResource("validation.calculatedItem.expressionNotValid.txt"));
            }
		}
		catch (Throwable t) {
            getLogWithSid().error("Unable to validate expression of calculated item (" + calcItemVO.name + ").", t);
            handleException(t);
		}
		
		return probRptVO;
	}
		
	/**
	 * Loads the category folder trees, sorts them, and converts each top-level tree to a VO.
	 */
	public List<FolderTreeVO> getCategories() throws CIException {
		List<FolderTreeVO> categoryTreeVOs = new ArrayList<FolderTreeVO>();
		
		try {
	        BusinessContextBean bcMgr = WebAppContext.getBusinessContextBean();
	        List<FolderTreeDO> calcCategories = bcMgr.getCalculatedItemCategories(getSID());
	        // The top-level list has no common parent, so a temporary root is built to let
	        // sortFolderTree handle it; its sorted children are then taken back out.
	        FolderTreeDO root = new FolderTreeDO();
	        root.setSubFolders(calcCategories);
	        OMRFolderUtil.sortFolderTree(root);
	        calcCategories = root.getSubFolders();
	        for (FolderTreeDO folderTreeDO: calcCategories) {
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

	/**
	 * An invalid name throws inside the try block, so it is logged and passed to handleException
	 * like any persistence failure, and nothing is created.
	 */
	public void createCategory(FolderVO newCategoryVO) throws CIException {
		try {
	    	if (!FolderDO.isValidFolderName(newCategoryVO.name)) {
		        ApplicationException ae = new ApplicationException(ErrorCode.CALC_ITEM_INVALID_CATEGORY_NAME);
		        throw (CIException) new CIException(ae.getLocalErrorString());	    		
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

	/**
	 * Rebuilds a FolderDO from the VO and asks the business context bean to delete that category.
	 */
	public void deleteCategory(FolderVO category) throws CIException {
		try {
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
    
    //translate item IDs in the expressions to UI values, IDs are written as <<itemId>>
    private void translateExpressions(@NonNull final List<CalculatedItemConciseInfoDO> items) {
        final Map<String, String> idToVOID = createExpressionMap(true);
        final StringBuilder builder = defaultIDBuilder();
        final int resetLength = builder.length();
        for (CalculatedItemConciseInfoDO c : items) {
            c.setExpression(substituteValues(c.getExpression(), idToVOID, builder));
            builder.setLength(resetLength);
        }
    }
    
    @NonNull
    private Map<String, String> createExpressionMap(final boolean convertToUIExpression) throws CIException {
        final Map<String, String> conversionMap = new HashMap<String, String>();
        try {
            final List<DataPatternDO> dataPatterns = MAUtil.nonNullList(WebAppContext.getDataPatternManagerBean().getDataPatterns(getSID()));
            
            for (DataPatternDO dpdo : dataPatterns) {
                if (null == dpdo) {
                    continue;
                }
                dpdo.populateItemVOIDMap(conversionMap, convertToUIExpression);
            }
        }
        catch (ApplicationException e) {
            handleException(e);
        }
        return conversionMap;
    }
    
    private StringBuilder defaultIDBuilder() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("<<"); //default prefix, add the characters now to allow for efficient substitution logic. 
        return builder;
    }
    
    /**
     * Fetches the data patterns again on each call, so callers converting many expressions should
     * use the three-argument form with a shared map, as translateExpressions does.
     */
    private String substituteValues(String expression, boolean convertToUIExpression) {
        Map<String, String> mapping = createExpressionMap(convertToUIExpression);
        return substituteValues(expression, mapping, defaultIDBuilder());
    }
    
    /**
     * For each entry whose key appears anywhere in the text, every "<<key>>" is replaced with
     * "<<value>>". The entries are applied one after another in HashMap order, each to the result
     * of the one before. For example, with A→X, "<<A>> + A2" becomes "<<X>> + A2": contains
     * matches the bare A, but only the bracketed form is replaced. A null expression is returned
     * unchanged.
     */
    private String substituteValues(String expression, Map<String, String> mapping, @NonNull StringBuilder idBuilder) {
        if (null != expression) {
            // resetLength is the prefix length, 2 for the default builder, and the builder is cut
            // back to it after each use so the caller's builder still holds only the prefix.
            int resetLength = idBuilder.length();
            for (Map.Entry<String, String> e: mapping.entrySet()) {
                if (expression.contains(e.getKey())) {
                    idBuilder.append(e.getKey()).append(">>");
                    String toReplace = idBuilder.toString();
                    idBuilder.setLength(resetLength);
                    idBuilder.append(e.getValue()).append(">>");
                    
                    // String.replace accepts the builder as a CharSequence and reads its text,
                    // "<<value>>", before the next line resets it.
                    expression = expression.replace(toReplace, idBuilder);
                    idBuilder.setLength(resetLength);
                }
            }
        }
        return expression;
    }
}
