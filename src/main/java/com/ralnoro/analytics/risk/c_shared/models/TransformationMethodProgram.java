package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A method program for transformations.
 */
public interface TransformationMethodProgram extends MethodProgram {

}
