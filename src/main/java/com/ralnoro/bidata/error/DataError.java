package com.ralnoro.bidata.error;

/**
 * The object represents an error that occurred during the course of an operation performed by the data ui.
 */
public class DataError {
    //
    // Private members
    //
    ErrorLevel _errorLevel;
    ErrorType _errorType;
    Exception _exception;

    /**
     * Constructs error
     * @param errorLevel - severity level of the error
     * @param errorType - type of the error
     * @param exception - exception that caused the error, may be null
     */
    public DataError(ErrorLevel errorLevel, ErrorType errorType, Exception exception)
    {
        _errorLevel = errorLevel;
        _errorType = errorType;
        _exception = exception;
    }

    /**
     * @return the level with which this error was created.
     */
    public ErrorLevel getErrorLevel()
    {
        return _errorLevel;
    }

    /**
     * @return the type with which this error was created.
     */
    public ErrorType getErrorType()
    {
        return _errorType;
    }

    /**
     * May return null, since the constructor accepts a missing cause.
     */
    public Exception getException()
    {
        return _exception;
    }

    /**
     * Builds a one-line description in which level, type and exception appear only when set, so an
     * error with all three null renders as " Error:" alone.
     */
    public String toString()
    {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(" Error:");
        if (_errorLevel != null)
        {
            strBuffer.append("Level(");
            strBuffer.append(_errorLevel.toString());
            strBuffer.append(")");
        }
        if (_errorType != null)
        {
            strBuffer.append("Type(");
            strBuffer.append(_errorType.toString());
            strBuffer.append(")");
        }
        if (null != _exception)
            strBuffer.append(_exception.toString());

        return strBuffer.toString();
    }

}
