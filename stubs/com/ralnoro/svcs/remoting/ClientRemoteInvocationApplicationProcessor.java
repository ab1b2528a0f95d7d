// Stand-in for the platform's remoting client
// (com.ralnoro.svcs.remoting.ClientRemoteInvocationApplicationProcessor): names the calling
// application on each remote invocation (the "application" attribute), where one is set.
package com.ralnoro.svcs.remoting;

import org.springframework.remoting.support.RemoteInvocation;

public class ClientRemoteInvocationApplicationProcessor implements RemoteInvocationProcessor {

    public static final String APPLICATION_ATTRIBUTE = "application";

    private String applicationId;

    public void setApplicationId(String applicationId) { this.applicationId = applicationId; }

    public String getApplicationId() { return applicationId; }

    public void process(RemoteInvocation invocation) {
        if (applicationId != null && invocation.getAttribute(APPLICATION_ATTRIBUTE) == null) {
            invocation.addAttribute(APPLICATION_ATTRIBUTE, applicationId);
        }
    }
}
