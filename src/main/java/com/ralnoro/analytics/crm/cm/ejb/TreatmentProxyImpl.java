/*
 * Serves treatment definitions to a client: a folder tree of them, plus creating, loading, saving,
 * copying, renaming, releasing and deleting them, and counting or removing staged treatments. Most
 * public methods get the TreatmentBean from WebAppContext, act for the caller's SID, and convert
 * between TreatmentDO and TreatmentVO using the business context's root data folder path. Each
 * public method passes any Throwable to handleException. Prompt values are turned into
 * prompt-group VOs and back only when the UI client type held for the request is HTML. The
 * staged-treatment methods build a stored process from the criteria and a generated libref, then
 * run it through an MA query. They skip that work when staging uses the null persistence engine.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleVO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.StagedTreatmentCriteriaVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentProxy;
import com.ralnoro.analytics.crm.cm.client.TreatmentVO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.ejb.CountStagedTreatmentsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MARemoveStagedTreatmentsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.util.Names;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Declares no fields of its own. Every call reads the SID, the user and the beans again, through
 * inherited helpers and WebAppContext, so no state is carried between calls here.
 */
public class TreatmentProxyImpl extends BaseProxyImpl implements TreatmentProxy
{    
    // Inherits from  interface
    @Override
    public java.util.List getTreatmentHierarchy(boolean includeHidden, boolean includeExpired)
                        throws CIException
    {
    	// The public entry point asserts the MAUseTreatmentPlugin capability before it builds the
    	// tree.
    	boolean checkTreatmentCapability = true;
        return getTreatmentHierarchy(includeHidden, includeExpired, checkTreatmentCapability);
    }
    
    // Same as getTreatmentHierarchy, but skips the treatment capability check
    public java.util.List getTreatmentHierarchyWithoutCapability(boolean includeHidden, boolean includeExpired)
    		throws CIException
    {
    	// Gives the same tree as getTreatmentHierarchy, but makes no capability assertion, so
    	// whoever calls it owns the access decision.
    	boolean checkTreatmentCapability = false;
    	return getTreatmentHierarchy(includeHidden, includeExpired, checkTreatmentCapability);
    }
    
