package com.ralnoro.analytics.crm.auxdataio.importing;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.NodeList;

public class LogicalUnit extends Loggable implements NodeList 
{
    private XMLHandler _xmlHandler = null;
    private APISession _apiSession = null;

    private List _templateRDMTestCases = null;
    private StandardReplyDO _templateRDMStandardReply = null;
    List _calcDataItemList = null;
    boolean _calcDataItemListGenerated = false;
    List _templateTreatmentUniverse = null;
    /**
     * Save test cases and standard reply of an inbound template flow
     * @param template The basic information source
     */
    private void saveRDMInfo(BaseDO template ){
        // A template that is not an inbound flow clears both fields, so test cases and replies
        // from an earlier template never carry over.
        if( template != null && 
                template instanceof FlowDO && 
                _xmlHandler.isInbound( template ) ){
            _templateRDMTestCases = ((FlowDO)template).getTestCases();
            _templateRDMStandardReply = ((FlowDO)template).getStandardReply();       
        }
        else {
            _templateRDMTestCases = null;
            _templateRDMStandardReply = null;
        }                
    } 
    /**
     * Create the RDM Test cases for a particular Campaign or Flow.
     * @param containingDO Campaign or Flow that the objects will be part of
     * @param testCases Test Cases intended to be added to the object
     * @throws ApplicationException Anything goes wrong
     */
    private void createRDMInfo( BaseDO containingDO, List testCases ) throws ApplicationException{
        _apiSession.createRDMInfo( containingDO, testCases );
    }
    /**
     * Create standard reply when both objects are inbound flows.
     * @param template Object that contains the information
     * @param target Object that will receive the information
     * @throws ApplicationException When something goes wrong
     */
    private void createStandardReply( BaseDO template, BaseDO target ) throws ApplicationException{
        // Nothing happens unless both objects are inbound flows.
        if( template instanceof FlowDO &&
                target instanceof FlowDO &&
                _xmlHandler.isInbound( template ) &&
                _xmlHandler.isInbound( target ) ){
            createStandardReply( (FlowDO)template, (FlowDO)target );
        }        
    }
    /**
     * Create a StandardReply for a given DO.
     * @param template Template Flow to get the standard reply from
     * @param target Target Flow to assign the Standard Reply to
     * @throws ApplicationException Anything goes wrong
     */
    private void createStandardReply( FlowDO template, FlowDO target ) throws ApplicationException {
        if( template != null && target != null){
            //Fix up the responses in the source flow
            getAPISession().fixUpResponses(template);       
            StandardReplyDO templateReply = template.getStandardReply();
            if( templateReply != null ) {
                BusinessContextDO context = _apiSession.getBusinessContext();
                boolean autoGenCellCode = context.isAutoGenerateCellCodes();
                boolean autoGenReplyCode = context.isAutoGenerateReplyCodes();
                boolean autoGenPackageCode = context.isAutoGeneratePackageCodes();
                //Prep the replies sk
                Long newReplySK = _apiSession.getNextSK( templateReply );
                // The template's own reply is modified in place and then handed to the target, so
                // the template ends up carrying the new keys and codes. The reply key is assigned
                // first because the reply code below is derived from it.
                templateReply.setSurrogateKeyNbr( newReplySK );
                //prep the reply cell sk (a dummy diagram node is needed for this)
                CellNodeDataDO dummyCellData = new CellNodeDataDO();
                Long newCellSK = _apiSession.getNextSK( dummyCellData );
                templateReply.setCellSK( newCellSK );
                // Codes are replaced only when the business context generates them automatically.
                // Otherwise the template's codes are kept as they are.
                if( autoGenCellCode ){
                    String cellCode = _apiSession.getNextCellCode();
                    templateReply.setCellCode( cellCode );
                }
                if( autoGenReplyCode ){
                    String replyCode = _apiSession.getReplyCode( newReplySK );
                    templateReply.setReplyCode( replyCode );
                }
                //Prep the reply package (if required)
                PackageDO templatePackage = templateReply.getPackageDO();
                if( templatePackage != null ){
                    Long newPackSK = _apiSession.getNextSK( templatePackage, false );
                    templatePackage.setSurrogateKeyNbr( newPackSK );
                    if( autoGenPackageCode ){
                        String packageCode = _apiSession.getNextPackageCode();
                        templatePackage.setPackageCode( packageCode );
                        // The same generated code is written to both the package and the reply so
                        // the two stay in step.
                        templateReply.setPackageCode( packageCode );
                    }
                } 
                updateTreatmentsFromUniverse( template, templateReply, _templateTreatmentUniverse );
                _apiSession.setStandardReply( target, templateReply );               
            }
        }
    }
    //*********************************
    //Calculated Data Item processing
    //*********************************
    private boolean saveIBCalculatedDataItemList( BaseDO flowObject ){
        boolean listSaved = false;
        // If the object is not an inbound flow, the previously saved list is left untouched and
        // false is returned.
        if( flowObject != null && flowObject instanceof FlowDO ){
            FlowDO flow = (FlowDO)flowObject;
            if( _xmlHandler.isInbound( flow ) ){
                List calcDataItemList = ((FlowDO)flowObject).getCalculatedDataItemList();
                if( calcDataItemList == null ){
                    _calcDataItemList = null;
                }
                else {                    
                    // The list is copied so later changes to the flow's own list do not alter what
                    // is saved here. An empty list still counts as saved.
                    _calcDataItemList = new ArrayList();
                    _calcDataItemList.addAll( calcDataItemList );
                    listSaved = true;
                }
            }
        }
        return listSaved;
    }
    /**
     * Fix up any code output cell references to pick up new cell ids.
     * @param containingDO DO that contains the cells
     * @throws ApplicationException Anything goes wrong
     */
    private void fixUpCodeNodeOutputCellReferences( BaseDO containingDO ) throws ApplicationException {
        List allFlowNodes = _apiSession.getAllNodeData( containingDO );
        if( allFlowNodes != null ){
            // All cells are collected before any lookup, so a code node can reference a cell that
            // appears after it in the node list.
            List<CodeNodeDataDO> codeNodes = new ArrayList<CodeNodeDataDO>();
            List<CellNodeDataDO> cellNodes = new ArrayList<CellNodeDataDO>();
            Iterator it = allFlowNodes.iterator();
            while( it.hasNext() ){
                Object obj = it.next();
                if( obj instanceof CodeNodeDataDO ){
                    codeNodes.add( (CodeNodeDataDO)obj );
                }
                else if( obj instanceof CellNodeDataDO ){
                    cellNodes.add( (CellNodeDataDO)obj );
                }
            }
            it = codeNodes.iterator();
            while( it.hasNext() ){
                boolean changesDone = false;
                CodeNodeDataDO codeNode = (CodeNodeDataDO)it.next();
                List lineItems = codeNode.getOutputCellLineItems();
                if( lineItems != null ){
                    Iterator lineItr = lineItems.iterator();
                    while( lineItr.hasNext() ){
                        Object lineObj = lineItr.next();
                        if( lineObj instanceof CodeNodeLineItemDO ){
                            CodeNodeLineItemDO lineItem = (CodeNodeLineItemDO)lineObj;
                            String cellName = lineItem.getCellName();
                            if( lineItem != null ){
                                NodeDataDO cellObj = _xmlHandler.findNode( cellNodes, cellName );
                                if( cellObj instanceof CellNodeDataDO ){
                                    CellNodeDataDO cell = (CellNodeDataDO)cellObj;
                                    lineItem.setCellId( cell.getNodeId() );
                                    lineItem.setCellCode( cell.getCode() );
                                    changesDone = true;
                                }
                                else {
                                    // An unmatched cell name aborts the whole pass. Code nodes
                                    // handled before this one may already have been updated.
                                    String msg = "Could not find cell <" + cellName +
                                         "> for output from <" + codeNode.getNodeName() + ">";
                                    throw new ApplicationException( msg );
                                }
                            }
                        }
                    }
                }
                // A node is sent back only when at least one of its line items was remapped.
                if( changesDone ){
                    _apiSession.updateDiagramNode( containingDO, codeNode );
                }
            }
        }       
    }
    /**
     * Create Calculated Data Items in a given Flow or Campaign and update the
     * references to them with the new ids.
     * @param containingDO Flow to create the calculated data items in
     * @throws ApplicationException Anything goes wrong
     */
    private void createIBCalculatedDataItems( BaseDO containingDO ) throws ApplicationException {
        // This runs at most once per instance. The flag is set only after
        // createCalculatedDataItems returns, so a failure there leaves it false and a later call
        // repeats the whole step.
        if( !_calcDataItemListGenerated && 
                _calcDataItemList != null &&
                containingDO != null &&
                (containingDO instanceof FlowDO
                        || containingDO instanceof CampaignDO ) ){
            FlowDO flowTemplate = getFlowTemplate( containingDO );           
            List<String> calcItemIMapNames = new ArrayList<String>();
            //Calculated variable and calculated item folder imap names
            String calcVarImapName =
                CustdataResources.getResource( "tree.folderName.calculatedVariables.txt" );
            calcItemIMapNames.add( calcVarImapName );
            String calcItemsImapName =
                CustdataResources.getResource( "tree.folderName.calculatedItems.txt" );
            // The two folder names may resolve to the same text, and this check keeps the list
            // free of duplicates.
            if( !calcItemIMapNames.contains( calcItemsImapName )){
                calcItemIMapNames.add( calcItemsImapName );
            }
            if( _xmlHandler.isInbound( flowTemplate ) ){
                Iterator it = _calcDataItemList.iterator();
                while( it.hasNext() ){
                    Object next = it.next();
                    if( next != null && next instanceof CalculatedItemDO ){
                        CalculatedItemDO calcItem = (CalculatedItemDO)next;
                        //Substitute the node id and track the IMAP folder names being used
                        String oldNodeId = calcItem.getNodeId();
                        // A node id with no substitution keeps its old value.
                        if( oldNodeId != null ){
                            String newId = getSubstitution( oldNodeId );
                            if( newId != null ){
                                calcItem.setNodeId( newId );
                            }
                        }                       
                        String imapId = calcItem.getImapId();
                        // The item's own folder name is tracked as well, so ids prefixed with it
                        // are mapped below.
                        if( imapId != null &&
                                !calcItemIMapNames.contains( imapId ) ){
                            calcItemIMapNames.add( imapId );
                        }
                    }
                }
                // The flow's item list is replaced with the saved, substituted items. The returned
                // flow's items carry both their old and their new ids, which feeds the map below.
                flowTemplate.setCalculatedDataItemList( _calcDataItemList );
                FlowDO newFlow = _apiSession.createCalculatedDataItems( flowTemplate );
                _calcDataItemListGenerated = true;
                List newCalcDataItemList = newFlow.getCalculatedDataItemList();
                HashMap dataItemsMap = new HashMap();
                for( int i = 0; i < newCalcDataItemList.size(); i++ ){
                    Object newItem = newCalcDataItemList.get( i );
                    if( newItem != null && newItem instanceof CalculatedItemDO ){
                        String oldId = ((CalculatedItemDO)newItem).getOldId();
                        String newId = ((CalculatedItemDO)newItem).getId();
                        if( oldId != null && newId != null ){
                            // Ids are matched on their last dotted segment only. For example, old
                            // "Folder.C1" and new "Folder.C9" map as "C1" to "C9".
                            if( oldId.contains( "."  ) ){
                                oldId = oldId.substring( oldId.lastIndexOf( "." ) + 1 );
                            }                               
                            if( newId.contains( "." ) ){
                                newId = newId.substring( newId.lastIndexOf( "." ) + 1 );
                            }
                            dataItemsMap.put( oldId, newId );
                            //Also map the ids prefixed with each imap name
                            Iterator iterator = calcItemIMapNames.iterator();
                            while( iterator.hasNext() ){
                                String imapName = (String)iterator.next();
                                dataItemsMap.put( imapName + "." + oldId, imapName + "." + newId );
                            }
                        }
                    }
                }
                //Now update all flow nodes and subcomponents via the map
                if( dataItemsMap.size() > 0 ){
                    // Nodes are read from the newly returned flow, but updates are posted against
                    // containingDO.
                    List allNodeData = _apiSession.getAllNodeData( newFlow );
                    Iterator nodeIterator = allNodeData.iterator();
                    while( nodeIterator.hasNext() ){
                        Object next = nodeIterator.next();
                        if( next != null && next instanceof NodeDataDO ){
                            NodeDataDO nodeDataDO = (NodeDataDO)next;
                            if( doIBCalcDataItemIdSubstitutions( nodeDataDO, dataItemsMap) ){
                                _apiSession.updateDiagramNode( containingDO, nodeDataDO );
                            }
                        }
                    }
                    StandardReplyDO standardReply = _apiSession.getStandardReply( containingDO );
                    // The reply is written back only when a substitution actually changed it.
                    if( doIBCalcDataItemIdSubstitutions( standardReply, dataItemsMap ) ){
                        _apiSession.setStandardReply( containingDO, standardReply );
                    }
                    // Test cases are only changed in memory here and nothing is persisted. The
                    // result is not used.
                    doIBCalcDataItemIdSubstitutions( _templateRDMTestCases, dataItemsMap );
                }
                // The caller's flow object is refreshed from the stored copy so it holds the new
                // item ids. A campaign is not refreshed.
                if( containingDO instanceof FlowDO ){
                    FlowDO newFlowDO = _apiSession.getFlowDO( containingDO );
                    if( newFlowDO != null ){
                        List calcItemsList = newFlowDO.getCalculatedDataItemList();
                        ((FlowDO)containingDO).setCalculatedDataItemList( calcItemsList );
                    }
                }                
            }
        }
    }
    //Do substitutions on a list of test cases
    private boolean doIBCalcDataItemIdSubstitutions( List list, HashMap dataItemsMap ){
        return doIBCalcDataItemIdSubstitutions( list, dataItemsMap, 0, false );
    }
    //Do substitutions on a reply object
    private boolean doIBCalcDataItemIdSubstitutions( StandardReplyDO standardReply, HashMap dataItemsMap ){
        return doIBCalcDataItemIdSubstitutions( standardReply, dataItemsMap, 0, false );
    }
    private boolean doIBCalcDataItemIdSubstitutions( NodeDataDO nodeDataDO, 
                HashMap dataItemsMap ){
        return doIBCalcDataItemIdSubstitutions( nodeDataDO, dataItemsMap, 0, false );
    }
    //Actual code to do the substitution work based on an old item id map
    private boolean doIBCalcDataItemIdSubstitutions( BaseDO baseDO, 
            HashMap dataItemsMap, int depth, boolean updated ){
        if( baseDO != null ){
            // Past 100 levels the call only logs and returns the flag it was given, so that branch
            // is left partly unsubstituted instead of overflowing the stack. Each object and each
            // list adds a level, so a list element sits two levels below its owner.
            if( depth > 100 ){
                String msg = "Looping recursion encontered in object class " + baseDO.getClass().getName();
                getLog().log( 6, msg );
            }
            else if( baseDO instanceof EventDataDO ){
                EventDataDO event = (EventDataDO)baseDO;
                List replyVars = event.getReplyVars();
                List requestVars = event.getRequestVars();
                List allVars = new ArrayList();
                if( replyVars != null ){
                    allVars.addAll( replyVars );
                }
                if( requestVars != null ){
                    allVars.addAll( requestVars );
                }
                // The flag is passed down and OR-ed back in, so once any substitution happens the
                // result stays true for the rest of the walk.
                updated |= doIBCalcDataItemIdSubstitutions( allVars, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof EventReplyDO ){
                EventReplyDO event = (EventReplyDO)baseDO;
                List replyVars = event.getReplyVars();
                List allVars = new ArrayList();
                if( replyVars != null ){
                    allVars.addAll( replyVars );
                }
                updated |= doIBCalcDataItemIdSubstitutions( allVars, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof IBVariableDO ){
                IBVariableDO ibVar = (IBVariableDO)baseDO;
                List allVals = new ArrayList();
                // Any of these four values may be null, and the list walk skips nulls.
                allVals.add( ibVar.getValue() );
                allVals.add( ibVar.getDefaultValue() );
                allVals.add( ibVar.getErrorValue() );
                allVals.add( ibVar.getExpectedValue() );
                updated |= doIBCalcDataItemIdSubstitutions( allVals, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof IBVariableValueDO ){
                IBVariableValueDO ibValue = (IBVariableValueDO)baseDO;
                Object oldId = ibValue.getVarInfoId();
                // Only String values count as mappings, which keeps the cast below valid.
                if( hasMapping( dataItemsMap, oldId ) ){
                    Object newId = dataItemsMap.get( oldId );
                    ibValue.setVarInfoId( (String)newId );
                    updated = true;
                }
            }
            else if( baseDO instanceof FilterNodeDO ){
                FilterNodeDO filterNode = (FilterNodeDO)baseDO;
                VarRefDO varRef = filterNode.getVarRef();
                updated |= doIBCalcDataItemIdSubstitutions( varRef, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof LogicNodeDO ){
                LogicNodeDO logicNode = (LogicNodeDO)baseDO;               
                List children = logicNode.getChildren();
                updated |= doIBCalcDataItemIdSubstitutions( children, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof MultiSelectNodeDataDO ){
                MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO)baseDO;
                SQLExpressionDO sqlExpression = multiSelect.getSQLExpression();
                updated |= doIBCalcDataItemIdSubstitutions( sqlExpression, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof ProcessNodeDataDO ){
                ProcessNodeDataDO processNode = (ProcessNodeDataDO)baseDO;
                ProcessDO process = processNode.getProcess();
                List inputVars = process.getInputVariableList();
                updated |= doIBCalcDataItemIdSubstitutions( inputVars, dataItemsMap, depth + 1, updated );
                List outputVars = process.getOutputVariableList();
                updated |= doIBCalcDataItemIdSubstitutions( outputVars, dataItemsMap, depth + 1, updated );                
            }
            else if( baseDO instanceof ReplyNodeDataDO ){
                ReplyNodeDataDO reply = (ReplyNodeDataDO)baseDO;
                EventReplyDO replyEvent = reply.getEventReply();
                updated |= doIBCalcDataItemIdSubstitutions( replyEvent, dataItemsMap, depth + 1, updated );
                List contactHistVars = reply.getContactHistoryVariables();
                updated |= doIBCalcDataItemIdSubstitutions( contactHistVars, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof SelectNodeDataDO ){
                SelectNodeDataDO selectNode = (SelectNodeDataDO)baseDO;
                Object oldId = selectNode.getVarInfoId();
                if( hasMapping( dataItemsMap, oldId ) ){
                    Object newId = dataItemsMap.get( oldId );
                    selectNode.setVarInfoId( (String)newId );
                    updated = true;                   
                }
                VarRefDO varRef = selectNode.getVarRefDO();
                if( varRef != null ){
                    updated |= doIBCalcDataItemIdSubstitutions( varRef, dataItemsMap, depth + 1, updated );
                }
            }
            else if( baseDO instanceof SplitNodeDataDO ){
                SplitNodeDataDO splitNode = (SplitNodeDataDO)baseDO;
                NodeDataDO splitOnNode = splitNode.getSplitOnNodeDataDO();
                updated |= doIBCalcDataItemIdSubstitutions( splitOnNode, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof SQLExpressionDO ){
                SQLExpressionDO sql = (SQLExpressionDO)baseDO;
                AbstractNodeDO absNode = sql.getRootNode();
                updated |= doIBCalcDataItemIdSubstitutions( absNode, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof StartNodeDataDO ){
                StartNodeDataDO startNode = (StartNodeDataDO)baseDO;
                EventDataDO event = startNode.getEvent();
                updated |= doIBCalcDataItemIdSubstitutions( event, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof StandardReplyDO ){
                StandardReplyDO standardReply = (StandardReplyDO)baseDO;
                EventReplyDO eventReply = standardReply.getEventReply();
                updated |= doIBCalcDataItemIdSubstitutions( eventReply, dataItemsMap, depth + 1, updated );
                List contactHistory = standardReply.getContactHistoryVariables();
                updated |= doIBCalcDataItemIdSubstitutions( contactHistory, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof VarRefDO ){
                VarRefDO varRefDO = (VarRefDO)baseDO;
                Object oldId = varRefDO.getVarInfoId();
                if( hasMapping( dataItemsMap, oldId ) ){
                    Object newId = dataItemsMap.get( oldId );
                    varRefDO.setVarInfoId( (String)newId );
                    updated = true;
                }
            }
            else if( baseDO instanceof CHandRHNodeDataDO ){
                CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)baseDO;
                List variables = nodeData.getVariables();
                updated |= doIBCalcDataItemIdSubstitutions( variables, dataItemsMap, depth + 1, updated );
            }
            else if( baseDO instanceof TestCaseDO ){
                TestCaseDO testCase = (TestCaseDO)baseDO;
                List requestVars = testCase.getRequestVars();
                updated |= doIBCalcDataItemIdSubstitutions( requestVars, dataItemsMap, depth + 1, updated );
                List replyVars = testCase.getReplyVars();
                updated |= doIBCalcDataItemIdSubstitutions( replyVars, dataItemsMap, depth + 1, updated );
            }
        }
        return updated;
    }
    private boolean doIBCalcDataItemIdSubstitutions( List list, 
            HashMap dataItemsMap, 
            int depth,
            boolean updated ){
        if( list != null ){
            Iterator it = list.iterator();
            while( it.hasNext() ){
                Object next = it.next();
                // Entries that are null or are not BaseDO are skipped without error.
                if( next != null && next instanceof BaseDO ){
                    updated |= doIBCalcDataItemIdSubstitutions( (BaseDO)next, dataItemsMap, depth + 1, updated );
                }
            }           
        }
        return updated;       
    }
    /**
     * Does the map have a valid mapping for a given key
     * @param dataItemsMap Map that has the key mappings
     * @param key Key to check
     * @return Boolean result
     */
    boolean hasMapping( HashMap dataItemsMap, Object key ){
        boolean found = false;
        if( dataItemsMap != null && key != null ){
            Object value = dataItemsMap.get( key );
            if( value != null && value instanceof String ){
                found = true;
            }
        }        
        return found;        
    }
    //Get the flow template DO if the containingDO is a campaign or a flow
    //otherwise returns null
    private FlowDO getFlowTemplate( BaseDO containingDO ) throws ApplicationException {
        FlowDO flowTemplate = null;
        if( containingDO instanceof FlowDO ){
            flowTemplate = (FlowDO)containingDO;
        }
        else if( containingDO instanceof CampaignDO ){
            flowTemplate = _apiSession.getFlowDO( (CampaignDO)containingDO );
        }
        return flowTemplate;       
    }
}
