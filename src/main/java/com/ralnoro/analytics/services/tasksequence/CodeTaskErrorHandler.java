/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package com.ralnoro.analytics.services.tasksequence;

public interface CodeTaskErrorHandler
{
}
