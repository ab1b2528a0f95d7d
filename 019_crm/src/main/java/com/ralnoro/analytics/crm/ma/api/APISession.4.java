package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CommentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * the user facing interface for the MA Batch API.
 * There are three semi distinct section of functionality here.
 * <ul>
 * <li>-- management of the connection and its safe disconnection.</li>
 * <li>-- import and export methods for the different supported asset types.</li>
 * <li>-- export XML generation</li>
 * </ul>
 */
public class APISession extends Loggable {

  // commons stuff
  private MAUser                        _maUser                         = null;
  private SID                           _sid                            = null;
  // the service interfaces
  private CampaignGroupServiceInterface _campaignGroupService           = null;
  private CampaignManagerInterface      _campaignManagerInterface       = null;
  private FlowManagerInterface          _flowManagerInterface           = null;
  private MAConfigInterface             _config                         = null;
  private ResponseInterface             _responseInterface              = null;
  private FieldInfoGroupInterface       _fieldInfoGroupInterface        = null;
  private FieldInfoTagInterface         _fieldInfoTagInterface          = null;
  private TreatmentInterface            _treatmentInterface             = null;
  private TreatmentCampaignSet          _treatmentCampaignSetInterface  = null;
  private ExportManagerInterface        _exportManagerInterface         = null;
  private InboundAssetsInterface        _inboundAssets                  = null;

  // list of interfaces opened.
  private List                          _interfaces                     = null;

  // holds the refinements, reset for each creation
  private HashMap _refinements = new HashMap();

  // holds the info required to copy the contents of this attachment or comment
  // when the actual lockable to copy is created.
  private class AttachmentDataHolder {
    private List<AttachmentTemporaryStorageDO> _attachmentTemporaryStorageDOs  = null;
    private LockableDO                         _lockableDO                     = null;
    public AttachmentDataHolder(List<AttachmentTemporaryStorageDO> attachmentTemporaryStorageDOs, LockableDO lockableDO) {
      _attachmentTemporaryStorageDOs = attachmentTemporaryStorageDOs;
      _lockableDO                    = lockableDO;
    }
    public LockableDO getLockable() {
      return _lockableDO;
    }
    public List<AttachmentTemporaryStorageDO> getAttachmentTemporaryStorageDOs() {
      return _attachmentTemporaryStorageDOs;
    }
  };

  /**
   * Mirror of AttachmentDataHolder for comments: keeps the comment data of one nested lockable
   * until the top-level object has been created.
   */
  private class CommentDataHolder {
    private List<CommentTemporaryStorageDO> _commentTemporaryStorageDOs  = null;
    private LockableDO                      _lockableDO                  = null;
    public CommentDataHolder(List<CommentTemporaryStorageDO> commentTemporaryStorageDOs, LockableDO lockableDO) {
      _commentTemporaryStorageDOs = commentTemporaryStorageDOs;
      _lockableDO                 = lockableDO;
    }
    public LockableDO getLockable() {
      return _lockableDO;
    }
    public List<CommentTemporaryStorageDO> getCommentTemporaryStorageDOs() {
      return _commentTemporaryStorageDOs;
    }
  };
  
