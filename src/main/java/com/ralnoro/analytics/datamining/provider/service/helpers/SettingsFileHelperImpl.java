/*
 * Reads, creates, updates, upserts and deletes a settings file that lives as a member of a folder,
 * with one file per media type. Each public method validates its arguments first, then locates the
 * file through getSettingsFile. That method asks the folders helper for the members named by the
 * media type and loads the first match from the file service. Content goes from string to bytes
 * and back with the platform default charset, and each write returns the contents read back from
 * the file service, not the string passed in. A missing "self" or "updateContent" link raises
 * ServerErrorException 16415, and each remote call gets provider headers from the security helper.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * This is the implementation of SettingsFileHelper.
 */
@Service
public class SettingsFileHelperImpl implements SettingsFileHelper {

    /**
     * Logging facility for the class
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Performs every file-service call here: fetching, creating, updating, deleting and reading
     * file contents.
     */
    @Autowired
    private FileClientService fileClientService;

    /**
     * Used only by getSettingsFile to find folder members whose name matches the media type.
     */
    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    /**
     * Supplies the provider HTTP headers, which are fetched fresh for each remote call rather than
     * cached in a field.
     */
    @Autowired
    private SecurityHelper securityHelper;

    /**
     * Builds the exception suppliers passed to orElseThrow; each supplier is built on every call,
     * even when the link or file is present, and is only invoked when nothing matches.
     */
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    /**
     * {@inheritDoc}
     */
    @Override
    public Optional<String> getSettingsFileContentsAsString(Folder folder, String mediaType) throws BadRequestException, ServerErrorException {
        // Validation failures throw BadRequestException before any remote call is made.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

        String returnValue = null;
        // An empty result means the folder has no member named by this media type, or the file
        // service returned no resource for it.
        Optional<FileResource> settingsFile = getSettingsFile(folder, mediaType);

        if (settingsFile.isPresent()) {
            // getFileContentsAsString never returns null, so a found file always yields a present
            // Optional, even when its content is empty.
            returnValue = getFileContentsAsString(settingsFile.get());
            logger.debug("Settings file contents {} retrieved for {}", returnValue, mediaType);
        }
        else {
            logger.debug("Settings file for {} not found.", mediaType);
        }
        // ofNullable turns the null left by the not-found branch into Optional.empty() instead of
        // throwing.
        return Optional.ofNullable(returnValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String updateOrCreateSettingsFile(Folder folder, String settingsAsString, String mediaType) throws ServerErrorException, BadRequestException, NotFoundException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        // An empty settings string is rejected, so an upsert can never write an empty file.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "settingsAsString", settingsAsString);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

        String returnValue = null;

        // The lookup and the following create or update are separate remote calls, so the choice
        // between them rests on what the folder held at lookup time.
        Optional<FileResource> fileResourceOptional = getSettingsFile(folder, mediaType);

        if (fileResourceOptional.isPresent()) {
            logger.debug("Settings file for {} found. Updating it with the following contents {}", mediaType, settingsAsString);
            // The found resource is passed straight through, so the private overload does not
            // repeat the lookup.
            returnValue = updateSettingsFile(folder, fileResourceOptional.get(), settingsAsString, mediaType);
        } else {
            logger.debug("Settings file for {} not found. Creating the file with the following contents {}", mediaType, settingsAsString);
            // The file is absent here, so the create path runs; createSettingsFile declares
            // ConflictException for the case where it cannot create the file.
            returnValue = createSettingsFile(folder, settingsAsString, mediaType);
        }

        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String createSettingsFile(Folder folder, String defaultSettingsAsString, String mediaType) throws BadRequestException, ServerErrorException, ConflictException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "defaultSettingsAsString", defaultSettingsAsString);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

        // The folder's "self" link gives the URI that the new file is created under; without it
        // nothing can be created, so the method fails with code 16415 before any upload.
        Link folderSelfLink = folder.getLinks().stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst().orElseThrow(
                        resourceExceptionSupplierFactory.build(
                                ServerErrorException.class,
                                MessageKey.RESOURCE_LINK_NOT_FOUND,
                                LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
                                16415,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Arrays.asList(folder.getName(), "self"),
                                Arrays.asList(folder.getName(), folder.getId(), folder.getName())
                        ));

        logger.debug("Settings file being created in folder {} with content {}", folder.getName(),
                defaultSettingsAsString);

        // The settings are encoded with the platform default charset, the same one
        // getFileContentsAsString decodes with; the media type is passed twice, once as the
        // content type and once as the last argument.
        FileResource fileResource = fileClientService.createFileResourceInFolder(
                new ByteArrayResource(defaultSettingsAsString.getBytes()), mediaType, securityHelper.getProviderHttpHeaders(),
                folderSelfLink.getUri(), mediaType);

        logger.debug("Settings file {} successfully created in folder {} with content {}", fileResource.getName(),
                folder.getName(), defaultSettingsAsString);
        // The contents are read back from the service rather than echoing the input, so the caller
        // sees what was actually stored.
        return getFileContentsAsString(fileResource);
    }

