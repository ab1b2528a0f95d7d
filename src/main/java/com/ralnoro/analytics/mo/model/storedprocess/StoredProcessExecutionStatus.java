/*
 * Success, warning and error are three singleton outcomes, each with an int code. The is-methods
 * test identity. readResolve restores that identity for deserialized copies by looking up the code
 * in ALL.
 */
package com.ralnoro.analytics.mo.model.storedprocess;

import java.io.Serializable;

/**
 * How a stored process ended.
 */
public class StoredProcessExecutionStatus implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int SUCCESS_CODE = 1;
    public static final int WARNING_CODE = 2;
    public static final int ERROR_CODE = 3;

    public static final StoredProcessExecutionStatus SUCCESS = new StoredProcessExecutionStatus(SUCCESS_CODE);
    public static final StoredProcessExecutionStatus WARNING = new StoredProcessExecutionStatus(WARNING_CODE);
    public static final StoredProcessExecutionStatus ERROR = new StoredProcessExecutionStatus(ERROR_CODE);

    /**
     * Declaration order matters: this must come after the three constants, or it would hold nulls.
     */
    private static final StoredProcessExecutionStatus[] ALL = { SUCCESS, WARNING, ERROR };

    private final int code;

    private StoredProcessExecutionStatus (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isSuccess ()
    {
        return this == SUCCESS;
    }

    public boolean isWarning ()
    {
        return this == WARNING;
    }

    public boolean isError ()
    {
        return this == ERROR;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // A code outside 1 to 3 keeps the copy, and every is-method returns false for it.
        return this;
    }
    /**
     * Gives the same answer as isSuccess.
     */
    public boolean isSucess ()
    {
        return this == SUCCESS;
    }
}
