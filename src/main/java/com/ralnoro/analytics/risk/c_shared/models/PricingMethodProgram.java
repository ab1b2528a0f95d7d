package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Interface for a pricing method program.
 * @see com.ralnoro.analytics.risk.c_shared.models.MethodProgram
 */
public interface PricingMethodProgram extends
  com.ralnoro.analytics.risk.c_shared.models.MethodProgram {
}
