package com.ralnoro.analytics.simulation;

import java.util.EventObject;

/**
 * <p>
 * Title:  Experiment state event
 * </p>
 * <p>
 * Description:  fired by an Experiment object to notify listeners of any state
 * change
 * </p>
 *
 */
public class ExperimentStateEvent
    extends EventObject
{
    /**
     * Experiment started event type
     */
    public final static int EXPERIMENT_STARTED = 1;

    /**
     * Experiment paused event type
     */
    public final static int EXPERIMENT_PAUSED = 2;

    /**
     * Experiment resumed event type
     */
    public final static int EXPERIMENT_RESUMED = 3;

    /**
     * Experiment terminated event type
     */
    public final static int EXPERIMENT_TERMINATED = 4;

    /**
     * Experiment finished (successfully) event type
     */
    public final static int EXPERIMENT_FINISHED = 5;

    /**
     * Event type which indicates that the current design point has been advanced
     */
    public final static int EXPERIMENT_DESIGN_POINT_ADVANCED = 6;

    /**
     * Event type which indicates that the design point execution has finished.
     */
    public final static int EXPERIMENT_DESIGN_POINT_FINISHED = 7;

    /**
     * Event type which indicates that the experiment is about to execute the design point.
     */
    public final static int EXPERIMENT_BEFORE_RUN = 10;

    /**
     * Event type which indicates that the experiment is about to start the simulation run.
     */
    public final static int EXPERIMENT_START_RUN = 11;

    /**
     * Event type which indicates that the experiment has finished the simulation run.
     */
    public final static int EXPERIMENT_AFTER_RUN = 12;

    
    
    /**
     * Type codes run 1 to 7 and then 10 to 12, so they are not contiguous; nothing here checks
     * that a given code is one of them.
     */
    private int _type;
    /**
     * Null when the two-argument constructor is used; what it holds depends on the event type.
     */
    private Object _value;

    /**
     * ctor
     * @param source Experiment
     * @param eventType int the event type (see static fields)
     */
    public ExperimentStateEvent(Experiment source,
                                int eventType)
    {
        this( source, eventType, null);
    }

    /**
     * ctor
     * @param source Experiment
     * @param eventType int the event type (see static fields)
     * @param value Object the event value (depending on the event type)
     */
    public ExperimentStateEvent(Experiment source,
                                int eventType,
                                Object value)
    {
        // EventObject rejects a null source with IllegalArgumentException, so every event needs an
        // Experiment.
        super(source);
        _type = eventType;
        _value = value;
    }

    /**
     * @return int the event type (see static fields)
     */
    public int getType()
    {
        return _type;
    }

    /**
     * @return Object the event value
     */
    public Object getValue()
    {
        return _value;
    }
}
