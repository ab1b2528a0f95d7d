/*
 * Handles the import side of campaign promotion in three phases that the promotion operation
 * drives in turn: analysis, content import and object update. Analysis checks diagrams first
 * through the diagram listener, then runs the base-class checks and each campaign's own connection
 * analysis, and runs the diagram connection analysis last, because campaigns depend on diagrams
 * for connections and path mapping. Content import reads each campaign's binary content, resolves
 * its target BC, rewrites calculated-item references and fixes up the metadata, then passes the
 * operation's campaign groups and treatment campaign sets to their own listeners. The update phase
 * gives each item a new UUID and flow id and can feed its stored MAPOs to a sequence counter. The
 * methods use 0 for success and treat a result of 8 as a failure that stops further steps.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIMAPOSequenceCounter;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup.CICampaignGroupImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.export.CIExportDefinitionPathLibSubstitutionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.treatment.CITreatmentConnectionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.diagram.CIDiagramConnectionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.diagram.CIDiagramImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.diagram.CISubDiagramConnectionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.reportexport.CIReportExportConnectionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset.CITreatmentCampaignSetImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPoint;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultPromotionItem;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Campaign implementation of the PROMOTIONS API for import
 */
public class CICampaignImportListener extends CIImportListener 
{
    // campaign package elements
    static String SOURCE_CODE_DIRECTORY = "SOURCE_CODE_DIRECTORY";
    
    /**
     * XML skeleton of a classifier map. It holds a source-code file with its directories and a
     * report target whose location has an archive file, plus a directory with a parent and
     * properties; every attribute value in it is empty.
     */
    static String template = 
    "<Template>" +
    "<ClassifierMap>" +"<SourceCode>" +
    "<File FileName=\"\">" +
    "<Directories>" +
    "<Directory/>" +
    "</Directories>" +
    "</File>" +
    "</SourceCode>" +
    "<ClassifierTargets>" +
    "<Report ReportType=\"\">" +
    "<ReportLocation>" +
    "<ArchiveFile>" +
    "<Directories>" +
    "<Directory/>" +
    "</Directories>" +
    "</ArchiveFile>" +
    "<Directory IsRelative=\"\" DirectoryName=\"\">" +
    "<Parent>" +
    "<Directory />" +
    "</Parent>" +
    "<Properties>" +
    "<Property PropertyName=\"\" DefaultValue=\"\"/>" +
    "</Properties>" +
    "</Directory>" +
    "</ReportLocation>" +
    "</Report>" +
    "</ClassifierTargets>" +
    "</ClassifierMap>" +
    "</Template>";

    
    /**
     * Creates the listener for the given type.
     */
    public CICampaignImportListener(TransportableTypeInterface transportableTypeInterface) {
        // The base class keeps the transportable type; the BC-path restriction is switched on for
        // every campaign listener at construction.
        super(transportableTypeInterface);
        setRestrictToValidBCPath(true);         // marketing admin should be able to promote into valid BC paths only, if an assignment is done
    }

    /**
     * @see com.ralnoro.metadata.promotion.ImportListener#createImportItem
     */    
    public ImportItemInterface createImportItem( String iDefaultName,
                                                 String iSrcID,
                                                 TransportableTypeInterface ti) {
        // Every item is created as a CICampaignImportItem, and importContent, updateObjects and
        // updateMembersWithParentGroupInfo rely on this: they cast each list element to that class
        // without checking it first.
        return new CICampaignImportItem( iDefaultName, iSrcID, ti );
    }
    
    /**
     * @see CIImportListener#getConnectionTypes
     */
    protected static final Class[] CONNECTION_TYPES = { CIReportExportConnectionType.class,
                                                        CITreatmentConnectionType.class,
                                                        CIDiagramConnectionType.class,
                                                        CISubDiagramConnectionType.class};

    /**
     * Returns the supported connection types.
     *  
     * @return array of supported ConnectionType elements
     */
    public Class[] getConnectionTypes() {
        // The same static array is returned on every call, so a caller that writes into it changes
        // it for every instance.
        return CONNECTION_TYPES;
    }
    
    /**
     * @see CIImportListener#getConnectionTypes
     */
    protected static final Class[] CONNECTION_TYPES_BATCH = { CITreatmentConnectionType.class,
                                                              CIReportExportConnectionType.class };

