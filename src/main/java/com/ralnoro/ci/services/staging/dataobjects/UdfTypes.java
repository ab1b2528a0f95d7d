package com.ralnoro.ci.services.staging.dataobjects;

/**
 * The types of the user-defined fields of a staged treatment.
 */
public enum UdfTypes {
    STRING, NUMERIC, DATE, BOOLEAN, LINK, LIST
}
