/*
 * Calls the CAS access management service over REST with a client-credentials token. Each call
 * obtains a token, builds an Authorization header from the token's type and value, fetches the
 * service root API from /casAccessManagement, finds the needed link by its relation and runs it
 * with server, caslib or role values filled into the link template. setAccessControls first reads
 * the current controls through getAccessControls, so it fetches a token and the root API twice per
 * call. Failures are rethrown as gateway exceptions that carry a localised message and an error
 * code.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ExceptionBuilder;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.gateway.model.CasAccessControlCollection;
import com.ralnoro.analytics.gateway.representations.ErrorCode;
import com.ralnoro.casacl.representations.CasAccessControl;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.security.oauth2.client.ClientCredentialsAccessTokenProvider;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;

@Service
public class CasAccessMgmtServiceHelperImpl implements CasAccessMgmtServiceHelper {

    /**
     * These are the names of the template variables filled into the link URIs returned by the
     * service root.
     */
    private static final String CASLIB_ID = "caslibId";
    private static final String SERVER_ID = "serverId";
    private static final String ROLE_REPLACEMENT_TOKEN = "role";
    
    private static final String SERVICE_ROOT = "/casAccessManagement";

    private static final String GET_CASLIB_CONTROLS_REL = "getCaslibAccessControls";
    private static final String SET_CASLIB_CONTROLS_REL = "setCaslibAccessControls";
    private static final String ASSUME_ROLE = "assumeRole";
    
    private static final String SUPER_USER_ROLE = "superUser";

    private final ServiceRootUtil serviceRootUtil;
    private final RestLinkUtil restLinkUtil;
    private final ClientCredentialsAccessTokenProvider tokenProvider;
    /**
     * auditHelper is not injected through the constructor; it is taken from AuditHelperLocal and
     * used only to resolve localised error messages.
     */
    private AuditHelper auditHelper = AuditHelperLocal.getInstance();
    
    @Autowired
    public CasAccessMgmtServiceHelperImpl(ServiceRootUtil serviceRootUtil,
                                          RestLinkUtil restLinkUtil,
                                          ClientCredentialsAccessTokenProvider tokenProvider) {
        this.serviceRootUtil = serviceRootUtil;
        this.restLinkUtil = restLinkUtil;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public List<CasAccessControl> getAccessControls(String serverId, String caslibId) {
        List<CasAccessControl> casControls;
        try {
            String tokenValue;
            OAuth2AccessToken token = tokenProvider.obtainAccessToken();
            tokenValue = token.getValue();
            HttpHeaders headers = new HttpHeaders();
            // The header value is the token type, a space, then the token, for example "bearer
            // abc".
            headers.add("Authorization", token.getTokenType() + " " + tokenValue);
            final Api rootApi = serviceRootUtil.getServiceRootApi(SERVICE_ROOT, headers);
            final Link getCaslibCtlsLink
                    = restLinkUtil.findLinkByRel(rootApi.getLinks(), GET_CASLIB_CONTROLS_REL);
            Map<String, Object> templateVars = new HashMap<>();
            templateVars.put(SERVER_ID, serverId);
            templateVars.put(CASLIB_ID, caslibId);
            // The response body is read as CasAccessControlCollection, and the result of get() is
            // cast to a typed collection. Any exception from fetching the token through to this
            // call is caught below and rethrown as a caslib access-control error.
            final ResourceCollection<CasAccessControl> collection = (ResourceCollection<CasAccessControl>) restLinkUtil.executeRestLink(getCaslibCtlsLink,
                                                                                       null,
                                                                                       CasAccessControlCollection.class,
                                                                                       null,
                                                                                       null,
                                                                                       headers,
                                                                                       new LinkedMultiValueMap<>(),
                                                                                       templateVars).get();
            // save a local copy of the list.
            casControls = collection.getItems();
        }catch (Exception e) {
            throw ExceptionMapper.convert(
                    ExceptionBuilder.builder()
                    .message(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_ACCESS_CONTROLS_ON_CASLIB_TXT))
                    .cause(e)
                    .errorCode(ErrorCode.CASLIB_ACCESS_CONTROL_ERROR.code)
                    .build());
        }
        return casControls;
    }

    @Override
    public void setAccessControls(String serverId,
                                  String caslibId,
                                  List<CasAccessControl> desiredControls) {
        try {
            //don't want duplicate entries.
            final Set<CasAccessControl> controls
                    = new LinkedHashSet<>(getAccessControls(serverId, caslibId));

            // keep only the controls whose identity is this client's id
            final String clientId = tokenProvider.getDetails().getClientId();
            // Existing controls for other identities are dropped before the desired ones are
            // added. For example, existing controls for this client and for alice, plus a desired
            // control for bob, send the client's control and bob's. A desired control equal to an
            // existing one is not sent twice.
            controls.removeIf(control -> !clientId.equals(control.getIdentity()));
            // now add all my desired controls
            controls.addAll(desiredControls);
    
            // A fresh token and a fresh root lookup are made here, separate from the ones
            // getAccessControls used above.
            OAuth2AccessToken token = tokenProvider.obtainAccessToken();
            HttpHeaders headers = new HttpHeaders();
            headers.add("Authorization", token.getTokenType() + " " + token.getValue());
            final Api rootApi = serviceRootUtil.getServiceRootApi(SERVICE_ROOT, headers);
            final Link setCaslibCtlsLink
                    = restLinkUtil.findLinkByRel(rootApi.getLinks(), SET_CASLIB_CONTROLS_REL);
            Map<String, Object> templateVars = new HashMap<>();
            templateVars.put(SERVER_ID, serverId);
            templateVars.put(CASLIB_ID, caslibId);
            // The merged set is sent as the request body, with no response type requested.
            restLinkUtil.executeRestLink(setCaslibCtlsLink,
                                         controls,
                                         null,
                                         null,
                                         null,
                                         headers,
                                         new LinkedMultiValueMap<>(),
                                         templateVars);
        }catch (Exception e) {
            // Errors while setting controls reuse the same message key and error code that reading
            // them uses.
            throw ExceptionMapper.convert(
                    ExceptionBuilder.builder()
                    .message(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_ACCESS_CONTROLS_ON_CASLIB_TXT))
                    .cause(e)
                    .errorCode(ErrorCode.CASLIB_ACCESS_CONTROL_ERROR.code)
                    .build());
        }
    }

    @Override
    public void assumeSuperUserRole(String serverId, String casSessionId) {
        try{
            OAuth2AccessToken token = tokenProvider.obtainAccessToken();
            HttpHeaders headers = new HttpHeaders();
            headers.add("Authorization", token.getTokenType() + " " + token.getValue());
            final Api rootApi = serviceRootUtil.getServiceRootApi(SERVICE_ROOT, headers);
            final Link assumeRoleLink
                    = restLinkUtil.findLinkByRel(rootApi.getLinks(), ASSUME_ROLE);
            Map<String, Object> templateVars = new HashMap<>();
            templateVars.put(SERVER_ID, serverId);
            // The role template variable is always superUser, while the session id is sent as the
            // sessionId query parameter rather than in the path.
            templateVars.put(ROLE_REPLACEMENT_TOKEN, SUPER_USER_ROLE);
            final LinkedMultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
            parameters.add("sessionId", casSessionId);
            restLinkUtil.executeRestLink(assumeRoleLink,
                                         null,
                                         null,
                                         null,
                                         null,
                                         headers,
                                         parameters,
                                         templateVars);

        } catch (URISyntaxException e) {
            // Only URISyntaxException is caught here; it becomes an invalid-link error whose
            // message includes the bad URI. Runtime exceptions from the token provider or the REST
            // call pass through unchanged.
            throw ExceptionMapper.convert(
                    ExceptionBuilder.builder()
                    .message(auditHelper.getClientLocaleMessage(MessageKey.INVALID_LINK_URI_FMT, e.getInput()))
                    .cause(e)
                    .errorCode(ErrorCode.INVALID_LINK.code)
                    .build());
        }
    }

}