    /**
     * @see CIImportListener#getSubstitutionTypes
     */
    protected static final Class[] SUBSTITUTION_TYPES = { CIExportDefinitionPathLibSubstitutionType.class };

    /**
     * Returns the supported substitution types.
     *  
     * @return array of supported SubstitutionType elements
     */
    public Class[] getSubstitutionTypes() {
        // As with the connection types, the shared static array itself is returned rather than a
        // copy.
        return SUBSTITUTION_TYPES;
    }

    private HashSet _itemesWithMissingContent = new HashSet();
    private boolean _importingPre92Package; 

    private HashMap _davServerConnectionPtsMap = new HashMap();     // PID -> CP, temporary work in progress

    /////////////////////////////// Analysis Tasks////////////////////////////////
    
    /**
     * <p> Analyzes the set of elements to be promoted to determine if they are
     * promotable into the target repository.  It looks for duplicates and updates
     * the import state accordingly.</p>
     *
     * @param iOperation the promotion operation this listener is associated with
     * @param iObjects list of ImportItemInterface objects
     */
    public int analyzeObjectsToImport(ImportOperationInterface iOperation, 
            List iObjects) throws MetadataPromotionException {
        
        // This check runs before the connection points are reset and before any diagram is
        // analyzed, so it sees the operation in its incoming state.
        abortIfInvalidOverwrite(iOperation);
        int           retVal = 0;
        List          cpoints;
        
        resetConnectionPoints(iOperation, iObjects);
                        
        // Now do diagrams, we have to analyze diagrams up front so we can
        // properly handle pathMaps and diagram-driven updates to campaigns
        
        List                     targetDiagrams = iOperation.getPromotionItems("CIDiagram");  
        CIDiagramImportListener  diagramListener = null;
        
        // Diagrams are found by the "CIDiagram" promotion item type, and their listener is looked
        // up through the type registry. Any failure, including a failed cast, leaves retVal at 8,
        // and that value survives the Math.max below and ends the method before campaigns are
        // examined.
        if (null != targetDiagrams && !targetDiagrams.isEmpty()) {
            try {
                TypeInterface defType = Factory.getInstance().getTypeInterface("CIDiagram");
                TransportableTypeInterface transType = (TransportableTypeInterface) defType;             
                diagramListener = (CIDiagramImportListener) transType.getImportListener();
                retVal  = diagramListener.analyzeDiagramsToImport(iOperation, targetDiagrams);                
            } catch (Exception e) {
                // Logging is skipped when the operation has no logger or error logging is off, but
                // the result is set to 8 in either case.
                if (null != iOperation.getLogger() && 
                        iOperation.getLogger().isErrorEnabled())
                    iOperation.getLogger().error(e.getLocalizedMessage(),e);

                retVal = 8;
            }
        }

        
        Log importLogger = iOperation.getLogger();
        int objsToImport = 0;
        int promotionType = iOperation.getPromotionType();
        
        // Keeps the worse of the diagram and base-class results. For example, a diagram result of
        // 4 and a base result of 0 give 4, and analysis continues; a result of 8 from either side
        // returns at once.
        retVal = Math.max(retVal, super.analyzeObjectsToImport(iOperation, iObjects));
        if (retVal == 8)
            return retVal;

        // now go through the campaigns (multiple analyze of stuff that is done in super is probably ok)
        for (Iterator itr = iObjects.iterator(); itr.hasNext(); ) {
            ImportItemInterface importItem = (ImportItemInterface)itr.next();
            // Only campaign items whose import state is not 0 are analyzed here; items already
            // marked 0 by the earlier steps are passed over.
            if (importItem instanceof CICampaignImportItem && 
                importItem.getImportState() != 0) {
                
                CICampaignImportItem item = (CICampaignImportItem)importItem;
                try {
                    
                    // Connection analysis fills in the item's connection points, which the
                    // following lines then read from the item.
                    analyzeImportConnections(iOperation, item);
                    
                    cpoints = item.getConnectionPoints();
                    // An item counts toward objsToImport only when it has at least one connection
                    // point. For example, of two campaigns where one ends up with no connection
                    // points, only one is counted.
                    if (null != cpoints && !cpoints.isEmpty()) {
                        // Active seed list connections are inactivated and removed
                        ArrayList cpointsToDelete = new ArrayList();
                        for (Iterator itrCp = cpoints.iterator(); itrCp.hasNext(); ) {
                            ConnectionPointInterface cpoint = (ConnectionPointInterface) itrCp.next();
                            ConnectionPoint cp = (ConnectionPoint) cpoint;
                            // Only connection points that are active and whose public type is
                            // "CISeedList" are collected. The cast assumes each point is a
                            // ConnectionPoint.
                            if (cp.isActive() && "CISeedList".equals(cpoint.getPublicType())) {
                                cpointsToDelete.add(cpoint);
                            }
                        }
                        for (Iterator itrCp = cpointsToDelete.iterator(); itrCp.hasNext(); ) { // have to delete in second loop to prevent concurrent modification excpt.
                            ConnectionPointInterface cpoint = (ConnectionPointInterface) itrCp.next();
                            ((ConnectionPoint)cpoint).setActive(false);
                            // Each collected point is marked inactive before the connection
                            // manager removes it; the list is cleared once all have been handled.
                            iOperation.getConnectionManager().removeConnection(cpoint);
                        }
                        cpointsToDelete.clear();
                        objsToImport++;
                    }
                } catch (ApplicationException ae) {
                    // A connection-analysis failure on any single campaign aborts the whole
                    // analysis instead of marking just that item.
                    throw new MetadataPromotionException(ae);
                }       
            }
        }
        // No countable campaign makes the whole analysis fail with 8. The message is prefixed with
        // the display type of the first list element, which is cast to CIImportItem.
        if(objsToImport == 0){
            retVal = 8;
            String itemDesc = "";
            // With a null or empty list the prefix stays empty, so the logged message starts with
            // ": ".
            if(iObjects != null && iObjects.size() > 0){
                itemDesc = ((CIImportItem)iObjects.get(0)).getTypeInterface().getDisplayType();
            }
            // Promotion types 1 and 4 log the "no import items" text, and types 2 and 3 log the
            // "no paste items" text; any other type returns 8 without logging anything here.
            if(promotionType == 1 ||
               promotionType == 4){
                String errorMsg = itemDesc+": "+CILogicalObjectResources.getResource("CIGEN.NoImportItems.txt");
                importLogger.error(errorMsg);
            }else if(promotionType == 2 ||
                    promotionType == 3){
                String errorMsg = itemDesc+": "+CILogicalObjectResources.getResource("CIGEN.NoPasteItems.txt");
                importLogger.error(errorMsg);
            }
        }
        if (retVal == 8)
            return retVal;

        // this one should be done last.  Campaigns rely on diagrams for connections and path mapping. 
        if (null != diagramListener) {
            // This result replaces retVal instead of being combined with it whenever it is
            // non-zero. For example, a current value of 4 and an icVal of 2 return 2. The listener
            // is only non-null here when diagram analysis succeeded, because a failed lookup or
            // analysis has already returned 8.
            int icVal = diagramListener.analyzeImportConnections(iOperation, targetDiagrams);
            
            if (0 != icVal)  
                retVal = icVal;
        }  

        return retVal;
    }

            
    
