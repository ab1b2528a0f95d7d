package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.representations.ArchivedProject;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.util.List;

public interface AdvisorHelper {
    String ADVISOR_JOB_MEMBER_NAME = "advisorJob";

    /**
     * Run the SAS code template for Advisor.  The AnalyticsProject provides the code template
     * parameters.  The Advisor code is run against a CAS session.
     * @param project The AnalyticsProject that defines the Advisor parameters.
     * @param projectFolder The folder that contains the code and other source elements.
     * @param importedProject The original project that this project was imported from.
     * @return Job returns the Job object for Advisor completes successfully.
     * @throws ServerErrorException if pre-requisite steps cannot be run, or if the Advisor
     * SAS code fails.
     */
    Job runAdvisor(AnalyticsProject project, Folder projectFolder, ArchivedProject importedProject) 
            throws ServerErrorException;

    /**
     * Run the SAS code template for manage variables.  The variableMetadataList contains the component
     * overrides needed for the manage variables macro.
     *
     * @param projectFolder The folder that contains the source code and SAS apps.
     * @param componentId The id of the component to use.
     * @param variableMetadataList The component overrides.
     * @param updateOnImport Whether or not this is being called in the context of a project import.
     * @return The job returned by the job API after submitting the job to run manage variables.
     * @throws ServerErrorException If unable to build the code for ManageVariables, or the job is not successful.
     */
    Job updateComponentMetadata(Folder projectFolder, String componentId, List<VariableMetadata> variableMetadataList, boolean updateOnImport) throws ServerErrorException;
}
