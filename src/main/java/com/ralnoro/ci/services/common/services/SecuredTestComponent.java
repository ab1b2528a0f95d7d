/*
 * Declares test calls: sending messages under an AsyncKey, and two parameterless tests.
 */
package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.communication.AsyncKey;

public interface SecuredTestComponent {
	void sendAsyncMessages(AsyncKey arg0, String arg1, int arg2);

	void invokeDirectTest();

	void invokeThreadTest();

}
