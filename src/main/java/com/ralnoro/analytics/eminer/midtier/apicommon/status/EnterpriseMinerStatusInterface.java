package com.ralnoro.analytics.eminer.midtier.apicommon.status;

/**
 * The status codes that the mid tier's services give in an EnterpriseMinerStatus.
 */
public interface EnterpriseMinerStatusInterface {

    /** The data set asked about exists. */
    public static final String EM_DATASET_EXIST = "DATASET_EXIST";
}