    /////////////////////////////// Promote/Import Tasks //////////////////////////////
    
    
    /**
     * Imports the content from the content bundler. For campaigns, this overrides the method
     * in the base class, just in case there is some steps during promotion that need to be
     * done just after we obtain context from existing import items and before we do 
     * more general imports in the base class(es).
     *  
     */
    public int importContent(ImportOperationInterface iOperation, List objects)
                throws TransportException, IOException {
        String newBCId = null;
        CIPromotionLog importLogger = CIPromotionLog.getLogger(iOperation.getLogger());
        int              objsImported = 0;       
        CICampaignLogicalObject campLO  = null;
        int promotionType = iOperation.getPromotionType();
        iOperation.getPropertiesFile();
        ContentHandlerInterface contentHandler = iOperation.getContentHandler();
        int retVal = 0;

        // Each element is cast to CICampaignImportItem, so the list must hold only campaign items.
        for (Iterator it = objects.iterator(); it.hasNext(); ) {
            
            CICampaignImportItem ciCampImpItem = (CICampaignImportItem) it.next();
            
            int importState = ciCampImpItem.getImportState();
            // Items already rejected (state 0) or set to exclude content are skipped; they neither
            // fail nor count as imported.
            if (importState == 0 || 
                    ciCampImpItem.getIncludeContent() == false)  
                continue;
            String objID = ciCampImpItem.getID();
                       
            // Fetching the UUID makes the logical object load here, so a load failure shows up
            // before any content is read.
            try {
                campLO = ciCampImpItem.getLogicalObject();                              
                campLO.getUUID();  
            } catch (ApplicationException ae) {
                importLogger.error(ae.getMessage());                
                ciCampImpItem.setImportState(0);
                // The break leaves the loop, so every later item in the list is neither imported
                // nor counted in this pass.
                break;
            }
           
            logCIObjectVersionFromContent(objID,iOperation,campLO);

            // Content is looked up by the item's ID under the "DAVContent" key. When it is
            // missing, the item gets only a warning, keeps its state and is not counted.
            Map contentMap = contentHandler.getBinaryContent(objID);  
            if (!contentMap.containsKey("DAVContent")) {
                importLogger.warn(CILogicalObjectResources.getResource("CIGEN.NoBinaryContentInPkg.txt"));
                continue;
            }
            InputStream is = (InputStream)contentMap.get("DAVContent");
            // The stream is read fully into memory and then closed. An IOException during the read
            // leaves this method through its throws clause.
            byte[] davContent = inputStreamToByteArray(is);     // get content for later            
            is.close();
            newBCId = null;
            try {
              // The BC id comes from the absolute form of the item's target path. A failed lookup
              // is logged and leaves newBCId null, which routes the item to the error branch below
              // and sets its state to 0.
              LOHelper.BCData bcd = getBCDataFromAbsolutePath(iOperation, LOHelper.getAbsolutePathFor(ciCampImpItem.getTargetPath()));
              if (null != bcd && null != bcd.loadableDO) 
                 newBCId = bcd.loadableDO.getId();
            } catch (ApplicationException ae) {
                iOperation.getLogger().error(ae.getLocalErrorString(), ae);
                newBCId = null; // keeps things from breaking        
            }
            
            // pull access control list before we execute the campaign
            try {
            // The access controls are read from the content map before the BC check, so they are
            // fetched even for an item that is then rejected for lack of a BC.
            ListUserAndGroupDO acl = campLO.fetchAccessControls(iOperation, contentMap);                
            // import datasets, list saves, etc.
            //
            // then update any neccessary refs within in the metadata            
            // (inited by treatments associated with campaign items)                  
                if (null != newBCId ) {  
                    campLO.storeTemporaryContent(davContent);    // now store it so that unpack can unzip it.
                    
                    // handle any fixups needed to replace CLC with true calculated item smart object refs
                    // do what needs to be done to finish promoting calculated items
                    try {                        
                        // The calculated-item steps run in order: unpack, then deduplicate and
                        // create references with the item's import context. Only when at least one
                        // reference comes back is the MAPO loaded, rewritten through
                        // LOHelper.replaceInMAPO and saved as temporary metadata.
                        List<CalculatedItemDO> calcItemList = campLO.unpackCalculatedItems(objID, iOperation);
                        if (null != calcItemList && !calcItemList.isEmpty()) {
                            Map <String, String> createdCalcItemRefs = campLO.deduplicateAndCreateCalculatedItemRefs(calcItemList, 
                                                                                                                     getImportContext(iOperation, ciCampImpItem));
                            if (null != createdCalcItemRefs && !createdCalcItemRefs.isEmpty()) {
                                MAPO mapo = campLO.loadMAPO();
                                LOHelper.replaceInMAPO(mapo,createdCalcItemRefs,importLogger);
                                campLO.saveTemporaryMAPO(mapo);        // save off changes to MAPO
                            }
                        }
                    } catch (ApplicationException ae) {
                        // A calculated-item failure is only logged. The campaign still goes on to
                        // fixup and can still count as imported.
                        importLogger.error(ae.getLocalizedMessage(), ae);
                    }
                    
                    // Fixup gets the resolved BC id, the operation user's name, the logger and the
                    // access controls fetched above. It is followed by marking the object fully
                    // imported and logging its surrogate key codes, and only when all of these
                    // finish does objsImported grow.
                    campLO.fixupCampaignOrDiagram(getImportContext(iOperation, ciCampImpItem), newBCId, iOperation.getUserContext().getName(), importLogger, acl);      
                    campLO.markFullyImported();                   // set state to say where we are
                    
                    campLO.logSurrogateKeyCodes(importLogger);
                                         
                    objsImported++;                                 // do only if succeed    
                    
                } else {
                    importLogger.error(CILogicalObjectResources.getResource("CIGEN.NoBCMembershipSet.txt"));
                    ciCampImpItem.setImportState(0);
                }   
            } catch (ApplicationException ae) {
                // Application and service failures reject only this item; the loop carries on with
                // the next one.
                importLogger.error(ae.getLocalizedMessage(),ae);
                ciCampImpItem.setImportState(0);
            } catch (ServiceException se) {
                importLogger.error(se.getLocalizedMessage(),se);
                ciCampImpItem.setImportState(0);
            } catch (Exception e) {               
                // The state is set to 0 before the exception is passed to logAndRethrow, so the
                // item is already marked rejected whatever that call then does.
                ciCampImpItem.setImportState(0);
                logAndRethrow(iOperation, e);
            }       
        }
        
        // Check for success:
        // We expect that either all the campaigns fail or all the succeed.
        // But just in case they don't, only throw exception when ALL fail:
        if (objsImported == 0) {
            // For promotion types 1 to 4 a TransportException is thrown, so campaign groups and
            // treatment campaign sets are not processed. Other types keep going with retVal 8,
            // which the group or set step can then overwrite: a group import returning 0 turns it
            // back into 0.
            retVal = 8;
            if(promotionType == 1 ||
                 promotionType == 4){
                String errorMsg = CILogicalObjectResources.getResource("CIGEN.NoImportItems.txt");
                importLogger.error(errorMsg);
                throw new TransportException(errorMsg);            
              }else if(promotionType == 2 || 
                            promotionType == 3){
                String errorMsg = CILogicalObjectResources.getResource("CIGEN.NoPasteItems.txt");
                importLogger.error(errorMsg);
                throw new TransportException(errorMsg);
              }
        }
        
        // now process campaign groups
        List targets = iOperation.getPromotionItems("CICampaignGroup");   
        CICampaignGroupImportListener  campGroupListener = null;      
        // Campaign groups are imported only after the campaigns. Their listener's result is
        // assigned to retVal rather than combined with it, and any failure, including the lookup
        // or cast, gives 8.
        if (null != targets && !targets.isEmpty()) {
            try {
                TypeInterface defType = Factory.getInstance().getTypeInterface("CICampaignGroup");
                TransportableTypeInterface transType = (TransportableTypeInterface) defType;              
                campGroupListener = (CICampaignGroupImportListener) transType.getImportListener();
                retVal  = campGroupListener.importContent(iOperation, targets, true);
            } catch (Exception e) {
                if (null != importLogger && 
                        importLogger.isErrorEnabled())
                    importLogger.error(e.getLocalizedMessage(),e);

                retVal = 8;
            }
        }
        
        // now do treatment campaign sets
        targets = iOperation.getPromotionItems("CITreatmentCampaignSet");   
        CITreatmentCampaignSetImportListener  trtCampSetListener = null;      
        // The treatment campaign set result also overwrites retVal. For example, a group result of
        // 8 followed by a set result of 0 leaves 0, and the logger severity below is then what
        // decides the returned value.
        if (null != targets && !targets.isEmpty()) {
            try {
                TypeInterface defType = Factory.getInstance().getTypeInterface("CITreatmentCampaignSet");
                TransportableTypeInterface transType = (TransportableTypeInterface) defType;              
                trtCampSetListener = (CITreatmentCampaignSetImportListener) transType.getImportListener();
                retVal  = trtCampSetListener.importContent(iOperation, targets, true);
            } catch (Exception e) {
                if (null != importLogger && 
                        importLogger.isErrorEnabled())
                    importLogger.error(e.getLocalizedMessage(),e);

                retVal = 8;
            }
        }
        int rv = importLogger.getSeverity();
        // Returns whichever is larger, the logger's severity or retVal.
        return rv > retVal ? rv : retVal;
    }
      
