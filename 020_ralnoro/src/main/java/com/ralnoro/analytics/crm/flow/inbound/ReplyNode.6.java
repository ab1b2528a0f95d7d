package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import java.util.Iterator;
import java.util.List;

/**
 * Reply node whose data is a ReplyNodeDataDO. It keeps reply vars, audience treatments,
 * arbitration groups and processes, and contact history and subject variables in step with flow
 * events. It also tracks arbitration process changes through a ProcessComparator.
 */
public class ReplyNode extends IBNode 
implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, NestedTestFlow 
{
 
   

    /**
     * Null means no comparison is pending. Every change query then answers false, and both update
     * methods do nothing.
     */
    private ProcessComparator _processComparator;

	/**
	 * In a flow that is not a campaign, clears every reply variable whose value is a campaign or
	 * package assignment. One warning is added per kind removed, not per variable. Returns quietly
	 * when there is no event reply or it has no reply vars. In a campaign flow nothing is cleared.
	 */
	private void resetVariableAssignments() throws ApplicationException
	{
		//if the flow is not a campaign, clear the campaign and package value assignments
		//of the reply variables and report a warning for each kind removed
		
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		
		if( nodeData.getEventReply() == null )
		{
			return;
		}
		
		List<IBVariableDO> replyVars = nodeData.getEventReply().getReplyVars();
		
		if( replyVars == null || replyVars.isEmpty() )
		{
			return;
		}
		
		boolean isCampaign = getIBFlow().isFlowCampaign();
		IBVariableDO replyVar = null;
		IBVariableValueDO value = null;
		boolean resetCampaignAssignments = false;
		boolean resetPackageAssignments = false;
		
		for (Iterator iter = replyVars.iterator(); iter.hasNext();) 
		{
			replyVar = (IBVariableDO) iter.next();
			
			value = replyVar.getValue();
			
			// Variables without an assigned value have nothing to reset.
			if( value == null ) 
				continue;
			
			// Both checks test the value read before setValue(null), so a value flagged as both
			// campaign and package clears the variable once but raises both warnings.
			if( !isCampaign && value.isCampaignVar() ) 
			{	
				resetCampaignAssignments = true;
				replyVar.setValue( null );
			}
				
			if( !isCampaign && value.isPackageVar() )
			{				
				resetPackageAssignments = true;
				replyVar.setValue( null );
			}				
		}
			
		// Raised once no matter how many variables were cleared. The node name is both the
		// problem's node name and its single message argument.
		if( resetCampaignAssignments )
		{
			String[] args = {getNodeName()};
			
			addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_CAMPAIGN_DATA_ITEMS, getNodeID(), getNodeName(), args) );
			// Records that the node data was altered by this reset and not by an edit on the node.
			setHiddenModificationFlag(true);
		
