/*
 * Validates a working set, replaces its SAS activities with generated ones, and hands the working
 * set and a copied function table to a subclass loader. The final load method fixes that order.
 * Subclasses implement _load, and they may override the two-argument handleValidationResults to
 * repair the working set instead of failing.
 */
package com.ralnoro.rtdm.implementation.cache;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.rtdm.implementation.CacheLoader;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.sasactivity.SASActivityGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractCacheLoader implements CacheLoader {

	private static final Logger _logger = Logger.getLogger(AbstractCacheLoader.class);

	private void checkWorkingSet(WorkingSet ws) throws RTDMException {
		ValidationResultsHolder rh = PHValidator.validate(ws);
		// Validation repeats after each handling. The default handler throws on any error, so only
		// one pass is made; an override must either throw or remove the errors, otherwise the loop
		// keeps running.
		while (!rh.getErrors().isEmpty()) {
			handleValidationResults(ws, rh);
			rh = PHValidator.validate(ws);
		}
	}

	/**
	 * Hook that also receives the working set so an override can change it; the default ignores it
	 * and throws on errors.
	 */
	protected void handleValidationResults(WorkingSet ws, ValidationResultsHolder rh) throws RTDMException {
		handleValidationResults(rh);
	}

	protected void handleValidationResults(ValidationResultsHolder rh) throws RTDMException {
		StringBuffer sb = new StringBuffer();
		sb.append("Validation errors detected. Command cannot be processed.");
		// When there are no errors this returns without throwing, so a direct call with a clean
		// result is harmless.
		if (rh.getErrors().size() > 0) {
			for (ValidationResult result : rh.getErrors()) {
				_logger.warn(result.getMessage());
				sb.append("\n");
				sb.append(result.getMessage());
			}
			throw new RTDMException(sb.toString());
		}
	}

	public final boolean load(Cache cache, WorkingSet ws) throws RTDMException {
		// need to validate WorkingSet
		checkWorkingSet(ws);

		// need to load into cache here.
		FunctionTable newFnTable = new FunctionTable(cache.getFunctionTable());

		// Runs after validation, so the validator sees the original SAS activities rather than the
		// generated replacements.
		_decorateArtifacts(ws);

		// The subclass receives a new FunctionTable constructed from the cache's current table,
		// plus the decorated working set.
		boolean retVal = _load(cache, ws, newFnTable);

		return retVal;
	}

	// Replaces SAS activities in the working set with generated ones
	private final void _decorateArtifacts(WorkingSet ws) {
		// Replacements are collected first and applied after the loop, so the activity collection
		// is not changed while it is being iterated.
		List<ActivityDefinition> originalActivities = new ArrayList<ActivityDefinition>();
		List<ActivityDefinition> modifiedActivities = new ArrayList<ActivityDefinition>();

		ActivityDefinition modifiedAct;
		for (ActivityDefinition curAct : ws.getActivities()) {
			if (ActivityFactory.Type.getType(curAct) == ActivityFactory.Type.SAS) {
				modifiedAct = SASActivityGenerator.generateActivity(curAct.getName(), curAct.getCode());
				originalActivities.add(curAct);
				modifiedActivities.add(modifiedAct);
			}
		}

		// The two lists are paired by position: the nth original SAS activity is removed and the
		// nth generated activity is added in its place.
		for (int ndx = 0; ndx < originalActivities.size(); ndx++) {
			ws.removeActivity(originalActivities.get(ndx));
			ws.addActivity(modifiedActivities.get(ndx));
		}
	}

	protected abstract boolean _load(Cache cache, WorkingSet ws, FunctionTable newFnTable) throws RTDMException;
}
