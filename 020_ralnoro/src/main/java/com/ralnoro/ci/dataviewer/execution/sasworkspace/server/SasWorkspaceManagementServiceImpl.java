package com.ralnoro.ci.dataviewer.execution.sasworkspace.server;

public class SasWorkspaceManagementServiceImpl {
}
