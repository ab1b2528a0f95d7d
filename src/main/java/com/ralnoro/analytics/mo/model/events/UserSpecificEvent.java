package com.ralnoro.analytics.mo.model.events;

/**
 * The class UserSpecificEvent contains information about the user who created the
 * event and the list of users who need to be notified of the event.
 * 
 */
public abstract class UserSpecificEvent extends MOEvent
{
  /**
   * User ID of the event owner/creator.
   */
	private int eventOwnerId;

	/**
	 * The users' IDs who need to be notified of the event
	 */
	private int[] userIdsToNotify;

	/**
	 * Get the event owner's ID.
	 * 
	 * @return int the event owner's ID
	 */
	public int getEventOwnerId()
	{
		return eventOwnerId;
	}

	/**
	 * Set the event owner's ID.
	 * 
	 * @param _ownerId
	 *            int, the event owner's ID
	 */
	public void setEventOwnerId(int _ownerId)
	{
		this.eventOwnerId = _ownerId;
	}

	/**
	 * Get the array of User IDs who need to be notified of the event.
	 * 
	 * @return array of User IDs who need to be notified of the event
	 */
	public int[] getUserIdsToNotify()
	{
		return this.userIdsToNotify;
	}

	/**
	 * Set the array of User IDs who need to be notified of the event.
	 * 
	 */
	public void setUserIdsToNotify(int[] _userIdsToNotify)
	{
		// Stores the caller's array itself, so later changes to that array change who is notified.
		this.userIdsToNotify = _userIdsToNotify;
	}

	/**
	 * Indicates if the user with the given ID is to be notified of the event.
	 * 
	 * @param _userId
	 *            the user ID to check
	 * @return true if the user with the given ID needs to be notified, false
	 *         otherwise
	 */
	public boolean notifyUserOfEvent(int _userId)
	{
	  boolean notify = false;
		
		// Throws NullPointerException if setUserIdsToNotify was never called or was passed null.
		// An empty array gives false. The loop stops at the first match, so duplicate IDs change
		// nothing.
		for (int i = 0; i < this.userIdsToNotify.length; i++)
			if (_userId == this.userIdsToNotify[i])
			{
				notify = true;
				break;
			}
		
		return notify;
	}
}
