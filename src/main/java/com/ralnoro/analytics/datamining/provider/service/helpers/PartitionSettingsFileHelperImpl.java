/*
 * Stores a project's partition settings as a JSON file resource attached to a folder, and reads
 * them back. Settings are serialized with Jackson and written or updated through fileClientService
 * under one fixed media type. They are later located by folder plus that media type, fetched as
 * bytes and mapped back to PartitionSettings by jsonStringToRepMapper. Remote failures become
 * ServerErrorException or NotFoundException, each carrying a localized message and the original
 * exception as cause, and each is logged as an error. Writing needs two remote calls in order:
 * create the file, then associate it with the folder.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.mapper.JsonStringToRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class PartitionSettingsFileHelperImpl implements PartitionSettingsFileHelper {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * Every remote file operation in this class goes through this service: create, associate, look
   * up, read contents and update contents.
   */
  @Autowired
  private FileClientService fileClientService;
  @Autowired
  private AuditHelper auditHelper;
  @Autowired
  private MethodArgumentValidator methodArgumentValidator;
  @Autowired
  private JsonStringToRepMapper jsonStringToRepMapper;

  /**
   * Null arguments are rejected with BadRequestException. Serialization happens before any remote
   * call, so a conversion failure raises ServerErrorException without creating anything.
   */
  @Override
  public void writePartitionSettingsToFile(Folder projectFolder, PartitionSettings partitionSettings, HttpHeaders httpHeaders)
          throws BadRequestException, ServerErrorException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "partitionSettings", partitionSettings);
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "projectFolder", projectFolder);
    
    String partitionSettingsToString = convertPartitionSettingsToString(partitionSettings, projectFolder.getId());
    
    FileResource fileResource = null;
    try {
      // The file is created on its own first; the returned resource is what the association call
      // below needs, so this step must succeed before that one runs.
      fileResource = fileClientService.createFileResource(
          new ByteArrayResource(partitionSettingsToString.getBytes()),
          "application/vnd.sas.analytics.data.mining.partition.settings+json",
          httpHeaders);
    } catch (ResourceException toCatch) {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_SAVED), 16499,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
      
      logger.error(LogMessages.ERROR_PARTITION_SETTINGS_CANNOT_BE_WRITTEN_TO_FILE, projectFolder.getId(), serverErrorException);
      throw serverErrorException;
    }
    
    // Both failure paths in this method use the same client message and error code; only the log
    // message tells a failed creation from a failed association.
    try {
      fileClientService.associateFileToFolder(fileResource, projectFolder, httpHeaders);
    } catch (ResourceException toCatch) {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_SAVED), 16499,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
      
      logger.error(LogMessages.ERROR_CANNOT_ASSOCIATE_PARTITION_SETTINGS_FILE_TO_FOLDER, projectFolder.getId(), serverErrorException);
      throw serverErrorException;
    }
  }

  /**
   * A null lookup result becomes NotFoundException, with the folder id logged. Errors while
   * fetching the bytes are converted by getFileContents. Parsing is left to jsonStringToRepMapper,
   * and its exceptions propagate unchanged.
   */
  @Override
  public PartitionSettings readPartitionSettingsFromFile(Folder parentFolder)
          throws NotFoundException, ServerErrorException, BadRequestException, ConflictException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "parentFolder", parentFolder);
    
    PartitionSettings partitionSettings = null;
    FileResource partitionSettingsFileResource = fileClientService.getFileResource(parentFolder, "application/vnd.sas.analytics.data.mining.partition.settings+json", null);
    if (partitionSettingsFileResource == null) {
      NotFoundException e = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_FOUND), 16496, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_PARTITION_SETTINGS_FILE_RESOURCE_NOT_FOUND, parentFolder.getId(), e);
      throw e;
    }
    ByteArrayResource byteArrayResource = getFileContents(partitionSettingsFileResource);

    String json = new String(byteArrayResource.getByteArray());
    partitionSettings = jsonStringToRepMapper.convertJSONStringToRep(json, PartitionSettings.class);
    return partitionSettings;
  }
  
  /**
   * The input is serialized before any lookup, so bad input fails early. If no settings file
   * exists, the full create-and-associate path of writePartitionSettingsToFile runs. The resource
   * is then looked up again, because that method returns nothing. Otherwise the existing
   * resource's contents are replaced in place.
   */
  @Override
  public PartitionSettings updatePartitionSettings(Folder folder, PartitionSettings partitionSettings, HttpHeaders httpHeaders)
          throws ServerErrorException, BadRequestException, ConflictException, NotFoundException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "folder", folder);
    methodArgumentValidator.checkParameterForNull(BadRequestException.class,  logger, "partitionSettings", partitionSettings);
    
    PartitionSettings updatedSettings = null;
    String partitionSettingsToString = convertPartitionSettingsToString(partitionSettings, folder.getId());
    
    FileResource fileResource = fileClientService.getFileResource(folder, "application/vnd.sas.analytics.data.mining.partition.settings+json", null);
    if(fileResource == null) {
      logger.debug("Partition settings file does not exist. Need to create one.");
      writePartitionSettingsToFile(folder, partitionSettings, httpHeaders);
      //get new fileResource after it was created
      fileResource = fileClientService.getFileResource(folder, "application/vnd.sas.analytics.data.mining.partition.settings+json", null);
    } else {
      try {
        fileResource = fileClientService.updateFileResourceContents(fileResource, new ByteArrayResource(partitionSettingsToString.getBytes()), "application/vnd.sas.analytics.data.mining.partition.settings+json", httpHeaders);
      } catch (ResourceException toCatch) {
        // Unlike the create path, the update failure message names the folder, and it uses its own
        // error code.
        ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_UPDATED, new Object[] {folder.getName()}), 16500,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
        logger.error(LogMessages.ERROR_PARTITION_SETTINGS_NOT_UPDATED, folder.getId(), serverErrorException);
        throw serverErrorException;
      }
    }
    logger.debug("Partition settings successfully updated in folder: {}", folder.getName());
    // Reading back from the stored file means the caller gets what the file now holds, parsed the
    // same way as readPartitionSettingsFromFile does, rather than the input object.
    updatedSettings = readPartitionSettingsFromFileResource(fileResource);
    return updatedSettings;
  }

  /**
   * Runs the same fetch, decode and map steps as readPartitionSettingsFromFile, without the folder
   * lookup and its null check, for callers that already hold the resource.
   */
  private PartitionSettings readPartitionSettingsFromFileResource(FileResource partitionSettingsFileResource)
          throws NotFoundException, ServerErrorException {
    PartitionSettings partitionSettings = null;
    ByteArrayResource byteArrayResource = getFileContents(partitionSettingsFileResource);
    String json = new String(byteArrayResource.getByteArray());
    partitionSettings = jsonStringToRepMapper.convertJSONStringToRep(json, PartitionSettings.class);
    return partitionSettings;
  }

  /**
   * A fresh ObjectMapper with default configuration is built on each call. folderId is used only
   * in the error log. A JsonProcessingException becomes a ServerErrorException with the same
   * message and code as a failed save.
   */
  private String convertPartitionSettingsToString(PartitionSettings inputPartitionSettings, String folderId)
          throws ServerErrorException {
    String returnValue = null;
    ObjectMapper objectMapper = new ObjectMapper();
    try {
      returnValue = objectMapper.writeValueAsString(inputPartitionSettings);
    } catch (JsonProcessingException toCatch) {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_SAVED), 16499,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
      logger.error(LogMessages.ERROR_PARTITION_SETTINGS_CANNOT_BE_CONVERTED_TO_STRING, folderId, serverErrorException);
      throw serverErrorException;
    }
    return returnValue;
  }

  /**
   * A ResourceException is converted by its HTTP status. A 404 becomes NotFoundException; any
   * other status becomes ServerErrorException. Both use the not-found message key and the same
   * code, and neither log entry includes a folder id.
   */
  private ByteArrayResource getFileContents(FileResource partitionSettingsFileResource) 
          throws ServerErrorException, NotFoundException {
    ByteArrayResource byteArrayResource = null;
    try {
      byteArrayResource = fileClientService.getFileContents(partitionSettingsFileResource);
    } catch (ResourceException toCatch) {
      if(HttpStatus.NOT_FOUND.equals(toCatch.getHttpStatus())) {        
        NotFoundException notFoundException  = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_FOUND), 16496,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
        logger.error(LogMessages.ERROR_PARTITION_SETTINGS_FILE_CONTENTS_NOT_FOUND, notFoundException);
        throw notFoundException;
      } else {
        ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_SETTINGS_NOT_FOUND), 16496,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
        logger.error(LogMessages.ERROR_PARTITION_SETTINGS_FILE_CONTENTS_NOT_RETRIEVED, serverErrorException);
        throw serverErrorException;
      }
    }
    return byteArrayResource;
  }
}
