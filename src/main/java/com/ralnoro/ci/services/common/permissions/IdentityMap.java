/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralnoro.ci.services.common.permissions;

public class IdentityMap {
}