    /**
     * determines if content should be included for current item.  default is true
     */
    private boolean includeContentForItem(ImportItemInterface importItem,
            ImportOperationInterface iOperation) {
        // Returns true for every item whatever arguments are passed.
        boolean includeContent = true;
        // TODO determine if content should be included for this item.  Used to make decision whether to do some things or not (i.e. fixupCampaignOrDiagram())

        return includeContent;
    }
    
    /////////////////////////////UI for Properties Page Panel///////////////////////
     
    /**
     * @see ExportListener#getOptionsPanel( ExportItemInterface[], ExportOperationInterface)
     */
    public JPanel getOptionsPanel(ExportItemInterface[] aItems, ExportOperationInterface iOperation) {
        // No export options panel is supplied for campaigns.
        return null;
    }
    
    private CICampaignPromotionOptionsPanel _optionsPanel;
    
    /**
     * This is called to get the import options panel at the CICampaign level
     * 
     * @see ImportListener#getOptionsPanel( ImportItemInterface[], ImportOperationInterface)
     */
    public JPanel getOptionsPanel(ImportItemInterface[] aItems, ImportOperationInterface iOperation) 
    {
        // No import options panel is supplied either, so callers get null.
        return null;
    }   
    
    /**
     * @see ImportListener#saveSettings()
     */    
    public void saveSettings() {
        // Settings are forwarded only when a panel has been set; with none, the call does nothing.
        if (_optionsPanel != null) 
            _optionsPanel.saveSettings();    
    }


