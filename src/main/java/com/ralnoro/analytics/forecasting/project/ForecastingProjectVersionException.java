/*
 * Extends the project exception with one field, an original version string, which callers set
 * after construction and read back. Each constructor only forwards its arguments to the matching
 * parent constructor.
 */
package com.ralnoro.analytics.forecasting.project;

public class ForecastingProjectVersionException extends ForecastingProjectException
{

    /**
     * Stays null until setOriginalVersion is called, since no constructor assigns it.
     */
    private String originalVersion;

    public ForecastingProjectVersionException(final String msg, final int messageKey, final String[] messageArgs, final Throwable root, final int code)
    {
        super(msg, messageKey, messageArgs, root, code);
    }

    public ForecastingProjectVersionException(final String msg, final int messageKey, final String[] messageArgs, final Throwable root)
    {
        super(msg, messageKey, messageArgs, root);
    }


    public ForecastingProjectVersionException(final String msg, final int messageKey, final String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

    /**
     * The parent's (msg, code) constructor uses message key 0 and null arguments, then records the
     * code.
     */
    public ForecastingProjectVersionException(final String msg, final int code) {
		super(msg, code);
	}

    public ForecastingProjectVersionException(final Throwable root)
    {
        super(root);
    }

    // Custom methods below

    public String getOriginalVersion()
    {
        return originalVersion;
    }

    public void setOriginalVersion(String originalVersion)
    {
        this.originalVersion = originalVersion;
    }
}
