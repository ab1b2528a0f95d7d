package com.ralnoro.analytics.ph.common.validation;

import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityNode;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityResourceMapEntry;
import com.ralnoro.analytics.ph.common.validation.results.InvalidEventDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidEventReferenceInFlowDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidFlowDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidGlobalMapEntry;
import com.ralnoro.analytics.ph.common.validation.results.InvalidGlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidSubFlowNode;
import com.ralnoro.analytics.ph.common.validation.results.InvalidSystemResourceDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidUserDefinedFunction;
import com.ralnoro.analytics.ph.common.validation.results.InvalidWorkingSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Holds a collection of validation errors and a collection of validation warnings.
 ************************************************************************************************/
public class ValidationResultsHolder {

	/**
	 * Used by the static toString helpers to separate messages, so output follows the host
	 * platform's line ending.
	 */
	private static final String _LINESEP = System.getProperty("line.separator");

	/**
	 * These hold the caller's collections directly, not copies. Changes made through the getters
	 * or deleteFromResults are seen by this holder.
	 */
	private final Collection<ValidationResult> _errors;
	private final Collection<ValidationResult> _warnings;

	/** Holds the given errors/warnings.  If both of the parameters are empty,
	 *  there were no validation errors.
	 * @param errors
	 * @param warnings 
	 *******************************************************************************************/
	public ValidationResultsHolder(
		final Collection<ValidationResult> errors,
		final Collection<ValidationResult> warnings)
	{
		// Neither collection may be null: isEmpty and toString dereference both without checking.
		_errors = errors;
		_warnings = warnings;
	}

	/** @return True if there are no errors and no warnings.
	 **************************************************************************************************/
	public boolean isEmpty() {
		// Warnings alone make the holder non-empty, even when there are no errors.
		return (_errors.isEmpty() && _warnings.isEmpty());
	}

	/** @return The collection of errors.
	 **************************************************************************************************/
	public Collection<ValidationResult> getErrors() {
		// Returns the live collection, so deleteFromResults(types, getErrors()) removes entries
		// from this holder.
		return _errors;
	}

	/** @return The collection of warnings.
	 **************************************************************************************************/
	public Collection<ValidationResult> getWarnings() {
		return _warnings;
	}

	/** Filters the errors collection with the given predicate.
	 * @param predicate
	 * @return A new collection holding each error for which the predicate returned true.
	 *          Never null; empty if all items were rejected.
	 *********************************************************************************************/
	public Collection<ValidationResult> filterResults(final Predicate predicate) {
	
		// A fresh list on every call, so callers may modify the result without touching _errors.
		// Order follows the iteration order of _errors.
		Collection<ValidationResult> retVal = new ArrayList<ValidationResult>();

		// Only errors are searched; warnings are never returned by this method or the typed
		// getters built on it.
		for(ValidationResult curResult : _errors) {

			// The predicate must not be null. It is called once per error.
			if(predicate.checkForInclusion(curResult)) {
				retVal.add(curResult);
			}
		}

		return retVal;
	}

	/** An implementation of Predicate which accepts only objects that are instances of
	 *  one of the given types.
	 */
	private static class PredicateMatchByType implements Predicate
	{
		/**
		 * Match uses isInstance, so subclasses of a listed type also match. A null entry in the
		 * array would throw once the scan reaches it.
		 */
		private final Class<?>[] _typesToMatch;

		/** Constructor.
		 * @param typesToMatch The types to accept; may be null, in which case nothing is accepted.
		 *********************************************************************************************/
		public PredicateMatchByType(final Class<?>[] typesToMatch)
		{
			_typesToMatch = typesToMatch;
		}

		@Override
		public boolean checkForInclusion(final Object obj)
		{
			// Both a null array and an empty array accept nothing.
			if(null != _typesToMatch) {

				for(Class<?> curClass : _typesToMatch) {

					// Returns on the first matching type, so listing overlapping types does not
					// change the result.
					if(curClass.isInstance(obj)) {
						return true;
					}
				}
			}
			
			return false;
		}
	}

	/** An inclusion-checker used to select objects from a collection.
	 *******************************************************************************************/
	public interface Predicate {

		/** @param x   An object to check.
		 * @return     True if the object should be included, false otherwise.
		 *******************************************************************************************/
		public boolean checkForInclusion(final Object x);
	}

