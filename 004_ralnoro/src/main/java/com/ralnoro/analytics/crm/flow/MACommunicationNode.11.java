package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MACommunicationNode extends MAExportBaseNode
                                 implements AudienceDOSurrogateKeys, MANodeCopyPaste, PastePostReconnectionUpdate,
                                            MarketingOutputNode
{
   private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();   
   
   /**
    * Brings the line items of every CI360 export (output type 9) in line with a treatment change.
    * With only a new treatment, its dynamic treatment UDF fields are added. With an original
    * treatment, the items keyed to it are removed, and if a new treatment is also given, its
    * fields are added in their place. With both treatments null, no line item changes.
    */
   private void handleTreatmentChangesInCI360Exports(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO, 
                                                     CommunicationDO commToUpdate,
                                                     ExportProxyHelper helper)
      throws ApplicationException
   {
      this.getLog().debug("**** handleTreatmentChangesInCI360Export - newTreatmentDO="+newTreatmentDO+"; origTreatmentDO="+origTreatmentDO);
      CommunicationDO commDO = null;
      if (commToUpdate != null)
      {
         commDO = commToUpdate;
      }
      else
      {
         // A null commToUpdate means the node's own communication is edited.
         commDO = this.getCommunicationDO();
      }
      List<ExportDO> exportDOs = commDO.getExportDOList();
      if (exportDOs == null)
      {
         this.getLog().debug("**** handleTreatmentChangesInCI360Export - No exports to update. Returning.");
         return;
      }
      // This first pass only checks whether any CI360 export exists, so the export helper is never
      // built when there is nothing to update.
      boolean containsCI360Export = false;
      for (ExportDO exportDO : exportDOs)
      {
         ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
         // output type 9 is the CI360 export
         if (exportDefinitionDO != null && (exportDefinitionDO.getOutputType() == 9))
         {
            containsCI360Export = true;
            break;
         }
      }
      if (!containsCI360Export)
      {
         this.getLog().debug("**** handleTreatmentChangesInCI360Export - No CI360 exports to update. Returning.");
         return;
      }
      // A helper passed in by the caller is reused as is; one is only created here when none was
      // given.
      if (helper == null)
      {
          Locale locale = this.getCIFlow().getMASession().getLocale();
          helper = this.getExportHelper(commDO, this.getSID(), locale, 
                                        false,
                                        true,
                                        true);
      }
      for (ExportDO exportDO : exportDOs)
      {
         ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
         if (exportDefinitionDO != null && (exportDefinitionDO.getOutputType() == 9))
         {
            List<ExportDefinitionLineItemDO> lineItems = exportDO.getLineItems();
            // Holds the output column names already used in this export and is handed to the
            // converter with each new field. It is rebuilt for each export, so names from one
            // export never affect another.
            Set<String> outputNames = new HashSet<String>();
            for (ExportDefinitionLineItemDO lineItem : lineItems)
            {
               outputNames.add(lineItem.getOutputColumnName());
            }
            if (newTreatmentDO != null && origTreatmentDO == null)
            {
               // only have new treatment, let's add its properties to the line items
               List<FieldInfoDO> dynamicCustomDetailsFields = newTreatmentDO.getPromptBasedUserDefinedFields();
               if (dynamicCustomDetailsFields != null && !dynamicCustomDetailsFields.isEmpty())
               {
                  this.getLog().debug("**** handleTreatmentChangesInCI360Export - Adding line items for treatment:"+newTreatmentDO);
                  for (FieldInfoDO fieldInfoDO : dynamicCustomDetailsFields)
                  {
                     if (fieldInfoDO.isDynamicField())
                     {
                        List<ExportDefinitionLineItemDO> convertedItems = 
                           helper.
                              convertTreatmentFieldInfoToExportLineItemDOs(fieldInfoDO, 
                                                                           newTreatmentDO, 
                                                                           outputNames);
                        for (ExportDefinitionLineItemDO lineItem : convertedItems)
                        {
                           ExportFieldKeyDO keyDO = lineItem.getExportFieldKey();
                           // Only converted items keyed as treatment UDFs are appended; any other
                           // items the converter returns are dropped.
                           if (keyDO.isFieldTreatmentUDF())
                           {
                              lineItems.add(lineItem);
                           }
                        }
                     }
                  }
               }
            }
            else if (origTreatmentDO != null)
            {
               Iterator<ExportDefinitionLineItemDO> lineItemIter = lineItems.iterator();
               while (lineItemIter.hasNext())
               {
                  ExportDefinitionLineItemDO lineItem = lineItemIter.next();
                  // Items without a field key cannot belong to a treatment and are kept.
                  if (lineItem.getExportFieldKey() != null)
                  {
                     ExportFieldKeyDO keyDO = lineItem.getExportFieldKey();
                     FieldInfoDO fieldInfoDO = keyDO.getFieldInfoDO();
                     // Only dynamic treatment UDF items are candidates for removal. Static fields
                     // and fields of other kinds stay untouched.
                     if ((fieldInfoDO == null) || (!keyDO.isFieldTreatmentUDF()) || (!fieldInfoDO.isDynamicField()))
                     {
                        continue;
                     }
                     String keyTrtID = keyDO.getTreatmentId(); 
                     int keyTrtCopyNum = keyDO.getTreatmentCopyNumber();
                     String trtID = origTreatmentDO.getId();
                     int trtCopyNum = origTreatmentDO.getCopyNumber();
                     // Both the treatment id and the copy number must match, so items of another
                     // copy of the same treatment survive. A null key treatment id never matches.
                     boolean trtMatch = (keyTrtID != null && keyTrtID.equals(trtID) && (keyTrtCopyNum == trtCopyNum));
                     if (trtMatch)
                     {
                        String action = "Removing";
                        if (newTreatmentDO != null)
                        {
                           action = "Updating";
                           // On update the old column name is freed, so the replacement fields of
                           // the new treatment can take it again. On plain removal the name stays
                           // in the set, which is discarded afterwards anyway.
                           outputNames.remove(lineItem.getOutputColumnName());
                        }
                        this.getLog().debug("**** handleTreatmentChangesInCI360Export - "+action+" treatment:"+origTreatmentDO);
                        // Removal goes through the iterator; removing from the list directly while
                        // iterating would throw ConcurrentModificationException.
                        lineItemIter.remove();
                     }
                  }
               }
               if (newTreatmentDO != null)
               {
                  List<FieldInfoDO> dynamicCustomDetailsFields = 
                     newTreatmentDO.getPromptBasedUserDefinedFields();
                  if (dynamicCustomDetailsFields != null &&
                      !dynamicCustomDetailsFields.isEmpty())
                  {
                     for (FieldInfoDO fieldInfoDO : dynamicCustomDetailsFields)
                     {
                        if (fieldInfoDO.isDynamicField())
                        {
                           List<ExportDefinitionLineItemDO> convertedItems = 
                              helper.
                                 convertTreatmentFieldInfoToExportLineItemDOs(fieldInfoDO, 
                                                                              newTreatmentDO, 
                                                                              outputNames);
                           for (ExportDefinitionLineItemDO lineItem : convertedItems)
                           {
                              ExportFieldKeyDO keyDO = lineItem.getExportFieldKey();
                              if (keyDO.isFieldTreatmentUDF())
                              {
                                 lineItems.add(lineItem);
                              }
                           }
                        }
                     }
                  }
               }
            }
            // The dump is built only when debug is on, since it walks every line item.
            if (this.getLog().isDebugEnabled())
            {
               StringBuilder sb = new StringBuilder("**** handleTreatmentChangesInCI360Export - lineItems:\n");
               for (ExportDefinitionLineItemDO lineItem : lineItems)
               {
                  sb.append(lineItem);
                  sb.append("\n");
               }
               this.getLog().debug(sb);
            }
         }
      }
   }

   @Override
   public List<ExportDO> getExportDOList() throws ApplicationException
   {
      // Null when there is no communication or no communication definition.
      if(this.getCommunicationDO() == null)
      {
         return null;
      }
      else if(this.getCommunicationDO().getCommunicationDefinition() != null)
      {
         return this.getCommunicationDO().getCommunicationDefinition().getExportData();
      }
      return null;
   }
   
   /**
    * Sets the Subject ID for this object. If it differs from the current one, the audience
    * subject codes of the communication DO are refreshed for the new subject.
    */
   @Override
   public void setSubjectID(String subjectID) throws ApplicationException
   {
      // Setting the same subject again is a no-op; nothing below runs.
      if (!getSubjectID().equals(subjectID))
      {
         CommunicationDO cdo = getCommunicationDO();

         // Next, set contact history mapped.
         if(null != cdo)
         {
            // sAsSubjectNotDefined is treated as no subject for the contact history lookup.
            String tSubject = "sAsSubjectNotDefined".equals(subjectID) ? null : subjectID;
            // Contact history counts as mapped only when a mapping exists for the subject and the
            // business context can publish.
            cdo.setContactHistoryMapped(ContactHistoryHelper.isContactHistoryMapped(getSID(), tSubject) && getBusinessContextDO().isPublishAvailable());
            // Execution of contact history is switched off whenever the new subject has no
            // mapping.
            if(!cdo.isContactHistoryMapped())
            {
               cdo.setExecuteContactHistory(false);
            }

            //update audience subject codes:
            List<AudienceDO> audienceList = this.getAudienceList();
            // The snapshot is taken before any audience subject code changes, so old and new
            // audiences can be compared for packages to delete.
            List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
            if (audienceList != null)
            {
               for (AudienceDO audienceDO : audienceList)
               {
                  //determine the subject code from the audience's node:
                  Long subjCode = this.getNodeHelper().
                                          discoverSubjectCode(cdo, audienceDO.getNodeID());

                  this.getNodeHelper().
                       setAudienceSubject(audienceDO.getNodeID(), subjCode,
                                          cdo.getHighestUsedOccurrenceNumber());
               }
            }
            
            // Get any packages that need to be deleted after the subject change.
            audienceList = getAudienceList();
            List<DeletedPackageDO> deletedPackages = 
               audienceDOSKHelper.getDeletedPackages(cdo.getNextUsableOccurrenceNumber(),
                                                     oldAudienceList,
                                                     audienceList);
            getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);            
         }

         // The CI360 exports are refreshed only after super.setSubjectID, so the node already
         // carries the new subject by then.
         super.setSubjectID(subjectID);
         
         // Refresh the CI360 exports for the new subject.
         if(null != cdo)
         {
            updateCI360Exports(cdo);
         }
      }
   }

   @Override
   protected void propagateTreeSubject(boolean fromInput, String subjectID, List targets, Set traversedNodes)
      throws ApplicationException
   {
      // The base propagation always runs; audience subjects are only touched afterwards and only
      // for input-driven propagation.
      super.propagateTreeSubject(fromInput, subjectID, targets, traversedNodes);

      // Only update the audience subjects when the subject comes from the input.
      if (fromInput)
      {
         CommunicationDO cdo = getCommunicationDO();
         if (cdo != null)
         {
            //update audience subject codes:
            List<AudienceDO> audienceList = this.getAudienceList();
            if (audienceList != null)
            {
               for (AudienceDO audienceDO : audienceList)
               {
                  if (audienceDO != null)
                  {
                     //determine the subject code from the audience's node:
                     Long subjCode = this.getNodeHelper().
                                             discoverSubjectCode(cdo, audienceDO.getNodeID());

                     // Unlike setSubjectID, this path does not pass an occurrence number and skips
                     // null audiences.
                     this.getNodeHelper().
                          updateAudienceSubject(audienceDO.getNodeID(), subjCode);
                  }
               }
            }
         }
      }
   }

   @Override
   protected void markAncestorsDirtyForExecution(Set hitAncestorNodes, Set dirtyNodes)
      throws ApplicationException
   {
      //By overriding this method, we are preventing this communication node from going dirty by a user change to a parent node
   }

   @Override
   protected void markAncestorsDirtyForExecutionBase()
      throws ApplicationException
   {
      // Do not mark ancestors dirty if node is optimized.
      if(!isOptimizedData())
      {
         // Both sets come from separate calls, one for nodes already hit and one for nodes marked
         // dirty.
         Set<String> ancestors = getInitialTraversedNodes(false);
         Set<String> dirty = getInitialTraversedNodes(false);

         // This calls the superclass method directly, bypassing this class's empty override.
         // Ancestors are therefore marked only through this entry point and only for non-optimized
         // data.
         super.markAncestorsDirtyForExecution(ancestors, dirty);
      }
   }
   
   /**
    * Copies only budgets, offer counts and unit cost. Unit usage and maximum contacts are left as
    * they are, unlike in mergeOptimizeSummary.
    */
   public void setOptimizeInfoFromCampaignGroup(CommOptimizeSummaryDO commOptimizeSummary) 
      throws ApplicationException
   {
      // Copy over parameters from Comm Summary.
      getCommunicationDO().setMinBudget(commOptimizeSummary.getMinBudget());
      getCommunicationDO().setMaxBudget(commOptimizeSummary.getMaxBudget());
      getCommunicationDO().setMinNumOffers(commOptimizeSummary.getMinNumOffers());
      getCommunicationDO().setMaxNumOffers(commOptimizeSummary.getMaxNumOffers());
      getCommunicationDO().setUnitCost(commOptimizeSummary.getUnitCost());
   }

   public CommOptimizeSummaryDO getOptimizeSummary() throws ApplicationException
   {
      CommunicationDO comm = this.getCommunicationDO();

      CommOptimizeSummaryDO optSum = new CommOptimizeSummaryDO();
      optSum.setCampCode( this.getCampaign().getCode() );
      optSum.setCommunicationId(comm.getId());
      optSum.setCommunicationName(comm.getName());
      optSum.setCommunicationDescription(comm.getNodeDescription());
      optSum.setCommunicationCode(comm.getCode());
      optSum.setChannelName(comm.getChannelName());
      optSum.setChannelCode(comm.getChannelCd());

      optSum.setMinBudget(comm.getMinBudget());
      optSum.setMaxBudget(comm.getMaxBudget());
      optSum.setMinNumOffers(comm.getMinNumOffers());
      optSum.setMaxNumOffers(comm.getMaxNumOffers());
      optSum.setMaxNumContacts(comm.getMaxNumContacts());
      
      optSum.setUnitCost(comm.getUnitCost());
      optSum.setUnitUsage(comm.getUnitUsage());

      OptimizeDO optData = comm.getOptimizeData();
      optSum.setNodeState(comm.getNodeState());
      optSum.setStaging(comm.isStaging());
      OptimizationResultDO optRsltDO = optData.getOptimizedResults();
      // An optimized count of -1 marks a communication or cell without optimization results.
      boolean commIsOptimized = this.isOptimizedData();
      if (commIsOptimized)
      {
         optSum.setOptimizedCount( optRsltDO.getCount() );
      }
      else
      {
         optSum.setOptimizedCount( -1L );
      }
   
      if (this.getAudienceList()!=null)
      {
         for (AudienceDO ado : this.getAudienceList())
         {
            CellOptimizeSummaryDO cellOptSum = new CellOptimizeSummaryDO();
            // The cell is added to the summary first and then filled in place.
            optSum.addCell(cellOptSum);
            cellOptSum.setCellId(ado.getNodeID());
            cellOptSum.setCellName(ado.getNodeName());
            cellOptSum.setCellCode( ado.getCellCode() );
            cellOptSum.setInitialCount(new Long(ado.getTotalCount()));
            // Holdout count, table and type are filled only when a control group is enabled.
            // Otherwise they are explicitly nulled.
            if (ado.isControlGroupEnabled())
            {
               cellOptSum.setHoldOutCount(ado.getControlGroupActualCount());
               cellOptSum.setHoldOutTableDO(ado.getControlGroupTableDO());
               cellOptSum.setHoldoutType(ado.getControlGroupType());
            }
            else
            {
               cellOptSum.setHoldOutCount(null);
               cellOptSum.setHoldOutTableDO(null);
               cellOptSum.setHoldoutType(null);
            }
            cellOptSum.setCellDescription( ado.getDescription() );
            cellOptSum.setPackageCode( ado.getPackageCode() );
            PackageDO pkgDO = ado.getPackageDO();
            // Without a package, the cell's optimization settings stay at their defaults.
            if ( null != pkgDO )
            {
               cellOptSum.setMandatoryForOptimization(pkgDO.getMandatoryForOptimization());
               cellOptSum.setMandatoryOptExcludeConstraints(pkgDO.getMandatoryOptExcludeConstraints());
               cellOptSum.setMandatoryOptExcludeContactPolicy(pkgDO.getMandatoryOptExcludeContactPolicy());
               cellOptSum.setOptimizationPriority(pkgDO.getOptimizationPriority());
            }
            if (commIsOptimized)
            {
            	// When the data is optimized but no optimized cell has this cell code, the cell's
            	// optimized count and member table stay unset rather than -1.
            	OptimizedCellDO optCellDO = optRsltDO.findCellByCode( ado.getCellCode() );
            	if ( optCellDO != null )
            	{
            		cellOptSum.setOptimizedCount( optCellDO.getCount() );
            		cellOptSum.setMemberTable(optCellDO.getMemberTable());
            	}
            }
            else
            {
            	cellOptSum.setOptimizedCount( -1L );
            	cellOptSum.setMemberTable(null);
            }
            // Cell scores are keyed by cell id, not by cell code.
            if ( optData.getCellScores() != null )
            {
               List<VarRefDO> cellScoreList = optData.getCellScores().get( cellOptSum.getCellId() );
               if ( cellScoreList != null )
                  cellOptSum.setScores(cellScoreList);
            }

            // AB - Test
            if (ado.isAbTestEnabled())
            {
               TestSplitNodeDataDO tsnd = ado.getTestSplitNodeDataDO();

               List<CellOptimizeSummaryDO> abCellOptSums = new ArrayList<CellOptimizeSummaryDO>();
               Map<String, OptimizedCellDO> abCellCodeToOptimizedCell = new HashMap<String, OptimizedCellDO>();
               // Optimized A/B cells are indexed by their own cell code so each test split line
               // item can find its result.
               if (optRsltDO != null)
               {
                  OptimizedCellDO optCellDO = optRsltDO.findCellByCode( ado.getCellCode() );
                  if (optCellDO != null)
                  {
                     List<OptimizedCellDO> abOptCellList = optCellDO.getAbTestOptimizedCellList();
                     for (OptimizedCellDO abOptCell : abOptCellList )
                     {
                        abCellCodeToOptimizedCell.put(abOptCell.getCellCode(), abOptCell);
                     }
                  }
               }
               for (TestSplitNodeLineItemDO tsnli : tsnd.getLineItemList())
               {
                  CellOptimizeSummaryDO abCellOptSum = new CellOptimizeSummaryDO();
                  abCellOptSums.add(abCellOptSum);
                  abCellOptSum.setCellId(tsnli.getCellID());
                  abCellOptSum.setCellName(tsnli.getCellName());
                  abCellOptSum.setCellCode( tsnli.getCellCode() );
                  abCellOptSum.setAbCellType( tsnli.getTestSplitCellType() );
                  // A line item without an A/B output audience gets a null package code.
                  String packageCode = (tsnli.getAbOptimizationOutputAudience()==null)? null : 
                                           tsnli.getAbOptimizationOutputAudience().getPackageCode();
                  abCellOptSum.setPackageCode( packageCode );
                  // An A/B cell gets -1 both when the node is not optimized and when no optimized
                  // A/B cell has its code.
                  if (commIsOptimized)
                  {
                     OptimizedCellDO abOptCellDO = abCellCodeToOptimizedCell.get( tsnli.getCellCode());
                     if (abOptCellDO != null)
                     {
                        abCellOptSum.setOptimizedCount( abOptCellDO.getCount() );
                        abCellOptSum.setMemberTable(abOptCellDO.getMemberTable());
                     }
                     else
                     {
                        abCellOptSum.setOptimizedCount( -1L );
                        abCellOptSum.setMemberTable(null);
                     }
                  }
                  else
                  {
                     abCellOptSum.setOptimizedCount( -1L );
                     abCellOptSum.setMemberTable(null);
                  }
               }
               cellOptSum.setAbTestCellSummaryList(abCellOptSums);
            }
         }
      }

      return optSum;
   }
   
   
   
   /**
    * 
    * <p>Merges the passed in optimization summary from campaign group into this node.</p>
    * <p>The communication's optimization parameters, the cell scores and the packages'
    * optimization settings are copied over.</p>
    * 
    * 
    * @param communicationOptimization the communicationOptimizationDO from Campaign Group.
    * @throws ApplicationException
    */
   public void mergeOptimizeSummary(CommOptimizeSummaryDO communicationOptimization) throws ApplicationException 
   {
      // Copy over parameters from Comm Summary.
      getCommunicationDO().setMinBudget(communicationOptimization.getMinBudget());
      getCommunicationDO().setMaxBudget(communicationOptimization.getMaxBudget());
      getCommunicationDO().setMinNumOffers(communicationOptimization.getMinNumOffers());
      getCommunicationDO().setMaxNumOffers(communicationOptimization.getMaxNumOffers());
      getCommunicationDO().setUnitCost(communicationOptimization.getUnitCost());
      getCommunicationDO().setUnitUsage(communicationOptimization.getUnitUsage());

      getCommunicationDO().setMaxNumContacts(communicationOptimization.getMaxNumContacts());

      //get the local cell scores
      Map<String, List<VarRefDO>> cellScores = getCommunicationDO().getOptimizeData().getCellScores();
      
      // Copy the settings of each summary cell; cells without a matching audience only get their scores recorded.
      List<CellOptimizeSummaryDO> summaryCellList = communicationOptimization.getCellList();
      // Every summary cell's scores replace the local entry for that cell id, even when no
      // audience has that id. A null scores list is stored as null.
      for ( CellOptimizeSummaryDO cellOptSummary : summaryCellList )
      {
         //record scores locally
         cellScores.put(cellOptSummary.getCellId(),
               cellOptSummary.getScores());
         
         //insert the Optimization Config settings
         AudienceDO ado = getAudienceDO(cellOptSummary.getCellId());
         // Package optimization settings are copied only for cells that match an audience of this
         // node.
         if ( ado != null )
         {
            PackageDO pkg = ado.getPackageDO();
            pkg.setMandatoryForOptimization(cellOptSummary.getMandatoryForOptimization());
            pkg.setMandatoryOptExcludeConstraints(cellOptSummary.getMandatoryOptExcludeConstraints());
            pkg.setMandatoryOptExcludeContactPolicy(cellOptSummary.getMandatoryOptExcludeContactPolicy());
            pkg.setOptimizationPriority(cellOptSummary.getOptimizationPriority());        
         }
      }

      String campName = this.getCampaign().getName();
      this.getLog().debug("mergeOptimizeSummary(): Completed merging optimization counts from Campaign Group to campaign (" + campName + "), for Comm=" + this.getCommunicationDO().getName());
      signalUI(100);
   }   
   
   /**
    * Returns AudienceDO ID to MemberTableDO mapping for the node's optimized Cells.
    * Returns an empty map when node is NOT optimized.
    * 
    * The member tables of the optimization results (base and AB Test cells) are
    * mapped by cell code to the node's audiences.
    */
   @NonNull
   public Map<String, MemberTableDO> getOptimizedMemberDataByCellId()
      throws ApplicationException
   {
      // rv = return value
      final Map<String, MemberTableDO> rv = new HashMap<>();
      
      // Not optimized means an empty, non-null map.
      if ( isOptimizedData() )
      {
         // <cell code, MemberTableDO>
         final Map<String, MemberTableDO> cellCodeToMember = new HashMap<>();
         
         final OptimizeDO optimizeData = getCommunicationDO().getOptimizeData();
         // Each step of the chain may be null; any null along it leaves the map empty.
         final OptimizationResultDO optimizationResults = null == optimizeData ? null : optimizeData.getOptimizedResults();
         final List<OptimizedCellDO> cellList = null == optimizationResults ? null : optimizationResults.getCellList();
         if ( null != cellList )
         {
            for ( final OptimizedCellDO optimizedCell : cellList )
            {
               if ( null == optimizedCell )
               {
                  // Skip null cells.
                  continue;
               }
               
               // Base cell member data.
               if ( null != optimizedCell.getMemberTable() )
               {
                  // Cells with a null member table are skipped, so their codes never reach the
                  // result.
                  cellCodeToMember.put( optimizedCell.getCellCode(), optimizedCell.getMemberTable() );       
               }
               
               // Now scan through AB Test cells for member data
               final List<OptimizedCellDO> abCellList = optimizedCell.getAbTestOptimizedCellList();
               if ( abCellList != null )
               {
                  for ( final OptimizedCellDO abOptimizedCellDO : abCellList )
                  {
                     if ( abOptimizedCellDO.getMemberTable() != null )
                     {
                        // Base and A/B cells share one map keyed by cell code. A later cell with
                        // the same code replaces the earlier entry.
                        cellCodeToMember.put( abOptimizedCellDO.getCellCode(), abOptimizedCellDO.getMemberTable() );
                     }
                  }
               }
            }
         }
         
         // Cross reference between "cell code to member data" and Audience DO. 
         if ( ! cellCodeToMember.isEmpty() )
         {
            final List<AudienceDO> audienceList = MAUtil.nonNullList( getAudienceList() );

            for ( final AudienceDO ado : audienceList )
            {
               // The lookup is by cell code, but the result is keyed by the audience node id. An
               // A/B member table appears only if some audience carries that A/B cell code.
               final MemberTableDO mtDO = cellCodeToMember.get( ado.getCellCode() );

               if ( null != mtDO )
               {
                  rv.put( ado.getNodeID(), mtDO );
               }
            }
         }
      }
      
      return rv;
   }
}
