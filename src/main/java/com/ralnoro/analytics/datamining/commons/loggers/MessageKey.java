/*
 * Keys for localized client-facing messages, each constant holding a resource key string. toString
 * returns that key, while name() still gives the constant name, which logAndThrowLinkNotFound uses
 * to find the matching LogMessages entry. Constants whose names have no LogMessages counterpart,
 * such as the REMEDIATION ones, are used only for client text.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum MessageKey implements MessageId {

    CANNOT_CONTACT_SERVICE("cannot.contact.service.fmt"),
    ERROR_CREATING_FILE("error.creating.file.txt"),
    ERROR_URI_SYNTAX("error.uri.syntax.fmt"),
    NO_LINK_FOUND_FOR_RESOURCE("no.link.found.for.resource.fmt"),
    NO_LINK_FOUND_FOR_ROOT_API("no.link.found.for.root.api.fmt"),
    SERVICE_RETURNED_ERROR("service.returned.error.fmt"),
    ERROR_RETRIEVING_USER_ACCESS_TOKEN("error.retrieving.user.access.token.fmt"),
    ERROR_RETRIEVING_USER_DETAILS("error.retrieving.user.details.fmt"),
    REMEDIATION_CONTACT_SUPPORT("remediation.contact.support.txt"),
    REMEDIATION_SERVICE_DOWN("remediation.service.down.fmt");

    /**
     * Resource key returned by toString, for example "no.link.found.for.resource.fmt" for
     * NO_LINK_FOUND_FOR_RESOURCE.
     */
    private final String key;

    MessageKey(String inKey) {
        this.key = inKey;
    }

    /**
     * Returns the resource key instead of the constant name.
     */
    @Override
    public String toString() {
        return this.key;
    }

    /**
     * Lists the resource keys, not the constant names, in declaration order, starting with
     * "cannot.contact.service.fmt".
     */
    public static List<String> toStringList() {
        List<String> msgKeys = new ArrayList<>(MessageKey.values().length);
        msgKeys.addAll(Stream.of(MessageKey.values()).map(MessageKey::toString).collect(Collectors.toList()));
        return msgKeys;
    }
}
