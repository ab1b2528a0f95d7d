/*
 * Builds the row text for the data sets that the common model repository stores with a registered
 * model, and calls that repository over REST to register, fetch and delete models. Registration
 * starts at registerModels, which finds the repository link through getRepositoryLink, builds a
 * ProjectRequest from the analytics project (clearing the project's version-increment flag along
 * the way) and posts it. Every create...Table method formats one row per item, ends each row with
 * the "output;" delimiter and returns "" when there are no rows. The two code-table builders run
 * each step through validateStep, then either store inline code as a file in the project folder or
 * resolve a data table for binary code. Apart from injected collaborators, the only state is a
 * Random used for file member names.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.ModelRepCollection;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.modelmanager.client.reps.DataRoleRep;
import com.ralnoro.modelmanager.client.reps.EventLevelRep;
import com.ralnoro.modelmanager.client.reps.InteractionRep;
import com.ralnoro.modelmanager.client.reps.ModelRep;
import com.ralnoro.modelmanager.client.reps.ProjectRequest;
import com.ralnoro.modelmanager.client.reps.TransformationRep;
import com.ralnoro.modelmanager.client.reps.TransformationStepRep;
import com.ralnoro.modelmanager.client.reps.UriReference;
import com.ralnoro.svcs.file.representations.FileResource;

import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Helper class for common model repository client.
 */
@Component
public class CommonModelRepositoryHelperImpl implements CommonModelRepositoryHelper {

	/**
	 * Ends every row. Rows are joined with this text plus a line separator, and each builder
	 * appends it once more after the last row, so two rows "A;" and "B;" become "A;output;", a
	 * line break, then "B;output;".
	 */
	private final String SAS_DATA_DELIMITER = "output;";
	private final String SAS_DATA_LINE_DELIMITER = SAS_DATA_DELIMITER
			+ System.lineSeparator();
	/**
	 * Step type that counts as text code alongside the ds1 and ds2 names; see isTextCodeType.
	 */
	private final String EP_CODE = "epcode";

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private RestLinkUtil restLinkUtil;

	@Autowired
	private AuditHelper auditHelper;

	@Autowired
	private MethodArgumentValidator methodArgumentValidator;

	@Autowired
	private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

	@Autowired
	private ServiceRootUtil serviceRootUtil;

	@Autowired
	private FileClientService fileClientService;

	@Autowired
	private FoldersServiceHelper foldersServiceHelper;

	@Autowired
	private ProjectServiceHelper projectServiceHelper;
	
	@Autowired
	private DataTablesHelper dataTablesHelper;

	@Autowired
	private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

	/**
	 * Shared by all calls of makeUniqueScorecodeName on this instance.
	 */
	private Random random = new Random();

	/**
	 * A data table's sourceTableName longer than this only triggers a warning; names are never
	 * shortened, so a 40-character name is logged and still written in full.
	 */
	private static final int MAX_TABLE_NAME_LENGTH = 32;

