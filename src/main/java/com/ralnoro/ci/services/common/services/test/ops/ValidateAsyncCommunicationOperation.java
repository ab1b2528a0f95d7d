/*
 * Test operation that asks a secured test component to send a batch of asynchronous messages under
 * a given key, with the message prefix and count fixed when the operation is built.
 */
package com.ralnoro.ci.services.common.services.test.ops;

import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.plugins.Component;
import com.ralnoro.ci.services.common.plugins.Operation;
import com.ralnoro.ci.services.common.services.SecuredTestComponent;

public class ValidateAsyncCommunicationOperation extends SecuredTestOperation implements Operation {
	private static final long serialVersionUID = 1L;
	private final AsyncKey key;
	private final String prefix;
	private final int numMessages;
	
	public ValidateAsyncCommunicationOperation(AsyncKey key, String prefix, int numMessages) {
		// The operation type joins prefix and count, so prefix "ping" with 5 messages gives
		// "ping_5".
		super(prefix+"_"+numMessages);
		this.key = key;
		this.prefix = prefix;
		this.numMessages = numMessages;
	}

	@Override
	public void execute(Component component) throws Exception {
		// Components of any other type are skipped without error.
		if (hasTarget(component)) {
			SecuredTestComponent sc = (SecuredTestComponent)component;
			sc.sendAsyncMessages(this.key, this.prefix, this.numMessages);
		}
	}
}
