package com.ralnoro.ci.services.common.spring.adapters;

import com.ralnoro.ci.services.common.session.SessionAffiliation;
import com.ralnoro.ci.services.common.session.SessionAffinityService;
import com.ralnoro.ci.services.common.session.SessionAffinityServiceFactory;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.Messages;

import flex.messaging.MessageException;
import flex.messaging.messages.Message;
import flex.messaging.services.remoting.adapters.JavaAdapter;

/**
 * Flex remoting adapter that checks session affinity before every call. When the session belongs
 * elsewhere, it throws a coded MessageException so the Flex client can fail over.
 */
public class CISessionAffinityJavaAdapter extends JavaAdapter {
    private static final AdapterResources helper = new AdapterResources();

    @Override
    public Object invoke(Message message) {
        SessionAffinityService sas = SessionAffinityServiceFactory.getInstance();
        // Runs on every invocation, before checkAffinity and getAffiliation.
        sas.initialize();

        switch (sas.checkAffinity()) {
            case WRONG_NODE: {
                // the user's session is on another node, reject
                // this call with the proper exception so session
                // affinity failover will occur.

                SessionAffiliation cachedValue = sas.getAffiliation();

                // Each reject case has its own code, and the Flex client tells them apart by that
                // code. Changing one means changing the client handler too.
                MessageException me = new MessageException();

                // The code registered on the Flex client to perform failover.
                me.setCode("AS000001");

                // Format arguments are the session's cluster ID, then this node's cluster ID.
                me.setMessage(helper.getResource(AdapterResources.SESSION_AFFINITY_REJECT_CALL,
                    cachedValue.getClusterID(), ClusterUtil.getClusterID()));

                throw me;
            }

            case WRONG_INSTANCE: {
                // The node was restarted, but has the same cluster id. Because
                // it was restarted, the user's original web session no longer
                // exists on that node, so throw the affinity reject so failover
                // will occur.

                SessionAffiliation cachedValue = sas.getAffiliation();

                MessageException me = new MessageException();

                // The code registered on the Flex client to perform failover.
                me.setCode("AS000002");

                me.setMessage(
                    helper.getResource(AdapterResources.SESSION_NODE_RESTARTED, cachedValue.getClusterID()));

                throw me;
            }

            case LOGGED_OFF: {
                // Here the affiliation supplies the user name shown in the logoff message.
                SessionAffiliation cachedValue = sas.getAffiliation();

                MessageException me = new MessageException();

                // Leveraging the code for session expiration, not that it works, but for sanity.
                me.setCode("AS000003");

                // We want to tell the user that a different client instance is preventing them from
                // logging on with the same credentials.
                String logoffMessage =
                        Messages.getMessage("CI-10000001.fmt.txt", new Object[] { cachedValue.getSessionUser() })
                                + " "
                                + Messages.getMessage("MultipleClients.msg3.txt");

                me.setMessage(logoffMessage);

                throw me;
            }

            // Any other affinity result, including values added later, lets the call through.
            default: {
                // the user's session is on the correct node, process
                // this call as normal.
                return super.invoke(message);
            }
        }
    }
}
