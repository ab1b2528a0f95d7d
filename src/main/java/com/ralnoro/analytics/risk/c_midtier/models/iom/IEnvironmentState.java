package com.ralnoro.analytics.risk.c_midtier.models.iom;

public class IEnvironmentState
{
  /**
   * The following data members support the state of the environment.
   */
  protected static int NOTOPEN = 0;

  protected static int CREATING = 0;

  protected static int CREATED = 1;

  protected static int OPENING = 2;

  protected static int OPENED = 3;

  protected static int CLOSING = 4;

  protected static int CLOSED = 5;

  /**
   * The state is boxed but read and written as an int. A new object starts at NOTOPEN.
   */
  Integer _state = new Integer(NOTOPEN);

  /**
   * This method sets the current state of the environment.
   */
  protected void setEnvironmentState(int state)
  {
    _state = new Integer(state);
  }

  /**
   * This method gets the current state of the environment.
   */
  protected int getEnvironmentState()
  {
    return _state.intValue();
  }
}
