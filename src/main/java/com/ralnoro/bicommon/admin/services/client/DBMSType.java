/*
 * An empty class with no fields or methods.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DBMSType {
}
