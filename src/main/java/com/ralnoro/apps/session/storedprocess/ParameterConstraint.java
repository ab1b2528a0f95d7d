package com.ralnoro.apps.session.storedprocess;

import java.io.Serializable;

/**
 * Marker interface for classes supported to be used to store stored process
 * parameter constraints.  Actual parameter constraint classes must implement
 * this interface.
 */
public interface ParameterConstraint
    extends Serializable
{
    // no methods, marker only
}
