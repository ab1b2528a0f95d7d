/*
 * Rewrites the persisted objects of campaign content while they are imported, so that the copies
 * fit the target business context. Each object's class name picks one branch of
 * performMAPOClassSpecificActions, which turns the object into its data object, adjusts it and
 * wraps it in a new MAPO. The branches remap IDs through a node-specific generator and then a
 * global one, draw fresh surrogate keys and codes from the import context's sequence visitor, and
 * point references to treatments, report exports, seed lists, cells, sub-diagrams and treatment
 * campaign sets at replacements or target-side objects. They also clear run-time counts. Two
 * per-instance collections carry state between calls: a set that lets each mapped ID receive new
 * keys once, and a map of new cell and communication codes that audience, cell and response nodes
 * read later.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIMAPOTemplateMethod;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.seedlist.CISeedListType;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.SequenceGenerator;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MANodeIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.metadata.ReportExportIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.objects.MAPOHelper;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.promotion.PropertiesManager;
import com.ralnoro.metadata.promotion.SubstitutionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Import fixup for campaign objects that plugs into the template visitor through the two
 * overridden hooks. One instance is meant to serve one import context, because the key and code
 * state it builds up is only valid within that context.
 */
public class CICampaignMAPOFixup
  extends CIMAPOTemplateMethod
{
  /**
   * The context is held weakly so this fixup does not keep it alive. The caller must keep the
   * context reachable while objects are visited, or get() returns null and the branches fail when
   * they first use it.
   */
  private final WeakReference<CIImportListener.ImportContext> _importContextRef;
  /**
   * Consulted first by getProperID. It supplies IDs that only apply to the node being imported,
   * and the start-node and process-node branches add entries to it.
   */
  private final UUIDGenerator _nodeGen;
  /**
   * The context's shared UUID map, consulted when the node-specific generator has no entry.
   * Several branches use it to test whether a referenced object is part of this import.
   */
  private final UUIDGenerator _globalGen;
  /**
   * Receives old-to-new treatment ID pairs, recorded whenever the treatment branch ends up with a
   * different ID.
   */
  private final UUIDGenerator _treatmentGen;
  private final Log _logger;
  /**
   * Set when the context carries any non-null user object under the update-codes key. The value
   * itself is never inspected, so even a Boolean false turns code regeneration on.
   */
  private final boolean _updateCodes;
  /**
   * Selects which branches run. When false, CommunicationDO objects are processed. When true,
   * those are skipped, ReplyNodeDataDO and StandardReplyDO are processed instead, and AudienceDO
   * objects also get package keys and codes.
   */
  private boolean _ignoreCommunicationDO = false;
  /**
   * Mapped IDs that have already received a new surrogate key. A second visit of the same object,
   * under either its old or its new ID, keeps the key from the first visit.
   */
  private Set<String> _generatedSKs = new HashSet();
  /**
   * Maps a mapped node ID to the code generated for that node. A null code is stored too, so
   * containsKey still reports the node as recoded.
   */
  private Map<String, String> _nodeCodeMap = new HashMap();
  
  public CICampaignMAPOFixup(CIImportListener.ImportContext context, UUIDGenerator nodeSpecificGen)
  {
    // The context is read once here for its generators, logger and update-codes flag. Later calls
    // fetch the context again through the weak reference.
    this._importContextRef = new WeakReference(context);
    this._nodeGen = nodeSpecificGen;
    this._globalGen = context.getUUIDMap();
    this._treatmentGen = context.getTreatmentUUIDMap();
    this._logger = context.getLogger();
    this._updateCodes = (null != context.getUserObject("ImportContext.UpdateCodes"));
  }
  
  @Override
  public MAPO visitMAPO(MAPO target)
    throws ApplicationException
  {
    // Logs the class name of each visited object at debug level, then delegates to the base
    // traversal unchanged.
    if ((null != this._logger) && (this._logger.isDebugEnabled())) {
      this._logger.debug("=updateMAPO " + target.getClassName());
    }
    return super.visitMAPO(target);
  }
  
  /**
   * Must be set before visiting starts, because performMAPOClassSpecificActions reads the flag for
   * every object.
   */
  public void setIgnoreCommunicationDO(boolean ignore)
  {
    this._ignoreCommunicationDO = ignore;
  }
  
  public final boolean isIgnoreCommunicationDO()
  {
    return this._ignoreCommunicationDO;
  }
  
  /**
   * Dispatches on the suffix of the class name. The first matching branch returns its result, so
   * the order of checks decides which branch wins. The start-node and process-node suffixes have
   * no leading dot and therefore also match longer class names that end in them.
   * ApplicationException passes through unchanged, and any other exception is wrapped in one.
   */
  @Override
  protected MAPO performMAPOClassSpecificActions(MAPO target)
    throws ApplicationException
  {
    // Can be null if the context has been collected. Every branch below then fails on first use,
    // and the resulting exception is wrapped as an ApplicationException.
    CIImportListener.ImportContext context = this._importContextRef.get();
    try
    {
      // Node classes lose their count and member-table properties before any conversion to a data
      // object, so the rebuilt objects carry no results from a previous run.
      if ((target.getClassName().endsWith("NodeDataDO")) || (target.getClassName().endsWith(".NodeDO")) || (target.getClassName().endsWith("NodeLineItemDO"))) {
        clearCounts(target);
      }
      // This loop does not return. After it rebuilds a marketing-cell node it breaks, and the new
      // target still passes through the class checks below.
      for (String type : CICampaignLogicalObject.SUPPORTS_MARKETING_CELL_BEHAVIOR) {
        if (target.getClassName().endsWith(type))
        {
          BusinessContextDO bcdo = context.getBCDO();
          if (null == bcdo) {
            throw new IllegalStateException();
          }
          NodeDataDO ndo = (NodeDataDO)target.toDO(LOConstants.MigrationMap, false);
          MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO)ndo;
          // Keys and codes are regenerated only on the first visit of this node's mapped ID. A
          // repeat visit keeps the values from the first pass.
          if (markGeneratedSK(ndo.getNodeId())) {
            // Codes are regenerated only when the update-codes flag is set and the business
            // context does not retain codes on paste. If the context does not auto-generate cell
            // codes, the code becomes null.
            if ((this._updateCodes) && (!bcdo.isRetainCodesDuringPaste()))
            {
              String code = null;
              if (bcdo.isAutoGenerateCellCodes())
              {
                long newSurrogateKey = context.getSequenceVisitor().getNextCellCode();
                String maFormat = bcdo.getDefaultCellCodeFormat();
                String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
                // The key is passed as a String so MessageFormat does not apply locale number
                // grouping. With a pattern such as "C{0}" and next code 1234, the result is
                // "C1234" rather than "C1,234".
                code = MessageFormat.format(javaFormat, new Object[] { Long.toString(newSurrogateKey) });
              }
              cnddo.setNodeCode(code);
              // Records the code under the mapped node ID, so a later AudienceDO or a node whose
              // only output is this cell can copy it.
              this._nodeCodeMap.put(getProperID(ndo.getNodeId()), cnddo.getNodeCode());
            }
            // A new cell surrogate key replaces the old one only when one was already set. Nodes
            // without a key stay without one.
            if (null != cnddo.getSurrogateKeyNbr())
            {
              long newSurrogateKey = context.getSequenceVisitor().getNextCellSK();
              cnddo.setSurrogateKeyNbr(newSurrogateKey);
            }
            cnddo.setCachedSurrogateKeyNbr(null);
          }
          // Copies a recoded communication code only when the node has exactly one output node and
          // that output was recoded earlier in this import.
          if (hasNewOutputCommCode(ndo.getOutputNodes()))
          {
            String newCommCode = getNewOutputCommCode(ndo.getOutputNodes());
            cnddo.setCommunicationCode(newCommCode);
          }
          // A total count of -1 marks the count as not computed. Forcing a deep publish makes the
          // imported node publish all of its content.
          ndo.setTotalCount(-1L);
          ndo.forceRequiresDeepPublish();
          target = new MAPO(ndo);
          
          break;
        }
      }
      // Resolves the treatment in up to three steps, each tried only if the previous one failed.
      // First it uses a mapping recorded in the context for the new ID. Next it uses a replacement
      // treatment named in the context. Last, if the treatment's folder lies outside the business
      // context, it moves the treatment into the business context folder.
      if (target.getClassName().endsWith(".TreatmentDO"))
      {
        boolean updated = false;
        TreatmentDO tdo = (TreatmentDO)target.toDO(LOConstants.MigrationMap, false);
        String bcPath = context.getAbsoluteBCPath();
        if (null == bcPath) {
          throw new IllegalStateException();
        }
        FolderDO treatmentFolderDO = tdo.getFolder();
        String path = "";
        // Folder paths are normalized to forward slashes before comparison. A missing folder
        // yields "", which the tree check treats like any other path.
        if ((null != treatmentFolderDO) && (null != treatmentFolderDO.getFullPathName())) {
          path = treatmentFolderDO.getFullPathName().replace('\\', '/');
        }
        boolean fakedPath = false;
        // A treatment whose folder is not under the business context path is given that path
        // instead. The flag lets the last fallback step move it there.
        if (!LOHelper.pathIsInTree(path, bcPath))
        {
          path = bcPath;
          fakedPath = true;
        }
        logTreatmentSK(context.getOperation(), "Pre-substitution", tdo);
        
        String oldID = tdo.getId();
        String newID = context.getUUIDMap().getMappedUUID(tdo.getId());
        if (null != newID)
        {
          // A new ID counts as mapped only when a target folder was also recorded for it. Without
          // a folder the treatment keeps its ID, and the replacement step is tried next.
          String newPath = (String)context.getMappedCodeFor(context.getOperation(), newID, "TreatmentNbrFolder");
          if (null != newPath)
          {
            tdo.setId(newID);
            
            ImportOperationInterface op = context.getOperation();
            
            tdo.setFolder(LOHelper.folderDOFromPath(newPath.split("/")));
            
            Long oldRealVersion = (Long)context.getMappedCodeFor(op, newID, "TreatmentNbrRealVersion");
            // When the stored real version equals the incoming version, the recorded name,
            // description, codes and key are reused as they are. Any other version, or no stored
            // version, keeps the incoming values and only draws a replacement surrogate key.
            if ((null != oldRealVersion) && (tdo.getRealVersion() == oldRealVersion.longValue()))
            {
              tdo.setName((String)context.getMappedCodeFor(op, newID, "TreatmentNbrName"));
              tdo.setDescription((String)context.getMappedCodeFor(op, newID, "TreatmentNbrDescription"));
              
              String newCode = (String)context.getMappedCodeFor(op, newID, "TreatmentNbrString");
              if (null != newCode) {
                tdo.setCode(newCode);
              }
              Integer newCodeNum = (Integer)context.getMappedCodeFor(op, newID, "TreatmentNbrNum");
              if (null != newCodeNum) {
                tdo.setCodeNumber(newCodeNum.intValue());
              }
              Long newSurrogateKey = (Long)context.getMappedCodeFor(op, newID, "SKTreatment");
              if (null != newSurrogateKey) {
                // A recorded key wins. Without one, updateTreatmentSK issues a key or reuses one
                // already issued for the same ID and key pair.
                tdo.setSurrogateKeyNbr(newSurrogateKey.longValue());
              } else {
                updateTreatmentSK(context.getOperation(), tdo);
              }
            }
            else
            {
              updateTreatmentSK(context.getOperation(), tdo);
            }
            updated = true;
          }
        }
        if (!updated)
        {
          // The replacement is looked up by the treatment's unchanged ID, because setId has not
          // run on this path. The two returned elements are joined with '/' to form the repository
          // path.
          String[] pathName = context.getReplacementTreatment(tdo.getId());
          if (null != pathName)
          {
            MetadataInterface mi = PromotionUtil.getObjectFromPath(context.getOperation().getServer(), pathName[0] + '/' + pathName[1]);
            if (null != mi) {
              try
              {
                MALWDefinitionIOInterface io = (MALWDefinitionIOInterface)mi;
                newID = (String)io.getConciseAttribute("_id");
                if (null != newID)
                {
                  MAPO mapo = io.loadMAPO();
                  TreatmentDO targetDO = (TreatmentDO)mapo.toDO(LOConstants.MigrationMap);
                  
                  // Runs before setId, so the surrogate-key mapping is keyed on the incoming ID
                  // and key rather than the replacement's.
                  updateTreatmentSK(context.getOperation(), tdo);
                  
                  tdo.setId(targetDO.getId());
                  tdo.setName(targetDO.getName());
                  tdo.setDescription(targetDO.getDescription());
                  tdo.setFolder(targetDO.getFolder());
                  // The real version is reset to 0 once the replacement's identity fields are
                  // copied.
                  tdo.setRealVersion(0L);
                  updated = true;
                }
              }
              catch (Exception e)
              {
                // Clearing newID on failure stops a partial replacement from being recorded in the
                // treatment generator below.
                newID = null;
                context.getOperation().getLogger().error("", e);
              }
            }
          }
        }
        // Last step: a treatment that was neither mapped nor replaced, and whose folder lay
        // outside the business context, moves to the business context folder and gets a new
        // surrogate key.
        if ((!updated) && (fakedPath))
        {
          String[] elements = path.split("/");
          FolderDO folder = LOHelper.folderDOFromPath(elements);
          
          tdo.setFolder(folder);
          updateTreatmentSK(context.getOperation(), tdo);
          
          updated = true;
        }
        if ((null != newID) && (!newID.equals(oldID))) {
          // Treatments that keep their ID add no entry.
          this._treatmentGen.put(oldID, newID);
        }
        tdo.forceRequiresDeepPublish();
        // This assignment means the condition below always holds, so the treatment is always
        // rebuilt and logged after substitution.
        updated = true;
        if (updated)
        {
          logTreatmentSK(context.getOperation(), "Post-substitution", tdo);
          target = new MAPO(tdo);
        }
        return target;
      }
      // Follows the same three steps as treatments: a recorded mapping for the new ID, then a
      // replacement report export named in the context, then a move to the business context
      // folder.
      if (target.getClassName().endsWith(".ReportLinkNodeDataDO"))
      {
        boolean updated = false;
        ReportLinkNodeDataDO rlndo = (ReportLinkNodeDataDO)target.toDO(LOConstants.MigrationMap, false);
        
        String bcPath = context.getAbsoluteBCPath();
        if (null == bcPath) {
          throw new IllegalStateException();
        }
        // An absent folder or folder path becomes "", which then fails the tree test and sends the
        // node toward the business context fallback.
        String path = (null == rlndo.getReportExportFolder()) || (null == rlndo.getReportExportFolder().getFullPathName()) ? "" : rlndo.getReportExportFolder().getFullPathName().replace('\\', '/');
        
        boolean fakedPath = false;
        if (!LOHelper.pathIsInTree(path, bcPath))
        {
          path = bcPath;
          fakedPath = true;
        }
        String newID = context.getUUIDMap().getMappedUUID(rlndo.getReportExportId());
        if (null != newID)
        {
          String newPath = (String)context.getMappedCodeFor(context.getOperation(), newID, "CIReportExportFolder");
          if (null != newPath)
          {
            rlndo.setReportExportId(newID);
            // The name is taken from the context mapping. The query type, count and description
            // are only refreshed on the replacement path below.
            rlndo.setReportExportName((String)context.getMappedCodeFor(context.getOperation(), newID, "CIReportExportName"));
            
            rlndo.setReportExportFolder(LOHelper.folderDOFromPath(newPath.split("/")));
            
            updated = true;
          }
        }
        if (!updated)
        {
          String[] pathName = context.getReplacementReportExport(rlndo.getReportExportId());
          if (null != pathName)
          {
            MetadataInterface mi = PromotionUtil.getObjectFromPath(context.getOperation().getServer(), pathName[0] + '/' + pathName[1]);
            if (null != mi) {
              try
              {
                ReportExportIOInterface io = (ReportExportIOInterface)mi;
                newID = (String)io.getConciseAttribute("_id");
                if (null != newID)
                {
                  MAPO mapo = io.loadMAPO();
                  ReportExportDO targetDO = (ReportExportDO)mapo.toDO(LOConstants.MigrationMap);
                  
                  rlndo.setReportExportId(targetDO.getId());
                  rlndo.setReportExportQueryType(targetDO.getQueryType());
                  rlndo.setReportExportCount(targetDO.getCount());
                  rlndo.setReportExportName(targetDO.getName());
                  rlndo.setReportExportDescription(targetDO.getDescription());
                  rlndo.setReportExportResultSet(targetDO.getResultSet());
                  // The folder comes from the IO object and not from the loaded data object,
                  // unlike the other fields copied here.
                  rlndo.setReportExportFolder(io.getFolder());
                  updated = true;
                }
              }
              catch (Exception e)
              {
                // A failed replacement is logged and the node falls through to the business
                // context fallback if its path was outside the context.
                context.getOperation().getLogger().error("", e);
              }
            }
          }
        }
        if ((!updated) && (fakedPath))
        {
          String[] elements = path.split("/");
          FolderDO folder = LOHelper.folderDOFromPath(elements);
          
          rlndo.setReportExportFolder(folder);
          // In the fallback the export ID is cleared, so the node no longer references a specific
          // report export.
          rlndo.setReportExportId(null);
          
          updated = true;
        }
        // As in the treatment branch, this forces the node to always be rebuilt.
        updated = true;
        if (updated) {
          target = new MAPO(rlndo);
        }
        return target;
      }
      // A seed list is swapped for its replacement when the context names one. The replacement is
      // looked up under the seed list root path plus the incoming name. When no replacement is
      // named, or its load returns null, the object is returned unchanged.
      if (target.getClassName().endsWith(".SeedListDO"))
      {
        String seedName = (String)target.getProperties().get("_name");
        
        StringBuffer seedPath = new StringBuffer(CISeedListType.getAbsolutePath());
        seedPath.append('/');
        seedPath.append(seedName);
        
        String replacementSeed = context.getReplacementSeedList(seedPath.toString());
        if (null != replacementSeed)
        {
          // Unlike the treatment and report lookups, this one goes through the platform session
          // context instead of the operation's server.
          MetadataInterface mi = PromotionUtil.getObjectFromPath(UtilPlatformServices.getSessionContext(), replacementSeed);
          MALWDefinitionIO malw = (MALWDefinitionIO)mi;
          MAPO tempMAPO = malw.loadMAPO();
          if (null != tempMAPO) {
            target = tempMAPO;
          }
        }
        return target;
      }
      // A link node whose cell is part of this import points at the cell's new IDs. Otherwise it
      // points at the existing repository node found through the cell's UUID, with the flow ID and
      // names blanked. Otherwise its cell and flow references are cleared. A node without a cell
      // ID is returned untouched.
      if (target.getClassName().endsWith(".LinkNodeDataDO"))
      {
        String bcPath = context.getAbsoluteBCPath();
        if (null == bcPath) {
          throw new IllegalStateException();
        }
        boolean updated = false;
        LinkNodeDataDO lnddo = (LinkNodeDataDO)target.toDO(LOConstants.MigrationMap, false);
        if (null != lnddo.getCellId())
        {
          // Only cells in the current import are remapped through the global generator. If no
          // mapping exists, the repository lookup below is tried.
          if (context.isNodeBeingImported(lnddo.getCellId()))
          {
            String newID = this._globalGen.getMappedUUID(lnddo.getCellId());
            if (null != newID)
            {
              lnddo.setCellId(newID);
              lnddo.setFlowId(this._globalGen.getMappedUUID(lnddo.getFlowId()));
              updated = true;
            }
          }
          if (!updated)
          {
            String reposKey = this._importContextRef.get().getReposKeyFromUUID(lnddo.getCellId());
            if (null != reposKey)
            {
              // Only a result that is a node IO object is accepted. Anything else leads to the
              // clearing step.
              MetadataInterface mi = context.getOperation().getServer().fetch(reposKey, true);
              if ((mi instanceof MANodeIOInterface))
              {
                MANodeIOInterface nodeIO = (MANodeIOInterface)mi;
                lnddo.setCellId(nodeIO.getId());
                lnddo.setFlowId("");
                
                lnddo.setCellName("");
                lnddo.setFlowName("");
                
                updated = true;
              }
            }
          }
          // With neither an imported nor an existing cell to point at, all four references are
          // nulled so the node holds no stale link.
          if (!updated)
          {
            lnddo.setCellId(null);
            lnddo.setCellName(null);
            
            lnddo.setFlowId(null);
            lnddo.setFlowName(null);
            
            updated = true;
          }
          if (updated)
          {
            // In all three cases the flow folder is set to the business context folder and the
            // total count to -1.
            String[] elements = FolderDO.getPathElements(bcPath);
            FolderDO folder = LOHelper.folderDOFromPath(elements);
            
            lnddo.setTotalCount(-1L);
            lnddo.setFlowFolder(folder);
            
            // The changes are written straight into the incoming object's property map instead of
            // building a new MAPO. The folder is converted back into MAPO form first.
            target.getProperties().put("_imported", Boolean.TRUE);
            target.getProperties().put("_cellId", lnddo.getCellId());
            target.getProperties().put("_flowId", lnddo.getFlowId());
            target.getProperties().put("_cellName", lnddo.getCellName());
            target.getProperties().put("_flowName", lnddo.getFlowName());
            target.getProperties().put("_totalCount", lnddo.getTotalCount());
            target.getProperties().put("_folder", MAPOHelper.getInstance().convertDOToMAPO(lnddo.getFlowFolder()));
            return target;
          }
        }
        return target;
      }
      // Maps the start node's old event ID to the ID of the event with the same name in the
      // target, found by LOHelper. The node itself is not modified here, and later properties pick
      // up the mapping through the node-specific generator.
      if (target.getClassName().endsWith("StartNodeDataDO"))
      {
        StartNodeDataDO snddo = (StartNodeDataDO)target.toDO(IODavUtil.getMigrationMap(), false);
        String oldId = snddo.getEventId();
        if (null != oldId)
        {
          String newId = LOHelper.findEventByName(context.getOperation(), snddo.getEvent().getName());
          this._nodeGen.setMappedUUID(oldId, newId);
        }
        return target;
      }
      // Resolves the referenced sub-diagram. A sub-diagram that is in this import gets a new ID,
      // and that ID is shared with every other node referencing the same sub-diagram. Otherwise
      // the node is pointed at an existing flow, or its link is dropped by updateSubDiagramNode.
      if (target.getClassName().endsWith(".SubDiagramNodeDataDO"))
      {
        String bcPath = context.getAbsoluteBCPath();
        if (null == bcPath) {
          throw new IllegalStateException();
        }
        boolean updated = false;
        SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO)target.toDO(LOConstants.MigrationMap, false);
        
        String oldID = snddo.getSubdiagramId();
        if (null != oldID)
        {
          boolean isDiagramBeingImported = null != this._globalGen.getMappedUUID(oldID);
          
          // The context's linkage table is checked first, so the first referencing node creates
          // the new ID and later nodes reuse it. Example: two nodes pointing at sub-diagram A both
          // receive the ID created for the first one.
          String newID = this._importContextRef.get().getSubDiagramLinkage(oldID);
          if ((null == newID) && (isDiagramBeingImported))
          {
            newID = this._globalGen.getNewUUID(oldID);
            this._importContextRef.get().setSubDiagramLinkage(oldID, newID);
          }
          String reposKey = this._importContextRef.get().getReposKeyFromUUID(oldID);
          updated = updateSubDiagramNode(context, newID, reposKey, snddo, isDiagramBeingImported, bcPath);
        }
        if (updated) {
          target = new MAPO(snddo);
        }
        return target;
      }
      // Maps the old process ID to the ID of the same-named process in the target, as the
      // start-node branch does for events. The node itself is returned unchanged.
      if (target.getClassName().endsWith("ProcessNodeDataDO"))
      {
        ProcessNodeDataDO pnddo = (ProcessNodeDataDO)target.toDO(IODavUtil.getMigrationMap(), false);
        if (null != pnddo.getProcess())
        {
          String oldId = pnddo.getProcess().getId();
          if (null != oldId)
          {
            String newId = LOHelper.findProcessByName(context.getOperation(), pnddo.getProcess().getName());
            this._nodeGen.setMappedUUID(oldId, newId);
            return target;
          }
        }
        return target;
      }
      // Runs only when the context's flow type is "maFlow". Each referenced ID that has a mapping
      // is substituted inside the expression's <<id>> tokens.
      if (("maFlow".equals(context.getUserObject("ImportContext.FlowType"))) && (target.getClassName().endsWith(".CalculatedItemDO")))
      {
        CalculatedItemDO cido = (CalculatedItemDO)target.toDO(LOConstants.MigrationMap, false);
        List<String> referencedIDs = cido.getDirectlyReferencedIDs();
        UUIDGenerator uuidGen = context.getUUIDMap();
        
        boolean updated = false;
        for (String id : referencedIDs)
        {
          String newId = uuidGen.get(id);
          if (null != newId)
          {
            updated = true;
            // replaceAll treats its first argument as a regular expression. IDs made of letters,
            // digits and hyphens match literally. Example: "<<a1>> + 2" with a1 mapped to b7
            // becomes "<<b7>> + 2".
            cido.setExpression(cido.getExpression().replaceAll("<<" + id + ">>", "<<" + newId + ">>"));
            if (context.getOperation().getLogger().isDebugEnabled())
            {
              StringBuilder sb = new StringBuilder(200);
              sb.append("==cItem ");
              sb.append(cido.getName());
              sb.append(": Replaced <<");
              sb.append(id);
              sb.append(">> with <<");
              sb.append(newId);
              sb.append(">>");
              context.getOperation().getLogger().debug(sb);
            }
          }
        }
        // Expressions with no mapped references are returned as the original object.
        if (updated) {
          target = new MAPO(cido);
        }
        return target;
      }
      // A campaign gets a new surrogate key on the first visit of its mapped ID, along with a
      // cleared saved key and a reset version history. Its code settings follow the business
      // context, and its schedule and run state are reset.
      if (target.getClassName().endsWith(".CampaignDO"))
      {
        BusinessContextDO bcdo = context.getBCDO();
        if (null == bcdo) {
          throw new IllegalStateException();
        }
        CampaignDO cdo = (CampaignDO)target.toDO(LOConstants.MigrationMap, false);
        boolean makeNewSK = markGeneratedSK(cdo.getId());
        // -1 marks that no new key was issued. The code below is rebuilt only when a key was
        // issued on this visit.
        long newSurrogateKey = -1L;
        if (makeNewSK)
        {
          newSurrogateKey = context.getSequenceVisitor().getNextCampaignSK();
          cdo.setSurrogateKeyNbr(newSurrogateKey);
          
          cdo.setSurrogateKeyNbrSaved(null);
          cdo.initVersionHistory(true);
        }
        CampaignDefinitionDO def = cdo.getDefinition();
        if (null != def)
        {
          CampaignBriefDO campBriefDO = def.getBriefData();
          if (null != campBriefDO)
          {
            // Only definitions that take their code settings from the business context have their
            // auto-generate and editable flags overwritten.
            if (def.isCodeSettingFromBC())
            {
              campBriefDO.setCodeAutoGenerated(bcdo.isAutoGenerateCampaignCodes());
              campBriefDO.setEditable(bcdo.isUserCanEditCampaignCodes());
            }
            if ((this._updateCodes) && (makeNewSK) && (-1L != newSurrogateKey) && (!bcdo.isRetainCodesDuringPaste()))
            {
              String code = null;
              if (campBriefDO.isCodeAutoGenerated())
              {
                String maFormat = bcdo.getDefaultCampaignCodeFormat();
                String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
                code = MessageFormat.format(javaFormat, new Object[] { Long.toString(newSurrogateKey) });
              }
              // A campaign that is not auto-coded gets a null code here, not its old code.
              cdo.setCode(code);
            }
          }
        }
        // Scheduling and run history are reset, and publishAll plus deep publish make the first
        // publish after import cover the whole campaign.
        cdo.setScheduleFlowId("");
        cdo.setPublishAll(true);
        cdo.setLastRunDate(null);
        
        cdo.forceRequiresDeepPublish();
        target = new MAPO(cdo);
        return target;
      }
      // A campaign group's first visit draws a key from the campaign-group code sequence. The
      // code, when regenerated, is formatted from that key with the business context's default
      // campaign code format.
      if (target.getClassName().endsWith(".CampaignGroupDO"))
      {
        BusinessContextDO bcdo = context.getBCDO();
        if (null == bcdo) {
          throw new IllegalStateException();
        }
        CampaignGroupDO cgdo = (CampaignGroupDO)target.toDO(LOConstants.MigrationMap, false);
        CampaignGroupDefinitionDO def = cgdo.getDefinition();
        
        boolean updateSK = markGeneratedSK(cgdo.getId());
        if (updateSK)
        {
          long newSurrogateKey = context.getSequenceVisitor().getNextCampaignGroupCode();
          cgdo.setSurrogateKeyNbr(newSurrogateKey);
        }
        if (def != null)
        {
          if (def.isCodeSettingFromBC())
          {
            def.setCodeAutoGenerated(bcdo.isAutoGenerateCampaignGroupCodes());
            def.setCodeEditable(bcdo.isUserCanEditCampaignGroupCodes());
          }
          if ((this._updateCodes) && (updateSK) && (!bcdo.isRetainCodesDuringPaste()))
          {
            String code = null;
            if (def.isCodeAutoGenerated())
            {
              String maFormat = bcdo.getDefaultCampaignCodeFormat();
              String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
              // The key is read back from the data object, which holds the value assigned just
              // above because updateSK is true on this path.
              code = MessageFormat.format(javaFormat, new Object[] { Long.toString(cgdo.getSurrogateKeyNbr().longValue()) });
            }
            cgdo.setCode(code);
          }
        }
        // The group is marked unpublished, so it has to be published again in the target.
        cgdo.setGroupPublished(false);
        cgdo.forceRequiresDeepPublish();
        target = new MAPO(cgdo);
        return target;
      }
      // Handled only when communication objects are not being ignored. The branch applies path
      // substitutions to export definitions, resets counts and occurrences, draws a key and code
      // once per mapped ID, clears optimize results and repoints treatment references in export
      // data.
      if ((!isIgnoreCommunicationDO()) && (target.getClassName().endsWith(".CommunicationDO")))
      {
        BusinessContextDO bcdo = context.getBCDO();
        if (null == bcdo) {
          throw new IllegalStateException();
        }
        clearCounts(target);
        CommunicationDO cdo = (CommunicationDO)target.toDO(LOConstants.MigrationMap, false);
        
        PropertiesManager propertiesManager = context.getOperation().getPropertiesManager();
        
        CIImportItem impItem = context.getImportItem();
        
        List<ExportDO> expDefs = cdo.getExportDOList();
        if (null != expDefs)
        {
          // Substitutions apply only when both a property map and a substitution list exist. Each
          // export definition's substitution key joins the node ID, output type and destination
          // name with dots.
          PropertyMap pMap = propertiesManager.getSubstitutionPropertyMap(impItem);
          List<SubstitutionInterface> substList = LOHelper.getExportDefinitionPathLibSubstitutionList(context.getOperation());
          if ((null != substList) && (null != pMap))
          {
            LOHelper.fixupSubstitutions(pMap, substList);
            for (ExportDO eDO : expDefs)
            {
              ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
              if (null != expDefDO) {
                LOHelper.applySubstitutions(expDefDO, pMap, cdo.getNodeId() + "." + expDefDO.getOutputType() + "." + eDO.getDestinationName());
              }
            }
          }
        }
        cdo.setUnoptimizedCount(-1L);
        
        List occurences = cdo.getOccurences();
        // Every occurrence is marked not exported, its count is set to -1 and its status ID is
        // reset, so occurrences from the source run do not carry over.
        for (int i = 0; i < occurences.size(); i++)
        {
          OccurenceDO odo = (OccurenceDO)occurences.get(i);
          odo.setExported(false);
          odo.setCount(new Long(-1L));
          odo.setStatusId("__6");
        }
        CommunicationDefinitionDO commDefDO = cdo.getCommunicationDefinition();
        if ((null != commDefDO) && (commDefDO.isCodeSettingFromBC()))
        {
          commDefDO.setCodeAutoGenerated(bcdo.isAutoGenerateCommunicationCodes());
          commDefDO.setCodeEditable(bcdo.isUserCanEditCommunicationCodes());
        }
        if (markGeneratedSK(cdo.getId()))
        {
          long newSurrogateKey = context.getSequenceVisitor().getNextCommunicationSK();
          cdo.setSurrogateKeyNbr(newSurrogateKey);
          if ((this._updateCodes) && (!bcdo.isRetainCodesDuringPaste()))
          {
            String code = null;
            if (cdo.isCodeAutoGenerated())
            {
              String maFormat = bcdo.getDefaultCommunicationCodeFormat();
              String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
              code = MessageFormat.format(javaFormat, new Object[] { Long.toString(cdo.getSurrogateKeyNbr().longValue()) });
            }
            cdo.setCode(code);
            // Records the communication's code under its mapped node ID for audience and response
            // nodes processed later.
            this._nodeCodeMap.put(getProperID(cdo.getNodeId()), cdo.getCode());
          }
        }
        // Optimized results are dropped while the rest of the optimize settings are kept.
        if (null != cdo.getOptimizeData()) {
          cdo.getOptimizeData().setOptimizedResults(null);
        }
        cdo.setScheduleFlowId("");
        
        setTreatmentIdIntoExportData(cdo, context);
        
        cdo.forceRequiresDeepPublish();
        target = new MAPO(cdo);
        return target;
      }
      // Handled only when communication objects are ignored. Unlike the cell and communication
      // branches, this one does not check markGeneratedSK, so every visit draws a new
      // communication key.
      if ((isIgnoreCommunicationDO()) && (target.getClassName().endsWith(".ReplyNodeDataDO")))
      {
        BusinessContextDO bcdo = context.getBCDO();
        if (null == bcdo) {
          throw new IllegalStateException();
        }
        ReplyNodeDataDO rnddo = (ReplyNodeDataDO)target.toDO(LOConstants.MigrationMap, false);
        
        long newSurrogateKey = context.getSequenceVisitor().getNextCommunicationSK();
        rnddo.setSurrogateKeyNbr(newSurrogateKey);
        ReplyDefinitionDO definition = rnddo.getDefinition();
        if (null != definition)
        {
          if (definition.isCodeSettingFromBC())
          {
            definition.setCodeAutoGenerated(bcdo.isAutoGenerateReplyCodes());
            definition.setCodeEditable(bcdo.isUserCanEditReplyCodes());
          }
          if ((this._updateCodes) && (!bcdo.isRetainCodesDuringPaste()))
          {
            String code = null;
            if (definition.isCodeAutoGenerated())
            {
              // The reply code is formatted from the key assigned above, read back from the node.
              newSurrogateKey = rnddo.getSurrogateKeyNbr();
              String maFormat = bcdo.getDefaultReplyCodeFormat();
              String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
              code = MessageFormat.format(javaFormat, new Object[] { Long.toString(newSurrogateKey) });
            }
            rnddo.setNodeCode(code);
          }
        }
        target = new MAPO(rnddo);
        return target;
      }
      // The package key and code are renewed only when communication objects are ignored. A cell
      // code recorded earlier for this node's mapped ID replaces the audience's cell code, so the
      // cell must be processed before its audience.
      if (target.getClassName().endsWith(".AudienceDO"))
      {
        clearCounts(target);
        BusinessContextDO bcdo = context.getBCDO();
        if (null == bcdo) {
          throw new IllegalStateException();
        }
        AudienceDO ado = (AudienceDO)target.toDO(LOConstants.MigrationMap, false);
        if (isIgnoreCommunicationDO())
        {
          long newSurrogateKey = context.getSequenceVisitor().getNextPackageSK();
          ado.setPackageSurrogateKeyNbr(newSurrogateKey);
          if ((this._updateCodes) && (!bcdo.isRetainCodesDuringPaste()))
          {
            String newCode = null;
            if (bcdo.isAutoGeneratePackageCodes())
            {
              long packCodeNum = context.getSequenceVisitor().getNextPackageCode();
              String maFormat = bcdo.getDefaultPackageCodeFormat();
              String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
              newCode = MessageFormat.format(javaFormat, new Object[] { Long.toString(packCodeNum) });
            }
            ado.setPackageCode(newCode);
          }
        }
        if (hasNewRecordedCode(ado.getNodeID())) {
          ado.setCellCode(getNewRecordedCode(ado.getNodeID()));
        }
        ado.forceRequiresDeepPublish();
        target = new MAPO(ado);
        return target;
      }
      // Resolves the treatment campaign set referenced by an arbitration group. The linkage table
      // and the generator are used the same way as for sub-diagrams, so every group referencing
      // the same set shares one new ID.
      if (target.getClassName().endsWith(".ArbitrationGroupDO"))
      {
        String bcPath = context.getAbsoluteBCPath();
        if (null == bcPath) {
          throw new IllegalStateException();
        }
        boolean updated = false;
        ArbitrationGroupDO agdo = (ArbitrationGroupDO)target.toDO(LOConstants.MigrationMap, false);
        
        String oldTCSID = agdo.getTreatmentCampaignSetID();
        if (null != oldTCSID)
        {
          boolean isTCSBeingImported = null != this._globalGen.getMappedUUID(oldTCSID);
          
          String newTCSID = this._importContextRef.get().getTreatmentCampaignSetLinkage(oldTCSID);
          if ((null == newTCSID) && (isTCSBeingImported))
          {
            newTCSID = this._globalGen.getNewUUID(oldTCSID);
            this._importContextRef.get().setTreatmentCampaignSetLinkage(oldTCSID, newTCSID);
          }
          String reposKey = this._importContextRef.get().getReposKeyFromUUID(oldTCSID);
          updated = updateArbitrationGroup(context, newTCSID, reposKey, agdo, isTCSBeingImported, bcPath);
        }
        if (updated) {
          target = new MAPO(agdo);
        }
        return target;
      }
      // Handled only when communication objects are ignored. A standard reply receives a new
      // communication key, then when codes are regenerated a cell code from the cell-code sequence
      // and a reply code from its own key, and finally a new package key and, if allowed, a new
      // package code.
      if ((isIgnoreCommunicationDO()) && (target.getClassName().endsWith(".StandardReplyDO")))
      {
        BusinessContextDO bcdo = context.getBCDO();
        if (null == bcdo) {
          throw new IllegalStateException();
        }
        StandardReplyDO sdo = (StandardReplyDO)target.toDO(LOConstants.MigrationMap, false);
        
        long newSurrogateKey = context.getSequenceVisitor().getNextCommunicationSK();
        sdo.setSurrogateKeyNbr(newSurrogateKey);
        ReplyDefinitionDO definition = sdo.getDefinition();
        if ((null != definition) && (definition.isCodeSettingFromBC()))
        {
          definition.setCodeAutoGenerated(bcdo.isAutoGenerateReplyCodes());
          definition.setCodeEditable(bcdo.isUserCanEditReplyCodes());
        }
        if (this._updateCodes)
        {
          String code = null;
          if (!bcdo.isRetainCodesDuringPaste())
          {
            code = null;
            // The cell code uses the next cell-code number, not the communication key drawn above.
            if (bcdo.isAutoGenerateCellCodes())
            {
              newSurrogateKey = context.getSequenceVisitor().getNextCellCode();
              String maFormat = bcdo.getDefaultCellCodeFormat();
              String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
              code = MessageFormat.format(javaFormat, new Object[] { Long.toString(newSurrogateKey) });
            }
            sdo.setCellCode(code);
            
            code = null;
            if ((null != definition) && (definition.isCodeAutoGenerated()))
            {
              newSurrogateKey = sdo.getSurrogateKeyNbr();
              String maFormat = bcdo.getDefaultReplyCodeFormat();
              String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
              code = MessageFormat.format(javaFormat, new Object[] { Long.toString(newSurrogateKey) });
            }
            sdo.setReplyCode(code);
          }
        }
        // The package key is drawn on every visit, whatever the code settings are.
        newSurrogateKey = context.getSequenceVisitor().getNextPackageSK();
        sdo.setPackageSurrogateKey(newSurrogateKey);
        if ((this._updateCodes) && (!bcdo.isRetainCodesDuringPaste()))
        {
          String packCode = null;
          if (bcdo.isAutoGeneratePackageCodes())
          {
            long packCodeNum = context.getSequenceVisitor().getNextPackageCode();
            String maFormat = bcdo.getDefaultPackageCodeFormat();
            String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
            packCode = MessageFormat.format(javaFormat, new Object[] { Long.toString(packCodeNum) });
          }
          sdo.setPackageCode(packCode);
        }
        target = new MAPO(sdo);
        return target;
      }
      // A response node gets a new cell key on the first visit of its mapped ID. It takes the
      // communication code of its single output node when codes are regenerated and that output
      // was recoded earlier.
      if (target.getClassName().endsWith(".ResponseNodeDataDO"))
      {
        BusinessContextDO bcdo = context.getBCDO();
        ResponseNodeDataDO rnddo = (ResponseNodeDataDO)target.toDO(LOConstants.MigrationMap, false);
        if (markGeneratedSK(rnddo.getNodeId()))
        {
          long newSurrogateKey = context.getSequenceVisitor().getNextCellSK();
          rnddo.setSurrogateKeyNbr(newSurrogateKey);
        }
        if ((this._updateCodes) && (!bcdo.isRetainCodesDuringPaste()) && (hasNewOutputCommCode(rnddo.getOutputNodes())))
        {
          String newCommCode = getNewOutputCommCode(rnddo.getOutputNodes());
          rnddo.setCommunicationCode(newCommCode);
        }
        rnddo.forceRequiresDeepPublish();
        target = new MAPO(rnddo);
        return target;
      }
      // The optimize summary keeps its tree of communications and cells, while each cell's
      // optimized count, member table and initial count are cleared. Null lists are skipped.
      if (target.getClassName().endsWith(".CampaignOptimizeSummaryDO"))
      {
        CampaignOptimizeSummaryDO summaryDO = (CampaignOptimizeSummaryDO)target.toDO(LOConstants.MigrationMap, false);
        List<CommOptimizeSummaryDO> commList = summaryDO.getCommunicationList();
        if (null != commList) {
          for (CommOptimizeSummaryDO commDO : commList)
          {
            List<CellOptimizeSummaryDO> cells = commDO.getCellList();
            if (null != cells) {
              for (CellOptimizeSummaryDO cell : cells)
              {
                cell.setOptimizedCount(null);
                cell.setMemberTable(null);
                cell.setInitialCount(null);
              }
            }
          }
        }
        summaryDO.setScheduleFlowId("");
        
        summaryDO.forceRequiresDeepPublish();
        target = new MAPO(summaryDO);
        return target;
      }
      // Each variable reference in the cell score lists whose unqualified ID maps to a new ID is
      // rewritten. The qualifier is put back in front of the new ID, and the name of the mapped
      // calculated item is copied when one can be found.
      if (target.getClassName().endsWith(".OptimizeDO"))
      {
        boolean updated = false;
        OptimizeDO optimizeDO = (OptimizeDO)target.toDO(LOConstants.MigrationMap, false);
        
        Map cellScoresMap = optimizeDO.getCellScores();
        Set mapSet = cellScoresMap.entrySet();
        Iterator mapIter = mapSet.iterator();
        while (mapIter.hasNext())
        {
          Map.Entry<String, Object> mapEntry = (Map.Entry)mapIter.next();
          String mapEntryKey = mapEntry.getKey();
          Object mapEntryVal = mapEntry.getValue();
          // Null score lists and null entries are skipped. If no reference was mapped, the
          // original object is returned.
          if (null != mapEntryVal)
          {
            List list = (List)mapEntryVal;
            ListIterator iter = list.listIterator();
            while (iter.hasNext())
            {
              VarRefDO varRefDO = (VarRefDO)iter.next();
              if (null != varRefDO)
              {
                String varRefInfoId = varRefDO.getVarInfoId();
                String unqualifiedVarRefInfoId = LOHelper.removeQualifierFromID(varRefInfoId);
                String qualifier = LOHelper.getQualifierFromID(varRefInfoId);
                
                String newID = this._globalGen.getMappedUUID(unqualifiedVarRefInfoId);
                if (null != newID)
                {
                  varRefDO.setVarInfoId(qualifier + newID);
                  
                  CalculatedItemDO newCalcItemDO = (CalculatedItemDO)LOHelper.getMappedNewObjectFor(this._importContextRef.get().getOperation(), "CICalculatedItem", newID);

                  if (null != newCalcItemDO) {
                    varRefDO.setVarName(newCalcItemDO.getName());
                  }
                  updated = true;
                }
              }
            }
          }
        }
        if (updated) {
          target = new MAPO(optimizeDO);
        }
        return target;
      }
      // Applies the export path substitutions to a standalone export definition, keyed by its
      // name. The object is always rebuilt and marked for deep publish, even when no substitution
      // list or map exists.
      if (target.getClassName().endsWith(".ExportDefinitionDO"))
      {
        ExportDefinitionDO expDefDO = (ExportDefinitionDO)target.toDO(LOConstants.MigrationMap, false);
        
        PropertiesManager propertiesManager = context.getOperation().getPropertiesManager();
        
        CIImportItem impItem = context.getImportItem();
        
        PropertyMap pMap = propertiesManager.getSubstitutionPropertyMap(impItem);
        List<SubstitutionInterface> substList = LOHelper.getExportDefinitionPathLibSubstitutionList(context.getOperation());
        if ((null != substList) && (null != pMap))
        {
          LOHelper.fixupSubstitutions(pMap, substList);
          LOHelper.applySubstitutions(expDefDO, pMap, expDefDO.getName());
        }
        expDefDO.forceRequiresDeepPublish();
        target = new MAPO(expDefDO);
        return target;
      }
      // Applies the same substitutions as the communication branch to each export of an export
      // node. The node is always rebuilt.
      if (target.getClassName().endsWith(".ExportNodeDataDO"))
      {
        ExportNodeDataDO expnddo = (ExportNodeDataDO)target.toDO(LOConstants.MigrationMap, false);
        
        PropertiesManager propertiesManager = context.getOperation().getPropertiesManager();
        
        CIImportItem impItem = context.getImportItem();
        
        List<ExportDO> expDefs = expnddo.getExportDOList();
        if (null != expDefs)
        {
          PropertyMap pMap = propertiesManager.getSubstitutionPropertyMap(impItem);
          List<SubstitutionInterface> substList = LOHelper.getExportDefinitionPathLibSubstitutionList(context.getOperation());
          if ((null != substList) && (null != pMap))
          {
            LOHelper.fixupSubstitutions(pMap, substList);
            for (ExportDO eDO : expDefs)
            {
              ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
              if (null != expDefDO) {
                LOHelper.applySubstitutions(expDefDO, pMap, expnddo.getNodeId() + "." + expDefDO.getOutputType() + "." + eDO.getDestinationName());
              }
            }
          }
        }
        target = new MAPO(expnddo);
      }
      // Classes matched by no branch come back unchanged, unless the marketing-cell loop above
      // rebuilt them.
      return target;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ApplicationException(e);
    }
  }
  
  /**
   * Returns true when the sub-diagram reference was changed. For an imported sub-diagram it uses
   * the promotion item found under the first '/'-separated part of the source repository ID,
   * taking its name and target folder. For one not imported, it fetches the flow by the current
   * sub-diagram ID's repository key.
   */
  private boolean updateSubDiagramNode(CIImportListener.ImportContext context, String newID, String sourceOMRID, SubDiagramNodeDataDO snddo, boolean isBeingImported, String bcPath)
    throws ApplicationException
  {
    boolean updated = false;
    
    ImportOperationInterface operation = context.getOperation();
    if (isBeingImported)
    {
      String targetName = "";
      String[] targetPathArray = null;
      // Both a new ID and a repository key are needed. Otherwise nothing changes and false is
      // returned.
      if ((null != newID) && (null != sourceOMRID))
      {
        String[] sourceOMRIDArray = sourceOMRID.split("/");
        // Example: a key "A5.B/Folder" is cut to "A5.B" before the promotion item lookup.
        if (sourceOMRIDArray.length > 0) {
          sourceOMRID = sourceOMRIDArray[0];
        }
        ImportItemInterface targetItem = operation.getPromotionItem(sourceOMRID);
        if (null != targetItem)
        {
          targetName = targetItem.getName();
          targetPathArray = targetItem.getTargetPath();
          snddo.setSubdiagramId(newID);
          snddo.setSubdiagramName(targetName);
          // The folder is replaced only when the target path has elements. Otherwise the old
          // folder stays.
          if ((null != targetPathArray) && (targetPathArray.length > 0))
          {
            String path = LOHelper.getAbsolutePathFor(targetPathArray);
            FolderDO folder = OMRFolderUtil.getFolderDOFromParentPath(path);
            snddo.setSubdiagramFolder(folder);
          }
          updated = true;
        }
      }
    }
    else
    {
      // Looked up from the node's current sub-diagram ID, which equals the original ID here. The
      // repository key passed in is not used on this path.
      String reposKey = this._importContextRef.get().getReposKeyFromUUID(snddo.getSubdiagramId());
      if (null != reposKey) {
        try
        {
          MetadataInterface mi = context.getOperation().getServer().fetch(reposKey, true);
          if ((mi instanceof MAFlowIOInterface))
          {
            MAFlowIOInterface flowIO = (MAFlowIOInterface)mi;
            // Campaign flows are referenced through the ID of their concise flow info. Other flows
            // use their own ID.
            if (flowIO.isCampaign())
            {
              FlowConciseInfoDO flowCDO = flowIO.getFlowConcise();
              snddo.setSubdiagramId(flowCDO.getId());
            }
            else
            {
              snddo.setSubdiagramId(flowIO.getId());
            }
            snddo.setSubdiagramName(flowIO.getName());
            snddo.setSubdiagramFolder(flowIO.getFolder());
            updated = true;
          }
        }
        catch (ServiceException e)
        {
          throw new ApplicationException(e);
        }
        catch (RemoteException e)
        {
          throw new ApplicationException(e);
        }
      } else {
        // Sub-diagram lies outside the business context: drop the link
        String[] sourcePathArray = context.getImportItem().getSourcePath();
        // The link is dropped only when the imported item's source path is known and does not
        // start with the business context path. Otherwise the reference is kept as is and false is
        // returned.
        if ((null != sourcePathArray) && (sourcePathArray.length > 0))
        {
          String sourcePath = LOHelper.getAbsolutePathFor(sourcePathArray);
          if (!sourcePath.startsWith(bcPath))
          {
            snddo.setSubdiagramId(null);
            snddo.setSubdiagramName(null);
            snddo.setSubdiagramFolder(null);
            snddo.setSubdiagramEvent(null);
            snddo.setNodeState(2);
            updated = true;
          }
        }
      }
    }
    return updated;
  }
  
  /**
   * Returns true when the treatment campaign set reference was changed. An imported set with a
   * promotion item gets the new ID and the item's name. An imported set missing either the new ID
   * or the repository key still has its ID set to newTCSID, but false is returned. A set not in
   * the import is cleared only when the source lies outside the business context.
   */
  private boolean updateArbitrationGroup(CIImportListener.ImportContext context, String newTCSID, String sourceOMRID, ArbitrationGroupDO agdo, boolean isBeingImported, String bcPath)
  {
    boolean updated = false;
    
    ImportOperationInterface operation = context.getOperation();
    if (isBeingImported)
    {
      String targetName = "";
      String[] targetPathArray = null;
      if ((null != newTCSID) && (null != sourceOMRID))
      {
        ImportItemInterface targetItem = operation.getPromotionItem(sourceOMRID);
        if (null != targetItem)
        {
          targetName = targetItem.getName();
          agdo.setTreatmentCampaignSetID(newTCSID);
          agdo.setTreatmentCampaignSetName(targetName);
          updated = true;
        }
      }
      else
      {
        agdo.setTreatmentCampaignSetID(newTCSID);
      }
    }
    else
    {
      String[] sourcePathArray = context.getImportItem().getSourcePath();
      if ((null != sourcePathArray) && (sourcePathArray.length > 0))
      {
        String sourcePath = LOHelper.getAbsolutePathFor(sourcePathArray);
        if (!sourcePath.startsWith(bcPath))
        {
          agdo.setTreatmentCampaignSetID(null);
          agdo.setTreatmentCampaignSetName(null);
          
          updated = true;
        }
      }
    }
    return updated;
  }
  
  /**
   * A recorded code applies only to a node with exactly one output. Example: a node with outputs
   * [X] and X recoded yields true, while outputs [X, Y] always yield false.
   */
  private boolean hasNewOutputCommCode(List<String> outputNodeIDs)
  {
    if ((null != outputNodeIDs) && (outputNodeIDs.size() == 1)) {
      return hasNewRecordedCode(outputNodeIDs.get(0));
    }
    return false;
  }
  
  /**
   * Lookups use the mapped ID, because codes are stored under mapped IDs.
   */
  private boolean hasNewRecordedCode(String nodeID)
  {
    return this._nodeCodeMap.containsKey(getProperID(nodeID));
  }
  
  private String getNewOutputCommCode(List<String> outputNodeIDs)
  {
    if ((null != outputNodeIDs) && (outputNodeIDs.size() == 1)) {
      return getNewRecordedCode(outputNodeIDs.get(0));
    }
    return null;
  }
  
  private String getNewRecordedCode(String nodeID)
  {
    return this._nodeCodeMap.get(getProperID(nodeID));
  }
  
  /**
   * Every string property value passes through ID mapping. The reference comparison is true only
   * when getProperID returned a mapped value instead of the input itself, and only that case is
   * logged.
   */
  @Override
  protected String handleProperty(String value)
    throws ApplicationException
  {
    String newValue = getProperID(value);
    if ((newValue != value) && (null != this._logger) && (this._logger.isDebugEnabled())) {
      this._logger.debug("==replaced " + value + " with " + newValue);
    }
    return newValue;
  }
  
  /**
   * The node-specific generator takes precedence over the global one. An unmapped value, including
   * one neither generator knows, is returned as given.
   */
  private String getProperID(String value)
  {
    String newValue = this._nodeGen.get(value);
    if (null == newValue) {
      newValue = this._globalGen.get(value);
    }
    if (null == newValue) {
      return value;
    }
    return newValue;
  }
  
  /**
   * The property names that clearCounts strips from node, communication and audience objects.
   */
  private static String[] clearProperties = { "_memberTableDO", "_optimizedTable", "_count", "_totalCount", "_optimizedCount" };
  
  /**
   * Null objects and objects without a property map are left alone, and missing properties are
   * ignored.
   */
  private static void clearCounts(MAPO mapo)
    throws ApplicationException
  {
    if (null == mapo) {
      return;
    }
    Map properties = mapo.getProperties();
    if (null == properties) {
      return;
    }
    for (String property : clearProperties) {
      properties.remove(property);
    }
  }
  
  /**
   * Returns true only on the first call for a given mapped ID and records it. Because the ID is
   * mapped first, the old and new IDs of the same object count as one entry.
   */
  private boolean markGeneratedSK(String id)
  {
    id = getProperID(id);
    if (!this._generatedSKs.contains(id))
    {
      this._generatedSKs.add(id);
      return true;
    }
    return false;
  }
  
  /**
   * Walks the export data of the communication definition and repoints each line item's treatment
   * ID at its replacement treatment, also copying that treatment's copy number. Entries that are
   * not export objects or line items are skipped. Lookup failures from the server are rethrown,
   * and other failures are logged.
   */
  private void setTreatmentIdIntoExportData(CommunicationDO comm, CIImportListener.ImportContext context)
    throws ApplicationException
  {
    if ((comm == null) || (context == null)) {
      return;
    }
    CommunicationDefinitionDO commDef = comm.getCommunicationDefinition();
    if (null == commDef) {
      return;
    }
    List exportData = commDef.getExportData();
    if ((exportData == null) || (exportData.size() <= 0)) {
      return;
    }
    Iterator expDatIt = exportData.iterator();
    while (expDatIt.hasNext())
    {
      Object next = expDatIt.next();
      if ((next instanceof ExportDO))
      {
        ExportDO exportDO = (ExportDO)next;
        ExportDefinitionDO expDefinition = exportDO.getExportDefinitionDO();
        if (expDefinition != null)
        {
          List lineItems = expDefinition.getLineItems();
          if (lineItems != null)
          {
            Iterator lineItemsIt = lineItems.iterator();
            while (lineItemsIt.hasNext())
            {
              Object nextLineItem = lineItemsIt.next();
              if ((nextLineItem instanceof ExportDefinitionLineItemDO))
              {
                ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO)nextLineItem;
                ExportFieldKeyDO exportFieldKey = exportDefinitionLineItemDO.getExportFieldKey();
                if (exportFieldKey != null)
                {
                  String treatmentId = exportFieldKey.getTreatmentId();
                  if (treatmentId != null)
                  {
                    String[] pathName = context.getReplacementTreatment(treatmentId);
                    // Both the folder part and the name part must be present to build the
                    // repository path.
                    if ((null != pathName) && (pathName.length > 1))
                    {
                      try
                      {
                        MetadataInterface mi = PromotionUtil.getObjectFromPath(context.getOperation().getServer(), pathName[0] + '/' + pathName[1]);
                        if (null != mi) {
                          try
                          {
                            MALWDefinitionIO io = (MALWDefinitionIO)mi;
                            String newId = (String)io.getConciseAttribute("_id");
                            if (null != newId)
                            {
                              // The ID is replaced even if loading the treatment then fails. In
                              // that case the copy number keeps its old value.
                              exportFieldKey.setTreatmentId(newId);
                              TreatmentDO treatmentToUse = null;
                              try
                              {
                                MAPO mapo = io.loadMAPO();
                                treatmentToUse = (TreatmentDO)mapo.toDO(LOConstants.MigrationMap);
                              }
                              catch (Exception e)
                              {
                                context.getOperation().getLogger().error("", e);
                              }
                              if (treatmentToUse != null) {
                                exportFieldKey.setTreatmentCopyNumber(treatmentToUse.getCopyNumber());
                              }
                            }
                          }
                          catch (Exception e)
                          {
                            context.getOperation().getLogger().error("", e);
                          }
                        }
                      }
                      catch (ServiceException se)
                      {
                        throw new ApplicationException(se);
                      }
                      catch (RemoteException re)
                      {
                        throw new ApplicationException(re);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Gives a treatment a replacement surrogate key that is shared by every object carrying the same
   * ID and key pair. The mapping key is the ID followed by the current key, for example ID "T1"
   * with key 7 gives "T17".
   */
  private void updateTreatmentSK(ImportOperationInterface op, TreatmentDO tdo)
    throws RemoteException, ServiceException, IllegalStateException, ApplicationException, ExecutionException
  {
    CIImportListener.ImportContext context = this._importContextRef.get();
    String surrogateId = tdo.getId() + tdo.getSurrogateKeyNbr();
    
    Long replacementSurrogateKey = (Long)context.getMappedCodeFor(op, surrogateId, "SKTreatment");
    if (null == replacementSurrogateKey)
    {
      // The sequence generator is cached on the operation, so every fixup instance in the same
      // operation draws from one sequence.
      SequenceGenerator seqGen = (SequenceGenerator)op.getObjectFromCache("CIImportListener.CIImportTreatmentSurrogateKeyGenerator");
      if (null == seqGen)
      {
        seqGen = new SequenceGenerator(op.getServer(), "SKTreatment", 5);
        op.addObjectToCache("CIImportListener.CIImportTreatmentSurrogateKeyGenerator", seqGen);
      }
      replacementSurrogateKey = new Long(seqGen.getNextSequenceNumber());
      // The next sequence number is scaled by 1000 and incremented by one. Example: sequence
      // number 42 becomes key 42001.
      replacementSurrogateKey = Long.valueOf(replacementSurrogateKey.longValue() * 1000L + 1L);
      
      // Stored so a later object with the same ID and key pair reuses this key instead of drawing
      // a new one.
      context.setMappedCodeFor(op, surrogateId, "SKTreatment", replacementSurrogateKey);
    }
    if (null != replacementSurrogateKey) {
      tdo.setSurrogateKeyNbr(replacementSurrogateKey.longValue());
    }
  }
  
  /**
   * Writes the treatment's ID, name, real version and key at debug level. The context parameter
   * here is only a label for the log entry, such as "Pre-substitution".
   */
  private void logTreatmentSK(ImportOperationInterface op, String context, TreatmentDO tdo)
  {
    if (null != op.getLogger())
    {
      Log logger = op.getLogger();
      if (logger.isDebugEnabled())
      {
        StringBuilder builder = new StringBuilder(128);
        builder.append(context).append(" logging TreatmentDO:").append("\nID:      ").append(tdo.getId()).append("\nName:    ").append(tdo.getName()).append("\nVersion: ").append(tdo.getRealVersion()).append("\nSK:      ").append(tdo.getSurrogateKeyNbr());
        
        logger.debug(builder.toString());
      }
    }
  }
}
