package com.ralnoro.analytics.datamining.commons.events;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.commons.exceptions.AsyncAuthenticationException;
import com.ralnoro.analytics.datamining.commons.exceptions.CheckedEventProcessingException;
import com.ralnoro.analytics.datamining.commons.exceptions.EventProcessingException;
import com.ralnoro.analytics.datamining.commons.loggers.LogMessages;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.event.consumer.EventListener;
import com.ralnoro.event.model.Event;
import com.ralnoro.event.model.ResourcePayload;
import com.ralnoro.security.oauth2.token.AuthenticationProvider;
import com.ralnoro.security.oauth2.token.ResourceOwnerPasswordResourceDetailsSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.client.resource.OAuth2AccessDeniedException;
import org.springframework.security.oauth2.client.resource.UserApprovalRequiredException;
import org.springframework.security.oauth2.client.resource.UserRedirectRequiredException;
import org.springframework.security.oauth2.client.token.DefaultAccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;

/**
 * The base for resource event handlers that process an event as the event's user.
 */
public abstract class BaseResourceEventHandler implements EventListener<ResourcePayload> {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    protected ResourceOwnerPasswordResourceDetailsSource detailsSource;

    @Autowired
    protected AuditHelper auditHelper;

    @Autowired
    protected AuthenticationProvider otpAuthenticationProvider;

    /**
     * Any user starting with this prefix is skipped, so events raised by service accounts are
     * never handled.
     */
    private static final String SERVICE_USER_PREFIX = "sas.";

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.event.consumer.EventListener#receiveEvent(com.ralnoro.event.model.Event)
     */
    @Override
    public void receiveEvent(Event<ResourcePayload> event) throws EventProcessingException {
        // Events that fail any check are dropped with only a debug log; no exception reaches the
        // caller and handleEvent is not called.
        if (isProcessableEvent(event)) {
            ResourcePayload eventPayload = event.getPayload();

            // Event processing first gets the security context for the event's user
            try{ 
                // Authentication must finish before handleEvent so the handler runs as the event's
                // user; if it fails, handleEvent is never reached.
                setSecurityContext(event.getUser());
            } catch (AsyncAuthenticationException e) {
                // A user who cannot be authenticated stops processing of this event; the failure
                // is logged with the event id and resource uri.
                EventProcessingException toThrow = new EventProcessingException(e);
                logger.error(LogMessages.ERROR_EVENT_PROCESSING_WILL_STOP,
                        event.getId(),
                        eventPayload.getUri(),
                        toThrow);
                throw new EventProcessingException(toThrow);
            }
            
            // Now we can process the event.
            try {
                handleEvent(event);
            } catch (CheckedEventProcessingException e) {
                // Checked handler failures leave this method as EventProcessingException, the only
                // type receiveEvent declares.
                EventProcessingException toThrow = new EventProcessingException(e);
                logger.error(e.getMessage(), toThrow);
                throw toThrow;
            }
        }
    }

    /**
     * Returns {@code true} if the event can be processed, that is if it is a non-null {@link ResourcePayload} event with
     * a non-null uri and a non-null user that does not start with the sas service prefix. If this method returns
     * {@code false} the event is not processed.
     * 
     * @param event the event
     * @return true if the event can be processed
     */
    public boolean isProcessableEvent(Event<ResourcePayload> event) {
        // Only the final branch sets this to true, so the first failing check decides and later
        // checks are skipped.
        boolean isProcessableEvent = false;
        if (event == null) {
            logger.debug("Ignoring null event");
        } else if (event.getPayload() == null) {
            logger.debug("Ignoring null event payload in event {}", event.getId());
        } else if (event.getUser() == null) {
            logger.debug("Ignoring null user in event {}", event.getId());
        } else if (event.getUser().startsWith(SERVICE_USER_PREFIX)) {
            logger.debug("Ignoring event {} from sas service user {}", event.getId(), event.getUser());
        } else if (!(event.getPayload() instanceof ResourcePayload)) {
            logger.debug("Event payload is not a ResourcePayload for event {} for user {}", event.getId(),
                    event.getUser());
        } else if (event.getPayload().getUri() == null) {
            logger.debug("Resource uri is null in event {} for user {}", event.getId(), event.getUser());
        } else {
            isProcessableEvent = true;
        }
        return isProcessableEvent;
    }

    /**
     * Handle the event. This method is only called for events accepted by {@link #isProcessableEvent(Event)}, after
     * the security context has been set for the event's user.
     * 
     * @param event the event
     */
    protected abstract void handleEvent(Event<ResourcePayload> event) throws CheckedEventProcessingException;

    /**
     * Authenticates the given user and sets the result on the current security context.
     * 
     * @param user the user of the event
     * @throws AsyncAuthenticationException if the user details or access token cannot be retrieved
     */
    private void setSecurityContext(String user) throws AsyncAuthenticationException {
        // The holder's default strategy is thread-local, so the authentication set below applies
        // to the thread that then calls handleEvent.
        SecurityContext context = SecurityContextHolder.getContext();

        ResourceOwnerPasswordResourceDetails userDetails = null;
        try {
            // A null result and OAuth2AccessDeniedException both end as
            // AsyncAuthenticationException, but with different messages: user details versus
            // access token.
            userDetails = detailsSource.getDetails(user);
            if(userDetails==null){
                String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_RETRIEVING_USER_DETAILS, user);
                logger.error(msg);
                throw new AsyncAuthenticationException(msg);
            }
        } catch (OAuth2AccessDeniedException e) {
            String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_RETRIEVING_USER_ACCESS_TOKEN, user);
            logger.error(msg, e);
            throw new AsyncAuthenticationException(msg);
        }

        Authentication authentication = null;
        try {
            // A new request object per call, so no request state carries over from an earlier
            // user's event.
            authentication = otpAuthenticationProvider.loadAuthentication(userDetails, new DefaultAccessTokenRequest());
        } catch (UserRedirectRequiredException | UserApprovalRequiredException | AccessDeniedException | OAuth2AccessDeniedException e) {
            String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_RETRIEVING_USER_ACCESS_TOKEN, user);
            logger.error(msg, e);
            throw new AsyncAuthenticationException(msg);
        }
        // Reached only when both steps succeed; on any failure the context is left as it was.
        context.setAuthentication(authentication);
    }
}
