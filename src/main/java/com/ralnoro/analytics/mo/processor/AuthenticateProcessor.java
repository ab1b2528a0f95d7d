package com.ralnoro.analytics.mo.processor;

import com.ralnoro.analytics.mo.exceptions.InvalidCredentialsRuntimeException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.authorization.client.UserValidationInterface;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import org.apache.log4j.Logger;
import org.springframework.remoting.support.RemoteInvocation;

/**
 * 
 * This is a processor which intercepts the common methods to validate the security context and
 * re-create it if necessary, for the logged in user.
 * 
 */
public class AuthenticateProcessor implements RemoteInvocationProcessor {

    private static final Logger log = Logger.getLogger(AuthenticateProcessor.class.getName());
    private UserValidationInterface userValidationService;

    /**
     * Returns the userValidationService
     * 
     * @return the userValidationService
     */
    public UserValidationInterface getUserValidationService() {

        return userValidationService;
    }

    /**
     * Sets the userValidationService
     * 
     * @param userValidationService the userValidationService to set
     */
    public void setUserValidationService(UserValidationInterface userValidationService) {

        this.userValidationService = userValidationService;
    }

    /**
     * Runs before each remote invocation. A request with no security context passes through
     * unchecked. Any failure to recreate the context, including a null result, ends as
     * InvalidCredentialsRuntimeException.
     */
    public void process(RemoteInvocation ri) {

        try {
            SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
            if (securityContext != null) {
                // userValidationService must be injected first; if it is null, the
                // NullPointerException is caught below and also becomes
                // InvalidCredentialsRuntimeException.
                SecurityContext validatedSecurityContext = userValidationService.recreate(securityContext);
                if (validatedSecurityContext == null) {
                    throw new InvalidCredentialsRuntimeException();
                }
            }
        } catch (InvalidCredentialsRuntimeException e) {
            // Rethrown as is so the generic handler below does not log it and replace it with a
            // new instance.
            throw e;
        } catch (Exception e) {
            // Logged only at debug level and only the message; the cause is not chained into the
            // exception thrown.
            log.debug("The following exception occurred while validating the security context associated with request: " + e.getMessage());
            throw new InvalidCredentialsRuntimeException();
        }
    }

    public void finish(RemoteInvocation ri) {
        // no action here

    }

}
