/*
 * Checks whether flows named by the caller may be activated or deactivated against the currently
 * active WorkingSet. The two name checks scan the active set for each name and report the first
 * name that fails. testCandidates walks flow names and candidate WorkingSets in step. It validates
 * each candidate alone, then together with earlier candidates, then merged into a copy of the
 * active set. Event conflicts in that last step are tolerated and turned into names of flows to
 * replace, which are appended to the caller's list. Every public method first rejects null
 * arguments with a NullPointerException.
 */
package com.ralnoro.tap.util;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.analytics.ph.common.validation.results.FlowDefinitionNotFound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class validates various methods against a WorkingSet.
 * 
 */
public class ActivationValidatorImpl implements ActivationValidator {

	private void checkParametersActive(WorkingSet active) {
		if (active == null) {
			throw new NullPointerException("Active WorkingSet not set.");
		}
	}

	private void checkParametersFlowNamesAndActive(WorkingSet active,
			List<String> flowNames) {
		checkParametersActive(active);
		if (flowNames == null) {
			throw new NullPointerException("FlowNames not set.");
		}
	}

	/**
	 * Besides the null checks, requires exactly one candidate WorkingSet per flow name, because
	 * testCandidates pairs them by position.
	 */
	private void checkParametersAll(WorkingSet active, List<String> flowNames,
			List<WorkingSet> candidates) {
		checkParametersFlowNamesAndActive(active, flowNames);
		if (candidates == null) {
			throw new NullPointerException("Candidate WorkingSets not set.");
		}
		if (flowNames.size() != candidates.size()) {
			throw new IllegalArgumentException(
					"Number of flow names do not match the number of candidate WorkingSets");
		}
	}

	@Override
	public String testAllActive(WorkingSet active, List<String> flowNames) {
		checkParametersFlowNamesAndActive(active, flowNames);
		for (String name : flowNames) {
			// Returns the first name with no match in the active set, so null means every name is
			// active; an empty name list also gives null.
			if (active.findFlowByName(name).size() == 0) {
				return name;
			}
		}
		return null;
	}

	@Override
	public String testAllInActive(WorkingSet active, List<String> flowNames) {
		checkParametersFlowNamesAndActive(active, flowNames);
		for (String name : flowNames) {
			// Only a count of exactly one counts as active here; the first such name is returned,
			// and null means none of the names is active.
			if (active.findFlowByName(name).size() == 1) {
				return name;
			}
		}
		return null;
	}

	@Override
	public Collection<ValidationResult> testActive(WorkingSet active) {
		checkParametersActive(active);
		ValidationResultsHolder results = PHValidator.validate(active);
		return results.getErrors();
	}

	@Override
	public Collection<ValidationResult> testCandidates(WorkingSet active,
			List<String> flowNames, List<WorkingSet> candidates,
			List<String> replaced) {
		checkParametersAll(active, flowNames, candidates);
		if (replaced == null) {
			throw new NullPointerException("Replaced list not set.");
		}

		// The active set must validate cleanly first, so any error found later comes from the
		// candidates.
		if (testActive(active).size() > 0) {
			throw new IllegalArgumentException(
					"Active working set already contains validation errors. Cannot proceed.");
		}
		// A copy of the active set that grows by one candidate per loop pass; merges go into this
		// accumulator, not into active.
		WorkingSet activeAccumulator = new InMemoryWorkingSet(
				"Active accumulator");
		activeAccumulator.merge(active);
		WorkingSet candidateAccumulator = new InMemoryWorkingSet(
				"Candidate accumulator");

		// Pairs are taken in list order and checking stops at the first flow with errors. For
		// names [A, B], B is tested only if A passes, and by then both accumulators already hold
		// A's set. Names added to replaced for earlier flows stay in that list.
		Iterator<String> nameIt = flowNames.iterator();
		Iterator<WorkingSet> wsIt = candidates.iterator();
		while (nameIt.hasNext() && wsIt.hasNext()) {
			String flowName = nameIt.next();
			WorkingSet ws = wsIt.next();
			Collection<ValidationResult> errors = testFlowAndDependents(
					flowName, ws, replaced, activeAccumulator,
					candidateAccumulator);
			if (!errors.isEmpty()) {
				return errors;
			}
		}
		return new ArrayList<ValidationResult>();
	}

	private Collection<ValidationResult> testFlowAndDependents(
			String flowName, WorkingSet ws, List<String> replaced,
			WorkingSet activeAccumulator, WorkingSet candidateAccumulator) {
		Collection<ValidationResult> errors = new ArrayList<ValidationResult>();
		// The flow must appear exactly once in its own candidate set: none gives a
		// FlowDefinitionNotFound result, and two or more throw.
		Collection<FlowDefinition> flows = ws.findFlowByName(flowName);
		if (flows.size() == 0) {
			errors.add(new FlowDefinitionNotFound("", flowName));
			return errors;
		} else if (flows.size() > 1) {
			throw new IllegalArgumentException(
					"More than 1 flow found with same name.");
		} else {
			FlowDefinition flow = flows.iterator().next();
			errors = PHValidator.validate(flow);
			if (!errors.isEmpty()) {
				return errors;
			}

			// Checks run from narrowest to widest: the flow, its own set, all candidates so far,
			// then the active copy. Only the last allows event conflicts, so a conflict among the
			// candidates themselves is still an error.
			errors = testWorkingSet(ws, false, null, null, null);
			if (!errors.isEmpty()) {
				return errors;
			}

			candidateAccumulator.merge(ws);
			errors = testWorkingSet(candidateAccumulator, false, null, null,
					null);
			if (!errors.isEmpty()) {
				return errors;
			}

			String eventName = flow.getEventName();
			// The merge happens before this check, but the caller stops at the first error, so the
			// accumulators are not reused after a failure.
			activeAccumulator.merge(ws);
			errors = testWorkingSet(activeAccumulator, true, eventName,
					flowName, replaced);
			return errors;
		}
	}

	private Collection<ValidationResult> testWorkingSet(WorkingSet ws,
			boolean replacementsOK, String eventName, String flowName,
			List<String> replaced) {
		ValidationResultsHolder results = PHValidator.validate(ws);
		Collection<ValidationResult> errors = results.getErrors();
		// When replacements are allowed, event-in-use results for this flow's event are removed
		// from the errors; more than two such results makes it throw instead.
		if (replacementsOK) {
			if (eventName == null) {
				throw new NullPointerException("Event name is null");
			}
			if (replaced == null) {
				throw new NullPointerException("replaced list not set.");
			}
			if (flowName == null) {
				throw new NullPointerException("Flow name is null");
			}
			Collection<ValidationResult> eventAlreadyInUseErrors = results
					.getEventAlreadyInUseErrors(eventName);
			if (eventAlreadyInUseErrors.size() > 2) {
				throw new IllegalArgumentException(
						"WorkingSet already has 1 or more flows that use the same event.");
			}
			errors.removeAll(eventAlreadyInUseErrors);
			// Each removed result names a flow that holds the event. Any name other than the flow
			// being activated is appended to replaced, so a result naming B while activating A
			// adds B.
			for (ValidationResult result : eventAlreadyInUseErrors) {
				String oldFlowName = ((EventDefinitionAlreadyInUseByAnotherFlow) result)
						.getFlowName();
				if (!flowName.equals(oldFlowName)) {
					replaced.add(oldFlowName);
				}
			}
		}
		return errors;
	}
}