    ////////////////////////////// 'import' Methods ////////////////////////////////
    
    /**
     * Obtains the new UUID generated when importing and saves it
     */
   
    public int updateObjects(ImportOperationInterface iOperation, List objects) throws MetadataPromotionException {
        CICampaignLogicalObject campLO    = null;  
        Log importLogger = iOperation.getLogger();
    
        if (importLogger == null) {
            // Without a logger nothing is updated; the exception is thrown before any item is
            // touched.
            throw new MetadataPromotionException(CILogicalObjectResources.getResource("CIGEN.NoLog.txt"));
        }
        
        if(isImportOrPromotion(iOperation.getPromotionType())){
            // The display type for the informational message comes from the first item's type, or
            // "CICampaign" when the list is null or empty.
            TypeInterface ti = ((null != objects && !objects.isEmpty())? 
                                ((DefaultPromotionItem)objects.get(0)).getTypeInterface() : null);
            String displayType = (null == ti ? "CICampaign" : ti.getDisplayType());
            Object[] parms = { displayType };
            String message = CILogicalObjectResources.getResource("CIIL.NotUpdatingCodes.fmt.txt",parms);
            iOperation.getLogger().info(message);
        }
        
        // The counter may be null, and every counter step below is guarded on that.
        CIMAPOSequenceCounter seqVisitor = getSequenceVisitor(iOperation);
        boolean                   hadProblem = false;
        byte []                   buffer = new byte[1024];
        
        for (Iterator it = objects.iterator(); it.hasNext();) {
            CICampaignImportItem ciImpItem = (CICampaignImportItem)it.next();

            try {
                // Items already rejected are skipped without changing hadProblem.
                if (ciImpItem.getImportState() != 0) {     
              
                    // smart obj could be a either a campaign or a diagram
                    //  fix this so that we only enter this block for campaigns, not diagrams
                    campLO = ciImpItem.getLogicalObject();
                       
                    // A missing logical object or lack of write authorization logs an error,
                    // rejects the item and flags the result as failed.
                    if (null == campLO || !campLO.isWriteAuthorized()){
                        String  message = CILogicalObjectResources.getResource("CIGEN.OperationForbidden.txt",
                                                                               new String[]{ciImpItem.getName()});
                        importLogger.error(message);            
                        ciImpItem.setImportState(0);
                        hadProblem = true;
                    }
                    
                    // The state is read again because the authorization check just above may have
                    // set it to 0, and that must skip the UUID and flow-id changes.
                    if (ciImpItem.getImportState() != 0) {
                        String sourceUUID = (null != campLO ? campLO.getUUID() : null);
                        // The new UUID is derived by getNewUUID from the source UUID, and the flow
                        // id is replaced the same way just below.
                        String targetUUID = getNewUUID(iOperation, sourceUUID);
                        campLO.setUUID(targetUUID);
                        
                        // Give the flow a new id as well so that
                        // it doesn't conflict with the source flow.
                        String sourceFlowId = campLO.getCampaignOrFlowAttributeFromMetadataString("_flowId");
                        String targetFlowId = getNewUUID(iOperation,sourceFlowId);
                        campLO.setFlowId(targetFlowId);
                        addEventAndProcessTargetSystemInfoToOperation(iOperation, campLO);                     
                                                
                        if (null != seqVisitor) {
                            // The counter is told the item's target BC when one is found, then
                            // reads the same "DAVContent" binary content that importContent used.
                            LOHelper.BCData bcd = getBCDataFromAbsolutePath(iOperation, LOHelper.getAbsolutePathFor(ciImpItem.getTargetPath()));
                            if (null != bcd)
                                seqVisitor.setBCDO(bcd.loadableDO);
                            Map contentMap = iOperation.getContentHandler().getBinaryContent(ciImpItem.getID());
                            InputStream is = (InputStream)contentMap.get("DAVContent");
                            byte[] davContent = inputStreamToByteArray(is);
                            // The stream is closed only when the content map held one under
                            // "DAVContent".
                            if (null != is)
                                is.close();
                            if (null != davContent) {
                                // The MAPO is built with an empty name from the raw content bytes.
                                // Its stored MAPOs are visited, the campaign count is added, and
                                // then backup() is called, so backup happens only after an item
                                // has been fully visited.
                                MAPO mapo = MAPO.newInstance("", davContent);
                                LOHelper.visitStoredMAPOs(seqVisitor, mapo);
                                seqVisitor.addCampaignCount();
                                seqVisitor.backup();
                            }
                        }
                    }
                }
            } catch (Exception e) {                
                // On any failure restore() is called, so the counter goes back through restore()
                // to its state from the last backup() call, and the item is rejected.
                if (null != seqVisitor)
                    seqVisitor.restore();
                hadProblem = true;
                importLogger.error(e.getLocalizedMessage(), e);                    
                ciImpItem.setImportState(0); 
            } finally {
                // The BC is cleared after every item, even a failed one, so the next item never
                // inherits it.
                if (null != seqVisitor)
                    seqVisitor.setBCDO(null);
            }     
        }
        // Returns 8 if any item had a problem, however many others succeeded; otherwise 0.
        return ( hadProblem ? 8 : 0);
    }
    
