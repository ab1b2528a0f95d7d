/*
 * Base for anything the scheduler runs. It holds the time it is due, a tie-breaking context used
 * to order equal times, a scheduler that can be set only once, and a free tag that
 * DefaultScheduleList can remove by.
 */
package com.ralnoro.analytics.simulation.schedule;

public abstract class Schedulable
{
	private static final TieBreakingContext DEFAULT_TIE_CONTEXT =
		new TieBreakingContext()
		{
			public double getTieBreakingValue()
			{
				return 0;
			}
		};

  private TieBreakingContext _context = DEFAULT_TIE_CONTEXT;
	private Scheduler _scheduler;
	/**
	 * -1 marks an unscheduled item; isScheduled() checks for a time of 0 or more.
	 */
	private double _time = -1;
	private Object _tag;
	
	void setTime(double time)
	{
		_time = time;
	}

	public double getTime()
	{
		return _time;
	}

	public void setTieBreakingContext(TieBreakingContext context)
	{
		_context = context;
	}

	public TieBreakingContext getTieBreakingContext()
	{
		return _context;
	}

	void activate()
	{
	}

	void passivate()
	{
	}

	public abstract void actions();

	public boolean isScheduled()
	{
		return getTime() >= 0;
	}

	final void setScheduler(Scheduler scheduler)
	{
		if (_scheduler != null && _scheduler != scheduler)
		{
			throw new IllegalStateException("scheduler is already set");
		}

		_scheduler = scheduler;
	}

	protected final Scheduler getScheduler()
	{
		return _scheduler;
	}
	
	public void setTag(Object tag)
	{
	  _tag = tag;
	}
	
	public Object getTag()
	{
	  return _tag;
	}
}
