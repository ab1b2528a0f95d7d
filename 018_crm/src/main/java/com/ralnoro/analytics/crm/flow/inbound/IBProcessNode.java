package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * A class that represents a decision processing node in a CIFlow
 */
public class IBProcessNode extends IBNode
        implements RunTimeGenerationInterface, FlowEventListener
{
    /** The list of changes that have occurred in a process since save */
    private ProcessComparator _processComparator;

    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param ibFlow
     * @param nodeID
     * @param nodeType
     * @throws ApplicationException
     */
    public IBProcessNode( IBFlow ibFlow, String nodeID , int nodeType)
      throws ApplicationException
    {
        super( nodeType, ibFlow, nodeID );

        // initialize the node data
        setNodeDataDO( new ProcessNodeDataDO( getNodeID(), getNodeName()));
        // Registration comes after the node data is set, because handleEvent reads the
        // ProcessNodeDataDO and must not find it unset.
        getCIFlow().register( this);
    }

    @Override
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData , boolean async , boolean logExceptions , ProblemReport problemReport  )
      throws ApplicationException
    {
        // Every method here casts the node data to ProcessNodeDataDO, which holds because the
        // constructor installs one.
        ProcessNodeDataDO pnddo = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = pnddo.getProcess();

        if ( process == null )
        {
            String []args = new String[1];
            args[ 0 ] = getNodeName();
            if ( logExceptions )
            {
                getLog().error( "No process has been selected for this node", getNodeName(), getNodeID() );
            }

            // The incoming report may be null, so one is created before the missing-process
            // problem is added.
            if ( problemReport == null )
            {
                problemReport = new ProblemReport();
            }
            // Node type 58 reports NO_IB_PROCESS; every other type reports NO_MODEL_PROCESS.
            if ( pnddo.getNodeType()== 58 )
                problemReport =
                    ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.NO_IB_PROCESS , getNodeID(), getNodeName() , args ), problemReport );
            else
                problemReport =
                    ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.NO_MODEL_PROCESS , getNodeID(), getNodeName() , args ), problemReport );
        }

        // This is not an else branch: the base-class input check below runs whether or not a
        // process was found.
        if ( process != null )
        {
            // check the process
            ProcessValidator processValidator = new ProcessValidator(
                    getSID(),
                    getIBFlow(),
                    this,
                    new DataPatternContextDO( pnddo ),
                    logExceptions );
            problemReport = processValidator.validate( process, problemReport );
        }

        // check inputs
        problemReport = super.validateNodeIsExecutable( nodeData, async, logExceptions, problemReport );

        return problemReport;
    }

    public void setCustomNode( CustomNodeDefinitionDO nodeDef )
      throws ApplicationException
    {
        // Only the custom flag and the process are taken from the definition; other node data is
        // left as it was.
        ProcessNodeDataDO nddo = (ProcessNodeDataDO) getNodeDataDO();

        // mark the node data as a custom node
        nddo.setCustomNode( true );

        // set properties on the ProcessNodeDataDO
        nddo.setProcess( nodeDef.getProcess() );
    }

    /**
     * <p>Gets the output variables from this node.  If this node contains a process with
     * output variables then they are returned from this method.</p>
     * @return List - the output variables of the process, or null if no process is set.
     */
    @Override
    public List getNodeOutputVars()
      throws ApplicationException
    {
        ProcessNodeDataDO pnddo = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = pnddo.getProcess();

        // With no process the result is null, not an empty list, so callers must test for null.
        if ( process != null )
        {
            return process.getOutputVariableList();
        }
        else
        {
            return null;
        }
    }

    /**
     * Gets the name and values of the attributes of a node.  The name is used to describe
     * an attribute and the value is simply the value of the attribute.  The value is expected
     * to be a string.
     *
     * @return List&lt;String[]&gt; name/value pairs of node attributes
     */
    @Override
    public List getNodeAttributeList()
      throws ApplicationException
    {
        // Create an empty node attribute list
        NodeAttributeList nodeAttrs = new NodeAttributeList();

        ProcessNodeDataDO nodeData = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = nodeData.getProcess();
        // With no process, the base-class attributes are left out too, and the list holds only the
        // not-initialized row.
        if ( process != null )
        {
            // get the existing node attributes from the base class
            nodeAttrs = (NodeAttributeList)super.getNodeAttributeList();

            // add the process name
            nodeAttrs.add( FlowResources.getResource( "IBProcessNode.Process.txt" ),
                    process.getName() );

            // get the input and output variables for the process
            List inputVariables = process.getInputVariableList();
            // A non-null but empty list still adds the header row.
            if ( inputVariables != null )
            {
                // add the header
                nodeAttrs.add( FlowResources.getResource( "IBProcessNode.InputVariables.txt" ), "" );

                // add in the input variable names and values
                Iterator i = inputVariables.iterator();
                while ( i.hasNext() )
                {
                    // This calls the overriding addVariableAttributes, so each input variable gets
                    // value and required rows.
                    IBVariableDO variable = ( IBVariableDO ) i.next();

                    // add the attributes of this variable
                    nodeAttrs = addVariableAttributes( nodeAttrs, variable );
                }
            }

            List outputVariables = process.getOutputVariableList();
            if ( outputVariables != null )
            {
                // add the header
                nodeAttrs.add( FlowResources.getResource( "IBProcessNode.OutputVariables.txt" ), "" );

                // add in the output variable names and levels
                Iterator i = outputVariables.iterator();
                while ( i.hasNext() )
                {
                    // Output variables call the base-class version directly, skipping the value
                    // and required rows; they get a level row instead.
                    IBVariableDO variable = ( IBVariableDO ) i.next();

                    // add the attributes of this variable
                    nodeAttrs = super.addVariableAttributes( nodeAttrs, variable );

                    // output variables can have a variable level
                    nodeAttrs.add(
                        FlowResources.getResource( "IBVariable.Level.txt" ) ,
                        FlowUtility.convertValue( "VariableLevel.", variable.getLevel() ) ,
                        2 );
                }
            }
        }
        else
        {
            nodeAttrs.add( FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "" );
        }

        return nodeAttrs;
    }

    /**
     * Method to add the variable attributes to the node attributes list.
     *
     * @param nodeAttrs the nodeAttrs to add the attributes to
     * @param variable the variable to add
     *
     * @return updated node attributes list
     */
    @Override
    public NodeAttributeList addVariableAttributes( NodeAttributeList nodeAttrs,
        IBVariableDO variable )
      throws ApplicationException
    {
        // Base attributes come first, so value and required follow them in the list.
        nodeAttrs = super.addVariableAttributes( nodeAttrs, variable );

        // input variables have a value attribute
        nodeAttrs.add(
            FlowResources.getResource( "IBVariable.Value.txt" ) ,
            variable.getValue() ,
            2 );

        // input variables have a required attribute
        nodeAttrs.add(
            FlowResources.getResource( "IBVariable.Required.txt" ) ,
            variable.isRequired() ,
            2 );
        return nodeAttrs;
    }

    /**
     * <p>Retrieves input and output variables for this node.</p>
     *
     * @return returns a List
     * @throws ApplicationException
     */
    @Override
    public List getNodeVariables() throws ApplicationException
    {
        List rval = new ArrayList();

        ProcessNodeDataDO nodeData = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = nodeData.getProcess();
        if ( process == null )
            return rval;

        // input variables
        rval.addAll( process.getInputVariableList() );

        // output variables
        rval.addAll( process.getOutputVariableList() );

        return rval;
    }

    /**
     * Retrieves the input variables referenced by this node.
     * @throws ApplicationException
     */
    public List getReferencedVariablesInNode() throws ApplicationException
    {
        // Returns an empty list, never null, when there is no process or no input variables.
        ProcessNodeDataDO nodeData = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = nodeData.getProcess();

        List rval = new ArrayList();
        if ( process != null )
        {
            List inputVariables = process.getInputVariableList();
            if ( inputVariables !=  null )
            {
                rval.addAll( inputVariables );
            }
        }
        return rval;
    }

    /**
     * <p>Generates run time flow elements unique to this node that are
     * used in the run time flow.</p>
     *
     * @param rtFlow the run time flow
     * @param factory the factory used to create run time elements
     * @return node The first generated node of this node
     * @throws ApplicationException
     */
    public FlowNodeType doMainRunTimeCalls( FlowDefinition rtFlow, ObjectFactory factory )
        throws ApplicationException, JAXBException
    {
        // Steps: name the generated nodes, chain them, add them to rtFlow by type, prepend extra
        // assignments, add PVs for unset inputs, add an output assignment node, link to the next
        // flow node, then add the helper's variables. This assumes the generator returns at least
        // one node and that every node is a ForwardingNodeType.
        ProcessNodeDataDO nodeData = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = nodeData.getProcess();

        ProcessRuntimeGeneratorInterface helper = ProcessRuntimeGenerator.generator( getSID(),  process, getNodeID(), getIBFlow(),
                false );

        // get  the list of generated nodes
        List runtimeNodes = helper.runtimeNodes();

        // set the node names in the entire list to be the next available runtime name
        // set the description in the entire list to be the node description
        // set the display name in the entire list to be the node name
        Iterator it = runtimeNodes.iterator();
        // Names must be set before chaining, because each transition targets the next node by
        // name.
        while ( it.hasNext() )
        {
            ForwardingNodeType node = (ForwardingNodeType )it.next();
            node.setName( getNextAvailableRunTimeNodeName() );
            node.setDescription(getDescription() );
            node.setDisplayName( getNodeName() );
        }
        // now transition through the list
        ForwardingNodeType firstNode = (ForwardingNodeType)runtimeNodes.get( 0 );
        // For generated nodes A, B and C this adds A->B and B->C, each with rule "true"; the last
        // node gets no transition here.
        for (int i=1; i< runtimeNodes.size(); i++)
        {
            // create a transition and transition from one node to the next.
            ForwardingNodeType secondNode = (ForwardingNodeType)runtimeNodes.get( i );

            TransitionType transition = factory.createTransitionType();
            transition.setDestinationNodeName( secondNode.getName() );
            transition.setRule( "true" );
            transition.setName( getNodeHelper().getTransitionName( secondNode.getDisplayName() ) );

            firstNode.getTransitions().add( transition );
            firstNode = secondNode;
        }

        // add the activity method call nodes, etc, to the big flow
        it = runtimeNodes.iterator();
        // Only activity method call, code and assignment nodes are added to rtFlow; other
        // forwarding node types are chained but not added.
        while ( it.hasNext() )
        {
            Object node = it.next();
            if ( node instanceof ActivityMethodCallNodeType )
            {
                rtFlow.getActivityMethodCallNodes().add( (ActivityMethodCallNodeType)node );
            }
            else if ( node instanceof CodeNodeType )
            {
                rtFlow.getCodeNodes().add( (CodeNodeType)node );
            }
            else if ( node instanceof AssignmentNodeType )
            {
                // add to our flow
                rtFlow.getAssignmentNodes().add( (AssignmentNodeType)node );
            }
        }

        // The extra assignments go in at index 0, so they run before the generated input
        // assignments of the first node.
        if ( runtimeNodes.get( 0) instanceof AssignmentNodeType )
        {
            // put our additional assignment statements at the front.
            AssignmentNodeType inputAssignments = (AssignmentNodeType)runtimeNodes.get( 0 );
            inputAssignments.getAssignments().addAll( 0, additionalRequiredAssignments( rtFlow, factory ) );
        }

        // add PV definitions for any input variable that has no value.
        List inputVariables = process.getInputVariableList();
        if ( inputVariables != null && inputVariables.size() > 0 )
        {
            for ( Object o : inputVariables)
        	{
        		IBVariableDO inputVariable = (IBVariableDO)o;

                // only add step wide level variables if they have no value.
                if ( inputVariable.getValue() != null )
                    continue;

                // skip variables without an identifier
                if ( inputVariable.getIdentifier() == null )
                    continue;

                // create a process variable in our flow
                String identifierVariableName = getNodeHelper().getPVForIBVar( 10 , inputVariable , null );
                // Each input variable that has an identifier but no value gets a flow-level
                // process variable.
                getNodeHelper().createAndAddPVToFlow( inputVariable, identifierVariableName, rtFlow, factory );
            }
        }


        // take the output of the last runtime node and assign its output variables into our big flow
        // via an assignment node.
        int processType = process.getProcessType();

        // This is the tail of the generated chain; it moves to the output assignment node when one
        // is made, so the link to the next flow node comes after the output assignments.
        ForwardingNodeType nodeToTransitionFrom = ( ForwardingNodeType)runtimeNodes.get( runtimeNodes.size()  -1);

        // skip this section for process types 4 and 3
        if ( (processType != 4) &&
             (processType != 3) )
        {
            // Process types 4 and 3 never get an output assignment node.
            List outputVariables = process.getOutputVariableList();
            if ( outputVariables != null && outputVariables.size() > 0 )
            {
                AssignmentNodeType outputAssignments =  factory.createAssignmentNodeType();
                outputAssignments.setName( getNextAvailableRunTimeNodeName() );
                outputAssignments.setDisplayName( getNodeName() );
                outputAssignments.setDescription( getDescription() );
                Iterator outputs = outputVariables.iterator();
                while (outputs.hasNext())
                {
                    IBVariableDO outputVariable = (IBVariableDO)outputs.next();

                    // NOTE:  For now we will only add step wide level variables
                    if ( outputVariable.getIdentifier() == null )
                        continue;

                    // The flow-wide name uses 10 with no node ID; the source name below uses 9
                    // with this node's ID, so the value is copied from the node-scoped variable
                    // into the flow-wide one.
                    String identifierVariableName = getNodeHelper().getPVForIBVar( 10 , outputVariable , null );

                    AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
                    assign.setProcessVariableName( identifierVariableName  );
                    String processVariable = getNodeHelper().getPVForIBVar(
                            9, outputVariable , nodeData.getNodeId() );
                    assign.setExpr( processVariable );

                    outputAssignments.getAssignments().add( assign );

                    // also make sure this identifier also gets added to our runtime flow
                    getNodeHelper().createAndAddPVToFlow( outputVariable, identifierVariableName, rtFlow, factory );
                }
                // add to our flow
                rtFlow.getAssignmentNodes().add( outputAssignments );

                // The generated chain passes to the output assignments unconditionally.
                TransitionType transition = factory.createTransitionType();
                transition.setDestinationNodeName( outputAssignments.getName() );
                transition.setRule( "true" );
                transition.setName( getNodeHelper().getTransitionName( outputAssignments.getDisplayName() ) );

                nodeToTransitionFrom.getTransitions().add( transition );
                nodeToTransitionFrom = outputAssignments;
            }
        }

        List outputNodes = getOutputNodes();

        // Only the first output node gets a transition; any further output nodes are not linked
        // from here.
        if ( outputNodes != null && outputNodes.size() != 0 )
        {
            // transition us to the next node
            List transitions = nodeToTransitionFrom.getTransitions();
            NodeDO nextNode = ( NodeDO ) outputNodes.get( 0 );

            TransitionType transition = factory.createTransitionType();
            transition.setDestinationNodeName( nextNode.getId() );
            transition.setRule( "true" );
            transition.setName( getNodeHelper().getTransitionName( nextNode.getNodeName() ) );
            transitions.add( transition );
        }

        // process any variable definitions it wants
        for ( VariableDefinitionType variable:helper.processVariables() )
        {
            // If the variable is already defined, do not redefine it.
            if ( getNodeHelper().isPVDefined( variable.getName(), rtFlow) )
                continue;

            rtFlow.getProcessVariables().add( variable );
        }


        // return the base node for this one
        return (FlowNodeType)runtimeNodes.get( 0 );
    }

    /**
     * Validates this node in the flow
     *
     * @return ProblemReport the problem report
     * @throws ApplicationException
     */
    @Override
    public ProblemReport validate() throws ApplicationException
    {
        // Persist-state checking runs only when a process exists; the base validation result is
        // returned either way.
        ProblemReport problemReport = super.validate();
        String []args = new String[1];
        args[ 0 ] = getNodeName();

        // get the process and check its persisted state
        ProcessNodeDataDO pnddo = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = pnddo.getProcess();

        if ( process != null )
        {
            // check the process
            boolean logExceptions = true;
            ProcessValidator processValidator = new ProcessValidator(
                    getSID(),
                    getIBFlow(),
                    this,
                    new DataPatternContextDO( pnddo ),
                    logExceptions );
            problemReport = processValidator.checkPersistState( process, problemReport );
        }

        return problemReport;
    }

    //------------------------------------------------------------------------
    // Implements FlowEventListener methods
    //------------------------------------------------------------------------

    /**
     * Handles a given event by taking appropriate action
     *
     * @param event
     *              the event to process
     * @throws ApplicationException
     */
    @Override
    public void handleEvent( FlowEvent event ) throws ApplicationException
    {
        // if the event came from this node then we don't need to handle it.
        if ( ( event.getNodeId() != null ) &&
              event.getNodeId().equals( getNodeID() ) )
            return;

        ProcessNodeDataDO nodeData = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = nodeData.getProcess();

        if ( process != null )
        {
            // Actions are matched by exact string; unmatched actions are ignored, and only "event
            // changed" recomputes the node state.
            if ( event.getAction().equals( "event changed" ) )
            {
                getNodeHelper().handleEventChange( event , process.getInputVariableList() );

                // the node state could have changed due to events
                setNodeState( updateNodeState() );
            }
            else if ( event.getAction().equals( "node changed" ) )
            {
                getNodeHelper().handleNodeChangeEvent( event, process.getInputVariableList() );
            }
            else if ( event.getAction().equals( "process changed" ) )
            {
                getNodeHelper().handleProcessChangeEvent( event, process.getInputVariableList() );
            }
            else if ( event.getAction().equals( "calculated variable changed" ) )
            {
                getNodeHelper().handleCalculatedVariableChangeEvent( event , process.getInputVariableList() );
            }
        }
    }

    /**
     * Updates the unique cross node values using flow node Id's
     *
     * @param nodeIdMap
     *        a Map with (oldNodeID, newNodeID) entries
     * @throws ApplicationException
     */
    @Override
    public void updateUniqueCrossNodeValues( Map nodeIdMap )
      throws ApplicationException
    {
        // update variable information in the nodes variables source node Ids
        // after a node has been pasted
        //
        updateVarInfoSourceNodeId( getReferencedVariablesInNode(), nodeIdMap );
    }

    /**
     * Update referenced item IDs such as traitId if they changed during paste.
     *
     * @param itemIDs
     * @throws ApplicationException
     */
    @Override
    public void updateReferencedItemIDs( Map<String, String> itemIDs )
      throws ApplicationException
    {
        // update item names on VarInfos
        super.updateReferencedItemIDs( itemIDs );
        // Base-class IDs are updated first, then the item IDs on the referenced input variables.
        updateVarInfoItemId( getReferencedVariablesInNode(), itemIDs );
    }

    /**
     * Performs no additional checks for this node.
     *
     * @param problemReport - the problem report to return.
     * @return returns the given problem report unchanged.
     * @throws ApplicationException
     */
    @Override
    public ProblemReport sanityCheck( ProblemReport problemReport )
      throws ApplicationException
    {
        return problemReport;
    }

    /**
     * Reloads the setup of the process of this node and keeps a process
     * comparator for later comparisons.
     *
     * @param problemReport the report to which any problems found should be added.
     * @throws ApplicationException
     */
    @Override
    public ProblemReport reloadSetup( ProblemReport problemReport )
        throws ApplicationException
    {
        problemReport = super.reloadSetup( problemReport);

        ProcessNodeDataDO pnddo = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = pnddo.getProcess();

        // With no process the existing comparator is kept as it was, not replaced or cleared.
        if ( process != null )
        {
            // migrate the resource type before the validation
            process = RDMDesignTimeHelper.migrateResourceType( process );

            ProcessValidator processValidator =
                    new ProcessValidator( getSID(), getIBFlow(), this,
                            new DataPatternContextDO( pnddo ), true);
            // The process is migrated before validation, so the validator and the comparator both
            // see the migrated form.
            problemReport = processValidator.reloadSetup( process, null, problemReport );

            // keep the process in a comparator so we have a process
            // we can compare against when changes occur.
            ProcessComparator processComparator = new ProcessComparator();

            // Each reload replaces the comparator, so "since save" means since the last
            // reloadSetup.
            processComparator.addProcess( process, processValidator );

            // now keep this process along with the process comparator for later usage
            setProcessComparator( processComparator );
        }

        return problemReport;
    }

    /**
     * Gets the process comparator object.
     * @return ProcessComparator
     */
    public ProcessComparator getProcessComparator()
    {
        return _processComparator;
    }

    /**
     * Sets the process comparator object.
     * @param processComparator
     */
    private void setProcessComparator( ProcessComparator processComparator )
    {
        _processComparator = processComparator;
    }

    /**
     * Checks if the process changed since the save.
     * <p>
     * @return boolean
     */
    public boolean isProcessChangedSinceSave()
       throws ApplicationException
    {
        // A missing comparator, either never loaded or reset, reads as unchanged.
        if ( getProcessComparator() == null )
            return false;
        return getProcessComparator().isProcessChanged( getProcessName() );
    }

    /**
     * Checks if the process changed only by UUID since the save.
     * <p>
     * @return boolean
     */
    public boolean isProcessUUIDChangedSinceSave()
       throws ApplicationException
    {
        if ( getProcessComparator() == null )
            return false;
        return getProcessComparator().isProcessUUIDOnlyChanged( getProcessName() );
    }

    /**
     * Checks if the process changed only by libname since the save.
     * <p>
     * @return boolean
     */
    public boolean isProcessLibnameChangedSinceSave()
       throws ApplicationException
    {
        if ( getProcessComparator() == null )
            return false;
        return getProcessComparator().isProcessLibnameChanged( getProcessName() );
    }

    /**
     * Checks if the process changed only by table name since the save.
     * <p>
     * @return boolean
     */
    public boolean isProcessTableNameChangedSinceSave()
       throws ApplicationException
    {
        if ( getProcessComparator() == null )
            return false;
        return getProcessComparator().isProcessTableNameChanged( getProcessName() );
    }

    /**
     * Gets an updated process DO.
     * <p>
     * @return ProcessDO
     */
    public ProcessDO getChangedProcess()
      throws ApplicationException
    {
        // Returns null when there is no comparator; otherwise the comparator decides.
        if ( getProcessComparator() == null )
            return null;

        return getProcessComparator().getChangedProcess();
    }

    /**
     * Resets the changed process indicator.
     */
    public void resetChangedProcess()
    {
        // After a reset every changed-since-save check returns false and getChangedProcess returns
        // null until the next reloadSetup.
        _processComparator = null;
    }

    /**
     * Gets the process name.
     * @return String
     */
    private String getProcessName()
      throws ApplicationException
    {
        ProcessNodeDataDO nodeData = ( ProcessNodeDataDO ) getNodeDataDO();
        ProcessDO process = nodeData.getProcess();
        // A null name is passed on to the comparator when the node has no process.
        if ( process == null )
            return null;
        return process.getName();
    }

    /**
     * Updates this node based on the description defined by nodeDescriptor.  The purpose
     * of this method is to take a node description and use it to fill in the details
     * of this node (cf pasting a node).
     *
     * The process and the custom node flag are copied from the original node.
     *
     * @param nodeDescriptor node descriptor
     * @param xOffset x location offset for node from descriptor
     * @param yOffset y location offset for node from descriptor
     * @param old2NewNodeIDMap map of old node ids to new node ids; note: may
     *        be updated by this method.
     * @param pr problem report
     *
     * @return problem report
     * @throws ApplicationException
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor(
            CINodeClipboardEntry  nodeDescriptor,
            int                 xOffset,
            int                 yOffset,
            Map<CINodeID, CINodeID>                 old2NewNodeIDMap,
            ProblemReport       pr)
      throws ApplicationException
    {
        ProblemReport pr2 =
             super.updateFromOldNodeDescriptor( nodeDescriptor, xOffset, yOffset , old2NewNodeIDMap, pr);

        // The base update runs first; the process and the custom flag are then taken from the
        // clipboard entry's node data.
        ProcessNodeDataDO pasteNodeDDO =
            (ProcessNodeDataDO)getNodeDataDO();

        ProcessNodeDataDO copyNodeDDO =
            (ProcessNodeDataDO)nodeDescriptor.getNodeDataDO();

        // copy the process and its properties from the old node
         pasteNodeDDO.setProcess( copyNodeDDO.getProcess() );
         pasteNodeDDO.setCustomNode( copyNodeDDO.isCustomNode() );

        return pr2;
    }

    //------------------------------------------------------------------------
    // Overriding of CINode methods
    //------------------------------------------------------------------------
    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes)
      throws ApplicationException
    {

        NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
        return copydes;
    }
    /**
     * Stores this node in single (cut/copy/paste) clipboard entry that can be
     * used later on to constructor a new identical instance of this node.
     *
     * @param copySetNodes Array list of copy set node ids
     * @param currentClipboard current clipboard entries
     *
     * @return a clipboard entry
     *
     * @throws ApplicationException
     */
    @Override
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID>  copySetNodes,
                                                    List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException
    {
        CINodeClipboardEntry nodeClipboardEntry = null;
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

        // A node that cannot be copied still gets an empty entry, so its problems can be returned.
        if (nodeCopyDescription.isCopyable()) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        } else
            nodeClipboardEntry = new CINodeClipboardEntry();

        // Copy-validation problems are merged into whatever report the entry already carries.
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
            nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));

        return nodeClipboardEntry;
    }
}
