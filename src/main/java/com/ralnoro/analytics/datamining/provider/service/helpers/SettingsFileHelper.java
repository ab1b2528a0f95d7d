package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import java.util.Optional;

/**
 * Manages named settings files inside a project folder. Create fails with ConflictException when
 * the name already exists, and update fails with NotFoundException when it does not.
 * updateOrCreate removes the need for the caller to know which case applies. The returned strings
 * are file IDs, except for the read method, which returns contents wrapped in Optional. Delete
 * declares no NotFoundException.
 */
public interface SettingsFileHelper {
	/**
	 * Create a file in the specified project folder with the specified name and contents
	 * @param folder The project folder
	 * @param filename The desired file name
	 * @param contents The desired file contents
	 * @return The ID of the newly created file.
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 * @throws ConflictException If a file already exists with the specified file name
	 */
	String createSettingsFile(Folder folder, String filename, String contents) throws BadRequestException, ServerErrorException, ConflictException;

	/**
	 * Update a file in the specified project with the specified name and contents
	 * @param folder The project folder
	 * @param filename The desired file name
	 * @param contents The desired file contents
	 * @return The ID of the file that was updated.
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 * @throws NotFoundException If a file does not exist with the specified name
	 */
	String updateSettingsFile(Folder folder, String filename, String contents) throws ServerErrorException, BadRequestException, NotFoundException;

	/**
	 * Delete a file in the specified project with the specified name
	 * @param folder The project folder
	 * @param filename The desired file name
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	void deleteSettingsFile(Folder folder, String filename) throws BadRequestException, ServerErrorException;

	/**
	 * Retrieve contents of a file in the specified project with the specified name
	 * @param folder The project folder
	 * @param filename The desired file name
	 * @return The contents of the settings file
	 * @throws BadRequestException
	 * @throws NotFoundException
	 * @throws ServerErrorException 
	 */
	Optional<String> getSettingsFileContentsAsString(Folder folder, String filename) throws BadRequestException, NotFoundException, ServerErrorException;

	/**
	 * Update a file in the specified project with the specified name and contents.  If the file does not exist 
	 * it will be created with the specified name and content.
	 * 
	 * @param folder The project folder
	 * @param filename The desired file name.
	 * @param contents The desired file contents
	 * @return The ID of the file that was updated or created.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 * @throws NotFoundException
	 */
	String updateOrCreateSettingsFile(Folder folder, String filename, String contents) throws ServerErrorException, BadRequestException, NotFoundException;
}
