/*
 * Declares user listing and sharing settings. The users a user shares with are read by user id and
 * replaced by passing an array of user ids together with that user's id. heartbeat declares no
 * checked exception.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.UserSharingPreferences;

import java.util.List;

public interface IUserService {

	List getAllUsers() throws MOException;

	List getUsersThatUserSharesWith(int userId) throws MOException;

	StoredProcessReturnValueDO setUsersThatUserSharesWith(int[] usersUserSharesWith, int userId) throws MOException;

	UserSharingPreferences getUserSharingPreferences(int id) throws MOException;

	public void heartbeat();
}
