package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.ci.services.common.communication.AsyncKey;

/**
 * <p>
 * A convenience object for storing local metadata generation information.<br>
 * This class reduces the number of parameters required by the metadata
 * generation classes, thus simplifying their interface.
 * </p>
 */
public class MetadataContext
{
    /**
     * The context for storing information, shared by all callers.
     */
    private static final LocalContext context = new LocalContextImpl();


    /**
     * Internal storage keys to use for information in this context's message map.
     */
    private static enum Keys {
        /**
         * The method used for Character variables.
         */
        CHARACTER,
        /**
         * The method used for Numeric variables.
         */
        NUMERIC,
        /**
         * The method used for Interval variables.
         */
        HISTOGRAM,
        /**
         * The method used for date histogram variables.
         */
        DATE_HISTOGRAM,
        /**
         * The MAMeta input table to use.
         */
        MAMETA,
        /**
         * The mode to use when writing data to MAMeta.
         */
        MODE,
        /**
         * The GenerationPostProcessor to use at the end of the STP process.
         */
        POSTPROCESSOR,
        /**
         * String name of a metadata table override.
         */
        OVERRIDE_TABLE,
        /**
         * Boolean indicating if the metadata cache should be cleared.
         */
        CLEAR_CACHE,
        /**
         * User-passed custom filter instance to use for all filter calls.
         */
        CUSTOM_FILTER,
        /**
         * Override number of concurrent processes to ever start at one time.
         */
        OVERRIDE_MAXCONCURRENT,
        /**
         * The univariate method to use for the metadata generation
         */
        UNIVARIATE_METHOD,
        /**
         * The communication key for any CI-supplied runtime environments.
         */
        COMMUNICATION_KEY
    }


    /**
     * Begins a context.
     * @return The current size of the context.
     */
    public static int begin()
    {
        // Every accessor in this class reads and writes this one static LocalContext. begin and
        // end only delegate to it.
        return context.begin();
    }

    /**
     * Ends the current context.
     * @return The current size of the context.
     */
    public static int end()
    {
        return context.end();
    }

    //
    // Character methods
    //

    /**
     * Sets the method to use for the current table for character variables.
     * @param m The method to use.
     */
    public static void setCharMethod(VarConst.Method m)
    {
        context.put(Keys.CHARACTER, m);
    }

    /**
     * Gets the method set for this table for character variables.
     * @return The Method being used, or Method.Disabled if not set.
     */
    public static VarConst.Method getCharMethod()
    {
        // Disabled is returned when nothing was put for this key.
        return context.getCastObject(Keys.CHARACTER, VarConst.Method.Disabled);
    }

    //
    // Numeric
    //

    /**
     * Sets the method to use for the current table for numeric variables.
     * @param m The method to use.
     */
    public static void setNumMethod(VarConst.Method m)
    {
        context.put(Keys.NUMERIC, m);
    }

    /**
     * Gets the method set for this table for numeric variables.
     * @return The Method being used, or Method.Disabled if not set.
     */
    public static VarConst.Method getNumMethod()
    {
        // Disabled is returned when unset.
        return context.getCastObject(Keys.NUMERIC, VarConst.Method.Disabled);
    }


    //
    // Interval (Histograms)
    //

    /**
     * Sets the method to use for the current table for interval variables.
     * @param m The method to use.
     */
    public static void setIntervalMethod(VarConst.Method m)
    {
        context.put(Keys.HISTOGRAM, m);
    }

    /**
     * Gets the method set for this table for interval variables.
     * @return The Method being used, or Method.Disabled if not set.
     */
    public static VarConst.Method getIntervalMethod()
    {
        // Disabled is returned when unset.
        return context.getCastObject(Keys.HISTOGRAM, VarConst.Method.Disabled);
    }

    /**
     * Sets the method to use for date histogram variables.
     * Optional.
     * Call to force date histogram variables to use a different modules setting
     * than regular interval variables.
     * @param m The method to use for date histogram items.
     */
    public static void setDateHistogramMethod(VarConst.Method m)
    {
        context.put(Keys.DATE_HISTOGRAM, m);
    }

    /**
     * Obtains the method to use for date histogram items,
     * or Method.Disabled if not specified.
     * @return The method to use for date histogram items.
     */
    public static VarConst.Method getDateHistogramMethod()
    {
        // Unset returns Disabled. This getter does not fall back to getIntervalMethod.
        return context.getCastObject(Keys.DATE_HISTOGRAM, VarConst.Method.Disabled);
    }

    /**
     * Sets the mode that should be used to record results into mametametadata.
     * @param m The mode.
     */
    public static void setMode(GenerationConfiguration.Mode m)
    {
        context.put(Keys.MODE, m);
    }

    /**
     * Gets the mode set for this table.
     * @return The mode being used.
     */
    public static GenerationConfiguration.Mode getMode()
    {
        // Unlike most getters here, no default is passed for an unset mode.
        return (GenerationConfiguration.Mode)context.getCastObject(Keys.MODE);
    }

    /**
     * Sets the Post Processor to use on this data set at the end of the metametacode process.
     * @param p The GenerationPostProcessor to use.
     */
    public static void setPostProcessor(GenerationPostProcessor p)
    {
        context.put(Keys.POSTPROCESSOR, p);
    }

    /**
     * Gets the Post Processor set for this data set.
     * @return The GenerationPostProcessor, or null if not set.
     */
    public static GenerationPostProcessor getPostProcessor()
    {
        // Null when unset.
        return   (GenerationPostProcessor)context.getCastObject(Keys.POSTPROCESSOR, null);
    }

