package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.swing.util.ActionList;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import javax.swing.Action;

/**
 * Binds an Action to a target object, stored in the action's value map under ACTION_TARGET. The
 * target is held only weakly, so the action never keeps it alive.
 */
public class ActionTarget 
{
	private WeakReference _targetRef;
	private static final String ACTION_TARGET = "MAActionTarget";

	// Use static methods to access instances.
	private ActionTarget(Object target)
	{
		// Force usage of weak reference to avoid memory leaks.
		_targetRef = new WeakReference(target);
	}

	private Object getTarget()
	{
		return _targetRef.get();
	}

	/**
	 * Returns null when the action is null, when no target was set, or when the target has already
	 * been garbage-collected.
	 */
	public static Object getActionTarget(Action action)
	{
		Object rval = null;

		if (action != null)
		{
			Object obj = action.getValue(ACTION_TARGET);
			if (obj instanceof ActionTarget)
			{
				ActionTarget actionTarget = (ActionTarget)obj;
				rval = actionTarget.getTarget();
			}
		}

		return rval;
	}

	/**
	 * For an ActionList, the target goes onto every nested Action, recursing through inner lists;
	 * the list itself gets no value. The action must be non-null. A null target reads back as
	 * null.
	 */
	public static void setActionTarget(Action action, Object target)
	{
		if (action instanceof ActionList)
		{
			// Handle nested action lists by setting target for each item.
			Iterator iter = ((ActionList)action).getActions().iterator();
			while (iter.hasNext())
			{
				Object nextItem = iter.next();
				if (nextItem instanceof Action)
					setActionTarget((Action)nextItem, target);
			}
		}
		else
		{
			// Set the target for a single action.
			action.putValue(ACTION_TARGET, new ActionTarget(target));
		}
	}

	/**
	 * Mirrors setActionTarget: an ActionList is cleared item by item, recursing through inner
	 * lists, and the action must be non-null.
	 */
	public static void clearActionTarget(Action action)
	{
		if (action instanceof ActionList)
		{
			// Handle nested action lists by clearing the target for each item.
			Iterator iter = ((ActionList)action).getActions().iterator();
			while (iter.hasNext())
			{
				Object nextItem = iter.next();
				if (nextItem instanceof Action)
					clearActionTarget((Action)nextItem);
			}
		}
		else
		{
			// Clear the target for the single action.
			action.putValue(ACTION_TARGET, null);
		}
	}

}
