/*
 * Builds a working set seeded with the one activity definition given at construction. It then has
 * the inherited loader, an InlineArtifactsWorkingSetLoader, add that activity's repository
 * dependencies and library resources.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.WorkingSet;

import org.apache.log4j.Logger;

public class InlineActivityWorkingSetFactory extends RepositoryWorkingSetFactory {
	private static final Logger _logger = Logger.getLogger(InlineActivityWorkingSetFactory.class);

	private final ActivityDefinition _activity;
	
	public InlineActivityWorkingSetFactory(RDMRepositoryInterface repository, ActivityDefinition activity) {
		super("InlineActivityWorkingSetFactory", new InlineArtifactsWorkingSetLoader(), repository);

		_activity = activity;

	}

	@Override
	public WorkingSet getWorkingSet() {
		WorkingSet retVal = newWorkingSet();
		
		// The activity must be in the set before load runs, because the loader only resolves
		// children of objects already present.
		retVal.addActivity(_activity);
		
		load(retVal);
		
		return retVal;
	}

}
