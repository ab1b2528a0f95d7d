/*
 * Represents the stage an optimize thread is in as an int code, with seven shared instances for
 * codes 0 to 6 and one predicate per code. The predicates compare only the stored code. As a
 * result, a separately constructed instance with the same code answers exactly like the shared
 * one, even though == between the two is false.
 */
package com.ralnoro.analytics.mo.services.impl;

/**
 * An enumeration of the various status states that the optimize thread can be in.
 */
public class OptimizeThreadStatus 
{
    /**
     * These codes are plain ints numbered 0 to 6 in declaration order, and each predicate below
     * tests against one of them.
     */
    public static int INITIALIZING_CODE = 0;
    public static int SETTING_UP_OPTIMIZATION_CODE = 1;
    public static int PUBLISHING_SUBMITTED_EVENT_CODE = 2;
    public static int OPTIMIZING_CODE = 3;
    public static int PUBLISHING_OPTIMIZATION_EVENT_CODE = 4;
    public static int PROMOTING_EVENT_CODE = 5;
    public static int FINISHED_CODE = 6;
    
    /**
     * The shared instances are declared after the codes, so static initialisation has already set
     * each code when these constructors read it.
     */
    public static OptimizeThreadStatus INITIALIZING = new OptimizeThreadStatus(INITIALIZING_CODE);
    public static OptimizeThreadStatus SETTING_UP_OPTIMIZING = new OptimizeThreadStatus(SETTING_UP_OPTIMIZATION_CODE);
    public static OptimizeThreadStatus PUBLISHING_SUBMITTED_EVENT = new OptimizeThreadStatus(PUBLISHING_SUBMITTED_EVENT_CODE);
    public static OptimizeThreadStatus OPTIMIZING = new OptimizeThreadStatus(OPTIMIZING_CODE);
    public static OptimizeThreadStatus PUBLISHING_OPTIMIZATION_EVENT = new OptimizeThreadStatus(PUBLISHING_OPTIMIZATION_EVENT_CODE);
    public static OptimizeThreadStatus PROMOTING_EVENT = new OptimizeThreadStatus(PROMOTING_EVENT_CODE);
    public static OptimizeThreadStatus FINISHED = new OptimizeThreadStatus(FINISHED_CODE);
    
    /**
     * The code is the only state, and nothing shown changes it after construction.
     */
    private int code;
    
    
    /**
     * Constructor
     * @param initCode
     */
    public OptimizeThreadStatus(int initCode)
    {
        code = initCode;
    }
    
    public boolean isInitializing()
    {
        return code == INITIALIZING_CODE;
    }
    
    public boolean isSettingUpOptimization()
    {
        return code == SETTING_UP_OPTIMIZATION_CODE;
    }
    
    public boolean isPublishingSubmittedEvent()
    {
        return code == PUBLISHING_SUBMITTED_EVENT_CODE;
    }
    
    public boolean isOptimizing()
    {
        return code == OPTIMIZING_CODE;
    }
    
    public boolean isPublishingOptimizationEvent()
    {
        return code == PUBLISHING_OPTIMIZATION_EVENT_CODE;
    }
    
    public boolean isPromoting()
    {
        return code == PROMOTING_EVENT_CODE;
    }
    
    public boolean isFinished()
    {
        return code == FINISHED_CODE;
    }
    
}
