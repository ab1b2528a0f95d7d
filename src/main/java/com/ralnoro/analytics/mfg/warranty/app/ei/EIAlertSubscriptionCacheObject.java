package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An instance of this class wraps an alert subscription and its components.
 */
public class EIAlertSubscriptionCacheObject
{
	/**
	 * The initial sequence number--i.e., the first one.
	 */
	private static final int FIRST_SEQ_NO = 1;
	
	/**
	 * The alert subscription.
	 */
	private EIAlertSubscription _subscription;
	
	/**
	 * The alert subscription's original state--saved "as is" so we can later track 
	 * if the alert subscription was modified (by comparing the current state with this one).
	 */
	private EIAlertSubscription _originalSubscriptionState;
	
	/**
	 * The subscription components' original state--saved "as is" so we can later track
	 * if components were modified (by comparing the current state with this one).  This is a list of
	 * {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent} objects.  
	 */
	private List _originalComponentsState;

	/**
	 * The alert subscription's components.  This may be null if component details have not
	 * been set yet.
	 */
	private EIAlertSubscriptionComponentHolder _componentHolder;
	
	/**
	 * Constructs the cache object.  The original state of the alert subscription is recorded.
	 * @param subscription the alert subscription.  Cannot be null.
	 */
	public EIAlertSubscriptionCacheObject (EIAlertSubscription subscription)
	{
		if (subscription == null)
			throw new IllegalArgumentException ("subscription is null");
		_subscription = subscription;
		// The clone is the baseline that isModified compares against, so it must be taken before
		// any edits to the subscription.
		_originalSubscriptionState = (EIAlertSubscription)subscription.clone();
	}	// constructor
	
