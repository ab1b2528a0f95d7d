package com.ralnoro.analytics.riskhp.mid.beans;

/**
 * Used to indicate the type of operation performed on an Exploration.
 * 
 *
 */
public enum OperationType {
    /** No operation specified. */
    none, 
    /** Operation is "validate". */
    validate, 
    /** Operation is "create". */
    create, 
    /** Operation is "update". */
    update, 
    /** Operation is "delete". */
    delete
}
