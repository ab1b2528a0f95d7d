/*
 * Message identifiers for the bootstrap loaders. The loaders pass these constants to
 * auditHelper.getServerLocaleMessage to obtain localized text, and toStringList returns every
 * constant's name as a plain string.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum LogMessages implements MessageId {

    /**
     * Where the loaders shown use a constant ending in _FMT, they pass extra arguments with it,
     * such as a filename, resource id or link; the other constants are resolved with no arguments.
     */
    UNABLE_TO_LOAD_RESOURCE_FMT,

    // duplicate files detected
    RESOURCE_BUNDLE_DUPLICATE_FILE_FMT,

    RESOURCE_BUNDLE_ILLEGAL_FILENAME_FMT,

    // skipping duplicate metadata
    SKIPPING_ADDITIONAL_DUPLICATE_RESOURCE_FMT,
    SKIPPING_DUPLICATE_RESOURCE_SAME_TYPE_FMT,
    SKIPPING_DUPLICATE_RESOURCE_DIFFERENT_TYPE_FMT,

    STATUS_UPDATE_FOR_RESOURCE_FMT,

    // represents an incomplete bootstrap operation for a resource
    BOOTSTRAP_INCOMPLETE_RESOURCE_RETRIED_LATER_FMT,
    ERROR_DEFINING_CODE_INLINE_FMT,

    // represents a completed bootstrap for a resource
    BOOTSTRAP_COMPLETE_RESOURCE_LOADED_SUCCESSFULLY_FMT,

    // represents an incomplete bootstrap because we cannot get access token
    BOOTSTRAP_INCOMPLETE_UNABLE_TO_OBTAIN_ACCESS_TOKEN,

    // represents a failed bootstrap operation on resource
    BOOTSTRAP_COMPLETE_RESOURCE_NOT_LOADED_FMT,

    // represents a failed bootstrap operation
    BOOTSTRAP_FAILED_DUE_TO_UNRECOVERABLE_ERRORS,

    AUTHORIZATION_RULE_READ_FAILED,

    TOO_MANY_AUTHORIZATION_RULES,
    EMPTY_RESPONSE_AUTHORIZATION_RULES,

    NO_AUTHORIZATION_ROOT_LINK,
    NO_CURRENT_USER,
    INVALID_ACCEPT_HEADER_FMT,
    INVALID_ACCEPT_ITEM_HEADER_FMT,
    MISSING_LINK_FOR_RELATION_FMT,
    ERROR_OBTAINING_LOCALIZATION_CONTEXT_COLLECTION_LINK,
    MISSING_UPDATE_LINK_ON_RESOURCE_FMT,
    ERROR_OBTAINING_COMPONENT_TEMPLATE_COLLECTION_LINK,
    INVALID_BOOTSTRAP_RESOURCE_FMT,
    ERROR_READING_BOOTSTRAP_RESOURCE_FMT,
    ERROR_CHECKING_EXTERNAL_CODE_FMT,
    ERROR_OBTAINING_RELATION_LINK_FMT,
    RESOURCES_MUST_NOT_BE_NULL,
    ERROR_PARSING_FILENAME_FMT,

    ERROR_OBTAINING_PIPELINE_POLICY_COLLECTION_LINK,
    INVALID_BOOTSTRAP_RESOURCE,
    JAXB_INIT_UNMARSHAL_ERROR,

    ERROR_OBTAINING_VALIDATION_MODEL_COLLECTION_LINK,
    ERROR_READ_METHOD_FMT,
    PROPERTY_ACCESS_FAILED_FMT,
    RESOURCE_COUNT_MISMATCH_ID_FMT,
    INVALID_LINK_URI_FOR_RESOURCE_FMT,
    EMPTY_RESPONSE_EXECUTING_LINK_FMT,
    ERROR_ENCODING_MEDIA_TYPE,
    ERROR_OBTAINING_PIPELINE_TEMPLATE_COLLECTION_LINK,

    /**
     * Raised by LocalizationContextLoader.getLocalResource when a file is not a known base
     * resource, has no grouped files, or converts to anything other than one context.
     */
    BASE_RESOURCE_NOT_FOUND_FMT,
    DUPLICATE_LOCAL_RESOURCE_FMT,
    MULTIPLE_LOCALIZATION_CONTEXT_CREATED_FMT,
    
    EMPTY_RESPONSE_RETRIEVING_FOLDER_AT_FMT,
    EMPTY_RESPONSE_CHECKING_FOLDER_EXISTENCE_WITH_FMT,
    EMPTY_RESPONSE_CREATING_BOOTSTRAP_FOLDER,
    BOOTSTRAP_FOLDER_CREATION_ERROR,
    BOOTSTRAP_FOLDER_AUTHORIZATION_ERROR,
    BOOTSTRAP_INTERNAL_ERROR_CREATE_AUTHORIZATION_RULE_OBJECT,
    BOOTSTRAP_FOLDER_DESCRIPTION,
    BOOTSTRAP_FOLDER_RULE_DESCRIPTION,

    BOOTSTRAP_ERROR_DETAILS_FMT,

    /**
     * The lone semicolon ends the constant list, so new constants can be added above it, each with
     * a trailing comma.
     */
    ;

    /** Returns a list of the string equivalent of each {@link LogMessages}. */
    public static List<String> toStringList() {
        // Presized to the constant count; a new mutable list is built on every call.
        List<String> msgKeys = new ArrayList<>(values().length);
        // Names come from Enum::name in declaration order, so the strings are the constant
        // identifiers themselves, not any localized text.
        msgKeys.addAll(Stream.of(values()).map(Enum::name).collect(Collectors.toList()));
        return msgKeys;
    }
}
