/*
 * Builds analytics flows and sends them to the flow service over REST links, and submits jobs that
 * run those flows. The connection builders take each component's self link and copy it into a
 * connection as a "next" link and, when there is a predecessor, a "prev" link. Flows are created
 * through the "createFlow" link on the service root API and updated through the flow's own
 * "update" link. removeComponentFromFlow saves its pruned flow through updateFlow. Checked
 * failures (URI syntax, HTTP status, job submission) are wrapped in ServerErrorException with a
 * client-locale message, a numeric code and a remediation message, then logged and rethrown; a
 * missing link or an empty response body raises an exception built by
 * resourceExceptionSupplierFactory.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.flows.representations.Flow;
import com.ralnoro.analytics.flows.representations.FlowConnection;
import com.ralnoro.analytics.gateway.service.helpers.JobExecutionServiceHelper;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;
import com.ralnoro.jobs.representations.JobDefinition;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;

@Service
public class FlowServiceHelperImpl implements FlowServiceHelper {

    /**
     * Created from the runtime class, so a subclass logs under its own name; it is also passed to
     * the argument validator, so null-argument failures are logged through it.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ServiceRootUtil serviceRootUtil;

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private JobServiceHelper jobServiceHelper;

    @Autowired
    private JobExecutionServiceHelper jobExecutionServiceHelper;

    /**
     * Takes the first "self" link from each component and hands both to the Link overload; from
     * may be null, for a component with no predecessor.
     */
    @Override
    public FlowConnection createFlowConnection(AnalyticsComponent from, AnalyticsComponent to) throws ServerErrorException {
        // Only "to" is required here; a null "from" gives a connection without predecessor
        // information.
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "to", to);

        Link previousLink = null;
        if (from != null) {
            // Takes the first link with rel "self"; if there is none, throws ServerErrorException
            // code 16415, with the component name and "self" in the client message and the id and
            // "self" in the log message.
            previousLink = from.getLinks().stream()
                    .filter(LinkPredicates.hasRel("self"))
                    .findFirst()
                    .orElseThrow(resourceExceptionSupplierFactory.build(
                            ServerErrorException.class,
                            MessageKey.RESOURCE_LINK_NOT_FOUND,
                            LogMessages.RESOURCE_LINK_NOT_FOUND,
                            16415,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Arrays.asList(from.getName(), "self"),
                            Arrays.asList(from.getId(), "self")
                    ));
        } else {
            logger.debug("from component is null -- not adding predecessor information");
        }

        // The successor must have a self link, or this throws code 16415 just as it does for the
        // predecessor.
        final Link nextLink = to.getLinks().stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(
                        ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND,
                        LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16415,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(to.getName(), "self"),
                        Arrays.asList(to.getId(), "self")
                ));

        return createFlowConnection(previousLink, nextLink);
    }

    /**
     * Builds the connection from copies of the given links, so the caller's links keep their own
     * rel values. The "next" link is always added first and the "prev" link follows only when from
     * is present.
     */
    @Override
    public FlowConnection createFlowConnection(Link from, Link to) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "to", to);

        FlowConnection flowConnection = new FlowConnection();
        Link nextLink = new Link();
        // Copies the bean properties of "to" into a fresh Link before the rel is overwritten. For
        // example, a self link with uri /c1 becomes a "next" link with uri /c1, and the source
        // link still reads "self".
        BeanUtils.copyProperties(to, nextLink);
        nextLink.setRel("next");
        flowConnection.getLinks().add(nextLink);

        if (from != null) {
            Link previousLink = new Link();
            BeanUtils.copyProperties(from, previousLink);
            previousLink.setRel("prev");
            flowConnection.getLinks().add(previousLink);
        } else {
            logger.debug("from link is null -- not adding predecessor information");
        }

        return flowConnection;
    }

    /**
     * Finds the "createFlow" link on the /analyticsFlows root API and sends flowToCreate through
     * it, expecting a Flow back. An empty body throws code 16472, a bad URI 16411 and an HTTP
     * error status 16481.
     */
    @Override
    public Flow createFlow(Flow flowToCreate) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "flowToCreate", flowToCreate);

        // Any URI problem in reaching the service root is already rethrown by getFlowRootApi as
        // code 16411.
        Api flowRootApi = this.getFlowRootApi();
        final Link createFlowLink = flowRootApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("createFlow"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(
                        ServerErrorException.class,
                        MessageKey.SERVICE_LINK_NOT_FOUND,
                        LogMessages.SERVICE_LINK_NOT_FOUND,
                        16509,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList("/analyticsFlows", "createFlow"),
                        Arrays.asList("/analyticsFlows", "createFlow")
                ));

        Flow createdFlow = null;
        try {
            // executeRestLink returns an Optional; an empty one is turned into the empty-response
            // exception, which carries the link URI for the log message.
            createdFlow = restLinkUtil.executeRestLink(
                    createFlowLink,
                    flowToCreate,
                    Flow.class,
                    null
            ).orElseThrow(resourceExceptionSupplierFactory.build(
                    ServerErrorException.class,
                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                    LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                    16472,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    Collections.singletonList("/analyticsFlows"),
                    Collections.singletonList(createFlowLink.getUri())
            ));

        } catch (URISyntaxException e) {
            // The client message gets the bad input, the reason and the error index from the
            // URISyntaxException, and the original exception is kept as the cause.
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(
                            MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(),
                            e.getReason(),
                            e.getIndex()),
                    16411,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // The client message names the flow, while the log line below records its id.
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATE_FLOW, flowToCreate.getName()),
                    16481,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.ERROR_CREATE_FLOW, flowToCreate.getId(), toThrow);
            throw toThrow;
        }

        return createdFlow;
    }

    /**
     * Works only on a flow that carries an "update" link (for example one returned by the
     * service). Failure codes are 16415 for a missing link, 16472 for an empty body, 16411 for a
     * bad URI and 16620 for an HTTP error status.
     */
    @Override
    public Flow updateFlow(Flow flowToUpdate) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "flowToUpdate", flowToUpdate);

        // The target URI comes from the flow itself, not from the service root, so a flow built
        // locally without links fails here with code 16415.
        final Link updateLink = flowToUpdate.getLinks().stream()
                .filter(LinkPredicates.hasRel("update"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(
                        ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND,
                        LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16415,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(flowToUpdate.getName(), "update"),
                        Arrays.asList(flowToUpdate.getId(), "update")
                ));

        Flow updatedFlow = null;
        try {
            // The same flow object is sent as the body, and the service's reply is what gets
            // returned, not the argument.
            updatedFlow = restLinkUtil.executeRestLink(
                    updateLink,
                    flowToUpdate,
                    Flow.class,
                    null
            ).orElseThrow(resourceExceptionSupplierFactory.build(
                    ServerErrorException.class,
                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                    LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                    16472,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    Collections.singletonList("/analyticsFlows"),
                    Collections.singletonList(updateLink.getUri())
            ));
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(
                            MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(),
                            e.getReason(),
                            e.getIndex()),
                    16411,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_FLOW, flowToUpdate.getName()),
                    16620,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.ERROR_UPDATING_FLOW, flowToUpdate.getId(), toThrow);
            throw toThrow;
        }

        return updatedFlow;
    }

    /**
     * Runs the whole flow by passing a null component to the four-argument overload.
     */
    @Override
    public Job runFlow(Flow flowToRun, String casServerName, String computeContextName) throws ServerErrorException {
        return this.runFlow(flowToRun, casServerName, computeContextName, null);
    }

    /**
     * Builds a JobRequest for the analytics flow job definition with string arguments and submits
     * it. It returns the submitted Job without waiting for it to finish.
     */
    @Override
    public Job runFlow(Flow flowToRun, String casServerName, String computeContextName, AnalyticsComponent componentToRun) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "flowToRun", flowToRun);

        // The job definition is looked up on every call; any failure there reaches the caller as
        // the helper's ServerErrorException.
        JobDefinition flowJobDefinition = jobServiceHelper.getAnalyticsFlowJobDefinition();

        JobRequest flowJobRequest = new JobRequest();
        flowJobRequest.setJobDefinition(flowJobDefinition);

        Map<String, String> flowJobArguments = new HashMap<>();
        // flowId is always set, while the other arguments are added only when they have values.
        flowJobArguments.put("flowId", flowToRun.getId());

        // StringUtils.isEmpty is true for both null and "", so either value leaves the casServerId
        // argument out altogether rather than sending an empty value.
        if (!StringUtils.isEmpty(casServerName)) {
            flowJobArguments.put("casServerId", casServerName);
        }

        if (!StringUtils.isEmpty(computeContextName)) {
            flowJobArguments.put("contextName", computeContextName);
        }

        // A given component must have a self link, whose URI is passed as "toNodeUri"; without one
        // this throws code 16415 before any job is submitted.
        if (componentToRun != null) {
            logger.debug("componentToRun specified {} -- add job argument {} to flow {}", componentToRun.getId(), "toNodeUri", flowToRun.getId());

            final Link componentSelfLink = componentToRun.getLinks().stream()
                    .filter(LinkPredicates.hasRel("self"))
                    .findFirst()
                    .orElseThrow(resourceExceptionSupplierFactory.build(
                            ServerErrorException.class,
                            MessageKey.RESOURCE_LINK_NOT_FOUND,
                            LogMessages.RESOURCE_LINK_NOT_FOUND,
                            16415,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Arrays.asList(componentToRun.getName(), "self"),
                            Arrays.asList(componentToRun.getId(), "self")
                    ));

            flowJobArguments.put("toNodeUri", componentSelfLink.getUri());
        } else {
            logger.debug("componentToRun is null -- run full flow {}", flowToRun.getId());
        }

        flowJobRequest.setArguments(flowJobArguments);

        Job flowJob = null;
        try {
            // A ResourceException from submission becomes code 16442, and the original is kept as
            // the cause.
            flowJob = jobExecutionServiceHelper.submitJobRequest(flowJobRequest);
        } catch (ResourceException e) {
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_JOB),
                    16442,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.ERROR_SUBMITTING_JOB, toThrow);
            throw toThrow;
        }

        return flowJob;
    }

    /**
     * Both arguments are required. The method drops every connection that touches the component
     * and then saves the flow through updateFlow, so the flow needs an "update" link and the
     * service's version is what is returned.
     */
    @Override
    public Flow removeComponentFromFlow(Flow flow, AnalyticsComponent componentToRemove) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "flow", flow);
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "componentToRemove", componentToRemove);

        // Only the URI of the component's self link is needed, for matching against the node URIs
        // of each connection.
        String componentUri = componentToRemove.getLinks().stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst()
                .map(Link::getUri)
                .orElseThrow(resourceExceptionSupplierFactory.build(
                        ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND,
                        LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16415,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(componentToRemove.getName(), "self"),
                        Arrays.asList(componentToRemove.getId(), "self")
                ));

        // Keeps a connection only if neither end matches the component URI. For example, removing
        // /c from the connections /a→/c, /c→/b and /a→/b keeps only /a→/b. equals is called on
        // componentUri, so a null node URI never matches and that connection is kept.
        List<FlowConnection> connectionsToKeep = flow.getNodes().stream()
                .filter(flowConnection -> !(componentUri.equals(flowConnection.getFromNodeUri()) || componentUri.equals(flowConnection.getToNodeUri())))
                .collect(Collectors.toList());

        // The kept connections are collected into a separate list before the clear, so clearing
        // the flow's current list does not empty them; the list is then set as the flow's nodes.
        flow.getNodes().clear();
        flow.setNodes(connectionsToKeep);

        return this.updateFlow(flow);
    }

    /**
     * Reads the root API of the /analyticsFlows service and turns a URISyntaxException into code
     * 16411. createFlow looks up its "createFlow" link here.
     */
    @Override
    public Api getFlowRootApi() throws ServerErrorException {
        Api flowRootApi = null;
        try {
            flowRootApi = this.serviceRootUtil.getServiceRootApi("/analyticsFlows");
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(
                    this.auditHelper.getClientLocaleMessage(
                            MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(),
                            e.getReason(),
                            e.getIndex()),
                    16411,
                    this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        }

        return flowRootApi;
    }
}
