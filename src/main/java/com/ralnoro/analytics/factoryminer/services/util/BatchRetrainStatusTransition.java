/*
 * Checks whether a batch retrain may move from its current status to a requested next status. It
 * uses a fixed map from each known status name to the set of names allowed next. The static block
 * fills the map once and the code only reads it after that. validateTransition returns normally
 * for an allowed move; in every other case it logs the localized message and throws
 * FactoryMinerException. A null current entity is treated as "undefined".
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.text.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The batch retrain state machine.
 */
public class BatchRetrainStatusTransition {
	//
	// Private Data Members
	//

	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger
			.getLogger(BatchRetrainStatusTransition.class);

	/**
	 * transitions for state machine 
	 * 
	 * undefined	{notStarted, initializing}
	 * notStarted	{initializing}
	 * initializing	{errorInitialize, inProgressRunModels, canceled}
	 * inProgressRunModels	{errorRunModels, inProgressRegisterModels, completed, canceled}
	 * inProgressRegisterModels	{errorRegisterModels, completed, canceled}
	 * canceled	{initializing}
	 * completed	{initializing}
	 * errorInitialize	{initializing}
	 * errorRunModels	{initializing}
	 * errorRegisterModels	{initializing}
	 * 
	 */
	private static final Map<String, Set<String>> transitionMap;

	/*
	 * Initialize state transition map.
	 */
	static {

		// The plain HashMap is written only during class initialization, so every later reader
		// sees the complete map.
		transitionMap = new HashMap<String, Set<String>>();

		// "undefined" is the starting point when no status entity exists yet.
		transitionMap.put("undefined", new HashSet<String>(
				Arrays.asList(new String[] {"notStarted",
						"initializing"})));

		transitionMap
				.put("notStarted", new HashSet<String>(Arrays
						.asList(new String[] {"initializing"})));

		transitionMap.put("initializing",
				new HashSet<String>(Arrays.asList(new String[] {
						"errorInitialize",
						"inProgressRunModels",
						"canceled"})));

		transitionMap.put("inProgressRunModels",
				new HashSet<String>(Arrays.asList(new String[] {
						"errorRunModels",
						"inProgressRegisterModels",
						"completed",
						"canceled"})));

		transitionMap.put("inProgressRegisterModels",
				new HashSet<String>(Arrays.asList(new String[] {
						"errorRegisterModels",
						"completed",
						"canceled"})));

		// Every terminal or error status leads only back to "initializing", which restarts the
		// cycle.
		transitionMap.put("canceled", new HashSet<String>(Arrays
				.asList(new String[] {"initializing"})));

		transitionMap.put("completed", new HashSet<String>(Arrays
				.asList(new String[] {"initializing"})));

		transitionMap.put("errorInitialize", new HashSet<String>(
				Arrays.asList(new String[] {"initializing"})));

		transitionMap.put("errorRunModels", new HashSet<String>(
				Arrays.asList(new String[] {"initializing"})));

		transitionMap.put("errorRegisterModels",
				new HashSet<String>(Arrays.asList(new String[] {
						"initializing"})));
	}

	/**
	 * Example: current "inProgressRunModels" with next "completed" passes; current "completed"
	 * with next "canceled" throws the invalid transition error.
	 */
	public static void validateTransition(
			final BatchRetrainStatusEntity currentStatusEntity,
			final String nextStatus) throws FactoryMinerException {

		logger.trace("isValidTransition(currentStatusEntity=" + currentStatusEntity
				+ ", nextStatus=" + nextStatus + ")");

		// "undefined" is a source only and never a valid target, and null is rejected before the
		// map is consulted.
		if (nextStatus == null || "undefined".equals(nextStatus)) {

			String msg = Message.format(
					RB.getString("batch.retrain.invalid.next.state.fmt"), nextStatus);
			logger.error(msg);
			throw new FactoryMinerException(msg);
		}

		// A null entity stands for a retrain that has no status yet, which maps to the "undefined"
		// row.
		String currentStatus = (currentStatusEntity == null)
				? "undefined"
				: currentStatusEntity.getInternalName();

		// A current name with no row in the map gets its own error message, separate from a
		// disallowed move between known states.
		if (transitionMap.containsKey(currentStatus)) {

			if (!transitionMap.get(currentStatus).contains(nextStatus)) {

				String msg = Message.format(
						RB.getString("batch.retrain.invalid.transition.fmt"),
						currentStatus, nextStatus);
				logger.error(msg);
				throw new FactoryMinerException(msg);
			}

		} else {

			String msg = Message.format(
					RB.getString("batch.retrain.invalid.current.state.fmt"),
					currentStatus);
			logger.error(msg);
			throw new FactoryMinerException(msg);
		}

		// Reached only when the transition is allowed.
		logger.trace("isValidTransition(currentStatusEntity=" + currentStatusEntity
				+ ", nextStatus=" + nextStatus + ") complete");
	}
}
