package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadataList;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.List;

/**
 * Manages the single global metadata file of variables and their alterable metadata. create and
 * update each take a full VariableMetadataList and return the resulting list. get reads the stored
 * list, and delete removes the file. Of the two data set methods, getMetadataAsSASDataset builds a
 * SAS data set from the stored file, and buildDataSetForVariableList builds one from the list
 * passed in. Both return a resource reference to the new data set, and in both the name is
 * optional.
 */
public interface GlobalMetadataService {

    /**
     * Creates a new global metadata file using the provided variables and properties.
     *
     * @param inputVariableMetadataList
     *            Contains the list of variables and their alterable metadata.
     *
     * @return VariableMetadataList The created VariableMetadataList.
     *
     * @throws BadRequestException
     *             if the input variable metadata is invalid.
     * @throws NotFoundException
     *             if a required folder or file is not found.
     * @throws ServerErrorException
     *             if an exception occurs while getting and processing settings' files.
     * @throws ConflictException
     *             if a conflict occurs while creating the global metadata file.
     */
    VariableMetadataList create(VariableMetadataList inputVariableMetadataList)
            throws BadRequestException, ServerErrorException, NotFoundException, ConflictException;

    /**
     * Returns the current metadata stored within the global metadata file.
     *
     * @return VariableMetadataList The retrieved VariableMetadataList.
     *
     * @throws NotFoundException
     *             if a required folder or file is not found.
     * @throws ServerErrorException
     *             if an exception occurs while getting and processing settings' files.
     * @throws ConflictException
     *             if a conflict occurs while reading the global metadata file.
     */
    VariableMetadataList get() throws NotFoundException, ServerErrorException, ConflictException;

    /**
     * Updates the global metadata file using the provided variables and properties.
     *
     * @param inputVariableMetadataList
     *            Contains the list of variables and their alterable metadata.
     *
     * @return VariableMetadataList The updated VariableMetadataList.
     *
     * @throws BadRequestException
     *             if the input variable metadata is invalid.
     * @throws NotFoundException
     *             if a required folder or file is not found.
     * @throws ServerErrorException
     *             if an exception occurs while getting and processing settings' files.
     * @throws ConflictException
     *             if a conflict occurs while updating the global metadata file.
     */
    VariableMetadataList update(VariableMetadataList inputVariableMetadataList)
            throws BadRequestException, ServerErrorException, NotFoundException, ConflictException;

    /**
     * Removes the global metadata file.
     *
     * @throws NotFoundException
     *             if a required folder or file is not found.
     * @throws ServerErrorException
     *             if an exception occurs while getting and processing folders.
     * @throws ConflictException
     *             if a conflict occurs while removing the global metadata file.
     */
    void delete() throws NotFoundException, ServerErrorException, ConflictException;

    /**
     * Returns a resource reference to a SAS dataset containing the metadata from the global
     * metadata file.
     *
     * @param name
     *            An optional name supplied by the user.
     *
     * @return The resource reference to the newly created SAS dataset.
     *
     * @throws ServerErrorException
     *             if an exception occurs while getting and processing folders.
     * @throws BadRequestException
     *             if the request cannot be processed.
     */
    String getMetadataAsSASDataset(String name) throws ServerErrorException, BadRequestException;

    /**
     * Returns a resource reference to a SAS data set containing the provided list of variable
     * metadata.
     *
     * @param name
     *            An optional name supplied by the user.
     * @param inputVariableList
     *            The variable metadata to store in the data set.
     *
     * @return The resource reference to the newly created SAS dataset.
     *
     * @throws BadRequestException
     *             if the request cannot be processed.
     */
    String buildDataSetForVariableList(String name, List<VariableMetadata> inputVariableList) throws BadRequestException;

}
