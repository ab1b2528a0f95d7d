/*
 * Declares an empty interface, so implementers gain no methods from it.
 */
package com.ralnoro.analytics.eminer;

public interface RemoteEnterpriseMiner  {
}