  /**
   * create the DOs that hold any data the supplied DO contains.
   * @param baseDO the DO to create
   * @return the created DOs
   * @throws ApplicationException
   */
  public List<BaseDO> createContainingDO(BaseDO baseDO) throws ApplicationException {
    // Every branch below adds exactly one DO or throws, so on return the list holds one element.
    List<BaseDO> dos = new ArrayList<BaseDO>();
    BaseDO defDO   = null;
    
    // re-set the refinement map
    _refinements = new HashMap();
    
    fixFolderUndefined(baseDO);
    
    // extract the attachment data before externalizing the XML
    List<AttachmentTemporaryStorageDO> attachmentsTempStore = extractAttachmentCreationData(baseDO);
    // Attachment and comment data are read before shared definition info is cleared and before ids
    // are overwritten. They are attached again at the end, once the new object exists.
    List<AttachmentDataHolder> attachmentData               = extractAttachmentData(baseDO);
    
    List<CommentTemporaryStorageDO> commentsTempStore = extractCommentCreationData(baseDO);
    List<CommentDataHolder> commentData               = extractCommentData(baseDO);
    
    
    // This runs on the imported DO before shared definition info is removed below.
    fixUpLiveSeedLists(baseDO);
    try {      
      // remove "shared" data that should not be carried out/in.
      getXmlHandler().setAllSharedDefinitionInfoNull(baseDO);
      createRequiredFolder(baseDO);

      if (baseDO instanceof FlowDO) {
        // a FlowDO is not created as a top level object
        if (baseDO != null) {
          throw new CodingException("Unexecpted attempt to create FlowDO as top level object." + ((FlowDO)baseDO).getName());
        }
        FlowInterface fi = null;
        
        // An inbound process
        if (getXmlHandler().isInbound(baseDO)) {
          fi = _flowManagerInterface.createFlow(_sid, "ibFlow");
        }
        else {
          fi = _flowManagerInterface.createFlow(_sid, "maFlow");
        }
        
        _interfaces.add(fi);
        FlowDO newFlowDO = fi.getFlowDO();
        String newID = newFlowDO.getId();
        String newVersion = newFlowDO.getVersionNumber();
        Date newCreationDate = newFlowDO.getCreationDate();
        FlowDO flowDO = (FlowDO)baseDO;
        flowDO.setId(newID);
        flowDO.setVersionNumber(newVersion);
        flowDO.setCreationDate(newCreationDate);
        copySurrogateKey(newFlowDO, flowDO);
        
        flowDO.getOwner();
        List<UserAndGroupDO> requiredUserInfo = ClassTester.
          cleanList(flowDO.getUserRoles(), UserAndGroupDO.class);
        List<UserAndGroupDO> availableUsers = ClassTester.
            cleanList(newFlowDO.getUserRoles(), UserAndGroupDO.class);
        		
        List<UserAndGroupDO> newUsers =        		
        		consolidateUserInfo(requiredUserInfo,
                availableUsers,
                6, false, false);
        flowDO.setUserRoles(newUsers);

        fi.setFlowDO(flowDO);
          
        FlowDO newRefFlowDO = fi.getFlowDO();
        dos.add(newRefFlowDO);
      }
      
      else if (baseDO instanceof CampaignDO) {
        defDO = ((CampaignDO)baseDO).getDefinition();
        // The campaign is created from its embedded definition. The server-side campaign and its
        // flow supply the new id and version.
        CampaignInterface ci = _campaignManagerInterface.createCampaign(_sid, (CampaignDefinitionDO) defDO);
        _interfaces.add(ci);
        CampaignDO thisCampDO = ci.getCampRefData();
        String newID = thisCampDO.getId();
        String newVersion = thisCampDO.getVersionNumber();
        
        FlowInterface fi = ci.getFlow();
        FlowDO flowDO = fi.getFlowDO();
        // copy the surrogate key of the created campaign
        copySurrogateKey(thisCampDO, baseDO);
        thisCampDO = (CampaignDO)baseDO;
        thisCampDO.setId(newID);
        thisCampDO.setVersionNumber(newVersion);
        // An imported campaign always starts with optimize status "optimizeNotReady", whatever the
        // XML held.
        thisCampDO.setOptimizeStatus("optimizeNotReady");
        
        UserAndGroupDO ownerUser = null;
        String campOwner = thisCampDO.getOwner();
        // An owner that is null or only blanks skips the exact lookup and goes straight to best
        // matching.
        if (campOwner != null && campOwner.trim().length() > 0) {
          ownerUser = findUserExact(null, campOwner, null, false);
        }

        if (ownerUser == null) {
          XMLHandler.UserMatchingObject userMatch =
            getXmlHandler().getBestUserMatch(getContextUserAndGroups(), thisCampDO.getOwner());        
          // otherwise just auto assign the current user to be the owner 
          if (userMatch.getMatchingLevel() <= 3) {
            ownerUser = userMatch.copyTheUser();
          }
          else {
            ownerUser =
              findUserExact(_maUser.getUserName(), _maUser.getDisplayableUserName(), _maUser.getUserId(), true);
          }          
        }
        // If no user is found at all, the imported owner string is left unchanged.
        if (ownerUser != null) {          
          String owner = ownerUser.getDisplayName();
          thisCampDO.setOwner(owner);
        }
        ci.updateCampRefData(thisCampDO);        
        // The flow takes name, owner and description from the campaign only after the owner has
        // been resolved, so both carry the same owner.
        flowDO.setName(thisCampDO.getName());
        flowDO.setOwner(thisCampDO.getOwner());
        flowDO.setDescription(thisCampDO.getDescription());

        ci.updateCampRefData(thisCampDO);
        fi.setFlowDO(flowDO);
        
        // The campaign is re-read from the interface so the returned DO reflects the stored state,
        // not the imported object.
        thisCampDO= ci.getCampRefData();
        dos.add(thisCampDO);
      }
      
      else if (baseDO instanceof CampaignDefinitionDO) {
        CampaignDefinitionDO campDefDO = (CampaignDefinitionDO)baseDO;
        // Same pattern for every definition type below. The server creates a temporary DO that
        // supplies a fresh id and version. The imported DO takes those values, and its shared
        // definition info is then copied from the temporary DO.
        CampaignDefinitionDO tmpDefDO = _config.createCampaignDefinition(_sid);
        String newID = tmpDefDO.getId();
        String newVersion = tmpDefDO.getVersionNumber();
        campDefDO.setId(newID);
        campDefDO.setVersionNumber(newVersion);
        campDefDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tmpDefDO, campDefDO);
        dos.add(campDefDO);
      }
      
      else if (baseDO instanceof TreatmentCampaignSetDO) {
        // This branch works on a full clone, so the caller's baseDO keeps its imported values. The
        // folder step is repeated for the clone.
        TreatmentCampaignSetDO template = (TreatmentCampaignSetDO) baseDO.fullClone();
        createRequiredFolder(template);
        TreatmentCampaignSetDO tempDef = _treatmentCampaignSetInterface.create(_sid);
        template.setId                  (tempDef.getId());
        template.setVersionNumber       (tempDef.getVersionNumber());
        // Unlike the other definitions, the surrogate key comes straight from the created DO. For
        // this type setNewSK below is called with always=false.
        template.setSurrogateKeyNbr     (tempDef.getSurrogateKeyNbr());
        template.setMarkedForDeployment (false);
        // Campaign references are cleared before updateCampaignsReferencedIds runs on the
        // template.
        template.setCampaignsReferenced       (null);
        template.setCampaignsReferencedPriority(null);

        updateCampaignsReferencedIds    (template);        
        
        fixOwnerAndUserRoles(template, tempDef);
        getXmlHandler().copySharedDefinitionInfo(tempDef, template);
        dos.add(template);
      }
      
      else if (baseDO instanceof CommunicationDefinitionDO) {
        CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)baseDO;
        CommunicationDefinitionDO tempCommDefDO = _config.createCommunicationDefinition(_sid);
        String newID = tempCommDefDO.getId();
        String newVersion = tempCommDefDO.getVersionNumber();
        commDefDO.setId(newID);
        commDefDO.setVersionNumber(newVersion);
        fixUpResponses(commDefDO);
        commDefDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tempCommDefDO, commDefDO);
        dos.add(commDefDO);
      }

      else if (baseDO instanceof ExportDefinitionDO) {
        ExportDefinitionDO exportDefDO   = (ExportDefinitionDO)baseDO;
        ExportDefinitionDO tempExportDefDO = _exportManagerInterface.createExportDefinition(_sid);
        String newID         = tempExportDefDO.getId();
        String newVersion    = tempExportDefDO.getVersionNumber();

        exportDefDO.setId(newID);
        exportDefDO.setVersionNumber(newVersion);
        exportDefDO.setDateCreated(new Date());
        exportDefDO.setDateModified(new Date());

        getXmlHandler().copySharedDefinitionInfo(tempExportDefDO, exportDefDO);
        dos.add(exportDefDO);
      }
      
      else if (baseDO instanceof SeedListDO) {
        SeedListDO seedListDO           = (SeedListDO)baseDO;
        SeedListDO tempSeedListDO       = _exportManagerInterface.createSeedList(_sid);
        String newID                    = tempSeedListDO.getId();
        String newVersion               = tempSeedListDO.getVersionNumber();
        seedListDO.setId(newID);
        seedListDO.setVersionNumber(newVersion);
        // A seed list is rebound to the current business context. Its context list then holds only
        // that one context.
        seedListDO.setBusinessContextId(getBusinessContextId());
        // give the seed list a business context list holding the current context.
        BusinessContextConciseInfoDO conciseContext = getConciseContext(getBusinessContextName());
        List<BusinessContextConciseInfoDO> contexts = new ArrayList<BusinessContextConciseInfoDO>();
        contexts.add(conciseContext);
        seedListDO.setBusinessContexts(contexts);

        // update the info map url to a value valid here
        updateInfoMapUrl(seedListDO);
        seedListDO.setDateCreated(new Date());
        seedListDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tempSeedListDO, seedListDO);
        dos.add(seedListDO);
      }
      
      else if (baseDO instanceof ReplyDefinitionDO) {
        ReplyDefinitionDO replyDefDO = (ReplyDefinitionDO)baseDO;
        ReplyDefinitionDO tempReplyDefDO = _config.createReplyDefinition(_sid);
        String newID = tempReplyDefDO.getId();
        String newVersion = tempReplyDefDO.getVersionNumber();
        replyDefDO.setId(newID);
        replyDefDO.setVersionNumber(newVersion);
        fixUpResponses(replyDefDO);
        replyDefDO.setDateModified(new Date());
        getXmlHandler().copySharedDefinitionInfo(tempReplyDefDO, replyDefDO);
        dos.add(replyDefDO);
      }

      else if (baseDO instanceof ResponseListItemDO) {
        ResponseListItemDO responseListItemDO   = (ResponseListItemDO)baseDO;
        ResponseListItemDO tempResponseListItemDO = _responseInterface.createResponse();
        String newID         = tempResponseListItemDO.getId();
        String newCode       = tempResponseListItemDO.getCode();
        String newVersion    = tempResponseListItemDO.getVersionNumber();
        String newResponseID = tempResponseListItemDO.getResponseID();

        responseListItemDO.setId(newID);

        String oldCode = responseListItemDO.getCode();
        // The imported response code is kept unless it is null or only blanks. In that case the
        // generated code is used.
        if (oldCode == null || oldCode.trim().length() == 0) {
          responseListItemDO.setCode(newCode);
        }
        
        responseListItemDO.setVersionNumber(newVersion);
        responseListItemDO.setResponseID(newResponseID);
        getXmlHandler().copySharedDefinitionInfo(tempResponseListItemDO, responseListItemDO);
        dos.add(responseListItemDO);
      }
      else if (baseDO instanceof CustomNodeDefinitionDO) {
        // The template is stamped with the current business context before its values are copied.
        CustomNodeDefinitionDO template = (CustomNodeDefinitionDO)baseDO;
        String contextId = getBusinessContextId();
        String contextName = getBusinessContextName();
        template.setBusinessContextId(contextId);
        template.setBusinessContext(contextName);
        
        String id = getNextId();
        // Here a new DO is built from getNextId rather than created on the server. The DO returned
        // is newNodeDef, not baseDO.
        CustomNodeDefinitionDO newNodeDef = new CustomNodeDefinitionDO(id);
        getXmlHandler().copySharedDefinitionInfo(newNodeDef, template);
        List exclude = new ArrayList();
        // "_id" is excluded so copyValues cannot overwrite the id just assigned.
        exclude.add("_id");

        copyValues(template, newNodeDef, null, exclude);
        dos.add(newNodeDef); 
      }
      
      else if (baseDO instanceof FieldInfoGroupDO) {
        FieldInfoGroupDO fieldInfoGroup = (FieldInfoGroupDO)baseDO;
        FieldInfoGroupDO tempDO = _fieldInfoGroupInterface.createFieldInfo(_sid);
        fieldInfoGroup.setId(tempDO.getId());
        fieldInfoGroup.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, fieldInfoGroup);
        dos.add(fieldInfoGroup); 
      }
      
      else if (baseDO instanceof FieldInfoTagDO) {
        FieldInfoTagDO fieldInfoTag = (FieldInfoTagDO)baseDO;
        FieldInfoTagDO tempDO = _fieldInfoTagInterface.createFieldInfoTag(_sid);
        fieldInfoTag.setId(tempDO.getId());
        fieldInfoTag.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, fieldInfoTag);
        dos.add(fieldInfoTag);
      }
      
      else if (baseDO instanceof TreatmentDO) {
        // Runs before any server call, so a failure creates nothing.
        assertNotExternalTreatments();
        TreatmentDO treatment = (TreatmentDO)baseDO;
        TreatmentDO tempDO = _treatmentInterface.createTreatment(_sid);
        // keep the imported code, else the created one, else the next free code
        String codeToUse = treatment.getCode();
        // Only null or empty counts as missing here. A code of blanks is kept, unlike the response
        // code check above.
        if (codeToUse == null || codeToUse.length() == 0) {
          codeToUse = tempDO.getCode();
          if (codeToUse == null || codeToUse.length() == 0) {
            codeToUse = _config.getNextTreatmentCode(_sid);
          }
        }
        treatment.setId(tempDO.getId());
        treatment.setSurrogateKeyNbr(tempDO.getSurrogateKeyNbr());
        treatment.setVersionNumber(tempDO.getVersionNumber());
        treatment.setRealVersion(tempDO.getRealVersion());
        treatment.setUserVersion(tempDO.getUserVersion());
        treatment.setCodeNumber(tempDO.getCodeNumber());
        treatment.setFromUserTable(tempDO.isFromUserTable());
        treatment.setLockedBy(tempDO.getLockedBy());
        treatment.setSurrogateKeyNbr(tempDO.getSurrogateKeyNbr());
        treatment.setCode(codeToUse);
        getXmlHandler().copySharedDefinitionInfo(tempDO, treatment);
        // The treatment is saved and then reloaded, so the returned DO is the stored one.
        _treatmentInterface.saveTreatment(_sid, treatment);
        treatment = _treatmentInterface.loadTreatment(_sid, treatment.getId(), false);
        // Uses the id of the reloaded treatment.
        markTreatmentLocked(treatment.getId());
        dos.add(treatment);
      }

      else if (baseDO instanceof EventDataDO) {
        EventDataDO eventDataDO = (EventDataDO)baseDO;
        EventDataDO tempDO = _inboundAssets.createEvent(_sid);
        eventDataDO.setId(tempDO.getId());
        eventDataDO.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, eventDataDO);
        dos.add(eventDataDO);
      }

      else if (baseDO instanceof ProcessDO) {
        ProcessDO processDO = (ProcessDO)baseDO;
        int type = processDO.getProcessType();
        // Only process type 1 can be imported. Any other type throws before anything is created.
        if (type != 1) {
          String msg = "Process import for type " + processDO.getProcessTypeDescription() + " not yet implemented." ;
          throw new ApplicationException(msg);
        }
        String physicalActivityName = processDO.getPhysicalActivityName();
        String physicalName = processDO.getPhysicalName();
        _inboundAssets.createProcess(_sid);
        // The created process supplies the physical names. They replace the imported ones before
        // the method name is set from the published model name below.
        ProcessDO tempDO = _inboundAssets.createProcess(_sid, physicalActivityName, physicalName, type);
        processDO.setId(tempDO.getId());
        processDO.setVersionNumber(tempDO.getVersionNumber());
        processDO.setPhysicalName(tempDO.getPhysicalName());
        processDO.setPhysicalActivityMethodName(tempDO.getPhysicalActivityMethodName());
        processDO.setPhysicalActivityName(tempDO.getPhysicalActivityName());

        if (processDO.getProcessType() == 1) {
          processDO.setPhysicalActivityMethodName(processDO.getModelManagerPublishedModelName());
        }

        getXmlHandler().copySharedDefinitionInfo(tempDO, processDO);
        dos.add(processDO);
      }
      
      else if (baseDO instanceof CampaignGroupDefinitionDO) {
        CampaignGroupDefinitionDO definitionDO = (CampaignGroupDefinitionDO)baseDO;
        CampaignGroupDefinitionDO tempDO = _campaignGroupService.createCampaignGroupDefinition(_sid);
        definitionDO.setId(tempDO.getId());
        definitionDO.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, definitionDO);
        dos.add(definitionDO);
      }

      else if (baseDO instanceof IdentifierDO) {
        IdentifierDO identifierDO = (IdentifierDO)baseDO;
        IdentifierDO tempDO = _inboundAssets.createIdentifier(_sid);
        identifierDO.setId(tempDO.getId());
        identifierDO.setVersionNumber(tempDO.getVersionNumber());
        getXmlHandler().copySharedDefinitionInfo(tempDO, identifierDO);
        dos.add(identifierDO);
      }

      else {
        // Unknown types end here, after the folder and shared-info steps above have already run.
        throw new ApplicationException("unexpected baseDO class <" + baseDO.getClass().getName() + ">");
      }
    }

    catch(RemoteException re) {
      // Only the class name and message of the RemoteException are carried over into the
      // ApplicationException. Other exceptions propagate unchanged.
      throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
    }

    // ensure any new SK values are set.
    for (int i = 0; i < dos.size(); i++) {
      // Treatments are left out because their surrogate key was already set from the created
      // treatment. A TreatmentCampaignSetDO gets always=false, every other type true.
      BaseDO thisDO = dos.get(i);
      // treatments are left out here.      
      if (!(thisDO instanceof TreatmentDO)) {
        boolean always = true;
        if (thisDO instanceof TreatmentCampaignSetDO) {
          always = false;
        }
        setNewSK(thisDO, always);
      }
    }
    
    // Now populate the attached copies into the lockables at the top level.
    if (dos.size() > 0) {
      // For most types newDO is baseDO itself. For campaigns, set templates, custom node
      // definitions and treatments it is a different object. The image attachment is removed from
      // baseDO in every case.
      BaseDO newDO = dos.get(0);
      
      // remove any serialized image attachment from the original object.
      getXmlHandler().removeImageAttachment(baseDO);

      // Top-level attachments go to newDO. Nested ones go back to the lockables recorded before
      // creation.
      createAttachments(newDO, attachmentsTempStore);
      
      for (AttachmentDataHolder attachmentDataHolder : attachmentData) {
        createAttachments(attachmentDataHolder.getLockable(),
            attachmentDataHolder.getAttachmentTemporaryStorageDOs());
      }
      // the same as attachments above only for comments.
      createComments(newDO, commentsTempStore);

      // As with attachments, nested comments go to the lockable recorded for them before creation.
      for (CommentDataHolder commentDataHolder : commentData) {
        createComments(commentDataHolder.getLockable(),
            commentDataHolder.getCommentTemporaryStorageDOs());
      }


    }
    return dos;
  }
  
  
  
}