	/**
	 * Sets the alert subscription's component holder.  If this is the first time that
	 * a non-null holder has been set, then the original state of the holder is saved.  This is a one-time
	 * operation.
	 * @param componentHolder the component holder.  If null, it implies that all components
	 * are being removed.
	 */
	public void setComponentHolder (EIAlertSubscriptionComponentHolder componentHolder)
	{
		_componentHolder = componentHolder;
		// The baseline is captured only for the first non-null holder. Setting null and then
		// another holder keeps the first baseline, so isModified compares the new holder's
		// components against it.
		if (_componentHolder != null && _originalComponentsState == null)
		{
			// the components are copied now so that later changes to them can be detected...
			List components = _componentHolder.getSubscriptionComponents();
			_originalComponentsState = new ArrayList(components.size());
			Iterator itr = components.iterator();
			while (itr.hasNext())
			{
				EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent)itr.next();
				// Each element is cloned, not just the list, so the baseline does not hold the
				// same component objects as the live list.
				EIAlertSubscriptionComponent clone = (EIAlertSubscriptionComponent)c.clone(); 
				_originalComponentsState.add(clone);
			}
		}
	}	// setComponentHolder
	
	/**
	 * Retrieves the alert subscription.
	 * @return an {@link EIAlertSubscription EIAlertSubscription} object.  Never null.
	 */
	public EIAlertSubscription getSubscription ()
	{
		return _subscription;
	}	// getSubscription
	
	/**
	 * Retrieves the alert subscription's component holder.  The holder is initially set to null upon 
	 * initialization of a cache object.  It remains null until {@link #setComponentHolder(EIAlertSubscriptionComponentHolder) setComponentHolder}
	 * is called.
	 * @return an {@link EIAlertSubscriptionComponentHolder EIAlertSubscriptionComponentHolder} object.  May be null.
	 */
	public EIAlertSubscriptionComponentHolder getComponentHolder ()
	{
		return _componentHolder;
	}	// getComponentHolder
	
	/**
	 * Checks whether the subscription is modified.  If the subscription object's
	 * state has changed or if any of the components have been modified, then true is returned.
	 * @return true if modified.  false otherwise.
	 */
	public boolean isModified ()
	{
		boolean modified = false;
		// Components are compared only if the subscription itself is unchanged. With a null holder
		// or no baseline, component changes are not counted.
		if (_subscription != null && _originalSubscriptionState != null)
			modified = !EIAlertSubscription.equal(_subscription,_originalSubscriptionState);
		if (!modified && _componentHolder != null && _originalComponentsState != null)
			modified = !EIAlertSubscriptionComponent.equal(_componentHolder.getSubscriptionComponents(),_originalComponentsState);
		return modified;
	}	// isModified
	
	/**
	 * Retrieves the components associated with the alert subscription.  Returns empty
	 * list if there are no components, or if component details are not yet loaded.
	 * @return a list of {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent} objects.
	 * Never null.
	 */
	public List getSubscriptionComponents ()
	{
		// The fallback is a fresh empty list each time, so adding to it has no effect on the
		// subscription.
		return (_componentHolder != null) ? _componentHolder.getSubscriptionComponents() : new ArrayList(0);
	}	// getSubscriptionComponents
	
	/**
	 * Adds a new component to the subscription.  If an instance of {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent}
	 * is registered with the component holder, then it is cloned to create the new component.  If not, then the
	 * last component in the components list is cloned.  Either way, the new component is added the end of the components list.
	 * If the components list is empty and there is no default component instance registered with the holder, then
	 * an {@link IllegalStateException IllegalStateException} is thrown.
	 * This method cannot be called unless default component details are registered or components exist.
	 * @return the sequence number of the newly added component.
	 * @throws IllegalStateException thrown when there is no default component details registered
	 * nor are there any existing components to be copied in order to create a new component.
	 */
	public int addSubscriptionComponent ()
	{
		// Requires a non-null component holder. Unlike getSubscriptionComponents, there is no null
		// check here.
		List components = _componentHolder.getSubscriptionComponents();
		EIAlertSubscriptionComponent defaultComponentState = _componentHolder.getDefaultComponentState();
		EIAlertSubscriptionComponent c = null;
		if (defaultComponentState != null)
			c = (EIAlertSubscriptionComponent)defaultComponentState.clone();
		else
		{
			if (components.isEmpty())
				throw new IllegalStateException ("Cannot add a component because there is no default component state or existing component from which to clone a new component.");
			// simply clone the last component in the list...
			c = (EIAlertSubscriptionComponent)((EIAlertSubscriptionComponent)components.get(components.size() - 1)).clone();
		}
		components.add(c);
		// Numbers are assigned 1..n in list order, so the new component gets the list size as its
		// number. For example, with three components the new one gets 4.
		resequenceComponents (components);
		_componentHolder.setSubscriptionComponents(components);
		return c.getSeqNo();
	}	// addSubscriptionComponent
 
	/**
	 * Removes a component from the subscription.  If more than one component with the same
	 * sequence number exists, then all of them are removed--but this should not happen since components
	 * are uniquely sequenced.
	 * @param seqNoOfComponentToRemove the sequence number of a component to remove.
	 * @return true if the component(s) were removed.  False if the component was not removed.
	 */
	public boolean removeSubscriptionComponent (int seqNoOfComponentToRemove)
	{
		List components = _componentHolder.getSubscriptionComponents();
		boolean removed = false;
		if (!components.isEmpty())
		{
			// Sorting first keeps the surviving components in their old relative order when they
			// are renumbered. For example, removing 2 from 1,2,3 leaves 1,2, and the old 3 becomes
			// 2.
			Collections.sort(components);
			Iterator itr = components.iterator();
			while (itr.hasNext())
			{
				EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent)itr.next();
				if (c.getSeqNo() == seqNoOfComponentToRemove)
				{
					itr.remove();
					removed = true;
				}
			}
			// Renumbering runs even when nothing matched, so any gaps or duplicates in the
			// numbering are closed.
			resequenceComponents (components);
		}
		return removed;
	}	// removeSubscriptionComponent
	
	/**
	 * Resequences the given list of components.
	 * @param components a list of {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent} objects
	 * to be resequenced.  This method simply and unconditionally begins resequencing components starting
	 * from the {@link #FIRST_SEQ_NO FIRST_SEQ_NO} constant value.
	 */
	private void resequenceComponents (List components)
	{
		// An empty list is left untouched.
		if (!components.isEmpty())
		{
			int seqNo = FIRST_SEQ_NO;
			Iterator itr = components.iterator();
			while (itr.hasNext())
			{
				EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent)itr.next();
				// Numbering always restarts at FIRST_SEQ_NO regardless of prior values.
				c.setSeqNo(seqNo++);
			}
		}
	}	// resequenceComponents
	
	/**
	 * Retrieves a component from the subscription.  If more than one component with the same
	 * sequence number exists, then the first one found will be returned--but this should not happen since components
	 * are uniquely sequenced.
	 * @param seqNo the sequence number.
	 * @return an {@link EIAlertSubscriptionComponent EIAlertSubscriptionComponent} instance, or null if the component was not found.
	 */
	public EIAlertSubscriptionComponent getSubscriptionComponent (int seqNo)
	{
		// Linear scan that returns the first match. Requires a non-null holder.
		List components = _componentHolder.getSubscriptionComponents();
		Iterator itr = components.iterator();
		while (itr.hasNext())
		{
			EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent)itr.next();
			if (c.getSeqNo() == seqNo)
				return c;
		}
		return null;
	}	// getSubscriptionComponent
	
	/**
	 * Returns a count of subscription components.
	 * @return the number of components that this alert subscription has.
	 */
	public int getComponentCount ()
	{
		// Requires a non-null holder. getSubscriptionComponents is the variant that tolerates
		// null.
		List components = _componentHolder.getSubscriptionComponents();
		return components.size();
	}	// getComponentCount
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	 public boolean equals (Object obj)
	 {
	 	// Identity is the subscription ID only. Component state and modification status play no
	 	// part. If the other object's ID is null, the result is false unless it is this same object.
	 	if (obj == this)
	 		return true;
	 	if (obj instanceof EIAlertSubscriptionCacheObject)
	 	{
	 		ID otherId = ((EIAlertSubscriptionCacheObject)obj)._subscription.getSubscriptionId();
	 		return (otherId != null) ? otherId.equals(_subscription.getSubscriptionId()) : false;
	 	}
	 	return false;
	 }	// equals
	 
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode ()
	{
		ID id = _subscription.getSubscriptionId();
		// Consistent with equals: equal IDs give equal hashes, and a null ID hashes to 0.
		return (id != null) ? id.hashCode() : 0;
	}	// hashCode
}	// EIAlertSubscriptionCacheObject