	/**
	 * Retrieves from the service root link with the provided rel.
	 * 
	 * @param linkRel
	 *            The relation of the link to retrieve, must be non-null and
	 *            non-empty
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	@Override
	public Link getRepositoryLink(String linkRel) throws ServerErrorException, BadRequestException {
		// Rejects a null or empty rel before the service root is queried.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "linkRel", linkRel);

		Api repositoryApi = null;
		try {
			// Resolves the repository service root. A malformed URI surfaces as a
			// ServerErrorException with code 16411 that carries the input, reason and index of the
			// bad URI.
			repositoryApi = serviceRootUtil.getServiceRootApi("/modelRepository");
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		}

		// Returns the first link whose rel matches. If none matches, the supplier builds a
		// ServerErrorException with code 16415 that names the service root and the rel.
		return repositoryApi.getLinks().stream()
				.filter(LinkPredicates.hasRel(linkRel))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
						16415,
						MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/modelRepository", linkRel),
						Arrays.asList("/modelRepository", linkRel)));
	}

	/**
	 * Submits the provided list of models to the model registration service for
	 * inclusion into a project with the provided id.
	 * 
	 * @param models
	 *            The models to include in the project.
	 * @param projectId
	 *            The id of the project to which the models will be submitted.
	 * @param targetType
	 *            The target type (Binary, Interval) of the models
	 * @return The model repository representation of the models.
	 * @throws ServerErrorException
	 * @throws NotFoundException
	 * @throws BadRequestException
	 */
	@Override
	public ModelRepCollection registerModels(List<Model> models, String projectId, String targetType)
			throws ServerErrorException, NotFoundException, BadRequestException {
		// All three arguments must be present and non-empty, and models must be a non-empty list.
		methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "models",
				models);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger,
				"targetType", targetType);

		// Fetched before the request is built, so a missing "createModelProject" link fails the
		// call before the project lookup and the version-flag reset in createProjectRequest run.
		Link registerLink = getRepositoryLink("createModelProject");
		logger.debug("model manager link: {}", registerLink);
		ProjectRequest projectRequest = createProjectRequest(models, projectId, targetType);
		// The request is serialized only when debug is on, which keeps the pretty-printed JSON
		// cost out of normal runs; a serialization failure is logged and does not stop
		// registration.
		if (logger.isDebugEnabled()) {
			logger.debug("Request body sent for common model repository registration:");
			ObjectMapper mapper = new ObjectMapper();
			try {
				String projectRequestAsString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(projectRequest);
				logger.debug(projectRequestAsString);
			} catch (JsonProcessingException e) {
				logger.debug("Could not map the projectRequest object to JSON format.", e);
			}
		}
		ModelRepCollection modelRepCollection;

		try {
			// Posts the request and expects a ModelRepCollection. An empty body becomes error
			// 16472, a URI problem 16411 and any HTTP error status 16523, and each is logged
			// before it is thrown.
			modelRepCollection = restLinkUtil.executeRestLink(registerLink, projectRequest,
					ModelRepCollection.class, null)
					.orElseThrow(
							resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
									LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
									16472,
									MessageKey.REMEDIATION_CONTACT_SUPPORT,
									Collections.singletonList("createModelProject"),
									Collections.singletonList("createModelProject")));
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_REGISTERING_MODELS), 16523, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_REGISTERING_MODELS, serverErrorException);
			throw serverErrorException;
		}

		return modelRepCollection;
	}

	/**
	 * Retrieves from the provided link the model and returns it representation.
	 * 
	 * @param link
	 *            The link that returns the result to which the resturning
	 *            mapping refers.
	 * @return The model representation.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	@Override
	public ModelRep getRegisteredModel(Link link) throws ServerErrorException, BadRequestException {
		// Only null is checked; the link's URI is used as given.
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "link", link);
		ModelRep modelRepresentation = null;
		try {
			// Executes the link with no request body. An absent body maps to 16472 with the link
			// URI in the log arguments, and an HTTP error status maps to 16594.
			modelRepresentation = restLinkUtil.executeRestLink(link, null, ModelRep.class, null)
					.orElseThrow(
							resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
									LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
									16472,
									MessageKey.REMEDIATION_CONTACT_SUPPORT,
									Collections.singletonList("models"),
									Collections.singletonList(link.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_MODEL_FROM_REPOSITORY), 16594, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_RETRIEVING_MODEL_FROM_REPOSITORY, link.getUri(), serverErrorException);
			throw serverErrorException;
		}

		return modelRepresentation;
	}

	/**
	 * Deletes from the model registration repository (common model repository)
	 * the provided model.
	 * 
	 * @param modelRepresentation
	 *            The model to delete.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	@Override
	public void deleteRegisteredModel(ModelRep modelRepresentation) throws ServerErrorException, BadRequestException {
		// Unlike the other public methods, argument problems here are raised as
		// ServerErrorException. Both the representation and its link list must be present and
		// non-empty, because the delete link is taken from that list.
		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelRepresentation",
				modelRepresentation);
		methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger,
				"modelRepresentation.links", modelRepresentation.getLinks());
		// The model must carry a link with rel "delete"; if it does not, error 16415 is built with
		// the model name, and the log also gets the model id.
		Link deleteLink = modelRepresentation.getLinks().stream()
				.filter(LinkPredicates.hasRel("delete"))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND,
						LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
						16415,
						MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList(modelRepresentation.getName(), "delete"),
						Arrays.asList(modelRepresentation.getName(), modelRepresentation.getId(), "delete")));

		try {
			// The response is read as Void and ignored; only a URI problem (16411) or an HTTP
			// error status (16637, naming the model) fails the call.
			restLinkUtil.executeRestLink(deleteLink, null, Void.class, null);
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FAILED_TO_DELETE_MODEL_FROM_CMR, modelRepresentation.getName()), 16637, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_FAILED_TO_DELETE_MODEL_FROM_CMR, modelRepresentation.getId(), serverErrorException);
			throw serverErrorException;
		}
	}

	/**
	 * Given a model representation creates a string that can be used to create
	 * the variableData data set required by the projectRequest of the model
	 * registration service.
	 * 
	 * @param modelRepresentation
	 *            The model representation
	 * @return A string that when saved to the CAS table by the common model
	 *         repository, creates the variableData data set required to be in
	 *         the project created for model registration by the common model
	 *         repository.
	 */
	@Override
	public String createModelVariableMetadataTable(ModelRep modelRepresentation)
			throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger,
				"modelRepresentation.trainInputs", modelRepresentation.getTrainInputs());
		// One row per training input. NAME is single-quoted and keeps its case, ROLE and LEVEL are
		// uppercased, ORDER, TRANSFORM and IMPUTE are written empty, and both limits are a bare
		// period.
		final String INPUT_TABLE_ROW_TEMPLATE = "NAME='%s';" +
				"ROLE=\"%s\";" +
				"LEVEL=\"%s\";" +
				"ORDER=\"\";" +
				"TRANSFORM=\"\";" +
				"IMPUTE=\"\";" +
				"LOWERLIMIT=.;" +
				"UPPERLIMIT=.;";

		// A null name, role or level becomes empty text before formatting. For a variable "age"
		// with role "input" and level "interval" the row is
		// NAME='age';ROLE="INPUT";LEVEL="INTERVAL";ORDER="";TRANSFORM="";IMPUTE="";LOWERLIMIT=.;UPPERLIMIT=.;
		// followed by the delimiter.
		String result = modelRepresentation.getTrainInputs().stream()
				.map(variable -> String.format(INPUT_TABLE_ROW_TEMPLATE,
						StringUtils.defaultString(variable.getName()),
						StringUtils.defaultString(variable.getRole()).toUpperCase(),
						StringUtils.defaultString(variable.getLevel()).toUpperCase()))
				.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));

		// The validator has already required at least one training input, so the result is
		// non-empty here and the final terminator is always appended.
		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}
		return result;
	}

	/**
	 * Computed once when the class loads. Only ModelRep properties typed String, Date, primitive
	 * int or primitive boolean become attribute rows, so boxed Integer or Boolean properties and
	 * collection properties are skipped.
	 */
	private static final List<PropertyDescriptor> modelRepDescriptors = Arrays
			.stream(BeanUtils.getPropertyDescriptors(ModelRep.class))
			.filter(descriptor -> descriptor.getPropertyType().equals(String.class) ||
					descriptor.getPropertyType().equals(Date.class) ||
					descriptor.getPropertyType().equals(int.class) ||
					descriptor.getPropertyType().equals(boolean.class))
			.collect(Collectors.toList());

	@Override
	public String createModelAttributesTable(ModelRep modelRepresentation)
			throws BadRequestException {

		// The doubled percent sign makes String.format emit one literal percent, so every value is
		// written wrapped as %nrbquote(value) inside double quotes.
		final String ATTRIBUTE_TABLE_ROW_TEMPLATE = "KEY='%s';VALUE=\"%%nrbquote(%s)\";";

		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger,
				"modelRepresentation", modelRepresentation);
		// Maps each property name to its text value. Bean descriptor names are distinct, so toMap
		// sees no duplicate keys. toMap makes no ordering promise, so row order need not follow
		// descriptor order.
		Map<String, String> propertyMap = modelRepDescriptors.stream()
				.collect(Collectors.toMap(FeatureDescriptor::getName,
						(descriptor) -> {
							logger.debug("property: {}", descriptor.getName());
							Method method = descriptor.getReadMethod();
							String result = "";
							Object value = null;
							// A boolean property without a standard read method gets a second
							// lookup for a no-argument method named "is" plus the capitalized
							// property name; for example, property "active" is looked up as
							// isActive.
							if (method == null) {
								if (descriptor.getPropertyType().equals(boolean.class)) {
									logger.debug("property {}: there no read method, but this is a Boolean",
											descriptor.getName());
									String methodName = "is"
											+ StringUtils.capitalize(descriptor.getName());
									method = BeanUtils.findMethod(ModelRep.class, methodName);
								}
							}

							if (method == null) {
								logger.warn("No readMethod for descriptor: {}, type {}",
										descriptor.getName(), descriptor.getPropertyType());
							} else {
								try {
									// A reflection failure is logged as a warning with the
									// property name and model id. The value then stays null, so
									// the row gets an empty value instead of aborting the table.
									value = method.invoke(modelRepresentation);
								} catch (IllegalAccessException | InvocationTargetException e) {
									logger.warn(LogMessages.ERROR_CANNOT_RETRIEVE_MODEL_REPRESENTATION_PROPERTY, descriptor.getName(),
											modelRepresentation.getId(), e);
								}
							}
							// Null values, and properties with no read method at all, produce an
							// empty VALUE.
							if (value != null) {
								result = value.toString();
								// Only values whose runtime class is exactly java.util.Date are
								// rewritten, as ISO-8601 text in UTC through Joda-Time. Every
								// other value uses its toString, so an int 3 becomes "3" and a
								// boolean true becomes "true".
								if (value.getClass().equals(Date.class)) {
									result = new DateTime(value).toDateTime(DateTimeZone.UTC)
											.toString();
								}
							}
							return result;
						}));

		// Each entry becomes KEY='name';VALUE="%nrbquote(text)"; and rows are joined with the
		// shared delimiter.
		String result = propertyMap.entrySet().stream()
				.map(entry -> String.format(ATTRIBUTE_TABLE_ROW_TEMPLATE, entry.getKey(),
						entry.getValue()))
				.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));

		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}

		return result;
	}

	/**
	 * Creates a string that can be saved to a CAS table by the common model
	 * repository that represents the partition status of the this model.
	 * 
	 * @param modelRepresentation
	 *            The model transformation information
	 * @return A serialized string representing the model partitions.
	 */
	@Override
	public String createModelPartitionTable(ModelRep modelRepresentation) throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		final String PARTITION_TABLE_ROW_TEMPLATE = "DATA_ROLE=\"%s\";" + "VALUE=\"%s\";";

		String result = "";
		// A null or empty partition list yields "" and a debug message.
		List<DataRoleRep> partitionLevels = modelRepresentation.getPartitionLevels();
		if (partitionLevels != null && !partitionLevels.isEmpty()) {
			// Each DataRoleRep becomes one row, with null fields written as empty text; a role
			// "TRAIN" with value "1" gives DATA_ROLE="TRAIN";VALUE="1";output;.
			result = partitionLevels.stream().map(
					partition -> String.format(PARTITION_TABLE_ROW_TEMPLATE,
						StringUtils.defaultString(partition.getDataRole()),
						StringUtils.defaultString(partition.getValue()))
					).collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));
			if (!result.isEmpty()) {
				result += SAS_DATA_DELIMITER;
			}
		} else {
			logger.debug("createModelPartitionTable: " +
					"There are no partition levels.  The model is not partitioned.");
		}
		return result;
	}

	@Override
	public String createModelCodeTable(ModelRep modelRepresentation, Folder projectFolder) throws BadRequestException, ServerErrorException {

		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger,
				"modelRepresentation.modelTransformation", modelRepresentation.getModelTransformation());
		methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger,
				"modelRepresentation.modelTransformation.steps", modelRepresentation.getModelTransformation().getSteps());
		// For text code, TYPE and URL come from the step's code reference. For binary code, the
		// CAS server, provider, caslib, table name and source table name come from the data table,
		// and URL is empty.
		final String STEP_TABLE_ROW_TEMPLATE =
				"SEQUENCE=%d;" +
						"TYPE=\"%s\";" +
						"CODE=\"\";" + // code always empty for model code
						"URL=\"%s\";" +
						"CASSERVER=\"%s\";" +
						"PROVIDERID=\"%s\";" +
						"CASLIB=\"%s\";" +
						"TABLENAME=\"%s\";" +
						"SOURCETABLENAME=\"%s\";";

		// Steps keep their list order, and each row carries the step's own sequence number rather
		// than its position.
		String result = modelRepresentation.getModelTransformation()
				.getSteps().stream()
				.map(step -> {
					// Throws on the first invalid step, so no table text is returned for the
					// model.
					validateStep(step);
					// A step without a URI starts from an empty reference, which is replaced below
					// when inline text code is uploaded.
					UriReference codeReference = step.getStepUri()==null ? new UriReference() : step.getStepUri();
					Map<String, Object> tableAttributes = null;
					Table table = null;
					// Text steps (ds1, ds2, epcode) with inline code are always stored as a file
					// in the project folder here, whatever their size; a text step with no code
					// keeps its step URI.
					if (isTextCodeType(step)) {
						logger.debug("found text code in step");
						if (StringUtils.isNotEmpty(step.getCode())) {
							codeReference = createScoreCodeFile(step, projectFolder);
						}
					} else {
						// Only non-text steps reach this point, and validateStep guarantees they
						// have a step URI and no inline code. That URI names the data table whose
						// attributes fill the CAS columns.
						table = dataTablesHelper.getTable(codeReference.getUri());
						tableAttributes = table.getAttributes();
						if (getTableAttribute(tableAttributes, "sourceTableName").length() > MAX_TABLE_NAME_LENGTH) {
							logger.warn(LogMessages.WARN_TABLE_NAME_FOR_ASTORE_TOO_LONG, getTableAttribute(tableAttributes, "sourceTableName"));
						}
					}
					// URL is the code reference's URI only when no table was fetched, so binary
					// steps get an empty URL. getTableAttribute returns "" when tableAttributes is
					// null, so text-code rows leave the CAS columns blank.
					return String.format(STEP_TABLE_ROW_TEMPLATE,
							step.getSequence(),
							StringUtils.defaultString(codeReference.getContentType()),
							StringUtils.defaultString(tableAttributes==null ? codeReference.getUri() : null),
							getTableAttribute(tableAttributes, "serverId"),
							table==null ? "" : table.getProviderId(),
							getTableAttribute(tableAttributes, "caslibId"),
							table==null ? "" : table.getName(),
							getTableAttribute(tableAttributes, "sourceTableName"));
				})
				.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));

		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}
		return result;
	}

	/**
	 * Creates a singular table that represents all data prep steps in the provided ModelRep instance. Data Prop steps
	 * contain code that may either be inline or stored in a text file. Each data prepStep includes the name of the
	 * variable being transformed as well as the sequence id, its type, and its code.
	 *
	 * @param modelRepresentation
	 * @param projectFolder
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	@Override
	public String createDataPrepCodeTable(ModelRep modelRepresentation, Folder projectFolder)
			throws BadRequestException, ServerErrorException {

		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		// A null transformation list is treated as empty, giving "".
		List<TransformationRep> transformations = modelRepresentation.getTransformations()==null ?
				new ArrayList<>() : modelRepresentation.getTransformations();
		final String INPUT_TRANSFORMATION_TABLE_ROW_TEMPLATE =
				"VARIABLE='%s';" +
						"SEQUENCE=%d;" +
						"TYPE=\"%s\";" +
						"CODE=\"%s\";" +
						"URL=\"%s\";" +
						"CASSERVER=\"%s\";" +
						"PROVIDERID=\"%s\";" +
						"CASLIB=\"%s\";" +
						"TABLENAME=\"%s\";" +
						"SOURCETABLENAME=\"%s\";";
		// Rows are ordered by transformation and then by step, and each row is tagged with the
		// transformation's variable name from getTransformVariable.
		String result = transformations.stream()
				.map(transformation -> transformation.getSteps()
					.stream()
					.map(step -> {
						// An invalid step aborts the whole table, as in createModelCodeTable.
						validateStep(step);
						UriReference codeReference = step.getStepUri()==null ? new UriReference() : step.getStepUri();
						String code = null;
						Map<String, Object> tableAttributes = null;
						Table table = null;
						// The first output variable name of the transformation, or "" when it has
						// none.
						String transformVariable = getTransformVariable(transformation);
						if (isTextCodeType(step)) {
							logger.debug("found text code in step {} for variable {}",
									step.getSequence(), transformVariable);
							// Unlike the model code table, inline code may stay in the row's CODE
							// column; saveDataPrepToFile decides.
							if (StringUtils.isNotEmpty(step.getCode())) {
								// Code over the size limit, or code that contains a double quote,
								// is uploaded to the project folder, and the row gets the file URI
								// with CODE left empty.
								if (saveDataPrepToFile(step, transformVariable)) {
									logger.debug("Saving data prep code to a file.", step.getSequence(), transformVariable, step.getCode().length());
									codeReference = createScoreCodeFile(step, projectFolder);
									code = null; // do not include inline
								} else {
									logger.debug("keeping code in table for step {} for variable {}", step.getSequence(), transformVariable);
									code = step.getCode(); // include inline
									// The reference here is a fresh empty one, because
									// validateStep rejects steps that carry both code and a URI.
									// The row therefore holds the step type and inline code, with
									// an empty URL.
									codeReference.setContentType(step.getType());
								}
							} else {
								logger.debug("did not find text code in step {} for variable {}",
										step.getSequence(), transformVariable);
							}
						} else {
							logger.debug("text code for step {} is binary", step.getSequence());
							// Binary steps resolve their data table from the step URI exactly as
							// in createModelCodeTable.
							table = dataTablesHelper.getTable(codeReference.getUri());
							tableAttributes = table.getAttributes();
							if (getTableAttribute(tableAttributes, "sourceTableName").length() > MAX_TABLE_NAME_LENGTH) {
								logger.warn(LogMessages.WARN_TABLE_NAME_FOR_ASTORE_TOO_LONG, getTableAttribute(tableAttributes, "sourceTableName"));
							}
						}
						// Unlike createModelCodeTable, URL is written for binary steps too, so
						// those rows carry both the step URI and the table columns.
						return String.format(INPUT_TRANSFORMATION_TABLE_ROW_TEMPLATE,
								transformVariable,
								step.getSequence(),
								StringUtils.defaultString(codeReference.getContentType()),
								StringUtils.defaultString(code),
								StringUtils.defaultString(codeReference.getUri()),
								getTableAttribute(tableAttributes, "serverId"),
								table==null ? "" : table.getProviderId(), //value in providerId
								getTableAttribute(tableAttributes, "caslibId"),
								table==null ? "" : table.getName(), //value in tableName
								getTableAttribute(tableAttributes, "sourceTableName"));
					}).collect(Collectors.toList())).flatMap(Collection::stream)
					.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));

		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}
		return result;
	}

	/**
	 * Creates a string that can be saved to a CAS table by the common model
	 * repository that represents the model transformation input metadata.
	 * 
	 * @param modelRepresentation
	 *            The model transformation information
	 * @return A serialized string representing the modelTransformation in the
	 *         model.
	 */
	@Override
	public String createModelTransformationInputsTable(ModelRep modelRepresentation)
			throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation.modelTransformation",
				modelRepresentation.getModelTransformation());

		final String TABLE_ROW_TEMPLATE =
									"NAME='%s';" +
									"UNAME=\"%s\";" +
									"ROLE=\"%s\";" +
									"LEVEL=\"%s\";" +
									"TYPE=\"%s\";" +
									"LABEL=\"%s\";" +
									"FORMAT=\"\";" +
									"LENGTH=\"%s\";";
		String results = "";
		// A null input list yields "" after a debug message; an empty list also yields "" because
		// nothing is joined.
		if (modelRepresentation.getModelTransformation().getInputVariables() == null) {
			logger.debug("the model {} has a model transformation that has no input variables",
					modelRepresentation.getId());
		} else {
			// NAME keeps its original case and UNAME is its uppercase copy. TYPE is reduced to N
			// or C, and LENGTH is the int length written as quoted text, so length 8 gives
			// LENGTH="8".
			results = modelRepresentation.getModelTransformation().getInputVariables().stream()
					.map(variable -> String.format(TABLE_ROW_TEMPLATE,
								StringUtils.defaultString(variable.getName()),
								StringUtils.defaultString(variable.getName()).toUpperCase(),
								StringUtils.defaultString(variable.getRole()).toUpperCase(),
								StringUtils.defaultString(variable.getLevel()).toUpperCase(),
								mapRegisteredTypeToDataminingType(variable.getType()),
								StringUtils.defaultString(variable.getLabel()),
								StringUtils.defaultString(Integer.toString(variable.getLength()))
								))
					.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));
		}
		if (!results.isEmpty()) {
			results += SAS_DATA_DELIMITER;
		}
		return results;
	}

	/**
	 * Creates a string that can be saved to a CAS table by the common model
	 * repository that represents the model transformation output metadata
	 * including role and function.
	 * 
	 * @param modelRepresentation
	 *            The model transformation information
	 * @return A serialized string representing the modelTransformation in the
	 *         model.
	 */
	@Override
	public String createModelTransformationOutputsTable(ModelRep modelRepresentation)
			throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation.modelTransformation",
				modelRepresentation.getModelTransformation());

		// This differs from the inputs table. There is no LEVEL column, CREATOR and FORMAT are
		// empty, LENGTH is an unquoted number, and FUNCTION repeats the uppercased role.
		final String TABLE_ROW_TEMPLATE =
										  "NAME='%s';" +
										  "UNAME=\"%s\";" +
										  "ROLE=\"%s\";" +
										  "CREATOR=\"\";" + // just put empty string for creator
										  "TYPE=\"%s\";" +
										  "LABEL=\"%s\";" +
										  "FORMAT=\"\";" +
										  "LENGTH=%d;" +
										  "FUNCTION=\"%s\";";
		String results = "";
		if (modelRepresentation.getModelTransformation().getOutputVariables() == null) {
			logger.debug("the model {} has a model transformation that has no output variables",
					modelRepresentation.getId());
		} else {
			// For an output named "p_target" with role "predict", type "numeric", no label and
			// length 8, the row is
			// NAME='p_target';UNAME="P_TARGET";ROLE="PREDICT";CREATOR="";TYPE="N";LABEL="";FORMAT="";LENGTH=8;FUNCTION="PREDICT";
			// followed by the delimiter.
			results = modelRepresentation.getModelTransformation().getOutputVariables().stream()
					.map(variable -> String.format(TABLE_ROW_TEMPLATE,
								StringUtils.defaultString(variable.getName()),
								StringUtils.defaultString(variable.getName()).toUpperCase(),
								StringUtils.defaultString(variable.getRole()).toUpperCase(),
								mapRegisteredTypeToDataminingType(variable.getType()),
								StringUtils.defaultString(variable.getLabel()),
								variable.getLength(),
								StringUtils.defaultString(variable.getRole()).toUpperCase()))
					.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));
		}
		if (!results.isEmpty()) {
			results += SAS_DATA_DELIMITER;
		}
		return results;
	}

	/**
	 * Creates a table that can be saved by common model repository that
	 * describes the event levels for a model.
	 * 
	 * @param modelRepresentation
	 *            The model repsresentation
	 * @return A serialized string representing the event label information in
	 *         the model.
	 */
	@Override
	public String createEventLevelsTable(ModelRep modelRepresentation) throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		final String TABLE_ROW_TEMPLATE = "VARIABLE_NAME='%s';" + "EVENT_VALUE=\"%s\";";

		String result = "";
		List<EventLevelRep> eventLevels = modelRepresentation.getEventLevels();
		// Each event level gives VARIABLE_NAME and EVENT_VALUE, with null fields written as empty
		// text; a null or empty list yields "".
		if (eventLevels != null && !eventLevels.isEmpty()) {
			result = eventLevels.stream()
					.map(level -> String.format(TABLE_ROW_TEMPLATE,
							StringUtils.defaultString(level.getVariableName()),
							StringUtils.defaultString(level.getEventValue())))
					.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));
		} else {
			logger.debug("createEventLevelsTable: There are no event levels for model {}.", modelRepresentation.getId());
		}

		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}

		return result;
	}


	/**
	 * Creates a table that represents the variables information metadata for
	 * variable level transformations as well as model inputs.
	 * 
	 * @param modelRepresentation
	 *            The model representation
	 * @return Returns a serialized string with format SOURCE='SOURCE';
	 *         IO='IO'; NAME='NAME'; LABEL='LABEL'; ROLE="ROLE"; LEVEL="LEVEL";
	 *         ORDER=""; TRANSFORM=""; IMPUTE=""; LOWERLIMIT=.; UPPERLIMIT=.;
	 * 
	 */
	@Override
	public String createVariableTransformationMetadataTable(ModelRep modelRepresentation)
			throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		final List<TransformationRep> transformations = modelRepresentation.getTransformations()==null ?
				new ArrayList<>() : modelRepresentation.getTransformations();
		final String INPUT_TRANSFORM_VARIABLE = "I";
		final String OUTPUT_TRANSFORM_VARIABLE = "O";
		// SOURCE, IO, NAME and LABEL are single-quoted in this template, while ROLE and LEVEL are
		// double-quoted and uppercased.
		final String INPUT_TRANSFORM_TABLE_ROW_TEMPLATE =  
								"SOURCE='%s';" +
								"IO='%s';" +
								"NAME='%s';" +
								"LABEL='%s';" +
								"ROLE=\"%s\";" +
								"LEVEL=\"%s\";" +
								"ORDER=\"\";" +
								"TRANSFORM=\"\";" +
								"IMPUTE=\"\";" +
								"LOWERLIMIT=.;" +
								"UPPERLIMIT=.;";
		
		// For each transformation, all input rows come first, marked IO='I', then all output rows,
		// marked IO='O'. Every row's SOURCE is the transformation variable from
		// getTransformVariable.
		String result = transformations.stream()
				.map(transformation -> {
					String transformVariable = getTransformVariable(transformation);
					// Both the input and the output variable lists are streamed directly, so the
					// code expects each transformation to supply both lists.
					List<String> inputs = transformation.getInputVariables().stream()
							.map(variable -> String.format(INPUT_TRANSFORM_TABLE_ROW_TEMPLATE, 
									transformVariable,
									INPUT_TRANSFORM_VARIABLE,
									StringUtils.defaultString(variable.getName()), 
									StringUtils.defaultString(variable.getLabel()),
									StringUtils.defaultString(variable.getRole()).toUpperCase(),
									StringUtils.defaultString(variable.getLevel()).toUpperCase()))
							.collect(Collectors.toList());
					List<String> outputs = transformation.getOutputVariables().stream()
							.map(variable -> String.format(INPUT_TRANSFORM_TABLE_ROW_TEMPLATE, 
									transformVariable,
									OUTPUT_TRANSFORM_VARIABLE,
									StringUtils.defaultString(variable.getName()), 
									StringUtils.defaultString(variable.getLabel()),
									StringUtils.defaultString(variable.getRole()).toUpperCase(),
									StringUtils.defaultString(variable.getLevel()).toUpperCase()))
							.collect(Collectors.toList());
					// The input list built above is reused as the result, so outputs follow inputs
					// in one list.
					inputs.addAll(outputs);
					return inputs;
				}).flatMap(Collection::stream)
				.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));

		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}

		return result;
	}

	/**
	 * Creates a string that can be saved to a CAS table by the common model
	 * repository that represents the interactions of the model.
	 * 
	 * @param modelRepresentation
	 *            The model transformation information
	 * @return A serialized string representing the interactions of the model.
	 */
	@Override
	public String createInteractionsTable(ModelRep modelRepresentation) throws BadRequestException {
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelRepresentation",
				modelRepresentation);
		List<InteractionRep> interactions = modelRepresentation.getInteractions();
		final String TABLE_ROW_TEMPLATE = "NAME='%s';" + "TYPE=\"%s\";" +
					"VARIABLES=\"%s\";";
		String result = "";
		if (interactions != null && !interactions.isEmpty()) {
			// Variables are joined with single spaces, so ["x","y"] gives VARIABLES="x y". A null
			// variable list makes join return null, which then becomes empty text.
			result = interactions.stream()
					.map(interaction -> String.format(TABLE_ROW_TEMPLATE,
								StringUtils.defaultString(interaction.getName()),
								StringUtils.defaultString(interaction.getType()),
								StringUtils.defaultString(
											StringUtils.join(interaction.getVariables(), " ")
											) ))
					.collect(Collectors.joining(SAS_DATA_LINE_DELIMITER));
		} else {
			logger.debug("createInteractionsTable: There are no interactions information for model {}.",
					modelRepresentation.getId());
		}

		if (!result.isEmpty()) {
			result += SAS_DATA_DELIMITER;
		}
		return result;
	}

	/**
	 * Picks the name of the first output variable as the transformation's identifying variable. A
	 * null or empty output list gives "", and so does a null name.
	 */
	private String getTransformVariable(TransformationRep transformation) {
		final int FIRST_ITEM = 0;
		String result = null;
		if (transformation.getOutputVariables() == null) {
			logger.debug("The transformation has a null output variable list.  Setting the transformVariable name to empty string");
			result = "";
		} else if (transformation.getOutputVariables().isEmpty()) {
			logger.debug("The transformation output variable list is empty.  Setting the transformVariable name to empty string");
			result = "";
		} else {
			// When there are several outputs, only the first is used and a warning is logged; the
			// others do not appear in SOURCE or VARIABLE.
			if (transformation.getOutputVariables().size() > 1) {
				logger.warn("The transformation output variable list has more than one variable.  Selecting the first one on the list");
			}
			result = StringUtils.defaultString(transformation.getOutputVariables().get(FIRST_ITEM).getName());
		}
		return result;
	}

	/**
	 * Reads the project and copies its name, description and id, with the target type as the
	 * function. It then attaches each model's "registrationContent" link and the project's batch
	 * retraining links.
	 */
	private ProjectRequest createProjectRequest(List<Model> models, String projectId, String targetType) throws NotFoundException,
			ServerErrorException {
		AnalyticsProject project = projectServiceHelper.getProjectRepresentation(projectId);
		ProjectRequest projectRequest = new ProjectRequest();
		projectRequest.setName(project.getName());
		projectRequest.setDescription(project.getDescription());
		projectRequest.setExternalProjectId(project.getId());
		projectRequest.setFunction(targetType);

		// the project flag decides whether to register as a new version or as latest
		Boolean incrementProjectVersion = getProjectVersionIncrementFlag(project);
		// A true flag requests a new project version; otherwise the option is "latest". The enum
		// constant's name is what gets sent.
		projectRequest.setVersionOption((incrementProjectVersion ?
				ProjectRequest.projectVersionOptions.newVersion : ProjectRequest.projectVersionOptions.latest).name());
		// The stored flag is cleared at this point, before model links are collected and before
		// the request is posted. The next registration of this project therefore asks for "latest"
		// unless the flag is set again.
		resetProjectVersionIncrementFlag(project);

		List<Link> modelLinks = new ArrayList<>();
		// Each model needs a "registrationContent" link. The first model missing one throws 16415
		// with its name and id, and the links keep the order of the models list.
		models.forEach(model -> {
			modelLinks.add(
					model.getLinks().stream()
							.filter(LinkPredicates.hasRel("registrationContent"))
							.findFirst()
							.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND,
									LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
									16415,
									MessageKey.REMEDIATION_CONTACT_SUPPORT,
									Arrays.asList(model.getName(), "registrationContent"),
									Arrays.asList(model.getName(), model.getId(), "registrationContent"))));
		});

		// Retraining links go into the request's own links, separate from the model list.
		List<Link> retrainingLinks =
				dataMiningLinkTemplateProvider.getBatchRetrainingLinks(project.getId());
		projectRequest.add(retrainingLinks);
		logger.debug("Added project {} retraining links to the model registration request.",
				project.getId());

		
		projectRequest.setModelList(modelLinks);

		return projectRequest;
	}

	/**
	 * Utility method for converting the metadata types in the model
	 * representation to a model transformation that Data Mining will handle in
	 * its calculations.
	 * 
	 * @param type
	 *            The type to convert.
	 * @return The converted Data Mining type.
	 */
	private String mapRegisteredTypeToDataminingType(String type) {
		final String REGISTERED_MODEL_NUMERIC_TYPE = "numeric";
		// set Data Mining treatment of variables to be C for character and N
		// for numeric
		final String DATAMINING_NUMERIC = "N";
		final String DATAMINING_CHARACTER = "C";
		// Lowercasing before comparing makes "NUMERIC" and "Numeric" map to N; any other text, an
		// empty string or null (through defaultString) maps to C.
		String result = StringUtils.defaultString(type)
				.toLowerCase()
				.equals(REGISTERED_MODEL_NUMERIC_TYPE) ? DATAMINING_NUMERIC
				: DATAMINING_CHARACTER;

		return result;
	}

	/**
	 * Text code is recognized by an exact, case-sensitive match of the step type against the ds1
	 * and ds2 enum names or "epcode". Any other type, including null, is treated as binary code
	 * held in a data table.
	 */
	private boolean isTextCodeType(TransformationStepRep step) {
		return TransformationStepRep.CodeType.ds1.name().equals(step.getType()) ||
				TransformationStepRep.CodeType.ds2.name().equals(step.getType()) ||
				EP_CODE.equals(step.getType());
	}

	/**
	 * Builds a folder member name from "ScoreCode" and a random int from 0 to Integer.MAX_VALUE
	 * minus one, such as ScoreCode48213.
	 */
	private String makeUniqueScorecodeName() {
		final String SCORE_CODE_PREFIX = "ScoreCode";
		return SCORE_CODE_PREFIX +
			Long.toString(random.nextInt(Integer.MAX_VALUE));
	}

	/**
	 * Enforces the step contract that both code tables rely on: a step has exactly one of inline
	 * code or a step URI, and inline code only for text types. Each violation is logged and thrown
	 * as BadRequestException.
	 */
	private void validateStep(TransformationStepRep step) throws BadRequestException {
		// Neither code nor URI is present: error 16735.
		if (StringUtils.isEmpty(step.getCode()) && step.getStepUri()==null) {
			BadRequestException toThrow =
					new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_CODE_IN_STEP),
							16735,
							auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_NO_CODE_IN_STEP, toThrow);
			throw toThrow;
		}
		// Both code and URI are present: error 16736.
		if (StringUtils.isNotEmpty(step.getCode())
				&& step.getStepUri()!=null) {
			BadRequestException toThrow =
					new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CODE_AND_URI_IN_STEP),
							16736,
							auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_CODE_AND_URI_IN_STEP, toThrow);
			throw toThrow;
		}
		// Inline code on a non-text type gives error 16653, so a non-text step always reaches the
		// table lookup with a URI and no code.
		if (StringUtils.isNotEmpty(step.getCode()) && !isTextCodeType(step)) {
			BadRequestException toThrow =
					new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_NON_TEXT_CODE_FOUND_IN_STEP),
							16653,
							auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_NON_TEXT_CODE_FOUND_IN_STEP, toThrow);
			throw toThrow;
		}

	}

	/**
	 * Uploads the step's code as UTF-8 bytes with content type application/x-sas and files it in
	 * the project folder under a generated name. It returns a reference whose URI is the file's
	 * self link and whose content type is the step type.
	 */
	private UriReference createScoreCodeFile(TransformationStepRep step
			, Folder projectFolder) throws BadRequestException, ServerErrorException {

		FileResource outputFile = fileClientService.createFileResource(
				new ByteArrayResource(step.getCode().getBytes(StandardCharsets.UTF_8)), "application/x-sas");

		// The new file must carry a "self" link; otherwise error 16415 names the file and its id.
		Link contentLink = outputFile.getLinks().stream()
				.filter(LinkPredicates.hasRel("self"))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND,
						LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
						16415,
						MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList(outputFile.getName(), "self"),
						Arrays.asList(outputFile.getName(), outputFile.getId(), "self")));

		String codeUri = contentLink.getUri();
		// The file is added with link type "child" under a random ScoreCode name, passing through
		// the file's own description and content type.
		foldersServiceHelper.addMemberToFolder(projectFolder, outputFile
				, codeUri, "child"
				, makeUniqueScorecodeName()
				, outputFile.getDescription(), outputFile.getContentType());

		// Both fields are defaulted to "", so the returned reference never holds null for them.
		UriReference codeReference = new UriReference();
		codeReference.setUri(StringUtils.defaultString(contentLink.getUri()));
		codeReference.setContentType(StringUtils.defaultString(step.getType()));
		return codeReference;
	}

	/**
	 * Reads one table attribute as text. A null map or a missing key gives "", a String is
	 * returned as is, and other values use toString, so an Integer 5 becomes "5".
	 */
	private String getTableAttribute(Map<String, Object> tableAttributes, String key) {
		String result = null;
		if (tableAttributes != null) {
			Object resultObject = tableAttributes.getOrDefault(key, "");
			if (resultObject.getClass().isAssignableFrom(String.class)) {
				result = (String)resultObject;
			} else {
				logger.debug("The value {} of attribute {} is not a String.  Returning its toString " +
								"representation", resultObject, key);
				result = resultObject.toString();
			}
		} else {
			result = "";
		}
		return result;
	}


	private Boolean getProjectVersionIncrementFlag(AnalyticsProject project) {
		Map<String, String> projectProperties = project.getProviderSpecificProperties();
		// Boolean.valueOf is true only for "true" in any letter case, so a missing property or any
		// other text counts as false.
		return Boolean.valueOf(projectProperties.get("incrementProjectVersion"));
	}

	/**
	 * Reads the flag from the project's provider-specific properties but writes it to the folder
	 * that has the project's id. The write happens only when the flag is true, so a false flag
	 * causes no folder calls.
	 */
	private void resetProjectVersionIncrementFlag(AnalyticsProject project) throws NotFoundException, BadRequestException, ServerErrorException {
		Boolean incrementProjectVersion = getProjectVersionIncrementFlag(project);
		if (incrementProjectVersion) {
			logger.debug("resetting the project version increment " +
					"flag for project with id {}.", project.getId());
			//then want to reset the flag to false
			Folder projectFolder = foldersServiceHelper.getFolderById(project.getId())
					.orElseThrow(
							resourceExceptionSupplierFactory.build(ServerErrorException.class,
									MessageKey.PROJECT_NOT_FOUND, LogMessages.PROJECT_NOT_FOUND,
									16493,
									MessageKey.REMEDIATION_CONTACT_SUPPORT,
									null, Collections.singletonList(project.getId())));
			// Reached only after the folder lookup succeeded; a folder absent for the project id
			// raises 16493 first.
			Map<String, String> projectProperties = projectFolder.getProperties();

			// A folder without properties is only warned about and left unchanged, so the flag
			// stays set for that project.
			if (projectProperties==null) {
				logger.warn(LogMessages.WARN_PROJECT_MISSING_PROVIDER_PROPERTIES, project.getId());
			} else {
				// The flag is stored as the text "false", and the whole properties map is written
				// back through updateFolder.
				projectProperties.put("incrementProjectVersion", Boolean.FALSE.toString());
				projectFolder.setProperties(projectProperties);
				foldersServiceHelper.updateFolder(projectFolder);
			}
		} else {
			logger.debug("project version increment flag is already false for project with id {}. Not resetting it.", project.getId());
		}
		return;
	}

	/**
	 * Returns true when the code's UTF-8 size exceeds 32768 bytes or the code contains a double
	 * quote. The second test matters because the CODE column is written between double quotes.
	 */
	private boolean saveDataPrepToFile(TransformationStepRep step, String transformVariable) {
		final int CODE_SIZE_LIMIT = 32768;
		boolean result = false;
		// Size is measured in UTF-8 bytes, not characters. For example, 20,000 characters of
		// two-byte text are 40,000 bytes and go to a file, although the debug message reports
		// 20,000.
		if (step.getCode().getBytes(StandardCharsets.UTF_8).length > CODE_SIZE_LIMIT) {
			logger.debug("DataPrep Code size for step {} for variable {}: {} is larger than 32K limit.",
					step.getSequence(), transformVariable, step.getCode().length());
			result = true; // inline code size is larger than 32K save in a file
		} else if (step.getCode().contains("\"")) {
			logger.debug("DataPrep Code contains quotes.",
					step.getSequence(), transformVariable, step.getCode().length());
			result = true; // code containing quotes is saved in a file
		} else {
			logger.debug("DataPrep Code will remain inline.");
		}
		return result;
	}
}
