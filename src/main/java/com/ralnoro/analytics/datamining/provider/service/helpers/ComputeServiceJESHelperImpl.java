package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.SASCodeDebugConstants;
import com.ralnoro.analytics.datamining.provider.configuration.DataMiningConfiguration;
import com.ralnoro.analytics.datamining.provider.configuration.DataMiningResultsDatabaseConfiguration;
import com.ralnoro.analytics.datamining.provider.representations.SASCodeDebugSettings;
import com.ralnoro.analytics.datamining.provider.service.ProjectService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.service.helpers.JobExecutionServiceHelper;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;
import com.ralnoro.jobs.representations.JobDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class ComputeServiceJESHelperImpl implements ComputeServiceJESHelper {

  protected Logger logger = LoggerFactory.getLogger(this.getClass());

  @Autowired
  private AuditHelper auditHelper;

  @Autowired
  private MethodArgumentValidator methodArgumentValidator;

  @Autowired 
  private DataMiningResultsDatabaseConfiguration dataMiningResultsDatabaseConfiguration;

  @Autowired
  private DataMiningConfiguration dataMiningConfiguration;

  @Autowired
  private JobExecutionServiceHelper jobExecutionServiceHelper;
  
  @Autowired
  private ProjectService projectService;
  
  @Override
  public Map<String, Object> getSASConfigurationMacroMap(Folder projectFolder, Map<String, String> additionalMacroVariables)
  throws BadRequestException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);
    methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectFolder.id", projectFolder.getId());

    Map<String, Object> configurationMacroVariables = new HashMap<>();

    configurationMacroVariables.put("dm_projectId", projectFolder.getId());

    String casHost = projectFolder.getProperties().get("projectCasHostName");
    if (StringUtils.isEmpty(casHost)) {
      logger.debug("No cached value for CAS Hostname for project {}.  Not setting the macro variable", projectFolder.getId());
    } else {
      logger.debug("Found cached value for CAS Hostname {} for project {}.", casHost, projectFolder.getId());
      configurationMacroVariables.put("casHost", casHost);
    }

    String backupCasHost = projectFolder.getProperties().get("projectCasBackupHostName");
    if (StringUtils.isEmpty(backupCasHost)) {
      logger.debug("No cached value for backup CAS Hostname for project {}.  Not setting the macro variable", projectFolder.getId());
    } else {
      logger.debug("Found cached value for backup CAS Hostname {} for project {}.", backupCasHost, projectFolder.getId());
      configurationMacroVariables.put("casBackupHost", backupCasHost);
    }

    String casPort = projectFolder.getProperties().get("projectCasPort");
    if (StringUtils.isEmpty(casPort)) {
      logger.debug("No cached value for CAS port for project {}.  Not setting the macro variable", projectFolder.getId());
    } else {
      logger.debug("Found cached value for CAS port {} for project {}.", casPort, projectFolder.getId());
      configurationMacroVariables.put("casPort", casPort);
    }

    String sourceCasLib = projectFolder.getProperties().get("projectSourceCasLibName");
    if (StringUtils.isEmpty(sourceCasLib)) {
      logger.debug("No cached value for source CAS LIB for project {}.  Not setting the macro variable", projectFolder.getId());
    } else {
      logger.debug("Found cached value for source CAS LIB {} for project {}.", sourceCasLib, projectFolder.getId());
      configurationMacroVariables.put("dm_dsCasLib", sourceCasLib);
    }

    String projectCasLib = projectFolder.getProperties().get("projectCasLibName");
    if (StringUtils.isEmpty(projectCasLib)) {
      logger.debug("No cached value for project CAS LIB for project {}.  Not setting the macro variable", projectFolder.getId());
    } else {
      logger.debug("Found cached value for project CAS LIB {} for project {}.", projectCasLib, projectFolder.getId());
      configurationMacroVariables.put("dm_projectCasLib", projectCasLib);
    }

    configurationMacroVariables.putAll(dataMiningResultsDatabaseConfiguration.getResultsDatabaseConfigurationMap());

    String javaFolder = dataMiningConfiguration.getJavaFolder();
    if (!StringUtils.isEmpty(javaFolder)) {
      logger.debug("Found configuration for java folder location {}.  Setting the macro variable.", javaFolder);
      configurationMacroVariables.put("javaFolder", dataMiningConfiguration.getJavaFolder());
    } else {
      logger.debug("No configuration found for java folder.  Not setting the macro variable");
    }

    String codeFolder = dataMiningConfiguration.getCodeFolder();
    if (!StringUtils.isEmpty(codeFolder)) {
      logger.debug("Found configuration for code folder location {}.  Setting the macro variable.", codeFolder);
      configurationMacroVariables.put("codeFolder", dataMiningConfiguration.getCodeFolder());
    } else {
      logger.debug("No configuration found for code folder.  Not setting the macro variable");
    }

    configurationMacroVariables.put("dm_locale", getLocale());

    String projectOutputCasLib = projectFolder.getProperties().get("saveDataCasLibName");
    if (!StringUtils.isEmpty(projectOutputCasLib)) {
      logger.debug("Project output cas lib set to {}", projectOutputCasLib);
      configurationMacroVariables.put("dmoutputcaslib", projectOutputCasLib);
    } else {
      logger.debug("No project output cas lib defined.  Not defining the macro variable");
    }

    if ((additionalMacroVariables != null) && (!additionalMacroVariables.isEmpty())) {
      additionalMacroVariables.keySet().forEach(key -> {
        if (configurationMacroVariables.containsKey(key)) {
          logger.debug("Replacing default value {} for key {} with {}", configurationMacroVariables.get(key), key, additionalMacroVariables.get(key));
          configurationMacroVariables.remove(key);
        }
      });

      logger.debug("Adding additional macro variables to the map");
      configurationMacroVariables.putAll(additionalMacroVariables);
    }

    return configurationMacroVariables;
  }
  
  
  @Override
  public String getSASConfigurationCode(CasSession casSession, Folder projectFolder, Map<String, String> additionalMacroVariables) throws BadRequestException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);
    methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectFolder.id", projectFolder.getId());
    
    Map<String, Object> configurationMacroVariables = getSASConfigurationMacroMap(projectFolder, additionalMacroVariables);

    if (casSession != null && !StringUtils.isEmpty(casSession.getId())) {
      logger.debug("Cas session with id {} is specified.  Setting the macro variable", casSession.getId());
      configurationMacroVariables.put("casSessionId", casSession.getId());
    } else {
      logger.debug("No cas session is specified.  Not setting the macro variable");
    }

    StringBuilder configurationCode = new StringBuilder();
    
    Map<String, Object> databasePassword = new HashMap<>();
    databasePassword.put("dm_dbPswd", configurationMacroVariables.get("dm_dbPswd"));
    configurationMacroVariables.remove("dm_dbPswd");
    
    // Define the database password with source echoing turned off.
    configurationCode.append("options nosource;").append(System.lineSeparator());
    configurationCode.append(generateSASMacroVariableCode(databasePassword)).append(System.lineSeparator());
    configurationCode.append("options source;").append(System.lineSeparator());
    
    // Add the debug options configured for the project.
    configurationCode.append(getDebugCode(projectFolder));
    
    // Add the DMCAS items so data mining is properly initialized.
    configurationCode.append(' ').append(generateSASMacroVariableCode(configurationMacroVariables));
    configurationCode.append(' ').append(DMCAS_AUTO_LOAD_MACRO);
    
    return configurationCode.toString();
  }
  
  
  @Override
  public Job submitSASCode(String sasCode, CasSession casSession, Folder projectFolder, boolean useFirstNode, Map<String, String> additionalMacroVariables)
      throws ServerErrorException, BadRequestException {
    
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);
    methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectFolder.id", projectFolder.getId());
    
    if (additionalMacroVariables == null) {
      additionalMacroVariables = new HashMap<>();
    }
    additionalMacroVariables.put("dm_useFirstNode", useFirstNode ? "Y" : "N");

    // The configuration code comes first, followed by the caller's code.
    StringBuilder codeToRun = new StringBuilder(getSASConfigurationCode(casSession, projectFolder, additionalMacroVariables));

    if (!StringUtils.isEmpty(sasCode)) {
      logger.debug("Additional SAS code passed in.  Appending to code for job");
      codeToRun.append(' ').append(sasCode);
    }

    // Only the caller's code is logged, the configuration code holds the database password.
    logger.debug(String.format("Executing SAS code { %s }", sasCode));

    
    // Get a job request set up.
    Job job = null;
    JobRequest jobRequest = getJobRequest(codeToRun.toString());
    
    // Submit the SAS code to the compute server.
    try {
      job = jobExecutionServiceHelper.submitJobRequest(jobRequest);
    } catch (ResourceException ex) {
      // Handle an exception returned by job execution service.
      ServerErrorException serverErrorException =
          new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_SAS_CODE, jobRequest.getName()),
              16514,
              auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
      logger.error(LogMessages.ERROR_SUBMITTING_SAS_CODE, jobRequest.getId(), serverErrorException);
      throw serverErrorException;
    }

    // If a job is created then return it for monitoring.
    if (job != null) {
      logger.debug(String.format("Job with id { %s } was created to execute sas code { %s }", job.getId(), sasCode));
      return job;
    } else {
      // If the job is null, then an exception needs to be thrown.
      ServerErrorException serverErrorException =
          new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_SAS_CODE,  jobRequest.getName()),
              16514,
              auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_SUBMITTING_SAS_CODE, jobRequest.getId(), serverErrorException);
      throw serverErrorException;
    }
  }

  /**
   * Generates SAS code consisting of the passed in macro variables.
   * 
   * The map values themselves are not clipped, quoted, etc to ensure they fall within SAS parameters as they differ based
   * on the current use. The caller must ensure that they are appropriate for the use they are making of them.
   * 
   * @param macroVariablesMap a map of macro variables to their values
   * @return The SAS code to be run to generate the SAS values.
   */
  private String generateSASMacroVariableCode(Map<String, Object> macroVariablesMap) {
    // Generate the SAS statement for each entry.
    List<String> macroStatements = macroVariablesMap.keySet().stream().map(key -> {
      Object value = macroVariablesMap.get(key);

      // create the list of SAS statements for every key/value pair in the config map.
      return String.format("%%let %s=%s;", key, value == null ? "" : value);
    }).collect(Collectors.toList());

    // Return the SAS format set of statements for execution.
    return String.join(" ", macroStatements);
  }
  
  
  /**
   * Builds the SAS options statements that relate to debugging.
   */
  private String getDebugCode(Folder projectFolder) throws BadRequestException {
    
    logger.debug("Getting debug options for project {}", projectFolder.getId());
    SASCodeDebugSettings debugSettings = projectService.getProjectDebugOptions(projectFolder);
    
    StringBuilder debugCode = new StringBuilder("");
    if ((debugSettings != null) && debugSettings.getMPrintEnabled()) {
      
      debugCode.append("OPTIONS MPRINT");
      logger.debug("Debugging is enabled for SAS Code");
      
      // SYMBOLGEN is enabled if configured to do so.
      if (debugSettings.getSymbolGenEnabled()) {
        debugCode.append(' ').append("SYMBOLGEN");
        logger.debug("SymbolGen is enabled for SAS Code");
      } else {
        debugCode.append(' ').append("NOSYMBOLGEN");
        logger.debug("SymbolGen is disabled for SAS Code");
      }
      
      debugCode.append(';').append(' ').append(SASCodeDebugConstants.DM_DEBUG_SAS_CODE_PREFIX);
      Boolean addTimingsAndHeaders = debugSettings.getInfoEnabled();
      Boolean retainTemporaryTables = debugSettings.getDetailsEnabled();
      
      // INFO and DETAILS are each added when enabled.
      if (addTimingsAndHeaders && retainTemporaryTables) {
        debugCode.append("INFO").append(' ').append("DETAILS");
        logger.debug("INFO and DETAILS are enabled for SAS code");
      }
      else if (addTimingsAndHeaders) {
        debugCode.append("INFO");
        logger.debug("INFO is enabled for SAS code");
      }
      else if (retainTemporaryTables) {
        debugCode.append("DETAILS");
        logger.debug("DETAILS is enabled for SAS code");
      }
      else {
        logger.debug("INFO and DETAILS are disabled for SAS Code.");
      }
      
      debugCode.append(';');
      debugCode.append(' ').append("options set=CASCLIENTDEBUG=1;");
    }
    else {
      debugCode.append("OPTIONS NOMPRINT").append(' ')
      .append("NOSYMBOLGEN").append(';').append(' ')
      .append(SASCodeDebugConstants.DM_DEBUG_SAS_CODE_PREFIX).append(';');
      logger.debug("Debugging options are all disabled for SAS code.");
    }
    
    logger.debug("returning debug code: {}", debugCode.toString());
    return debugCode.toString();
  }

  /**
   * Generates a Job Request Object used to execute the SAS code.
   * 
   * The provided code must be valid compute server code as-is. The compute context is configured and the
   * parameters that omit the normal compute server results are added.
   * 
   * @param code The code to be run.
   * @return The job request to be submitted to the SAS Job Execution service for execution.
   */
  private JobRequest getJobRequest(String code) {
    // Create the job request and add the new compute code to it.
    JobDefinition definition = new JobDefinition();

    definition.setCode(code);
    definition.setType("Compute");

    // Configure the parameters that turn off the compute server results.
    definition.setParameters(getComputeResultsOmissionParameters());

    Map<String, String> arguments = new HashMap<>();
    arguments.put(ComputeServiceJESHelper.CONTEXT_NAME_PARAMETER, "Data Mining compute context");

    JobRequest jobRequest = new JobRequest();
    jobRequest.setJobDefinition(definition);
    jobRequest.setArguments(arguments);

    return jobRequest;
  }

  /**
   * Retrieves the current locale for the request in a standard SAS format that can be used to pass to SAS methods
   * accepting a LOCALE= value for conforming with the user's expectations.
   * 
   * @return the current locale formatted for use by SAS.
   */
  private String getLocale() {
    Locale clientLocale = LocaleContextHolder.getLocale();
    logger.debug("The full String representation of the locale is {}", clientLocale.toString());

    StringBuilder localeBuilder = new StringBuilder("");

    String clientLanguage = clientLocale.getLanguage();
    String clientCountry = clientLocale.getCountry();

    if (StringUtils.isNotEmpty(clientLanguage)) {
      // Build a language setting code.
      localeBuilder.append(clientLanguage);

      if (StringUtils.isNotEmpty(clientCountry)) {
        localeBuilder.append("_").append(clientCountry);
      }
    } else if (StringUtils.isNotEmpty(clientCountry)) {
      // No language is specified, just build the country.
      localeBuilder.append(clientCountry);
    }

    String localeString = localeBuilder.toString();
    logger.debug("SAS Code locale will be set to {}", localeString);
    return localeString;
  }
}