    /**
     * Shared by the public update and by updateOrCreateSettingsFile; the caller must have already
     * found the file resource.
     */
    private String updateSettingsFile(Folder folder, FileResource fileResource, String settingsAsString, String mediaType)
            throws ServerErrorException, BadRequestException, NotFoundException {

        String returnValue = null;
        // Fails early if the file resource has no updateContent link
        final Link fileContent = fileResource.getLinks().stream()
                .filter(LinkPredicates.hasRel("updateContent")).findFirst().orElseThrow(
                        resourceExceptionSupplierFactory.build(
                                ServerErrorException.class,
                                MessageKey.RESOURCE_LINK_NOT_FOUND,
                                LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
                                16415,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Arrays.asList(fileResource.getName(), "updateContent"),
                                Arrays.asList(fileResource.getName(), fileResource.getId(), fileResource.getName())
                        ));

        // The headers are fetched just before the update call, like every other remote call in
        // this class.
        HttpHeaders httpHeaders = securityHelper.getProviderHttpHeaders();
        FileResource updateFileResource = fileClientService.updateFileResourceContents(fileResource, new ByteArrayResource(settingsAsString.getBytes()),
                mediaType, httpHeaders);
        // The contents are read back from the resource that the update returned, not from the
        // original fileResource.
        returnValue = getFileContentsAsString(updateFileResource);
        logger.debug("Updated {} settings file with {} in {} folder", mediaType, settingsAsString, folder.getName());
        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String updateSettingsFile(Folder folder, String settingsAsString, String mediaType) throws ServerErrorException, BadRequestException, NotFoundException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "settingsAsString", settingsAsString);
        // These are the same three checks as the upsert, so both public update paths reject the
        // same inputs.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

        // Unlike updateOrCreateSettingsFile, a missing file is an error here: NotFoundException
        // 16555 naming the folder.
        FileResource fileResource = getSettingsFile(folder, mediaType).orElseThrow(
                resourceExceptionSupplierFactory.build(
                        NotFoundException.class,
                        MessageKey.ERROR_FILE_RESOURCE_CANNOT_BE_FOUND,
                        LogMessages.ERROR_FILE_RESOURCE_CANNOT_BE_FOUND,
                        16555,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(folder.getName()),
                        Arrays.asList(folder.getName())
                ));

        // Delegates to the private overload, which adds the "updateContent" link check and
        // performs the write.
        return updateSettingsFile(folder, fileResource, settingsAsString, mediaType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteSettingsFile(Folder folder, String mediaType) throws ServerErrorException {
        // Validation throws BadRequestException even though the method only declares
        // ServerErrorException; the validator needs an unchecked type, so no throws clause is
        // required.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "folder", folder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "mediaType", mediaType);

        Optional<FileResource> fileResourceOptional = getSettingsFile(folder, mediaType);

        // Deleting a file that does not exist is not an error; the method only logs and returns.
        if (fileResourceOptional.isPresent()) {
            // The resource's own "self" link is the URI the file service is asked to delete.
            final Link fileSelfLink = fileResourceOptional.get().getLinks().stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst()
                .orElseThrow(
                        resourceExceptionSupplierFactory.build(
                                ServerErrorException.class,
                                MessageKey.RESOURCE_LINK_NOT_FOUND,
                                LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
                                16415,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Arrays.asList(fileResourceOptional.get().getName(), "self"),
                                Arrays.asList(fileResourceOptional.get().getName(), fileResourceOptional.get().getId(), fileResourceOptional.get().getName())
                        ));

            this.fileClientService.deleteFileResource(fileSelfLink.getUri(), securityHelper.getProviderHttpHeaders());
        } else {
            logger.debug("Settings file {} does not exist.", mediaType);
        }
    }

    /**
     * Gets the settings file with the specified media type from a folder.
     *
     * @param folder    The folder to get the contents from.
     * @param mediaType The mediaType of the settings file.
     * @return An Optional object of the settings file represented by {@link FileResource}
     * @throws BadRequestException     Thrown if parameter validation failed.
     * @throws NotFoundException       Thrown if  the folder is not found.
     * @throws ServerErrorException    Thrown if there is a a server side issue.
     */
    private Optional<FileResource> getSettingsFile(Folder folder, String mediaType)
            throws BadRequestException, NotFoundException, ServerErrorException {
        FileResource fileResource = null;
        // The media type is the only member name searched for, so the settings file is found by
        // name, not by its content type.
        List<Member> folderMembers = foldersServiceHelper.getFolderMembersByName(folder,
                Collections.singletonList(mediaType), securityHelper.getProviderHttpHeaders());
        // A null list and an empty list are both treated as not found.
        if (folderMembers != null && !folderMembers.isEmpty()) {
            // Only the first member is used; any other members with the same name are ignored.
            Member folderMember = folderMembers.get(0);
            logger.debug("Folder {} has member {} with file uri {}", folder.getName(), folderMember.getId(), folderMember.getUri());
            // The member URI points at the file resource, which is fetched with its own set of
            // headers.
            fileResource = fileClientService.getFileResource(folderMember.getUri(), securityHelper.getProviderHttpHeaders());
            if (fileResource != null) {
                logger.debug("File {} with content type {} in folder found {}", fileResource.getId(),
                        fileResource.getContentType(), folder.getName());
            }
        } else {
            logger.debug("Folder member in folder {} with content type {} was not found.", folder.getId(), mediaType);
        }

        // A null from the file service also becomes an empty Optional, so callers cannot tell it
        // apart from a missing member.
        return Optional.ofNullable(fileResource);
    }

    /**
     * Gets the contents of a file as a string.
     *
     * @param fileResource The fileResource to get the contents of.
     * @return A string of the contents.
     */
    private String getFileContentsAsString(FileResource fileResource) {
        ByteArrayResource byteArrayResource = fileClientService.getFileContents(fileResource, securityHelper.getProviderHttpHeaders());
        // Decodes with the platform default charset, matching the getBytes() calls used on write;
        // changing only one side would garble any non-ASCII settings.
        return new String(byteArrayResource.getByteArray());
    }
}
