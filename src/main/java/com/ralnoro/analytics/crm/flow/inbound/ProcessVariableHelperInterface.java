package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.List;

/**
 * Supplies the method, activity and variable lists for a flow node.
 * ProcessVariableHelper.getHelper chooses the implementation from the process type.
 */
interface ProcessVariableHelperInterface {

    /**
     * Returns the method to use for the node.
     */
    public String getMethodName();
    
    /**
     * Returns the activity to use for the node.
     */
    public String getActivityName();
    
    /**
     * Returns the list of Variables for use as input to a method
     * @throws ApplicationException 
     */
    public List getInputVariableList() throws ApplicationException;
    
    /**
     * Returns a list of variables that have been mapped from the result of the dataProcess.
     */
    public List getOutputVariableList();
}
