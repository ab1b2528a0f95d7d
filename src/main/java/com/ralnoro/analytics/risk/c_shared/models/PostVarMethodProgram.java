package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Interface for a post-var method program.
 * @see com.ralnoro.analytics.risk.c_shared.models.MethodProgram
 */
public interface PostVarMethodProgram extends MethodProgram {
}
