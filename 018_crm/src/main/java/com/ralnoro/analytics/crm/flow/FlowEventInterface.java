/*
 * Declares the update operations FlowEventHelper implements, one group per kind of change: node
 * rename, start-node event change, treatment change, calculated variable change and process
 * change. Most groups have a single-item form and a list form, and the list forms change the
 * values inside the given lists in place.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;

import java.util.List;

public interface FlowEventInterface
{
   public void handleNodeChangeEvent( FlowEvent event, VarInfoDO varInfoDO )
	                                                                        throws ApplicationException;

   public void handleNodeChangeEvent( FlowEvent event, IBVariableValueDO ibVariableValueDO )
	                                                                                        throws ApplicationException;

   /**
    * The list must hold IBVariableDO elements; the raw type is not checked at compile time.
    */
   public void handleNodeChangeEvent( FlowEvent event, List vars )
	                                                                 throws ApplicationException;

   /**
    * Walks an SQL expression tree and updates the variable references held by its filter nodes.
    */
   public void updateSQLExpressionDO( FlowEvent event, AbstractNodeDO abstractNodeDO )
	                                                                                    throws ApplicationException;

   public void handleEventChange( FlowEvent event, VarInfoDO varInfoDO )
	                                                                     throws ApplicationException;

   public void handleEventChange( FlowEvent event, List vars )
	                                                          throws ApplicationException;

   // Returns true when any reply variable was updated
   public boolean handleTreatmentChangeEvent( FlowEvent event, List replyVars )
	                                                                              throws ApplicationException;

   public void handleCalculatedVariableChangeEvent( FlowEvent event, List<IBVariableDO> vars )
	                                                                                          throws ApplicationException;

   public void handleProcessChangeEvent( FlowEvent event, List<IBVariableDO> vars )
      throws ApplicationException;

   public void handleProcessChangeEvent( FlowEvent event, VarInfoDO varInfoDO )
      throws ApplicationException;
   
   /**
    * Takes treatment custom details rather than variables; only details whose value is a variable
    * value are changed.
    */
   public void handleEventChangeForTreatments( FlowEvent event, List<FieldInfoDO> vars )
   throws ApplicationException;
}
