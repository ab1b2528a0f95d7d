/*
 * Picks the runtime generator for a process from its numeric process type, passing each generator
 * only the arguments its constructor takes.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;

public class ProcessRuntimeGenerator {

	public static ProcessRuntimeGeneratorInterface generator(SID sid, ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		switch (process.getProcessType()) {
		case 2:
			return new GeneralIOReadGenerator(sid, process, nodeId, flow, implicitCall);
		case 3:
			return new GeneralIOUpdateGenerator(sid, process, flow);
		case 4:
			return new GeneralIOInsertGenerator(process, flow);
		case 6:
			return new WebProcessGenerator(process, nodeId, flow, implicitCall);
		// Any type not listed above, including unknown values, falls back to the standard
		// generator.
		default:
			return new StandardProcessGenerator(process, nodeId, flow, implicitCall);
		}
	}
}
