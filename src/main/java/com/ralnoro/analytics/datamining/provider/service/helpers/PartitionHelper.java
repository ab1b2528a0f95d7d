package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

/**
 * Runs the partition job for a project and reports whether a partition already exists. That is
 * judged by the partition report and the partition table URI cached on the project folder
 * properties.
 */
public interface PartitionHelper {

    /**
     * Member name used when the completed partition job is added to the project folder.
     */
    public static final String PARTITION_JOB_MEMBER_NAME = "partitionJob";

    /**
     * Performs the flow necessary to run a partition. The method is synchronous.
     *
     * @param projectFolder The project folder.
     * @return a job representing the partition job.
     * @throws ServerErrorException
     * @throws BadRequestException
     */
    Job performPartition(Folder projectFolder) throws
        ServerErrorException,
        BadRequestException;

    /**
     * Checks if the partition report exists and the partition table is loaded into memory, if requested.
     *
     * @param projectId The id of the project in a folder.
     * @param loadPartitionTable true if the partition table should be loaded into memory
     * @return true if the partition is already run
     * @throws BadRequestException if a partition method argument is null
     * @throws NotFoundException if partition table name or columns attribute is not found in partition report
     * @throws ServerErrorException if resource service helper or casSessionService helper throws notFoundException
     */
    boolean isPartitionAlreadyRun(String projectId, boolean loadPartitionTable) throws BadRequestException,
        NotFoundException,
        ServerErrorException;

    /**
     * Checks if the partition report exists and the partition table is loaded into memory, if requested.
     *
     * @param projectId The id of the project in a folder.
     * @param partitionReport The partition report
     * @param loadPartitionTable true if the partition table should be loaded into memory
     * @return true if the partition is already run
     * @throws BadRequestException if a partition method argument is null
     * @throws NotFoundException if partition table name or columns attribute is not found in partition report
     * @throws ServerErrorException if casSessionService helper throws notFoundException
     */
    boolean isPartitionAlreadyRun(String projectId, Report partitionReport, boolean loadPartitionTable) throws
        BadRequestException,
        NotFoundException,
        ServerErrorException;

    /**
     * Fetches the partition table URI.
     *
     * @param partitionReport a report to retrieve the partition table from
     * @param projectId       the project's id
     * @return Partition table uri the partition table URI
     * @throws BadRequestException if partition report is null or projectId is null or empty
     * @throws NotFoundException if partition table name or columns attribute is not found in partition report
     * @throws ServerErrorException if project folder is null or properties are null
     */
    String getPartitionTableUri(Report partitionReport, String projectId) throws
        BadRequestException,
        ServerErrorException,
        NotFoundException;

    /**
     * Fetches the project's cas lib URI.
     *
     * @param projectFolder the project's folder
     * @return Project cas lib id the uri of the project cas lib
     */
    String getProjectCasLibUri(Folder projectFolder);
}
