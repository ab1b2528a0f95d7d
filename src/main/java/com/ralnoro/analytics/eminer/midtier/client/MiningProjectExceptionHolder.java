/*
 * Checked exception used by MiningProjectServiceInterface that carries a MiningProjectException in
 * its own field, apart from the standard Throwable cause. Callers read the domain error through
 * getMiningProjectException. The field stays null after the no-argument and Throwable-only
 * constructors unless the setter fills it later.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;

public class MiningProjectExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private MiningProjectException miningProjectException;

	public MiningProjectExceptionHolder() {
		super();
	}

	public MiningProjectExceptionHolder(Throwable cause) {
		super(cause);
	}

	public MiningProjectExceptionHolder(
			MiningProjectException miningProjectException) {
		// Delegates with a null cause, so getCause() returns null and the domain exception can be
		// reached only through the getter.
		this(miningProjectException, null);
	}

	public MiningProjectExceptionHolder(
			MiningProjectException miningProjectException, Throwable cause) {
		super(cause);
		this.miningProjectException = miningProjectException;
	}

	public MiningProjectException getMiningProjectException() {
		return miningProjectException;
	}

	public void setMiningProjectException(
			MiningProjectException miningProjectException) {
		this.miningProjectException = miningProjectException;
	}
}
