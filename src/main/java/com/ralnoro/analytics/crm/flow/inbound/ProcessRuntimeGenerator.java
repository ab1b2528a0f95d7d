/*
 * Picks the runtime generator for a process from its numeric process type.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

public class ProcessRuntimeGenerator 
{

	 /**
     * Picks the runtime generator for the process type.
     */
    public static ProcessRuntimeGeneratorInterface generator(ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall ) {
        // Types 4 and 3 get only the process and flow; any type not listed here falls to the
        // standard generator.
        switch(process.getProcessType()) {
            case 4:
                return new GeneralIOInsertGenerator(process,flow);
            case 2:
                return new GeneralIOReadGenerator(process,nodeId,flow,implicitCall);
            case 3:
                return new GeneralIOUpdateGenerator(process,flow);
            case 6:
                return new WebProcessGenerator(process,nodeId,flow,implicitCall);
            default:
                return new StandardProcessGenerator(process, nodeId,flow,implicitCall);
        }
    }


}
