/*
 * A class that declares no fields or methods; it has only the default constructor.
 */
package com.ralnoro.ci.services.common.authentication;

public class AuthenticationHelper {
}
