package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.filters.MAPublicObjectTypeFilter;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignMAPOFixup;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.customdetailstag.CICustomDetailsTagType;
import com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess.MAPathExistsStoredProcess;
import com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset.CITreatmentCampaignSetLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CILogger;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.OperationUserInteractionInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultExportItem;
import com.ralnoro.metadata.promotion.DefaultImportItem;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.PromotionInterface;
import com.ralnoro.metadata.promotion.PromotionPropertiesFile;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.promotion.Substitution;
import com.ralnoro.metadata.promotion.SubstitutionInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Action;

/**
 * Static helpers shared by the logical objects for import, export, context menus and Business
 * Context lookup. exportPathExists and libExists create a throwaway instance to run the private
 * checks.
 */
public class LOHelper implements CILogicalObjectResources.ResourceConstInterface {
   @SuppressWarnings("unused")
  private static final String SYSPROP_DEBUGCOMMANDS = "sas.crm.LODEBUG";
   /**
    * Icon debug flags are read by isDebugIconEnabled, which only checks that the property is
    * present.
    */
   public static final String SYSPROP_LOCKOVERLAY = "sas.crm.icon.lockoverlay";
   public static final String SYSPROP_NOTESANITY_S0575324 = "sas.crm.icon.notesanity.S0575324";

   /**
    * The result of getBCForPath. absolutePath is always set, while loadableDO is also null when
    * loading failed, not only when the Business Context is hidden.
    */
   static public class BCData {
      /**
       * The absolute path to the folder that associates this BC with an OMR tree.
       * The format is "folder1/folder2/.../folderN"
       */
      public String absolutePath;
      
      /**
       * Loadable BusinessContextDO. May be null if the Business Context name is marked as hidden.
       */
      public BusinessContextDO loadableDO;
   }

   /**
    * Get a new metadata object name of the form "Copy (date time) of oldName".
    * @param oldName the name to alter.
    * @return the new name.
    */
   static public String getNewName(String oldName) {
      return getNewName(oldName, null);
   }

   /**
    * Get a new metadata object name of the form "Copy (uniqueID) of oldName".
    * @param oldName the name to alter.
    * @param uniqueID unique ID string; created from the date and time if this is null or blank.
    * @return the new name.
    */
   static public String getNewName(String oldName, String uniqueID) {
      if (uniqueID == null || uniqueID.equals("")) {
         // The date and time use the default locale's short style, so the generated name varies
         // with the locale.
         uniqueID = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date());
      }
      String newName = "Copy (" + uniqueID + ") of " + oldName;
      
