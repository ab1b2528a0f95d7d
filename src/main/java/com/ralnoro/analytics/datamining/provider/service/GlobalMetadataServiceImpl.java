package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadataList;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.service.helpers.FileClientService;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.LogHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SecurityHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SettingsFileHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.security.oauth2.client.ClientCredentialsAccessTokenProvider;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GlobalMetadataServiceImpl implements GlobalMetadataService {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    private static final int INITIAL_STRING_BUILDER_CAPACITY = 4096;
    
    private static final String DATA_STATEMENT_FORMAT = "data %s;";
    
    private static final String STRING_DATA_ROW_FORMAT = "%s='%s';";
    private static final String NUMERIC_DATA_ROW_FORMAT = "%s=%s;";
    private static final String NAME = "name".toUpperCase();
    private static final String FORMAT = "format".toUpperCase();
    private static final String TYPE = "type".toUpperCase();
    private static final String ROLE = "role".toUpperCase();
    private static final String LEVEL = "level".toUpperCase();
    private static final String ORDER = "order".toUpperCase();
    private static final String TRANSFORM = "transform".toUpperCase();
    private static final String IMPUTE = "impute".toUpperCase();
    private static final String LOWER_LIMIT = "lowerLimit".toUpperCase();
    private static final String UPPER_LIMIT = "upperLimit".toUpperCase();
    private static final String DATA_TABLE_HEADER = String.format("length %s $32 %s $36 %s $1 %s $32 %s $10 %s $8 %s $24 %s $32 %s 8 %s 8;", NAME, FORMAT, TYPE, ROLE, LEVEL, ORDER, TRANSFORM, IMPUTE, LOWER_LIMIT, UPPER_LIMIT);
    private static final String OUTPUT_STATEMENT = "output;";
    private static final String RUN_STATEMENT = "run;";
    
    
    private static final String DEFAULT_STRING_VALUE = "";
    private static final String DEFAULT_NUMERIC_VALUE = ".";
    
    @Autowired
    private FileClientService fileClientService;

    @Autowired
    private RestLinkUtil restLinkUtil;


    @Autowired
    private AuditHelper auditHelper;


    @Autowired
    protected ClientCredentialsAccessTokenProvider clientCredentialsAccessTokenProvider;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    
    @Autowired
    private SecurityHelper securityHelper;

    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    @Autowired
    private SettingsFileHelper settingsFileHelper;
    

    /**
     * Create global metadata.
     * 
     * @param inputGlobalMetadata
     *            global metadata to create.
     * @return representation of the global metadata that was created.
     * @throws BadRequestException
     *             if input global metadata is null, or when metadata to be
     *             created has already been created.
     * @throws ServerErrorException
     *             if global metadata cannot be created.
     * @throws NotFoundException
     *             if global metadata cannot be found.
     * @throws ConflictException
     *             if any problems with the provider content configuration.
     */
    @Override
    public VariableMetadataList create(final VariableMetadataList inputGlobalMetadata) throws BadRequestException,
            ServerErrorException, NotFoundException, ConflictException {

        if (inputGlobalMetadata == null) {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_NULL),
                    16566,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_NULL, e);
            throw e;
        }

        VariableMetadataList returnValue = null;

        Folder dataMiningFolder = foldersServiceHelper.getDataMiningFolder();

        if (!globalMetadataExists(dataMiningFolder)) {
            createGlobalMetadata(dataMiningFolder, inputGlobalMetadata);
            returnValue = getGlobalMetadata(dataMiningFolder);
            logger.info(LogMessages.GLOBAL_METADATA_CREATED, inputGlobalMetadata);
            return returnValue;
        } else {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_FOUND),
                    16567,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_FOUND, e);
            throw e;
        }
    }

    /**
     * @see com.ralnoro.analytics.datamining.provider.service.GlobalMetadataService#get()
     */
    @Override
    public VariableMetadataList get() throws NotFoundException, ServerErrorException, ConflictException {
        
        VariableMetadataList returnValue = null;
        
        Folder dataMiningFolder = foldersServiceHelper.getDataMiningFolder();
        
        returnValue = getGlobalMetadata(dataMiningFolder);

        return returnValue;
    }
    
    /**
     * @see com.ralnoro.analytics.datamining.provider.service.GlobalMetadataService#getMetadataAsSASDataset()
     */
    @Override
    public String getMetadataAsSASDataset(String datasetName) throws ServerErrorException, BadRequestException {
        String sasDataSetString = "";
        
        if (datasetName == null || datasetName.isEmpty()) {
            datasetName = "globalMetadata";
            logger.info("No dataset name passed as input, using the default dataset name of globalMetadata");
        }
        
        VariableMetadataList globalMetadataCollection = null;
        try {
            globalMetadataCollection = get();
        } catch (NotFoundException ex) {
            logger.debug("No global metadata found.");
        }
        
        if (globalMetadataCollection != null && globalMetadataCollection.getVariableMetadataList().size() > 0) {
            List<VariableMetadata> metadataVariableList = globalMetadataCollection.getVariableMetadataList();
            sasDataSetString = buildDataSetForVariableList(datasetName, metadataVariableList);
        }
        return sasDataSetString;
    }
    
    /**
     * Builds the data set for a variable list
     * 
     * @param datasetName
     *            dataset name
     * @param metadataVariableList
     *            the list of variables to be converted to a dataset
     * @return string representation as a dataset
     */
    @Override
    public String buildDataSetForVariableList(String datasetName, List<VariableMetadata> metadataVariableList) throws BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "datasetName", datasetName);
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "metadataVariableList", metadataVariableList);
        StringBuilder tableSASCode = new StringBuilder(INITIAL_STRING_BUILDER_CAPACITY);
        tableSASCode.append(System.lineSeparator());
        tableSASCode.append(String.format(DATA_STATEMENT_FORMAT, datasetName));
        tableSASCode.append(System.lineSeparator());
        tableSASCode.append(DATA_TABLE_HEADER);
        tableSASCode.append(System.lineSeparator());
        for (VariableMetadata metadataVariable : metadataVariableList) {
            
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, NAME, getStringVariableNameValueForSASCode(metadataVariable.getName(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, FORMAT, getStringVariableNameValueForSASCode(metadataVariable.getFormat(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, TYPE, getStringVariableNameValueForSASCode(metadataVariable.getType(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, ROLE, getStringVariableNameValueForSASCode(metadataVariable.getRole(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, LEVEL, getStringVariableNameValueForSASCode(metadataVariable.getLevel(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, ORDER, getStringVariableNameValueForSASCode(metadataVariable.getOrder(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, TRANSFORM, getStringVariableNameValueForSASCode(metadataVariable.getTransformationMethod(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(STRING_DATA_ROW_FORMAT, IMPUTE, getStringVariableNameValueForSASCode(metadataVariable.getImputationMethod(), DEFAULT_STRING_VALUE)));
            tableSASCode.append(String.format(NUMERIC_DATA_ROW_FORMAT, LOWER_LIMIT, getStringValue(metadataVariable.getLowerLimit(), DEFAULT_NUMERIC_VALUE)));
            tableSASCode.append(String.format(NUMERIC_DATA_ROW_FORMAT, UPPER_LIMIT, getStringValue(metadataVariable.getUpperLimit(), DEFAULT_NUMERIC_VALUE)));
            tableSASCode = tableSASCode.append(OUTPUT_STATEMENT);
            tableSASCode.append(System.lineSeparator());
        }
        tableSASCode = tableSASCode.append(RUN_STATEMENT);
        tableSASCode.append(System.lineSeparator());
        
        
        return tableSASCode.toString();
    }

    /**
     * handle a potential null for variable name and any possible messiness inside the string with vars in the names
     * @param value value of object, can be a variable name
     * @param defaultValue if value is null, return default value
     * @return value string for emitting the variable name 
     */
    private String getStringVariableNameValueForSASCode(Object value, String defaultValue) {
        String varName = getStringValue(value, defaultValue);
        if (varName != null) {
            varName = varName.replaceAll("'", "''");
        }
        return varName;
    }
    
    
    /**
     * Gets the string value for a value and needs a default if it is null
     * 
     * @param value
     *            object value
     * @param defaultValue
     *            default if null
     * @return string version of the value or default
     */
    private String getStringValue(final Object value, final String defaultValue) {
        String rv = defaultValue;
        if (value != null) {
            rv = value.toString();
        }

        return rv;
    }
    
    /**
     * Update global metadata.
     * 
     * @param inputGlobalMetadata
     *            global metadata to modify.
     * @return representation of the global metadata that was modified.
     * @throws BadRequestException
     *             if input global metadata is null, or when no global
     *             metadata exists yet.
     * @throws ServerErrorException
     *             if global metadata cannot be updated.
     * @throws NotFoundException
     *             if global metadata cannot be found.
     * @throws ConflictException
     *             if any problems with the provider content configuration.
     */
    @Override
    public VariableMetadataList update(VariableMetadataList inputGlobalMetadata) throws BadRequestException,
            ServerErrorException, NotFoundException, ConflictException {

        if (inputGlobalMetadata == null) {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_NULL),
                    16566,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_NULL, e);
            throw e;
        }

        VariableMetadataList returnValue = null;

        Folder dataMiningFolder = foldersServiceHelper.getDataMiningFolder();

        if (globalMetadataExists(dataMiningFolder)) {
            updateGlobalMetadata(dataMiningFolder, inputGlobalMetadata);
            returnValue = getGlobalMetadata(dataMiningFolder);
            logger.info(LogMessages.GLOBAL_METADATA_UPDATED, inputGlobalMetadata);
            return returnValue;
        } else {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_NOT_FOUND),
                    16568,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_NOT_FOUND, e);
            throw e;
        }
    }

    /**
     * @see com.ralnoro.analytics.datamining.provider.service.GlobalMetadataService#delete()
     */
    @Override
    public void delete() throws NotFoundException, ServerErrorException, ConflictException {
        
        Folder dataMiningFolder = foldersServiceHelper.getDataMiningFolder();
        
        if (globalMetadataExists(dataMiningFolder)) {
            deleteGlobalMetadata(dataMiningFolder);
            logger.info(LogMessages.GLOBAL_METADATA_DELETED);
        } else {
            NotFoundException e = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_NOT_FOUND),
                    16568,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_NOT_FOUND, e);
            throw e;
        }
    }

    /**
     * Check if global metadata already exists.
     * 
     * @param inputDataMiningFolder
     *            the data mining folder to check.
     * @return true if data mining global metadata already exists, otherwise
     *         false.
     * @throws ServerErrorException
     *             if data mining global metadata cannot be read.
     * @throws ConflictException
     *             if any problems with the provider content configuration.
     */
    private boolean globalMetadataExists(Folder inputDataMiningFolder) throws ServerErrorException, ConflictException {
        logger.trace(LogHelper.methodEntryMessage("inputDataMiningFolder=\"" + inputDataMiningFolder + "\""));
        boolean returnValue = settingsFileHelper
                .getSettingsFileContentsAsString(inputDataMiningFolder,
                        "application/vnd.sas.analytics.data.mining.variable.metadata").isPresent();
        logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;
    }

    /**
     * Create data mining global metadata.
     * 
     * @param inputDataMiningFolder
     *            the data mining folder in which the data mining configuration
     *            is created.
     * @throws ServerErrorException
     *             if data mining global metadata could not be created.
     * @throws BadRequestException
     *             if data mining global metadata could not be created.
     */
    private void createGlobalMetadata(Folder inputDataMiningFolder, VariableMetadataList inputGlobalMetadata)
            throws ServerErrorException, BadRequestException {
        logger.trace(LogHelper.methodEntryMessage(
                "inputDataMiningFolder=\"" + inputDataMiningFolder + "\",inputGlobalMetadata=\"" + inputGlobalMetadata
                        + "\""));
        String metadataJson = convertMetadataToString(inputGlobalMetadata);
        settingsFileHelper.createSettingsFile(inputDataMiningFolder, metadataJson,
                "application/vnd.sas.analytics.data.mining.variable.metadata");
        logger.trace(LogHelper.methodExitMessage(null));
    }

    /**
     * Get data mining global metadata.
     * 
     * @param inputDataMiningFolder
     *            the data mining folder in which the data mining configuration
     *            is located.
     * @return a VariableMetadataList with the representation of data mining
     *         global metadata.
     * @throws NotFoundException
     *             if data mining global metadata could not be found.
     * @throws ServerErrorException
     *             if data mining global metadata could not be retrieved.
     * @throws ConflictException
     *             if any problems with the provider content configuration.
     */
    private VariableMetadataList getGlobalMetadata(Folder inputDataMiningFolder)
            throws NotFoundException, ServerErrorException, ConflictException {
        logger.trace(LogHelper.methodEntryMessage("inputDataMiningFolder=\"" + inputDataMiningFolder + "\""));
        VariableMetadataList returnValue = null;
        Optional<String> globalMetadataStrOptional = null;

        try {
            globalMetadataStrOptional = settingsFileHelper.getSettingsFileContentsAsString(inputDataMiningFolder,
                    "application/vnd.sas.analytics.data.mining.variable.metadata");
        } catch (ServerErrorException toCatch) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper
                            .getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_FILE_CONTENTS_NOT_RETRIEVED),
                    16573,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_FILE_CONTENTS_NOT_RETRIEVED, e);
            throw e;
        }

        if (!globalMetadataStrOptional.isPresent()) {
            NotFoundException e = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_NOT_FOUND),
                    16568,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_FILE_CONTENTS_NOT_FOUND, e);
            throw e;
        }
        returnValue = convertStringToMetadata(globalMetadataStrOptional.get());
        logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;

    }

    /**
     * Update data mining global metadata.
     * 
     * @param inputDataMiningFolder
     *            the data mining folder in which the data mining configuration
     *            is created.
     * @throws ServerErrorException
     *             if data mining global metadata could not be updated.
     * @throws BadRequestException
     *             if data mining global metadata content is incorrect.
     */
    private void updateGlobalMetadata(Folder inputDataMiningFolder, VariableMetadataList inputGlobalMetadata)
            throws ServerErrorException, BadRequestException {
        logger.trace(LogHelper.methodEntryMessage("inputDataMiningFolder=\"" + inputDataMiningFolder
                + "\",inputGlobalMetadata=\"" + inputGlobalMetadata + "\""));

        String metadataJson = convertMetadataToString(inputGlobalMetadata);

        try {
            settingsFileHelper.updateSettingsFile(inputDataMiningFolder, metadataJson,
                    "application/vnd.sas.analytics.data.mining.variable.metadata");
        } catch (ResourceException toCatch) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_NOT_UPDATED),
                    16572,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_NOT_UPDATED, e);
            throw e;
        }
        logger.trace(LogHelper.methodExitMessage(null));
    }

    /**
     * Delete an existing data mining metadata from the database.
     * 
     * @param inputDataMiningFolder
     *            the folder in which the data mining metadata will be deleted from.
     * @throws ServerErrorException
     *             if data mining global metadata cannot be deleted.
     * @throws NotFoundException
     *             if data mining global metadata cannot be found.
     * @throws ConflictException
     *             if any problems with the provider content configuration.
     */
    private void deleteGlobalMetadata(Folder inputDataMiningFolder)
            throws ServerErrorException, NotFoundException, ConflictException {
        logger.trace(LogHelper.methodEntryMessage("inputDataMiningFolder=\"" + inputDataMiningFolder + "\""));
        settingsFileHelper.deleteSettingsFile(inputDataMiningFolder,
                "application/vnd.sas.analytics.data.mining.variable.metadata");
        logger.trace(LogHelper.methodExitMessage(null));
    }

    /**
     * Convert a global metadata to a String.
     * 
     * @param inputGlobalMetadata
     *            global metadata to convert.
     * @return string representation of the specified global metadata.
     * @throws BadRequestException
     *             if the specified global metadata is invalid.
     */
    private String convertMetadataToString(VariableMetadataList inputGlobalMetadata) throws BadRequestException {
        logger.trace(LogHelper.methodEntryMessage("inputGlobalMetadata=\"" + inputGlobalMetadata + "\""));

        String returnValue = null;

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            returnValue = objectMapper.writeValueAsString(inputGlobalMetadata);
        } catch (JsonProcessingException toCatch) {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_INPUT_INVALID),
                    16577,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_INPUT_INVALID, e);
            throw e;
        }

        logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;
    }

    /**
     * Convert a String to a global metadata.
     * 
     * @param inputGlobalMetadata
     *            String to convert.
     * @return global metadata.
     * @throws ServerErrorException
     *             if the specified String cannot be converted to a global
     *             metadata.
     */
    private VariableMetadataList convertStringToMetadata(String inputGlobalMetadata) throws ServerErrorException {
        logger.trace(LogHelper.methodEntryMessage("inputGlobalMetadata=\"" + inputGlobalMetadata + "\""));
        VariableMetadataList returnValue = null;

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            returnValue = objectMapper.readValue(inputGlobalMetadata, VariableMetadataList.class);
        } catch (JsonParseException toCatch) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_OUTPUT_INVALID),
                    16578,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_OUTPUT_SYNTAX_INVALID, e);
            throw e;
        } catch (JsonMappingException toCatch) {
            ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(
                    MessageKey.ERROR_GLOBAL_METADATA_OUTPUT_MAP_INVALID),
                    16579,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_OUTPUT_MAP_INVALID, e);
            throw e;
        } catch (IOException toCatch) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GLOBAL_METADATA_OUTPUT_CANNOT_PROCESS),
                    16580,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
            logger.error(LogMessages.ERROR_GLOBAL_METADATA_OUTPUT_CANNOT_PROCESS, e);
            throw e;
        }

        logger.trace(LogHelper.methodExitMessage(returnValue));
        return returnValue;
    }

}
