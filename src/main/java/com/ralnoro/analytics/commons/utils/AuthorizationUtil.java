/*
 * Gives the signed-in user's name, runs work under a security context authenticated as the
 * service's own client id, and creates authorization rules by following the create-rule link that
 * the authorization service root advertises. Spring Security keeps the context per thread by
 * default, so withServiceToken swaps it only for the calling thread and puts the caller's context
 * back afterwards.
 */
package com.ralnoro.analytics.commons.utils;

import com.ralnoro.authorization.representations.AuthorizationRule;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * The signed-in user, work done as the service itself, and the authorization rules that share a
 * resource.
 */
@Component
public class AuthorizationUtil {

    private static final String AUTHORIZATION_SERVICE_ROOT = "/authorization";
    private static final String REL_CREATE_RULE = "createRule";

    @Autowired
    private ServiceRootUtil serviceRootUtil;

    @Autowired
    private RestLinkUtil restLinkUtil;

    /**
     * Falls back to "service" when spring.application.name is not set.
     */
    @Value("${spring.application.name:service}")
    private String serviceClientId;

    public Optional<String> getCurrentUserName() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Empty when the current context holds no authentication.
        return Optional.ofNullable(authentication == null ? null : authentication.getName());
    }

    /** Runs the work as the service's own client, then restores the caller. */
    public <T> T withServiceToken(Supplier<T> work) {
        // Kept so the finally block can restore the caller even if the work throws.
        SecurityContext previous = SecurityContextHolder.getContext();
        SecurityContext serviceContext = SecurityContextHolder.createEmptyContext();
        // The three-argument token counts as authenticated, with no credentials and no
        // authorities.
        serviceContext.setAuthentication(
                new UsernamePasswordAuthenticationToken(serviceClientId, null, Collections.emptyList()));
        SecurityContextHolder.setContext(serviceContext);
        try {
            return work.get();
        } finally {
            // Without this restore the thread would keep acting as the service after the work
            // ends.
            SecurityContextHolder.setContext(previous);
        }
    }

    public AuthorizationRule createRule(AuthorizationRule rule) throws ResourceException {
        try {
            Api api = serviceRootUtil.getServiceRootApi(AUTHORIZATION_SERVICE_ROOT);
            // A service root without the create-rule link becomes a 500 ResourceException.
            Link link = LinkUtils.findByRel(api.getLinks(), REL_CREATE_RULE)
                    .orElseThrow(() -> new ResourceException(HttpStatus.INTERNAL_SERVER_ERROR,
                            "The authorization service has no " + REL_CREATE_RULE + " link", 0, null, null));
            // When the call yields no rule, the rule that was passed in is returned.
            return restLinkUtil.executeRestLink(link, rule, AuthorizationRule.class, null).orElse(rule);
        } catch (URISyntaxException e) {
            // A malformed link URI is reported as a 500 with the original exception as its cause.
            throw new ResourceException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), 0, null, e);
        }
    }
}