      return newName;
   }

   /**
    * Return true if the two String[] are equal (ie same count, each String equal in order).
    * Returns true if both are null and false if only one of them is null.
    * @param base array #1 to compare.
    * @param target array #2 to compare with array #1.
    * @param isSubfolderAllowed True if array #2 only needs to start with array #1 in order to be considered equal.
    * @return true if array #1 equals array #2, otherwise false.
    */
   static public boolean compareStringArrays(String[]base, String[]target, boolean isSubfolderAllowed) {
      // With isSubfolderAllowed, base only has to be a leading part of target: {"A","B"} matches
      // {"A","B","C"} but not {"A"}. Without it, the lengths must be equal. A null element in base
      // throws, while a null element in target simply compares as unequal.
      boolean result = true;
      if (base != null || target != null) {
         if (base == null || target == null) {
            result = false;
         } else {
            int len = base.length;
            if (isSubfolderAllowed) {
               if (len > target.length) {
                  result = false;
               }
            } else {
               if (len != target.length) {
                  result = false;
               }
            }
            if (result) {
               for (int i = 0; i < len; i++) {
                  if (!base[i].equals(target[i])) {
                     result = false;
                     break;
                  }
               }
            }
         }
      }
      return result;
   }

   /**
    * Consolidate imported user information with information available.
    */
   public static List consolidateUserInfo(List<UserAndGroupDO> requiredUserInfo, List<UserAndGroupDO> availableUsers, String owner, String currentUser, CIPromotionLog logger) throws ApplicationException {
     // Returns one UserAndGroupDO per available user, de-duplicated without regard to case,
     // keeping the first spelling and starting every access flag at false. Flags are then switched
     // on only for the required users, the owner and the current user. availableNames and newUsers
     // are parallel lists, so an index found in one is used directly in the other.
     boolean foundOwner = false;

     List availableNames = new ArrayList();
     List newUsers = new ArrayList();

     Iterator it = availableUsers.iterator();
     while (it.hasNext()) {
       // Don't blindly trust the xml - make no assumption as to what folks put in
       // there so reinitialize the edit/read/viewinportal flags
       UserAndGroupDO availableUser = (UserAndGroupDO)it.next();
       String name = availableUser.getName();
       // Names are compared in upper case, so "abc" and "ABC" count as one user and only the first
       // one seen is kept. A null name throws here.
       String upperCaseName = name.toUpperCase();
       if (!availableNames.contains(upperCaseName)) {
         boolean isAGroup = availableUser.getIsAGroup();
         // Make a record and create a new UserData object
         availableNames.add(upperCaseName);
         // Edit, read and view-in-portal start false whatever the available list said; only the
         // group flag is carried over.
         UserAndGroupDO newUser = new UserAndGroupDO(name, false, false, false, isAGroup, null);
         newUsers.add(newUser);
       }
       // Skip user if already seen once
     }

     // Add owner to the export list if its not already in there. This forces the owner into the import list.
     if (!requiredUserInfo.isEmpty()) {
       boolean foundOwnerInRequiredUsers = false;
       for (UserAndGroupDO user : requiredUserInfo) {
         if (user.getName().equalsIgnoreCase(owner)) { //This comparison is on the importDoList
           foundOwnerInRequiredUsers = true;
           break;
         }
       }
       if (!foundOwnerInRequiredUsers) {
         UserAndGroupDO newUser = new UserAndGroupDO(owner, true, true, true, false, null);
         requiredUserInfo.add(newUser);
       }
     } else {
       // When the required list is empty, a new local list is built and the caller's list is left
       // untouched. Otherwise the owner is appended to the caller's own list.
       requiredUserInfo = new ArrayList(1);
       UserAndGroupDO newUser = new UserAndGroupDO(owner, true, true, true, false, null);
       requiredUserInfo.add(newUser);
     }

     // Add current user to export list if its not already in there before looping
     UserAndGroupDO foundCurrentUser = null;
     // A current user found among the available users gets all three flags on that entry. A
     // current user not found is only appended to the required list, so the loop below logs it as
     // an invalid import user and it does not appear in the returned list.
     int foundCurrentUserIndex = availableNames.indexOf(currentUser.toUpperCase());
     if (foundCurrentUserIndex < 0) {
       foundCurrentUser = new UserAndGroupDO(currentUser, true, true, true, false, null);
       requiredUserInfo.add(foundCurrentUser);
     } else {
       foundCurrentUser = ((UserAndGroupDO)newUsers.get(foundCurrentUserIndex));
     }
     foundCurrentUser.setEdit(true);
     foundCurrentUser.setRead(true);
     foundCurrentUser.setViewInPortal(true);

     // Find and copy from export permissions to import permissions list
     // requiredUserInfo = import ACL file
     Iterator reqUserIt = requiredUserInfo.iterator();
     while (reqUserIt.hasNext()) {
       UserAndGroupDO requiredUser = (UserAndGroupDO)reqUserIt.next();
       String requiredName = requiredUser.getName();
       // Looking up the upper-cased name matches the keys built above regardless of case.
       int foundIndex = availableNames.indexOf(requiredName.toUpperCase());  // Locate the user name in the new list of users
       // User does not exist in metadata or user mapping file was not specified
       if (foundIndex < 0) {
           logger.warn(CILogicalObjectResources.getResource("CIGEN.InvalidImportUser.fmt.txt", new String[] {requiredName}));
       } else {
         //if the user name was found in the metadata, set the edit, read, viewInPortal flags based on the incoming ACL
         UserAndGroupDO foundUser = (UserAndGroupDO)newUsers.get(foundIndex);
         boolean isAGroup = requiredUser.getIsAGroup();
         isAGroup = requiredUser.getIsAGroup();
         // The owner always gets all three flags, whatever its required entry says. Other users
         // only gain flags and never lose them, so a user listed twice ends with the union of both
         // entries.
         if (!requiredUser.getName().equalsIgnoreCase(owner)) {
           if (requiredUser.getEdit()) //flag set in export xml
             foundUser.setEdit(true);
           if (requiredUser.getRead()) {
             foundUser.setRead(true);
           }
           if (requiredUser.getViewInPortal()) {
             foundUser.setViewInPortal(true);
           }
         } else {
           foundOwner = true;
           foundUser.setEdit(true);
           foundUser.setRead(true);
           foundUser.setViewInPortal(true);
         }
       }
     }

     if (!(foundOwner) && null != logger)
     {
       logger.warn(CILogicalObjectResources.getResource("CIGEN.InvalidImportOwner.fmt.txt", new String[] { owner }));
     }

     return newUsers;
   }

   /**
    * Returns the first NodeDO in list order whose type is one of the two root node types, skipping
    * every other entry, including ones that are not NodeDOs. A null list and a list with no root
    * node both throw, with slightly different messages.
    */
   public static NodeDO getHeadNode(FlowDO flowDO, List nodeList) throws ApplicationException {
      NodeDO retVal = null;
     
      if(nodeList == null) {
         StringBuffer errMess = new StringBuffer();
         errMess.append("Can't find a root node in flow: "); 
         errMess.append(flowDO.getName());
         errMess.append(", Node list is empty.");
         throw new ApplicationException(errMess.toString());
      }
      
      
      Iterator iter = nodeList.iterator();
      
      Boolean found = false;
      while(iter.hasNext()) {
         BaseDO baseDO = (BaseDO)iter.next();
         if(! ((Object) baseDO instanceof NodeDO) ) {
            continue;
         }
         
         NodeDO node = (NodeDO)(Object)baseDO;
         // Root node types
         if(node.getNodeType() == 1002 || 
            node.getNodeType() == 1004) {
            retVal = node;
            found = true;
            break;
         }
      }
      
      if(!found) {
         StringBuffer errMess = new StringBuffer();
         errMess.append("Can't find a root node in flow: "); 
         errMess.append(flowDO.getName());
         throw new ApplicationException(errMess.toString());
      }
      
      return retVal;
   }

   /**
    * Replace the top level ID and flow ID into the MAPO.
    * @param context containing import data.
    * @param topLevelId for the object.
    * @param flowId for the object.
    * @param mapoList containing the object data.
    * @param importLogger the import logger.
    * @throws ApplicationException.
    */
   public static void updateFlowMAPO(CIImportListener.ImportContext context, String topLevelId, String flowId, MAPO mapoList, CIPromotionLog importLogger) throws ApplicationException {
      // The campaign and flow IDs are given to the generator through setMappedUUID before any node
      // is renamed. The same generator then renames the head node reference and the nodes, and is
      // handed to the fixup visitor, so all of these work from one set of mappings. The top-level
      // MAPO takes topLevelId. Inside the list, a MAPO whose class name ends in CampaignDO also
      // takes topLevelId, and one ending in FlowDO takes flowId.
      UUIDGenerator uuidGen = new UUIDGenerator();
      String oldFlowId = "";
      String oldCampId = "";
      mapoList.setId(topLevelId);
      
      // Replace the ID of the campaign and the ID of the flow with the new IDs.
      List<MAPO> DOs = (List<MAPO>)mapoList.getProperties().get("_doListToPersist");
      boolean isCampaign = false;
      Iterator iter = DOs.iterator();
      while(iter.hasNext()) {
         MAPO mapo = (MAPO)iter.next();
         if(mapo.getClassName().endsWith("CampaignDO")) {
             oldCampId = (String)mapo.getProperties().get("_id");
            mapo.getProperties().put("_id", topLevelId);
            uuidGen.setMappedUUID(oldCampId, topLevelId);
            isCampaign = true;
         } else if(mapo.getClassName().endsWith("FlowDO")) {
            oldFlowId = (String)mapo.getProperties().get("_id");
            mapo.getProperties().put("_id", flowId);
            uuidGen.setMappedUUID(oldFlowId, flowId);

            // The head node reference is renamed through the same generator that renames the nodes
            // below whose IDs are not in the context's UUID map.
            mapo.getProperties().put("_headNodeID", uuidGen.getNewUUID((String)mapo.getProperties().get("_headNodeID")));
            String oldCampaignId = (String)mapo.getProperties().get("_campaignId");
            if (oldCampaignId != null && !oldCampId.equals("")) {
                mapo.getProperties().put("_campaignId", topLevelId);
            }
         } 
      }
      
      //normalize node Uuids
      iter = DOs.iterator();
      while(iter.hasNext()) {
         MAPO mapo = (MAPO)iter.next();
         if(mapo.getClassName().endsWith("NodeDO")) {
            String oldNodeId = (String)mapo.getProperties().get("_id");
            String newNodeId = context.getUUIDMap().get(oldNodeId);
            if (null == newNodeId) {
               newNodeId = uuidGen.getNewUUID(oldNodeId);
            }
            mapo.getProperties().put("_id", newNodeId);
         } 
      }

      try {
         CICampaignMAPOFixup visitor = new CICampaignMAPOFixup(context, uuidGen);
         // The visitor is published on the context only for these two passes. The finally block
         // clears it even when a pass throws, so no later step sees a stale visitor.
         context.setMAPOVisitor(visitor);

         // For campaigns, first massage the CommunicationDOs and CellNodeDataDOs.
         if (isCampaign) {
             // The campaign pass touches only CommunicationDO and CellNodeDataDO MAPOs. The second
             // pass then visits every MAPO with the visitor's ignore-CommunicationDO flag set.
             visitStoredMAPOs(context.getMAPOVisitor(), mapoList, CAMP_MAPO_PATTERN);
         }
         
         // Next, massage all other MAPOs.
         visitor.setIgnoreCommunicationDO(true);
         visitStoredMAPOs(context.getMAPOVisitor(), mapoList);
      } finally {
         context.setMAPOVisitor(null);
      }
      // Finally, substitute treatmentID values, after the previous MAPOVisitor substitutions.
      replaceInMAPO(mapoList, context.getTreatmentUUIDMap(), importLogger, VARINFO_MAPO_PATTERN, true);
   }
   
   /**
    * Both patterns are tested with find() against the fully qualified class name. The leading
    * "\\." and the trailing "$" make them match only a trailing simple name: "a.b.CommunicationDO"
    * matches, but "a.b.CommunicationDOX" and a bare "CommunicationDO" do not.
    */
   static private final Pattern CAMP_MAPO_PATTERN = Pattern.compile("\\.(CommunicationDO|CellNodeDataDO)$");
   static private final Pattern VARINFO_MAPO_PATTERN = Pattern.compile("\\.(ValueTypeVarInfoDO)$");
   
   public static void visitStoredMAPOs(CIMAPOTemplateInterface visitor, MAPO mapoList) throws ApplicationException {
      visitStoredMAPOs(visitor, mapoList, null);
   }

   /**
    * Visits the MAPOs in the "_doListToPersist" list in order. When the visitor returns a
    * different object, it replaces the original in that same list, so callers see the replacement;
    * a replacement is not visited again. A null filter visits every entry.
    */
   @SuppressWarnings("unchecked")
   public static void visitStoredMAPOs(CIMAPOTemplateInterface visitor, MAPO mapoList, Pattern filter) throws ApplicationException {
      List<MAPO> DOs = (List<MAPO>) mapoList.getProperties().get("_doListToPersist");
      ListIterator mapoIter = DOs.listIterator();
      while (mapoIter.hasNext()) {
         MAPO mapo = (MAPO) mapoIter.next();
         
         if (null != filter && !filter.matcher(mapo.getClassName()).find()) continue;
         
         MAPO replMapo = visitor.visitMAPO(mapo);
         if (mapo != replMapo) {
            mapoIter.set(replMapo); // Replace in list with (probably changed) mapo.
         }
      }
   }
   
   /**
    * Looks in the shared new-object map first and falls back to the target-object map, so an
    * object created by this import wins over one already on the target. Keys take the form
    * "CIDecisionEvent:" + name, the same form setMappedNewObjectFor builds from objectType + ':' +
    * name. Both maps are read while holding the lock on op, which is the lock getNewObjectInfoMap
    * takes when it creates its map. Returns null when neither map has the name.
    */
   public static String findEventByName(ImportOperationInterface op, String name) {
      String eventID = null;
      Map<String, Object> rv;
      synchronized (op) {
          rv = (Map<String, Object>)op.getObjectFromCache("CIImportListener.CIImportSharedNewObjectInfoMap");
          if (null != rv) eventID = (String)rv.get("CIDecisionEvent:" + name);
          if (null == eventID) {
              rv = (Map<String,Object>)op.getObjectFromCache("CIImportListener.CIImportSharedTargetObjectInfoMap");
              if (null != rv) eventID = (String)rv.get("CIDecisionEvent:" + name);
          }
      }
      return eventID;
   }

   /**
    * Uses the same lookup order and locking as findEventByName, with keys of the form
    * "CIDecisionProcess:" + name.
    */
   public static String findProcessByName(ImportOperationInterface op, String name) {
      String processID = null;
      Map<String, Object> rv;
      synchronized (op) {
          rv = (Map<String, Object>)op.getObjectFromCache("CIImportListener.CIImportSharedNewObjectInfoMap");
          if (null != rv) processID = (String)rv.get("CIDecisionProcess:" + name);
          if (null == processID) {
              rv = (Map<String,Object>)op.getObjectFromCache("CIImportListener.CIImportSharedTargetObjectInfoMap");
              if (null != rv) processID = (String)rv.get("CIDecisionProcess:" + name);
          }
      }
      return processID;
   }

   public static boolean isUnlockEnabled() {
      return isUnlockEnabled(null);
   }

   /**
    * Called to determine if context menu items should have its "Unlock" item enabled.
    * Obtain the User Context. If non-null, obtain the Session Context.
    * If session context is non-null, obtain the boolean true/false value attribute associated
    * with key "MAUseObjectCleanupPlugin". If the attribute is null, the user's authorization
    * is queried and stored in the session context.
    * Use that value to enable Unlock context menu.
    * @param lo The smart object. If null, false.
    * @return true iff C.I. unlock is enabled.
    */
   public static boolean isUnlockEnabled(CILogicalObjectLockableInterface lo) {
      // The authorization answer is cached in the session under "MAUseObjectCleanupPlugin", so the
      // server is asked once per session. lo is only checked for null. A missing user or session
      // context, a RemoteException or an ApplicationException gives false.
      if (null != lo) {
         try {
            UserContextInterface uc = UtilPlatformServices.getUserContext();
            if (null == uc) return false;
            SessionContextInterface sci = uc.getSessionContext();
            if (null == sci) return false;
            
            Boolean b = (Boolean) sci.getAttribute("MAUseObjectCleanupPlugin");
            if (null == b) {
               b = IOAuthorizationManager.isUserAuthorized(uc, "MAUseObjectCleanupPlugin");
               
               sci.setAttribute("MAUseObjectCleanupPlugin", b);
            }
            return b.booleanValue();
         } catch (RemoteException re) {
         } catch (ApplicationException ae) {
         }
      }
      return false;
   }

   /**
    * Called to determine if context menu items should have its "Mark for Deployment" item enabled.
    * Obtain the User Context. If non-null, obtain the Session Context.
    * If session context is non-null, obtain the boolean true/false value attribute associated
    * with key "MAMarkForDeployment".
    * @param lo The smart object. If null, false.
    * If it is a campaign logical object, then use the campaign type to determine if mark-for-deployment is enabled, 
    * based on user auth and obj type. If lo is a TreatmentCampaignSet, only the user auth is used.
    * @return true iff C.I. mark-for-deployment is enabled.
    */
   public static boolean isMarkForDeploymentEnabled(CILogicalObjectLockableInterface lo) {
      boolean rv = false;

      if (null != lo) {
         if (lo instanceof CICampaignLogicalObject) {
            CICampaignLogicalObject campLO = (CICampaignLogicalObject) lo;
            int loType = campLO.getType();
            // Only these campaign type values qualify, and lockable objects that are neither
            // campaigns nor treatment campaign sets never get the action.
            if (loType == 4 ||
                loType == 2 ||
                loType == 8) {
               rv = true;
            }
         } else if (lo instanceof CITreatmentCampaignSetLogicalObject) {
            rv = true;
         }
         
         if (rv) {
            try {
               UserContextInterface uc = UtilPlatformServices.getUserContext();
               if (null != uc) {
                  SessionContextInterface sci = uc.getSessionContext();
                  if (null != sci) {
                     // The authorization answer is cached in the session under
                     // "MAMarkForDeployment", like the unlock check.
                     Boolean isMarkForDeploymentAttr = (Boolean)sci.getAttribute("MAMarkForDeployment");
                     if (null == isMarkForDeploymentAttr) {
                        isMarkForDeploymentAttr = IOAuthorizationManager.isUserAuthorized(uc, "MAMarkForDeployment");
                        sci.setAttribute("MAMarkForDeployment", isMarkForDeploymentAttr);
                     }
                     rv = isMarkForDeploymentAttr.booleanValue();
                  }
               }
            } catch (RemoteException re) {
            } catch (ApplicationException ae) {
            }
         }
      }
      return rv;
   }

   /**
    * Called to determine if the user is "unrestricted", ie has user class unrestricted,
    * using the MetadataServerInterface.
    * @return true iff the user class is "unrestricted" (the user can do everything).
    */
   public static boolean isUnrestrictedUser() {
      // Any user class equal to "Unrestricted", ignoring case, is enough. A missing user context,
      // a RemoteException or a ServiceException gives false.
      UserContextInterface uc = UtilPlatformServices.getUserContext();
      if (null != uc) {
         try {
            MetadataServerInterface mdServer = (MetadataServerInterface)uc.getAuthServer();
            List<String> types = mdServer.getIdentityInfo().getUserClass();
            for (String type : types) {
               if (type.equalsIgnoreCase("Unrestricted")) {
                  return true;
               }
            }
         } catch (RemoteException re) {
         } catch (ServiceException se) {
         }
      }
      return false;
   }
   
   /**
    * Get the C.I. context menu actions for the logical object.
    * @param logicalObject The smart object.
    * @return the enabled actions. Empty if the object is not C.I. lockable.
    */
   public static Action[] getContextActionArray(LogicalObjectInterface logicalObject) {
      return getContextActionArray(logicalObject, null, null, null);
   }
   
   /**
    * Get the C.I. context menu actions ("Unlock", "Metadata Delete", "Mark for Deployment") for the logical object.
    * @param logicalObject The smart object. If not instanceof CILogicalObjectLockableInterface, no actions.
    * @param root the object's root.
    * @param config the applications configuration settings.
    * @param frame the Frame in which the Property Dialog will be created if the config has been passed.
    * @return the enabled actions.
    */
   public static Action[] getContextActionArray(LogicalObjectInterface logicalObject,
         Root root, Config config, Frame frame) {

      // Actions are added in the order unlock, metadata delete, mark for deployment. Metadata
      // delete needs only the sas.crm.allowMetaDeleteAction system property to be present, with
      // any value.
      if (logicalObject instanceof CILogicalObjectLockableInterface) {
         CILogicalObjectLockableInterface co = (CILogicalObjectLockableInterface)logicalObject;
         List<Action> items = new ArrayList<Action>(0);
         
         if (LOHelper.isUnlockEnabled(co)) items.add(new CICommonActionUnlock(co));

         if (null != System.getProperty("sas.crm.allowMetaDeleteAction")) items.add(new CICommonActionMetadataDelete(co));

         if (LOHelper.isMarkForDeploymentEnabled(co)) items.add(new CICommonActionMarkForDeployment(co, root, config, frame));

         Action[] actions = items.toArray(new Action[0]);
         return actions;
      }
      return new Action[0];
   }

   private boolean allLogicalObjectsAreCILockable(LogicalObjectInterface[] logicalObjects) {
      // An empty array counts as not lockable, and a null array throws.
      if (logicalObjects.length == 0) return false;
      for (int i = 0; i < logicalObjects.length; ++i) {
         if (!(logicalObjects[i] instanceof CILogicalObjectLockableInterface)) return false;
      }
      return true;
   }

   /**
    * Get the C.I. context menu actions for several logical objects.
    * @param logicalObjects Array of smart objects. If null or empty, or if any is not
    *           instanceof CILogicalObjectLockableInterface, no actions.
    * @param roots the objects' roots.
    * @param config the applications configuration settings.
    * @param frame the Frame in which the Property Dialog will be created if the config has been passed.
    * @return the enabled actions.
    */
   public static Action[] getContextActionArray(LogicalObjectInterface[] logicalObjects, Root[] roots,
                                                Config config, Frame frame) {

      // Unlock and mark for deployment are assumed enabled and metadata delete depends on the
      // system property; each logical object may then disable them. The lockable objects are accumulated.

      List<Action> items = new ArrayList<Action>(0);

      List<CILogicalObjectLockableInterface> coList = new ArrayList<CILogicalObjectLockableInterface>();
      // Mark for deployment stays on only if every object allows it. Metadata delete depends only
      // on the system property being present. Unlock is decided later, from the first object
      // alone. Any object that is not lockable turns all three off, and the objects gathered
      // before it are then not used.
      boolean actionUnlock = true,
              actionMetadataDelete = false,
              actionMarkForDeployment = true;
      if (null != System.getProperty("sas.crm.allowMetaDeleteAction")) {
         actionMetadataDelete = true;
      }
      if (null == logicalObjects || logicalObjects.length == 0) { // |logicalObjects| = 0
         actionUnlock = actionMetadataDelete = actionMarkForDeployment = false;
      } else { // |logicalObjects| = N
         for (LogicalObjectInterface lo : logicalObjects) {
            // Once every action is off, no later object can turn one back on, so the loop stops
            // early and coList may hold only part of the array.
            if (!actionUnlock && !actionMetadataDelete && !actionMarkForDeployment) break;
            
            if (!(lo instanceof CILogicalObjectLockableInterface)) { // | lockables | != N 
               actionUnlock = actionMetadataDelete = actionMarkForDeployment = false;
               break;
            } else {
               CILogicalObjectLockableInterface co = (CILogicalObjectLockableInterface)lo;
               if (actionMarkForDeployment && !LOHelper.isMarkForDeploymentEnabled(co)) {
                  actionMarkForDeployment = false;
               }
               coList.add(co);
            }
         }
      }

      if (null != coList && !coList.isEmpty()) {
         
          // Construct array of all accumulated lockable objects.
          CILogicalObjectLockableInterface[] ciLOs = new CILogicalObjectLockableInterface[coList.size()];
          int index = 0;
          for (CILogicalObjectLockableInterface ciLOLI : coList) ciLOs[index++] = ciLOLI;
      
         // Unlock permission is checked on the first object only.
         if (actionUnlock) {
            actionUnlock = LOHelper.isUnlockEnabled(ciLOs[0]);
            if (actionUnlock) items.add(new CICommonActionUnlock(ciLOs));
         }
   
         if (actionMetadataDelete) items.add(new CICommonActionMetadataDelete(ciLOs));
         if (actionMarkForDeployment) items.add(new CICommonActionMarkForDeployment(ciLOs, roots, config, frame));
      }

      Action[] actions = items.toArray(new Action[0]);
      return actions;
   }
   
   /**
    * Converts a map to its String form. Each entry is written as a key followed by a value on the next line followed by new line (ie "\n").
    * @param bcMap the map to convert. May be null.
    * @return a string containing the written map. Empty string if bcMap is null or empty.
    */
   public static String convertMapToString(Map<String, String> bcMap) {
      // Entries are written in the map's iteration order. A key or value containing "\n" shifts
      // the key/value pairing when the text is read back by convertStringToMap.
      StringBuilder sb = new StringBuilder(2048);
      
      if (null != bcMap && !bcMap.isEmpty()) {
         for (Map.Entry<String, String> e : bcMap.entrySet()) {
            sb.append(e.getKey());
            sb.append('\n');
            sb.append(e.getValue());
            sb.append('\n');
         }
      }
      return sb.toString();
   }

   /**
    * Converts a string of alternating keys and values into a Map.
    * The values are separated only by line feeds ("\n") and
    * there must be an even count of delimited values representing alternating key/value.
    * @param buf the String to convert. Must not be null.
    * @return the Map representing the keys and values.
    */
   public static Map<String, String> convertStringToMap(String buf) {
      // This is the inverse of convertMapToString only while no key or value contains "\n".
      // String.split drops trailing empty strings, so a map whose last value is empty does not
      // round-trip: {"a" -> ""} is written as "a\n\n", splits to ["a"], and comes back as an empty
      // map. An odd trailing element is ignored, and "" gives an empty map.
      Map bcMap = new HashMap<String, String>();

      String[]  strArray = buf.split("\n");
      int i = 0, len = strArray.length;
      while (i < (len-1)) {
         // Arguments are evaluated left to right, so the first i++ supplies the key and the second
         // the value; i advances by two for each entry.
         bcMap.put(strArray[i++], strArray[i++]);
      }
      return bcMap;
   }
   
   /**
    * Get the Diagram or Campaign logical object.
    */
   public static LogicalObjectInterface getDiagOrCampLogicalObject(PromotionInterface op, String omrId)
      throws RemoteException, LogicalTypeException, ServiceException {
      return getMetadataLogicalObject(op, omrId, "TransformationActivity");
   }


   /**
    * Get the Transformation logical object.
    */
   public static LogicalObjectInterface getTransformationLogicalObject(PromotionInterface op, String omrId)
      throws RemoteException, LogicalTypeException, ServiceException {
      return getMetadataLogicalObject(op, omrId, "Transformation");
   }


   /**
    * Get the Group logical object.
    */
   public static LogicalObjectInterface getGroupLogicalObject(PromotionInterface op, String omrId)
      throws RemoteException, LogicalTypeException, ServiceException {
      return getMetadataLogicalObject(op, omrId, "Group");
   }

   /**
    * The type interface comes from the smart object's own type, not from metaType; metaType only
    * guides the lookup by ID.
    */
   static public LogicalObjectInterface getMetadataLogicalObject(PromotionInterface op, String omrId, String metaType)
      throws RemoteException, LogicalTypeException, ServiceException {
      // Get the metadata object associated with the ID.
      MetadataInterface mi = PromotionUtil.getSmartObject(op, omrId, metaType);

      // Get the LogicalObject for the metadata object.
      TypeInterface defType = Factory.getInstance().getTypeInterface(mi.getType());
      LogicalObjectInterface lo = defType.getObjectFactory().createItemFromMetadataObject((Root)mi.getRepositoryEntity());
     
      return lo;
   }

   /**
    * Get a FolderDO for the target.
    */
   static public FolderDO folderDOFromPath(String[] targetPath) {
      // The last element is the folder name and the ones before it form the parent path:
      // {"A","B","C"} gives folder "C" with a parent built from {"A","B"}. A single element gives
      // a folder with no parent set, and an empty array throws.
      if (null == targetPath) return null;
      
      FolderDO rv = null;
      int size = targetPath.length - 1;
      if (size > 0) {
         rv = new FolderDO(targetPath[size]);
         String[] targetParent = new String[size];
         for (int i = 0; i < size ; ++i) {
            targetParent[i] = targetPath[i];
         }
         rv.setParentFolder(FolderDO.makePath(targetParent));
      } else {
         rv = new FolderDO(targetPath[0]);
      }
      return rv;
   }
   /**
    * Set the configuration parameters associated with the LogicalObject.  
    * Only NAME is supported.
    * @param logicalObject the LogicalObject
    * @param config the Config
    * @throws RemoteException if the rename permission cannot be retrieved.
    */
   public static void setConfigParameters(LogicalObjectInterface logicalObject, Config config) throws RemoteException {
      // A failing rename check is shown to the user and also disables the name field, so the field
      // is never left editable when permission is unknown.
      if (null != logicalObject && null != config) {
         try {
            if (!logicalObject.isRenameAllowed()) {
               config.setEnabled(ConfigGeneralPanel.NAME, false);
            }
         } catch (LogicalTypeException lte) {
            UtilGui.displayExceptionError(lte);
            config.setEnabled(ConfigGeneralPanel.NAME, false);
         }
      }
   }
   
   public static BaseDO findDefinition(PromotionInterface op, RepositoryInterface repository,
         String id, String name, String publicType) throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
      BaseDO rv = null;
      LogicalObjectInterface li = findDefinitionLO(op, repository.getServer(), id, name, publicType);
      // Null when nothing is found, or when the object found is not a definition logical object.
      if (li instanceof CIDefinitionLogicalObject) {
         rv = ((CIDefinitionLogicalObject)li).getDefinitionDO();
      }
      return rv;
   }
   
   public static LogicalObjectInterface findDefinitionLO(PromotionInterface op,
         ServerInterface server, String id, String name, String publicType)
   throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
      
      if (null == publicType) throw new IllegalArgumentException("null publicType");
      LogicalObjectInterface rv = null;
      
      // Try by ID first.
      MASmartObjectIOInterface mi = null;
      String omrID = null;
      FolderInterface defFolder = OMRFolderUtil.getOMRFolderInterface(server, "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4");
      RepositoryInterface defRepository = defFolder.getRepository(); 
      // The lookup by ID runs first, and the name is used only when that finds nothing. Both
      // search the repository that holds the fixed definitions folder. Either argument may be
      // null, and when both are null the result is null.
      if (null != id) {
         mi = MAOMRQueries.getMIFromGUID(id, "Group", "<Templates><Group><Notes/><Trees/></Group></Templates>", defRepository);
         if (null != mi) {
            omrID = mi.getReposId();
            if (null != omrID) rv = getMetadataLogicalObject(op, omrID, "Group");
         }
      }
      // Try by name.
      if (null == rv && null != name) {
         mi = MAOMRQueries.getMIFromName(name, "Group", publicType, "<Templates><Group><Notes/><Trees/></Group></Templates>", defRepository);
         if (null != mi) {
            omrID = mi.getReposId();
            if (null != omrID) rv = getMetadataLogicalObject(op, omrID, "Group");
         }
      }
      return rv;
   }
   
   /**
    * Get the OMR metadata type for a C.I. public type.
    * @param publicType
    * @return the metadata type; "Group" for any type not otherwise listed.
    */
   public static String getMetaTypeFromPublicType(String publicType) {
      // Unknown types and null both fall through to "Group".
      if ("CIDiagram".equals(publicType) || "CICampaign".equals(publicType)) {
         return "TransformationActivity";
      } else if ("CICellNode".equals(publicType)) {
         return "TransformationStep";
      } else if ("RTDMVariable".equals(publicType) || "RTDMEvent".equals(publicType)) {
         return "Transformation";
      }
      return "Group";
   }
   
   /**
    * Populate the passed in Map with the Business Context paths contained under
    * the C.I. Business Contexts folder.
    * @param serverInterface must not be null.
    * @param target a Map which will hold keys containing Business Context folder paths, and values containing
    *        Business Context names.
    * @throws ApplicationException 
    * @throws IllegalArgumentException if a parameter is null.
    */
   public static void populateBusinessContextDataPaths(ServerInterface serverInterface, Map<String, String> target) throws ApplicationException {
      // Entries are merged into target, so existing keys absent from the query result stay in it.
      if (null != serverInterface && null != target) {
         String path = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Business Contexts";
         Map<String, String> davMap = MABusinessContextIO.getMapOfBusinessContextPaths(getRepositoryForPath(makeAbsolutePath(path)));
         target.putAll(davMap);
      } else {
         throw new IllegalArgumentException();
      }
   }
   
   /**
    * Get the Business Context to which the specified path refers.
    * @param path the folder path to analyze.
    * @param logger the logger to use for errors. May be null.
    * @param pathMap a Map of Business Context folder paths to Business Context names.
    *        If it is empty then this method will populate it using
    *        {@link LOHelper#populateBusinessContextDataPaths}.
    * @return the BCData object identifying the business context loadable DO and its associated absolute path,
    *         or null if path is null or not in any Business Context folder tree.
    * @throws ApplicationException if the Business Context paths could not be obtained.
    */
   public static BCData getBCForPath(String path, Log logger, Map<String, String> pathMap
         ) throws ApplicationException {
      if (null == path) return null;
      
      // The path is normalized first because the repository lookup compares it with root folder
      // names that use '/'.
      path = makeAbsolutePath(path);
      RepositoryInterface repository = getRepositoryForPath(path);
      // A null map is replaced by a local one that is filled and then discarded. A non-empty map
      // passed in is used as it is and not refreshed, so callers can share one map across calls
      // and query the Business Context folders only once.
      if (null == pathMap) pathMap = new HashMap<String, String>();
      if (pathMap.isEmpty()) {
        try {
           populateBusinessContextDataPaths(repository.getServer(), pathMap);
        } catch (ServiceException se) {
           throw new ApplicationException(se);
        } catch (RemoteException re) {
           throw new ApplicationException(re);
        }
      }
      
      BCData rv = new BCData();
      String bcName = null;
      // Stored keys also go through makeAbsolutePath, so a leading separator or backslashes in a
      // key do not prevent a match. The first entry in the map's iteration order whose folder
      // contains the path wins.
      for (Map.Entry<String, String> entry : pathMap.entrySet()) {
         String bcPath = makeAbsolutePath(entry.getKey());
         if (pathIsInTree(path, bcPath)) {
            rv.absolutePath = bcPath;
            bcName = entry.getValue();
            break;
         }
      }
      
      if (null == bcName) {
         return null;
      } else if (!"<Hidden>".equals(bcName)) {
         // Any failure while loading leaves loadableDO null; the failure is logged only when a
         // logger was passed.
         try {
            MABusinessContextIOInterface mi = (MABusinessContextIOInterface)
               MAOMRQueries.getMIFromName(bcName, "Group", "CIBusinessContext", "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation></Templates>", repository);
            rv.loadableDO = mi.loadBusinessContextDO();
         } catch (Exception e) {
            if (null != logger) logger.error(e.getMessage(), e);
         }
      }
      return rv;
   }
   
   public static String makeAbsolutePath(String path) {
      // Strips at most one leading separator and turns backslashes into '/': \A\B becomes A/B, and
      // //A becomes /A. An empty string throws at charAt(0).
      String rv = (path.charAt(0) == '\\' || path.charAt(0) == '/') ? path.substring(1) : path;
      return rv.replace('\\', '/');
   }
   
   /**
    * Construct from the elements starting at the beginning of the array (oldest)
    * all the way to the end of the array (newest).
    * @param importTargetPath
    * @return the path, or null if importTargetPath is null or empty.
    */
   public static String getAbsolutePathFor(String[] importTargetPath) {
      return getAbsolutePathFor(importTargetPath, -1);
   }
   
   /**
    * Construct from the elements starting at the beginning of the array (oldest)
    * to the beginning + (numElements - 1).
    * @param importTargetPath
    * @param numElements If == -1 then all the elements in the importTargetPath
    * @return the path, or null if importTargetPath is null or empty.
    */
   public static String getAbsolutePathFor(String[] importTargetPath, int numElements) {
      if (null != importTargetPath && importTargetPath.length != 0) {
         int i = 0;
         StringBuilder rv = new StringBuilder(1024);
         for (String segment : importTargetPath) {
            // Stops once numElements segments have been taken. Only -1 means all segments, so 0 or
            // any other negative count gives "". For example, {"A","B","C"} with 2 gives "A/B".
            if (-1 != numElements && i >= numElements) break;
            
            ++i;
            if (rv.length() > 0) rv.append('/');
            rv.append(segment);
         }
         return rv.toString();
      }
      return null;
   }
   
   /**
    * Return true iff rootPath and queryPath are equal OR
    * queryPath is a child of (is in the tree rooted by) rootPath.
    * @param queryPath the path to analyze
    * @param rootPath the candidate root to match
    * @return true iff rootPath and queryPath are equal OR path
    * queryPath is a child of (is in the tree rooted by) rootPath.
    * Also returns false if either of the paths are null.
    */
   public static boolean pathIsInTree(String queryPath, String rootPath) {
      if (null == queryPath || null == rootPath) return false;
      
      if (queryPath.equals(rootPath)) return true;
      // The character after the prefix must be '/', so "A/BC" is not in the tree "A/B" while
      // "A/B/C" is. The comparison is case-sensitive and expects both paths to use '/' separators
      // already.
      if (queryPath.length() > rootPath.length() && queryPath.startsWith(rootPath) && 
          queryPath.charAt(rootPath.length()) == '/') return true;
     
      return false;
   }
   
   /**
    * For the specified absolutePath, return a repository that contains the specified folder path.
    * The format is "folder1/folder2/.../folderN"
    * @param absolutePath
    * @return the repository whose root folder contains the path, or null if none does.
    * @throws ApplicationException 
    */
   public static RepositoryInterface getRepositoryForPath(String absolutePath
         ) throws ApplicationException {
      try {
         UserContextInterface userContext = UtilPlatformServices.getUserContext();
         List<ServerInterface> servers = userContext.getServers();
         for (ServerInterface server : servers) {
            List<RepositoryInterface> repos = server.getRepositories(true); // cached list
            for (RepositoryInterface repo : repos) {
               List<FolderInterface> folders = repo.getRootFolders();
               for (FolderInterface folder : folders) {
                  // Only root folder names are compared, so the path must begin with a root
                  // folder's name. The first repository in server and repository order wins, and
                  // null is returned when none matches.
                  if (pathIsInTree(absolutePath, folder.getName())) {
                     return repo;
                  }
               }
            }
         }
         return (RepositoryInterface)null;
      } catch (ServiceException se) {
        throw new ApplicationException(se);
      } catch (RemoteException re) {
        throw new ApplicationException(re);
      }
   }

   public static Field findReflectFieldByValue(Class c, Object o, Object fieldValue) throws IllegalArgumentException, IllegalAccessException {
      if (o == null) return null;
      
      // Fields are matched by identity rather than equals, and only fields declared on c itself
      // are searched, not inherited ones. Every field examined is made accessible along the way.
      Field[] fields = c.getDeclaredFields();
      if (null != fields) {
         for (Field field : fields) {
            field.setAccessible(true);
            if (field.get(o) == fieldValue) return field;
         }
      }
      return null;
   }
   /**
    * Debug context menu commands are enabled only if the debug system property is set.
    * @return true iff the debug system property is set.
    */
   static public boolean areDebugCommandEnabled() {
      // Presence alone enables the commands, so even an empty value counts.
      return System.getProperties().get(SYSPROP_DEBUGCOMMANDS) != null;
   }
   
   public static boolean isDebugIconEnabled(String property) {
      return System.getProperties().get(property) != null;
   }
   
   /**
    * Make sure the repository portion of the URL is "METASERVER".
    * @param URL a valid URL. See {@link com.ralnoro.services.information.metadata.PathUrl}
    * @return <var>URL</var> with its repository set to "METASERVER".
    */
   static public String utilCorrectInfoMapURL(String URL) {
      PathUrl url = new PathUrl(URL);
      // A URL whose repository is already METASERVER is returned exactly as given, not rebuilt
      // from PathUrl.
      if (!"METASERVER".equals(url.getRepository())) {
         url.setRepository("METASERVER");
         URL = url.toString();
      }
      return URL;
   }
   
   /**
    * Ensure C.I. promotion is allowed.
    * 
    * @param operation the ExportOperationInterface to use to record messages.
    * @param objects the export items to check.
    * @throws MdException if the promotion is not allowed.
    */
   static public void validatePromotionAllowed(ExportOperationInterface operation,
                             List<? extends CIExportItem> objects
                             ) throws MdException {
      try {
         // Only paste promotions check WriteMetadata. Every forbidden item is logged before the
         // single exception is thrown, so the log lists all of them. An item whose logical object
         // or smart object is null is not checked.
         if (CIImportListener.isAnyPaste(operation.getPromotionType())) {
            boolean throwError = false;
            // An object whose LO has a null smart object is treated as non existent. Objects whose
            // LO has a non null smart object must have WriteMetadata, otherwise we set throwError.
            for (CIExportItem item : objects) {
                CILockableLogicalObject lo = item.getLogicalObject();
               if (null != lo) {
                  MetadataInterface mi = lo.getSmartObject();
                  if (null != mi && !mi.isAuthorized("WriteMetadata")) {
                     Object[] args = new Object [] {item.getName()};
                     String message = CILogicalObjectResources.getResource("CIGEN.OperationForbidden.txt", args);
                     operation.getLogger().error(message);
                     throwError = true;
                  }
               }
            }
            if (throwError) {
               throw new MdException(CILogicalObjectResources.getNoMetadataPermissions());
            }
         } 
         
         // If all objects have their note ids, then return normally.
         boolean stopExport = false;
         // Every promotion type, paste or not, requires a sanity note ID on each item's logical
         // object. Again, all failing items are logged before the throw.
         for (CIExportItem item : objects) {
             CILockableLogicalObject lo = item.getLogicalObject();
             if (!lo.hasSanityNoteId()) {
                 String[] args = new String[] { item.getName(), item.getTypeInterface().getDisplayType() };
                 String message = CILogicalObjectResources.getResource("CIEL.NotReady.fmt.txt", args);
                 operation.getLogger().error(message);
                 stopExport = true;
             }
         }
         if (stopExport) {
            throw new MdException(CILogicalObjectResources.getResource("CIEL.NotReady.txt"));
         }
      } catch (MdException mde) {
          // guarantee to rethrow.
          throw mde;
      } catch (Exception e) {
         // MdExceptions from the checks above pass through unchanged and any other exception is
         // wrapped, so callers only ever see MdException.
         throw new MdException(e);
      }
   }
   
   /**
    * Mark all C.I. objects without a sanity note ID as fully imported and report the result.
    */
   @SuppressWarnings("unused")
   static protected void fixAllMetadataNoteIDS() {
      // Searches every repository of every server for the three metadata types with a CI public
      // type. markFullyImported is called on each lockable object that lacks a sanity note ID, and
      // an object counts as fixed only if the note ID exists afterwards. Any exception ends the
      // whole run and is shown to the user, and the counts reached so far are not reported.
      try {
         StringBuilder incompleteItems = new StringBuilder(10*1024);
         
         // Get a set of accessible repositories.
         UserContextInterface userContext = UtilPlatformServices.getUserContext();
         List<ServerInterface> servers = userContext.getServers();
         List<RepositoryInterface> repos = new ArrayList<RepositoryInterface>();
         for (ServerInterface server : servers) {
            repos.addAll(server.getRepositories(true));
         }
         
         // Search for all C.I. objects.
         String[] types = new String[] {"TransformationActivity",
                                        "Group",
                                        "Transformation"
                                        };
         long count = 0, unfixCount = 0;
         StopWatch sw = new StopWatch();
         sw.start();
         for (String type : types) {
            MAPublicObjectTypeFilter filter = new MAPublicObjectTypeFilter(null, type, "CI");
            filter.setPublicTypeOperator("=:");
   
            // The set stops a repository that appears more than once in repos from being searched
            // twice for the same type.
            Set<RepositoryInterface> searchedRepos = new HashSet<RepositoryInterface>();
            for (RepositoryInterface repo : repos) {
               if (searchedRepos.contains(repo)) continue;
   
               searchedRepos.add(repo);
                  List<MASmartObjectIOInterface> objects = repo.search(filter);
                  for (MASmartObjectIOInterface maso : objects) {
                     TypeInterface defType = Factory.getInstance().getTypeInterface(maso.getType());
                     LogicalObjectInterface lo = defType.getObjectFactory()
                        .createItemFromMetadataObject((Root)maso.getRepositoryEntity());
                     if (lo instanceof CILockableLogicalObject) {
                          CILockableLogicalObject cilo = (CILockableLogicalObject)lo;
                        if (!cilo.hasSanityNoteId()) {
                           cilo.markFullyImported();
                           if (cilo.hasSanityNoteId()) ++count;
                           else ++unfixCount;
                        }
                     }
                  }
            }
         }
         sw.stop();
         incompleteItems.append(count + " items fixed.\n");
         incompleteItems.append(unfixCount + " items could not be fixed.\n");
         incompleteItems.append("Operation completed in " + sw.toString() + "\n");
         
         UtilGui.displayWarning(incompleteItems.toString());
      } catch (Exception e) {
         UtilGui.displayExceptionError(e);
      }
  }

   /**
    * Clear all result related attributes and clear all reply variable values.
    *
    * @param testCases
    * @param importVersion
    * @return the passed-in test cases.
    * @throws ApplicationException
    */
   public static List resetTestCaseResults(List testCases, String importVersion)
      throws ApplicationException {

      // A missing version is treated as "5.3". The list and its test cases are changed in place,
      // and the same list is returned.
      if (null == importVersion) importVersion = "5.3";

      if (null != testCases) {
         int testCasesSize = testCases.size();
         for (int i = 0; i < testCasesSize; i++) {
            TestCaseDO testCaseDO = (TestCaseDO)testCases.get(i);

            testCaseDO.setLastRunDate(null);
            testCaseDO.setLastRunBy("");
            testCaseDO.setReturnedType("reply");

            List replyVars = testCaseDO.getReplyVars();
            
         	//Make a new list for looping in case we need to remove elements
         	List newReplyVars = new ArrayList();
         	           	
            int replyVarsSize = replyVars.size();
            for (int j = 0; j < replyVarsSize; j++) {
               IBVariableDO ibVariableDO = (IBVariableDO)replyVars.get(j);
               //If the incoming version is 5.3, remove any IBVariableDO's with a null expected value
               if ( ! importVersion.equals("5.3")  || (null != ibVariableDO.getExpectedValue()) ) {
            	       // Kept reply variables have their value cleared; for any version other than
            	       // "5.3" no variable is dropped.
            	       ibVariableDO.setValue(null);
            	       newReplyVars.add(ibVariableDO);
               }     
            }
            //Reset the reply vars to the kept list.
            testCaseDO.setReplyVars(newReplyVars);
            testCaseDO.setResults(new TestCaseResultsDO());
         }
      }
      return testCases;
   }
   
   public static PathUrl newPathUrlFromAbsolutePath(ServerInterface server, String absolutePath,
         String logicalType) throws ServiceException, RemoteException {
      // The logical type is appended in parentheses, so "A/B/Name" with "Group" becomes
      // "A/B/Name(Group)". A null type leaves the path as it is.
      if (null != logicalType) absolutePath = absolutePath + '(' + logicalType + ')';
      return PathUrl.newPathUrlFromAbsolutePath(server, absolutePath);
   }
   
   /**
    * Get the logical objects that define the custom detail tags.
    * @param item definition to which field info items belong.
    * @param fields
    */
   @SuppressWarnings("deprecation")
   public static List<LogicalObjectInterface> getCustomDetailTagLOs(CIDefinitionExportItem item, List<FieldInfoDO> fields) throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
      // Each field's tag is matched by name against the tags in the Custom Details Tags folder,
      // taking the first match. Fields with no tag, and tags with no match, are skipped. Fields
      // that share a tag each add its ID, so the result can hold the same tag more than once. A
      // null item or field list gives an empty list.
      List<LogicalObjectInterface> rv = new ArrayList<LogicalObjectInterface>();
      
      if (item != null && fields != null) {
         MALWDefinitionIOInterface mi = (MALWDefinitionIOInterface)item.getLogicalObject().getSmartObject();
         ServerInterface si = mi.getRepository().getServer();
         FolderInterface fi = OMRFolderUtil.getOMRRootFolder(si, "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Tags");
         List<FieldInfoTagDO> tagList = (List) MAOMRQueries.getConciseInfoList(fi.getRepository(), "Group",
               "CICustomDetailsTag", "<Templates><Group><Notes/><Trees/></Group></Templates>",
               "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Tags", false);
         
         List<String> refIds = new ArrayList<String>(fields.size());
         
         for (FieldInfoDO field : fields) {
            if (null != field.getTag()) {
               FieldInfoTagDO tagInGroup = field.getTag();
               for (FieldInfoTagDO tag : tagList) {
                  if (tag.getName().equals(tagInGroup.getName())) {
                     refIds.add(tag.getId());
                     break;
                  }
               }
            }
         }
         
         RepositoryInterface repository = getRepositoryForPath(CICustomDetailsTagType.getAbsolutePath());
         
         for (String guid : refIds) {
            MASmartObjectIOInterface tagMI = MAOMRQueries.getMIFromGUID(guid, "Group",
                  "<Templates><Group><Notes/><Trees/></Group></Templates>", repository);
            LogicalObjectInterface lo = getGroupLogicalObject(item.getExportOperation(), tagMI.getReposId());
            if (null != lo) rv.add(lo);
         }
      }
      return rv;
   }
   
   /**
    * Get the logical objects that define the custom detail tags.
    * @param op the promotion operation.
    * @param fields
    */
   public static List<LogicalObjectInterface> getCustomDetailTagLOs(PromotionInterface op, List<FieldInfoDO> fields) throws ApplicationException, RemoteException, ServiceException, LogicalTypeException {
      // Uses the same matching as the export-item overload, but the repository comes from the
      // custom details tag type's path instead of the item's smart object. A null field list gives
      // an empty list.
      List<LogicalObjectInterface> rv = new ArrayList<LogicalObjectInterface>();
      
      if (null != fields) {
         RepositoryInterface repository = getRepositoryForPath(CICustomDetailsTagType.getAbsolutePath());
         ServerInterface si = repository.getServer();
         FolderInterface fi = OMRFolderUtil.getOMRRootFolder(si, "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Tags");
         List<FieldInfoTagDO> tagList = (List) MAOMRQueries.getConciseInfoList(fi.getRepository(), "Group",
               "CICustomDetailsTag", "<Templates><Group><Notes/><Trees/></Group></Templates>",
               "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Tags", false);
         
         List<String> refIds = new ArrayList<String>(fields.size());
         
         for (FieldInfoDO field : fields) {
            if (null != field.getTag()) {
               FieldInfoTagDO tagInGroup = field.getTag();
               for (FieldInfoTagDO tag : tagList) {
                  if (tag.getName().equals(tagInGroup.getName())) {
                     refIds.add(tag.getId());
                     break;
                  }
               }
            }
         }
         
         for (String guid : refIds) {
            MASmartObjectIOInterface tagMI = MAOMRQueries.getMIFromGUID(guid, "Group",
                  "<Templates><Group><Notes/><Trees/></Group></Templates>", repository);
            LogicalObjectInterface lo = getGroupLogicalObject(op, tagMI.getReposId());
            if (null != lo) rv.add(lo);
         }
      }
      return rv;
   }
   
   /**
    * Refresh the root's tree from the server and fire an MdFactoryEvent for the root.
    * @param root
    */
   public static void refreshFolder(final Root root, MdObjectStore store) throws LogicalTypeException {
        try {
            //Refresh the folders.
            Tree tree = getTree(root);
            store.refreshObjectFromServer(tree, false, true, true);

            //Fire a deleted event for the root.
            Map objectMap = new HashMap();
            objectMap.put(root.getFQID(), root.getCMetadataType());
            MdFactory factory = store.getFactory();
            factory.fireMdObjectsDeleted(new MdFactoryEvent(factory, objectMap));
        } catch (RemoteException re) {
            throw new LogicalTypeException(re);
        } catch (MdException me) {
            throw new LogicalTypeException(me);
        }
    }
   
    /**
     * Get the object store of the root's first tree.
     * @param root
     * @return the object store.
     * @throws LogicalTypeException
     */
    public static MdObjectStore getObjectStore(Root root) throws LogicalTypeException {
        try {
            Tree tree = getTree(root);
            MdObjectStore store = (MdObjectStore)tree.getObjectStore();
            return store;
        } catch (RemoteException re) {
            throw new LogicalTypeException(re);
        }
    }
    
    private static Tree getTree(Root root) throws LogicalTypeException {
        // Only the first tree is used; the result is null when the root has none.
        Tree tree = null;
        try {
            // Get the object store tree.
            List trees = root.getTrees();
            if (null != trees && trees.size() > 0) {
               tree = (Tree)trees.get(0);
            }
            
            return tree;
        } catch (RemoteException re) {
            throw new LogicalTypeException(re);
        } catch (MdException me) {
            throw new LogicalTypeException(me);
        }
    }

    public static void applySubstitutions(BaseDO defDO, PropertyMap map, String nestedName) throws ApplicationException {
        // The property key is the property name, plus "." and its substitution suffix when there
        // is one. If that key is absent, nestedName and "." are prefixed. For example, name
        // "path", suffix "lib" and nestedName "x" look up "path.lib" and then "x.path.lib". The DO
        // is written only when the new value differs.
        List substProps = DOHelper.getPropInfoForSubstitutionProperties(((Object) defDO).getClass());
        for (Iterator itProps = substProps.iterator(); itProps.hasNext(); ) {
            PropInfo propInfo = (PropInfo)itProps.next();
            String propName = propInfo.getName();
            String substSuffix = propInfo.getSubstitutionSuffix();
            if (substSuffix != null && substSuffix.length() > 0)
                propName += "." + substSuffix;
            if (map.containsProperty(propName)) {
                //Try first in the "safe" way
                String propVal = (String)DOHelper.getPropValue(defDO, propInfo.getName());
                String newPropVal = map.getProperty(propName);
                if (!propVal.equals(newPropVal))
                    DOHelper.setPropValue(defDO, propInfo.getName(), newPropVal);
            }
            else {
                //This could be a nested DO so look for its name
                propName = nestedName + "." + propName;
                if (map.containsProperty(propName)) {
                    String propVal = (String)DOHelper.getPropValue(defDO, propInfo.getName());
                    String newPropVal = map.getProperty(propName);
                    if (!propVal.equals(newPropVal))
                        DOHelper.setPropValue(defDO, propInfo.getName(), newPropVal);
                }
            }
        }

    }

    /**
     * Applies MAProperties substitutions
     * @param pMap
     * @param substList
     */
    public static void fixupSubstitutions(PropertyMap pMap, List<SubstitutionInterface> substList) {
        if(null == pMap || null == substList) return;
        
        // Matches are collected in newMap and applied only after every substitution has been
        // checked. Each substitution is therefore tested against the original values, and chains
        // do not cascade: with A->B and B->C, a property holding A ends as B. When two
        // substitutions match the same property, the later one in the list wins. The property name
        // only has to contain the substitution type name, but the value must equal the source
        // exactly.
        PropertyMap newMap = new PropertyMap();
        for (Iterator itSubst = substList.iterator(); itSubst.hasNext(); ) {
            Substitution subst = (Substitution)itSubst.next();
            // A substitution whose source equals its target would change nothing, so it is
            // skipped.
            if (subst.getSourceValue().equals(subst.getTargetValue())) {
                continue;
            }
            for (Iterator itProp = pMap.getPropertyIterator(); itProp.hasNext(); ) {
                String propName = (String)itProp.next();
                String propVal = pMap.getProperty(propName);
                if ( propName.contains(subst.getSubstitutionType().getSubstitutionTypeName())
                        && propVal.equals(subst.getSourceValue())) {
                    propVal = subst.getTargetValue();
                    newMap.setProperty(propName, propVal);
                }
            }
        }
        //Now populate the main map with all the substitutions
        for (Iterator itProp = newMap.getPropertyIterator(); itProp.hasNext(); ) {
            String propName = (String)itProp.next();
            String propVal = newMap.getProperty(propName);
            pMap.removeProperty(propName);
            pMap.setProperty(propName, propVal);
        }
    }

    public static final String CI_EXPDEFPATHLIB_SUBST_LIST = "CIExportDefinitionPathLibSubstitutionType.CIExpDefPathLibSubstList";

    /**
     * Store the passed-in substitution in the ImportOperation's cached list.
     * @param op The ImportOperation we're running in.
     * @param subst The Substitution for an Export Definition Path Library.
     */
    public static void putExportDefinitionPathLibSubstitution(ImportOperationInterface op, SubstitutionInterface subst) {
        // Removing an equal substitution before adding it keeps a single copy and moves it to the
        // end of the list.
        List<SubstitutionInterface> substList = getExportDefinitionPathLibSubstitutionList(op);
        if (substList.contains(subst)) {
           substList.remove(subst);
        }
        substList.add(subst);
    }

    /**
     * Retrieve the list of Substitution objects for Export Definition Path Library substitutions. If there is
     * no list, create a new one.
     * @param op The ImportOperation we're running in.
     * @return The list of Substitution objects for Export Definition Path Library.
     */
    public static List<SubstitutionInterface> getExportDefinitionPathLibSubstitutionList(ImportOperationInterface op) {
       // The list is created once per operation and stored in its cache under
       // CI_EXPDEFPATHLIB_SUBST_LIST. The lock on op makes concurrent first calls share one list.
       synchronized (op) {
          List<SubstitutionInterface> rv = (List<SubstitutionInterface>)op.getObjectFromCache(CI_EXPDEFPATHLIB_SUBST_LIST);
          if (null == rv) {
              rv = new ArrayList<SubstitutionInterface>();
              op.addObjectToCache(CI_EXPDEFPATHLIB_SUBST_LIST, rv);
          }
          return rv;
       }
    }
    
    public static boolean exportPathExists(ServerInterface server, String destination) throws ApplicationException {
        final int typeNotKnown = -997;
        return exportPathExists(server, destination, -1);
    }
    
    public static boolean exportPathExists(ServerInterface server, String destination, int type) throws ApplicationException {
        LOHelper instance = new LOHelper();
        boolean exists = instance.doesExportPathExist(server, destination, type);
        return exists;
    }
    
    /**
     * Each listed type value searches one kind only, either "DIR" or "LIBRARY". Any other value,
     * including the -1 passed by the two-argument exportPathExists, searches "DIR" first and then
     * "LIBRARY". The search stops at the first kind that exists, and the stored process is created
     * once, just before the first search.
     */
    private boolean doesExportPathExist(ServerInterface server, String path, int type) throws ApplicationException {
        boolean exists = false; 
        List<String> searchTypes = new ArrayList<String>();
        switch(type) {
            case 2:
            case 4:
            case 6:
            case 7:
                searchTypes.add("DIR");
                break;
            case 3:
            case 5:
            case 8:
                searchTypes.add("LIBRARY");
                break;
            default:
                searchTypes.add("DIR");
                searchTypes.add("LIBRARY");
                break;
        }
        MAPathExistsStoredProcess pathExistsSTP = null;
        for (String searchType : searchTypes) {
            if(pathExistsSTP == null)
                pathExistsSTP = new MAPathExistsStoredProcess(server);
            exists = pathExistsSTP.pathExists(path, searchType);
            if(exists)
                break;
        }
        return exists;
    }
    
    public static final String CI_DECPROCLIB_SUBST_LIST = "CIDecisionProcessLibSubstitutionType.CIDecProcLibSubstList";
    
    /**
     * Store the passed-in substitution in the ImportOperation's cached list.
     * @param op The ImportOperation we're running in.
     * @param subst The Substitution for a DecisionProcess Library.
     */
    public static void putDecisionProcessLibSubstitution(ImportOperationInterface op, SubstitutionInterface subst) {
        List<SubstitutionInterface> substList = getDecisionProcessLibSubstitutionList(op);
        if(substList.contains(subst)){
           substList.remove(subst);
        }
        substList.add(subst);
    }

    /**
     * Retrieve the list of Substitution objects for DecisionProcess Library substitutions. If there is
     * no list, create a new one.
     * @param op The ImportOperation we're running in.
     * @return The list of Substitution objects for DecisionProcess Library.
     */
    public static List<SubstitutionInterface> getDecisionProcessLibSubstitutionList(ImportOperationInterface op) {
       // Created once per operation under CI_DECPROCLIB_SUBST_LIST, with the same locking as the
       // export definition path list.
       synchronized (op) {
          List<SubstitutionInterface> rv = (List<SubstitutionInterface>)op.getObjectFromCache(CI_DECPROCLIB_SUBST_LIST);
          if (null == rv) {
              rv = new ArrayList<SubstitutionInterface>();
              op.addObjectToCache(CI_DECPROCLIB_SUBST_LIST, rv);
          }
          return rv;
       }
    }
    
    public static boolean libExists(ServerInterface server, String lib) throws ApplicationException {
        LOHelper instance = new LOHelper();
        boolean exists = instance.doesLibExist(server, lib);
        return exists;
    }
    
    private boolean doesLibExist(ServerInterface server, String lib) throws ApplicationException {
        boolean exists = false;
        // Only the "LIBRARY" kind is checked here, unlike exportPathExists called with an unlisted
        // type.
        MAPathExistsStoredProcess pathExistsSTP = new MAPathExistsStoredProcess(server);
        exists = pathExistsSTP.pathExists(lib, "LIBRARY");
        return exists;
    }

    /**
     * Adds the system version to the property file
     * @param operation
     * @return true if the system version was added.
     */
    public static boolean addCISystemVersionToProperties(ExportOperationInterface operation
                                                         ) {
        boolean rv = false;
        PromotionPropertiesFile propFile = operation.getPropertiesFile();
        // A version already in the properties file is kept. Otherwise the system property wins
        // over the environment variable, which wins over the latest version number of an
        // AudienceDO. The chosen value is logged. No properties file gives false.
        if (null != propFile && !propFile.containsKey("CISystemVersion")) {
           // Allow overriding. Check System properties first and then environment variables.
           String ciExportPackageSystemVersion = System.getProperty("CIExportPackageSystemVersion");
           if ( null == ciExportPackageSystemVersion ) {
              ciExportPackageSystemVersion = System.getenv("CIExportPackageSystemVersion");
           }
           
           if ( null == ciExportPackageSystemVersion ) {
              BaseDO ad = new AudienceDO();
              ciExportPackageSystemVersion = ad.getLatestVersionNumber();
           }
           
           propFile.addProperty("CISystemVersion", ciExportPackageSystemVersion);
           rv = true;
           
           Log exportLogger = operation.getLogger();
           String[] args = new String[] { ciExportPackageSystemVersion };
           String message = CILogicalObjectResources.getResource("CIGEN.SystemVersion.fmt.txt", args);
           exportLogger.info(message);
        }
        return rv;
     }

    /**
     * adds the CI Object Version to the content handler
     * @param objectID
     * @param operation
     * @param ciLogicalObject
     * @return true if the object version was added.
     * @throws TransportException
     * @throws IOException
     */
   public static boolean addCIObjectVersionToContent(String objectID,
                                             ExportOperationInterface operation,
                                             CILockableLogicalObject ciLogicalObject
                                             ) throws TransportException, IOException, ApplicationException {
      boolean rv = false;
      ContentHandlerInterface contentHandler = operation.getContentHandler();
      if (null != objectID && null != contentHandler) {
         String objectVersion = ciLogicalObject.getMAVersion();
         // The version is stored as the text content "CIObjectVersion" of the item with objectID.
         // Without an ID or a content handler nothing is written and false is returned.
         StringReader sr = new StringReader(objectVersion);
         contentHandler.addTextContent(objectID, "CIObjectVersion", sr);
         rv = true;
         
         Log exportLogger = operation.getLogger();
         String[] args = new String[] { ciLogicalObject.getName(), objectVersion };
         String message = CILogicalObjectResources.getResource("CIGEN.ObjectVersion.fmt.txt", args);
         exportLogger.info(message);
     }
      return rv;
   }

    /**
     * Gets the system version from the property file
     * @param propFile
     * @return the system version; "5.3" if none is found.
     */
    public static String getCISystemVersionFromProperties(PromotionPropertiesFile propFile) {
        // The order of precedence is the CIImportPackageSystemVersion system property, then the
        // environment variable of that name, then CISystemVersion in the file, then "5.3". These
        // override names differ from the export-side CIExportPackageSystemVersion.
        String rv = "5.3";

        // Allow overriding with a system property.
        String ciImportPackageSystemVersion = System.getProperty("CIImportPackageSystemVersion");
        if (null == ciImportPackageSystemVersion) {
            // Check for an environment variable.
            ciImportPackageSystemVersion = System.getenv("CIImportPackageSystemVersion");
        }

        if (null != ciImportPackageSystemVersion) {
            rv = ciImportPackageSystemVersion;
        } else if (null != propFile && propFile.containsKey("CISystemVersion")) {
            rv = propFile.getProperty("CISystemVersion");
        }
        return rv;
    }

    /**
     * Pulls the CI system version from the object cache or propfile and logs it
     * @param operation 
     * @return the system version.
     */
   public static String logCISystemVersion(PromotionInterface operation) {
        // A version cached on the operation under "CIImportListener.PackageSystemVersion" wins
        // over the properties lookup, and the value is logged either way.
        String rv = (String)operation.getObjectFromCache("CIImportListener.PackageSystemVersion");
        if (null == rv) {
           PromotionPropertiesFile propFile = operation.getPropertiesFile();
           rv = getCISystemVersionFromProperties(propFile);
        }
        
        Log logger = operation.getLogger();
        String[] args = { rv };
        String message = CILogicalObjectResources.getResource("CIGEN.SystemVersion.fmt.txt", args);

        logger.info(message);
        return rv;
    }

   /**
    * Compares the CISystemVersion from the export package to the current CI system version
    * @param operation
    * @param problemReport
    * @return true if the package is from a later system version.
    */
   public static boolean isPackageFromLaterCISystemVersion(ImportOperationInterface operation, ProblemReport problemReport) {
      boolean rv = false;
      PromotionPropertiesFile propFile = operation.getPropertiesFile();

      // The fresh AudienceDO serves only as a version comparator. It takes the package version and
      // is asked whether that comes before the current latest. Neither earlier nor equal means
      // later, and only then is the report's problem list set to a single entry.
      BaseDO baseDO = new AudienceDO();
      String sysVersion = baseDO.getLatestVersionNumber();
      String pkgVersion = getCISystemVersionFromProperties(propFile);
      
      baseDO.setVersionNumber(pkgVersion);
      boolean isPrev = baseDO.isPreviousTo(sysVersion);
      
      if (!isPrev && !sysVersion.equals(pkgVersion)) {
         String errorMsg = CILogicalObjectResources.getResource("CIIL.InvalidPackageVersion.fmt.txt", 
                                                                new String[] { pkgVersion, sysVersion });
         MAProblem maProblem = new MAProblem("userException", errorMsg);
         List<MAProblem> maProblemList = new ArrayList<MAProblem>();
         maProblemList.add(maProblem);
         problemReport.setProblemList(maProblemList);
         rv = true;
      }
      
      return rv;
  }

    /**
     * Replaces values in the map in a MAPO
     * @param mapo
     * @param replacementMap
     * @throws ApplicationException
     */
    public static void replaceInMAPO(MAPO mapo, Map<String, String> replacementMap, CIPromotionLog importLogger) throws ApplicationException{
       replaceInMAPO(mapo, replacementMap, importLogger, null, false);
    }

    /**
     * Fixes up MAPO values.
     *
     * @param mapo The MAPO whose values need fixing up.
     * @param replacementMap Old/new value pairs.
     * @param mapoFilter A precompiled Pattern that, when matched against
     *        mapo.getClassName(), determines whether substring replacement
     *        applies to this MAPO's values. If it doesn't match, the MAPO's
     *        values are replaced directly. Descendants are always processed.
     *        If mapoFilter is null, then all MAPOs match.
     * @param isSubStringReplacement If true, then replacementMap strings replace
     *        substrings of existing values, otherwise existing values get
     *        replaced directly.
     * @throws ApplicationException
     */
    @SuppressWarnings("unchecked")
    public static void replaceInMAPO(MAPO mapo, Map<String, String> replacementMap, CIPromotionLog importLogger,
           Pattern mapoFilter, boolean isSubStringReplacement) throws ApplicationException {
       // The filter only chooses between substring and whole-value mode. A MAPO whose class name
       // does not match still gets whole-value replacement of its String properties. Strings held
       // in a List always get whole-value replacement, whatever the mode. Map-valued properties
       // are not walked, while MAPO and List values are, and each nested MAPO is tested against
       // the filter by its own class name.
       boolean okToProcess = false;
       
       if (null == mapoFilter) okToProcess = true;
       else if (mapoFilter.matcher(mapo.getClassName()).find()) okToProcess = true;
        
       Map allProps = mapo.getProperties();
       // A MAPO with no property map is skipped together with everything beneath it.
       if (null == allProps) return;
      
       Set mapoSet = allProps.entrySet();
       Iterator mapoIter = mapoSet.iterator();
       while (mapoIter.hasNext()) {
          Map.Entry<String, Object> mapoProp = (Map.Entry<String, Object>)mapoIter.next();
          Object objVal = mapoProp.getValue();
          if (objVal instanceof String) { // Most likely case, test it first.
              
              // In substring mode every occurrence of a key inside the value is replaced, so with
              // "abc" mapped to "xyz" the value "abc-abc" becomes "xyz-xyz".
              if (isSubStringReplacement && okToProcess) {
                  String sVal = (String)objVal;
                  
                  for (Map.Entry<String, String> replacementEntry : replacementMap.entrySet()) {
                     String oldVal = replacementEntry.getKey(),
                            newVal = replacementEntry.getValue();
                     if (sVal.contains(oldVal)) {
                         String newPropVal = sVal.replace(oldVal, newVal);
                         // setValue on the entry does not change the map's structure, so the
                         // iteration over the entry set carries on safely.
                         mapoProp.setValue(newPropVal);
                         sVal = newPropVal;
                     }
                 }
                 continue;
              } else {
                 String sVal = (String)objVal;
                 String mapoVal = replacementMap.get(sVal);
    
                 if(mapoVal == null) {
                    // containsKey separates a key mapped to null, which clears the value, from a
                    // value that is not mapped at all, which is left as it is.
                    if (replacementMap.containsKey(sVal)) {
                       mapoProp.setValue(null);
                    }
                    continue;
                 } else {
                     mapoProp.setValue(mapoVal);
                    continue;
                 }
              }
          } else if (objVal instanceof MAPO) {
             replaceInMAPO((MAPO)objVal, replacementMap, importLogger, mapoFilter, isSubStringReplacement);
          } else if (objVal instanceof List) {
             List targetList = (List)objVal;
             ListIterator iter = targetList.listIterator();
             while(iter.hasNext()) {
                Object o = iter.next();
                if (o instanceof MAPO) {
                    replaceInMAPO((MAPO)o, replacementMap, importLogger, mapoFilter, isSubStringReplacement);
                } else if (o instanceof String) {
                   String value = (String)o;
                   String target = replacementMap.get(value);
                   if(null == target) {
                      if (replacementMap.containsKey(value)) {
                         iter.set(null);
                      }
                      continue;
                   } else {
                      iter.set(target);
                      continue;
                   }
                }
             }
          }
       }
    }

    public static String logApplicationException(boolean emitError, CILogger log, ApplicationException e) {
       String message = null;

       // Problem report messages are joined one per line; without problems the localized message
       // is used instead. The message is returned even when log is null.
       if (null != e.getProblemReport() && ProblemReport.hasProblems(e.getProblemReport())) {
          StringBuffer builder = new StringBuffer(1024);
          List<String> problems = ErrorCodeHelper.getErrorMessage(e.getProblemReport());
          for (String p : problems) {
             builder.append(p);
             builder.append('\n');
          }
          message = builder.toString();
       } else {
          message = e.getLocalizedMessage();
       }

       if (null != log) {
       if (emitError) {
          log.error(message);
       } else {
          log.debug(message);
       }
       }
       return message;
     }
    
    /**
     * Write the item list as newline-separated text content of the export item.
     * Nothing is written if the list is empty.
     * @param itemList
     * @param expItem
     * @param contentKey
     * @throws TransportException
     * @throws IOException
     */
    public static void addItemListToExportItem(List<String> itemList,
          DefaultExportItem expItem, String contentKey
          ) throws TransportException, IOException {
       StringBuilder strBuf = new StringBuilder(1024);
       for (String item : itemList) {
          strBuf.append(item);
          strBuf.append('\n');
       }
       // An empty list writes no content, and getItemListFromImportItem then returns an empty list
       // for the missing key. Items must not contain line breaks, because reading splits on them.
       if (strBuf.length() > 0) {
          Reader reader = new StringReader(strBuf.toString());
          expItem.getExportOperation().getContentHandler().addTextContent(
                expItem.getID(), contentKey, reader);
       }
    }
    
    public static List<String> getItemListFromImportItem(DefaultImportItem impItem,
          String contentKey) throws TransportException, IOException {
       List<String> rv = new ArrayList<String>();
       Map<String, Reader> content = impItem.getImportOperation().getContentHandler().getTextContent(impItem.getID());
       Reader reader = content.get(contentKey);
       // A missing content key gives an empty list rather than null.
       if (null != reader) {
          BufferedReader ir = new BufferedReader(reader);
          if (null != ir) {
             String line = null;
             while ((line = ir.readLine()) != null) {
                rv.add(line);
             }
          }
       }
       return rv;
    }
    
    public static Map<String, String> removeQualifiersFromIDs(Map<String, String> qualifiedMap) {
       Map<String, String> rv = new HashMap<String, String>();
       if (null == qualifiedMap) return rv;
       
       for (Map.Entry<String, String> entry : qualifiedMap.entrySet()) {
          // Keys and values are both stripped. Keys that differ only in their qualifier collapse
          // to one entry, the last one in iteration order.
          rv.put(removeQualifierFromID(entry.getKey()), removeQualifierFromID(entry.getValue()));
       }
       
       return rv;
    }
    
    public static String removeQualifierFromID(String id) {
        String rv = id;
        // Everything through the first dot is removed, so "Q.A.B" becomes "A.B", and an ID without
        // a dot is returned unchanged. getQualifierFromID returns the other part, so the qualifier
        // plus the rest rebuilds the ID.
        int idx = id.indexOf(".");
        if (idx != -1) rv = id.substring(++idx);
        return rv;
    }
    
    /**
     * Act as if id has a single qualifier and return it, including the delimiter.
     * Ignore any more than that.
     * @param id
     * @return the qualifier, or an empty string if there is none.
     */
    public static String getQualifierFromID(String id) {
       String rv = "";
       // "Q.A.B" gives "Q.", with the delimiter kept so it can be prepended directly.
       int idx = id.indexOf(".");
       if (idx != -1) rv = id.substring(0, ++idx);
       return rv;
    }

    /**
     * Dedupify and preserve the order of the passed-in idList.
     * @param idList the List to de-duplicate.
     * @return a List that contains unique ids. At most as many values as were passed in. In the same order as were passed in.
     */
    public static List<String> deduplicateList(List<String> idList) {
       List<String> rv = new ArrayList<String>();
       if (null == idList) return rv;
       
       for (String entry : idList) {
          // A null entry is kept once, like any other value, and the first occurrence fixes the
          // position.
          if (!rv.contains(entry)) rv.add(entry);
       }
       
       return rv;
    }
    /**
     * If report or report.getProblemList() is null or report.getProblemList().isEmpty() is true, returns false.
     * Otherwise, true.
     * @param report the ProblemReport to interrogate
     * @return true iff there are any problems
     */
    static public boolean hasProblems(ProblemReport report) {
       return report == null || report.getProblemList() == null || report.getProblemList().isEmpty() ? false : true;
    }
    
    /**
     * Show the problem report to the user if there are any problems.
     * The problem report has to be compiled before calling this.
     * @param report the ProblemReport to show. May be null or empty.
     * @param objectName the optional name of the object.
     */
    static public void showProblemReport(ProblemReport report, String objectName) {
       if (!LOHelper.hasProblems(report)) return;
       
       if (null == objectName || objectName.length() == 0) objectName = "";
       else objectName = " - " + objectName;
       String title = CILogicalObjectResources.getResource("CIMSG.MarkForDeploymentProblemReport.title.txt") + objectName;
       
       String message = report.getProblemsText();

       UtilGui.displayWarning(title + '\n' + message);
    }

    /**
     * Each nesting level adds two spaces of indent. A MAPO without properties prints nothing, not
     * even its class name.
     */
    @SuppressWarnings("unchecked")
    static public void dumpMAPO(MAPO mapo, CIPromotionLog importLogger, int indent) throws ApplicationException {
        Map allProps = mapo.getProperties();
        if (null == allProps) return;

        sysOut("MAPO: " + mapo.getClassName(), importLogger, indent);
        indent += 2;

        Set mapoSet = allProps.entrySet();
        Iterator mapoIter = mapoSet.iterator();
        while (mapoIter.hasNext()) {
           Map.Entry<String, Object> mapoProp = (Map.Entry<String, Object>)mapoIter.next();
           String objKey = mapoProp.getKey();
           Object objVal = mapoProp.getValue();
           if (objVal instanceof MAPO) {
              dumpMAPO((MAPO)objVal, importLogger, indent);
           } else if (objVal instanceof List) {
              dumpList(objKey, (List)objVal, importLogger, indent);
           } else if (objVal instanceof Map) {
              dumpMap(objKey, (Map)objVal, importLogger, indent);
           } else {
              sysOutKeyVal(objKey, objVal, importLogger, indent);
           }
        }
     }

     @SuppressWarnings("unchecked")
    static public void dumpList(String listName, List list, CIPromotionLog importLogger, int indent) throws ApplicationException {
        sysOut("LIST: " + listName, importLogger, indent);
        indent += 2;

        ListIterator iter = list.listIterator();
        while(iter.hasNext()) {
           Object o = iter.next();
           if (o instanceof MAPO) {
              dumpMAPO((MAPO)o, importLogger, indent);
           } else if (o instanceof List) {
              dumpList(">", (List)o, importLogger, indent);
           } else if (o instanceof Map) {
              dumpMap(">", (Map)o, importLogger, indent);
           } else {
              sysOutKeyVal("", o, importLogger, indent);
           }
        }
     }
     
     @SuppressWarnings("unchecked")
    static public void dumpMap(String mapName, Map map, CIPromotionLog importLogger, int indent) throws ApplicationException {
        sysOut("MAP: " + mapName, importLogger, indent);
        indent += 2;

        Set mapSet = map.entrySet();
        Iterator mapIter = mapSet.iterator();
        while (mapIter.hasNext()) {
           Map.Entry<String, Object> mapEntry = (Map.Entry<String, Object>)mapIter.next();
           String mapEntryKey = mapEntry.getKey();
           Object mapEntryVal = mapEntry.getValue();
           if (mapEntryVal instanceof MAPO) {
              dumpMAPO((MAPO)mapEntryVal, importLogger, indent);
           } else if (mapEntryVal instanceof List) {
              dumpList(">", (List)mapEntryVal, importLogger, indent);
           } else if (mapEntryVal instanceof Map) {
              dumpMap(">", (Map)mapEntryVal, importLogger, indent);
           } else {
              sysOutKeyVal(">", mapEntryVal, importLogger, indent);
           }
        }
     }
     
     static public String padLeft(String s, int n) {
        if (null == s) return s;
        
        // n spaces are prepended, and n must not be negative. A null string is returned as null.
        char[] ch = new char[n];
        Arrays.fill(ch, ' ');
        String fs = new String(ch);

        return fs + s;
     }
     
     static public void sysOut(String s, CIPromotionLog logger, int indent) {
        if (null != s) {
           String fs = padLeft(s, indent);
           logger.info(fs);
        }
     }
     
     static public void sysOutKeyVal(String objKey, Object objVal, CIPromotionLog logger, int indent) {
        if (null != objKey && null != objVal) {
           // Pairs with a null key or a null value are not logged.
           String fs = padLeft(objKey + "=", indent) + objVal.toString();
           logger.info(fs);
        }
     }
     


     static public Object getMappedNewObjectFor(ImportOperationInterface op, String objectType, String name) {
        // Keys are objectType + ':' + name, the form that findEventByName and findProcessByName
        // read back.
        return getNewObjectInfoMap(op).get(objectType + ':' + name);
     }

   static public void setMappedNewObjectFor(ImportOperationInterface op, Object obj, String objectType, Object name) {
      // Concatenation uses the string form of name, so a null name gives the key "type:null".
      getNewObjectInfoMap(op).put(objectType + ':' + name, obj);
     }
     
    @SuppressWarnings("unchecked")
    static public Map<String, Object> getNewObjectInfoMap(ImportOperationInterface op) {
       // The map is created lazily and kept in the operation cache, so every caller during one
       // operation shares it. The lock on op is the one the name lookups take.
       synchronized (op) {
          Map<String, Object> rv = (Map<String, Object>)op.getObjectFromCache("CIImportListener.CIImportSharedNewObjectInfoMap");
          if (null == rv) {
              rv = new HashMap<String, Object>();
              op.addObjectToCache("CIImportListener.CIImportSharedNewObjectInfoMap", rv);
          }
          return rv;
       }
     }
     
     /**
      * Return true only if lo == null or lo.isLocked() == false. Otherwise, show a warning and return false.
      * @param lo
      * @return true iff lo is unlocked.
      */
     public static boolean isOKToSaveChanges(CILogicalObjectLockableInterface lo) {
        boolean rv = true;
        if (null != lo && lo.isLocked()) {
           UtilGui.displayWarning(CILogicalObjectResources.getResource("CIMSG.ObjectLockedCannotSave.txt"));
           rv = false;
        }
        return rv;
     }
     
     public static MAUser switchBusinessContextByFolderPath(OperationUserInteractionInterface oui,
           SecurityManagerInterface smi, SID sid, String folderPath, CILogger ciLog) throws ApplicationException {
        MAUser rv = null;
        // A fresh map is passed on each call, so the Business Context folders are queried every
        // time. A missing, hidden or unloadable Business Context is logged and shown only when
        // user interaction is supported, and null is returned without switching.
        Map<String, String> pathMap = new HashMap<String, String>();
        // Get the Business Context by folder path.
        BCData bcData = LOHelper.getBCForPath(folderPath, null, pathMap);
        if (null == bcData || null == bcData.loadableDO) {
           // Report the missing Business Context permission.
           String[] args = new String[] {null == bcData ? folderPath : bcData.absolutePath};
           String message = CILogicalObjectResources.getResource("CIGEN.NoBCPermission.fmt.txt", args);
           ciLog.error(message);
           if (oui.isUserInteractionSupported()) {
              UtilGui.displayError(message);
           }
        } else {
           try {
              rv = smi.switchBusinessContextByFolderPath(sid, folderPath);
           } catch (RemoteException re) {
              throw new ApplicationException(re);
           }
        }
        return rv;
     }

     /**
      * A new import or export item of the given class, made with its (name, id, type) constructor.
      */
     public static <T> T newExImItem( Class<T> itemClass, String name, String id, TransportableTypeInterface type )
     {
        try
        {
           return itemClass.getConstructor( String.class, String.class, TransportableTypeInterface.class ).newInstance( name, id, type );
        }
        catch( ReflectiveOperationException e )
        {
           throw new IllegalStateException( "Cannot create the item " + itemClass.getName(), e );
        }
     }
}
