/*
 * Manages one reply step of an inbound decision flow: it keeps a ReplyNodeDataDO with the chosen
 * reply definition, the event reply variables, one AudienceDO per feeding cell with its treatments
 * and processes, and the contact history and subject variables. Editing calls (updateNodeDataDO,
 * refreshNodeData, addInputNode, removeInputNode) keep that data consistent with the definition,
 * the upstream cells and the surrogate keys. validateNodeIsExecutable and validate collect
 * ProblemReports, doMainRunTimeCalls turns the data into a chain of run-time flow nodes, and the
 * copy/paste methods rebuild the data inside a destination flow. reloadSetup migrates stored data
 * and fills the ProcessComparator that the hasAny* and updateSpecialProcesses* methods consult
 * afterwards.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ContactHistorySubflow;
import com.ralnoro.analytics.crm.flow.inbound.generation.DynamicTreatmentSubflow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.NonEligibleTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TotalTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentTrackingCodeArrayVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentTrackingCodeVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsPackageCodeVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsVariable;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

/**
 * The ReplyNode maps the reply variables of an inbound flow, holds the treatments of its audience cells and can
 * update contact history.
 */
public class ReplyNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste,
		NestedTestFlow
{
   /**
    * One helper per node; it refreshes package occurrence surrogate keys and works out which
    * packages disappeared when the audience list shrinks or is replaced.
    */
   private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();

   /**
    Keeps the arbitration and self learner processes loaded in reloadSetup to detect changes since the last save.
    */
   private ProcessComparator _processComparator;

   // Constructors
   // ============================================================

   /**
    Create a ReplyNode
    @param flow the flow for which this is to be created
    @param nodeID node persistence ID for this node, or null for a new node
    */
   public ReplyNode(IBFlow flow, String nodeID) throws ApplicationException
   {
      // The node data is fully built, with event reply and surrogate key, before setNodeDataDO, so
      // later calls in this constructor that read node data see the finished object.
      super(52, flow, nodeID);

      // Create a nodeData
      ReplyNodeDataDO nodeData = new ReplyNodeDataDO(getNodeID(), getNodeName());

      // Check to see if this flow is associated with an event
      EventDataDO event = getIBFlow().getEvent();
      // A flow without an event gives the node no event reply, so getReplyVariables later returns
      // an empty list for it.
      if (event != null)
      {
         // This node is for an event reply
         EventReplyDO eventReply = new EventReplyDO();
         eventReply.setEventName(event.getName());
         // The node's reply variables come from the flow event through BaseDO.deepCopy, so the
         // node edits its own list rather than the event's list.
         eventReply.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));

         // equals is called on the literal, so a flow whose decision campaign type is null counts
         // as not a treatment campaign here and still gets the event reply.
         boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getIBFlow().getDecisionCampaignType());
         // Decision treatment campaigns never hold an event reply, even when the flow has an
         // event; their reply data comes from the treatment reply variables instead.
         if( ! isDecisionTreatmentCampaign)
         {
            // Set the event on the node
            nodeData.setEventReply(eventReply);
         }
      }

      // A null nodeID marks a brand new node; a node loaded from persistence keeps its stored
      // surrogate key and channel-code flag.
      if (nodeID == null) 
      {
          MAConfigBean config = WebAppContext.getMAConfigBean();
          Long surrogateKeyNbr;
          //Only generate a new SK when creating a new node, not loading one
          try {
              // The key is drawn from the communication sequence; generateNewSurrogateKeys draws
              // from the same sequence when the node is given new keys.
              surrogateKeyNbr = config.getNextSK(FlowConst.SKCOMMUNICATION, getSID());
              nodeData.setSurrogateKeyNbr(surrogateKeyNbr);
          } catch (ApplicationException ae) {
              // The failure is logged and swallowed so that creating the node still succeeds;
              // validateNodeIsExecutable then reports the absent key.
              this.getLog().error("Failed to retrieve surrogate key number: ", ae);
              // the SK stays null; validation reports a missing surrogate key
          }
          
          // New nodes are marked as already carrying current channel codes, so reloadSetup never
          // runs the channel-code migration for them.
          if (!nodeData.isChannelCodesUpdated())
          {
              nodeData.setChannelCodesUpdated(true);
          }
      }
      // Set the node data for this node
      setNodeDataDO(nodeData);

      // Check to see if the contact history should be updated
      nodeData.setUpdateContactHistory(isUpdateContactHistory());

      // StandardReply instances skip this registration in this constructor; every other reply
      // registers itself with the CI flow, whose events arrive in handleEvent.
      if (!(this instanceof StandardReply))
      {
    	  getCIFlow().register(this);
      }
   }

   // Public functions
   // ============================================================

   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#validateNodeIsExecutable(NodeDataDO, boolean, boolean, ProblemReport, String)
    */
   // Validation
   // ************************************************************
   @Override
   public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException
   {
      // The one-element argument array holds the node name and is reused as the message argument
      // by most problems added below.
      String[] args = new String[1];
      args[0] = getNodeName();

      // With null node data none of the reply checks run and only the superclass validation at the
      // end contributes problems.
      if (nodeData != null)
      {
         ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) nodeData;

         ReplyDefinitionDO replyDefinition = replyNodeDataDO.getDefinition();
         // A missing definition adds a problem but does not stop validation, so one call can
         // report many independent problems for the node.
         if (replyDefinition == null)
         {
            if (logExceptions)
            {
               getLog().error("A reply definition has not been selected", getNodeName(), getNodeID());
            }
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_DEFINITION, getNodeID(), getNodeName(), args, flowName), problemReport);
         }
         else
         {
            // Only the definition's published user-defined fields are checked for required values;
            // the helper returns its own report that is merged in.
            List<FieldInfoDO> customFields = replyDefinition.getPublishUserDefinedFields();
            ProblemReport validationProblems = FlowUtility.isRequiredUDFsHaveValues(customFields, getNodeName(), getNodeID(), flowName, ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, getLog());
            if (ProblemReport.hasProblems(validationProblems))
            {
               problemReport = ProblemReport.addAll(validationProblems, problemReport);
            }
         }

         // A code made only of whitespace counts as missing, because the value is trimmed before
         // its length is tested.
         if (replyNodeDataDO.getNodeCode() == null || replyNodeDataDO.getNodeCode().trim().length() == 0)
         {
            if (logExceptions)
            {
               getLog().error("A reply code has not been entered", getNodeName(), getNodeID());
            }
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_CODE, getNodeID(), getNodeName(), args, flowName), problemReport);
         }

         List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
         if (audienceList != null)
         {
            Iterator<AudienceDO> iter = audienceList.iterator();
            AudienceDO audience;
            CampaignDO campDO;
            StringBuilder cellsWithInvalidPackageCodes = new StringBuilder();
            while (iter.hasNext())
            {
               audience = iter.next();
               
               // Package codes are required only when the campaign offers treatments; without a
               // campaign or without treatments every cell passes this check.
               campDO = getCampaignDO();
               if( campDO != null && campDO.isTreatmentsAvailable() )
               {
                  if (audience.getPackageCode() == null || audience.getPackageCode().trim().length() == 0)
                  {
                     if (logExceptions)
                     {
                        getLog().error("A package code has not been entered", getNodeName(), getNodeID());
                     }
                     // Each offending cell name is followed by a newline so that all of them can
                     // be reported in a single problem.
                     cellsWithInvalidPackageCodes.append(audience.getNodeName());
                     cellsWithInvalidPackageCodes.append('\n');
                  }
               }
            }

            // one problem listing all cells without a package code
            if (cellsWithInvalidPackageCodes.length() > 0)
            {
               // The substring drops the final newline; for cells "A" and "B" the buffer holds
               // "A\nB\n" and the argument becomes "A\nB".
               String[] args1 = { cellsWithInvalidPackageCodes.toString().substring(0, cellsWithInvalidPackageCodes.length() - 1) };
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL, getNodeID(), getNodeName(), args1, flowName), problemReport);
            }

         }

         // Check to see if all required reply variables have values
         EventReplyDO eventReplyDO = replyNodeDataDO.getEventReply();
         if (eventReplyDO != null)
         {
            // The event's reply variables are checked twice: first for required values, then for
            // valid values and data types in the context of this node's data.
            List replyVars = eventReplyDO.getReplyVars();
            if (!VarHelper.isRequiredVariablesHaveValues(replyVars, getLog()))
            {
               if (logExceptions)
               {
                  getLog().error("A required reply variable does not have a value", getNodeName(), getNodeID());
               }
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, flowName), problemReport);
            }

            ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), replyVars, getIBFlow(), getLog(), true, true, ErrorCode.REPLY_VARS_NOT_VALID, flowName);
            problemReport = ProblemReport.addAll(validationProblems, problemReport);

            // Unless this is a treatment campaign, check to see if the event replyVars match
            // those for the start node. If they don't, variables have been added to or removed
            // from the event since the diagram was last opened.
            if (!isTreatmentCampaign())
            {
               // Only non-treatment campaigns compare against the start node, because treatment
               // campaigns hold no event reply copy to compare.
               List startNodeReplyVars = null;
               StartNode startNode = getIBFlow().getStartNode();
               if (startNode != null)
               {
                  EventDataDO event = startNode.getEventDO();
                  if (event != null)
                  {
                     startNodeReplyVars = event.getReplyVars();
                     // A mismatch means the event's reply variables were changed after this node
                     // took its copy in the constructor.
                     if (!FlowUtility.isVariablesAlike(startNodeReplyVars, replyVars))
                     {
                        if (logExceptions)
                        {
                           getLog().error("The event reply variables have changed since this diagram was last opened", getNodeName(), getNodeID());
                        }
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EVENT_REPLYVARS_CHANGED, getNodeID(), getNodeName(), args, flowName), problemReport);
                     }
                  }
               }
            }
         }

         // If there is no surrogate key number, report a problem
         if(replyNodeDataDO.getSurrogateKeyNbr() == null)
         {
             // The surrogate key problem carries no message arguments, unlike the other problems
             // in this method.
             problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_SURROGATE_KEY_NUMBER, getNodeID(), getNodeName(), flowName), problemReport);
         }

         // These reply variables are for dynamic treatments. They don't add any data to the flow, but their
         // values and data types have to be valid for publishing to work.
         Map dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariablesFromAudience(getAudienceList());
         // The map is keyed by cell node ID with a list of variables as value; each list is
         // validated in a data pattern context for that cell.
         if (dynamicTreatmentVars != null)
         {
            Iterator iter = dynamicTreatmentVars.keySet().iterator();
            while (iter.hasNext())
            {
               String cellNodeID = (String) iter.next();
               List vars = (List) dynamicTreatmentVars.get(cellNodeID);
               DataPatternContextDO dataPatternContextDO = new DataPatternContextDO(nodeData, cellNodeID);
               ProblemReport validationProblems = VarHelper.validateVariables(dataPatternContextDO, vars, getIBFlow(), getLog(), true, true, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID, flowName);
               problemReport = ProblemReport.addAll(validationProblems, problemReport);
            }
         }

         if (audienceList != null)
         {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext())
            {
               AudienceDO audience = (AudienceDO) iter.next();

               // One validator is built per audience, bound to the audience's cell node ID, and
               // shared by its arbitration and self learner process checks.
               ProcessValidator processValidator = new ProcessValidator(getSID(),getIBFlow(), this, new DataPatternContextDO(audience.getNodeID()), logExceptions);

               String nodeId = audience.getNodeID();
               String nodeName = audience.getNodeName();

               DataPatternContextDO context = new DataPatternContextDO(nodeData, nodeId);
               ProcessDO process = audience.getArbitrationProcess();
               if (process != null)
               {
                  processValidator.setAudienceCellName(audience.getNodeName());
                  problemReport = processValidator.validate(process, problemReport, flowName);
               }
                              
               IBVariableValueDO maxTreatmentsValue = audience.getMaximumTreatmentsValue();

               // Only a maximum that refers to a var info item is looked up; a literal maximum
               // passes without a check.
               if (maxTreatmentsValue != null && maxTreatmentsValue.isVarInfo())
               {
                  ValueTypeVarInfoDO maxTreatments = maxTreatmentsValue.getValueTypeVarInfoDO();
                  if (maxTreatments != null)
                  {
                     // The var info is resolved in the cell's context, so an item that exists
                     // elsewhere in the flow but not for this cell is still reported.
                     VarInfoDO varInfo = getIBFlow().getVarInfo(maxTreatments.getVarInfoId(), context);
                     if (varInfo == null)
                     {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_MAXIMUM_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                     }
                  }
               }

               // Audiences that use a treatment campaign set have its input variables checked by
               // validateTreatmentCampaignSetInputVariables.
               if (audience.isArbitrationGroupSelected())
               {
                  ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                  ProblemReport validationProblems = validateTreatmentCampaignSetInputVariables(arbitrationGroup, audience.getNodeName(), logExceptions, audience.getNodeID(), flowName);
                  problemReport = ProblemReport.addAll(validationProblems, problemReport);
               }

               // For sort arbitration, the sort fields are resolved against the cell's own
               // treatments only when no treatment campaign set is selected and the staging
               // priority is negative; otherwise an empty treatment list forms the field context.
               if (audience.hasArbitrationMethod() && audience.getArbitrationMethod() == ArbitrationDO.Method.SORT)
               {
                  List sortVars = audience.getArbitrationSortCriteria();
                  List<TreatmentDO> treatmentList = null;
                  if ( ! audience.isArbitrationGroupSelected() && audience.getStagingPriority() < 0)
                  {
                     treatmentList = audience.getTreatmentList();
                  }                 
                  else
                  {
                     treatmentList = new ArrayList<TreatmentDO>();
                  }
                  ProblemReport validationProblems = VarHelper.validateVariables(FlowUtility.getArbitrationSortFieldContext(treatmentList),
                           sortVars,
                           getIBFlow(),
                           getLog(), true,
                           ErrorCode.ARBITRATION_VAR_NOT_VALID,
                           audience.getNodeName(), null, flowName);
                  problemReport = ProblemReport.addAll(validationProblems, problemReport);
               }

               // Missing required treatment variable values are always added to the report;
               // logExceptions only adds a debug line.
               ProblemReport requiredUDFsProblemReport = VarHelper.checkRequiredTreatmentVariables(getNodeID(), getNodeName(), audience.getNodeName(), 
            		   audience.getTreatmentList(), flowName);
               if (logExceptions && ProblemReport.hasProblems(requiredUDFsProblemReport))
               {
                  getLog().debug("Reply node required treatment variable values are missing");
               }
               problemReport = ProblemReport.addAll(requiredUDFsProblemReport, problemReport);

               List<TreatmentDO> treatments = audience.getTreatmentList();

               if (treatments != null)
               {
                  for (TreatmentDO treatment : treatments)
                  {
                     TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
                     TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();

                     // Only delivery times given as a var info reference are resolved; any other
                     // value type is left unchecked.
                     if (start != null && start.getValue() != null && start.getValue() instanceof VarInfoBriefDO)
                     {
                        VarInfoBriefDO varInfo = (VarInfoBriefDO) start.getValue();
                        VarInfoDO varInfoDO = getIBFlow().getVarInfo(varInfo.getId(), context);
                        if (varInfoDO == null)
                        {
                           problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_TARGET_DELIVERY_START_TIME_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                        }
                     }

                     if (end != null && end.getValue() != null && end.getValue() instanceof VarInfoBriefDO)
                     {
                        VarInfoBriefDO varInfo = (VarInfoBriefDO) end.getValue();
                        VarInfoDO varInfoDO = getIBFlow().getVarInfo(varInfo.getId(), context);
                        if (varInfoDO == null)
                        {
                           problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_TARGET_DELIVERY_END_TIME_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                        }
                     }

                     // A score or eligibility whose var info id is null or empty is skipped, so
                     // only a set but unknown id raises a problem.
                     if (treatment.hasScore())
                     {
                        TreatmentScoreDO score = treatment.getScore();

                        VarInfoBriefDO brief = (VarInfoBriefDO) score.getValue();

                        if (brief != null)
                        {
                           String varInfoId = brief.getId();

                           if (!Strings.isNullOrEmpty(varInfoId))
                           {
                              VarInfoDO vido = getIBFlow().getVarInfo(varInfoId, context);

                              if (vido == null)
                              {

                                 problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_SCORE_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                              }
                           }
                        }
                     }

                     if (treatment.hasEligibility())
                     {
                        TreatmentEligibilityDO eligibility = treatment.getEligibility();

                        VarInfoBriefDO brief = (VarInfoBriefDO) eligibility.getValue();

                        if (brief != null)
                        {
                           String varInfoId = brief.getId();

                           if (!Strings.isNullOrEmpty(varInfoId))
                           {
                              VarInfoDO vido = getIBFlow().getVarInfo(varInfoId, context);

                              if (vido == null)
                              {

                                 problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_ELIGIBILITY_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
                              }
                           }
                        }
                     }
                  }
               }

               // A self learner process is validated like the arbitration process and, in
               // addition, its subject must equal the reply definition's subject.
               process = audience.getSelfLearnerProcess();
               if (process != null)
               {
                  processValidator.setAudienceCellName(audience.getNodeName());
                  problemReport = processValidator.validate(process, problemReport, flowName);

                  // Two null subjects count as equal, one null counts as different, and otherwise
                  // SubjectDO.equals decides; a missing definition gives a null reply subject.
                  boolean subjectDifferent = false;
                  SubjectDO selfLearnerSubject = process.getSubject();
                  SubjectDO replySubject = replyDefinition == null ? null : replyDefinition.getSubject();
                  if (selfLearnerSubject == null && replySubject == null)
                  {
                     subjectDifferent = false;
                  }
                  else if (selfLearnerSubject == null && replySubject != null)
                  {
                     subjectDifferent = true;
                  }
                  else if (selfLearnerSubject != null && replySubject == null)
                  {
                     subjectDifferent = true;
                  }
                  else if (!selfLearnerSubject.equals(replySubject))
                  {
                     subjectDifferent = true;
                  }
                  if (subjectDifferent)
                  {
                     if (logExceptions)
                     {
                        getLog().error("The subject of the automatic scoring process does not match the reply definition subject", getNodeName(), getNodeID());
                     }
                     problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.AUTOMATIC_SCORING_SUBJECT_MISMATCH, getNodeID(), getNodeName(),
                              args, flowName), problemReport);
                  }

               }
            }
         }

         // Contact history variables are checked only when the flow is a non-treatment campaign
         // and the node's update flag is on.
         if (isUpdateContactHistory())
         {
            // Check to see if all required contact history variables have values
            List contactHistoryVars = replyNodeDataDO.getContactHistoryVariables();
            if (!VarHelper.isRequiredVariablesHaveValues(contactHistoryVars, getLog()))
            {
               if (logExceptions)
               {
                  getLog().error("A required contact history variable does not have a value", getNodeName(), getNodeID());
               }
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), 
                        args, flowName), problemReport);
            }

            ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), contactHistoryVars, getIBFlow(), getLog(), true, true, 
                     ErrorCode.REPLY_CH_VAR_VALUES_NOT_VALID, flowName);
            problemReport = ProblemReport.addAll(validationProblems, problemReport);

         }

         // Subject variables are needed when contact history is updated or when staging depends on
         // the subject, but only in flows where subject data applies at all.
         if (isUpdateContactHistoryAndSubjectApplicable())
         {
            // audiences with a staging priority need the subject variables
            boolean stagingNeedsSubjectVars = false;
            if(replyNodeDataDO.getAudienceList() != null && !replyNodeDataDO.getAudienceList().isEmpty()){
               Iterator<AudienceDO> audienceIter = replyNodeDataDO.getAudienceList().iterator();
               while(audienceIter.hasNext()){
                  AudienceDO nextAudience = audienceIter.next();
                  // Only positive staging priorities require subject variables; zero and negative
                  // priorities do not.
                  if(nextAudience.getStagingPriority() > 0){
                     stagingNeedsSubjectVars = true;
                  }
               }
            }
            
            // so do upstream add or remove staging nodes that use the subject from this reply
            if(getIBFlow().hasUpstreamAddRemoveStageNodesUsingSubjectFromReply(getNodeID())){
               stagingNeedsSubjectVars = true;
            }
            
            if(stagingNeedsSubjectVars || this.isUpdateContactHistory()){
               // An empty subject list raises SUBJECT_REQUIRED, and the required-value check below
               // still runs on the same list.
               if (replyNodeDataDO.getSubjectVariables() == null || replyNodeDataDO.getSubjectVariables().size() == 0)
               {
                  if (logExceptions)
                  {
                     getLog().error("A subject is required", getNodeName(), getNodeID());
                  }
                  problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBJECT_REQUIRED, getNodeID(), getNodeName(), args, flowName),
                           problemReport); 
               }

               List subjectVars = replyNodeDataDO.getSubjectVariables();
               if (!VarHelper.isRequiredVariablesHaveValues(subjectVars, getLog()))
               {
                  if (logExceptions)
                  {
                     getLog().error("A required subject variable does not have a value", getNodeName(), getNodeID());
                  }
                  problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBJECT_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, flowName),
                           problemReport);
               }

               ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(nodeData), subjectVars, getIBFlow(), getLog(), true, true, 
                        ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName);
               problemReport = ProblemReport.addAll(validationProblems, problemReport);
            }
         }
      }

      // Run the validation method for the superclass
      problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

      return problemReport;
   }

   /**
    * Every read of the node data recomputes whether contact history is mapped for the definition's
    * subject; when it is not mapped, the update flag is forced off, so any caller of getNodeDataDO
    * may clear that flag as a side effect.
    */
   @Override
   public NodeDataDO getNodeDataDO() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO)super.getNodeDataDO();
      if(nodeData != null){
         ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
         if(replyDefinition != null){
            SubjectDO subjectDO = replyDefinition.getSubject();
            if(subjectDO != null){
               boolean isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectDO.getId());
               // Mapping only counts when the business context allows publishing; a mapped subject
               // in a context without publish still leaves contact history off.
               isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
               nodeData.setContactHistoryMapped(isContactHistoryMapped);
               if(!isContactHistoryMapped){
                  nodeData.setUpdateContactHistory(isContactHistoryMapped);                  
               }
            }
         }
      }
      return nodeData;
   }

   /**
    Get a list of attributes for this node.
    @return list of attributes
    */
   // Attributes
   // ************************************************************
   @Override
   public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
   {
      // Without a definition the list holds a single not-initialized entry and no superclass
      // attributes.
      NodeAttributeList nodeAttrs = new NodeAttributeList();
      boolean isCampaign = (getIBFlow().getCampaignID() != null);

      // Get the data
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      ReplyDefinitionDO replyDefinition = nodeData.getDefinition();

      // Add information about the event reply
      if (replyDefinition != null)
      {
         nodeAttrs = super.getNodeAttributeList(forDiagram);
         nodeAttrs.add(FlowResources.getResource("IBReplyNode.ReplyDefinition.txt"), replyDefinition.getName());
         nodeAttrs.add(FlowResources.getResource("IBNode.Code.txt"), nodeData.getNodeCode());

         // Get the variables from the node data
         List replyVars = null;
         // Channel and subject attributes are shown only outside treatment campaigns; an unknown
         // channel code is shown as an empty value.
         if( ! isTreatmentCampaign() )
         {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO cdDO = maConfig.getChannelDefinitionByCode( getSID(), nodeData.getChannelCd() );
            String channel = null;
            if(cdDO != null){
               channel = cdDO.toChannelDefinitionVO().name;
            }
            if (channel != null)
            {
               nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), channel, 1);                        
            } 
            else
            {
               nodeAttrs.add(FlowResources.getResource("IBNode.ChannelID.txt"), "", 1);                        
            }
            if (isUpdateContactHistoryAndSubjectApplicable())
            {
               SubjectDO subject = replyDefinition.getSubject();
               if (subject != null)
               {
                  nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subject.toString(), 1);
               }
               else
               {
                  nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), "", 1);
               }
            }
         }
         
         // The event name and reply variables come from the event reply, but treatment campaigns
         // replace them with the treatment reply variables just below.
         EventReplyDO eventReplyDO = nodeData.getEventReply();
         if (eventReplyDO != null)
         {
            nodeAttrs.add(FlowResources.getResource("IBNode.Event.txt"), eventReplyDO.getEventName());
            replyVars = eventReplyDO.getReplyVars();
         }
         if (isTreatmentCampaign())
         {
            replyVars = nodeData.getTreatmentReplyVariables();
         }
         // Live count attributes are added before the variable sections so they appear ahead of
         // them in the list.
         nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);

         // Output information about the variables
         if (replyVars != null)
         {
            nodeAttrs.add(FlowResources.getResource("IBNode.ReplyVariables.txt"), "", true);
            Iterator i = replyVars.iterator();
            while (i.hasNext())
            {
               IBVariableDO variable = (IBVariableDO) i.next();

               nodeAttrs = addVariableAttributes(nodeAttrs, variable);
               nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2);
               nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
            }
         }

         List userDefinedFieldList = replyDefinition.getUserDefinedFields();
         // When the definition carries prompt values, the prompt-based custom fields replace the
         // plain user-defined field list.
         if (replyDefinition.getPromptValues() != null)
         {
            userDefinedFieldList = replyDefinition.getPromptBasedUserDefinedFields();
         }
         FlowUtility.addCustomDetailsToNodeAttributeList(userDefinedFieldList, getSID(), nodeAttrs, forDiagram, 0);

         // Audience, subject, contact history and response attributes only appear for flows with a
         // campaign ID.
         if (isCampaign)
         {
            List audienceList = nodeData.getAudienceList();
            nodeAttrs = getNodeHelper().addAudienceAttributes(nodeAttrs, audienceList, forDiagram);

            if (isUpdateContactHistoryAndSubjectApplicable())
            {
               List subjectVars = nodeData.getSubjectVariables();
               if (subjectVars != null)
               {
                  nodeAttrs.add(FlowResources.getResource("IBNode.SubjectVariables.txt"), "", true);
                  Iterator iter = subjectVars.iterator();
                  while (iter.hasNext())
                  {
                     IBVariableDO subjectVar = (IBVariableDO) iter.next();

                     nodeAttrs.add(FlowResources.getResource("IBVariable.Name.txt"), subjectVar.getName(), 1);
                     nodeAttrs.add(FlowResources.getResource("IBVariable.Description.txt"), subjectVar.getDescription(), 2);
                     String type = FlowUtility.getVariableType(subjectVar.getType());
                     nodeAttrs.add(FlowResources.getResource("IBVariable.Type.txt"), type, 2);
                     nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), subjectVar.getValue(), 2);
                  }
               }

               nodeAttrs.add(FlowResources.getResource("IBReplyNode.ContactHistory.txt"), "", true);
               nodeAttrs.add(FlowResources.getResource("IBReplyNode.UpdateContactHistory.txt"), nodeData.isUpdateContactHistory(), 1);
               nodeAttrs.add(FlowResources.getResource("IBReplyNode.TrackTreatments.txt"), replyDefinition.isTrackingPresentedTreatments(), 1);
               List contactHistoryVars = nodeData.getContactHistoryVariables();
               if (contactHistoryVars != null)
               {
                  nodeAttrs.add(FlowResources.getResource("IBNode.Variables.txt"), "", 1);
                  Iterator iter = contactHistoryVars.iterator();
                  while (iter.hasNext())
                  {
                     IBVariableDO contactHistoryVar = (IBVariableDO) iter.next();

                     nodeAttrs = addVariableAttributes(nodeAttrs, contactHistoryVar);
                     nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), contactHistoryVar.getValue(), 2);
                     nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), contactHistoryVar.isRequired(), 2);
                  }
               }
            }

            List responses = replyDefinition.getResponseList();
            if (responses != null)
            {
               nodeAttrs.add(FlowResources.getResource("IBReplyNode.Responses.txt"), "", true);
               Iterator iter = responses.iterator();
               while (iter.hasNext())
               {
                  ResponseListItemDO response = (ResponseListItemDO) iter.next();

                  nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseName.txt"), response.getName(), 1);
                  nodeAttrs.add(FlowResources.getResource("IBReplyNode.UserResponseType.txt"), FlowUtility.getResponseType(response.getUserResponseType()), 3);
                  nodeAttrs.add(FlowResources.getResource("IBReplyNode.ResponseExpectedRate.txt"), response.getExpectedResponseRate(), 2);
               }
            }
         }
      }
      else
      {
         nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
      }

      return nodeAttrs;
   }

   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#refreshNodeData(NodeDataDO)
    */
   // Update
   // ************************************************************
   @Override
   public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException
   {
      // The public entry point always asks for the reply definition to be refreshed;
      // updateNodeDataDO(SID, NodeDataVO) calls the private variant with the VO's own flag.
      return refreshNodeData(nodeData, true);
   }

   
   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#refreshNodeData(NodeDataDO)
    */
   private NodeDataDO refreshNodeData(NodeDataDO nodeData, boolean refreshReplyDefinition) throws ApplicationException
   {
      // The incoming data is compared with the node data currently held; with no stored definition
      // the definition counts as changed.
      ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;
      ReplyDefinitionDO newReplyDefinition = rnddo.getDefinition();
      ReplyNodeDataDO oldRnddo = (ReplyNodeDataDO) getNodeDataDO();
      ReplyDefinitionDO oldReplyDefinition = oldRnddo.getDefinition();
      boolean replyDefinitionHasChanged = true;
      
      if(oldReplyDefinition != null){
         replyDefinitionHasChanged = !newReplyDefinition.equals(oldReplyDefinition);
      }
      // when the definition changed, update the subject of the audiences of the input cell nodes
      if(replyDefinitionHasChanged && getIBFlow().isFlowCampaign()){
         
         // For campaign flows with a new definition, each input cell node gets its audience
         // subject code recomputed, always for occurrence 1.
         List inputNodes = getInputNodeIDList();
         if (inputNodes != null)
         {
            Iterator iter = inputNodes.iterator();
            int occurrenceID = 1;
            while (iter.hasNext())
            {
               String nodeId = (String) iter.next();
               IBNode ibNode = getIBFlow().getIBNodeReference(nodeId);
               if(ibNode instanceof IBCellNode){
                  boolean subjectChanged = false;
                  SubjectDO oldSubject = oldReplyDefinition == null ? null : oldReplyDefinition.getSubject();
                  SubjectDO newSubject = newReplyDefinition.getSubject();
                  if( oldSubject == null && newSubject == null){
                     subjectChanged = false;
                  } else if( oldSubject == null && newSubject != null){
                     subjectChanged = true;
                  } else if( oldSubject != null && newSubject == null){
                     subjectChanged = true;
                  } else if( ! oldSubject.equals(newSubject)){
                     subjectChanged = true;
                  }
                  // A cell is skipped when the subject is unchanged and a previous definition
                  // existed, or when no refresh was asked for; with no previous definition every
                  // cell is updated, even if both subjects are null.
                  if( (!subjectChanged && oldReplyDefinition != null) || !refreshReplyDefinition){
                     continue;
                  }
                  //if the subject information has changed, update the package info for the cell.
                  Long subjCode = getNodeHelper().discoverSubjectCode(nodeData, nodeId);
                  getNodeHelper().setAudienceSubject(nodeId, subjCode, occurrenceID);
               }
            }
         }
      }
      // The flow utility merges the new definition into the node data before the code and contact
      // history rules below read it.
      FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, rnddo, this.getSID(), getIBFlow().isFlowCampaign().booleanValue(), refreshReplyDefinition);

      if(newReplyDefinition!=null)
      {
          if(replyDefinitionHasChanged && getIBFlow().isFlowCampaign())
          {
             // A changed definition in a campaign resets both the mapped and the update flag to
             // whether contact history is mapped for the new subject.
             setContactHistory(rnddo);
          }
          // if the code settings come from the business context, take them from the current business context
          if (newReplyDefinition.isCodeSettingFromBC())
          {
              newReplyDefinition.setCodeAutoGenerated(getIBFlow().getMASession().getBusinessContext().isAutoGenerateReplyCodes());
              newReplyDefinition.setCodeEditable(getIBFlow().getMASession().getBusinessContext().isUserCanEditReplyCodes());
          }

          // Code changes happen only on a real definition change with refresh requested: switching
          // from generated to user codes clears the code, and switching from user to generated
          // codes creates a new one.
          if (oldReplyDefinition != null && replyDefinitionHasChanged && refreshReplyDefinition)
          {
             if (oldReplyDefinition.isCodeAutoGenerated() && !newReplyDefinition.isCodeAutoGenerated())
             {
                // reply definition changed from auto generated code to user defined code
                // remove the code
                rnddo.setNodeCode(null);
             }
             if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated())
             {
                // reply definition changed from user defined code to auto generated code
                // generate a new code
                generateReplyCode(rnddo);
             }
          } 
          
          // When the same definition is kept, user edits to expected counts, rates and response
          // types are carried over to each new response that equals an old one.
          if( oldReplyDefinition != null && oldReplyDefinition.equals(newReplyDefinition))
          {
             List<ResponseListItemDO> oldResponses = oldReplyDefinition.getResponseList();
             List<ResponseListItemDO> newResponses = newReplyDefinition.getResponseList();
             if(oldResponses != null && newResponses != null){
                for(ResponseListItemDO newResponse : newResponses){
                   for(ResponseListItemDO oldResponse : oldResponses){
                      if(newResponse.equals(oldResponse)){
                         newResponse.setExpectedCount(oldResponse.getExpectedCount());
                         newResponse.setExpectedResponseRate(oldResponse.getExpectedResponseRate());
                         newResponse.setUserResponseType(oldResponse.getUserResponseType());
                      }
                   }
                }
             }                    	  
          }
      }



      // The superclass stores the refreshed data under the flow's user name.
      return super.refreshNodeData(nodeData, getCIFlow().getUserName(), false);
   }

   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#addInputNode(String)
    */
   @Override
   public void addInputNode(String nodeID) throws ApplicationException
   {
      // Add the node to the list of input nodes for this node
      super.addInputNode(nodeID);
      // Staged treatment nodes pass on the cells above them, a cell node stands for itself, and
      // any other input node adds no audience.
      List<String> upstreamCellNodeIDs = null;

      // Collect the cell nodes that feed this reply through the new input node
      IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);

      if (ibNode instanceof AddStagedTreatmentsNode)
      {
         upstreamCellNodeIDs = ((AddStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
      }
      else
         if (ibNode instanceof RemoveStagedTreatmentsNode)
         {
            upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
         }

         else
            if (ibNode instanceof IBCellNode)
            {
               upstreamCellNodeIDs = new ArrayList<String>();
               upstreamCellNodeIDs.add(nodeID);
            }

      if (upstreamCellNodeIDs != null)
      {
         addAudienceForNode(upstreamCellNodeIDs);
      }
   }

   /**
    * Builds an audience for each listed cell; the flow's head node is skipped and an unknown node
    * ID raises an ApplicationException after logging.
    */
   public void addAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException
   {
      for (String upstreamCellNodeID : upstreamCellNodeIDs)
      {
         if (upstreamCellNodeID.equals(getIBFlow().getHeadNodeID())) continue;

         IBNode ibNode = getIBFlow().getIBNodeReference(upstreamCellNodeID);

         if (ibNode == null)
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to obtain reference to node ");
            errMess.append(upstreamCellNodeID);
            errMess.append(" in flow ");
            errMess.append(getCIFlow().getName());

            // print message and throw exception.
            getLog().error(errMess);
            throw new ApplicationException(errMess);
         }

         // Only cell nodes in campaign flows get an audience; other node types and non-campaign
         // flows are passed over silently.
         if (ibNode instanceof IBCellNode && getIBFlow().isFlowCampaign()) getNodeHelper().buildAudienceList(upstreamCellNodeID);

      }
   }


   /**
    * Generates the reply code for the node data currently held by the node.
    */
   public void generateReplyCode() throws ApplicationException
   {
      generateReplyCode((ReplyNodeDataDO)getNodeDataDO());
   }

   private void generateReplyCode(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException
   {
      // Null node data leaves everything unchanged; otherwise the code produced by FlowUtility
      // replaces any existing code.
      if(replyNodeDataDO != null)
      replyNodeDataDO.setNodeCode(FlowUtility.generateReplyCode(this.getSID(), replyNodeDataDO));
   }


   /**
    * Returns a new list that holds the event reply's variable objects themselves, or an empty list
    * when there is no event reply; changing the list does not touch node data, but changing its
    * elements does.
    */
   protected List<IBVariableDO> getReplyVariables() throws ApplicationException
   {
      List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      EventReplyDO eventReplyDO = nodeData.getEventReply();
      List<IBVariableDO> replyVars;
      if (eventReplyDO != null)
      {
         replyVars = eventReplyDO.getReplyVars();
         if (replyVars != null)
         {
            rval.addAll(replyVars);
         }
      }
      return rval;
   }

   /**
    * Reply variables always count; contact history variables only count while contact history is
    * updated, while subject variables count whenever present.
    */
   @Override
   public List<IBVariableDO> getReferencedVariablesInNode() throws ApplicationException
   {
      List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
      List<IBVariableDO> replyVars = getReplyVariables();
      if (replyVars != null)
      {
         rval.addAll(replyVars);
      }

      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();

      if (isUpdateContactHistory())
      {
         List<IBVariableDO> contactHistoryVars = nodeData.getContactHistoryVariables();
         if (contactHistoryVars != null)
         {
            rval.addAll(nodeData.getContactHistoryVariables());
         }
      }
      List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
      if (subjectVars != null)
      {
         rval.addAll(nodeData.getSubjectVariables());
      }
      return rval;
   }

   /**
    *
    * Given a cell node ID, find the audienceDO associated with that cell, if available.
    *
    * @param cellNodeId
    * @return the audience of the cell, or null
    */
   public AudienceDO findAudienceForCell(String cellNodeId) throws ApplicationException
   {
      // Matching is case-insensitive on the cell node ID and returns the first match; null node
      // data, a null list or a null ID all give null.
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      if (nodeData == null)
      {
         return null;
      }

      List audiences = nodeData.getAudienceList();

      if (audiences == null || cellNodeId == null)
      {
         return null;
      }

      Iterator it = audiences.iterator();

      while (it.hasNext())
      {
         AudienceDO audience = (AudienceDO) it.next();
         if (audience.getNodeID().equalsIgnoreCase(cellNodeId))
         {
            return audience;
         }
      }

      return null;
   }

   /**
    * Compute the cell package SK for the given cell node
    *
    * @param nodeId
    * @return
    * @throws ApplicationException
    */
   public String getCellPackageSKForCell(String nodeId) throws ApplicationException
   {
      // Refreshes occurrence 1 package SKs for the whole audience list before searching, then
      // returns the matching cell's occurrence 1 SK as text, or an empty string when no cell
      // matches.
      String rval = "";

      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();

      if (audienceList != null)
      {
         audienceDOSKHelper.updatePackageOccurrenceSKs(getSID(), 1, audienceList);
         Iterator<AudienceDO> iter = audienceList.iterator();

         while (iter.hasNext())
         {
            AudienceDO audience = iter.next();
            if (audience.getNodeID().equalsIgnoreCase(nodeId))
            {
               rval = audience.getPackageSurrogateKeyNbr(1).toString();
               return rval;
            }
         }
      }

      return rval;
   }

   /**
    * Compute the package SK for the given cell node
    *
    * @param nodeId
    * @return
    * @throws ApplicationException
    */
   public String getPackageSKForCell(String nodeId) throws ApplicationException
   {
      // Unlike getCellPackageSKForCell, this returns the base package SK and refreshes nothing
      // first; an unmatched cell gives an empty string.
      String rval = "";

      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();

      if (audienceList != null)
      {
         Iterator<AudienceDO> iter = audienceList.iterator();

         while (iter.hasNext())
         {
            AudienceDO audience = iter.next();
            if (audience.getNodeID().equalsIgnoreCase(nodeId))
            {
               rval = audience.getPackageSurrogateKeyNbr().toString();
               return rval;
            }
         }
      }

      return rval;
   }

   /*
    * Returns the package code of the audience for the given cell node.
    */
   public String getPackageCodeForCell(String nodeId) throws ApplicationException
   {
      // The lookups for a cell's package and treatments are delegated to a TreatmentCellHelper
      // built over the current audience list.
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();
      TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

      return helper.packageCodeForCell(nodeId);
   }

   public List<?> getTreatmentNameListForCell(String nodeId) throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();
      TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

      return helper.treatmentNameListForCell(nodeId);
   }

   public List getTreatmentDescriptionListForCell(String nodeId) throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List audienceList = nodeData.getAudienceList();
      TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

      return helper.treatmentDescriptonListForCell(nodeId);
   }

   public List getTreatmentSKListForCell(String nodeId) throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List audienceList = nodeData.getAudienceList();
      TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

      return helper.treatmentSKListForCell(nodeId);
   }


   public List getTreatmentAssetListForCell(String nodeId) throws ApplicationException{
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List audienceList = nodeData.getAudienceList();
      TreatmentCellHelper helper = new TreatmentCellHelper(audienceList);

      return helper.treatmentAssetListForCell(nodeId);
   }


   /**
    * getNodeVariables returns the reply variables of this node.
    *
    * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#getNodeVariables()
    */
   @Override
   public List getNodeVariables() throws ApplicationException
   {

      // Only reply variables are reported, not contact history or subject variables.
      return getReplyVariables();
   }

   /**
    * The stored flag only counts when contact history and subject apply to this flow.
    */
   protected boolean isUpdateContactHistory() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      boolean rval = isUpdateContactHistoryAndSubjectApplicable() && nodeData.isUpdateContactHistory();
      return rval;
   }

   // Helper functions

   protected boolean isUpdateContactHistoryAndSubjectApplicable() throws ApplicationException
   {
      // True only for campaign flows that are not decision treatment campaigns; every other flow
      // returns false.
      boolean rval = true;
      if (getIBFlow().isFlowCampaign())
      {
         if(isTreatmentCampaign())
         {
            rval = false;
         }
      }
      else
      {
         rval = false;
      }
      return rval;
   }

   protected List<IBVariableDO> getContactHistoryVariables() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      return nodeData.getContactHistoryVariables();
   }

   protected List<IBVariableDO> getSubjectVariables() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      return nodeData.getSubjectVariables();
   }

   public int getSubjectCode() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      return nodeData.getSubjectCode();
   }

   public ReplyDefinitionDO getDefinition() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      return nodeData.getDefinition();
   }

   /**
    * @throws JAXBException
    * @see com.ralnoro.analytics.crm.flow.inbound.RunTimeGenerationInterface#doMainRunTimeCalls(FlowDefinition,
    *      ObjectFactory)
    */
   // Run-time generation methods
   // ************************************************************

   @Override
   public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException
   {
      // Builds a chain of run-time nodes: an optional code node for standard replies, an optional
      // assignment node, an optional contact history or dynamic treatment subflow, and the reply
      // node last; the chain's head is returned so callers connect to it.
      AssignmentNodeType replyAssignments = factory.createAssignmentNodeType();
      replyAssignments.setDescription(getDescription());
      replyAssignments.setDisplayName(getNodeName());

      // Create a reply node
      ReplyNodeType reply = factory.createReplyNodeType();
      reply.setDescription(getDescription());
      reply.setDisplayName(getNodeName());

      // Only StandardReply instances get the code node that fills the treatment tables before the
      // reply.
      boolean isStandardReply = this instanceof StandardReply;      
      UnconditionalNodeTransitions transitions = null;
      if (isStandardReply)
      {
         StringBuilder treatmentsCode = new StringBuilder();
         createStandardReplyTreatmentsRuntime(rtFlow, factory, treatmentsCode);
          CodeNodeType standardReplyTreatmentsNode = factory.createCodeNodeType();
          // Run-time names are taken as nodes are created, so the code node gets its name before
          // the assignment and reply nodes.
          standardReplyTreatmentsNode.setName(getNextAvailableRunTimeNodeName());
          standardReplyTreatmentsNode.setDescription(getDescription());
          standardReplyTreatmentsNode.setDisplayName(getNodeName());
          standardReplyTreatmentsNode.setExpression(treatmentsCode.toString());
          rtFlow.getCodeNodes().add(standardReplyTreatmentsNode);
          transitions = UnconditionalNodeTransitions.from(standardReplyTreatmentsNode);
      }

      // Extra required assignments go into the assignment node ahead of the per-variable
      // assignments added below.
      replyAssignments.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));

      // Create the variables for replyMappings
      List<EV2PVMapType> replyMappings = reply.getReplyMappings();
      // Treatment campaigns map three fixed caller names onto the treatment table variables and
      // register those variables; no per-variable mappings are made.
      if (isTreatmentCampaign())
      {
         EV2PVMapType mapping = factory.createEV2PVMapType();
         mapping.setCaller("Treatments");
         mapping.setCallee("_TREATMENTS");
         replyMappings.add(mapping);
         mapping = factory.createEV2PVMapType();
         mapping.setCaller("CustomUDFs");
         mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
         replyMappings.add(mapping);
         mapping = factory.createEV2PVMapType();
         mapping.setCaller("CustomUDFLists");
         mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
         replyMappings.add(mapping);
         TreatmentsVariable.instance().register(rtFlow, factory);
         TreatmentsCustomVariable.instance().register(rtFlow, factory);
         TreatmentsCustomListVariable.instance().register(rtFlow, factory);
      }
      else
      {
         // Create AssignmentNodeEntries and variables
         List<IBVariableDO> replyVariables = getReplyVariables();

         for (IBVariableDO variable : replyVariables)
         {
            String processVariableName = null;
            String mappingExpression = null;
            String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());

            // When an intermediate variable is needed, the expression is assigned to a new process
            // variable and the reply mapping points at that variable; otherwise the mapping uses
            // the expression directly.
            if (VarHelper.needsIntermediateMappingVariable(variable))
            {
               processVariableName = getNodeHelper().getPVForIBVar(2, variable, null);
               AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
               assign.setProcessVariableName(processVariableName);
               assign.setExpr(expressionValue);
               // The chosen process variable name is written back onto the IBVariableDO, so
               // generation changes the node's variable objects.
               variable.setProcessVariableName(processVariableName);
               mappingExpression = processVariableName;
               replyAssignments.getAssignments().add(assign);
            }
            else
            {
               variable.setProcessVariableName(expressionValue);
               mappingExpression = expressionValue;
            }

            // Create process2Reply mapping
            EV2PVMapType process2reply = factory.createEV2PVMapType();
            process2reply.setCaller(variable.getPhysicalName());
            process2reply.setCallee(mappingExpression);

            replyMappings.add(process2reply);
         }
      }

      // The assignment node is added to the flow only when it holds at least one assignment; it
      // then follows the code node or starts the chain.
      if (replyAssignments.getAssignments().size() > 0)
      {
         rtFlow.getAssignmentNodes().add(replyAssignments);
         replyAssignments.setName(getNextAvailableRunTimeNodeName());
         replyAssignments.setDisplayName(getName());
         if(transitions == null)
         {
            transitions = UnconditionalNodeTransitions.from(replyAssignments);
         }
         else
         {
            transitions.to(replyAssignments);
         }
      }

      // if we're exporting the treatment tracking code, we'll need variables to hold the codes
      if (isExportingTreatmentTrackingCode())
      {
         // Exporting the tracking code needs both the array and the joined scalar variable to
         // exist in the run-time flow.
         TreatmentTrackingCodeArrayVariable.instance().register(rtFlow, factory);
         TreatmentTrackingCodeVariable.instance().register(rtFlow, factory);
      }

      List<IBVariableDO> contactHistoryVariables = getContactHistoryVariables();
      List<IBVariableDO> subjectVariables = getSubjectVariables();
      // Contact history is written only when the flag is on and subject variables exist; an empty
      // subject list disables it at run time.
      boolean updateContactHistory = isUpdateContactHistory() && subjectVariables != null && subjectVariables.size() != 0;

      // Add contact history and dynamic treatment calls if needed
      if ( updateContactHistory || isExportingTreatmentTrackingCodeWithDynamicUDFs())         
      {
         // The contact history subflow takes precedence; the dynamic treatment subflow is added
         // only when tracking codes with dynamic fields are exported and no contact history is
         // written.
         if (updateContactHistory)
         {
            SubjectDO subject = null;
            SubjectDetailsDO subjectDetail = null;
            subject = getDefinition().getSubject();
            subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(getSID(), subject);
            ContactHistorySubflow historyCall = new ContactHistorySubflow(subjectVariables, contactHistoryVariables, subjectDetail, getIBFlow());
            transitions = historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName(), transitions, getSID());
         }
         else
         {
            //here we know we don't need to call the contact history flow, but we need to add the dynamic UDFs
            DynamicTreatmentSubflow dtCall = new DynamicTreatmentSubflow();
            transitions = dtCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName(), transitions, getSID());
         }
      }

      // Add the reply node to the flow
      List<ReplyNodeType> replyList = rtFlow.getReplyNodes();
      replyList.add(reply);
      // The reply node is named last, so run-time names follow the order of the chain.
      reply.setName(getNextAvailableRunTimeNodeName());
      reply.setDisplayName(getName());
      if(transitions == null)
      {
         return reply;
      }
      else
      {
         transitions.to(reply);
         // With any earlier nodes present, the reply is attached at the end and the first node of
         // the chain is returned instead of the reply.
         return transitions.getHeadNode();
      }
   }


   /**
    * Writes the standard reply's treatment logic as code text into assignmentsCode and collects
    * the process variables it uses; one of three branches runs, depending on whether treatments or
    * package variables exist, and each branch registers the collected variables.
    */
   private void createStandardReplyTreatmentsRuntime(FlowDefinition rtFlow, ObjectFactory factory, StringBuilder assignmentsCode) 
         throws ApplicationException, JAXBException
   {
      // code and assignmentsCode are the same builder, so text written through either name lands
      // in one expression.
      StringBuilder code = assignmentsCode;
      boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getIBFlow()
               .getDecisionCampaignType());
      StandardReplyDO standardReply = getIBFlow().getStandardReply();
      List treatments  = standardReply.getTreatmentList();
      List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
      
      // The total treatments variable is registered in every branch, including the ones with no
      // treatments.
      processVariables.add(TotalTreatmentsVariable.instance());
      
      /*
       * Create cell variables
       */
      CodeGenerator cellVariables = new CellVariableCode(standardReply.getName(), standardReply.getCellCode(),
            standardReply.getDescription());
      processVariables.addAll(cellVariables.createCode(assignmentsCode));
      
      /*
       * Set the package code variable
       */
      String packageCodeValue = standardReply.getPackageCode() != null ? getNodeHelper().formatValueToString(standardReply.getPackageCode(), true, null) : ".";
      code.append("_REPLY_TREAT_PACKAGE_CODE").append(" = ").append(packageCodeValue).append(";\n");
      processVariables.add(TreatmentsPackageCodeVariable.instance());
      
      /*
       * Create a package SK value
       */
      String businessContextCode = MASessionHelper.getMASession(getSID()).getBusinessContext().getDisplayCode();
      // The absolute value of the subject code is passed to the package SK generator.
      int subjectCode = java.lang.Math.abs(getSubjectCode());
      Long packageSK = standardReply.getPackageSurrogateKey();
      String cellPackageSKValue = null;
      // The cell package SK is derived only when a package SK exists; occurrence 1 SK is refreshed
      // first and then read from the package.
      if (packageSK != null) {
         audienceDOSKHelper.updatePackageOccurrenceSK(getSID(), 1, standardReply
                  .getPackageDO(), false);
         Long cellPackageSK = standardReply.getPackageDO().getSurrogateKeyNbr(1);
         cellPackageSKValue = cellPackageSK.toString();
      }
      String packageSKValue = packageSK != null ? packageSK.toString() : null; 
      CodeGenerator cellPackageRuntime = new CellPackageSKCode(packageSKValue, cellPackageSKValue, businessContextCode, subjectCode);
      processVariables.addAll(cellPackageRuntime.createCode(assignmentsCode));
      
     /*
      * Create audienceDO arbitration variables
      */
      NodeVariables nodeVariables = new NodeVariables(this, getNodeID(), getIBFlow(), getSID());
      if(treatments != null && ! treatments.isEmpty())
      {
         // Calculated item assignments are written as "name=expr;" lines ahead of the treatment
         // logic.
         List assignments = new ArrayList();
         addCalculatedItemAssignments(assignments, rtFlow);
         Iterator assignIter = assignments.iterator();
         while (assignIter.hasNext())
         {
            AssignmentNodeEntryType assignment = (AssignmentNodeEntryType) assignIter.next();
            code.append(assignment.getProcessVariableName());
            code.append("=");
            code.append(assignment.getExpr());
            code.append(";\n");
         }
         
         // Special arbitration code
         TreatmentVariableCode treatmentVariableCode = new TreatmentVariableCode(this);
         treatmentVariableCode.createCode(assignmentsCode);

         // Create variables used to hold the list of treatments and its table structure
         code.append("DO;\n");
         code.append("Table EmptyTreatmentsTable; Table EmptyCustomTable; Table EmptyCustomListTable;\n");
         TreatmentTableVariable.createTableStructure(code, "EmptyTreatmentsTable");
         TreatmentCustomTableVariables.createCustomTableStructure(code, "EmptyCustomTable");
         TreatmentCustomTableVariables.createCustomListTableStructure(code, "EmptyCustomListTable");
         
         code.append("_TREATMENTS").append("= EmptyTreatmentsTable;\n");
         code.append("_TREATMENTS_CUSTOM_UDFS").append("= EmptyCustomTable;\n");
         code.append("_TREATMENTS_CUSTOM_UDF_LISTS").append("= EmptyCustomListTable;\n");
         
         processVariables.add(TreatmentsVariable.instance());
         processVariables.add(TreatmentsCustomVariable.instance());
         processVariables.add(TreatmentsCustomListVariable.instance());

         code.append("_NON_ELIGIBLE_TREATMENTS").append("= EmptyTreatmentsTable;\n");
         code.append("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS").append("= EmptyCustomTable;\n");
         code.append("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS").append("= EmptyCustomListTable;\n");

         processVariables.add(NonEligibleTreatmentsVariable.instance());
         processVariables.add(NonEligibleTreatmentsCustomVariable.instance());
         processVariables.add(NonEligibleTreatmentsCustomListVariable.instance());
         
         // Create custom field and custom field list assignments to hold dynamic treatment data
         CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(
        		 treatments,
        		 getIBFlow(),null,
        		 "_TREATMENTS_CUSTOM_UDFS",
        		 "_TREATMENTS_CUSTOM_UDF_LISTS",
        		 "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS",
        		 "_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS");
         processVariables.addAll(customTableVariableCode.createCode(code));

         // Create the assignments for the treatment table
         CodeGenerator tableVariableCode = new TreatmentTableVariable(treatments,cellPackageSKValue, 
        		 getIBFlow(),
        		 null,
        		 "_TREATMENTS",
        		 "_NON_ELIGIBLE_TREATMENTS");
         processVariables.addAll(tableVariableCode.createCode(code));


         code.append("END;\n"); // close DO

         // Store the initial list of treatments
         code.append("/* Store the initial list of treatments */\n");
         // The presented treatment variables keep a copy of the initial tables before any later
         // step changes them.
         code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS").append(";\n");
         code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENTS_CUSTOM_UDFS").append(";\n");
         code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");
         processVariables.add(PresentedTreatmentsVariable.instance());
         processVariables.add(PresentedTreatmentsCustomVariable.instance());
         processVariables.add(PresentedTreatmentsCustomListVariable.instance());

         // The total is set from the table's row count only when the treatments table is not
         // missing.
         code.append("IF NOT MISSING(_TREATMENTS) THEN DO;\n");
         code.append("_TOTAL_TREATMENTS").append(" = TableRowCount(_TREATMENTS);\n");
         code.append("END;\n");

         // Top ranked treatment assignments are not written for treatment campaigns.
         if (!isTreatmentCampaign())
         {
            // Create assignments for the top ranked treatment
            CodeGenerator treatmentAssignments = new TreatmentAssignments(this);
            processVariables.addAll(treatmentAssignments.createCode(code));
         }

         // Process the metadata
         addMetadataAssignmentsToFlow(nodeVariables.campaignVariables(), null, rtFlow, factory);
         
         // Add other code
         TreatmentCellHelper helper = new TreatmentCellHelper();
         // The helper's code node is not added as a separate node here; only its expression is
         // appended to this code.
         CodeNodeType codeNode = helper.createCodeNodeForStringListProcessVars(getSID(), getIBFlow(), this, "standardReplyContext", "", "", getName(), factory, rtFlow);
         if( codeNode != null)
         {
            code.append(codeNode.getExpression());
            codeNode = null;
         }
         
         // Add code for extracting the treatment tracking code from the treatments table
         if (! isTreatmentCampaign())
         {
            TreatmentTrackingCodeArrayVariable.instance().register(rtFlow, factory);
            TreatmentTrackingCodeVariable.instance().register(rtFlow, factory);
            // The tracking codes column is read into an array variable, which
            // extractTreatmentTrackingCode then joins into the scalar variable.
            code.append("_REPLY_TREAT_TRACKINGCODE_ARRAY").append("= TableColumnDataGet(").append("_TREATMENTS").append(", '").append("TREATMENT_TRACKING_CODE").append("');\n");
            code.append("DO;\n");
            code.append("int index;\n");
            extractTreatmentTrackingCode(code, "_REPLY_TREAT_TRACKINGCODE", "_REPLY_TREAT_TRACKINGCODE_ARRAY");
            code.append("END;\n");
         }
         
         // Build the code for package variables
         List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
         List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();
         // Package variables are split into tags and custom fields, and each non-empty group gets
         // its own assignment generator.
         for (VarInfoDO variable : nodeVariables.packageVariables())
         {
            if (TreatmentCellHelper.variableIsTag(variable))
            {
                packageTags.add(variable);
            }
            else
            {
                packageCustomFields.add(variable);
            }
         }


         if (!packageTags.isEmpty())
         {
            CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags,nodeVariables.getIBNode());
            processVariables.addAll(tagAssignments.createCode(code));
         }

         if (!packageCustomFields.isEmpty())
         {
            CodeGenerator fieldAssignments = new TreatmentCustomAssignments(packageCustomFields);
            processVariables.addAll(fieldAssignments.createCode(code));
         }

         // Register all the process variables with the process
         for (ProcessVariable variable : processVariables)
         {
            variable.register(rtFlow, factory);
         }
      }
      else
         // There were no treatments defined
         if (nodeVariables.packageVariables() != null && !nodeVariables.packageVariables().isEmpty())
         {
            // The campaign contains package variables so create table variables, but keep them empty.
            // Table variables may be referenced by downstream nodes in the diagram.
            processVariables.addAll(TableVariable.createDefaultTables(code));
 
            // Set the total number of treatments to zero
            code.append("_TOTAL_TREATMENTS").append(" = ").append("0;\n");
            
            processVariables.addAll(assignPackageVariables(code, nodeVariables));

            if (!isTreatmentCampaign())
            {
               // Create assignments for the top ranked treatment
               CodeGenerator treatmentAssignments = new TreatmentAssignments(this);
               processVariables.addAll(treatmentAssignments.createCode(code));
            }
            // Register all the process variables with the process
            for (ProcessVariable pv : processVariables)
            {
               pv.register(rtFlow, factory);
            }
         }
         else // The campaign has no package variables
         {
            // Without treatments or package variables, only decision treatment campaigns get the
            // default tables.
            if(isDecisionTreatmentCampaign)
            {
               // Decision treatment campaigns still get the table variables, kept empty.
               processVariables.addAll(TableVariable.createDefaultTables(code));
            }
            // Register all the process variables with the process
            for (ProcessVariable pv : processVariables)
            {
               pv.register(rtFlow, factory);
            }
         }
   }

   /**
    * checks whether any audience uses a treatment campaign set or has treatments with dynamic UDFs
    * @return
     * @throws ApplicationException
    */
   public boolean hasDynamicUDFs() throws ApplicationException
   {
      // Returns true as soon as any audience uses a treatment campaign set or has treatments with
      // dynamic fields; null audience entries are skipped and a null list gives false.
      List audienceList = getAudienceList();

      if(audienceList == null)
      {
         return false;
      }
      Iterator audienceIter = audienceList.iterator();
      while(audienceIter.hasNext())
      {
         AudienceDO audienceDO = (AudienceDO)audienceIter.next();
         if (audienceDO == null)
            continue;

         if (audienceDO.isArbitrationGroupSelected())
         {
            return true;
         } else if (TreatmentCellHelper.hasDynamicUDFs(audienceDO.getTreatmentList()))
         {
            return true;
         }
      }
      return false;
   }

   // UpdateIDs interface
   // ************************************************************
   public void updateUniqueValues() throws ApplicationException
   {
      // Delegates with newNodeID set to true.
      updateUniqueValues(true);
   }  
   
   @Override
   public void updateUniqueValues(boolean newNodeID) throws ApplicationException
   {
      super.updateUniqueValues(newNodeID);
      // Codes are regenerated only when the flow's fixup status asks for it: first the reply code,
      // then a new package code for each audience.
      if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup())
      {
         generateReplyCode();
         if(getAudienceList()!=null)
         {
            //generate new cell package code
            Iterator audienceIter=getAudienceList().iterator();
            while(audienceIter.hasNext())
            {
               AudienceDO audienceDO=(AudienceDO)audienceIter.next();
               getNodeHelper().generatePkgCode(audienceDO, WebAppContext.getMAConfigBean());
            }
         }
      }
   }

   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#validate(String)
    */
   @Override
   public ProblemReport validate(String flowName) throws ApplicationException
   {
      // Error report
      ProblemReport problemReport = super.validate(flowName);
      String[] args = new String[1];
      args[0] = getNodeName();

      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      // Dynamic field names are checked when contact history is written with a non-empty contact
      // history variable list, or when tracking codes with dynamic fields are exported.
      boolean exportingTreatmentTrackingCodeWithDynamicUDFs = isExportingTreatmentTrackingCodeWithDynamicUDFs();
      List contactHistoryVars = getContactHistoryVariables();
      boolean updateContactHistory = isUpdateContactHistory() && contactHistoryVars != null && contactHistoryVars.size() != 0;
      if(updateContactHistory || exportingTreatmentTrackingCodeWithDynamicUDFs){

         ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(this.getNodeID(), this.getName(), this.getAudienceList(), flowName);
         problemReport = ProblemReport.addAll(pr2, problemReport);
      }

      List<AudienceDO> audienceList = nodeData.getAudienceList();
      if (audienceList != null)
      {
         // This validation always logs, unlike validateNodeIsExecutable, which takes logExceptions
         // from its caller.
         final boolean logExceptions = true;
         Iterator<AudienceDO> iter = audienceList.iterator();
         while (iter.hasNext())
         {
            AudienceDO audience = iter.next();
            ProcessDO process = audience.getArbitrationProcess();
            if (process != null)
            {
               ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(audience.getNodeID()), logExceptions);
               // Each arbitration and self learner process gets a persist-state check with its own
               // validator for the audience's cell.
               problemReport = processValidator.checkPersistState(process, problemReport, flowName);
            }
            process = audience.getSelfLearnerProcess();
            if (process != null)
            {
               ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(audience.getNodeID()), logExceptions);
               problemReport = processValidator.checkPersistState(process, problemReport, flowName);
            }
            ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
            // A treatment campaign set is validated only when its arbitration group is selected.
            if (arbitrationGroup != null && arbitrationGroup.isSelected())
            {
               ProblemReport validationProblems = getNodeHelper().validateTreatmentCampaignSet(arbitrationGroup, audience.getNodeName(), logExceptions, audience.getNodeID(), flowName);
               problemReport = ProblemReport.addAll(validationProblems, problemReport);
            }
         }
      }

      // When contact history is written, the subject must have a contact history table; a blank
      // table name adds a problem naming the subject.
      if (updateContactHistory && getDefinition() != null)
      {
         SubjectDO subject = getDefinition().getSubject();
         SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(getSID(), subject);

         if (subjectDetail != null)
         {
            if (subjectDetail.getContactHistoryTable() == null || subjectDetail.getContactHistoryTable().trim().length() == 0)
            {

               args = new String[1];
               args[0] = subject.getName();

               this.getLog().error("The contact history table for the following subject does not exist: " + subject.getName(), this.getNodeName(), this.getNodeID());
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_TABLE_NOT_EXISTS, getNodeID(), getNodeName(), args, flowName), problemReport);
            }
         }
      }

      return problemReport;
   }

   /**
    updateNodeDataDO
    @param userID - userId
    @param nodeData - nodeData
    */
   @Override
   public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
   {
      // Surrogate keys are reconciled against the old audience list before the superclass stores
      // the new data, since afterwards getNodeDataDO returns the new data.
      ReplyNodeDataDO newReplyNodeDataDO = (ReplyNodeDataDO) nodeData;
      ReplyNodeDataDO oldReplyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();
      updateAudienceListSKs(newReplyNodeDataDO.getAudienceList(), oldReplyNodeDataDO.getAudienceList(), getSID());
      // Packages that disappear are recorded on the flow only once the node has been published.
      if (oldReplyNodeDataDO.isPublished())
      {
         List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(1, oldReplyNodeDataDO.getAudienceList(), newReplyNodeDataDO.getAudienceList());
         getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
      }
      super.updateNodeDataDO(userID, nodeData);
      List<String> inputNodeIDList = getInputNodeIDList();
      if ((inputNodeIDList == null) || (inputNodeIDList.size() == 0))
      {
         return;
      }
      // Staged treatment nodes feeding this reply are told that their downstream reply may have
      // changed; other input nodes are not notified.
      for (String inputNodeID : inputNodeIDList)
      {
         CINode inputNode = getCIFlow().getNodeReference(inputNodeID);
         if (inputNode instanceof AddStagedTreatmentsNode)
         {
            ((AddStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
         }
         else
            if (inputNode instanceof RemoveStagedTreatmentsNode)
            {
               ((RemoveStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
            }
      }

   }


   public void updateAudienceListSKs(List newAudienceDOList, List oldAudienceDOList, SID sid) throws ApplicationException
   {
      // SK updates are done only in campaign flows.
      if (getIBFlow().isFlowCampaign())
      {
         audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
      }
   }


   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#removeInputNode(String)
    */
   @Override
   public void removeInputNode(String nodeToRemove) throws ApplicationException
   {
      // Collects the same upstream cells as addInputNode, but here the audiences are removed
      // before the superclass drops the input link.
      List<String> upstreamCellNodeIDs = null;
      IBNode ibNode = getIBFlow().getIBNodeReference(nodeToRemove);

      if (ibNode instanceof AddStagedTreatmentsNode)
      {
         upstreamCellNodeIDs = ((AddStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
      }
      else
         if (ibNode instanceof RemoveStagedTreatmentsNode)
         {
            upstreamCellNodeIDs = ((RemoveStagedTreatmentsNode) ibNode).getUpstreamCellNodeIDs();
         }
         else
            if (ibNode instanceof IBCellNode)
            {
               upstreamCellNodeIDs = new ArrayList<String>();
               upstreamCellNodeIDs.add(nodeToRemove);
            }

      if (upstreamCellNodeIDs != null)
      {
         removeAudienceForNode(upstreamCellNodeIDs);
      }

      // Remove the node from the list of input nodes for this node
      super.removeInputNode(nodeToRemove);
   }


   public void removeAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();

      for (String upstreamCellNodeID : upstreamCellNodeIDs)
      {
         List<AudienceDO> audienceList = nodeData.getAudienceList();
         // A snapshot of the list is taken before each removal; comparing it with the list after
         // removal yields the packages to record as deleted on the flow.
         List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
         getNodeHelper().removeFromAudienceList(upstreamCellNodeID, nodeData.getAudienceList());
         List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(1, oldAudienceList, audienceList);
         getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
      }
   }

   /**
    updateCellCode
    @param cellNodeID - cellNodeID
    @param cellCode - cellCode
    */
   public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException
   {
      // After the helper updates the cell code, signalNodeTextChanged runs so the node's displayed
      // text is refreshed.
      getNodeHelper().updateCellCode(cellNodeID, cellCode);
      signalNodeTextChanged();
   }

   private void setContactHistory(ReplyNodeDataDO nodeData) throws ApplicationException
   {
      // Null node data is left as it is.
      if(nodeData == null){
         return;
      }
      boolean isContactHistoryMapped = false;
      // Outside applicable flows both flags end up false; otherwise both are set to whether
      // contact history is mapped and publish is available, which switches updating on whenever
      // the subject is mapped.
      if(isUpdateContactHistoryAndSubjectApplicable() ){
         isContactHistoryMapped = isContactHistoryMapped(nodeData);
         isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
      }
      nodeData.setContactHistoryMapped(isContactHistoryMapped);
      nodeData.setUpdateContactHistory(isContactHistoryMapped);
   }


   private boolean isContactHistoryMapped(ReplyNodeDataDO nodeData) throws ApplicationException
   {
      if(nodeData != null){
         // The flow's event reply is updated from the node data before the mapping lookup.
         getIBFlow().updateEventReply(nodeData.getEventReply());
         // A fixed placeholder ID is used when the definition or its subject is missing, and that
         // ID is what the mapping lookup receives.
         String subjectId = "sAsSubjectNotDefined";
         ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
         if(replyDefinition != null){
            SubjectDO subjectDO = replyDefinition.getSubject();
            if(subjectDO != null){
               subjectId = subjectDO.getId();
            }
         }
         return ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectId);
      }
      return false;
   }

   /**
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#generateNewSurrogateKeys()
    */
   @Override
   protected void generateNewSurrogateKeys() throws ApplicationException
   {
      // Gives the reply a new communication SK and every audience a new package SK, refreshing
      // each package's occurrence SKs; old and new values are logged at debug level.
      MAConfigBean maConfig = WebAppContext.getMAConfigBean();
      ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();

      Long oldSK = replyNodeDataDO.getSurrogateKeyNbr();
      replyNodeDataDO.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCOMMUNICATION, getSID()));
      
      if (getLog().isDebugEnabled())
      {
         StringBuffer stb = new StringBuffer(120);
         stb.append("generated new surrogate key for campaign/diagram ");
         stb.append(this.getCIFlow().getName());
         stb.append(", reply ");
         stb.append(replyNodeDataDO.getLabel());
         stb.append(", old SK was ");
         stb.append(oldSK);
         stb.append(", new SK is ");
         stb.append(replyNodeDataDO.getSurrogateKeyNbr());

         getLog().debug(stb);
      }

      List audienceList = replyNodeDataDO.getAudienceList();
      if (audienceList != null)
      {
         Iterator iter = audienceList.iterator();
         while (iter.hasNext())
         {
            AudienceDO audienceDO = (AudienceDO) iter.next();

            Long sk = maConfig.getNextSK(FlowConst.SKPACKAGE, getSID());
            oldSK = audienceDO.getPackageSurrogateKeyNbr();
            audienceDO.setPackageSurrogateKeyNbr(sk);
            AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), audienceDO.getPackageDO());
            

            if (getLog().isDebugEnabled())
            {
               StringBuffer stb = new StringBuffer(120);
               stb.append("generated new surrogate key for campaign ");
               stb.append(this.getCIFlow().getName());
               stb.append(", reply ");
               stb.append(replyNodeDataDO.getLabel());
               stb.append(", audienceDO for node ");
               stb.append(audienceDO.getNodeName());
               stb.append(", old package sk was ");
               stb.append(oldSK);
               stb.append(", new package sk is ");
               stb.append(audienceDO.getPackageSurrogateKeyNbr());

               getLog().debug(stb);
            }
         }
      }
   }


   public List<AudienceDO> getAudienceList() throws ApplicationException
   {
      // Returns null when there is no node data; each getNodeDataDO call also recomputes the
      // contact history flags.
      List<AudienceDO> audienceList = null;
      if(getNodeDataDO() != null)
      {
         audienceList = ((ReplyNodeDataDO) getNodeDataDO()).getAudienceList();
      }
      return audienceList;  
   }

   @Override
   public void dumpSKs(StringBuffer stb) throws ApplicationException
   {
      // The dump writes nothing unless debug logging is on, listing the reply SK, each audience's
      // package SK and each treatment's SK.
      if (getLog().isDebugEnabled() && getNodeDataDO() != null)
      {
         stb.append("\n     Reply ");
         stb.append(getNodeName());
         Long sk = null;
         
         if(getNodeDataDO() != null)
         {
        	 sk = ((ReplyNodeDataDO) getNodeDataDO()).getSurrogateKeyNbr();
         }

         if (sk == null)
         {
            stb.append(" has no SK.");
         }
         else
         {
            stb.append(" SK: ");
            stb.append(sk);
         }

         if (((ReplyNodeDataDO) getNodeDataDO()).getAudienceList() != null)
         {
            Iterator audienceIter = ((ReplyNodeDataDO) getNodeDataDO()).getAudienceList().iterator();
            while (audienceIter.hasNext())
            {
               AudienceDO ado = (AudienceDO) audienceIter.next();
               stb.append("\n          AudienceDO for node ");
               stb.append(ado.getNodeName());
               stb.append(" SKBase: ");
               stb.append(ado.getPackageSurrogateKeyNbr());

               if (ado.getTreatmentList() != null)
               {
                  Iterator treatmentIter = ado.getTreatmentList().iterator();
                  while (treatmentIter.hasNext())
                  {
                     TreatmentDO tdo = (TreatmentDO) treatmentIter.next();
                     stb.append("\n              Treatment ");
                     stb.append(tdo.getCode());
                     stb.append(" SK: ");
                     stb.append(tdo.getSurrogateKeyNbr());
                  }
               }
            }
         }
      }

   }

   @Override
   public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
   {
      // A StandardReply remaps variables held in the flow's StandardReplyDO; every other reply
      // remaps its own node data and the helper's cross-node values.
      if (this instanceof StandardReply)
      {
         StandardReplyDO standardReply = getIBFlow().getStandardReply();
         if (standardReply != null)
         {
            List<TreatmentDO> treatments = standardReply.getTreatmentList();
            updateTreatmentsVarInfoSourceNodeId(treatments, nodeIdMap);

            EventReplyDO eventReply = standardReply.getEventReply();
            if (eventReply != null)
            {
               updateVarInfoSourceNodeId(eventReply.getReplyVars(), nodeIdMap);
            }

            // Contact history and subject variables are remapped only while contact history is
            // updated.
            if (isUpdateContactHistory())
            {
               List<IBVariableDO> contactHistoryVars = standardReply.getContactHistoryVariables();
               if (contactHistoryVars != null)
               {
                  updateVarInfoSourceNodeId(contactHistoryVars, nodeIdMap);
               }

               List<IBVariableDO> subjectVars = standardReply.getSubjectVariables();
               if (subjectVars != null)
               {
                  updateVarInfoSourceNodeId(subjectVars, nodeIdMap);
               }
            }
         }
      }
      else
      {
         getNodeHelper().updateUniqueCrossNodeValues();

         ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();

         EventReplyDO eventReply = nodeData.getEventReply();
         if (eventReply != null)
         {
            updateVarInfoSourceNodeId(eventReply.getReplyVars(), nodeIdMap);
         }

         List<AudienceDO> audienceList = nodeData.getAudienceList();
         if (audienceList != null)
         {
            for (AudienceDO audience : audienceList)
            {
               IBVariableValueDO maxTreatmentsValue = audience.getMaximumTreatmentsValue();
               if (maxTreatmentsValue != null)
               {
                  String oldID = maxTreatmentsValue.getVarInfoSourceNodeId();
                  // The source node ID of a maximum treatments value changes only when the map
                  // holds a new ID for it; otherwise the old ID stays.
                  if (oldID != null){
                     String newID = (String)nodeIdMap.get(oldID);
                     if (newID != null){
                        maxTreatmentsValue.setVarInfoSourceNodeId(newID);
                     }
                  }
               }

               ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
               if ( arbitrationGroup != null )
               {
                  updateVarInfoSourceNodeId(arbitrationGroup.getInputVariables(), nodeIdMap);
               }

               ProcessDO arbitrationProcess = audience.getArbitrationProcess();
               if ( arbitrationProcess != null )
               {
                  updateVarInfoSourceNodeId(arbitrationProcess.getInputVariableList(), nodeIdMap);
               }

               ProcessDO selfLearnerProcess = audience.getSelfLearnerProcess();
               if ( selfLearnerProcess != null )
               {
                  updateVarInfoSourceNodeId(selfLearnerProcess.getInputVariableList(), nodeIdMap);
               }

               List<TreatmentDO> treatments = audience.getTreatmentList();
               updateTreatmentsVarInfoSourceNodeId(treatments, nodeIdMap);
            }
         }

         if (isUpdateContactHistory())
         {
            List<IBVariableDO> contactHistoryVars = nodeData.getContactHistoryVariables();
            if (contactHistoryVars != null)
            {
               updateVarInfoSourceNodeId(contactHistoryVars, nodeIdMap);
            }

            List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
            if (subjectVars != null)
            {
               updateVarInfoSourceNodeId(subjectVars, nodeIdMap);
            }
         }
      }
   }

   @Override
   public boolean updateReferencedItemIDs(
		   Map<CINodeID,CINodeID> old2NewNodeIDMap,
         Map<String,String> old2NewVarInfoIdMap) throws ApplicationException
   {
      boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

      // getReferencedVariablesInNode returns a new list, so adding the audience items below does
      // not change node data; the list mixes variables, values and annotated prompt values for
      // updateVarInfo.
      List referencedVars = this.getReferencedVariablesInNode();

      // add the variables referenced by the audiences
      if( getAudienceList() != null)
      {
    	  for(AudienceDO audienceDO: getAudienceList())
          {
    		 IBVariableValueDO maxTreatmentsValue = audienceDO.getMaximumTreatmentsValue();
    		 if(maxTreatmentsValue != null)
    		 {
    			 referencedVars.add(maxTreatmentsValue);
    		 }

             if(audienceDO != null && audienceDO.getArbitrationGroup() != null && audienceDO.getArbitrationGroup().getInputVariables() != null)
             {
                referencedVars.addAll(audienceDO.getArbitrationGroup().getInputVariables());
             }
             // Inputs of the offer arbitration process are collected here, in addition to the
             // arbitration group inputs and the self learner process inputs.
             if(audienceDO != null &&audienceDO.getOfferArbitrationDO() != null && audienceDO.getOfferArbitrationDO().getArbitration() != null && audienceDO.getOfferArbitrationDO().getArbitration().getArbitrationProcess() != null )
             {
                ProcessDO process= audienceDO.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
                List inputVariables = process.getInputVariableList();
                if(inputVariables != null)
                {
                   referencedVars.addAll(inputVariables);
                }
             }
             if(audienceDO != null &&audienceDO.getSelfLearnerProcess() != null)
             {
                ProcessDO process= audienceDO.getSelfLearnerProcess();
                List inputVariables = process.getInputVariableList();
                if(inputVariables != null)
                {
                   referencedVars.addAll(inputVariables);
                }
             }
             if( audienceDO != null && audienceDO.getTreatmentList() != null )
             {
                for( TreatmentDO treatment : audienceDO.getTreatmentList() )
                {
                    if (treatment.getPromptValues() != null)
                    {
                        List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(treatment.getPromptValues(), true);
                        for (PromptDefinitionInterface promptDef : promptDefs)
                        {
                            // Descriptive text prompts hold no value and are skipped; only
                            // annotated values that carry a varInfoId annotation are collected.
                            if (PromptHelper.isDescriptiveText(promptDef)) continue;

                            try
                            {
                                Object value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef);
                                if (value instanceof SimpleAnnotatedValue)
                                {
                                    SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
                                    if (aValue.isAnnotationValueAvailable("varInfoId"))
                                    {
                                        referencedVars.add(value);
                                    }
                                }
                            }
                            catch (PromptValueNotFoundException e)
                            {
                                // not a problem. The annotations may not be available
                            }
                        }
                    }
                    TreatmentScoreDO score = treatment.getScore();
                    if(score != null && score.getValue() != null && score.getValue() instanceof VarInfoBriefDO)
                    {
                       referencedVars.add(score.getValue());
                    }
                    TreatmentEligibilityDO eligibility = treatment.getEligibility();
                    if(eligibility != null && eligibility.getValue() != null && eligibility.getValue() instanceof VarInfoBriefDO)
                    {
                       referencedVars.add(eligibility.getValue());
                    }
                 }
              }
          }
      }

      // The result is true when either the superclass or this node changed any referenced ID.
      ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);

      return ret;
   }

   /**
    Use this method to migrate older versions of nodes (maintaining older version descriptions)
    @see com.ralnoro.analytics.crm.flow.inbound.IBNode#reloadSetup
    @return the problem report with any problems found while reloading
    */
   @Override
   public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
   {
      // Migrates stored data step by step: variable IDs, version 5.1 lists, event variables,
      // channel codes, treatment campaign set links, processes, contact history and subject split,
      // treatment references, prompt values and display names; the order matters because later
      // steps read data fixed by earlier ones.
      problemReport = super.reloadSetup(problemReport);
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
 	  
      List replyVars = getReplyVariables();
      Iterator iter = replyVars.iterator();
      while (iter.hasNext())
      {
         IBVariableDO variable = (IBVariableDO) iter.next();
         IBVariableValueDO value = variable.getValue();
         // Only values of type 11 get their source renamed and their var info ID rewritten; this
         // is the same type isCalculatedDataItemInUse inspects.
         if ((value != null) && (value.getType() == 11))
         {
            // A lower-case "campaign" source name is replaced with "Campaign".
            if (value.getVarInfoSourceName() != null && value.getVarInfoSourceName().equals("campaign"))
            {
               value.setVarInfoSource("Campaign");
            }
            value.setVarInfoId(updateVarInfoId(value.getVarInfoId()));
         }
      }

      // Refresh the list variables if the node is being migrated from version 5.1
      if (nodeData.getVersionNumber().equals("5.1"))
      {
    	  // Nodes stored with version "5.1" get their reply variable list migrated.
    	  problemReport = Migrate51To52Helpers.migrateVariableList(getReplyVariables(), getCIFlow(), problemReport);
      }   
      
      // if the assets of the event have changed, the variable data
      // in the event reply needs to be refreshed
      MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
      EventReplyDO currentEventReply = nodeData.getEventReply();        
      if (currentEventReply != null )
      {
          try {
              InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
              EventDataDO currentEvent = getIBFlow().getEvent();
              
              // A flow that no longer has an event loses the node's event reply.
              if (currentEvent == null){
                  nodeData.setEventReply(null);
              }
              else
              {
                  EventDataDO persistedEvent = inboundAssets.loadEvent(this.getSID(), currentEvent.getPhysicalName());           
                  if (currentEventReply != null && persistedEvent != null)
                  {
                     // replyVars holds the event reply's own variable objects, so updating them
                     // from the persisted event changes the event reply in place.
                     boolean updated = FlowUtility.updateVariablesFromPersistence(replyVars, persistedEvent.getReplyVars());
                     
                     if (updated)
                     { 
                        nodeData.setEventReply(currentEventReply);
                     } 
                  }
              }
          }catch (RemoteException e) {
        	  throw new ApplicationException("Error loading event when reloading standard reply flow data, event name: "+currentEventReply.getEventName());
          }
      }
      // The channel code migration runs once; the flag set afterwards keeps later reloads from
      // repeating it.
      if (!nodeData.isChannelCodesUpdated())
      {
          MAConfigBean maConfig = WebAppContext.getMAConfigBean();
          ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig); 
          
          ccnh.migrateChannelCodes(nodeData);

          nodeData.setChannelCodesUpdated(true);
      }
      
      FolderDO flowFolder = getCIFlow().getFlowDOBrief().getFolder();
      problemReport = reEstablishCampaignTreatmentSetId(nodeData,flowFolder,problemReport);
      
      List<AudienceDO> audienceList = nodeData.getAudienceList();      
      if (audienceList != null)
      {
    	  // A new comparator records every migrated process with its validator; when the audience
    	  // list is null the earlier comparator is kept.
    	  ProcessComparator processComparator = new ProcessComparator();
          Iterator<AudienceDO> audienceIter = audienceList.iterator();
          while(audienceIter.hasNext())
          {
             AudienceDO audience = audienceIter.next();
             ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this
		                                     , new DataPatternContextDO(audience.getNodeID()),true);
             ProcessDO process = audience.getArbitrationProcess();
             if(process != null)
             {
            	// The migrated process object returned by the helper is the one validated and
            	// recorded; the audience still holds its own process reference.
            	process = RDMDesignTimeHelper.migrateResourceType(process);
            	problemReport = processValidator.reloadSetup(process, audience.getNodeName(), problemReport);
                processComparator.addProcess(process, processValidator);
             }
             process =  audience.getSelfLearnerProcess();
             if( process != null)
             {
            	 process = RDMDesignTimeHelper.migrateResourceType(process);
            	 problemReport = processValidator.reloadSetup(process, audience.getNodeName(), problemReport); 
            	 processComparator.addProcess(process, processValidator);
             }
          }
          setProcessComparator(processComparator);
      }
      
      
      // Flows without contact history lose the flags and both variable lists.
      if (!isUpdateContactHistoryAndSubjectApplicable())
      {
         // contact history and subject don't apply to this flow, so clear them
         nodeData.setUpdateContactHistory(false);
         nodeData.setContactHistoryMapped(false);
         nodeData.setContactHistoryVariables(null);
         nodeData.setSubjectVariables(null);
      }
      else
      {
         // nodes without subject variables kept them in the contact history variables.
         // Keep only the additional values as contact history variables and move the
         // rest to the subject variables.
         List<IBVariableDO> subjectVariables = nodeData.getSubjectVariables();
         // A null subject list marks data that kept subject variables inside the contact history
         // list; additional values 1 and 2 stay as contact history and the rest move, so [id,
         // name, extra1, extra2] becomes contact history [extra1, extra2] and subject [id, name].
         if (subjectVariables == null)
         {
            List<IBVariableDO> newContactHistoryVariables = new ArrayList<IBVariableDO>();
            List<IBVariableDO> oldContactHistoryVariables = nodeData.getContactHistoryVariables();
            IBVariableDO additionalValue1 = VariableUtil.getContactHistoryVariableAdditionalValue1(oldContactHistoryVariables);
            if (additionalValue1 != null)
            {
               oldContactHistoryVariables.remove(additionalValue1);
               newContactHistoryVariables.add(additionalValue1);
            }
            IBVariableDO additionalValue2 = VariableUtil.getContactHistoryVariableAdditionalValue2(oldContactHistoryVariables);
            if (additionalValue2 != null)
            {
               oldContactHistoryVariables.remove(additionalValue2);
               newContactHistoryVariables.add(additionalValue2);
            }
            nodeData.setContactHistoryVariables(newContactHistoryVariables);
            nodeData.setSubjectVariables(oldContactHistoryVariables);
         }
      }
      
      //migrate old Treatment references to TreatmentReferenceDO references
      List treatmentsToDisplay = nodeData.getTreatmentsToDisplay();
      if( treatmentsToDisplay != null)
      {
    	  // Remove then add on the ListIterator puts the new reference in the old entry's
    	  // position, keeping the display order.
    	  ListIterator listIter = treatmentsToDisplay.listIterator();
    	  while( listIter.hasNext())
    	  {
    		  Object o = listIter.next();
    		  if( o instanceof TreatmentDO )
    		  {
    			  TreatmentDO treat = (TreatmentDO)o;
    			  listIter.remove();
    			  listIter.add(new TreatmentReferenceDO(treat.getId(), treat.getCopyNumber()));
    		  }
    	  }
      }

      /* Migrate treatments that still hold custom detail lists to prompt values.
       */
        if (audienceList != null)
        {
            for (AudienceDO audience : audienceList)
            {
                if ( audience.getTreatmentList() == null )
                {
                    continue;
                }

                Locale locale = MAUtil.getLocale(getSID());
                for (TreatmentDO treatment : audience.getTreatmentList())
                {
                    // Only treatments that have a custom detail list but no prompt values are
                    // converted; the detail list is cleared afterwards.
                    if (treatment.getPromptValues() == null && treatment.getCustomDetailList() != null)
                    {
                        PromptValuesInterface pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(),
                                getSID(), treatment.getCustomDetailList(), true, locale);
                        treatment.setPromptValues(pvi);

                        treatment.setCustomDetailList(null);
                    }
                }
            }
        }
      // Score and eligibility references get their display names refreshed from the var info found
      // in the audience's cell context.
      audienceList = nodeData.getAudienceList();
      if (audienceList != null)
      {
         for (AudienceDO audience : audienceList)
         {
            List<TreatmentDO> treatments = audience.getTreatmentList();
            if ( treatments != null )
            {
               for( TreatmentDO treatment : treatments)
               {
                  TreatmentScoreDO score = treatment.getScore();
                  if(score != null)
                  {
                     VarInfoBriefDO scoreValue = (VarInfoBriefDO)score.getValue();
                     if(scoreValue != null)
                     {
                        String varInfoId = scoreValue.getId();
                        if(!Strings.isNullOrEmpty(varInfoId))
                        {
                           VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, audience.getNodeID());
                           if(varInfo != null)
                           {
                              String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(varInfo.getName(), varInfo.getSource(), varInfo.getSourceName(), varInfo.getParentFolder(), varInfoId);
                              scoreValue.setNameWithSourceContext(formattedValue);
                              IBVariableValueVO valueVO = scoreValue.getSourceValue();
                              // The formatted name is written both onto the brief and into its
                              // source value.
                              valueVO.formattedValue = formattedValue;
                           }
                        }
                     }
                  }
                  TreatmentEligibilityDO eligibility = treatment.getEligibility();
                  if(eligibility != null)
                  {
                     VarInfoBriefDO eligiblityValue = (VarInfoBriefDO)eligibility.getValue();
                     if(eligiblityValue != null)
                     {
                        String varInfoId = eligiblityValue.getId();
                        if(!Strings.isNullOrEmpty(varInfoId))
                        {
                           VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, audience.getNodeID());
                           if(varInfo != null)
                           {
                              String formattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(varInfo.getName(), varInfo.getSource(), varInfo.getSourceName(), varInfo.getParentFolder(), varInfoId);
                              eligiblityValue.setNameWithSourceContext(formattedValue);
                              IBVariableValueVO valueVO = eligiblityValue.getSourceValue();
                              valueVO.formattedValue = formattedValue;
                           }
                        }
                     }
                  }
               }
               // Sort variable names are refreshed using the same treatment list rule as
               // validateNodeIsExecutable: the cell's treatments only without a treatment campaign
               // set and with a negative staging priority.
               if (audience.hasArbitrationMethod() && audience.getArbitrationMethod() == ArbitrationDO.Method.SORT)
               {
                  List<SortByDO> sortVars = audience.getArbitrationSortCriteria();
                  if(sortVars != null) {
                     for(SortByDO sortVar : sortVars) {
                        VarRefDO varRefDO = sortVar.getVarRef();
                        List<TreatmentDO> treatmentList = null;
                        if ( ! audience.isArbitrationGroupSelected() && audience.getStagingPriority() < 0)
                        {
                           treatmentList = audience.getTreatmentList();
                        }
                        else
                        {
                           treatmentList = new ArrayList<TreatmentDO>();
                        }
                        VarInfoDO varInfoDO = getIBFlow().getVarInfo(varRefDO.getVarInfoId(), FlowUtility.getArbitrationSortFieldContext(treatmentList));
                        if(varInfoDO != null) {
                           varRefDO.setVarName(varInfoDO.getName());
                        }
                     }
                  }
               }
            }
         }
      }
      return problemReport;
   }

  /**
   * Rewrites IDs of the form package.customDetails.<treatment>.<rest> so that the treatment part
   * becomes "<treatmentId>_<copy>"; an ID already matching 16 letters or digits, an underscore and
   * digits, or any unmatched ID, is returned unchanged.
   */
  private String updateVarInfoId(String varInfoId) throws ApplicationException
   {
      if (!varInfoId.startsWith("package.customDetails"))
         return varInfoId;
      
      String[] varInfoIdParts = varInfoId.split("\\.");
      String treatmentId = varInfoIdParts[2];
      if (treatmentId.matches("[A-Za-z0-9]{16}_[0-9]*"))
         return varInfoId;
      
      // The business context decides whether the treatment part holds a treatment name or a
      // treatment code.
      BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();
      boolean found = false;
      // Without a treatment universe in the campaign nothing can be matched, so the ID is returned
      // unchanged.
      if (getCampaignDO().getTreatmentUniverse() == null)
    	  return varInfoId;
      for (TreatmentDO treatment : getCampaignDO().getTreatmentUniverse())
      {
         boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
         if(useTreatmentNameForFolder){
            if (treatment.getName() != null && treatment.getName().equals(treatmentId))
            {
               // An exact name match uses copy number 1.
               varInfoIdParts[2] = treatment.getId() + "_" + 1;
               found = true;
               break;
            } 
            else if (treatmentId.matches(".* \\([0-9]+\\)"))
            {
               // A name with a copy suffix is split: "Gold Offer (2)" gives the name "Gold Offer"
               // and copy number "2", so the part becomes "<id>_2".
               String treatmentName = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
               String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId.length() - 1);
               
               if (treatment.getName() != null && treatment.getName().equals(treatmentName))
               {
                  varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
                  found = true;
                  break;
               }
            }
         }
         else {
            // Code matching follows the same rules as name matching: an exact match gives copy 1,
            // and a "(n)" suffix gives copy n.
            if (treatment.getCode() != null && treatment.getCode().equals(treatmentId))
            {
               varInfoIdParts[2] = treatment.getId() + "_" + 1;
               found = true;
               break;
            } 
            else if (treatmentId.matches(".* \\([0-9]+\\)"))
            {
               String treatmentCode = treatmentId.substring(0, treatmentId.lastIndexOf(" ("));
               String copyNumber = treatmentId.substring(treatmentId.lastIndexOf("(") + 1, treatmentId.length() - 1);
               
               if (treatment.getCode() != null && treatment.getCode().equals(treatmentCode))
               {
                  varInfoIdParts[2] = treatment.getId() + "_" + copyNumber;
                  found = true;
                  break;
               }
            }
         }
      }
      if (found)
      {
         // The parts are joined again with dots, so only the treatment part of the ID changes.
         StringBuffer strBuf = new StringBuffer();
         for (int i = 0 ; i < varInfoIdParts.length ; i++)
         {
            if (i != 0)
               strBuf.append(".");
            strBuf.append(varInfoIdParts[i]);
         }
         return strBuf.toString();
      }
      else
         return varInfoId;
   }

  /**
   * Propagates a change in a node's name across the flow and updates the audience cell names of this node.
   * @param alreadyVisitedNodes is list of nodes that have already been processed and should not be
   *  processed again
   * @param nodeID is ID of node whose name has changed
   * @param nodeName is new name of the node
   * @exception ApplicationException if a problem occurs
   */
   @Override
   protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes,String nodeID,String nodeName) throws ApplicationException
   {
      // A node already visited returns the set unchanged, which stops cycles in the propagation.
      if( alreadyVisitedNodes.contains(getNodeID()))
      {
         return alreadyVisitedNodes;
      }
      
      Set<String> touchedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
      
      // After the superclass propagation, audience cell names that point at the renamed node are
      // updated.
      getNodeHelper().updateInboundAudienceCellNames(nodeID, nodeName, ((ReplyNodeDataDO) getNodeDataDO()).getAudienceList());
      
      return touchedNodes;
   }

   /**
    * Events fired by this node itself are ignored; the node state is recomputed only when any
    * variable or calculated item was affected.
    */
   @Override
   public void handleEvent(FlowEvent event) throws ApplicationException
   {
      // ignore our own events
      if(event.getNodeId() != null && event.getNodeId().equals(getNodeID()))
      {
         return;
      }
      boolean updateNodeState = false;
      updateNodeState = handleVariableChangeEvent(event);
      updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));
      if(updateNodeState){
         setNodeState(updateNodeState());               
      }
   }

   /**
    * After the helper applies the treatment change, the node state is recomputed and its text is
    * signalled as changed.
    */
   public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException
   {
	   getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
	   setNodeState(updateNodeState());
	   signalNodeTextChanged();
   }

   @Override
   public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
   {
      // No extra sanity checks are made; the report passes through unchanged.
      return problemReport;
   }

   /**
    * True only when the tracking code is exported, some audience has dynamic fields and the
    * business context has a non-empty reporting libref.
    */
   public boolean isExportingTreatmentTrackingCodeWithDynamicUDFs() throws ApplicationException
   {
      if (!isExportingTreatmentTrackingCode()) return false;
         
      BusinessContextDO context = getIBFlow().getMASession().getBusinessContext();
      String reportingLibRef = context.getReportingLibref();
      
      return this.hasDynamicUDFs() && 
             reportingLibRef != null && reportingLibRef.length() > 0;
   }
   
   /**
    * The tracking code is exported when any reply variable's value refers to the var info ID
    * package.treatmentTrackingCode.
    */
   public boolean isExportingTreatmentTrackingCode() throws ApplicationException
   {
      List<IBVariableDO> replyVars = getReplyVariables();
      for (IBVariableDO replyVar : replyVars)
      {
         IBVariableValueDO varValue = replyVar.getValue();
         if (varValue != null && varValue.getValueTypeVarInfoDO() != null &&
             varValue.getValueTypeVarInfoDO().getVarInfoId() != null &&
             varValue.getValueTypeVarInfoDO().getVarInfoId().equals("package.treatmentTrackingCode"))
            return true;
      }
      
      return false;
   }


   /**
   @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateFromOldNodeDescriptor
    */
   @Override
   public ProblemReport updateFromOldNodeDescriptor(
		   CINodeClipboardEntry nodeDescriptor,
 		  int xOffset,
 		  int yOffset,
 		  Map<CINodeID,CINodeID> old2NewNodeIDMap,
         Map<String,String> old2NewVarInfoIdMap,
         ProblemReport pr) throws ApplicationException
   {
      // Copies a pasted node's data into this node; codes, event reply and contact history follow
      // this flow's rules rather than the source flow's.
      ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

      ReplyNodeDataDO destination = (ReplyNodeDataDO)getNodeDataDO();
      ReplyNodeDataDO source = (ReplyNodeDataDO)nodeDescriptor.getNodeDataDO();

      destination.setDefinition( source.getDefinition() );

      CIFlow flow = getCIFlow();
      BusinessContextDO businessContext = flow.getBusinessContextDO();
      // Codes are kept when the business context retains them during paste, generated when the
      // flow auto-generates cell codes, and cleared otherwise.
      if( businessContext.isRetainCodesDuringPaste() )
      {
         destination.setNodeCode( source.getNodeCode() );
      }
      else if( flow.isAutoGenerateCellCode() )
      {
         // generate the node code
         generateReplyCode(destination);
      }
      else
      {
         destination.setNodeCode(null);
      }

      // Make sure the event reply can be assigned. This method will handle
      // logging and returns boolean. Set the event reply if it is OK.
      EventReplyDO sourceEvent = source.getEventReply();
      EventReplyDO destinationEvent = destination.getEventReply();
      // The event reply is cloned only when the source and destination events match; each refusal
      // path adds its own warning.
      if( canAssignEventReply(sourceEvent, destinationEvent))
      {
         try {
            destination.setEventReply((EventReplyDO)sourceEvent.clone());
         }
         catch(CloneNotSupportedException e )
         {
            throw new ApplicationException("Clone not supported exception cloning EventReplyDO in node" + getNodeName(), e);
         }
      }

      if (!isUpdateContactHistoryAndSubjectApplicable())
      {
         // contact history doesn't apply here, so it is not updated
         destination.setUpdateContactHistory(false);
      }
      else
      {
         // copy the subject variables, or take them from the subject of the definition
         List<IBVariableDO> subjectVariables = BaseDO.deepCopy(source.getSubjectVariables());
         // Empty subject variables are rebuilt from the source definition's subject; with no
         // subject the list stays empty or null.
         if( subjectVariables == null || subjectVariables.isEmpty() )
         {
            SubjectDO subject = source.getDefinition() == null ? null : source.getDefinition().getSubject();
            if( subject != null )
            {
               subjectVariables = FlowUtility.inboundSubjectVariables(this.getSID(), subject.getId());
            }
         }
         destination.setSubjectVariables(subjectVariables);


         destination.setUpdateContactHistory( source.isUpdateContactHistory() );

         // copy the contact history variables, or use the default ones
         List<IBVariableDO> contactHistoryVariables = BaseDO.deepCopy(source.getContactHistoryVariables());
         // Empty contact history variables are replaced with the default inbound set.
         if( contactHistoryVariables == null || contactHistoryVariables.isEmpty() )
         {
            contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(this.getSID());
         }
         destination.setContactHistoryVariables(contactHistoryVariables);
         destination.setContactHistoryMapped(source.isContactHistoryMapped());
      }

      if( source.getTreatmentsToDisplay() != null)
      {
         boolean treatmentsToDisplayModified = false;
         ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
         CampaignDO campaignDO = getCampaignDO();

         // One treatment missing from this campaign's universe discards the whole display list,
         // leaving it null instead of partly filled.
         for( TreatmentReferenceDO oldTreatmentRefDO : source.getTreatmentsToDisplay() )
         {
            TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse( oldTreatmentRefDO.getTreatmentId() );
            if( universeTreatmentDO == null )
            {
               treatmentsToDisplayModified = true;
               break;
            }
            TreatmentReferenceDO newTreatmentRefDO = new TreatmentReferenceDO( oldTreatmentRefDO.getTreatmentId(), oldTreatmentRefDO.getTreatmentCopyNumber());
            treatmentsToDisplay.add( newTreatmentRefDO );
         }
         if( treatmentsToDisplayModified)
         {
            destination.setTreatmentsToDisplay(null);
         }
         else
         {
            destination.setTreatmentsToDisplay(treatmentsToDisplay);
         }
      }

      // Warn about treatments that don't exist in the treatment universe of this campaign
      List<AudienceDO> audienceList = source.getAudienceList();
      // Treatments absent from the universe only produce warnings and set the hidden modification
      // flag; this method does not remove them.
      if( audienceList != null )
      {
    	  StringBuilder stb;
    	  for(AudienceDO audience : audienceList )
    	  {
    		  List<TreatmentDO> treatments = audience.getTreatmentList();
    		  if( treatments != null )
    		  {
    			  for(TreatmentDO treatment : treatments )
    			  {
					if( treatment == null )
						continue;
					TreatmentDO universeTreatmentDO = getCampaignDO().getTreatmentDOFromUniverse(treatment.getId());
					if( universeTreatmentDO == null)
					{
						String[] args = new String[]{ treatment.getDisplayCode() };
						this.addWarningMessage( new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, this.getNodeID(), this.getNodeName(), args) );
						setHiddenModificationFlag( true );

                        if (getLog().isWarnEnabled())
						{
							stb = new StringBuilder();
							stb.append("Removing treatment ");
							stb.append(treatment.getDisplayCode());
							stb.append("/");
							stb.append(treatment.getDisplayName());
							stb.append(" from node ");
							stb.append(getNodeName());
							stb.append(" since it does not exist in the treatment universe for campaign ");
							stb.append(getCampaignDO().getName());
							getLog().warn(stb);
						}
    				  }
    			  }
    		  }
    	  }
      }


      destination.setTrackingPresentedTreatmentsEnabled(source.isTrackingPresentedTreatmentsEnabled());


      // clear reply assignments to campaign or package items that don't apply to this flow
      resetVariableAssignments();
      return problems;
   }

   private boolean isTreatmentCampaign() throws ApplicationException
   {
      // Compares the flow's decision campaign type with the treatment campaign literal.
      return getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
   }
   
   @Override
   public ProblemReport pastePostReconnectionUpdate(
   		CINodeClipboardEntry nodeEntry,
   		List<CINodeClipboardEntry> nodeEntryList,
       int xOffset,
       int yOffset,
       Map<CINodeID,CINodeID> old2NewNodeIDMap,
       Map<String,String> old2NewVarInfoIdMap,
       String campaignDefinitionID) throws ApplicationException
   {
   	ProblemReport problems = null;
   	
       // keep only the audience items of the source whose cell nodes exist in the destination
   	
   	ReplyNodeDataDO source = (ReplyNodeDataDO)nodeEntry.getNodeDataDO();
   	ReplyNodeDataDO destination = (ReplyNodeDataDO)getNodeDataDO();

       // Audiences are filtered first, so only cells that were pasted remain before the superclass
       // reconnects and package codes are copied.
       problems = getNodeHelper().filterAudience(
       			this,
               source.getAudienceList(),
               ((ReplyNodeDataDO)getNodeDataDO()).getAudienceList(),
               old2NewNodeIDMap,
               old2NewVarInfoIdMap,
               problems);
       
       super.pastePostReconnectionUpdate( nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, campaignDefinitionID);  
       
   	updatePackageCodes(destination, source, old2NewNodeIDMap);             
       
       return problems;
   }
   
   /**
    * Copies package codes from the source audiences to the matching new ones, but only when codes
    * are retained during paste.
    */
   private void updatePackageCodes(ReplyNodeDataDO destination, ReplyNodeDataDO source, Map<CINodeID,CINodeID> nodeMappings) throws ApplicationException
   {
       if( destination == null || destination.getAudienceList() == null)
       {
          return;
       }
   	
       
   	if( ! isRetainCodesDuringPaste() )
   	{
   		// package codes are only copied when codes are retained during paste
   		return;
   	}

   	List<AudienceDO> sourceCrowd = source.getAudienceList();
   	if( sourceCrowd == null )
   	{
   		// nothing to do
   		return;
   	}
   	
   	String oldMarketingCellNodeID;
   	CINodeID newMarketingCellNodeCID;
   	IBCellNode newMarketingCellNode;
   	PackageDO newPackage, oldPackage;
   	for(AudienceDO oldAudience : sourceCrowd)
   	{
   		oldMarketingCellNodeID = oldAudience.getNodeID();
   		// Source cells without a mapping were not pasted and are skipped, as are new cells that
   		// cannot be found.
   		newMarketingCellNodeCID = nodeMappings.get(new CINodeID(oldMarketingCellNodeID));
   		if( newMarketingCellNodeCID == null )
   			// marketing cell node was not pasted, so ignore it
   			continue;
   		newMarketingCellNode = (IBCellNode)getNodeReference(newMarketingCellNodeCID.getUuid());
   		if( newMarketingCellNode == null)
   			continue;
   		
   		// The new audience is found by the new cell node's code, not by node ID.
   		AudienceDO newAudience = findAudienceByCellCode(destination.getAudienceList(),newMarketingCellNode.getNodeCode());
   		if( newAudience == null )
   			continue;
   		newPackage = newAudience.getPackageDO();
   		oldPackage = oldAudience.getPackageDO();
   		if( newPackage != null && oldPackage != null )
   			newPackage.setPackageCode(oldPackage.getPackageCode());
   	}
   }
         
   private AudienceDO findAudienceByCellCode(List<AudienceDO> audiences, String cellCode )
   {
   	// A null code or list returns null; otherwise the first audience with an equal cell code is
   	// returned.
   	if( cellCode == null || audiences == null)
   	{
   		return null;
   	}
   		   	
   	for( AudienceDO audience : audiences )
   	{
   		if( cellCode.equals(audience.getCellCode()))
   			return audience;
   	}
   	return null;
   }


   private boolean canAssignEventReply( EventReplyDO source, EventReplyDO destination) throws ApplicationException
   {
      // A null source has nothing to copy and returns false without a warning.
      if( source == null )
      {
         // there is nothing to copy
         return false;
      }
      else if( source != null && destination == null && ! isTreatmentCampaign())
      {
         String[] args = new String[]{ getNodeName() };
         addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_NO_EVENT, this.getNodeID(), this.getNodeName(), args) );
         setHiddenModificationFlag( true );
         
         if(getLog().isWarnEnabled())
         {
            StringBuilder stb = new StringBuilder();
            stb.append("Removing reply value assignments ");
            stb.append(" from node ");
            stb.append(getNodeName());
            stb.append(" since it has been pasted into a diagram that has no event specified.");
            getLog().warn(stb);
         }
         
         return false;
      }
      else if( source != null 
            && destination != null
            && source.getEventName().equals(destination.getEventName()))
      {
         return true;
      }
      else if (isTreatmentCampaign() 
            && source != null 
            && source.getEventName().length() > 0 )
      {
         // warn only if the source had assignments
         if (assignmentsExist(source))
         {
            String[] args = new String[]{ getNodeName() };
            this.addWarningMessage(new MAProblem("nonMAException",
                  ErrorCode.PASTE_REMOVING_REPLY_ITEMS_TREATMENT_CAMPAIGN,
                  this.getNodeID(), this.getNodeName(), args));
            setHiddenModificationFlag(true);

            if (getLog().isWarnEnabled())
            {
               StringBuilder stb = new StringBuilder();
               stb.append("Removing reply value assignments ");
               stb.append(" from node ");
               stb.append(getNodeName());
               stb.append(" since it has been pasted into a treatment campaign.");
               getLog().warn(stb);
            }
         }
         return false;
      }
      else     // there is no match
      {
          String[] args = new String[]{ getNodeName() };
          addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_REPLY_ITEMS_EVENT_NO_MATCH, this.getNodeID(), this.getNodeName(), args) );
          setHiddenModificationFlag( true );
          
          if(getLog().isWarnEnabled())
          {
        	  StringBuilder stb = new StringBuilder();
        	  stb.append("Removing reply value assignments ");
        	  stb.append(" from node ");
        	  stb.append(getNodeName());
        	  stb.append(" since it has been pasted into a diagram that doesn't match the source diagram.");
        	  getLog().warn(stb);
          }
          
          return false;
      }
   }

   private boolean assignmentsExist(EventReplyDO source)
   {
      // True as soon as any reply variable has a non-null value; null or empty lists give false.
      boolean retVal = false;
      if (source == null)
         return retVal;
      List<IBVariableDO> replyVars = source.getReplyVars();
      if (replyVars == null || replyVars.isEmpty())
         return retVal;
      for (IBVariableDO replyVar : replyVars)
      {
         IBVariableValueDO value = replyVar.getValue();
         if (value == null)
            continue;
         retVal = true;
         break;
      }
      return retVal;
   }

   private void resetVariableAssignments() throws ApplicationException
   {
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      EventReplyDO eventReply = nodeData.getEventReply();
      if( eventReply == null )
      {
         return;
      }
      List<IBVariableDO> replyVars = eventReply.getReplyVars();
      if( replyVars == null || replyVars.isEmpty() )
      {
         return;
      }
      
      // In a non-campaign flow, reply variables holding campaign or package values are cleared; at
      // most one warning is added per kind.
      boolean isCampaign = getIBFlow().isFlowCampaign().booleanValue();
      boolean resetCampaignAssignments = false;    
      boolean resetPackageAssignments = false;
      
      for( IBVariableDO replyVar : replyVars)
      {
         IBVariableValueDO value = replyVar.getValue();
         if( value == null )
         {
            // there is no assignment to verify
            continue;
         }
         if( !isCampaign && value.isCampaignVar() )
         {
            // a campaign based value can't be used outside a campaign, so clear it
            resetCampaignAssignments = true;
            replyVar.setValue(null);
         }

         if( !isCampaign && value.isPackageVar() )
         {
            // a package based value can't be used outside a campaign, so clear it
            resetPackageAssignments = true;
            replyVar.setValue(null);
         }
      }
      
      if( resetCampaignAssignments)
      {
          String[] args = new String[]{ getNodeName() };
          addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CAMPAIGN_DATA_ITEMS, this.getNodeID(), this.getNodeName(), args) );
          setHiddenModificationFlag( true );
          
          if(getLog().isWarnEnabled())
          {
             StringBuilder stb = new StringBuilder();
             stb.append("Removing campaign value assignments ");
             stb.append(" from node ");
             stb.append(getNodeName());
             stb.append(" since it has been pasted into a standalone diagram");
             getLog().warn(stb);
          }
      }
      if (resetPackageAssignments)
      {
          String[] args = new String[]{ getNodeName() };
          addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_PACKAGE_DATA_ITEMS, this.getNodeID(), this.getNodeName(), args) );
          setHiddenModificationFlag( true );
          
          if(getLog().isWarnEnabled())
          {
             StringBuilder stb = new StringBuilder();
             stb.append("Removing package value assignments ");
             stb.append(" from node ");
             stb.append(getNodeName());
             stb.append(" since it has been pasted into a standalone diagram");
             getLog().warn(stb);
          }
      }
   }


   @Override
   public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException
   {
      // No checks beyond the superclass are made.
      NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

      return copydes;
   }

   @Override
   public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
   {
      CINodeClipboardEntry nodeClipboardEntry = null;
      NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes);
      // A node that cannot be copied still yields an empty clipboard entry, which carries the
      // problems found.
      if (nodeCopyDescription.isCopyable())
      {
         nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
      }
      else
      {
         nodeClipboardEntry = new CINodeClipboardEntry();
      }

      if( ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
      {
         nodeClipboardEntry.setProblemReport(
               ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
      }

      return nodeClipboardEntry;
   }

    /**
     return the comparator of the processes loaded in reloadSetup
     */
    public ProcessComparator getProcessComparator()
    {
        // Null until reloadSetup has processed an audience list, and again after
        // resetChangedProcess.
        return _processComparator;
    }

    /**
     * Sets the comparator used to detect changed processes
     * @param processComparator the comparator
     */
    private void setProcessComparator(ProcessComparator processComparator)
    {
        _processComparator = processComparator;
    }



  /**
   checks if any arbitration process of the audiences has been changed
   */
  public boolean hasAnyArbitrationProcessesChanged() throws ApplicationException
  {

      // True when any audience's arbitration process is reported as changed by the comparator;
      // without a comparator the answer is false.
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();
      if (audienceList != null)
      {
         Iterator iter = audienceList.iterator();
         while (iter.hasNext())
         {
            AudienceDO audience = (AudienceDO) iter.next();
            ProcessDO process = audience.getArbitrationProcess();
            if(process != null){
               if(isProcessChangedSinceSave(process.getName())){
                  return true;
               }
            }
         }
      }
      return false;
   }

  public boolean hasAnyArbitrationProcessesUUIDsChanged() throws ApplicationException
  {
      // Same scan as hasAnyArbitrationProcessesChanged, but asks whether only the process UUID
      // changed.
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();
      if (audienceList != null)
      {
         Iterator iter = audienceList.iterator();
         while (iter.hasNext())
         {
            AudienceDO audience = (AudienceDO) iter.next();
            ProcessDO process = audience.getArbitrationProcess();
            if(process != null){
               if(isProcessUUIDChangedSinceSave(process.getName())){
                  return true;
               }
            }
         }
      }    
      return false;
  }

   /**
    checks if any self learner process of the audiences has been changed
    */
   public boolean hasAnySelfLearnerProcessesChanged() throws ApplicationException
   {

       // Same scan for self learner processes.
       ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
       List<AudienceDO> audienceList = nodeData.getAudienceList();
       if (audienceList != null)
       {
          Iterator iter = audienceList.iterator();
          while (iter.hasNext())
          {
             AudienceDO audience = (AudienceDO) iter.next();
             ProcessDO process = audience.getSelfLearnerProcess();
             if(process != null){
                if(isProcessChangedSinceSave(process.getName())){
                   return true;
                }
             }
          }
       }
       return false;
   }
   
   public boolean hasAnySelfLearnerProcessesUUIDsChanged() throws ApplicationException
   {
      // Same UUID-only scan for self learner processes.
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
      List<AudienceDO> audienceList = nodeData.getAudienceList();
      if (audienceList != null)
      {
         Iterator iter = audienceList.iterator();
         while (iter.hasNext())
         {
            AudienceDO audience = (AudienceDO) iter.next();
            ProcessDO process = audience.getSelfLearnerProcess();
            if(process != null){
               if(isProcessUUIDChangedSinceSave(process.getName())){
                  return true;
               }
            }
         }
      }    
      return false;
   }

   private boolean isProcessChangedSinceSave(String processName)
   {
      // No comparator means no recorded processes, so nothing counts as changed.
      if(getProcessComparator() == null){
         return false;
      }
      return getProcessComparator().isProcessChanged(processName);
   }

   private boolean isProcessUUIDChangedSinceSave(String processName)
   {
      if(getProcessComparator() == null){
         return false;
      }
      return getProcessComparator().isProcessUUIDOnlyChanged(processName);
   }   

   /**
    replaces the changed processes on the audiences and updates their input variable lists
    @param arbitrationProcessFlag - true for arbitration processes, false for self learner processes
    */
   public void updateSpecialProcesses(boolean arbitrationProcessFlag) throws ApplicationException, CloneNotSupportedException
   {
      // For each changed process, a clone replaces every audience process with the same name; its
      // input variables are merged with the audience's current assignments by
      // updateVariableAssignments.
      if(getProcessComparator() == null){
         return;
      }
      List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
      if(changedProcesses != null)
      {
         Iterator<ProcessDO> processesIter = changedProcesses.iterator();
         while(processesIter.hasNext())
         {
            ProcessDO changedProcess = (ProcessDO)processesIter.next().clone();
            ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
            List<AudienceDO> audienceList = nodeData.getAudienceList();
            if (audienceList != null)
            {
               Iterator iter = audienceList.iterator();
               while (iter.hasNext())
               {
                  AudienceDO audience = (AudienceDO) iter.next();
                  ProcessDO process = null;
                  // The flag chooses whether arbitration or self learner processes are matched and
                  // replaced.
                  process = arbitrationProcessFlag==true?audience.getArbitrationProcess():audience.getSelfLearnerProcess();
                  if(process != null && process.getName().equals(changedProcess.getName()))
                  {
                     List<IBVariableDO> inputVars = getIBFlow().updateVariableAssignments(changedProcess.getInputVariableList(), process.getInputVariableList(), false);
                     changedProcess.setInputVariableList(inputVars);
                     if(arbitrationProcessFlag){
                        audience.setArbitrationProcess(changedProcess);
                     }else{
                        audience.setSelfLearnerProcess(changedProcess);
                     }
                  }
               }
            }
         }
      }
   }


   public void updateSpecialProcessesUUID(boolean arbitrationProcessFlag) throws ApplicationException, CloneNotSupportedException
   {
      // Unlike updateSpecialProcesses, only the ID of the changed process is copied onto the
      // audience's existing process; inputs stay as they are.
      if(getProcessComparator() == null){
         return;
      }
      List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
      if(changedProcesses != null)
      {
         Iterator<ProcessDO> processesIter = changedProcesses.iterator();
         while(processesIter.hasNext())
         {
            ProcessDO changedProcess = (ProcessDO)processesIter.next().clone();
            ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
            List<AudienceDO> audienceList = nodeData.getAudienceList();
            if (audienceList != null)
            {
               Iterator iter = audienceList.iterator();
               while (iter.hasNext())
               {
                  AudienceDO audience = (AudienceDO) iter.next();
                  ProcessDO process = null;
                  process = arbitrationProcessFlag==true?audience.getArbitrationProcess():audience.getSelfLearnerProcess();
                  if(process != null && process.getName().equals(changedProcess.getName()))
                  {
                     process.setId(changedProcess.getId());
                     if(arbitrationProcessFlag){
                        audience.setArbitrationProcess(process);
                     }else{
                        audience.setSelfLearnerProcess(process);
                     }
                  }
               }
            }
         }
      }
   }

     /** reset the changed processes
      */
     public void resetChangedProcess(){
         // Dropping the comparator makes all the hasAny* checks return false until the next
         // reload.
         _processComparator = null;
      }


  @Override
  public String getSubjectID() throws ApplicationException
  {
       // The same placeholder ID as isContactHistoryMapped is returned when there is no definition
       // or subject.
       String subjectID = "sAsSubjectNotDefined";
       if( this.getDefinition() != null && this.getDefinition().getSubject()!= null)
          {
           subjectID = this.getDefinition().getSubject().getId();
          }
       return subjectID;
  }

  @Override
  public void killMe() throws ApplicationException
  {
     ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();
     // The node data is recorded in the flow's deleted list before the superclass removes the
     // node.
     getIBFlow().addNodeToDeletedNodeDataDOList(replyNodeDataDO);
     super.killMe();
  }

   private boolean handleVariableChangeEvent(FlowEvent event) throws ApplicationException
   {
      boolean requiresUpdateNodeState = false;

      ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();

      // StandardReply instances take their variables from the flow's StandardReplyDO; other
      // replies use their own node data and audiences.
      if(this instanceof StandardReply )
      {
         StandardReplyDO standardReply  = getIBFlow().getStandardReply();
         if( standardReply != null )
         {
        	 List<TreatmentDO> treatments = standardReply.getTreatmentList();

        	 requiresUpdateNodeState = updateTreatmentVariableAssignments(event, treatments);

            EventReplyDO eventReply = standardReply.getEventReply();
            if( eventReply != null)
            {
               requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, eventReply.getReplyVars());
            }

            // In both branches, contact history variables are checked only while contact history
            // is updated, but subject variables are checked whenever present.
            if(isUpdateContactHistory())
            {
               List<IBVariableDO> contactHistoryVars = standardReply.getContactHistoryVariables();
               if (contactHistoryVars != null)
               {
                   requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, contactHistoryVars);
               }
            }


            List<IBVariableDO> subjectVars = standardReply.getSubjectVariables();
            if (subjectVars != null)
            {
                requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, subjectVars);
            }

         }
      }
      else
      {
         EventReplyDO eventReply = nodeData.getEventReply();
         if( eventReply != null)
         {
            requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, eventReply.getReplyVars());
         }


         List<AudienceDO> audienceList = nodeData.getAudienceList();
         if (audienceList != null)
         {
            for (AudienceDO audience : audienceList)
            {
               IBVariableValueDO maxTreatmentsValue = audience.getMaximumTreatmentsValue();

               if( maxTreatmentsValue != null)
               {
                  if( getNodeHelper().handleVariableChangeEvent(event, maxTreatmentsValue))
                  {
                     requiresUpdateNodeState = true;
                  }
               }

               ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

               if( arbitrationGroup != null)
               {
                  if( getNodeHelper().handleVariableChangeEvent(event, arbitrationGroup.getInputVariables()))
                  {
                     requiresUpdateNodeState = true;
                  }
               }

               ProcessDO arbitrationProcess = audience.getArbitrationProcess();

               if( arbitrationProcess == null )
               {
                  // there is nothing to do
               }
               else
               {
                  requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, arbitrationProcess.getInputVariableList());
               }

               ProcessDO selfLearnerProcess = audience.getSelfLearnerProcess();

               if( selfLearnerProcess == null )
               {
                  // there is nothing to do
               }
               else
               {
                  requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, selfLearnerProcess.getInputVariableList());
               }

               List<TreatmentDO> treatments = audience.getTreatmentList();
               requiresUpdateNodeState |= updateTreatmentVariableAssignments(event, treatments);
            }
         }


         if(isUpdateContactHistory())
         {
            List<IBVariableDO> contactHistoryVars = nodeData.getContactHistoryVariables();
            if (contactHistoryVars != null)
            {
               requiresUpdateNodeState |=getNodeHelper().handleVariableChangeEvent(event, contactHistoryVars);
            }
         }


         List<IBVariableDO> subjectVars = nodeData.getSubjectVariables();
         if (subjectVars != null)
         {
             requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, subjectVars);
         }
      }

      return requiresUpdateNodeState;
   }

   /**
    Validates the inputs for treatment campaign set arbitration
    @exception ApplicationException - thrown if a problem occurs
    */
   private ProblemReport validateTreatmentCampaignSetInputVariables(ArbitrationGroupDO arbitrationGroup, String audienceName, boolean logExceptions, String audienceNodeId,
                                                                    String flowName) throws ApplicationException
   {
      // Returns null when no set ID is stored, the inputs are null, or nothing is wrong.
      ProblemReport problemReport = null;
      if (arbitrationGroup != null && arbitrationGroup.getTreatmentCampaignSetID() != null)
      {
         List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
         if (inputVariables != null)
         {
            if (!VarHelper.isRequiredVariablesHaveValues(inputVariables, getLog()))
            {
               if (logExceptions)
               {
                  getLog().error("A treatment campaign set required input variable does not have a value", getNodeName(), getNodeID());
               }



               // These messages name the treatment campaign set and the audience rather than the
               // node.
               Serializable [] args = new Serializable[2];
               args[0] = arbitrationGroup.getTreatmentCampaignSetName();
               args[1] = audienceName;

               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE, getNodeID(), getNodeName(), args, flowName), problemReport);
            }

            ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(audienceNodeId), inputVariables, getIBFlow(), getLog(), true,
                                                                           ErrorCode.TREATMENT_SET_VAR_NOT_VALID,
                                                                           audienceName, arbitrationGroup.getTreatmentCampaignSetName(), flowName);
            problemReport = ProblemReport.addAll(validationProblems, problemReport);
         }

      }

      return problemReport;
   }

   /**
    resets all arbitration inputs to empty vars of their types
    @exception ApplicationException - thrown if a problem occurs.
    */
   public void resetTreatmentCampaignSetVariableAssignments() throws ApplicationException
   {
      // Each audience with an arbitration group has its input variable assignments reset by
      // FlowUtility with the "Request" argument.
      ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();

      List audienceList = nodeData.getAudienceList();

      if(audienceList != null)
      {
         Iterator iter = audienceList.iterator();
         while( iter.hasNext())
         {
            AudienceDO audience =(AudienceDO)iter.next();
            if(audience.hasArbitrationGroup())
            {
               ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
               FlowUtility.resetVariableAssignments( arbitrationGroup.getInputVariables(), "Request");
            }
         }
      }
   }


   /**
    Extracts the treatment tracking codes into a string and assigns it to a treatment tracking code
    variable.
    @param code - the StringBuilder used for assembling code
    @param scalarVariable name of the variable holding the assignment value
    @param arrayVariable name of the variable holding the list of treatment tracking codes
    */
   public static void extractTreatmentTrackingCode(StringBuilder code, String scalarVariable, String arrayVariable)
   {
      // For scalar "_X" and array "_A" the text is: _X set to an empty string, then IF NOT
      // MISSING(_A) THEN DO, _X set to joinStrings of _A and the separator variable, then END.
      code.append(scalarVariable).append(" = \"\";\n");   // need to make sure scalarVariable is resolved to a String
      code.append("IF NOT MISSING(").append(arrayVariable).append(") THEN DO;\n");
      code.append(scalarVariable).append(" = ArrayUtils.joinStrings(").append(arrayVariable).append(", ").append("_SAS_CAMPAIGN_TREATMENT_SEPARATOR").append(");\n");
      code.append("END;\n");
   }
   
  
   /**
    * Relinks selected, named treatment campaign sets whose stored ID is missing or unknown by
    * searching for the name, first in the set's folder and then in the flow's folder; sets that
    * still exist only have their folder refreshed.
    */
   private ProblemReport reEstablishCampaignTreatmentSetId(ReplyNodeDataDO nodeData, FolderDO flowFolder, ProblemReport problemReport) throws ApplicationException{
      List audienceList = nodeData.getAudienceList();
      if(audienceList != null){
         Iterator it = audienceList.iterator();
         while(it.hasNext()){
            Object next = it.next();
            if(next instanceof AudienceDO){
               AudienceDO audienceDO = (AudienceDO)next;
               ArbitrationGroupDO arbitrationGroup = audienceDO.getArbitrationGroup();
               if(arbitrationGroup == null || !arbitrationGroup.isSelected()){
                  continue;
               }
               String treatmentCampaignSetName = arbitrationGroup.getTreatmentCampaignSetName();
               if(treatmentCampaignSetName == null || !(treatmentCampaignSetName.length() > 0)){
                  continue;
               }
               String treatmentCampaignSetId = arbitrationGroup.getTreatmentCampaignSetID();
               FolderDO treatmentCampaignSetFolder = arbitrationGroup.getTreatmentCampaignSetFolder();
               TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
               boolean tcsExists = false;
               if(treatmentCampaignSetId != null) {
                  if(treatmentCampaignSetId.length() > 0) {
                     // An ID is checked for existence only when it is non-empty; null or empty IDs
                     // go straight to the search by name.
                     tcsExists = treatmentCampaignSet.exists(getSID(), arbitrationGroup.getTreatmentCampaignSetID());
                  }
               }
               if(!tcsExists) {
                  treatmentCampaignSetId = findTreatmentCampaignSetId(treatmentCampaignSetFolder, treatmentCampaignSetName);
                  String treatmentCampaignSetFolderPath = getNodeHelper().getFolderPathAboveRoot(getSID(), treatmentCampaignSetFolder);
                  if(treatmentCampaignSetId == null && flowFolder != null){
                     // try again with the folder of the flow
                     treatmentCampaignSetId = findTreatmentCampaignSetId(flowFolder, treatmentCampaignSetName);
                     treatmentCampaignSetFolderPath = getNodeHelper().getFolderPathAboveRoot(getSID(), flowFolder);
                     treatmentCampaignSetFolder = flowFolder;
                  }
                  if(treatmentCampaignSetId != null){ 
                     arbitrationGroup.setTreatmentCampaignSetID(treatmentCampaignSetId);
                     arbitrationGroup.setTreatmentCampaignSetFolder(treatmentCampaignSetFolder);
                     // The message names the folder searched last, which is the flow folder
                     // whenever the first search failed and a flow folder exists.
                     String[] args = {treatmentCampaignSetName, treatmentCampaignSetFolderPath};
                     problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_RELINKED, 
                           getNodeID(), getNodeName(), args), problemReport);
                  } else {
                     String[] args = {treatmentCampaignSetName, treatmentCampaignSetFolderPath};
                     problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST, 
                           getNodeID(), getNodeName(), args), problemReport);
                  }
               } else {
                  //treatmentCampaignSetId exists. Update folder.
                  treatmentCampaignSetFolder = findTreatmentCampaignSetFolder(treatmentCampaignSetId);
                  if(treatmentCampaignSetFolder != null){
                     arbitrationGroup.setTreatmentCampaignSetFolder(treatmentCampaignSetFolder);
                  }
               }
            }
         }
      }
      return problemReport;
   }
   
   /**
    * Scans every set of the business context and returns the ID of the first one whose name and
    * folder both match; null name, folder or list gives null.
    */
   private String findTreatmentCampaignSetId(FolderDO folder, String name) throws ApplicationException{
      String id = null;
      if(name == null || folder == null){
         return id;
      }
      SID sid = getSID();
      BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
      TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
      List<TreatmentCampaignSetConciseInfoDO> concises = treatmentCampaignSet.getTreatmentCampaignSets(sid, bctx);
      if(concises == null){
         return id;
      }
      Iterator<TreatmentCampaignSetConciseInfoDO> it = concises.iterator();
      while(it.hasNext()){
         Object next = it.next();
         if(next instanceof TreatmentCampaignSetConciseInfoDO){
            TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO)next;
            if (name.equals(concise.getName()) && folder.equals(concise.getFolder())){
               id = concise.getId();
               break;
            }
         }
      }
      return id;
   }
   
   private FolderDO findTreatmentCampaignSetFolder(String id) throws ApplicationException{
      FolderDO folder = null;
      if(id == null){
         return folder;
      }
      SID sid = getSID();
      MASessionHelper.getMASession(sid).getBusinessContext();
      TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
      // Any failure while loading the set leaves the folder null, and the caller then keeps the
      // existing folder.
      try{
         TreatmentCampaignSetConciseInfoDO set = treatmentCampaignSet.loadConcise(sid, id);
         if(set != null){
            folder = set.getFolder();
         }
      }
      catch(Exception e){
         // the folder stays null
      }
      return folder;
   }

  @Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
	{
      boolean sameSubjectReplyDefChange;
      
      // let the superclass update the common data first
		ReplyNodeDataDO replyNode = (ReplyNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
		ReplyNodeDataVO replyNodeVO = (ReplyNodeDataVO) (Object) nodeDataVO;

		// update the incoming event variable values from the VO
		EventReplyDO eventReply = replyNode.getEventReply();
		
		if( eventReply != null && replyNodeVO.eventReply != null)
		{
			CIFlow ciFlow = getCIFlow();
			List<IBVariableDO> replyVars = eventReply.getReplyVars();
			List<IBVariableVO> replyVarsVO = replyNodeVO.eventReply.replyVars;
			
			if(replyVars != null && replyVarsVO != null)
			{
				// Reply variables are matched to the VO by position, so the VO list must be in the
				// same order and at least as long as the node's list.
				for(int i = 0; i < replyVars.size(); i++)
				{
					IBVariableDO replyVar = replyVars.get(i);
					replyVar.setValue( IBVariableHelper.getValue(
							ciFlow,
							sid,
							replyNodeVO.id,
							replyVarsVO.get(i).value) );
				}
			}
		}

		// only the first treatment reply variable of the VO is taken over, and only when the node has none yet
		List<IBVariableDO> treatmentReplyVarDOs = replyNode.getTreatmentReplyVariables();
		List<IBVariableVO> treatmentReplyVarVOs = replyNodeVO.treatmentReplyVariables; 
		// Only the first VO treatment reply variable is taken over, and only while the node has
		// none; later edits to it do not pass through here.
		if(treatmentReplyVarVOs != null && treatmentReplyVarVOs.size() > 0 && (treatmentReplyVarDOs == null || treatmentReplyVarDOs.size() == 0) )
		{
			if( treatmentReplyVarDOs == null )
			{
				treatmentReplyVarDOs = new ArrayList<IBVariableDO>();
				replyNode.setTreatmentReplyVariables(treatmentReplyVarDOs);
			}
			IBVariableVO varVO = treatmentReplyVarVOs.get(0);
			IBVariableDO v = new IBVariableDO(varVO.name, varVO.description,varVO.type);
			v.setValue( new IBVariableValueDO(varVO.value.value));
			v.setRequired(varVO.required);
			treatmentReplyVarDOs.add(v);  
		}
		
		List<TreatmentReferenceVO> treatmentVOsToDisplay = replyNodeVO.availableTreatments;
		List<TreatmentDO> treatmentUniverse = getCampaignDO().getTreatmentUniverse();
				
		if(treatmentVOsToDisplay != null && treatmentUniverse != null)
		{
			List<TreatmentReferenceDO> treatmentDOsToDisplay = new ArrayList<TreatmentReferenceDO>(treatmentVOsToDisplay.size());
			// VO references whose treatment ID is not in the campaign universe are dropped; the
			// copy number from the VO is kept for the rest.
			for(TreatmentReferenceVO treatRefVO : treatmentVOsToDisplay)
			{
				for(TreatmentDO treatmentDO : treatmentUniverse)
				{
					if(treatmentDO.getId().equals(treatRefVO.treatmentId))
					{
						TreatmentReferenceDO treatmentRefDO =  new TreatmentReferenceDO(treatRefVO.treatmentId,treatRefVO.treatmentCopyNumber);
						treatmentDOsToDisplay.add(treatmentRefDO);
						break;
					}
				}
			}
			
			replyNode.setTreatmentsToDisplay(treatmentDOsToDisplay);
		}
		
		// get the definition; reload it if a refresh was requested or another definition was selected
		ReplyDefinitionDO definition = replyNode.getDefinition();

      // The definition is reloaded when a refresh is asked for or another definition ID was
      // chosen; both cases read the ID from the VO definition.
      if (replyNodeVO.refreshReplyDefinition || (replyNodeVO.definition != null && (definition == null || !definition.getId().equals(replyNodeVO.definition.id))) )
      {
         definition = WebAppContext.getMAConfigBean().loadReplyDefinition(sid, replyNodeVO.definition.id, true );
         replyNode.setDefinition(definition);
         String oldSubjectId = replyNodeVO.definition.subject != null ? replyNodeVO.definition.subject.id : null; 
         String newSubjectId = definition.getSubject() != null ? definition.getSubject().getId() : null;
         // True when the VO's subject ID equals the reloaded definition's subject ID, including
         // when both are null.
         sameSubjectReplyDefChange = StringUtils.equals(oldSubjectId, newSubjectId); 
      }
      else
      {
         sameSubjectReplyDefChange = false;
      }
    
		// The refresh runs before the VO edits below, so those edits are applied on top of the
		// refreshed data.
		refreshNodeData(replyNode, replyNodeVO.refreshReplyDefinition);
		
		// Node-level edits from the VO are taken over only when no refresh was asked for, since a
		// refresh replaces the definition data.
		if (!replyNodeVO.refreshReplyDefinition && replyNodeVO.definition != null)
		{
		   // take over the changes made at this node; skipped when the definition was refreshed
			definition.setTrackingPresentedTreatments(replyNodeVO.definition.trackingPresentedTreatments);
	         
			// The update flag from the VO is accepted only where contact history applies.
			replyNode.setUpdateContactHistory(replyNodeVO.updateContactHistory && isUpdateContactHistoryAndSubjectApplicable());
			replyNode.setSurrogateKeyNbr(replyNodeVO.surrogateKeyNbr);
			replyNode.setTrackingPresentedTreatmentsEnabled(replyNodeVO.trackingPresentedTreatmentsEnabled);

			List<ResponseListItemDO> responses = definition.getResponseList();
			if( null != responses && !responses.isEmpty() )
			{
				if( null != replyNodeVO.definition.responseList
						&& ! replyNodeVO.definition.responseList.isEmpty() )
				{
					// merge the lists
					Map<String,ResponseListItemDO> responseMap = new HashMap<String,ResponseListItemDO>(2*responses.size());
					// Responses are merged by ID: with stored r1,r2 and VO r2,r3, r2 is updated,
					// r3 is added and r1 is removed because it is left in the map.
					for(ResponseListItemDO rliDO : responses)
					{
						responseMap.put(rliDO.getID(), rliDO);
					}
					ResponseListItemDO rliDO;
					for(ResponseListItemVO rliVO : replyNodeVO.definition.responseList)
					{
						rliDO = responseMap.remove(rliVO.id);
						if( null != rliDO )
						{
							// update list item
							rliDO.updateResponseListItemDO(rliVO);
						}
						else
						{
							// add new item
							rliDO = new ResponseListItemDO();
							rliDO.updateResponseListItemDO(rliVO);
							responses.add(rliDO);
						}
					}
					// any items left in responseMap are not in the VO
					// and should be removed
					for(ResponseListItemDO rliDO : responseMap.values())
					{
						responses.remove(rliDO);
					}
				}
				else
				{
					// clear the list
					responses.clear();
				}

			}
			else
		    {
				// When the definition has no responses yet, every VO response is added as a new
				// item.
				for(ResponseListItemVO rliVO : replyNodeVO.definition.responseList)
				{
					ResponseListItemDO rliDO = new ResponseListItemDO();
					rliDO.updateResponseListItemDO(rliVO);
					responses.add(rliDO);
				}
		    }
		}
		else if( sameSubjectReplyDefChange )
		{
		   // reply def changed but not a subject change
		   // update contact history as needed.
           replyNode.setUpdateContactHistory(replyNodeVO.updateContactHistory && isUpdateContactHistoryAndSubjectApplicable());
		}
        // Contact history variables are updated by position from the VO; a null VO value clears
        // the stored value.
        if((!replyNodeVO.refreshReplyDefinition || sameSubjectReplyDefChange) && replyNodeVO.contactHistoryVariables != null)
		{
			// update contact history variables
			List<IBVariableDO> replyHistoryVariables = replyNode.getContactHistoryVariables();
			CIFlow ciFlow = getCIFlow();
			for(int i=0; i < replyNodeVO.contactHistoryVariables.size(); i++)
			{
				IBVariableVO ibVariableVO = (IBVariableVO) replyNodeVO.contactHistoryVariables.get(i);
				IBVariableDO ibVariableDO = replyHistoryVariables.get(i);
				if(ibVariableVO.value != null){
					ibVariableDO.setValue(IBVariableHelper.getValue(ciFlow, sid,replyNodeVO.id, ibVariableVO.value));
				}
				else{
					ibVariableDO.setValue(null);
				}
			}
		}
        // Subject variables follow the same positional rule, applied only when no refresh was
        // asked for or the subject stayed the same.
        if((!replyNodeVO.refreshReplyDefinition || sameSubjectReplyDefChange) && replyNodeVO.subjectVariables != null)
        {
           // update subject variables
           List<IBVariableDO> replySubjectVariables = replyNode.getSubjectVariables();
           CIFlow ciFlow = getCIFlow();
           for(int i=0; i < replyNodeVO.subjectVariables.size(); i++)
           {
              IBVariableVO ibVariableVO = (IBVariableVO) replyNodeVO.subjectVariables.get(i);
              IBVariableDO ibVariableDO = replySubjectVariables.get(i);
              if(ibVariableVO.value != null){
                 ibVariableDO.setValue(IBVariableHelper.getValue(ciFlow, sid,replyNodeVO.id, ibVariableVO.value));
              }
              else{
                 ibVariableDO.setValue(null);
              }
           }
        }

      if (replyNodeVO.refreshReplyDefinition
            || (replyNodeVO.definition != null && (definition == null || !definition.getId().equals(replyNodeVO.definition.id)))) {
         // Listeners get a reply definition changed event carrying the node's current definition.
         getCIFlow().fire(getNodeID(), "reply definition changed", replyNode.getDefinition());
      }
      // When the subject held by getNodeDataDO differs from the new definition's subject, every
      // audience loses its self learner process, since those processes check the reply subject.
      if(!replyNodeVO.refreshReplyDefinition)
      {
         // a subject change invalidates the self learner processes
         String oldSubjectId = null;
         ReplyDefinitionDO oldDefinition = ((ReplyNodeDataDO) getNodeDataDO()).getDefinition();
         if (oldDefinition != null && oldDefinition.getSubject() != null) {
            oldSubjectId = oldDefinition.getSubject().getId();
         }

         String newSubjectId = definition.getSubject() != null ? definition.getSubject().getId() : null;
         if (!StringUtils.equals(oldSubjectId, newSubjectId)) {
            if (replyNode.getAudienceList() != null) {
               for (AudienceDO audience : replyNode.getAudienceList()) {
                  audience.setSelfLearnerProcess(null);
               }
            }
         }
      }
      return replyNode;
	}

	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException 
	{
		// Returns true at the first reply variable of value type 11 whose var info ID equals the
		// given ID; other value types are not inspected.
		boolean used = false;
		List vars = getReplyVariables();
		if( vars != null )
		{
			Iterator it = vars.iterator();
			Object item;
			IBVariableValueDO value;
			while( it.hasNext() && ! used )
			{
				item = it.next();
				if( item instanceof IBVariableDO )
				{
					value = ((IBVariableDO)item).getValue();
					if( value != null && value.getType() == 11 )
					{
						used = varInfoID.equals(value.getVarInfoId());
					}
				}
			}
		}
		return used;
	}

	/**
    Migrates the reply to a format that will work with a campaign.
    */
   public ProblemReport diagramToCampaignMigration(ProblemReport problemReport) throws ApplicationException
   {
      // Puts a new node of type 56 between this reply and every input that is not of that type,
      // builds audiences for all inputs, and then turns contact history and tracking of presented
      // treatments off.
      List<String> inputNodeIDList = getInputNodeIDList();
      if (inputNodeIDList == null)
      {
         return problemReport;
      }

      IBCellNode newCellNode = null;
      Map<String, String> newInputNodeMap = new HashMap<String, String>(inputNodeIDList.size());
      for (String inputNodeID : inputNodeIDList)
      {
         IBNode inputNode = getIBFlow().getIBNodeReference(inputNodeID);
         // insert a cell node between this reply and any input node that is not a cell node
         if (inputNode.getNodeType() != 56)
         {
             newCellNode = (IBCellNode) getIBFlow().getIBNodeFactory().createIBNode(56,getIBFlow());

             // The input node's output link is pointed at the new node, and the old-to-new pair is
             // kept for rewiring this node's inputs later.
             problemReport = inputNode.replaceInputOutputNodeRef(this.getNodeID(), newCellNode.getNodeID(), CINode.NodeConnectionType.OUTPUT, problemReport);
             newInputNodeMap.put(inputNode.getNodeID(), newCellNode.getNodeID());

             newCellNode.addInputNode(inputNode.getNodeID());
             newCellNode.addOutputNode(this.getNodeID());
             // The new node gets a generated cell code and its state before being placed midway
             // between the two nodes.
             newCellNode.getNodeDataDO().setNodeCode(newCellNode.generateNewCellCode());
             getCIFlow().addNode( newCellNode);
             newCellNode.setNodeState(newCellNode.updateNodeState());
             FlowUtility.insertNewNodeAtMidpoint(this, inputNode, newCellNode);
             getNodeHelper().buildAudienceList(newCellNode.getNodeID(),true);
         }
         else
         {
             getNodeHelper().buildAudienceList(inputNode.getNodeID(), true);
         }
      }

      Set<String> oldIDSet = newInputNodeMap.keySet();
      if (oldIDSet != null)
      {
         // This node's input references are swapped only after the loop over its input list has
         // finished.
         for(String oldID : oldIDSet)
         {
            problemReport = replaceInputOutputNodeRef(oldID, newInputNodeMap.get(oldID), CINode.NodeConnectionType.INPUT, problemReport);
         }
      }

      ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) getNodeDataDO();
      // The mapped flag is still computed for the subject, but updating and tracking are switched
      // off whatever the result.
      boolean isContactHistoryMapped = false;

      if (replyNodeData != null)
      {
         ReplyDefinitionDO replyDefinition = replyNodeData.getDefinition();
         if (replyDefinition != null)
         {
            SubjectDO subjectDO = replyDefinition.getSubject();
            if (subjectDO != null)
            {
               isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectDO.getId());
               isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
            }
         }
         replyNodeData.setContactHistoryMapped(isContactHistoryMapped);
         replyNodeData.setUpdateContactHistory(false);
         replyNodeData.setTrackingPresentedTreatmentsEnabled(false);
         if (replyNodeData.getDefinition() != null)
         {
            replyNodeData.getDefinition().setTrackingPresentedTreatments(false);
         }
      }
      
      return problemReport;
   }

   @Override
   public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException
   {
      ReplyNodeDataDO rnddo = (ReplyNodeDataDO)nodeData;
      EventReplyDO event = rnddo.getEventReply();
      
      // Identifier assignments are added only for event reply variables; a node without an event
      // reply adds none.
      if (event != null)
      {
         List<IBVariableDO> replyVars = event.getReplyVars();
      
         VarHelper.addIdentifierAssignments( getIBFlow(), getNodeID(), replyVars);
      }
   }

   @Override
   public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName) throws ApplicationException
   {
      // Returns null when neither contact history nor tracking codes with dynamic fields are
      // produced; otherwise it picks one of six fixed flow names from the JVM system property read
      // by Boolean.getBoolean and from whether the campaign is restricted.
      boolean exportingTreatmentTrackingCodeWithDynamicUDFs = isExportingTreatmentTrackingCodeWithDynamicUDFs();
      if (!isUpdateContactHistory() && !exportingTreatmentTrackingCodeWithDynamicUDFs)
         return null;
      
      ProblemReport problemReport = new ProblemReport();
      String name = null;
      Boolean enableGroovy=Boolean.getBoolean("com.ralnoro.crm.rtdm.groovy.activities.enabled");
      if (isUpdateContactHistory())
      {
    	  if (enableGroovy)
    		  name = "_SAS_CONTACT_HISTORY_GROOVY_FLOW";
    	  else
    	  if (!isRestrictedCampaign())
    		  name = "_SAS_CONTACT_HISTORY_WS_FLOW";
    	  else
    		  name = "_SAS_CONTACT_HISTORY_DS2_FLOW";
      }
      else
      {
    	  if (enableGroovy)
    		  name = "_SAS_DYNAMIC_TREATMENT_GROOVY_FLOW";
    	  else
    	  if (!isRestrictedCampaign())
    		  name = "_SAS_DYNAMIC_TREATMENT_WS_FLOW";
    	  else
    		  name = "_SAS_DYNAMIC_TREATMENT_DS2_FLOW";
      }
      // The static set of generated flow names ensures each name is looked up once; it is added
      // even when the flow is missing, so the problem is reported only once.
      if (!IBFlow.getGeneratedFlowNames().contains(name))
      {
         DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
         FlowReference chFlow = assetProvider.getFlowReference(getSID(), name);
         if (chFlow != null)
         {
                flowReferences.add(chFlow);
         }
         else
         {
            StringBuilder stb = new StringBuilder();
            stb.append("Contact History flow not in repository, referenced in node ");
            stb.append(getNodeName());
            stb.append(" within Flow ");
            stb.append(getFlowName());
            this.getLog().error(stb);
            Serializable [] args = new Serializable[]{};
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_FLOW_MISSING, getNodeID(), getNodeName(), args), problemReport);
         }
         IBFlow.getGeneratedFlowNames().add(name);
      }      
      return problemReport;
   }
   
  @Override
  public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException
  {
     // The VO is built with the business context's root data folder and the full list of channel
     // definitions.
     String rootDataFolder = getCIFlow().getBusinessContextDO().getRootDataFolderPath();
     ReplyNodeDataDO rndDO = (ReplyNodeDataDO)nodeDataDO;
     MAConfigBean maConfig = WebAppContext.getMAConfigBean();
     List<ChannelDefinitionDO> allChannels =  maConfig.getAllChannelDefinitions( sid);	        
     return rndDO.toNodeDataVO(sid, allChannels, rootDataFolder);
  }

}
