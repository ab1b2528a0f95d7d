/*
 * Base for working set factories that hold a loader and a repository. Subclasses seed a set and
 * then call load to let the loader fill it in place.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.WorkingSet;

public abstract class RepositoryWorkingSetFactory extends WorkingSetFactory {
	private final WorkingSetLoader _workingSetLoader;
	private final RDMRepositoryInterface _repository;
	
	public RepositoryWorkingSetFactory(String name, WorkingSetLoader workingSetLoader, RDMRepositoryInterface repository) {
		super(name);

		_workingSetLoader = workingSetLoader;
		_repository = repository;
	}

	protected void load(WorkingSet ws) {
		_workingSetLoader.load(ws, _repository);
	}
}
