/*
 * Base for visitors over an HpfModelRepository. It owns the output buffer that subclasses append
 * to through getCodeBuffer, and exposes its text through getCodeString and the identical
 * getSasCodeString.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.visitors;

import com.ralnoro.analytics.forecasting.client.impl.models.repository.HpfModelRepository;

public abstract class RepositoryVisitor {

	private StringBuffer _codeBuffer;

	public abstract void visit (HpfModelRepository repository);
	
	public RepositoryVisitor () {
		_codeBuffer = new StringBuffer();
	}
	
	protected StringBuffer getCodeBuffer() {
		return _codeBuffer;
	}
	
	public String getCodeString() {
		return _codeBuffer.toString();
	}

	public String getSasCodeString() {
		return getCodeString();
	}
	
}
