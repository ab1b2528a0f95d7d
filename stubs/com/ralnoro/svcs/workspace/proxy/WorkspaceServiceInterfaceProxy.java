// Stand-in for the platform's workspace-service proxy (com.ralnoro.svcs.workspace.proxy.WorkspaceServiceInterfaceProxy):
// forwards to a bean, or to a SOAP helper and service id.
package com.ralnoro.svcs.workspace.proxy;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

public class WorkspaceServiceInterfaceProxy implements WorkspaceServiceInterface, java.io.Serializable {
    private String url;
    private WorkspaceServiceInterface bean;
    private SecurityContext secContext;
    private ProxyHelperNewStateful proxyHelper;
    private String workspaceServiceInterfaceId;

    public WorkspaceServiceInterfaceProxy() {}

    public WorkspaceServiceInterfaceProxy(String url) { this.url = url; }

    public void setBean(WorkspaceServiceInterface bean) { this.bean = bean; }

    public void setSecContext(SecurityContext secContext) { this.secContext = secContext; }

    public void setProxyHelper(ProxyHelperNewStateful proxyHelper) { this.proxyHelper = proxyHelper; }

    public void setWorkspaceServiceInterfaceId(String id) { workspaceServiceInterfaceId = id; }
}
