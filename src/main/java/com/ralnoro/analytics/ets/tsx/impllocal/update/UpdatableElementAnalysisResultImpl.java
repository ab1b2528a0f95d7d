/*
 * Pairs an updatable element with the status that analyzeUpdateEvent found for it. Both fields
 * stay null until their setters run. The base class sets both before adding the result to its
 * list.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.update;

import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElementAnalysisResult;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;

public class UpdatableElementAnalysisResultImpl implements UpdatableElementAnalysisResult {

	private UpdatableElement updatableElement;
	private UpdateStatus updateStatus;
	
	public void setUpdatableElement(UpdatableElement updatableElement) {
		this.updatableElement = updatableElement;	
	}
	
	@Override
	public UpdatableElement getUpdatableElement() throws UpdateException {
		return updatableElement;
	}
	
	public void setUpdateAnalysisStatus(UpdateStatus updateStatus)
	{
		this.updateStatus = updateStatus;
	}

	@Override
	public UpdateStatus getAnalysisUpdateStatus() throws UpdateException {
		return updateStatus;
	}

}
