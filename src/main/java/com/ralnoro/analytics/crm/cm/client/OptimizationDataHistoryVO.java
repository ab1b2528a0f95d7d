package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * 
 * The Value Object for holding optimization data history information
 * at a table level.
 * 
 */
public class OptimizationDataHistoryVO extends BaseVO
{
    // Serialization identifier
    private static final long serialVersionUID = 1L;

    // Empty constructor
    public OptimizationDataHistoryVO()
    {
        // All fields are public and unset after construction. The strings and dateGenerated stay
        // null until assigned.
        super();
    }

    // Current status of the data generation
    public String generationStatus;

    // Generation type, either Full or Differential
    public String generationType;

    // Date and time the data was generated
    public Date dateGenerated;

    // name of the user who initiated data generation
    public String generatedBy;

    // Data generation method, either Manual or Scheduled
    public String generationMethod;
}
