/*
 * Lists the object store's failure messages as constants, each with an English pattern whose
 * numbered placeholders format fills.
 */
package com.ralnoro.analytics.ph;

import java.text.MessageFormat;

/**
 * The messages of the object store's failures, each told with its arguments.
 */
public enum ResourceKey
{
    ObjectStoreConnectionViaSCIError("The repository could not be reached through the session"),
    ObjectStoreInvalidRepository("{0} is not a decision services repository"),
    ObjectStoreRepositoryExists("The repository {0} already exists"),
    ObjectStoreRepositoryNotFound("The repository {0} was not found"),
    ObjectStoreDeleteError("The item could not be deleted"),
    ObjectStorePutError("The item could not be stored"),
    ObjectStoreSetFlowActiveError("The flow {0} could not be made active {1}"),
    ObjectStoreIsFlowActiveError("Whether the flow {0} is active could not be read"),
    ObjectStoreDeleteNotSupportedForVersion("Items of this repository version cannot be deleted"),
    ObjectStorePutNotSupportedForVersion("Items of this repository version cannot be stored"),
    ObjectStoreItemNotFound("The {0} {1} was not found"),
    ObjectStoreOptimisticLockDateRetrievalError("The modified date of the {0} {1} could not be read"),
    ObjectStoreOptimisticLockDateChanged("The {0} {1} was changed by someone else since it was read"),
    ObjectStoreInvalidName("The name of the {0} is empty");

    /**
     * The pattern is kept unformatted so that each call can fill it with its own arguments.
     */
    private final String _message;

    ResourceKey(String message)
    {
        _message = message;
    }

    public String format(Object[] args)
    {
        // Without arguments the pattern is returned as written, placeholders included. With
        // arguments MessageFormat fills {0}, {1} and so on, so ObjectStoreRepositoryNotFound with
        // "sales" gives "The repository sales was not found".
        return args == null || args.length == 0 ? _message : MessageFormat.format(_message, args);
    }
}
