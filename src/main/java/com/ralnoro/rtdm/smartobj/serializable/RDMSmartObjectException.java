/*
 * Turns a failure into an unchecked exception whose message comes from a ResourceKey. Each key
 * holds a fixed message, and the constructors that take a key fill its placeholders from the given
 * arguments and keep the key, so callers can branch on getResourceKey. The constructor that takes
 * only a cause keeps no key.
 */
package com.ralnoro.rtdm.smartobj.serializable;

import java.text.MessageFormat;

/**
 * A failure of a smart object or of the repository that holds it, named by its resource key and
 * told with the key's message and its arguments.
 */
public class RDMSmartObjectException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * A constant's message may hold MessageFormat placeholders such as {0} and {1}, which are
     * filled by position from the arguments given to format.
     */
    public enum ResourceKey
    {
        associatedItemsInvalid("The associated items are not valid"),
        cannotUseNonOMIRepository("Repository {0} is not a metadata repository and cannot be used"),
        deleteError("The item could not be deleted"),
        dirNameNullOrZeroLength("The directory name is null or empty"),
        dirNotEmptyCannotDelete("The directory is not empty and cannot be deleted"),
        duplicateItemFound("More than one item named {0} of type {1} was found"),
        errorFindingDirectory("Error finding the directory"),
        errorFindingRootFolder("Error finding the root folder"),
        errorGetAttributes("Error getting the attributes"),
        invalidRepositoryType("Invalid repository type"),
        invalidRole("Invalid role"),
        metadataObjectNameNull("The metadata object's name is null"),
        methodFailed("The method failed"),
        methodReturnedNull("The method returned null"),
        missingXMLDefinition("The XML definition of {0} of type {1} is missing"),
        omrFolderNotFound("Folder {0} was not found in the metadata repository"),
        omrItemHasNoParentDirectory("Item {0} has no parent directory"),
        pathURLNull("The path URL is null"),
        putCreateError("The item could not be created"),
        putUpdateError("The item could not be updated"),
        smartObjectExists("The smart object already exists"),
        smartObjectNotFound("The smart object was not found"),
        unableToCreateSmartObject("Unable to create smart object {0} of type {1}"),
        userNotAuthenticated("The user is not authenticated");

        private final String _message;

        ResourceKey(String message)
        {
            _message = message;
        }

        /**
         * With null or no arguments the message comes back as written, placeholders included;
         * otherwise MessageFormat fills them, so duplicateItemFound with {"x", FLOW} gives "More
         * than one item named x of type FLOW was found".
         */
        public String format(Object[] args)
        {
            return args == null || args.length == 0 ? _message : MessageFormat.format(_message, args);
        }
    }

    private final ResourceKey _resourceKey;

    /**
     * Leaves the key null, so getResourceKey returns null, and the message is the one
     * RuntimeException derives from the cause.
     */
    public RDMSmartObjectException(Throwable cause)
    {
        super(cause);
        _resourceKey = null;
    }

    public RDMSmartObjectException(ResourceKey resourceKey)
    {
        this(resourceKey, null, null);
    }

    public RDMSmartObjectException(ResourceKey resourceKey, Object[] args)
    {
        this(resourceKey, args, null);
    }

    public RDMSmartObjectException(ResourceKey resourceKey, Object[] args, Throwable cause)
    {
        // resourceKey must not be null, since format is called on it to build the message.
        super(resourceKey.format(args), cause);
        _resourceKey = resourceKey;
    }

    public ResourceKey getResourceKey()
    {
        return _resourceKey;
    }
}