    /**
     * Set the parent group information for an object
     */  
    public int updateMembersWithParentGroupInfo(ImportOperationInterface iOperation, List objects, Map<CampaignGroupDO, List<String>> groupMembers) 
                throws TransportException, IOException {
        
        int retVal = 0;
        // Null inputs return 0 at once, before a logger is created.
        if (null == groupMembers || null == objects)
            return retVal;
        
        CIPromotionLog importLogger = CIPromotionLog.getLogger(iOperation.getLogger());
        CICampaignLogicalObject campLO = null;
        
        for (Iterator it = objects.iterator(); it.hasNext(); ) {           
            // Each element is cast to CICampaignImportItem, and rejected or content-excluded items
            // are skipped as in importContent.
            CICampaignImportItem ciCampImpItem = (CICampaignImportItem) it.next();
            
            int importState = ciCampImpItem.getImportState();
            if (importState == 0 || 
                    ciCampImpItem.getIncludeContent() == false)  
                continue;
            ciCampImpItem.getID();
                       
            try {
                campLO = ciCampImpItem.getLogicalObject(); 
                String campId = campLO.getUUID();
                
                // Groups are matched by whether their member list contains the campaign's UUID.
                // The first match updates the smart object's parent group id, name and folder and
                // stops the search; a campaign found in no group is left unchanged.
                for (Map.Entry<CampaignGroupDO, List<String>> groupEntry : groupMembers.entrySet()) {
                    List<String> members = groupEntry.getValue();
                    if (null != members && members.contains(campId)) {
                        // found the group that we belong to
                        MAFlowIOInterface maFlowIO = (MAFlowIOInterface) campLO.getSmartObject();
                        
                        maFlowIO.updateParentGroupInfo(groupEntry.getKey().getId(), groupEntry.getKey().getName(), groupEntry.getKey().getFolder());
                        break;
                    }
                }
                
            } catch (ApplicationException ae) {
                importLogger.error(ae.getMessage());                
                ciCampImpItem.setImportState(0);
                // A failure rejects this item, and the break stops processing every later item.
                break;
            }
        }
        // retVal is still 0 at this point, so the logger's severity is returned whenever it is
        // positive, and 0 otherwise.
        int rv = importLogger.getSeverity();
        
        return rv > retVal ? rv : retVal;
    }
}