    /**
     * Builds the tree by adding each treatment's concise VO to a PathTrie under its folder path,
     * then asks the trie for a folder model. The list starts empty, and that empty list is what
     * comes back if the work fails and handleException returns normally.
     */
    private java.util.List getTreatmentHierarchy(boolean includeHidden, boolean includeExpired, boolean checkTreatmentCapability)
                        throws CIException
    {
    	java.util.List result = new ArrayList();

    	try
        {
    		if (checkTreatmentCapability)
    			CapabilityHelper.assertMAorRDMCapability(null, "MAUseTreatmentPlugin", getLog(getSID()) , getSID());      
            // The business context picks the source. The external branch ignores both
            // includeHidden and includeExpired, and lists whatever getExternalTreatments returns.
            boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
            TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
            SID sid = getSID();
            if (useExternalTreatment)
            {
                List<TreatmentDO> treatments = treatmentBean.getExternalTreatments(sid);
                // A treatment with no folder is added under a null path, so the trie must accept
                // null as a key.
                PathTrie root = new PathTrie(null);
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                for(TreatmentDO treatment : treatments)
                {
                    TreatmentConciseVO treatmentVO = treatment.toTreatmentConciseVO(rootFolderPath);
                    String pathName = treatmentVO.folder == null ? null : treatmentVO.folder.pathName;
                    root.add(pathName, treatmentVO);
                }
                // The folder model is built with the request's locale, so the order or labels of
                // the tree can depend on who asks.
                result = root.getFolderModel(LocaleHolder.getLocale());
            }
            else
            {
                // Now is captured once, so every treatment in this listing is compared against the
                // same instant.
                Date now = new Date();
                List<TreatmentConciseInfoDO> treatments = treatmentBean.getAllTreatmentConcise(sid, includeHidden);
                PathTrie root = new PathTrie(null);
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                for(TreatmentConciseInfoDO treatment : treatments)
                {
                    // Before() is strict. With includeExpired false, a treatment that ended
                    // yesterday is dropped, while one with no end date, or ending exactly now or
                    // later, is kept.
                    if ( includeExpired || (treatment.getEndDate() == null || !treatment.getEndDate().before(now)) )
                    {                    
                        TreatmentConciseVO treatmentVO = treatment.toTreatmentConciseVO(rootFolderPath);
                        String pathName = treatmentVO.folder == null ? null : treatmentVO.folder.pathName;
                        root.add(pathName, treatmentVO);
                    }
                }
                result = root.getFolderModel(LocaleHolder.getLocale());
            }
        }
        catch(Throwable t)
        {
            handleException(t);
        }
        return result;
    }    

/* (non-Javadoc)
 * @see com.ralnoro.analytics.crm.cm.ejb.TreatmentProxy#createTreatment()
 */
	@Override
	public TreatmentVO createTreatment()
		throws CIException
	{
		// Stays null, and is returned as null, if a step fails and handleException returns.
		TreatmentVO result = null;
		try
		{
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseTreatmentPlugin", getLog(getSID()) , getSID());
	        TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
	       
	        SID sid = getSID();
	        TreatmentDO treatmentDO = treatmentBean.createTreatment(sid);   
	        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = treatmentDO.toTreatmentVO(rootFolderPath);
			// The new treatment is marked unsaved. This sends a later saveTreatmentAs into its
			// unsaved branch, which builds a DO from this VO's id instead of creating another
			// treatment.
			result.saved = false;
		}
		catch(Throwable t)
		{
			handleException(t);			
		}
		return result;
	}

/* (non-Javadoc)
 * @see com.ralnoro.analytics.crm.cm.ejb.TreatmentProxy#loadTreatment(java.lang.String, boolean)
 */
	@Override
	public TreatmentVO loadTreatment(String id, boolean readOnly)
	    throws CIException
	{
		TreatmentVO result = null;

		try
		{
	        TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
	       
	        SID sid = getSID();
	        // The readOnly flag goes to the bean. The same flag later sets
	        // suppressUserReadOnlyWarning on the result.
	        TreatmentDO treatmentDO = treatmentBean.loadTreatment(sid, id, readOnly);
	        
	        // Verify that def is still in the user's bc
	        assertDefnIsInCurrentBC(getSID(), treatmentDO);
	        
	        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
	        result = treatmentDO.toTreatmentVO(rootFolderPath);
	        PromptValuesInterface promptValues = treatmentDO.getPromptValues();
	        // Null prompt values clear both prompt fields. Non-null values under a non-HTML client
	        // leave those fields as toTreatmentVO set them.
	        if(promptValues != null)
	        {
	        	//If the UIClient is not HTML, do not do the Prompt Transformation
	        	if(UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
	        	{
		            result.prompts = PromptsConverter.getPromptsGroupVO(promptValues);
			        result.builderPrompts = BuilderPromptsConverter.getBuilderPromptsGroupVO(promptValues);
	        	}
	        }
	        else
	        {
	            result.prompts = null;
	            result.builderPrompts = null;
	        }
            
            // suppress the user read-only warning when the treatment was opened read-only
            result.suppressUserReadOnlyWarning = readOnly;
		}
		catch(Throwable t)
		{
            handleException(t);
		}
		return result;
	}

/* (non-Javadoc)
 * @see com.ralnoro.analytics.crm.cm.ejb.TreatmentProxy#releaseTreatment(java.lang.String)
 */
	@Override
	public void releaseTreatment(String id)
		throws CIException
	{
		try
		{
	        TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
	       
	        SID sid = getSID();
	        // The attachment rollback for this id runs only after the bean release succeeds. If
	        // the release throws, pending attachments are left as they are.
	        treatmentBean.releaseTreatment(sid, id);

            //
            // roll back pending attachments of the released treatment.
            AttachmentDelegate ad = new AttachmentDelegate();
            ad.rollback(id);
		}
		catch(Throwable t)
		{
            handleException(t);
		}
	}

/* (non-Javadoc)
 * @see com.ralnoro.analytics.crm.cm.ejb.TreatmentProxy#deleteTreatment(java.lang.String)
 */
	@Override
	public void deleteTreatment(String id)
		throws CIException
	{
		try
		{
	        TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
	       
	        SID sid = getSID();
	        // Deletion is handed entirely to the bean. Nothing here rolls back attachments the way
	        // releaseTreatment does.
	        treatmentBean.deleteTreatment(sid, id);
		}
		catch(Throwable t)
		{
            handleException(t);
		}
	}
	
	/**
	 * Gathers every problem before failing instead of stopping at the first. It then throws one
	 * CIException that holds the localized messages from the CmResources bundle. Returning
	 * normally means the treatment passed every check.
	 */
	private void validateTreatment(SID sid, TreatmentBean treatmentBean, TreatmentDO treatment)
	    throws CIException, ApplicationException
	{
	    ResourceHelper resource = new ResourceHelper
	        ("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
        
    	List<Object> validationErrors = new ArrayList<Object>();

        // Check if name has only valid characters
	    if (!Names.validateOMRObjectName(treatment.getName(), false))
	    {
		    // The bad name is passed as the format argument, so the message can quote it back to
		    // the user.
		    Object[] args = {treatment.getName()};
	        validationErrors.add(resource.getResource("validation.treatment.nameNotValid.fmt.txt", args));      
	    }

    	// A null or empty code counts as missing. Only a non-empty code is checked with
    	// NodeDataVO.isCodeValid, so at most one code message is added.
    	if (treatment.getCode() == null || treatment.getCode().length() == 0)
    	{
    		String errorMessage = resource.getResource("validation.treatment.missingCode.txt");
            validationErrors.add(errorMessage);
    	}
    	else if (!NodeDataVO.isCodeValid(treatment.getCode()))
    	{
	        Object[] args = {treatment.getCode()};
	        String errorMessage = resource.getResource("validation.treatment.invalidCode.fmt.txt", args);
	        validationErrors.add(errorMessage);
    	}
    	
        // Messages from validating the treatment's UDF prompt values are appended as returned. A
        // null or empty list adds nothing.
        List retList = PromptLoaderHelper.validateTreatmentUDFs(sid, treatment.getPromptValues());
        if (retList != null && retList.size() > 0)
        {
            validationErrors.addAll(retList);
        }
            	
	    if (validationErrors.size() > 0)
	    {
	        // The top-level message heads the exception, and the gathered list travels with it as
	        // detail.
	        String topLevelMessage = resource.getResource("validation.error.txt"); 
	        throw new CIException(topLevelMessage, validationErrors, null);
	    }
	}
	
/* (non-Javadoc)
 * @see com.ralnoro.analytics.crm.cm.ejb.TreatmentProxy#saveTreatment(TreatmentVO)
 */
	@Override
	public TreatmentVO saveTreatment(TreatmentVO treatment)
		throws CIException
	{
	    try
	    {
            TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
            SID sid = getSID();
            // Loads the stored treatment and overlays the client's edits on it, so fields the VO
            // does not carry keep their stored values.
            TreatmentDO treatmentDO = treatmentBean.loadTreatment(sid, treatment.id, true);
            // The stored version is captured before updateTreatment overwrites it with the VO's
            // realVersion. For example, stored 4 and client 3 gives a saved version of 5, whatever
            // version the client sent.
            long currentRealVersion = treatmentDO.getRealVersion();

            // code is editable, so update
            treatmentDO.setCode(treatment.code);

            updateTreatment(treatment, treatmentDO);
            treatmentDO.setRealVersion(++currentRealVersion);
            // Validation runs after all edits and the version bump, and before the save. A failure
            // throws, so nothing is written.
            validateTreatment(sid, treatmentBean, treatmentDO);
            treatmentBean.saveTreatment(sid, treatmentDO);
            // Reloads after the save, so the returned VO shows the persisted state and not the DO
            // that was built in memory.
            TreatmentDO updatedTreatmentDO = treatmentBean.loadTreatment(sid, treatmentDO.getId(), false);
            
            // Verify that def is still in the user's bc
            assertDefnIsInCurrentBC(getSID(), treatmentDO);
            
            String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            TreatmentVO result = updatedTreatmentDO.toTreatmentVO(rootFolder);
            
            //If the UI Client is not HTML do not do the Prompt Transformation
            if(UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
            {
            	result.prompts = PromptsConverter.getPromptsGroupVO(updatedTreatmentDO.getPromptValues());
            	result.builderPrompts = BuilderPromptsConverter.getBuilderPromptsGroupVO(updatedTreatmentDO.getPromptValues());
            }
            
            return result;
	    }
        catch(Throwable t)
        {
            // Returns null only when handleException returns instead of throwing.
            handleException(t);
            return null;
        }
    }
	
/*
 * @see com.ralnoro.analytics.crm.cm.ejb.TreatmentProxy#saveTreatmentAs(TreatmentVO, String, String, Boolean)
 */
	@Override
	public TreatmentVO saveTreatmentAs(TreatmentVO treatment, String treatmentName, String folder, Boolean retainCodes)
	    throws CIException
	{
	    TreatmentVO result = null;
		try
		{
            TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
            
            // prepare folder
            String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            // The chosen folder is resolved against the business context's root data folder, the
            // same root used to build the returned VO.
            FolderDO newFolder = FolderDO.toFolderDO(folder, rootFolder);
            TreatmentDO treatmentDO;
	            
	        // A saved treatment is copied into a brand-new treatment from the bean. RetainCodes
	        // defaults to false when null, and is forced to true when the business context does
	        // not auto-generate codes. For example, false with auto-generation off becomes true,
	        // and the current code is passed on.
	        if(treatment.saved)
	        {
	            if( retainCodes == null )
	            	retainCodes = false;
	            //
	            // User wants to almost create a new version of what they have already.
	            // in this case, we create a new Treatment with a new set of values
	            if( !getMAUser().getBusinessContext().isAutoGenerateTreatmentCodes() )
	                retainCodes = true;
	            treatmentDO = treatmentBean.createTreatment(getSID(), retainCodes, treatment.code);
	            // These are reset on the client's VO before updateTreatment copies them, so the
	            // copy starts visible at version 1.
	            treatment.hidden = false;
	            treatment.realVersion = 1L;
	        }
	        else
	        {
	            //
	            // User hit refresh or wants to leave behind a new template for others.
	            // in this case we use the context of what they had already entered
	            treatmentDO = new TreatmentDO(treatment.id);
	            treatmentDO.setSurrogateKeyNbr(new Long(treatment.surrogateKeyNbr));
	            treatmentDO.setCode(treatment.code);
	        }

            // UpdateTreatment copies the VO's fields first. The new name and folder are then laid
            // on top of them, so they win over anything in the VO.
            updateTreatment(treatment, treatmentDO);
            treatmentDO.setName(treatmentName);
            treatmentDO.setFolder(newFolder);                                                                           
            validateTreatment(getSID(), treatmentBean, treatmentDO);

            // Verify that def is still in the user's bc
            assertDefnIsInCurrentBC(getSID(), treatmentDO);
            
            treatmentBean.saveTreatment(getSID(), treatmentDO);
            // The reload replaces treatmentDO, so the id, image and prompts used below come from
            // the stored copy.
            treatmentDO = treatmentBean.loadTreatment(getSID(), treatmentDO.getId(), false);
            if(treatment.saved)
            {
	            // The source treatment is released only when a copy was made. An unsaved treatment
	            // was itself the one saved, so it is not released here.
	            treatmentBean.releaseTreatment(getSID(), treatment.id);
	        }
	        result = treatmentDO.toTreatmentVO(rootFolder);
	        
	        //If the UI Client is not HTML, do not do the Prompt Transformation
	        if(UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
	        {
		        result.prompts = PromptsConverter.getPromptsGroupVO(treatmentDO.getPromptValues());
		        result.builderPrompts = BuilderPromptsConverter.getBuilderPromptsGroupVO(treatmentDO.getPromptValues());
	        }
            if(treatment.saved)
            {        
                AttachmentDelegate ad = new AttachmentDelegate();
                // Copies the source treatment's attachments to the new id, using the same numeric
                // code for source and target. The map it returns links each old attachment ID to
                // its new one.
                Map<Long, Long> attachmentMap = ad.copyAttachments(treatment.id, 170001L,
                                                                   treatmentDO.getId(), 170001L,
                                                                   getMAUser().getDisplayableUserName());
                // An image stored as an attachment must point at the copy. If old attachment 12
                // maps to 57, the image is rebuilt on 57, the treatment is saved a second time,
                // and result.image is updated. An unmapped ID leaves the image as copied.
                if(treatmentDO.getImage() != null)
                {
                	ImageDO imageDO = treatmentDO.getImage();
	                if("ATTACHMENT".equals(imageDO.getImageType()))
	                {
		                Long existingImageAttachmentID = imageDO.getAttachmentId();
		                if(existingImageAttachmentID != null)
		                {
		                   Long newAttachment = attachmentMap.get(existingImageAttachmentID);
		                   if(newAttachment != null)
		                   {
		                      ImageDO newImageDO = new ImageDO(newAttachment, imageDO.getLabel());
		                      treatmentDO.setImage(newImageDO);
								treatmentBean.saveTreatment(getSID(), treatmentDO);
								treatmentBean.loadTreatment(getSID(), treatmentDO.getId(), false);
								result.image = newImageDO.toVO();
		                   }
		                }
	                }
                }
            }
        }
        catch(Throwable t)
        {
            handleException(t);
        }
        return result;
	}	

	/**
	 * Copies the client-editable fields from the VO onto the DO. It does not copy the name or
	 * code, so callers set those themselves. It is public, so callers outside this class can reuse
	 * it.
	 */
	public void updateTreatment(TreatmentVO treatmentVO, TreatmentDO treatmentDO)
	    throws ApplicationException, CIException
	{
        treatmentDO.setDescription(treatmentVO.description);       
        treatmentDO.setRealVersion(treatmentVO.realVersion);
		// A null reference or image clears the stored value instead of keeping the old one. The VO
		// is treated as the full state of these fields.
		if( treatmentVO.reference != null )
		{
		    treatmentDO.setAssetLink(new LinkDO(treatmentVO.reference.link, treatmentVO.reference.label));
		}
		else
	    {
	        treatmentDO.setAssetLink(null);
	    }
        if(treatmentVO.image != null)
        {
            treatmentDO.setImage(ImageDO.toImageDO(treatmentVO.image));
        }
        else
        {
            treatmentDO.setImage(null);
        }
        PromptValuesInterface pvi = treatmentDO.getPromptValues();
        // The relative date flags are set on the stored prompt values, and on the builder's
        // definitions, before the client's prompt edits are merged into them.
        CIPromptUtils.setRelativeDateFlags(pvi);
        //If the UI Client is not HTML, do not do the Prompt Transformation
        if(UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
        {	        	
        	// The builder's update returns the prompt values that are used from here on, cast to
        	// PromptValues. The client's plain prompt edits are merged into that returned object.
        	pvi = (PromptValues)BuilderPromptsConverter.updateBuilderPromptGroup(pvi, treatmentVO.builderPrompts);            
        	CIPromptUtils.setRelativeDateFlags(pvi);
            PromptsConverter.updatePromptValues(pvi, treatmentVO.prompts);
        }                  
        // The values are stored back even for non-HTML clients, so the relative date flags set
        // above are kept.
        treatmentDO.setPromptValues(pvi);
		treatmentDO.setHidden(treatmentVO.hidden);
		treatmentDO.setStartDate(DateUtil.toDate(treatmentVO.startDate));
		// Start and end dates pass through DateUtil.toDate. The same two VO dates are written
		// again below as processing dates.
		treatmentDO.setEndDate(DateUtil.toDate(treatmentVO.endDate));
		
		// also set the processing dates
		treatmentDO.setProcessingStartDate(DateUtil.toDate(treatmentVO.startDate));
		treatmentDO.setProcessingEndDate(DateUtil.toDate(treatmentVO.endDate));
		
		// set the contact rules
		List<ContactRuleDO> contactRules = new ArrayList<ContactRuleDO>();
		// The empty list is attached before it is filled, and is filled through the same
		// reference. A null VO list therefore clears every contact rule. Each rule is built with a
		// null first argument.
		treatmentDO.setContactRules(contactRules);
		if (treatmentVO.contactRules != null)
		{
			for(ContactRuleVO contactRule : treatmentVO.contactRules )
			{
				contactRules.add(new ContactRuleDO(null, contactRule.name, contactRule.type, contactRule.intervalUnits, contactRule.channelCd, contactRule.intervalPeriods, contactRule.frequency));
			}
		}
		
		// Verify that def is still in the user's bc
        assertDefnIsInCurrentBC(getSID(), treatmentDO);        
	}

	@Override
	public void renameTreatment(String id, String oldName, String newName)
	    throws CIException
	{
	    try 
	    {
	        // Renaming goes to the persistence manager directly instead of through TreatmentBean,
	        // using the old and new names the caller supplies.
	        getTreatmentPersistence().renameObject(id, oldName, newName);
	    } catch (Throwable th) 
	    {
	        handleException(th);
	    }
	}
	
	/**
	 * Builds a new manager on each call, over the persistence session of the caller's MA session.
	 */
	protected TreatmentPersistenceManager getTreatmentPersistence()
	    throws CIException, ApplicationException {
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
	    return new TreatmentPersistenceManager(psdo);
	}		

    @Override
    public long getStagedTreatmentCount(StagedTreatmentCriteriaVO criteria)
            throws CIException
    {
        // Stays 0 when staging is unavailable, and when a failure is handled without a throw.
        long count = 0;
        try{
            // Counting and deleting staged treatments both require the MAManageStagedTreatments
            // capability, checked through assertRDMCapability.
            CapabilityHelper.assertRDMCapability(null, "MAManageStagedTreatments", getLog(getSID()), getSID());
            // The business context's display code, the padded subject code, the channel codes and
            // the treatment ids make up the whole filter passed to the stored process.
            String businessContextCode = getMAUser().getBusinessContext().getDisplayCode();
            String subjectCode = getSubjectCode(criteria);
            List<String> channelCodes = getChannelCodes(criteria);
            List<String> treatmentIds = getTreatmentIds(criteria);
            boolean stagingAvailable = PersistenceManager.isNullPersistenceEngine() ? false : true;
            if(!stagingAvailable){ return count; } 
            else
            {
                count = getStagedTreatmentCountFromCDM(businessContextCode, subjectCode, channelCodes, treatmentIds);
            }
        }
        catch(Throwable ex)
        {
            handleException(ex);
        }
        return count;
    }

    /**
     * Resolves the reporting library and generates its libref statement. It wraps that statement,
     * with the filter, into a count stored process and runs it through a new MA query. The library
     * lookup and libref failures all surface as ApplicationException.
     */
    private long getStagedTreatmentCountFromCDM(String businessContextCode, String subjectCode,
            List<String> channelCodes, List<String> treatmentIds)
            throws ApplicationException
    {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        
        //
        // Create the stored process definition
        SASLibraryInterface localSasLibrary = LibraryHelper.getLib(getSID(), MASessionHelper.getReportingLibRef(getSID()));
        String libStmt = null;
        try {
            // A null library is thrown inside the try, but it is an ApplicationException, not one
            // of the caught types, so it propagates unwrapped. The message names the libref that
            // was requested.
            if(localSasLibrary == null)
            {
                throw new ApplicationException("Failure getting reporting library: " + MASessionHelper.getReportingLibRef(getSID()) );
            }
            libStmt = localSasLibrary.generateLibref();
        } catch (RemoteException e) 
        {
            throw new ApplicationException(e);
        } catch (ServiceException e) 
        {
            throw new ApplicationException(e);
        }
        
        CountStagedTreatmentsStoredProcessData rpSPData = 
                new CountStagedTreatmentsStoredProcessData(getSID(), businessContextCode, subjectCode, channelCodes, treatmentIds, libStmt);
        
        // The stored process has to be attached to the query before execute(). The results are
        // then read back through the query's own stored process.
        StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), rpSPData);
        
        // Create the MA query with the stored process
        MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        
        //
        // Execute the query
        maQuery.execute();
        
        // set the results in the master
        MAResultData maResults = ((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
        // On success the count comes from the result data. On failure, a UserException problem is
        // rethrown as is, and any other problem with a message is rethrown as a UserException.
        // With no problem, or no message, the method returns -1.
        if (maResults.getResultsOK())
        {
            return maResults.getCount();
        }
        else
        {
            if( null != maQuery.getProblem() )
            {
                if( maQuery.getProblem() instanceof UserException )
                {
                    throw maQuery.getProblem();
                }
                else if( null != maQuery.getProblem().getMessage() )
                {
                    throw new UserException(maQuery.getProblem().getMessage());
                }
            }
        }
        return -1;       
    }

    /**
     * Deletion does nothing and reports nothing when staging uses the null persistence engine. A
     * caller cannot tell that from a successful delete.
     */
    @Override
    public void deleteStagedTreatments(StagedTreatmentCriteriaVO criteria)
            throws CIException
    {
        try{
            CapabilityHelper.assertRDMCapability(null, "MAManageStagedTreatments", getLog(getSID()), getSID());
            String businessContextCode = getMAUser().getBusinessContext().getDisplayCode();
            String subjectCode = getSubjectCode(criteria);
            List<String> channelCodes = getChannelCodes(criteria);
            List<String> treatmentIds = getTreatmentIds(criteria);
            boolean stagingAvailable = PersistenceManager.isNullPersistenceEngine() ? false : true;
            if(stagingAvailable)
            {              
                    deleteStagedTreatmentsFromCDM(
                            businessContextCode, subjectCode, channelCodes, treatmentIds);
            }
        } catch(Throwable ex)
        {
            handleException(ex);
        }
        
    }
    
    /**
     * Builds and runs its stored process the same way as the count path, but with the
     * remove-staged-treatments stored process data.
     */
    private void deleteStagedTreatmentsFromCDM(String businessContextCode, String subjectCode, 
            List<String> channelCodes, List<String> treatmentIds)
            throws ApplicationException
    {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        
        //
        // Create the stored process definition
        
        SASLibraryInterface localSasLibrary = LibraryHelper.getLib(getSID(), MASessionHelper.getReportingLibRef(getSID()));
        String libStmt = null;
        try {
            if(localSasLibrary == null)
            {
                throw new ApplicationException("Failure getting reporting library: " + MASessionHelper.getReportingLibRef(getSID()) );
            }
            libStmt = localSasLibrary.generateLibref();
        } catch (RemoteException e) 
        {
            throw new ApplicationException(e);
        } catch (ServiceException e) 
        {
            throw new ApplicationException(e);
        }
        
        MARemoveStagedTreatmentsStoredProcessData rpSPData = 
                new MARemoveStagedTreatmentsStoredProcessData(getSID(), businessContextCode, subjectCode, channelCodes, treatmentIds, libStmt);
            
        StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), rpSPData);
        
        // Create the MA query with the stored process
        MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        
        //
        // Execute the query
        maQuery.execute();
        
        // set the results in the master
        MAResultData maResults = ((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
        // Failures are reported with the same rules as the count path. On success, nothing is
        // returned or checked.
        if (!maResults.getResultsOK())
        {
            if( null != maQuery.getProblem() )
            {
                if( maQuery.getProblem() instanceof UserException )
                {
                    throw maQuery.getProblem();
                }
                else if( null != maQuery.getProblem().getMessage() )
                {
                    throw new UserException(maQuery.getProblem().getMessage());
                }
            }
        }
        
    }

    /**
     * Pads the subject code to at least two integer digits in the root locale without grouping,
     * so 7 becomes "07", 123 stays "123" and 1234 stays "1234". A null subject yields null.
     */
    private String getSubjectCode(StagedTreatmentCriteriaVO criteria)
    {
        if( criteria.subject != null )
        {
        	NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
        	f.setGroupingUsed(false);
            f.setMinimumIntegerDigits(2);
            return f.format(criteria.subject.code);
        }
        else
            return null;
    }
    
    /**
     * Criteria.channels must not be null. An empty list gives an empty code list, and the order
     * follows the criteria.
     */
    private List<String> getChannelCodes(StagedTreatmentCriteriaVO criteria)
    {
        List<String> channelCodes = new ArrayList<String>(criteria.channels.size());
        for(ChannelDefinitionVO channel: criteria.channels)
        {
            channelCodes.add(channel.code);
        }
        return channelCodes;
    }
    
    /**
     * Criteria.treatments must not be null. The ids keep the criteria's order, and duplicates are
     * kept.
     */
    private List<String> getTreatmentIds(StagedTreatmentCriteriaVO criteria)
    {
        List<String> treatmentIds = new ArrayList<String>(criteria.treatments.size());
        for(TreatmentConciseVO treatment: criteria.treatments)
        {
            treatmentIds.add(treatment.id);
        }
        return treatmentIds;
    }    
}
