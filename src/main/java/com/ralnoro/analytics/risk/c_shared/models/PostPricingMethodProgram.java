package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Interface for a post-pricing method program.
 * @see com.ralnoro.analytics.risk.c_shared.models.MethodProgram
 */
public interface PostPricingMethodProgram extends MethodProgram {
}
