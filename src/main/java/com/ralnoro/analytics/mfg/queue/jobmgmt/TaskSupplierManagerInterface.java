package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingConfigurationException;

/**********************************************************************************************
 * This interface assembles information into the set of TaskInterface objects ready for execution.
 **********************************************************************************************/
public interface TaskSupplierManagerInterface
{
    /*=========================================================================================*
     *                       P U B L I C     M E T H O D S
     *=========================================================================================*/

    public TaskSupplierInterface getTaskSupplier(int serverTypeCode, boolean queuesForInteractiveWork)
     throws QueuingConfigurationException;

} // end of TaskSupplierManagerInterface definition
