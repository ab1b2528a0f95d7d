package com.ralnoro.iquery.execution;

import java.util.Locale;

/**
 * Implemented by the strategies, code generators and containers that accept a computational
 * locale set from outside (the locale used for physical names, sorting and formatting), in place
 * of the one the business model gives.
 */
public interface OverrideLocaleInterface
{
    /**
     * @return the locale set from outside, or null when none was set
     */
    Locale getComputationalLocale();

    void setComputationalLocale(Locale overrideComputationalLocale);
}
