/*
 * Declares two callbacks that receive a thrown error, one also taking a message.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

public interface ExceptionListenerInterface
{
	void exceptionThrown( Throwable cause );
	void exceptionThrown( String msg, Throwable cause );
}
