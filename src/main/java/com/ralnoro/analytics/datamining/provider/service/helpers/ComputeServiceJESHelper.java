package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobs.representations.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An interface providing functions for handling submitting SAS code in the context of the compute service.
 * 
 */
public interface ComputeServiceJESHelper {
  
  public static final String CONTEXT_NAME_PARAMETER = "_contextName";
  public static final String DMCAS_AUTO_LOAD_MACRO = "%dmcas;";
  
  /**
   * Retrieves the core variables needed by SAS code to interact with the data mining service including dmcas parameters as a 
   * map of the data.
   * 
   * The map values themselves are not clipped, quoted, etc to ensure they fall within SAS parameters as they differ based
   * on the current use.
   * 
   * Macro variable values will be taken from the appropriate folder properties and configuration when they are set.
   * 
   * Additional macro variables specified by additionalMacroVariables will override any default values retrieved from the
   * project or configuration.
   * 
   * @param projectFolder The DM Project folder for which to retrieve macro variables for.
   * @param additionalMacroVariables Additional macro variables that override default / retrieved macro variables before
   * they are converted to SAS code.
   * @return A map containing the output of the specified keys and values
   * 
   * @throws BadRequestException If the folder or its id is not defined
   */
  public Map<String, Object> getSASConfigurationMacroMap(Folder projectFolder, Map<String, String> additionalMacroVariables) throws BadRequestException;
  
  /**
   * Retrieves the core configuration needed by SAS code to interact with the data mining service including dmcas parameters.
   * @param casSession the {@link CasSession casSession} whose id is passed to the SAS code.
   * @param projectFolder the DM Project whose configuration should be loaded.
   * @param additionalMacroVariables Additional macro variables that override default / retrieved macro variables before
   * they are converted to SAS code.
   * @return a {@link String String} of SAS code that will load the configuration.
   * 
   * @throws BadRequestException if the provided {@link Folder folder} or its id is not defined.
   */
  public String getSASConfigurationCode(CasSession casSession, Folder projectFolder, Map<String, String> additionalMacroVariables) throws BadRequestException;
  
  /**
   * Submits the specified SAS code to be executed by the compute service.
   * @param sasCode The SAS code to be executed in a compute context
   * @param casSession the {@link CasSession casSession} whose id is passed to the SAS code.
   * @param projectFolder the DM Project whose configuration should be loaded.
   * @param useFirstNode Sets the first node macro variable to "Y" when true and "N" otherwise.
   * @param additionalMacroVariables Additional macro variables that override default / retrieved macro variables before
   * they are converted to SAS code. 
   * @return the {@link Job job} that is created to execute the SAS code.
   * 
   * @throws ServerErrorException if the job cannot be created. 
   * @throws BadRequestException if the provided {@link Folder folder} or its id is not defined.
   */
  public Job submitSASCode(String sasCode, CasSession casSession, Folder projectFolder, boolean useFirstNode, Map<String, String> additionalMacroVariables) throws ServerErrorException, BadRequestException;
  
  /**
   * Build the parameters to be included in requests to the compute service to omit the normal output.
   * @return The parameters used to omit the normal output produced by the compute server.
   */
  default public List<Parameter> getComputeResultsOmissionParameters(){
    List<Parameter> omitParameters = new ArrayList<>();
    omitParameters.add(new Parameter("_omitJsonListing", Parameter.ParameterType.CHARACTER.name(), Boolean.TRUE.toString(), ""));
    omitParameters.add(new Parameter("_omitSessionResults", Parameter.ParameterType.CHARACTER.name(), Boolean.TRUE.toString(), ""));
    omitParameters.add(new Parameter("_omitTextListing", Parameter.ParameterType.CHARACTER.name(), Boolean.TRUE.toString(), ""));

    return omitParameters;
  }
}