    /**
     * Sets a table to override the destination table.
     * Used commonly if input data was copied to a scratch location
     * before metadata generation (and the table name will not match
     * the configuration table name).
     * @param table the table to use instead of the configuration table.
     */
    public static void setOverrideTable(String table)
    {
        context.put(Keys.OVERRIDE_TABLE, table);
    }

    /**
     * Obtains the override table set.
     * @return String.
     * @see #setOverrideTable(java.lang.String)
     */
    public static String getOverrideTable()
    {
        // No default is passed. GenerationConfiguration receives whatever this returns as the
        // override destination table.
        return (String)context.getCastObject(Keys.OVERRIDE_TABLE);
    }

    /**
     * Sets the flag on whether the metadata cache has been cleared.
     * @param clearCache true to clear the cache.
     */
    public static void setClearCache(boolean clearCache)
    {
        // Stored boxed. isClearCache unboxes it on read.
        context.put(Keys.CLEAR_CACHE, Boolean.valueOf(clearCache));
    }

    /**
     * Obtains true if the metadata cache will be cleared for each table.
     * @return true if the metadata cache will be cleared for each table.  Default is true.
     */
    public static boolean isClearCache()
    {
        // Defaults to true when the flag was never set.
        return context.getCastObject(Keys.CLEAR_CACHE, true);
    }


    /**
     * Sets the current MAMeta table to use as an input table.
     * @param maMeta the MAMeta table to use as an input table.
     */
    public static void setMAMeta(String maMeta)
    {
        context.put(Keys.MAMETA, maMeta);
    }

    /**
     * Obtains the current MAMeta table to use as an input table.
     * @return the current MAMeta table, or null if none set.
     */
    public static String getMAMeta()
    {
        // Null when unset. This value is not part of createGenerationConfiguration.
        return (String)context.getCastObject(Keys.MAMETA, null);
    }


    /**
     * Sets a GenerationFilter to utilize as the filter during metadata generation.
     * @param filter the filter instance to use for metadata generation.
     */
    public static void setCustomFilter(GenerationFilter filter)
    {
        context.put(Keys.CUSTOM_FILTER, filter);
    }


    /**
     * Obtains the current user-provided custom filter instance,
     * or null if none has been set.
     * @return the filter instance to use for metadata generation or null if none has been set (default).
     */
    public static GenerationFilter getCustomFilter()
    {
        return (GenerationFilter)context.getCastObject(Keys.CUSTOM_FILTER, null);
    }

    /**
     * Override the default number of SQL concurrent processes that will be allowed to
     * run at one time.
     * @param v the override number of concurrent processes to allow at one time.
     */
    public static void setMaxConcurrent(int v)
    {
        // Stored boxed. getMaxConcurrent unboxes it on read.
        context.put(Keys.OVERRIDE_MAXCONCURRENT, Integer.valueOf(v));
    }

    /**
     * Obtains the current value to override the maximum number of concurrent sql processes.
     * @return the override maximum concurrent processes or zero if none.
     */
    public static int getMaxConcurrent()
    {
        // Zero means no override of the concurrency limit.
        return context.getCastObject(Keys.OVERRIDE_MAXCONCURRENT, Integer.valueOf(0));
    }

    /**
     * Set the method for CI to use for univariate statistical pathways.
     * Default: UnivariateMethod.NotSet (disabled)
     * @param method the UnivariateMethod to set.
     */
    public static void setUnivariateMethod(VarConst.UnivariateMethod method)
    {
        context.put(Keys.UNIVARIATE_METHOD, method);
    }

    /**
     * Set the communication key associated with this invocation.
     * Pass null for a no-op implementation.
     * @param commKey the communication key, or null for no-op.
     */
    public static void setCommunicationKey(AsyncKey commKey)
    {
        // Null is stored as-is. The getter then returns null, and MetadataBaseGenerator skips all
        // messaging for a null key.
        context.put(Keys.COMMUNICATION_KEY, commKey);
    }

    /**
     * Obtains the communication key associated with this generation context.
     * @return the communication key or null if none was specified.
     */
    public static AsyncKey getCommunicationKey()
    {
        // Not part of createGenerationConfiguration. Callers read it separately.
        return (AsyncKey)context.getCastObject(Keys.COMMUNICATION_KEY, null);
    }


    /**
     * Obtains the current method setting for univariate statistical pathways.
     * @return the UnivariateMethod, or UnivariateMethod.NotSet if unset.
     */
    public static VarConst.UnivariateMethod getUnivariateMethod()
    {
        // NotSet is returned when no method was stored.
        return context.getCastObject(Keys.UNIVARIATE_METHOD, VarConst.UnivariateMethod.NotSet);
    }

    /**
     * Creates a GenerationConfiguration object with all stored context
     * information.
     * This method does not clear the current context.
     * @return the GenerationConfiguration instance that details this context's
     * stored generation information.
     */
    public static GenerationConfiguration createGenerationConfiguration()
    {
        // Arguments are positional and must stay in the constructor's order. MAMeta and the
        // communication key are not included. The current context is read but not cleared.
        return new GenerationConfiguration(
            getCharMethod(),
            getNumMethod(),
            getIntervalMethod(),
            getDateHistogramMethod(),
            getMode(),
            getPostProcessor(),
            getOverrideTable(),
            isClearCache(),
            getMaxConcurrent(),
            getUnivariateMethod());
    }
}
// CLASS - MetadataContext
