package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;

import java.net.URISyntaxException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * API Helper for the Datamining Provider
 */
@Component
public class ApiHelperImpl implements ApiHelper {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ServiceRootUtil serviceRootUtil;
    
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    /**
     * Queries the main Datamining Provider API for the information needed to construct the response to an HTTP GET request for the API.
     * 
     * @param serviceContextPath the current context path for the Datamining Provider REST API
     * @return the API representation of the Datamining Provider REST API
     * @throws ServerErrorException
     */
    @Override
    public Api getAPI(String serviceContextPath) throws ServerErrorException {
        // Validate parameter provided
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, serviceContextPath, "serviceContextPath");

        // A URISyntaxException from building the service root becomes a ServerErrorException with
        // code 16411. The bad input, the reason and the index go into the client message.
        try {
            Api resultsApi = serviceRootUtil.getServiceRootApi(serviceContextPath);
            return resultsApi;
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            new Object[] { e.getInput(), e.getReason(), e.getIndex() }),
                        16411, auditHelper
                                .getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
            // The same three URI details are logged, with the wrapped exception as the last
            // argument, before it is thrown.
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED,
                    new Object[] { e.getInput(), e.getReason(), e.getIndex(), serverErrorException });
            throw serverErrorException;
        }
    }

}
