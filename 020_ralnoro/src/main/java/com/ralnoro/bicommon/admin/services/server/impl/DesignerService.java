package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

public interface DesignerService {
	void setWorkspaceFactory(WorkspaceFactoryServiceInterface arg0);

	void setUp(String arg0);

	void getSourceTableList(String arg0, int arg1, int arg2);

	void tearDown();

	void getSourceTableListFromOptions(Object arg0);

	Object getDBMSLicenseStatus();

	void setSystemValidationService(SystemValidationServiceInterface arg0);

	Object getDBMSLicenseStatusFromMetadata();

	void getDBMSTableRowCount(Object arg0);

	Object registerTables(String arg0, String arg1, String[] arg2, String arg3, int arg4, int arg5, String arg6);

}
