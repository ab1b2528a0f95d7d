/*
 * Fetches a data plan by executing a REST link and turns every failure into a
 * ServerErrorException. getPlan first checks the link for null, with BadRequestException as the
 * exception type. It then executes the link through restLinkUtil, expecting a Plan body. A missing
 * body is converted by a supplier from resourceExceptionSupplierFactory. URI syntax errors and
 * HTTP status errors are each wrapped with a client-locale message and a support remediation,
 * logged, and rethrown.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.data.plans.representations.Plan;

import java.net.URISyntaxException;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class DataPlansHelperImpl implements DataPlansHelper {

  private final Logger logger = LoggerFactory.getLogger(getClass());
  
  @Autowired
  private RestLinkUtil restLinkUtil;
  
  @Autowired
  private AuditHelper auditHelper;
  
  @Autowired
  private MethodArgumentValidator methodArgumentValidator;
  
  /**
   * Builds the orElseThrow supplier, which passes the plan root context and the link URI as
   * message arguments for the missing-body error.
   */
  @Autowired
  private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
  

  @Override
  public Plan getPlan(Link link) throws ServerErrorException  {

    // Perform null checks
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "link", link);
    
    Plan plan = null;
    try {
      // Execute the link; an empty response body raises an error.
      plan = restLinkUtil
          .executeRestLink(link, null, Plan.class, null)
          .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
              MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
              LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
              MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(DataPlansHelper.PLAN_ROOT_CONTEXT), Collections.singletonList(link.getUri())));
    }
    catch (URISyntaxException e) {
      // The URISyntaxException's input, reason and index fill both the client message and the log
      // entry, so the rejected URI text shows in each.
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
          16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
      throw toThrow;
    }
    catch (HttpStatusCodeException e) {
      // Unlike the URI case, the client message takes no arguments; the link URI is written only
      // to the log.
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PLAN), 
          16678, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_RETRIEVING_PLAN, link.getUri(), toThrow);
      throw toThrow;
    }
    
    // Reached only after executeRestLink yields a plan; each catch branch throws instead of
    // returning.
    return plan;
  }

}
