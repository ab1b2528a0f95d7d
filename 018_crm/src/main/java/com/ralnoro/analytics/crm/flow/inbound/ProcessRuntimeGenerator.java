/*
 * Picks the code generator for a process from its numeric process type; any type not matched by
 * the switch falls back to the standard generator.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;

public class ProcessRuntimeGenerator {

    public static ProcessRuntimeGeneratorInterface generator(SID sid,
                                                       ProcessDO process,
                                                       String nodeId,
                                                       IBFlow flow,
                                                       boolean implicitCall) {

        int procType = process.getProcessType();
        // Only types 2, 3 and 4 receive the security id. Only the read, web and standard
        // generators receive the node id and the implicit-call flag.
        switch (procType) {
            case 2 : return new GeneralIOReadGenerator(sid, process, nodeId, flow, implicitCall);
            case 3 : return new GeneralIOUpdateGenerator(sid, process, flow);
            case 4 : return new GeneralIOInsertGenerator(sid, process, flow);
            case 6 : return new WebProcessGenerator(process, nodeId, flow, implicitCall);
            default : break;
        }
        return new StandardProcessGenerator(process, nodeId, flow, implicitCall);
    }

}
