/*
 * Keeps a node's stored variable references in step with edits elsewhere in a flow. Each public
 * method takes a FlowEvent plus the node's own data (a VarInfoDO, an IBVariableValueDO, lists of
 * IBVariableDO or FieldInfoDO, or an SQL expression tree) and looks up the event's node through
 * getCIFlow().getNodeReference. It then rewrites ids, names and source names in place when they
 * point at a renamed node, start-node event, treatment, calculated item or process. List and tree
 * methods pick out type 11 values, resolve each through getCIFlow().getVarInfo with getSID() and
 * this node's id, pass it to the matching single-item method and copy the result back.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.util.Iterator;
import java.util.List;

public class FlowEventHelper extends NodeHelper implements FlowEventInterface
{
    public FlowEventHelper(CIFlow ciFlow , CINode ciNode)
    {
        super(ciFlow, ciNode);
    }

    /**
     * Acts only when the event names a node, that node is the variable's source, it still exists
     * in the flow and it is not this helper's own node. The id is rebuilt by updateVarInfoDO from
     * the node's current name even when that name is unchanged, and this node's text is then
     * signalled to redraw.
     */
    public void handleNodeChangeEvent( FlowEvent event, VarInfoDO varInfoDO )
        throws ApplicationException
    {
        if ( varInfoDO == null || event.getNodeId() == null ) {
            return;
        }
        if ( ! event.getNodeId().equals( varInfoDO.getSourceNodeId() ) ) {
            return;
        }

        CINode node = getCIFlow().getNodeReference( event.getNodeId() );
        if ( node == null || node.getNodeID().equals( this.getNodeId() ) ) {
            return;
        }

        String newSourceName = node.getNodeName();
        String oldSourceName = varInfoDO.getSourceName();
        updateVarInfoDO( varInfoDO, null, null, oldSourceName, newSourceName, null );
        getCINode().signalNodeTextChanged();
    }

    /**
     * Names are compared ignoring case, so a change of case alone leaves the id untouched, yet the
     * node text is still signalled because the signal fires whenever the changed node is the
     * source. Example: id "Old.AGE" with new node name "New" becomes "New.AGE".
     */
    public void handleNodeChangeEvent( FlowEvent event, IBVariableValueDO ibVariableValueDO )
        throws ApplicationException
    {
        if ( ibVariableValueDO == null || event.getNodeId() == null ) {
            return;
        }

        CINode node = getCIFlow().getNodeReference( event.getNodeId() );
        if ( ( node == null ) || node.getNodeID().equals( this.getNodeId() ) ) {
            return;
        }

        if ( node.getNodeID().equals( ibVariableValueDO.getVarInfoSourceNodeId() ) ) {
            String oldName = ibVariableValueDO.getVarInfoSourceName();
            String newName = node.getNodeName();
            if ( ! oldName.equalsIgnoreCase( newName ) ) {
                String varInfoId = ibVariableValueDO.getVarInfoId();
                int pos = varInfoId.indexOf( "." );
                // An id with no dot, or with its first dot at index 0, is left as is; the kept
                // substring starts with the dot itself.
                if ( pos > 0 ) {
                    String dataItem = varInfoId.substring( pos );
                    String newVarInfoId = newName + dataItem;

                    ibVariableValueDO.setVarInfoId( newVarInfoId );
                    ibVariableValueDO.setVarInfoSourceName( newName );
                }
            }

            getCINode().signalNodeTextChanged();
        }
    }

    /**
     * Each element must be an IBVariableDO or the cast fails; only type 11 values with an id are
     * passed on, because the single-value method splits that id on its dot.
     */
    public void handleNodeChangeEvent( FlowEvent event, List vars )
        throws ApplicationException
    {
        if ( vars == null ) {
            return;
        }

        Iterator iter = vars.iterator();
        while ( iter.hasNext() ) {
            IBVariableDO var = (IBVariableDO)iter.next();
            IBVariableValueDO value = var.getValue();
            // type 11 marks a reference to a flow variable
            if ( value != null
                 && value.getType() == 11
                 && value.getVarInfoId() != null ) {
                this.handleNodeChangeEvent( event, value );
            }
        }
    }

    /**
     * Walks the tree depth first. The root is updated when it is a filter node and its children
     * are still visited; a child that is a filter node is updated, any other child is recursed
     * into, so nothing below a filter child is visited. The children list must not be null.
     */
    public void updateSQLExpressionDO( FlowEvent event, AbstractNodeDO abstractNodeDO )
                                                                                    throws ApplicationException
    {
        if ( abstractNodeDO.isFilterNode() )
           updateFilterNodeDO( event, abstractNodeDO );
        List children = abstractNodeDO.getChildren();
        for ( int i=0 ; i < children.size() ; i++ )
        {
           AbstractNodeDO child = (AbstractNodeDO)children.get( i );
           if ( child.isFilterNode() )
              updateFilterNodeDO( event, child );
           else
              updateSQLExpressionDO( event, child );
        }
    }

    /**
     * Resolves the filter's reference to a fresh VarInfoDO for this node and applies the
     * node-rename or start-event change according to the action. It then stores the result on the
     * VarRefDO; other actions only refresh the reference, and a null lookup leaves the old
     * VarInfoDO in place.
     */
    private void updateFilterNodeDO( FlowEvent event, AbstractNodeDO filterNode )
                                                                            throws ApplicationException
    {
        FilterNodeDO fndo = (FilterNodeDO)filterNode;
        VarRefDO varRefDO = fndo.getVarRef();
        VarInfoDO varInfoDO = getCIFlow().getVarInfo( getSID(), varRefDO.getVarInfoId(), getNodeId() );
        if ( event.getAction().equals( FlowEvent.NODE_CHANGED ) )
           this.handleNodeChangeEvent( event, varInfoDO );
        if ( event.getAction().equals( FlowEvent.EVENT_CHANGED ) )
           this.handleEventChange( event, varInfoDO );
        if ( varInfoDO != null )
           varRefDO.setVarInfoDO( varInfoDO );
    }

    /**
     * Applies only to VarInfoDOs whose source is "Request" and whose source name matches, ignoring
     * case, the event name held by the node the event names; that node is cast to StartNode, so
     * the event must carry a start node's id. A request variable of the new event with the old
     * physical name supplies the new name: id "Evt.AMT" with a variable named "Amount" becomes
     * "Evt.Amount".
     */
    public void handleEventChange( FlowEvent event, VarInfoDO varInfoDO )
                                                                        throws ApplicationException
    {
        if ( varInfoDO == null || event.getNodeId() == null ) {
          return;
        }
        if ( ! varInfoDO.getSource().equals( "Request" ) ) {
          return;
        }
        CINode node = getCIFlow().getNodeReference( event.getNodeId() );
        if ( node != null )
        {
           // get start node
           EventDataDO startNodeEvent = ((StartNode)node).getEventDO();
           if ( startNodeEvent != null )
           {
              String eventName = startNodeEvent.getName();
              String sourceName = varInfoDO.getSourceName();
              if ( sourceName.equalsIgnoreCase( eventName ) )
              {
                 String oldVarName = varInfoDO.getPhysicalName();
                 EventDataDO eventDataDO = event.getEvent();
                 if ( eventDataDO != null )
                 {
                     List<IBVariableDO> requestVars = eventDataDO.getRequestVars();
                     if ( requestVars != null ) {
                         Iterator<IBVariableDO> iter = requestVars.iterator();
                         while ( iter.hasNext() ) {
                           IBVariableDO var = iter.next();
                           // The loop does not stop at a match, so if several variables share the
                           // physical name the last one's name is kept.
                           if ( var.getPhysicalName().equals( oldVarName ) ) {
                              String newVarName = var.getName();
                              updateVarInfoDO( varInfoDO, oldVarName, newVarName, null, null, null );
                           }
                        }
                     }
                 }
              }
           }
        }
    }

    /**
     * Each type 11 value is resolved, updated by the VarInfoDO overload, and has its id and name
     * copied back. When the event carries an EventDataDO, its name also becomes the value's source
     * name. Values whose lookup returns null are left alone.
     */
    public void handleEventChange( FlowEvent event, List vars )
                                                             throws ApplicationException
    {
        if ( vars == null ) {
          return;
        }
        Iterator<IBVariableDO> iter = vars.iterator();
        while ( iter.hasNext() ) {
          IBVariableDO var = iter.next();
          IBVariableValueDO value = var.getValue();
          if ( value != null && value.getType() == 11 ) {
             VarInfoDO varInfoDO = getCIFlow().getVarInfo( getSID(), value.getVarInfoId(), getNodeId() );
             this.handleEventChange( event, varInfoDO );
             if ( varInfoDO != null ) {
                value.setVarInfoId( varInfoDO.getId() );
                value.setVarInfoName( varInfoDO.getName() );
                EventDataDO flowEvent = event.getEvent();
                if ( flowEvent != null )
                   value.setVarInfoSourceName( flowEvent.getName() );
             }
          }
       }
    }

    /**
     * Rewrites ids of the form "source.item". With both source names given, the part before the
     * first dot is replaced and the data pattern, which must be present, takes the new name and
     * id. With both variable names given, the part after it is replaced, and a process name is
     * prepended without a separator: "Node1.x" with process "Proc" and new name "total" gives
     * "Node1.Proctotal". Either step is skipped when the id has no dot or starts with one.
     */
    private void updateVarInfoDO( VarInfoDO varInfoDO, String oldVarName, String newVarName, String oldSource, String newSource, String processName )
    {
       if ( oldSource != null && newSource != null )
       {
           String varInfoId = varInfoDO.getId();
           int pos = varInfoId.indexOf( "." );
           if ( pos > 0 )
           {
              String dataItem = varInfoId.substring( pos );
              String newVarInfoId = newSource + dataItem;

              varInfoDO.setId( newVarInfoId );
              varInfoDO.setSourceName( newSource );
              DataPatternDO dataPattern = varInfoDO.getDataPattern();
              dataPattern.setName( newSource );
              dataPattern.setId( newSource );
              varInfoDO.setDataPattern( dataPattern );
           }
       }

       if ( oldVarName != null && newVarName != null )
       {
           String varInfoId = varInfoDO.getId();
           int pos = varInfoId.indexOf( "." );
           if ( pos > 0 )
           {
              String source = varInfoId.substring( 0, pos );
              String newVarInfoId = source;
              if ( processName == null )
                 newVarInfoId += "." + newVarName;
              else
                 newVarInfoId += "." + processName + newVarName;

              varInfoDO.setId( newVarInfoId );
              varInfoDO.setName( newVarName );
           }
       }

    }
    
    // returns true when any reply variable was updated
    public boolean handleTreatmentChangeEvent( FlowEvent event,
                                            List replyVars )
                                             throws ApplicationException
    {
      // Events without a node id return false. The pseudo node id "standardReplyContext" targets
      // the flow's standard reply and needs a reply event on it; any other id must name a node of
      // type 52 in a flow with a campaign, and that node's text is redrawn only when something
      // changed.
      boolean varsUpdated = false;
      String nodeId = event.getNodeId();
      if ( nodeId != null )
      {
         MASessionInterface maSession = MASessionHelper.getMASession( getSID() );
         // The session's business context decides whether treatments are matched by name or by
         // code.
         boolean useTreatmentNameForFolder = maSession.getBusinessContext().isTreatmentColumnsShowName();
         TreatmentDO oldTreatment = event.getOriginalTreatment();
         TreatmentDO newTreatment = event.getUpdatedTreatment();

         if ( event.getNodeId().equals( "standardReplyContext" ) )
         {
           StandardReplyDO standardReply = getCIFlow().getStandardReply();
           if ( standardReply != null )
           {
              EventReplyDO standardReplyEvent = standardReply.getEventReply();
              if ( standardReplyEvent != null )
              {
                  varsUpdated = updateTreatment( newTreatment, oldTreatment, replyVars, useTreatmentNameForFolder );
              }
           }
         }
         else
         {
           CINode node = getCIFlow().getNodeReference( event.getNodeId() );
           if ( node != null && node.getNodeType() == 52 )
           {
               Campaign campaign = getCIFlow().getCampaign();
               if ( campaign != null )
               {
                   varsUpdated = updateTreatment(  newTreatment, oldTreatment, replyVars, useTreatmentNameForFolder );
                   if ( varsUpdated ) {
                       // Update treatment text
                       node.signalNodeTextChanged();
                   }
               }
           }
         }
      }
      return varsUpdated;
    }

    /**
     * Both treatments must be non-null. With codes, old "T1" and new "T2" turn a matching reply
     * variable's source name from "T1" into "T2"; the comparison is exact and case sensitive,
     * unlike the node renames.
     */
    private boolean updateTreatment( TreatmentDO newTreatment, TreatmentDO oldTreatment,
                                    List replyVars, boolean useTreatmentNameForFolder )
                                     throws ApplicationException
    {
      boolean varsUpdated = false;
      String oldNameOrCode = oldTreatment.getCode();
      String newFolderName = newTreatment.getCode();
      if ( useTreatmentNameForFolder == true ) {
         oldNameOrCode = oldTreatment.getName();
         newFolderName = newTreatment.getName();
      }

      if ( replyVars != null )
      {
       Iterator iter = replyVars.iterator();
       while ( iter.hasNext() )
       {
          IBVariableDO var = (IBVariableDO)iter.next();
          IBVariableValueDO value = var.getValue();
          // Only package variables whose source name equals the old code or name are renamed.
          if ( value != null && value.getType() == 11 &&
              VarHelper.isPackageVariable( value.getVarInfoId(), value.getVarInfoSource() ) &&
              oldNameOrCode.equals( value.getVarInfoSourceName() ) ) {
              value.setVarInfoSourceName( newFolderName );
              varsUpdated = true;
          }
       }
      }
       return varsUpdated;
    }

    /**
     * Passes each type 11 value to the private overload; other values and a null list are ignored.
     */
    public void handleCalculatedVariableChangeEvent( FlowEvent event, List<IBVariableDO> vars )
                                                                                         throws ApplicationException
    {
       if ( vars != null )
       {
          Iterator iter = vars.iterator();
          while ( iter.hasNext() )
          {
             IBVariableDO var = (IBVariableDO)iter.next();
             IBVariableValueDO value = var.getValue();
             if ( value != null && value.getType() == 11 )
                handleCalculatedVariableChangeEvent( event, value );
          }
       }
    }

    /**
     * Handles only values whose source is "CalculatedDataItem", asking the flow, cast to IBFlow,
     * for the current item. When its name differs exactly from the stored one, the name is
     * replaced and the node text is redrawn if the helper has a node. A missing item leaves the
     * value unchanged.
     */
    private void handleCalculatedVariableChangeEvent( FlowEvent event, IBVariableValueDO value )
                                                                                             throws ApplicationException
    {
       if ( value.getVarInfoSource().equals( "CalculatedDataItem" ) )
       {
          String oldName = value.getVarInfoName();
          CalculatedItemDO calculatedItem = ((IBFlow)getCIFlow()).getCalculatedItemDO( getSID(), value );
          if ( calculatedItem != null )
          {
              String newName = calculatedItem.getName();
              if ( ! oldName.equals( newName ) )
              {
                 value.setVarInfoName( newName );
                 if ( getCINode() != null )
                     getCINode().signalNodeTextChanged();
              }
          }
       }
    }

    /**
     * Each type 11 value is resolved, renamed through the VarInfoDO overload below, and has its id
     * and name copied back; unlike the event case, the source name is not touched.
     */
    public void handleProcessChangeEvent( FlowEvent event, List<IBVariableDO> vars )
                                    throws ApplicationException
    {
       if ( vars == null ) {
         return;
       }
       Iterator<IBVariableDO> iter = vars.iterator();
       while ( iter.hasNext() )
       {
         IBVariableDO var = iter.next();
         IBVariableValueDO value = var.getValue();
         if ( value != null && value.getType() == 11 )
         {
            VarInfoDO varInfoDO = getCIFlow().getVarInfo( getSID(), value.getVarInfoId(), getNodeId() );
            this.handleProcessChangeEvent( event, varInfoDO );
            if ( varInfoDO != null )
            {
               value.setVarInfoId( varInfoDO.getId() );
               value.setVarInfoName( varInfoDO.getName() );
            }
         }
      }
    }

    /**
     * Applies only to VarInfoDOs whose source is "Node" and whose source name matches the named
     * node's name ignoring case. That node is cast to IBProcessNode and must hold a process in its
     * data. The event process's output variable with the old physical name supplies the new name,
     * prefixed with that process's name: "Calc1.OUT" with process "Score" and variable "result"
     * gives "Calc1.Scoreresult".
     */
    public void handleProcessChangeEvent( FlowEvent event, VarInfoDO varInfoDO )
      throws ApplicationException
    {
        if ( varInfoDO == null || event.getNodeId() == null ) {
           return;
        }
        if ( ! varInfoDO.getSource().equals( "Node" ) ) {
           return;
        }
        CINode node = getCIFlow().getNodeReference( event.getNodeId() );
        if ( node != null )
        {
           // get process node
           ProcessNodeDataDO pnddo = (ProcessNodeDataDO)((IBProcessNode)node).getNodeDataDO();
           ProcessDO process = pnddo.getProcess();
           if ( process != null )
           {
              String nodeName = node.getNodeName();
              String sourceName = varInfoDO.getSourceName();
              if ( sourceName.equalsIgnoreCase( nodeName ) )
              {
                 String oldVarName = varInfoDO.getPhysicalName();
                 ProcessDO eventProcess = event.getProcess();
                 if ( eventProcess != null )
                 {
                    List<IBVariableDO> outputVars = eventProcess.getOutputVariableList();
                    if ( outputVars != null ) {
                       Iterator<IBVariableDO> iter = outputVars.iterator();
                       while ( iter.hasNext() ) {
                          IBVariableDO var = iter.next();
                          if ( var.getPhysicalName().equals( oldVarName ) ) {
                             String newVarName = var.getName();
                             updateVarInfoDO( varInfoDO, oldVarName, newVarName, null, null, eventProcess.getName() );
                          }
                       }
                    }
                 }
              }
           }
        }
     }
    
    
    /**
     * Runs the same steps as the list form of handleEventChange on treatment custom details; only
     * details whose value is a type 11 IBVariableValueDO are resolved and updated, and others are
     * skipped.
     */
    public void handleEventChangeForTreatments( FlowEvent event,
                List<FieldInfoDO> vars )
                                             throws ApplicationException
    {
      if ( vars == null ) {
        return;
        }
      Iterator<FieldInfoDO> iter = vars.iterator();
      while ( iter.hasNext() ) {
        FieldInfoDO customDetail = iter.next();
        if (customDetail.getValue() instanceof IBVariableValueDO) {
           IBVariableValueDO value = ( IBVariableValueDO )customDetail.getValue();
           if ( value != null && value.getType() == 11 ) {
              VarInfoDO varInfoDO = getCIFlow().getVarInfo( getSID(), value.getVarInfoId(), getNodeId() );
              this.handleEventChange( event, varInfoDO );
              if ( varInfoDO != null ) {
                 value.setVarInfoId( varInfoDO.getId() );
                 value.setVarInfoName( varInfoDO.getName() );
                 EventDataDO flowEvent = event.getEvent();
                 if ( flowEvent != null )
                    value.setVarInfoSourceName( flowEvent.getName() );
              }
          }
        }
     }
   }
}
