/*
 * Builds score-definition and score-execution requests and sends them to a scoring service over
 * REST links that are looked up at run time. createScoreDefinition validates its arguments and
 * assembles a ScoreDefinition from three parts: an object descriptor for a Model, input data for a
 * table whose provider is "cas", and the caller's term mappings. It posts the result to the
 * createScoringDefinition link under the /scoreDefinitions API. createScoreExecution validates a
 * ready-made request and posts it to the createScoreExecution link under /scoreExecution. In both
 * methods, an empty response body, a URI syntax error or an HTTP status error becomes a
 * ServerErrorException, and bad arguments become BadRequestException.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.dcm.scoredefinitions.representations.CASTableInputData;
import com.ralnoro.dcm.scoredefinitions.representations.ObjectDescriptor;
import com.ralnoro.dcm.scoredefinitions.representations.ScoreDefinition;
import com.ralnoro.dcm.scoredefinitions.representations.TermMapping;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecution;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecutionRequest;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;

@Service
public class ScoringServiceHelperImpl implements ScoringServiceHelper {
    /**
     * Passed to every argument-validator call, so validation failures are logged under this class.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    @Autowired
    private ServiceRootUtil serviceRootUtil;
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    @Autowired
    private AuditHelper auditHelper;
    @Autowired
    private RestLinkUtil restLinkUtil;
    @Autowired
    private ApiHelper apiHelper;

    /**
     * The validator is given BadRequestException.class, so bad ids, names or term mappings fail as
     * client errors before anything is built or sent. scoredObject and scoringTable are only
     * checked for null here; their content is checked later by createObjectDescriptor and
     * createInputData.
     */
    @Override
    public ScoreDefinition createScoreDefinition(String projectId, String projectName, String scoreDefinitionName, Object scoredObject, Table scoringTable, List<TermMapping> termMappings) throws BadRequestException, ServerErrorException {
        this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);
        this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectName", projectName);
        this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "scoreDefinitionName", scoreDefinitionName);
        this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "scoredObject", scoredObject);
        this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "scoringTable", scoringTable);
        this.methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, this.logger, "termMappings", termMappings);
        ScoreDefinition scoreDefinitionRequest = new ScoreDefinition();
        scoreDefinitionRequest.setName(scoreDefinitionName);
        // The descriptor is built before the input data, so a scoredObject that is not a Model is
        // rejected before the table is inspected.
        scoreDefinitionRequest.setObjectDescriptor(this.createObjectDescriptor(projectId, scoredObject));
        scoreDefinitionRequest.setInputData(this.createInputData(scoringTable));
        scoreDefinitionRequest.setMappings(termMappings);
        // The link is resolved only after the request body is complete, so invalid input is
        // reported without contacting the API lookup.
        Link createScoringDefinitionLink = this.getScoringServiceRootLink("/scoreDefinitions", "createScoringDefinition");

        ScoreDefinition createdScoreDefinition = null;
        try {
            // executeRestLink yields an Optional. If it is empty because no body came back, the
            // supplier from resourceExceptionSupplierFactory throws a ServerErrorException whose
            // arguments include the link URI.
            createdScoreDefinition = this.restLinkUtil.executeRestLink(createScoringDefinitionLink, scoreDefinitionRequest, ScoreDefinition.class, null).orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472, MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("/dataPlans"), Collections.singletonList(createScoringDefinitionLink.getUri())));
            return createdScoreDefinition;
        } catch (URISyntaxException e) {
            // A malformed link URI is reported with its input, reason and index, both in the
            // client-locale message and in the log entry on the next line.
            ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[]{e.getInput(), e.getReason(), e.getIndex()}), 16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
            this.logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // Any HTTP error status from the scoring service is wrapped here and names the scored
            // object. getObjectDescriptor() is never null at this point, because
            // createObjectDescriptor either returned a descriptor or threw before the try block.
            ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_SCORE_DEFINITION, new Object[]{scoreDefinitionRequest.getObjectDescriptor().getName(), projectName}), 16547, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
            this.logger.error(LogMessages.ERROR_CREATING_SCORE_DEFINITION, scoreDefinitionRequest.getObjectDescriptor().getName(), projectId, toThrow);
            throw toThrow;
        }
    }

    /**
     * Unlike createScoreDefinition, the request body is forwarded unchanged, and only its presence
     * is checked. projectId and modelId are used only for validation and for the log message on
     * HTTP failure.
     */
    @Override
    public ScoreExecution createScoreExecution(String projectId, String modelId, ScoreExecutionRequest scoreExecutionRequest) throws BadRequestException, ServerErrorException {
        this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "projectId", projectId);
        this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, this.logger, "modelId", modelId);
        this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "scoreExecutionRequest", scoreExecutionRequest);
        Link createScoreExecutionLink = this.getScoringServiceRootLink("/scoreExecution", "createScoreExecution");
        ScoreExecution scoreExecution = null;

        try {
            scoreExecution = this.restLinkUtil.executeRestLink(createScoreExecutionLink, scoreExecutionRequest, ScoreExecution.class, null).orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472, MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("/dataPlans"), Collections.singletonList(createScoreExecutionLink.getUri())));
            return scoreExecution;
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[]{e.getInput(), e.getReason(), e.getIndex()}), 16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
            this.logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // The client-facing message takes no arguments, so the model and project ids appear
            // only in the log.
            ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_SCORE_EXECUTION_RESOURCE, new Object[0]), 16491, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
            this.logger.error(LogMessages.ERROR_CREATING_SCORE_EXECUTION_RESOURCE, modelId, projectId, toThrow);
            throw toThrow;
        }
    }

    /**
     * Converts a table into CAS input data in three checks. A provider id other than exactly "cas"
     * is a client error (BadRequestException). Null attributes or a missing serverId are server
     * errors. On success, the data source id becomes the library name, the table name is copied,
     * and serverId is stored through toString, so a numeric serverId of 5 becomes "5".
     */
    private CASTableInputData createInputData(Table scoringTable) throws BadRequestException, ServerErrorException {
        // Putting the literal first makes a null provider id compare as false instead of throwing
        // a NullPointerException, so it takes the BadRequestException path.
        if (!"cas".equals(scoringTable.getProviderId())) {
            BadRequestException toThrow = new BadRequestException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE, new Object[0]), 16540, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
            this.logger.error(LogMessages.ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE, toThrow);
            throw toThrow;
        } else {
            Map<String, Object> tableAttributes = scoringTable.getAttributes();
            if (tableAttributes == null) {
                ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_TABLE_MISSING_EXPECTED_ATTRIBUTES, new Object[0]), 16541, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
                this.logger.error(LogMessages.ERROR_TABLE_MISSING_EXPECTED_ATTRIBUTES, toThrow);
                throw toThrow;
            } else {
                // Only a null value counts as missing; any non-null serverId, even an empty
                // string, is accepted.
                Object casServer = tableAttributes.get("serverId");
                if (casServer == null) {
                    ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_TABLE_MISSING_CAS_SERVER_INFO, new Object[0]), 16533, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
                    this.logger.error(LogMessages.ERROR_TABLE_MISSING_CAS_SERVER_INFO, toThrow);
                    throw toThrow;
                } else {
                    CASTableInputData casTableInputData = new CASTableInputData();
                    casTableInputData.setLibraryName(scoringTable.getDataSourceId());
                    casTableInputData.setTableName(scoringTable.getName());
                    casTableInputData.setServerName(casServer.toString());
                    return casTableInputData;
                }
            }
        }
    }

    /**
     * Only Model instances, including subclasses, pass the instanceof test; anything else is
     * rejected as a bad request. For a Model with id m1 in project p1, the URI is
     * /dataMining/projects/p1/models/m1, the type is dataMiningModel and the name is the model's
     * name.
     */
    private ObjectDescriptor createObjectDescriptor(String projectId, Object scoredObject) throws BadRequestException {
        ObjectDescriptor objectDescriptor = new ObjectDescriptor();
        if (scoredObject instanceof Model) {
            Model model = (Model)scoredObject;
            this.logger.debug("Creating ObjectDescriptor for model {}", model.getId());
            objectDescriptor.setName(model.getName());
            objectDescriptor.setType("dataMiningModel");
            objectDescriptor.setUri("/dataMining/projects/" + projectId + "/models" + "/" + model.getId());
            return objectDescriptor;
        } else {
            BadRequestException toThrow = new BadRequestException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_UNRECOGNIZED_SCORED_OBJECT, new Object[0]), 16524, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
            this.logger.error(LogMessages.ERROR_UNRECOGNIZED_SCORED_OBJECT, toThrow);
            throw toThrow;
        }
    }

    /**
     * Fetches the API document at the context path and returns the first link with the requested
     * rel. If no link matches, a ServerErrorException carrying both the path and the rel is
     * thrown. The lookup runs again on each call, because this class keeps no copy of the link.
     */
    private Link getScoringServiceRootLink(String serviceContextPath, String linkRel) throws ServerErrorException {
        Api scoringServiceRootApi = this.apiHelper.getAPI(serviceContextPath);
        return scoringServiceRootApi.getLinks().stream().filter(LinkPredicates.hasRel(linkRel)).findFirst().orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16415, MessageKey.REMEDIATION_CONTACT_SUPPORT, Arrays.asList(new String[]{serviceContextPath, linkRel}), Arrays.asList(new String[]{serviceContextPath, linkRel})));
    }
}
