/*
 * Classifies the requesting user as admin, advanced or neither once per HTTP session. It stores
 * the resulting MMWorkflowUserDTO in the session and publishes it through MMWorkflowContext's
 * thread-local for code further down the chain. On the first request of a session it asks the
 * local user context for group membership. On later requests it reuses the cached user.
 * setUserSessionFactory must be called before any request reaches the classification step.
 */
package com.ralnoro.modelmanager.manager.filter;

import com.ralnoro.framework.webapp.servlet.OncePerRequestFilter;
import com.ralnoro.modelmanager.domain.MMWorkflowUserDTO;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The filter determines whether the current user belongs to the admin or advanced group
 * and store this information in the session.
 */
public class MMWorkflowAdminFilter extends OncePerRequestFilter {
    /**
     * Session attribute set to the string "true" once the user has been classified.
     */
    public static final String VERIFIED_MMWORKFLOW_ADMIN = "_verifiedMMWorkflowAdmin";
    /**
     * Despite its name, this attribute holds the whole MMWorkflowUserDTO, not a boolean.
     */
    public static final String IS_MMWORKFLOW_ADMIN = "_isMMWorkflowAdmin";
    public static final String SAS_MM_WORKFLOW = "Model Manager Workflow 13.1";
    private static final String TRUE = "true";
    private static final String MMWORKFLOW_ADMIN_GROUP = "mdlmgradminusers";
    private static final String MMWORKFLOW_ADVANCED_GROUP = "mdlmgradvusers";

    private ConfigurationServiceInterface config;
    private UserSessionFactory userSessionFactory;

    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    public void setConfigurationService(ConfigurationServiceInterface configuration) {
        this.config = configuration;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        super.init(filterConfig);
    }

    protected void onDoFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        HttpServletRequest theRequest = (HttpServletRequest) request;
        final HttpSession session = theRequest.getSession();
        // This cached branch is checked before shouldNotFilter, so once a session is marked, even
        // excluded requests get the thread-local set.
        if (TRUE.equals(session.getAttribute(VERIFIED_MMWORKFLOW_ADMIN))) {
            MMWorkflowContext.setUserGroup((MMWorkflowUserDTO) session.getAttribute(IS_MMWORKFLOW_ADMIN));
            chain.doFilter(request, response);
            return;
        }
        // Excluded requests in an unmarked session pass through without this filter setting
        // MMWorkflowContext or marking the session.
        if (this.shouldNotFilter(theRequest)) {
            chain.doFilter(request, response);
            return;
        }
        MMWorkflowUserDTO user = new MMWorkflowUserDTO();
        // A null context yields a user with empty id and name and both flags false, and that user
        // is cached like any other.
        UserContextInterface userCtx = this.userSessionFactory.getLocalUser();
        try {
            if (userCtx != null) {
                String userId = userCtx.getPerson().getIdentifier();
                System.out.println("MMWorkflowAdminFilter : User id : " + userId);
                user.setId(userId);
                user.setName(userCtx.getName());
                user.setIsAdmin(false);
                user.setIsAdvanced(false);
                user.setUserContext(userCtx);
                // The admin group is checked first and sets both flags, so a user in both groups
                // ends admin and advanced. A user only in the advanced group gets advanced alone.
                if (userCtx.isInGroup(MMWORKFLOW_ADMIN_GROUP)) {
                    user.setIsAdmin(true);
                    user.setIsAdvanced(true);
                } else if (userCtx.isInGroup(MMWORKFLOW_ADVANCED_GROUP)) {
                    user.setIsAdvanced(true);
                }
            } else {
                user.setId("");
                user.setName("");
                user.setIsAdmin(false);
                user.setIsAdvanced(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marking the session here sends every later request in it down the cached branch.
        session.setAttribute(VERIFIED_MMWORKFLOW_ADMIN, TRUE);
        session.setAttribute(IS_MMWORKFLOW_ADMIN, user);
        MMWorkflowContext.setUserGroup(user);
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
