package com.ralnoro.analytics.simulation;

import java.util.EventObject;

/**
 * Represents the state change event of an experiment.
 */
public class ExperimentStateEvent extends EventObject {
  /**
   * Indicates the experiment is just started.
   */
  public static final int EXPERIMENT_STARTED = 0x1;

  /**
   * Indicates the experiment is just paused.
   */
  public static final int EXPERIMENT_PAUSED = 0x2;

  /**
   * Indicates the experiment is just resumed.
   */
  public static final int EXPERIMENT_RESUMED = 0x3;

  /**
   * Indicates the experiment is just terminated.
   */
  public static final int EXPERIMENT_TERMINATED = 0x4;

  /**
   * Indicates the experiment has finished.
   */
  public static final int EXPERIMENT_FINISHED = 0x5;

  /**
   * Indicates the experiment has advanced to the next point during simulation using one or more designs.
   */
  public static final int EXPERIMENT_DESIGN_POINT_ADVANCED = 0x6;

  /**
   * Indicates the experiment has finished with the current point (and advanced to the next point) during
   * simulation using one or more designs.
   */
  public static final int EXPERIMENT_DESIGN_POINT_FINISHED = 0x7;

  /**
   * Indicates the experiment is right before running the model.
   */
  public static final int EXPERIMENT_BEFORE_RUN = 0xA;

  /**
   * Indicates the experiment is just starting running the model.
   */
  public static final int EXPERIMENT_START_RUN = 0xB;

  /**
   * Indicates the experiment is just after running the model.
   */
  public static final int EXPERIMENT_AFTER_RUN = 0xC;

  /**
   * Indicates the experiment just finished running the model.
   */
  public static final int EXPERIMENT_FINISH_RUN = 0xD;

  /**
   * One of the EXPERIMENT_* codes. The codes are plain values, not bit flags, and the constructors
   * accept any int without checking.
   */
  private int _type;
  private Object _value;
  /**
   * Both indexes stay -1 unless the five-argument constructor is used. -1 therefore marks an event
   * outside a design-point run.
   */
  private int _pointIndex = -1;
  private int _replicateIndex = -1;

  /**
   * Creates an experiment state change event.
   *
   * @param source    the source of the event.
   * @param eventType the type of the event. It is one of the EXPERIMENT_*** fields defined in this class.
   */
  public ExperimentStateEvent(Experiment source, int eventType) {
    // The event carries no value.
    this(source, eventType, null);
  }

  /**
   * Creates an experiment state change event.
   *
   * @param source    the source of the event.
   * @param eventType the type of the event. It is one of the EXPERIMENT_*** fields defined in this class.
   * @param value     the value of the event
   */
  public ExperimentStateEvent(Experiment source, int eventType, Object value) {
    // EventObject rejects a null source with IllegalArgumentException, so every event needs its
    // experiment.
    super(source);
    _type = eventType;
    _value = value;
  }

  /**
   * Creates an experiment state change event when running with DOE.
   *
   * @param source         the source of the event.
   * @param eventType      the type of the event. It is one of the EXPERIMENT_*** fields defined in this class.
   * @param value          the value of the event
   * @param pointIndex     the index of the design point.
   * @param replicateIndex the index of the replicate.
   */
  public ExperimentStateEvent(Experiment source, int eventType, Object value, int pointIndex, int replicateIndex) {
    this(source, eventType, value);
    _pointIndex = pointIndex;
    _replicateIndex = replicateIndex;
  }

  /**
   * Gets the type of the event.
   */
  public int getType() {
    return _type;
  }

  /**
   * Gets the value of this experiment state change event.
   *
   * @return the value of this event.
   */
  public Object getValue() {
    return _value;
  }

  /**
   * Gets the design point index when running with DOE enabled.
   *
   * @return the index of the design point; -1 for default.
   */
  public int getPointIndex() {
    return _pointIndex;
  }

  /**
   * Gets the replicate index of a design point when running with DOE enabled.
   *
   * @return the index of the replicate; -1 for default.
   */
  public int getReplicateIndex() {
    return _replicateIndex;
  }
}
