/*
 * Declares user lookups: all users, all but one, users a given user shares with, and a user's
 * name, each over a caller-supplied Connection.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.sql.Connection;
import java.util.List;

public interface IUserDB {
	
	/**
	 * Returns ids as an int array, while getUsersThatUserSharesWith below returns a raw List.
	 */
	public int[] getUserIdsThatUserSharesWith(Connection con, int userId) throws MOException;

	public List getAllUsers(Connection con) throws MOException;

	public List getAllUsersExceptForUserId(Connection con, int userId) throws MOException;

	public List getUsersThatUserSharesWith(Connection con, int userId) throws MOException;

	public String getName(Connection con, int userId) throws MOException;

}
