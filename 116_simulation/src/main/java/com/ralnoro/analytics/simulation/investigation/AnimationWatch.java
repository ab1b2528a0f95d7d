/*
 * Pairs an arbitrary watchable object with an enabled flag, a speed and a list of time ranges, all
 * held as plain state for callers to read and set. The list starts with one unset range and holds
 * one range after each addTimeRange call.
 */
package com.ralnoro.analytics.simulation.investigation;

import java.util.ArrayList;

public class AnimationWatch
{
  public enum CheckStatus {ALL, PARTIAL, NONE};

  public static class TimeRange
  {
    /**
     * NaN and Integer.MIN_VALUE mark unset values; the no-argument constructor leaves all three
     * that way.
     */
    private double _startTime = Double.NaN;
    private double _endTime   = Double.NaN;
    private int    _speed     = Integer.MIN_VALUE;

    public TimeRange()
    {
    }

    public TimeRange(double startTime, double endTime)
    {
      _startTime = startTime;
      _endTime   = endTime;
    }

    public double getStartTime()
    {
      return _startTime;
    }

    public double getEndTime()
    {
      return _endTime;
    }

    public void setSpeedGearValue(int speed)
    {
      _speed = speed;
    }

    public int getSpeedGearValue()
    {
      return _speed;
    }
  }

  private boolean _isEnabled = true;
  private ArrayList<TimeRange> _timeRanges = new ArrayList();
  private int     _speed  = Integer.MIN_VALUE;
  private Object  _watchable = null;

  public AnimationWatch(Object watchable)
  {
    _watchable = watchable;
    // Seeding one unset range keeps the list non-empty until removeTimeRange empties it.
    _timeRanges.add(new TimeRange());
  }

  public Object getWatchable()
  {
    return _watchable;
  }

  public void addTimeRange(TimeRange timeRange)
  {
    // Clearing first means only the given range remains.
    _timeRanges.clear();
    _timeRanges.add(timeRange);
  }

  public void removeTimeRange(TimeRange timeRange)
  {
    _timeRanges.remove(timeRange);
  }

  public ArrayList<TimeRange> getTimeRanges()
  {
    // The live list is returned, so caller changes alter this watch.
    return _timeRanges;
  }

  public void setSpeed(int speed)
  {
    _speed = speed;
  }

  public int getSpeed()
  {
    return _speed;
  }

  public void setEnabled(boolean isEnabled)
  {
    _isEnabled = isEnabled;
  }

  public boolean isEnabled()
  {
    return _isEnabled;
  }
}
