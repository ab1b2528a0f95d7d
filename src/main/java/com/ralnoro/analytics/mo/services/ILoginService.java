/*
 * Declares login, re-login, login with a credentials string, and logout. Each login variant
 * returns LoginInfo, while authenticate answers only with a boolean and declares no checked
 * exception.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.user.LoginInfo;

public interface ILoginService {

	LoginInfo login() throws MOException;

	LoginInfo login(boolean reLogin) throws MOException;

	LoginInfo login(String credentials) throws MOException;

	boolean authenticate(String credentials);

	void logout() throws MOException;
}
