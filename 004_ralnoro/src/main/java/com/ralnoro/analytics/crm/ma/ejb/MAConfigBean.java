package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.SmrConfigData;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.comments.client.Comment;
import com.ralnoro.svcs.comments.client.CommentServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.dav.client.ContentDTO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Main methods defining the business functionality of marketing automation.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

  private static final long serialVersionUID = 7L;
  private final static Logger logger = Logger.getLogger(MAConfigBean.class.getName());

  public static final String JAVA_COMP_ENV_MACONFIG = "java:comp/env/MAConfig/";
  public static final String INFORMATION_MAP_URL = "InformationMapUrl";

  public static final String MA_USER_SEARCH_KEY = "MAUser";
  private static final String MONITOR_WEB_SERVICE_OVERRIDE = "MonitorWebServiceURL";
  private static final String CI_COMMON_USER = "sas.ci.user";
  private static final String CI_COMMON_PW = "sas.ci.password";
  private static final String MA_PROD = "PRODNUM170";
  private static final String MO_PROD = "PRODNUM152";
  private static final String RDM_PROD = "PRODNUM533";
  private final UUID _uuid;
  
  private EnvironmentData _envData;
  private SmrConfigData _appConfData;
  private ConfigurationServiceInterface _configService = null;

 private DiagramToolsHelper _diagramToolsHelper;
 private ChannelDefinitionsHelper _channelDefinitionsHelper;

  
  private final Object _seedListLock = new Object();
  private ResourceHelper _serverCmResources = null;
  
  
  /**
   * Loads the environment properties and creates the UUID generator.
   */
  public MAConfigBean () {
	// loadEnvProperties runs before _uuid is assigned, so it must not use the UUID generator.
	loadEnvProperties();
    _uuid = new UUID(); 
  }

  protected DiagramToolsHelper getDiagramToolsHelper()
  {
    // Created on first use and then reused for the life of this bean. The same applies to the
    // other lazy helpers below.
    if (_diagramToolsHelper == null)
    {
      _diagramToolsHelper = new DiagramToolsHelper(this);
    }
    return _diagramToolsHelper;
  }
  protected ChannelDefinitionsHelper getChannelDefinitionsHelper()
  {
      if (_channelDefinitionsHelper == null)
    {
      _channelDefinitionsHelper = new ChannelDefinitionsHelper(this);
    }
    return _channelDefinitionsHelper;
  }

  protected ResourceHelper getServerCmResources()
  {
    if (_serverCmResources == null)
    {
      // The bundle is bound to the JVM default locale at the first call, and later locale changes
      // are not picked up.
      _serverCmResources = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", Locale.getDefault());
    }
    return _serverCmResources;
  }

  /**
   * Gets the list of valid node definitions.  No disabled nodes are returned
   * in the list.
   * @param sid the SID
   *
   */
  public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getValidNodeDefinitions(sid);
  }
  public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getValidNodeDefinitions(sid, flowType);
  }

  /**
   * Gets the list of valid node definitions.  No disabled nodes are returned
   * in the list.
   * @param sid the SID
   * @return A list of NodeDefinitionConciseInfoDO objects.
   */
  public List<NodeDefinitionConciseInfoDO> getValidNodeDefinitions(SID sid, String flowType, boolean defaultDef, boolean customDef)
  throws ApplicationException {
    return getDiagramToolsHelper().getValidNodeDefinitions(sid, flowType, defaultDef, customDef);
  }

  /**
   * Sets a node definition.
   * @param sid the SID
   * @param nodeDefDO The node definition do to save.
   */
  public void setNodeDefinition(SID sid, NodeDefinitionDO nodeDefDO)
  throws ApplicationException
  {
    getDiagramToolsHelper().setNodeDefinition(sid, nodeDefDO);
  }

  public void saveNodeDefinitionAs(SID sid, String id, String name, NodeDefinitionDO nodeDefDO)
          throws ApplicationException {
    getDiagramToolsHelper().saveNodeDefinitionAs(sid, id, name, nodeDefDO);
  }

  public void deleteAllNodeDefinitions(SID sid)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().deleteAllNodeDefinitions(sid);
  }
  public void deleteAllNodeDefinitions(SID sid, boolean deleteCustomNodeDefinitions)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().deleteAllNodeDefinitions(sid, deleteCustomNodeDefinitions);
  }

  public void deleteAllChannelDefinitions(SID sid)
  throws RemoteException, ApplicationException
  {
    getChannelDefinitionsHelper().deleteAllChannelDefinitions(sid);
  }


  
  public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().deleteNodeDefinition(sid,nodeDO);
  }
  
  public void deleteNodeDefinition(SID sid, NodeDefinitionDO nodeDO, boolean oldLibDirectSave)
  throws ApplicationException {
      getDiagramToolsHelper().deleteNodeDefinition(sid,nodeDO,oldLibDirectSave);
  }
  
   public void updateNodeDefinition(SID sid, NodeDefinitionDO nodeDO)
  throws RemoteException, ApplicationException
  {
    getDiagramToolsHelper().updateNodeDefinition(sid,nodeDO);
  }
  
  
  public void updateChannelDefinition(SID sid, ChannelDefinitionDO defn)
  throws RemoteException, ApplicationException
  {
    getChannelDefinitionsHelper().updateChannelDefinition(sid, defn);
  }


  public List<NodeDefinitionDO> createDefaultNodeDefinitions(SID sid)
  throws RemoteException, ApplicationException
  {
    return getDiagramToolsHelper().createDefaultNodeDefinitions(sid);
  }
  
  public List<ChannelDefinitionDO> createDefaultChannelDefinitions(SID sid) throws RemoteException, ApplicationException
  {
    // Check capability
    CapabilityHelper.assertMAorRDMCapability(null, "MAUseChannelsPlugin", getLog(), sid);
    
    return getChannelDefinitionsHelper().createDefaultChannelDefinitions(sid);
    
  }

  public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getAllNodeDefinitions(sid);
  }
  public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, String flowType)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getAllNodeDefinitions(sid, flowType);
  }

  public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(SID sid, Integer definitionType, boolean onlyIncludeScoreAndMerge, boolean getAllDefaultNodes, boolean getSharedNodes, boolean useOldLibDirectAccess)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getAllNodeDefinitions(sid,definitionType,onlyIncludeScoreAndMerge,getAllDefaultNodes,getSharedNodes,useOldLibDirectAccess);
  }

  public List<ChannelDefinitionDO> getValidChannelDefinitionsUseCodes(SID sid, List<String> defCodes) throws ApplicationException {
      return getChannelDefinitionsHelper().getValidChannelDefinitionsUseCodes(sid, defCodes);
  
  }
  
   
   public ChannelDefinitionDO getChannelDefinitionByCode(SID sid, String code) throws ApplicationException{
       return getChannelDefinitionsHelper().getChannelDefinitionByCode(sid, code);
   }
   
   @Override
   public List<ChannelDefinitionDO> getAllChannelDefinitions(SID sid) throws ApplicationException {
       
        return getChannelDefinitionsHelper().getAllChannelDefinitions(sid);
   }
   @Override
   public List<ChannelDefinitionDO> getValidChannelDefinitions(SID sid) throws ApplicationException {
     // A null code list is passed, which means no filtering by code.
     return getValidChannelDefinitionsUseCodes(sid, null);
   }
   public List<ChannelDefinitionDO> getValidChannelDefinitions(SID sid, List<String> includeDefn)
           throws ApplicationException {
      return getChannelDefinitionsHelper().getValidChannelDefinitions(sid, includeDefn);
   }
  
  
  public void setNodeDefinitions(SID sid, List nodeDefs)
  throws ApplicationException
  {
    getDiagramToolsHelper().setNodeDefinitions(sid,nodeDefs);
  }

  public NodeDefinitionDO getNodeDefinition(SID sid, String id)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getNodeDefinition(sid,id);
  }
  
  public NodeDefinitionDO getNodeDefinition(SID sid, String id, boolean readOnly, boolean oldLibDirectAccess) throws ApplicationException {
      return getDiagramToolsHelper().getNodeDefinition(sid,id,readOnly,oldLibDirectAccess);
  }
  
  public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, String id) throws ApplicationException {
      return getDiagramToolsHelper().getNodeDefinitionConciseInfoDO(sid, id);
  }
  
  public NodeDefinitionDO getNodeDefinition(SID sid, int type)
  throws ApplicationException
  {
    return getDiagramToolsHelper().getNodeDefinition(sid,type);
  }
  
  public NodeDefinitionConciseInfoDO getNodeDefinitionConciseInfoDO(SID sid, int type) throws ApplicationException {
      return getDiagramToolsHelper().getNodeDefinitionConciseInfoDO(sid, type);
  }

  public void releaseNodeDefinition(SID sid, String id)
  throws ApplicationException
  {
    getDiagramToolsHelper().releaseNodeDefinition(sid,id);
  }
   
  public ChannelDefinitionDO getChannelDefinition(SID sid, String channel) throws ApplicationException
  {
    return getChannelDefinitionsHelper().getChannelDefinition(sid, channel);
  }
  
  public ChannelDefinitionDO getChannelDefinitionByIcon(SID sid, String icon) throws ApplicationException
  {
    return getChannelDefinitionsHelper().getChannelDefinitionByIcon(sid, icon);
  }
  

    /**
     * Gets summarized information about campaign definitions.
     * @param sid the SID
     * @param filterCriteria the filter criteria
     * @return List of concise campaign definition info corresponding to the filter criteria
     */
    public List getCampaignDefinitionsConciseInfo(SID sid, String[] filterCriteria)
        throws ApplicationException {
        return getCampaignDefinitionsConciseInfo(sid, filterCriteria, false);
    }

    /**
     * Gets summarized information about campaign definitions.
     * @param sid the SID
     * @param filterCriteria the filter criteria
     * @param oldLibDirectAccess whether the old folder is used
     * @return List of concise campaign definition info corresponding to the filter criteria
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public List getCampaignDefinitionsConciseInfo(SID sid, String[] filterCriteria, boolean oldLibDirectAccess)
        throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
            // filterCriteria and oldLibDirectAccess are handed unchanged to the persistence
            // manager, and the time taken is logged at debug level.
            List campDefList = persistor.getFilteredConciseInfoList(filterCriteria, oldLibDirectAccess);

            getLog(sid).debug("Getting list of campaign concise definitions took " + timer.toString());
            return campDefList;
        } catch (Exception e) {
            // Exceptions are not rethrown here but passed to handleExceptionForEJB. The null below
            // is returned only if that handler does not throw.
            SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign concise definitions.", e);
        }
        return null;
    }
   
   
  /**
   * Creates a new Campaign Definition DO
   * @param sid the SID
   * @return The new campaign definition DO
   */
  public CampaignDefinitionDO createCampaignDefinition(SID sid)
  throws ApplicationException
  {
    try
    {
		StopWatch timer = new StopWatch();
		timer.start();
    	// The shared id is assigned at creation from its own getUUID call rather than later on
    	// save.
    	CampaignDefinitionDO def = new CampaignDefinitionDO(getUUID());
        def.setSharedId(getUUID()); // set the shared id right from the start

		// We set the current business context of the SID when we create a new CampaignDefinitionDO
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bc = maSession.getBusinessContext();
		// The business context id is copied only when the session has a business context.
		// Otherwise the new definition has none.
		if( maSession != null && bc != null ) {
			def.setBusinessContextId(bc.getId());
		}
		getLog(sid).debug("Creating a campaign definition took " + timer.toString());
		
		return def;
    }
    catch (Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid,"Error creating a campaign definition.", e);
    }
    return null;
  }

    /**
     * Returns a list of attachment DTOs for a given type of object/ID.
     * Each attachment is reloaded by its id when "fullObject" is true.
     * @param sid the SID
     * @param objectType The type of object (see DefintionDO constants)
     * @param objectId The id of the object.
     * @param fullObject if true the full attachment objects are loaded
     * @return A list of attachment DTO objects
     */
    public List<Attachment> getAttachments(SID sid, long objectType, String objectId, boolean fullObject)
        throws ApplicationException {
        List<Attachment> response = new ArrayList<Attachment>();

        if (sid != null && objectId != null) {
            List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, objectId);

            if (list != null)
                for (Attachment attachment : list) {
                    if (attachment != null) {
                        if (fullObject) {
                            Attachment fullAttachment = new AttachmentDelegate().getAttachmentById(attachment.getId());
                            response.add(fullAttachment);
                        } else {
                            response.add(attachment);
                        }
                    }
                }
        }

        return response;
    }

  /**
   * Returns a list of comment DTOs for a given type of object/ID.
   * @param sid the SID
   * @param objectType The type of object (see DefintionDO constants)
   * @param objectId The id of the object.
   * @return A list of comment DTO objects
   */
  public List<Comment> getComments(SID sid, long objectType, String objectId)
  throws ApplicationException
  {
    // Each comment found is reloaded by its id, and comments whose reload returns null are left
    // out of the result. Only entries of type Attachment in the comment's attachment list are
    // reloaded by id and added to the reloaded comment. Other entries are skipped.
    List<Comment> returnValues = new ArrayList<Comment>();
    CommentServiceInterface csi;

    csi = WebAppContext.getCommentService();
    List<Comment> comments = csi.find(objectType, objectId);

    if (comments != null)
      for (Comment comment : comments) {

        if (comment != null) {

          long commentId = comment.getId();
          Comment lightWeightComment = csi.getById(commentId);
            if (lightWeightComment != null) {

              List attachmentsForComment = csi.getAttachmentsForComment(commentId);
              if (attachmentsForComment != null) {
                  List<Attachment> emptyAttachmentList = new ArrayList<Attachment>();
                    comment.setAttachments(emptyAttachmentList);

                      for (Object attachmentForCommentObject : attachmentsForComment) {

                      if (attachmentForCommentObject instanceof Attachment) {

                        Attachment fullAttachment = new AttachmentDelegate().getAttachmentById(((Attachment) attachmentForCommentObject).getId());

                        lightWeightComment.addAttachment(fullAttachment);
                      }
                    }
                }

              returnValues.add(lightWeightComment);
            }
          }
        }
    return returnValues;
  }

  public Comment xxxoldcreateComment(SID sid, Comment commentTemplate, List<Attachment> attachmentTemplates)
  throws ApplicationException
  {
    CommentServiceInterface csi;

    csi = WebAppContext.getCommentService();
    Comment returnValue = null;
    if (sid != null   && commentTemplate != null)
    {
      // Unlike createComment, each attachment template is first written to the repository through
      // createAttachment without replacing existing ones. Templates with no content item are
      // skipped.
      long commentId = csi.create(commentTemplate);
      String objectId = commentTemplate.getObjectId();
      long objectType = commentTemplate.getObjectType();
      if (commentId > 0 && attachmentTemplates != null){
        // create the attachments and add them to the new comment
        for(Attachment attachmentTemplate : attachmentTemplates){
            String name = attachmentTemplate.getName();
            String docType = attachmentTemplate.getDocType();
            long type = attachmentTemplate.getObjectType();
            String id = attachmentTemplate.getObjectId();
            ContentDTO content = attachmentTemplate.getContentItem();
            if (content != null)
            {
              byte [] contents = content.getContents();
              Attachment newAttachment = createAttachment(sid, type, id, name, docType, contents,false);
              csi.addAttachment(commentId, newAttachment);
            }
          }
      }

      // Now load the comment into our response, and return it.
      List<Comment> allComments = getComments(sid, objectType, objectId);
      if (allComments != null)
          for(Comment thisComment : allComments){
          if (thisComment != null   && thisComment.getId() == commentId)
          {
            returnValue = thisComment;
            break;
          }
        }
    }
    return returnValue;
  }

  public Comment createComment(SID sid, Comment commentTemplate, List<Attachment> attachments)
  throws ApplicationException
  {
    CommentServiceInterface csi;

    csi = WebAppContext.getCommentService();
    // Returns null when sid or the template is null, or when the new comment is not found again
    // among the object's comments.
    Comment returnValue = null;
    if (sid != null   && commentTemplate != null)
    {
      long commentId = csi.create(commentTemplate);
      String objectId = commentTemplate.getObjectId();
      long objectType = commentTemplate.getObjectType();
      // Attachments are added only when the service returned a positive comment id.
      if (commentId > 0 && attachments != null){
         // add the attachments to the new comment
        for(Attachment attachment : attachments){
          csi.addAttachment(commentId, attachment);
        }
      }

      // Now load the comment into our response, and return it.
      List<Comment> allComments = getComments(sid, objectType, objectId);
      if (allComments != null)
        for(Comment thisComment : allComments){
          if (thisComment != null   && thisComment.getId() == commentId)
          {
            returnValue = thisComment;
            break;
          }
        }
    }
    return returnValue;
  }

  /**
   * Creates an attachment in the content repository and
   * returns a complete attachment DTO object.
   * @param sid the SID
   * @param objectType The type of object (see DefintionDO constants)
   * @param objectId The id of the object.
   * @param attachmentName  The name of the attachment
   * @param docType The document type.
   * @param contents A byte array of data bytes.
   * @param replaceExisting if true the existing attachments of the object are removed first
   * @return A complete attachment DTO.
   */
  public Attachment createAttachment(SID sid,
      long objectType,
      String objectId,
      String attachmentName,
      String docType,
      byte[] contents,
      boolean replaceExisting)
  throws ApplicationException
  {
    // Stays null unless sid, objectId and contents are all non-null and objectType is positive, so
    // callers must handle a null result.
    Attachment attachment = null;
    if (sid != null   &&
        objectType > 0   &&
        objectId != null   &&
        contents != null)
    {
      // The order matters. With replaceExisting set, every existing attachment of the object is
      // removed before the new one is written. The attachment is first created from the raw
      // contents only, then removed, given its name and doc type (on both the attachment and its
      // content item), created again and committed against objectId.
      AttachmentDelegate delegate = new AttachmentDelegate();
      // replaceExisting removes all existing attachments of the object first.
      // The attachment is created from the contents, removed, and then created again with its name and type.
      if(replaceExisting) delegate.removeAttachments(objectType, objectId);
      Attachment tempAttachment = delegate.createAttachment(objectType, objectId, contents);
      delegate.removeAttachment(tempAttachment);
      tempAttachment.setName(attachmentName);
      tempAttachment.setDocType(docType);
      ContentDTO contentDTO = tempAttachment.getContentItem();
      if (contentDTO != null)
      {
        contentDTO.setDocType(docType);
      }
      attachment=  delegate.createAttachment(tempAttachment);
      delegate.commit(objectId);
      
      // Don't return a lot of data...
      ContentDTO returnContent = attachment.getContentItem();
      if (returnContent != null)
      {
        returnContent.setContents(null);
      }
    }
    return attachment;
  }

  @Override
  public CampaignDefinitionDO loadCampaignDefinition(SID sid, String campaignDefId, boolean isReadOnly)
  throws ApplicationException
  {
      try
      {
	     StopWatch timer = new StopWatch();
         timer.start();
         PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
         CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
         // A missing definition raises UserException inside the try block, so it is routed through
         // handleExceptionForEJB like any other failure.
         CampaignDefinitionDO definition = (CampaignDefinitionDO)persistor.loadObjectByID(campaignDefId, isReadOnly);
         if (definition == null)
        {
          throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
      // update the user roles:
        List approvers = definition.getApprovers();
        if (approvers != null)
          {
            List merged = mergeUserRoles(sid,approvers);
            definition.setApprovers(merged);
          }
            
      CampaignStateMachine.getInstance();
      List statusList = CampaignStateMachine.getAllCampStatuses(definition);
      definition.setStatusList(statusList);
      
      //Check BC for the values of editable & code autogenerated
      BusinessContextDO bc = MASessionHelper.getMASession(sid).getBusinessContext();
      // Brief data is rewritten only when the definition takes its code settings from the business
      // context and either flag differs. For example, if the context auto-generates codes but the
      // brief says it does not, both the auto-generate flag and the editable flag are overwritten
      // from the context. Without a business context the brief data is left alone.
      if(bc != null){
        boolean userCanEdit = bc.isUserCanEditCampaignCodes();
        boolean autoGenerateCampaignCodes = bc.isAutoGenerateCampaignCodes();
        if(definition.getCodeSettingFromBC() && (autoGenerateCampaignCodes != definition.getBriefData().getCodeAutoGenerated() || userCanEdit != definition.getBriefData().getEditable())){
          //update the brief data
          definition.getBriefData().setCodeAutoGenerated(autoGenerateCampaignCodes);
          definition.getBriefData().setEditable(userCanEdit);
        }        
      }
      
      //We are going to migrate the the new format if necessary:
      if(definition.getDefinitionType() == null){
          if("ibFlow".equals(definition.getFlowType())){
              if("decisionTreatmentCampaign".equals(definition.getDecisionCampaignType()))
                  definition.setDefinitionType("treatmentCampaignDefinition");
              else
                  definition.setDefinitionType("decisionCampaignDefinition");
          }else
                definition.setDefinitionType("selectionCampaignDefinition");
      }
      // Definitions not yet in the new format copy their optimization and approval-step values
      // into the new-format fields before migrateCampDef runs, so the migration sees the
      // new-format values.
      if(!definition.isNewFormat()){
          definition.setOptimizationGroup(definition.isOptimizationCampaign()); //Value for the new format(optimizationCampaign is not used anymore)
          definition.setApprovalCampaign(definition.hasApprovalStep()); //Value for the new format(approvalStep is not used anymore)
      } 
      //Migrate the campaign definition:
      definition = CampaignDefinitionHelper.migrateCampDef(this, definition, sid);
      
	  getLog(sid).debug("Loading campaign definition " + definition.getName() + " took " + timer.toString());
	  return definition;
              
      }
      catch (Exception e)
      {
          SystemCheck.handleExceptionForEJB(sid,"Error loading campaign definition with id " + campaignDefId + ".", e);
      }
      // Reached only if handleExceptionForEJB returns without throwing. Callers then receive null.
      return null;
  }

  public void releaseCampaignDefinition(SID sid, String campaignDefId)
  throws ApplicationException
  {
    try{
	  StopWatch timer = new StopWatch();
      timer.start();
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      CampaignDefinitionPersistenceManager persistor = new CampaignDefinitionPersistenceManager(psdo);
      // Releases the object held by this session's persistence manager. Failures go through the
      // same handler as the other EJB methods.
      persistor.releaseObject(campaignDefId);
      getLog(sid).debug("Releasing campaign definition with id " + campaignDefId + " took " + timer.toString());
    }
    catch (Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid,"Error releasing campaign definition with id " + campaignDefId + ".", e);
    }

  }

    private void updateAttachmentFlag(long objectType, String objectId, DefinitionDO ddo) {
        // The flag is true only when at least one attachment is found. A null or empty list sets
        // it to false.
        boolean attachmentsPresent = false;
        List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, objectId);
        if (list != null && list.size() > 0){
            attachmentsPresent = true;
        }
        ddo.setAttachments(attachmentsPresent);
    }

}
