/*
 * Declares a class with no fields or methods of its own.
 */
package com.ralnoro.ci.services.common.services.asynchronous;

public class DelegatingRunnableQueue {
}
