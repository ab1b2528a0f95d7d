/*
 * Checked exception used by the mining-result interfaces that carries a MiningResultException in a
 * separate field, apart from the Throwable cause. Callers read it with getMiningResultException.
 * The field is null after the no-argument and Throwable-only constructors until the setter assigns
 * it.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;

public class MiningResultExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private MiningResultException miningResultException;

	public MiningResultExceptionHolder() {
		super();
	}

	public MiningResultExceptionHolder(Throwable cause) {
		super(cause);
	}

	public MiningResultExceptionHolder(
			MiningResultException miningResultException) {
		// Passes a null cause, so getCause() returns null here.
		this(miningResultException, null);
	}

	public MiningResultExceptionHolder(
			MiningResultException miningResultException, Throwable cause) {
		super(cause);
		this.miningResultException = miningResultException;
	}

	public MiningResultException getMiningResultException() {
		return miningResultException;
	}

	public void setMiningResultException(
			MiningResultException miningResultException) {
		this.miningResultException = miningResultException;
	}
}
