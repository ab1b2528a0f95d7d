package com.ralnoro.ci.services.common.spring;

import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import flex.messaging.FlexContext;
import flex.messaging.client.FlexClient;

import org.springframework.remoting.support.RemoteInvocation;

/**
 * Client side of the client-ID handshake. It tags each outgoing invocation with the Flex client ID
 * and the Java client type, which ServerRemoteInvocationClientIDProcessor reads back.
 */
public class ClientRemoteInvocationClientIDProcessor implements RemoteInvocationProcessor {
    public void finish(RemoteInvocation invocation) {
        // nothing to do here
    }

    public void process(RemoteInvocation invocation) {
        // append the flex internal unique client during each called remote method
        if (null == invocation.getAttribute("sas.ci.flexClientAttribute")) {
            // A failure reaching the Flex context is swallowed. The call still goes out, just
            // without the Flex client ID.
            try {
                FlexClient flexClient = FlexContext.getFlexClient();

                if (null != flexClient) {
                    String clientId = flexClient.getId();

                    invocation.addAttribute("sas.ci.flexClientAttribute", clientId);
                }
            }

            catch (Throwable t) {
                // if the Flex context isn't available, then we just won't propagate it. But it should
                // be.
            }
        }

        if (null == invocation.getAttribute("sas.ci.javaClientTypeAttribute")) {
            // Sent as toString(); the server rebuilds it with UniqueJavaClientID.valueOf, so the
            // two forms must stay matched.
            UniqueJavaClientID javaClientID = UniqueClientTypeHolder.get();

            if (null != javaClientID) {
                invocation.addAttribute("sas.ci.javaClientTypeAttribute", javaClientID.toString());
            }
        }
    }
}
