package com.ralnoro.framework.commons.resolvers;

/** Finds the user that the current request serves. */
public interface UserResolverInterface {

	String getUserName();

	String getUserId();
}