	/** Removes each element of the given collection whose run-time type matches
	 *  one of the given types.
	 * @param typesToDelete The types of the elements to remove.
	 * @param results The collection to remove elements from.
	 * @return The number of elements which were deleted.
	 *******************************************************************************************/
	public int deleteFromResults(
		final Class<?>[] typesToDelete,
		final Collection<ValidationResult> results)
	{
		// The given collection is changed in place. It need not be one of this holder's
		// collections, and the method reads no holder state.
		int nDeleted = 0;
		final Predicate predicate = new PredicateMatchByType(typesToDelete);
		
		// Removal goes through the iterator because removing inside a for-each loop would throw
		// ConcurrentModificationException. The collection's iterator must support remove.
		Iterator<ValidationResult> it = results.iterator();

		while(it.hasNext()) {

			ValidationResult curResult = it.next();

			if(predicate.checkForInclusion(curResult)) {

				it.remove();
				// Counts removed elements. An element that matches several types is still removed
				// and counted once.
				nDeleted++;
			}
		}

		return nDeleted;
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type InvalidUserDefinedFunction.
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidUserDefinedFunctionErrors() {

		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				// Plain type test with no name filter: every InvalidUserDefinedFunction error is
				// returned.
				return (obj instanceof InvalidUserDefinedFunction);
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type InvalidSystemResourceDefinition,
	 *  all referencing the given resourceName
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidResourceErrors(final String resourceName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidSystemResourceDefinition) {

					InvalidSystemResourceDefinition error = (InvalidSystemResourceDefinition)obj;

					// Name matching is delegated to Utilities.nameEquals so every name-filtered
					// getter compares names the same way.
					if(Utilities.nameEquals(resourceName, error.getSystemResourceName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type InvalidActivityResourceMapEntry,
	 *  all referencing the given resourceName
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidActivityErrorsForResource(final String resourceName)
	{

		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidActivityResourceMapEntry) {

					InvalidActivityResourceMapEntry error = (InvalidActivityResourceMapEntry)obj;

					// Compares against the resource name stored in the map entry, not against the
					// activity name.
					if(Utilities.nameEquals(resourceName, error.getSystemResourceName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type InvalidActivityDefinition
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidActivityErrors()
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				return (obj instanceof InvalidActivityDefinition);
			}
		};

		return filterResults(pred);
	}

	/**
	 * @param activityName  The name of the activity in which we are interested.
	 * @return A (possibly empty) subset of the errors collection which are of the type InvalidActivityDefinition
	 * for the given activity
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidActivityErrors(final String activityName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidActivityDefinition) {

					InvalidActivityDefinition error = (InvalidActivityDefinition)obj;

					// Only InvalidActivityDefinition entries are checked here. Activity-node
					// errors in flows are selected by getInvalidFlowErrorsForActivity.
					if(Utilities.nameEquals(activityName, error.getActivityName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type InvalidActivityNode,
	 *  all referencing the given activityName
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidFlowErrorsForActivity(final String activityName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidActivityNode) {

					InvalidActivityNode error = (InvalidActivityNode)obj;

					// The activity name comes from the flow node that references the activity.
					if(Utilities.nameEquals(activityName, error.getActivityName())) {

						return true;
					}
				}

				return false;
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type
	 * InvalidGlobalVariableDefinition for the given 'globalVariableName' variable.
	 ***********************************************************************************************/
	public Collection<ValidationResult> getInvalidGlobalVariableErrors(final String globalVariableName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidGlobalVariableDefinition) {

					InvalidGlobalVariableDefinition error = (InvalidGlobalVariableDefinition)obj;

					if(Utilities.nameEquals(globalVariableName, error.getGlobalVariableName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}


	/** @return A (possibly empty) subset of the errors collection which are of the type
	 *  InvalidGlobalMapEntry, all referencing the given 'globalVariableName'.
	 *********************************************************************************************/
	public Collection<ValidationResult> getInvalidFlowErrorsForGlobalVariables(final String globalVariableName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidGlobalMapEntry) {

					InvalidGlobalMapEntry error = (InvalidGlobalMapEntry)obj;

					if(Utilities.nameEquals(globalVariableName, error.getGlobalVariableName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/** @param eventName The name of the event in which we are interested.
	 * @return A (possibly empty) subset of the errors collection which are of the type
	 *          InvalidEventDefinition for the given event.
	 *****************************************************************/
	public Collection<ValidationResult> getInvalidEventErrors(final String eventName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidEventDefinition) {

					InvalidEventDefinition error = (InvalidEventDefinition)obj;

					if(Utilities.nameEquals(eventName, error.getEventName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type
	 *           InvalidEventReferenceInFlowDefinition or InvalidSubFlowNode, all referencing
	 *           the given event.
	 *********************************************************************************************/
	public Collection<ValidationResult> getInvalidFlowErrorsForEvents(final String eventName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				// Two unrelated result types both carry an event name, so each is tested and cast
				// separately. An object matching neither falls through to false.
				if(obj instanceof InvalidEventReferenceInFlowDefinition) {

					InvalidEventReferenceInFlowDefinition error = (InvalidEventReferenceInFlowDefinition)obj;

					if(Utilities.nameEquals(eventName, error.getEventName())) {

						return true;
					}
				}
				else if(obj instanceof InvalidSubFlowNode) {

					InvalidSubFlowNode error = (InvalidSubFlowNode)obj;

					if(Utilities.nameEquals(eventName, error.getEventName())) {

						return true;
					}
				}

				return false;
			}
		};

		return filterResults(pred);
	}

	/** A subset of the errors collection which are of the type EventDefinitionAlreadyInUseByAnotherFlow.
	 *****************************************************************/
	public Collection<ValidationResult> getEventAlreadyInUseErrors()
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				// No name filter: returns every in-use error whatever event it names.
				if(obj instanceof EventDefinitionAlreadyInUseByAnotherFlow) {

					return true;
				}
				else {

					return false;
				}
			}
		};

		return filterResults(pred);
	}

	/** @param eventName The name of the event in which we are interested.
	 * @return A subset of the errors collection which are of the type
	 *          EventDefinitionAlreadyInUseByAnotherFlow for the given event.
	 *****************************************************************/
	public Collection<ValidationResult> getEventAlreadyInUseErrors(final String eventName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof EventDefinitionAlreadyInUseByAnotherFlow) {

					EventDefinitionAlreadyInUseByAnotherFlow error = (EventDefinitionAlreadyInUseByAnotherFlow)obj;

					if(Utilities.nameEquals(eventName, error.getEventName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/**
	 * @return A (possibly empty) subset of the errors collection which are of
	 *         the type InvalidFlowDefinition.
	 *******************************************************************************************/
	public Collection<ValidationResult> getInvalidFlowErrors()
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				return (obj instanceof InvalidFlowDefinition);
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type
	 * InvalidFlowDefinition for the given 'flowName' flow.
	 *******************************************************************************************/
	public Collection<ValidationResult> getInvalidFlowErrors(final String flowName)
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				if(obj instanceof InvalidFlowDefinition) {

					InvalidFlowDefinition error = (InvalidFlowDefinition)obj;

					if(Utilities.nameEquals(flowName, error.getFlowName())) {

						return true;
					}
				}
				return false;
			}
		};

		return filterResults(pred);
	}

	/** @return A (possibly empty) subset of the errors collection which are of the type InvalidWorkingSet.
	 *******************************************************************************************/
	public Collection<ValidationResult> getInvalidWorkingSetErrors()
	{
		Predicate pred = new Predicate() {

			public boolean checkForInclusion(final Object obj) {

				return (obj instanceof InvalidWorkingSet);
			}
		};

		return filterResults(pred);
	}

	/**
	 * Appends the non-null messages of the given Collection to the buffer, separated by line separators.
	 *******************************************************************************************/
	public static void toString(
		final StringBuffer buf,
		final Collection<ValidationResult> c)
	{
		// Nothing is appended for an empty collection. A null collection or a null element would
		// throw.
		if(c.isEmpty()) {
			return;
		}

		String objStr = null;
		int count = 0;

		for(ValidationResult res : c) {

			objStr = res.getMessage();

			if(objStr == null) {
				continue;
			}

			// count increases only for appended messages, so the separator goes only between them.
			// For messages "a", null, "b" the result is "a", separator, "b", with no leading or
			// trailing separator.
			if(++count != 1) {
				buf.append(_LINESEP);
			}

			buf.append(objStr);
		}
	}
	
	/**
	 * Appends the non-null localized messages of the given Collection to the buffer,
	 * separated by line separators.
	 *******************************************************************************************/
	public static void toLocalizedString(
		final StringBuffer buf,
		final Collection<ValidationResult> c)
	{
		if(c.isEmpty()) {
			return;
		}

		String objStr = null;
		int count = 0;

		for(ValidationResult res : c) {

			// Same layout rules as toString, using the localized text instead.
			objStr = res.getLocalizedMessage();

			if(objStr == null) {
				continue;
			}

			if(++count != 1) {
				buf.append(_LINESEP);
			}

			buf.append(objStr);
		}
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Errors are appended before warnings.
		toString(buf, _errors);
		int errEnd = buf.length();
		toString(buf, _warnings);
		if(errEnd > 0 && buf.length() > errEnd) {
			buf.insert(errEnd, _LINESEP);
		}
		return buf.toString();
	}

}
