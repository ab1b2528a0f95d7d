/*
 * Declares read-only accessors for a variable's name, data type, array and missing flags, and
 * value.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

/**
 * Read-only view of a Variable.
 */
public interface ConstVariableInterface
{
    String getName();

    DataTypes getType();

    boolean isArray();

    boolean isMissing();

    Object getValue();
}
