package com.ralnoro.commons.rest.spring;

import org.springframework.http.MediaType;

/** Stand-in for the platform's REST constants (outside code): the media type of a collection. */
public final class Constants {

    public static final MediaType COLLECTION_JSON = MediaType.valueOf("application/vnd.sas.collection+json");

    private Constants() {
    }
}
