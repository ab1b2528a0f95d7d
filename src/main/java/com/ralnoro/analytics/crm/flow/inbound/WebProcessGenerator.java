/*
 * Specializes StandardProcessGenerator so the generated activity name and activity method name
 * come from the process's physical name and physical activity method name.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

public class WebProcessGenerator extends StandardProcessGenerator {

	public WebProcessGenerator(ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		super(process, nodeId, flow, implicitCall);
	}
	
	@Override
	protected String activityName() {
		return process.getPhysicalName();
	}

	@Override
	protected String activityMethodName() {		
		return process.getPhysicalActivityMethodName();
	}

}
