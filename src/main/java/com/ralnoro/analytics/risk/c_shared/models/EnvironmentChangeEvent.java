package com.ralnoro.analytics.risk.c_shared.models;

import java.beans.PropertyChangeEvent;

/**
 * Event for a change to an environment: primary and secondary cause with their states and the
 * action step, plus the environment's name, path, session and creation time.
 */
public class EnvironmentChangeEvent extends PropertyChangeEvent implements EnvironmentActions
{
	protected ENV_CHANGE_CAUSE 	_primaryAction   = null;
	protected ENV_CHANGE_CAUSE	_secondaryAction = null;
	protected ENV_ACTION_STATE	_primaryState	 = null;
	protected ENV_ACTION_STATE	_secondaryState	 = null;
	protected ENV_ACTION_STEP	_actionStep		 = null;
	
	protected String 	        _environmentName = null;
	protected String			_environmentPath = null;
	protected Session			_riskSession 	 = null;
	protected long				_timeOfEvent	 = 0;
	
	/**
	 *  This method constructs the EnvironmentChangeEvent with the source and what the action was.
	 *  
	 *  @param source the environment that changed.
	 *  @param primaryAction the primary action that created this event.
	 *  @param secondaryAction a secondary action that created this event.
	 *  @param primaryState the state of the primary action.
	 *  @param secondaryState the state of the secondary action.
	 *  @param step indicates what step of the action process.
	 *  
	 *  Note that the primary action must always be specified.
	 */
	public EnvironmentChangeEvent(Environment 		source, 
								  ENV_CHANGE_CAUSE 	primaryAction,
								  ENV_CHANGE_CAUSE	secondaryAction,
								  ENV_ACTION_STATE	primaryState,
								  ENV_ACTION_STATE 	secondaryState,
								  ENV_ACTION_STEP	step										   
								)
	{
		// primaryAction.toString() becomes the property name, so a null primary action throws
		// NullPointerException here. The old value is always null; the new value is an array of
		// all five action values.
		super(source, primaryAction.toString(), null, 
			  new Object [] {primaryAction, secondaryAction, primaryState, secondaryState, step});

		_primaryAction   = primaryAction;
		_secondaryAction = secondaryAction;
		_primaryState	 = primaryState;
		_secondaryState  = secondaryState;
		_actionStep		 = step;

		// Name and session are copied from the source when the event is built, so later changes to
		// the environment do not show in this event.
		_riskSession 	 = source.getSession();
		_environmentName = source.getNameWithLibRef();
		_environmentPath = null;
		// If getPath() throws, the exception is dropped and the path stays null; the event is
		// still created.
		try
		{
			_environmentPath = source.getPath();
		} 
		catch (Exception e ) { }
		
		// Milliseconds since the epoch, taken when the event is built.
		_timeOfEvent	 = System.currentTimeMillis();
	}
	/**
	 * This constructor just allows the Session and Environment name to be passed.
	 */
	public EnvironmentChangeEvent(Session 		   session,
			 				      String 		   envName, 
								  ENV_CHANGE_CAUSE primaryCause,
								  ENV_CHANGE_CAUSE secondaryCause,
								  ENV_ACTION_STATE primaryState,
								  ENV_ACTION_STATE secondaryState,
								  ENV_ACTION_STEP  stepOfAction
								)
	{
		// Here the session is the event source. No path is ever set, so getEnvironmentPath()
		// returns null for events built this way.
		super(session, primaryCause.toString(), null, 
			  new Object [] {primaryCause, secondaryCause, primaryState, secondaryState, stepOfAction});
		
		_primaryAction   = primaryCause;
		_secondaryAction = secondaryCause;
		_primaryState	 = primaryState;
		_secondaryState  = secondaryState;
		_actionStep		 = stepOfAction;
		
		_riskSession 	 = session;
		_environmentName = envName;

		_timeOfEvent	 = System.currentTimeMillis();
	}

	public ENV_CHANGE_CAUSE getPrimaryAction()
	{
		return _primaryAction;
	}

	public ENV_CHANGE_CAUSE getSecondaryAction()
	{
		return _secondaryAction;
	}
	
	public ENV_ACTION_STATE getPrimaryState()
	{
		return _primaryState;
	}
	
	public ENV_ACTION_STATE getSecondaryState()
	{
		return _secondaryState;
	}
	
	public ENV_ACTION_STEP getActionStep()
	{
		return _actionStep;
	}
	
	public String getEnvironmentName()
	{
		return _environmentName;
	}
	
	public String getEnvironmentPath()
	{
		return _environmentPath;
	}
	
	public Session getRiskSession()
	{
		return _riskSession;
	}
	
	public long getTimeOfEvent()
	{
		return _timeOfEvent;
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// The value after the last " state=" label is the action step, not a state.
		sb.append("Environment Change:")
		  .append(getEnvironmentName())
		  .append(" Path=").append(getEnvironmentPath())
		  .append(" primary=").append(getPrimaryAction())
		  .append(":state=").append(getPrimaryState())
		  .append(" ").append(" secondary=").append(getSecondaryAction())
		  .append(":state=").append(getSecondaryState())
		  .append(" ").append(" state=").append(getActionStep())
		  .append("  ");
		return sb.toString();
	}
}
