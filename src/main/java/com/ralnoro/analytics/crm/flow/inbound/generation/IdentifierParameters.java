package com.ralnoro.analytics.crm.flow.inbound.generation;

/**
 * Names of the process variables that carry identifier data to the contact history subflow.
 */
public class IdentifierParameters {
    /**
     * ContactHistorySubflow maps these to the IDENTIFIER_HASH_VAL and IDENTIFIER_DATA_GRID event
     * parameters but never assigns them.
     */
    public static final String IDENTIFIER_HASH_VAL_VAR = "_CH_IDENTIFIER_HASH_VAL";
    public static final String IDENTIFIER_DATA_GRID_VAR = "_CH_IDENTIFIER_TABLE";
    
}
