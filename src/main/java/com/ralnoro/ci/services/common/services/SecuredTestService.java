/*
 * Declares two test calls; sendNumMessages answers an AsyncKey.
 */
package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.communication.AsyncKey;

public interface SecuredTestService {
	AsyncKey sendNumMessages(String arg0, int arg1);

	void testInlineCommand();

}