			if( getLog().isWarnEnabled() ) 
			{
				StringBuilder stb = new StringBuilder();
				stb.append("Removing campaign value assignments ");				
				stb.append(" from node ");
				stb.append( getNodeName() );
				stb.append(" since it has been pasted into a standalone diagram");
				getLog().warn( stb );
			}				
		}				
			
		if( resetPackageAssignments )
		{
			String[] args = {getNodeName()};
			addWarningMessage( new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_PACKAGE_DATA_ITEMS, getNodeID(), getNodeName(), args) );
			setHiddenModificationFlag(true);
			
			if( getLog().isWarnEnabled() ) 
			{
				StringBuilder stb = new StringBuilder();
				stb.append("Removing package value assignments ");				
				stb.append(" from node ");
				stb.append( getNodeName() );
				stb.append(" since it has been pasted into a standalone diagram");
				getLog().warn( stb );
			}				
		}				
	}

    /**
     * This method tests if this node is copyable
     *
     * @return a NodeCopyDescription indicating the state of the test.
     * @throws ApplicationException 
     */
	@Override
	public NodeCopyDescription validateCopyable(
			List<CINodeID> copySetNodes) throws ApplicationException 
    {
		// No reply-specific copy rules are added; the superclass result is used as is.
		NodeCopyDescription copydes = super.validateCopyable( copySetNodes );	        					
		return copydes;		
    }
    
        
	/**
	 * This method initializes a CINodeClipboardEntry, which will be returned to the client
     * 
	 * @param copySetNodes List of CINodeID to be cut/copied
	 * @param currentClipboard List of previous CINodeClipboardEntry
	 * @return initialized CINodeClipboardEntry
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) 
	throws ApplicationException
	{

  		CINodeClipboardEntry nodeClipboardEntry = null;
  		// A clipboard entry is returned even when the node cannot be copied, so the problems found
  		// reach the client. In that case it is an empty entry and not the superclass one.
  		NodeCopyDescription nodeCopyDescription = validateCopyable( copySetNodes );
  		
        if( nodeCopyDescription.isCopyable() )
        {
        	nodeClipboardEntry = super.createSingleCopyPasteDescriptor( copySetNodes, currentClipboard );
        }
        else
        {
        	nodeClipboardEntry = new CINodeClipboardEntry();
        }
            
		// Problems from the copy check are combined with any already on the entry, not substituted
		// for them.
		if( ProblemReport.hasProblems( nodeCopyDescription.getProblemReport() ) )
		{
			nodeClipboardEntry.setProblemReport( ProblemReport.addAll( nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport() ) );	
		}

		return nodeClipboardEntry;
	}
	
    public ProcessComparator getProcessComparator()
    {
    	return _processComparator;
    }
    
    private void setProcessComparator( ProcessComparator processComparator )
    {
    	_processComparator = processComparator; 
    }
    
    
    /**
     * True at the first audience whose arbitration process name the comparator reports as changed.
     * False when there is no audience list, no audience has a process, or no comparator is set.
     */
    public boolean hasAnyArbitrationProcessesChanged() throws ApplicationException
    {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
    
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        	   
        if ( audienceList != null ) 
        {
            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();
                ProcessDO process = audience.getArbitrationProcess();
                
                if ( ( process != null ) && ( isProcessChangedSinceSave( process.getName() ) ) )
                { 
                    return true;
                }
                           
             }
        }
        
        return false;

    }

    /**
     * Same as hasAnyArbitrationProcessesChanged, but asks only whether the process UUID changed.
     */
    public boolean hasAnyArbitrationProcessesUUIDsChanged() throws ApplicationException
    {
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
    
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        	   
        if ( audienceList != null ) 
        {
            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();
                ProcessDO process = audience.getArbitrationProcess();
                
                if ( ( process != null ) && ( isProcessUUIDChangedSinceSave( process.getName() ) ) )
                { 
                    return true;
                }
                           
             }
        }
        
        return false;

    }


    private boolean isProcessChangedSinceSave( String processName )
    {
        if ( getProcessComparator() == null )
        {
            return false;
        }
        
        return getProcessComparator().isProcessChanged( processName );
    }
    
    private boolean isProcessUUIDChangedSinceSave( String processName )
    {
        if ( getProcessComparator() == null )
        {
            return false;
        }
        
        return getProcessComparator().isProcessUUIDOnlyChanged( processName );
    }
    


    /**
     * For each changed process, every audience whose arbitration process has the same name gets
     * the changed ProcessDO in its place. Before the swap, the audience's current input
     * assignments are merged into the new variable list so they survive the update. Audiences that
     * name the same process end up sharing one ProcessDO instance, whose input list is merged
     * again for each of them. Does nothing when no comparator is set or it reports no changed
     * processes.
     */
    public void updateArbitrationProcesses() throws ApplicationException
    {
        if ( getProcessComparator() == null )
        {
            return;
        }
    	
    	List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
    	
        if ( changedProcesses != null )
        {
        	/*
        	 Something changed, get the full list of  arbitration processes and add all the changes
        	 */
            for ( Iterator<ProcessDO> processesIter = changedProcesses.iterator(); processesIter.hasNext(); ) // for each changed process
            {
            	ProcessDO changedProcess = ( ProcessDO ) processesIter.next();
        		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
            
	            List<AudienceDO> audienceList = nodeData.getAudienceList();
		        	   
		        if ( audienceList != null ) 
		        {
		            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) // for each audience in the event
		            {
		                AudienceDO audience = (AudienceDO) iter.next();
		                ProcessDO currentProcess = audience.getArbitrationProcess();
		                
		                // Processes are matched by name, so a current process must carry a
		                // non-null name here.
		                if ( ( currentProcess != null ) && ( currentProcess.getName().equals( changedProcess.getName() ) ) )
		                {
		                	/*
		                	 *  Keep the current variable assignments as far as possible by merging the local variables 
		                	 *  into the updated process variables
		                	 */
		        			List<IBVariableDO> inputVars = getIBFlow().updateVariableAssignments( changedProcess.getInputVariableList(), currentProcess.getInputVariableList(), false );
		                	changedProcess.setInputVariableList( inputVars );
		                	
		                	audience.setArbitrationProcess( changedProcess );
		                }
		                                           
		             }
		        }
            }
        }        

    }
    
    /**
     * UUID-only counterpart of updateArbitrationProcesses: matches by name and copies just the id
     * onto the audience's existing ProcessDO. Its input variables and assignments stay untouched
     * and no merge is done.
     */
    public void updateArbitrationProcessesUUID() throws ApplicationException
    {
        if ( getProcessComparator() == null )
        {
            return;
        }
    	
    	List<ProcessDO> changedProcesses = getProcessComparator().getChangedProcesses();
    	
        if ( changedProcesses != null )
        {
        	/*
        	 Something changed, get the full list of  arbitration processes and add all the changes
        	 */
            for ( Iterator processesIter = changedProcesses.iterator(); processesIter.hasNext(); ) // for each changed process
            {
            	ProcessDO changedProcess = ( ProcessDO ) processesIter.next();
        		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
            
	            List<AudienceDO> audienceList = nodeData.getAudienceList();
		        	   
		        if ( audienceList != null ) 
		        {
		            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) // for each audience in the event
		            {
		                AudienceDO audience = (AudienceDO) iter.next();
		                ProcessDO process = audience.getArbitrationProcess();
		                
		                if ( ( process != null ) && ( process.getName().equals( changedProcess.getName() ) ) )
		                {
		                	process.setId( changedProcess.getId() );
		                	audience.setArbitrationProcess( process );
		                }
		                                           
		             }
		        }
            }
        }        

    }
    


	/**
	 * After this, all change queries report false and both update methods are no-ops until a
	 * comparator is set again.
	 */
	public void resetChangedProcess()
    {
        _processComparator = null;
    }
        
    @Override
    public String getSubjectID() throws ApplicationException 
    {
        // Returned when there is no definition or the definition has no subject.
        String subjectID = "sAsSubjectNotDefined";
        
        if ( ( getDefinition()  != null ) && ( getDefinition().getSubject() != null ) ) 
        {
            subjectID = getDefinition().getSubject().getId();
        }
        
        return subjectID;
    }


	/**
	 * The node data is read and added to the flow's deleted list before the superclass teardown
	 * runs.
	 */
	@Override
	public void killMe() throws ApplicationException {
		ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();

		getIBFlow().addNodeToDeletedNodeDataDOList(replyNodeDataDO);
		
		super.killMe();
	}


    /**
     * Runs only when both an event reply and a reply definition are found. For a StandardReply
     * they come from the flow's standard reply. Otherwise they come from this node's data.
     * Audiences are always read from this node's data.
     */
    private void handleNodeChangeEvent( FlowEvent event )
    throws ApplicationException
    {
       	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = null;
        ReplyDefinitionDO replyDefinition = null;
         
        if ( this instanceof StandardReply )
        {
            StandardReplyDO standardReply = getCIFlow().getStandardReply();
            
            if ( standardReply != null )
            {
                replyDefinition = standardReply.getDefinition();
                eventReply = standardReply.getEventReply();
            }
        }
        else if ( this instanceof ReplyNode )
        {
            replyDefinition = nodeData.getDefinition();
            eventReply = nodeData.getEventReply();
        }

        if ( ( eventReply != null ) && ( replyDefinition != null ) )
        {
	          getNodeHelper().handleNodeChangeEvent( event, eventReply.getReplyVars() );

	          List audienceList = nodeData.getAudienceList();
	
	          if ( audienceList != null ) {
	              for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) {
	                  AudienceDO audience = (AudienceDO) iter.next();
	                  List treatments = audience.getTreatmentList();
	                  handleNodeChangeEventForTreatments( event, treatments );

	                  ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
	                  if (arbitrationGroup != null)
	                  {
	                      getNodeHelper().handleNodeChangeEvent( event, arbitrationGroup.getInputVariables() );
	                  }

	                  ProcessDO arbitrationProcess = audience.getArbitrationProcess();
	                  if (arbitrationProcess != null)
	                  {
	                      getNodeHelper().handleNodeChangeEvent( event, arbitrationProcess.getInputVariableList() );
	                  }

	              }
	          }

	          // Contact history and subject variables, plus the standard reply's own treatments,
	          // are only touched when this node updates contact history.
	          if ( isUpdateContactHistory() ) 
	          {
	              List<IBVariableDO> contactHistoryVars = null;
	              List<IBVariableDO> subjectVars = null;
	              getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
	              getNodeHelper().handleNodeChangeEvent( event, subjectVars );

	              if ( this instanceof StandardReply ) {
	                  StandardReplyDO standardReply = getCIFlow().getStandardReply();
	                  List treatments = standardReply.getTreatmentList();
	                  handleNodeChangeEventForTreatments( event, treatments );
	                  contactHistoryVars = standardReply.getContactHistoryVariables();
	                  subjectVars = standardReply.getSubjectVariables();
	              }
	              else 
	              {
	                  contactHistoryVars = nodeData.getContactHistoryVariables();
	                  subjectVars = nodeData.getSubjectVariables();
	              }

	              if ( contactHistoryVars != null ) {
	                  getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
	              }
	              if ( subjectVars != null ) {
	                  getNodeHelper().handleNodeChangeEvent( event, subjectVars );
	              }
	          }
        }
    }

    /**
     * Unlike a node change, audiences and contact history are processed even when there is no
     * event reply. For a StandardReply, the standard reply's treatments are updated first, and its
     * event reply replaces this node's.
     */
    private void handleEventChange( FlowEvent event ) 
    throws ApplicationException
    {
       	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();;

        if ( this instanceof StandardReply )
        {
        	StandardReplyDO standardReply = getIBFlow().getStandardReply();
            
            if ( standardReply != null )
            {
                List<TreatmentDO> treatments = standardReply.getTreatmentList();
                updateTreatmentVariableAssignments( event, treatments );
                
                eventReply = standardReply.getEventReply();
            }
        }
        
        if ( eventReply != null )
        {
            getNodeHelper().handleEventChange( event, eventReply.getReplyVars() );
        }

        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if ( audienceList != null ) 
        {
            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();

                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();  
                if (arbitrationGroup != null)
                {
                	getNodeHelper().handleEventChange( event, arbitrationGroup.getInputVariables() );
                }

                ProcessDO arbitrationProcess = audience.getArbitrationProcess(); 
                if ( arbitrationProcess != null )
                {
                	getNodeHelper().handleEventChange( event, arbitrationProcess.getInputVariableList() );
                }
                	
                List<TreatmentDO> treatments = audience.getTreatmentList();
                updateTreatmentVariableAssignments( event, treatments );

            }
        }

        if ( isUpdateContactHistory() ) 
        {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;
            getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
            getNodeHelper().handleNodeChangeEvent( event, subjectVars );

            if ( this instanceof StandardReply ) 
            {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            }
            else 
            {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if ( contactHistoryVars != null ) {
                getNodeHelper().handleEventChange( event, contactHistoryVars );
            }
            if ( subjectVars != null ) {
                getNodeHelper().handleEventChange( event, subjectVars );
            }

        }

        // The node state is recomputed for every action except the literal "process changed". A
        // differently spelled action string would trigger the recompute.
        if( !event.getAction().equals( "process changed" ) )
        {
        	setNodeState( updateNodeState() );
        }
    }

   
    /**
     * For a StandardReply, reply vars and treatments are handled only when the standard reply has
     * an event reply. Otherwise reply vars need both an event reply and a definition. This handler
     * never recomputes the node state.
     */
    private void handleProcessChangeEvent( FlowEvent event )
    throws ApplicationException
    {
    	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();;

        if ( this instanceof StandardReply )
        {
        	StandardReplyDO standardReply = getIBFlow().getStandardReply();

            if ( standardReply != null )
            {
            	eventReply = standardReply.getEventReply();
            	
            	if( eventReply != null )
            	{
            		getNodeHelper().handleProcessChangeEvent( event, eventReply.getReplyVars() );
            		List<TreatmentDO> treatments = standardReply.getTreatmentList();
            		updateTreatmentVariableAssignments( event, treatments );
            	}
            }
        }
        else
        {
        	if( eventReply != null && nodeData.getDefinition() != null )
        	{
        		getNodeHelper().handleProcessChangeEvent( event, eventReply.getReplyVars() );
        	}
        }

        List<AudienceDO> audienceList = nodeData.getAudienceList(); 
		if ( audienceList != null ) 
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
		  
			while( iter.hasNext() ) 
			{
				AudienceDO audience = (AudienceDO) iter.next();
				updateTreatmentVariableAssignments( event, audience.getTreatmentList() );
                
                ProcessDO process = audience.getArbitrationProcess();

                if ( process != null )
                {
                    List<IBVariableDO> vars = process.getInputVariableList();
                    getNodeHelper().handleProcessChangeEvent( event, vars );
                }
                
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();   
                if (arbitrationGroup != null)
                {
                    List<IBVariableDO> vars = arbitrationGroup.getInputVariables();  
                    getNodeHelper().handleProcessChangeEvent( event, vars );
                }
			}
			
		}
        if ( isUpdateContactHistory() ) {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;
            getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
            getNodeHelper().handleNodeChangeEvent( event, subjectVars );

            if ( this instanceof StandardReply ) {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            }
            else {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if ( contactHistoryVars != null ) {
                getNodeHelper().handleProcessChangeEvent( event, contactHistoryVars );
            }
            if ( subjectVars != null ) {
                getNodeHelper().handleProcessChangeEvent( event, subjectVars );
            }

        }
    }
    

    /**
     * Mirrors handleEventChange for output variable changes. For a StandardReply with an event
     * reply, its reply vars reach the helper in the branch below and again after it.
     */
    private void handleOutputVariableChange( FlowEvent event )
    throws ApplicationException
    {
      	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();;

        if ( this instanceof StandardReply )
        {
        	StandardReplyDO standardReply = getIBFlow().getStandardReply();

            if ( standardReply != null )
            {
            	eventReply = standardReply.getEventReply();                
            	if( eventReply != null )
            	{

            		getNodeHelper().handleOutputVariableChangeEvent( event, eventReply.getReplyVars() );
                    List<TreatmentDO> treatments = standardReply.getTreatmentList();
                    updateTreatmentVariableAssignments( event, treatments );

                    eventReply = standardReply.getEventReply();;
            	}
            }
        }
      	
        if ( eventReply != null )
        {
            getNodeHelper().handleOutputVariableChangeEvent( event, eventReply.getReplyVars() );
        }
        
        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if ( audienceList != null ) 
        {
            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();

                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();  
                if (arbitrationGroup != null)
                {
                	getNodeHelper().handleOutputVariableChangeEvent( event, arbitrationGroup.getInputVariables() );
                }

                ProcessDO arbitrationProcess = audience.getArbitrationProcess(); 
                if ( arbitrationProcess != null )
                {
                	getNodeHelper().handleOutputVariableChangeEvent( event, arbitrationProcess.getInputVariableList() );
                }
                	
                List<TreatmentDO> treatments = audience.getTreatmentList();
                updateTreatmentVariableAssignments( event, treatments );

            }
        }

        if ( isUpdateContactHistory() ) 
        {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;
            getNodeHelper().handleNodeChangeEvent( event, contactHistoryVars );
            getNodeHelper().handleNodeChangeEvent( event, subjectVars );

            if ( this instanceof StandardReply ) 
            {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            }
            else 
            {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if ( contactHistoryVars != null ) {
                getNodeHelper().handleOutputVariableChangeEvent( event, contactHistoryVars );
            }
            if ( subjectVars != null ) {
                getNodeHelper().handleOutputVariableChangeEvent( event, subjectVars );
            }
        }

        if( !event.getAction().equals( "process changed" ) )
        {
        	setNodeState( updateNodeState() );
        }
    }

    /**
     * When a process now returns a data grid, its variable assignments are deleted rather than
     * updated. This covers reply vars (only when a definition exists), audience treatments,
     * standard reply treatments, contact history and subject vars, and arbitration inputs. The
     * node state is left as is.
     */
    private void handleProcessReturnAsDataGridChangeEvent( FlowEvent event ) 
    throws ApplicationException
    {
    	ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();
    
        if (eventReply != null && nodeData.getDefinition() != null)
        {
        	getNodeHelper().deleteProcessVariableAssignments( event, eventReply.getReplyVars() );
        }
        
        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if ( audienceList != null ) 
        {
            for ( Iterator iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = (AudienceDO) iter.next();
                List treatments = audience.getTreatmentList();
                handleProcessReturnAsDataGridChangeEventForTreatments( event, treatments );
             }
        }
        
		if( this instanceof StandardReply )
		{
			StandardReplyDO standardReply = getCIFlow().getStandardReply();
			List treatments = standardReply.getTreatmentList();
			handleProcessReturnAsDataGridChangeEventForTreatments( event, treatments );
		}        
        
        if( isUpdateContactHistory() )
        {
            getNodeHelper().deleteProcessVariableAssignments( event, nodeData.getContactHistoryVariables() ); 
        }
        // Subject variable assignments are deleted whether or not contact history is updated.
        // Contact history variables are deleted only when it is.
        getNodeHelper().deleteProcessVariableAssignments( event, nodeData.getSubjectVariables() );
        
        if ( audienceList != null ) 
        {
            for ( Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) 
            {
                AudienceDO audience = iter.next();
                
                ProcessDO process = audience.getArbitrationProcess();

                if ( process != null )
                {
                    List<IBVariableDO> vars = process.getInputVariableList();
                    getNodeHelper().deleteProcessVariableAssignments( event, vars );
                }
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();   
                if (arbitrationGroup != null)
                {
                    List<IBVariableDO> vars = arbitrationGroup.getInputVariables();  
                    getNodeHelper().deleteProcessVariableAssignments( event, vars );
                }                
             }
        }

        
    }
}
