package com.ralnoro.analytics.modelmanager.core;

/**
 * Kinds that the model manager's services share.
 */
public class Constants
{
    public Constants() { }

    /**
     * Where a performance monitoring task reads its data: one fixed data set, or a new one each run.
     */
    public enum DataSourceType { STATIC_DATA_SOURCE, DYNAMIC_DATA_SOURCE }

    /**
     * The operation executed when evaluating a model for retraining gives warnings (no caller names one).
     */
    public enum ActionForWarning { }
}
