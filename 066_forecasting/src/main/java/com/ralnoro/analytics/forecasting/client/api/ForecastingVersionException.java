/*
 * Reports a version or initialisation check that failed, and is built only through its three
 * static factories because the constructor is private. Each factory passes a message, a numeric
 * message key and optional message arguments to the parent exception. It then records the failing
 * component and the version that component was expected to have, which callers read back through
 * the two getters.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ForecastingVersionException extends ForecastingException {
    private static final long serialVersionUID = 1L;

    /**
     * For name "x" and expectedVersion "2", the single message argument is "x.sas 2" and the
     * component is "x".
     */
    public static ForecastingVersionException macroFailure(String name, String expectedVersion) {
        ForecastingVersionException ex = new ForecastingVersionException("A minimum level for " + name + ".sas is required to be " + expectedVersion,
                126, new String[] { name + ".sas " + expectedVersion });
        ex.component = name;
        ex.expectedVersion = expectedVersion;
        return ex;
    }

    /**
     * This factory and initFailure pass no message arguments and take the expected version from
     * Version.getReleaseVersion() at the time they are called.
     */
    public static ForecastingVersionException hpfCompatibilityFailure() {
        ForecastingVersionException ex = new ForecastingVersionException("HPF compatibility test failed", 768, null);
        ex.component = "HPF";
        ex.expectedVersion = Version.getReleaseVersion();
        return ex;
    }

    public static ForecastingVersionException initFailure() {
        ForecastingVersionException ex = new ForecastingVersionException("Macro initialization failed", 769, null);
        ex.component = "forsrvr";
        ex.expectedVersion = Version.getReleaseVersion();
        return ex;
    }

    String expectedVersion;
    String component;

    private ForecastingVersionException(String msg, int messageKey, String[] messageArgs) {
        super(msg, messageKey, messageArgs);
    }

    public String getExpectedVersion() {
        return expectedVersion;
    }

    public String getComponent() {
        return component;
    }
}
