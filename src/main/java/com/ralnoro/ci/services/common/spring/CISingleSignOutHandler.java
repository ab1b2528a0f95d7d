/*
 * An empty class with no fields, constructors or methods.
 */
package com.ralnoro.ci.services.common.spring;

public class CISingleSignOutHandler {
}
