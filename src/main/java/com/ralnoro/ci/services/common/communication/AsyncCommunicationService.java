package com.ralnoro.ci.services.common.communication;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * The channel between a long job of the mid tier and the client that waits for it: the job sends
 * messages under the session's key, ends normally or with an exception, and the client receives them.
 */
public interface AsyncCommunicationService {

	/** A new session key, for a job to report under. */
	AsyncKey registerNewSession();

	void sendMessage(AsyncKey key, String message);

	/** The messages of the session, waiting at most the time given (milliseconds) for one. */
	List<AsyncMessage> receiveMessage(AsyncKey key, int timeout);

	/** Ends the session's job normally. */
	void completeExecution(AsyncKey key);

	/** Ends the session's job with the exception, which its client receives. */
	void throwException(AsyncKey key, CIException e);
}
