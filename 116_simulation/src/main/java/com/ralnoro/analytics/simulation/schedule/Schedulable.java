package com.ralnoro.analytics.simulation.schedule;

public abstract class Schedulable {

    private static final TieBreakingContext DEFAULT_TIE_CONTEXT = new TieBreakingContext() {
        public double getTieBreakingValue() {return 0;}
    };

    /**
     * By default every instance shares one context with tie value 0, so instances at equal times
     * tie unless given their own context.
     */
    private TieBreakingContext _context = DEFAULT_TIE_CONTEXT;
    private Scheduler          _scheduler;
    /**
     * A time of -1 marks an unscheduled instance; any negative time counts as unscheduled.
     */
    private double             _time = -1.0;

    private Object             _tag;

    void activate() {
    }

    void passivate() {
    }

/**
 * This is the place where the actual behavior of a {@link Schedulable} instance is defined.
 */
    public abstract void actions();

    void setTime(double time) {
        _time = time;
    }

    public double getTime() {
        return _time;
    }

    public void setTieBreakingContext(TieBreakingContext context) {
        _context = context;
    }
    public TieBreakingContext getTieBreakingContext() {
        return _context;
    }

    /** An instance is considered scheduled if its time is not negative. */
    public boolean isScheduled() {
        return getTime() >= 0;
    }

    /**
     * The scheduler can be set only once. Setting the same one again is allowed; a different one,
     * including null, throws IllegalStateException.
     */
    final void setScheduler(Scheduler scheduler) {
        if (_scheduler != null && _scheduler != scheduler) {
           throw new IllegalStateException("scheduler is already set");
        }
        _scheduler = scheduler;
    }
    protected final Scheduler getScheduler() {
        return _scheduler;
    }

    /**
     * Store tag used to differentiate entries and later retrieve them.
     */
    public void setTag(Object tag) {
        // Compared with equals by DefaultScheduleList.removeAllWithTag.
        _tag = tag;
    }
    public Object getTag() {
        return _tag;
    }
}
