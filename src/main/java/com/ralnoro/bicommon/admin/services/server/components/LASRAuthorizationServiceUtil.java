package com.ralnoro.bicommon.admin.services.server.components;

import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

public class LASRAuthorizationServiceUtil {

	/** The signature of the LASR authorization service that grants the task on the table. */
	public static byte[] grantAccess(PhysicalTableInterface table, Tasks task) {
		return new AuthorizationService().grantAccess(table, task, "");
	}
}
