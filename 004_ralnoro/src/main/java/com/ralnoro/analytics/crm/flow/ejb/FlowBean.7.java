package com.ralnoro.analytics.crm.flow.ejb;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Session bean that resolves the flow state registered under a FlowStateID and passes each request
 * to the campaign or diagram in that state. Each public method sends any exception to
 * SystemCheck.handleExceptionForEJB; if the handler returns, the method falls back to null, false,
 * 0, an empty list or the caller's report.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface
{
   /**
    * Retrieves updates from the business context for the given treatments of
    * the open campaign.
    *
    * @param currentTreatments a list of existing treatments for which updates
    * should be retrieved.
    * @return the updated treatments, or null if there is no campaign or an
    * error occurred.
    */
   @SuppressWarnings("unchecked")
   public List getUpdatedTreatmentsFromBC(List currentTreatments, FlowStateID flowStateID)
         throws ApplicationException
   {
      // Stays null when the state has no campaign.
      List updatedTreatmentList = null;
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            // The inner catch reports a failure in the campaign call with its own message. The
            // outer catch covers a failure in initFlowState.
            try
            {
               updatedTreatmentList = getCamp(flowBeanState)
                     .getUpdatedTreatmentsFromBC(currentTreatments);
            }
            catch (Exception e)
            {
               SystemCheck.handleExceptionForEJB("Exception getting updates to Treatment list", e);
            }
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(
               "Exception retrieving updated treatments from business context:", e);
      }
      return updatedTreatmentList;
   }

   private Campaign getCampaign(FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = initFlowState(flowStateID);
      // A null state gives a null campaign instead of an exception.
      Campaign camp = (flowBeanState == null) ? null : flowBeanState.getCampaign();
      return camp;
   }

   /**
    * Builds the registry key for a state from its diagram's id, name and folder plus the state's
    * SID. The state must not be null. Throws UserException OBJECT_DOES_NOT_EXIST when the state
    * has no diagram.
    */
   public FlowStateID getFlowStateID(FlowBeanState state) throws ApplicationException
   {
      CIFlow ciFlow = state.getCiflow();
      if (ciFlow != null)
      {

         // Stays null when the diagram has no brief FlowDO or that FlowDO has no folder. For
         // example, a diagram outside any folder gets a reference with a null folder name.
         String folderName = null;
         FlowDO flowDO = ciFlow.getFlowDOBrief();
         if (flowDO != null)
         {
            FolderDO folderDO = flowDO.getFolderDO();
            if (folderDO != null)
            {
               // The folder name is the FolderDO's toString() value.
               folderName = folderDO.toString();
            }
         }

         CIReferenceDO ciReferenceDO = new CIReferenceDO(ciFlow.getId(), ciFlow.getName(),
               folderName);
         return new FlowStateID(ciReferenceDO, state.getSID());
      }
      else
      {
         throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
      }
   }

   @SuppressWarnings("unchecked")
   public List getAllNotifications(FlowStateID flowStateID) throws ApplicationException
   {
      List notificationList = null;
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         // There is no diagram null check here. A state without a diagram fails inside the try,
         // and the method returns null if the handler returns. The other notification methods
         // below behave the same way.
         notificationList = flowBeanState.getCiflow().getAllNotifications();
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting notifications.", e);
      }
      return notificationList;
   }

   public void updateNotifications(List notifications, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         flowBeanState.getCiflow().updateNotifications(notifications);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error updating notifications.", e);
      }
   }

   public NotificationDO getNotification(String type, FlowStateID flowStateID)
         throws ApplicationException
   {
      NotificationDO notification = null;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         notification = flowBeanState.getCiflow().getNotification(type);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting notification.", e);
      }
      return notification;
   }

   public void updateNotification(NotificationDO notification, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         flowBeanState.getCiflow().updateNotification(notification);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error updating notification.", e);
      }
   }

   public CampaignOptimizeSummaryDO getOptimizeSummary(FlowStateID flowStateID)
         throws ApplicationException
   {
      CampaignOptimizeSummaryDO campaignOptimizeSummaryDO = null;
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         // getCamp is evaluated again for the call instead of being kept from the null check. Both
         // calls use the same state.
         if (getCamp(flowBeanState) != null)
         {
            campaignOptimizeSummaryDO = getCamp(flowBeanState).getOptimizeSummary();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting Optimize Summary.", e);
      }
      return campaignOptimizeSummaryDO;
   }

   public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            getCamp(flowBeanState).setOptimizeSummary(optSummary);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in set Optimize Summary.", e);
      }
   }

   /**
    * Builds a state from the SID, campaign and diagram and registers it in MAConfigBean. The
    * campaign may be null, but the diagram may not. Throws CAMPAIGN_ALREADY_OPEN when a state is
    * already registered under the same key.
    */
   @SuppressWarnings("unchecked")
   private FlowBeanState createAndAddFlowState(SID sid, Campaign campaign, CIFlow ciFlow)
         throws ApplicationException
   {
      MAConfigBean maConfigBean = WebAppContext.getMAConfigBean();
      FlowBeanState flowBeanState = new FlowBeanState();
      flowBeanState.setCampaign(campaign);
      flowBeanState.setSid(sid);
      flowBeanState.setCiflow(ciFlow);
      // This lookup key is built by getFlowStateID from the diagram id, name, folder name and SID.
      // A null ciFlow therefore throws OBJECT_DOES_NOT_EXIST here, before the duplicate check. A
      // state already found under the key means this diagram is already open for the same SID.
      FlowBeanState flowBeanStateAlreadyExist = maConfigBean.getFlowBeanState(getFlowStateID(flowBeanState));
      if (flowBeanStateAlreadyExist != null)
      {
         StringBuilder stb = new StringBuilder(100);
         stb.append("Illegal attempt to open ");
         if (campaign != null)
         {
            stb.append("campaign ");
            stb.append(campaign.getName());
         }
         else if (ciFlow != null)
         {
            stb.append("diagram ");
            stb.append(ciFlow.getName());
         }
         else
         {
            stb.append("null campaign/diagram");
         }
         stb.append(" that is already open");
         getLog(sid).error(stb);
         // ciFlow is non-null here, getFlowStateID rejects a missing diagram
         Serializable[] args = { campaign != null ? campaign.getName() : ciFlow.getName() };
         // The user message gets one argument: the campaign name, or the diagram name when there
         // is no campaign.
         throw new UserException(ErrorCode.CAMPAIGN_ALREADY_OPEN, args);
      }

      // Registration happens only after the duplicate check passes. The key is rebuilt from the
      // same values that were used for the lookup.
      maConfigBean.addFlowBeanState(getFlowStateID(flowBeanState), flowBeanState);
      return flowBeanState;
   }

   public void prepareForDeletion(SID sid, Boolean deleteTables, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // The sid argument is passed to the diagram as given, separate from the SID held in the
         // state.
         flowBeanState.getCiflow().prepareForDeletion(sid, deleteTables);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error preparing Flow for deletion.", e);
      }
   }

   private boolean isFlowSelection(FlowBeanState flowBeanState) throws ApplicationException
   {
      // A state counts as a selection diagram when it has an MA flow.
      return (getMAFlow(flowBeanState) != null);
   }

   private boolean isFlowDecision(FlowBeanState flowBeanState) throws ApplicationException
   {
      // A state counts as a decision diagram when it has an IB flow.
      return (getIBFlow(flowBeanState) != null);
   }

   public CampaignDO changeCampaignStatus(CampaignDO campDO, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      CampaignDO campaignDO = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) == null)
         {
            // With no campaign, the status is not changed and null is returned.
            return campaignDO;
         }
         else
         {
            campaignDO = getCamp(flowBeanState).changeCampaignStatus(campDO);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error changing campaign status.", e);
      }
      return campaignDO;
   }

   public boolean lockThisCampaignForEdit(CampaignDO campDO, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) == null)
         {
            // With no campaign, there is nothing to lock, so this reports false.
            return false;
         }
         else
         {
            return getCamp(flowBeanState).lockThisCampaignForEdit(campDO);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error trying to get the edit lock on the open campaign.", e);
         return false;
      }
   }

   public boolean unlockThisCampaignForEdit(CampaignDO campDO, FlowStateID flowStateID)
         throws ApplicationException
   {
      // Stays false when there is no campaign or the unlock call fails.
      boolean bool = false;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            bool = getCamp(flowBeanState).unlockThisCampaignForEdit(campDO);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error trying to release the edit lock on the open campaign.", e);
      }
      return bool;
   }

   public void setReadOnly(Boolean readOnly, FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // The campaign is updated before the diagram. If the state has no campaign, this call
         // fails and the diagram's read-only flag is left unchanged, with the exception going to
         // the handler.
         flowBeanState.getCampaign().setReadOnly(readOnly);
         flowBeanState.getCiflow().setReadOnly(readOnly);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error updating read-only status.", e);
      }
   }

   public int copySelectionList(CopySet copySet, FlowStateID flowStateID)
         throws ApplicationException
   {
      // Stays 0 when the copy fails.
      int nbrCopied = 0;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         nbrCopied = flowBeanState.getCiflow().copySelectionList(copySet);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception copying nodes.", e);
      }
      return nbrCopied;
   }

   public PasteResults pasteCopyClipboard(int x, int y, FlowStateID flowStateID)
         throws ApplicationException
   {
      // Stays null when the paste fails. x and y are passed unchanged to the diagram as the paste
      // position.
      PasteResults pasteResults = null;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         pasteResults = flowBeanState.getCiflow().pasteCopyClipboard(x, y);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception pasting nodes.",
               e);
      }
      return pasteResults;
   }

   public List<IBVariableDO> getStartNodeInputVariables(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getStartNodeInputVariables();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting start node input variables.", e);
      }
      // Reached only when an exception was handled and the handler returned.
      return null;
   }

   public List<CalculatedItemDO> getAllReferencedBCCalculatedItems(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // Only a diagram with an MA flow (a selection diagram) has referenced business-context
         // calculated items.
         if (getMAFlow(flowBeanState) != null)
         {
            return getMAFlow(flowBeanState).getAllReferencedBCCalculatedItems();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting all referenced BC calculated items.", e);
      }
      // Returns an empty list instead of null both for non-selection diagrams and after a handled
      // error, so callers can iterate without a null check.
      return new ArrayList<CalculatedItemDO>(0);
   }

   public void deleteArbitrationEvent(FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // Only a diagram with an IB flow (a decision diagram) has an arbitration event. For any
         // other diagram, this method does nothing.
         if (getIBFlow(flowBeanState) != null)
         {
            getIBFlow(flowBeanState).deleteArbitrationEvent();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error deleting arbitration event.", e);
      }
   }

   public List<DeletedNodeDataDO> getDeletedNodeDataDOList(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getDeletedNodeDataDOList();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error retrieving deleted node data.", e);
         return null;
      }
   }

   public List<DeletedPackageDO> getDeletedPackageDOList(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getDeletedPackageDOList();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error retrieving deleted package data.", e);
         return null;
      }
   }

   public List<CINodeID> getHiddenChangeNodeIDs(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getHiddenChangeNodeIDs();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error retrieving list of node warning messages.", e);
         return null;
      }
   }

   public void clearNodeWarningMessages(FlowStateID flowStateID, boolean clearValidationWarningOnly)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow != null)
         {
            // clearValidationWarningOnly is passed through to the diagram unchanged.
            ciFlow.clearNodeWarningMessages(clearValidationWarningOnly);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing all warning messages for all nodes.", e);
      }
   }

   public ProblemReport getAllNodeWarningMessages(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getAllNodeWarningMessages();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing all warning messages for all nodes.", e);
         return null;
      }
   }

   public void clearWarningMessagesForNode(FlowStateID flowStateID, CINodeID ciNodeID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow != null)
         {
            // A missing diagram is a no-op, not an error.
            ciFlow.clearWarningMessagesForNode(ciNodeID);
         }
      }
      catch (Exception e)
      {
         // ciNodeID is read again while building the error text, so it must not be null. Otherwise
         // the catch block itself throws.
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing list of node warning messages for node " + ciNodeID.getUuid() + ".", e);
      }
   }

   public List getCalculatedItemDefinitionList(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getCalculatedItemDefinitionList();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting calculated item data.", e);
         return null;
      }
   }

   public boolean isLinkTargetViewable(FlowStateID flowStateID, CINodeID ciNodeID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return false;
         }
         else
         {
            return ciFlow.isLinkTargetViewable(ciNodeID);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing list of node warning messages for node " + ciNodeID.getUuid() + ".", e);
         return false;
      }
   }

   /** 
    * Validates the scores referenced by the proposed optimize summary
    * against the open campaign.
    * 
    * @return ProblemReport - the problems found, or null if there is no campaign or an error occurred
    *
    */
   public ProblemReport validateReferencedScores(FlowStateID flowStateID, CampaignOptimizeSummaryDO proposedSummaryDO)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CampaignInterface camp = getCamp(flowBeanState);
         if (null == camp)
         {
            // No campaign: nothing to check
            return null;
         }
         // Null means no campaign or a handled error, not an empty result.
         return camp.validateReferencedScores(proposedSummaryDO);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateReferencedCalcItems.", e);
        return null;
      }
   }

   /** 
    * Checks the open campaign for potential schedule conflicts.
    * 
    * @return ProblemReport - the report from the campaign, or pr unchanged if there is no campaign or an error occurred
    *
    */
   public ProblemReport validatePotentialScheduleConflicts(FlowStateID flowStateID,
         Boolean failDeopt, ProblemReport pr) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CampaignInterface camp = getCamp(flowBeanState);
         if (null == camp)
         {
            // No campaign: nothing to check
            return pr;
         }
         // The caller's report is passed in and returned, so problems it already holds are kept.
         // With no campaign or on a handled error, the same report object goes back unchanged.
         return camp.validatePotentialScheduleConflicts(failDeopt, pr);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error in validatePotentialScheduleConflicts.", e);
         return pr;
      }
   }

   /**
    * Get the CampaignGroupDO associated with this Flow
    * @return the campaign group, or null if there is no campaign or an error occurred
    * @throws ApplicationException
    */
   public CampaignGroupDO getCampaignGroupDO(FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      CampaignGroupDO cgDO = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CampaignInterface camp = getCamp(flowBeanState);
         if (null != camp)
         {
            // Stays null when there is no campaign.
            cgDO = camp.getCampaignGroupDO();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getCampaignGroupDO.", e);
      }
      return cgDO;
   }

   /**
    * Checks whether the diagram can be deployed, given the deployment
    * status of the subdiagrams on its canvas.
    * @param sid the session passed on to the diagram check
    * @return ProblemReport with the problems found, or null if there is no diagram or an error occurred
    */
   public ProblemReport checkDeployAvailable(SID sid, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            // The sid argument is passed through for the subdiagram check.
            return ciFlow.checkDeployAvailable(sid);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error checking subdiagram deployment status", e);
         return null;
      }
   }

   public NodeDataVO toNodeDataVO(SID sid, FlowStateID flowStateID, NodeDataDO nodeDataDO)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         // There is no diagram null check here. A state without a diagram fails inside the try,
         // and the method returns null if the handler returns.
         return ciFlow.toNodeDataVO(sid, nodeDataDO);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in toNodeDataVO.", e);
         return null;
      }
   }

   public NodeDataDO updateNodeDataDO(SID sid, FlowStateID flowStateID, NodeDataVO nodeDataVO)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         // As in toNodeDataVO, a missing diagram goes through the catch, and null is returned if
         // the handler returns.
         return ciFlow.updateNodeDataDO(sid, nodeDataVO);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateNodeDataDO.",
               e);
         return null;
      }
   }
}
