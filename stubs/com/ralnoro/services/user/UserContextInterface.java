package com.ralnoro.services.user;

/** Stand-in for the platform class UserContextInterface: only the members the factory-mining code calls. */
public interface UserContextInterface {
}
