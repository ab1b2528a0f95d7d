/*
 * Supplies one of two shared Commons Collections predicates for filtering processes: the
 * restricted one rejects certain process types, and the unrestricted one accepts everything.
 * isRestricted tells them apart by reference.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;

import org.apache.commons.collections.Predicate;

public class ProcessFilterFactory {

	private final static Predicate RESTRICTED = new RestrictedProcessPredicate();
	private final static Predicate UNRESTRICTED = new UnrestrictedProcessPredicate();
	
	public static Predicate get(boolean isRestricted) {
		return isRestricted ? RESTRICTED : UNRESTRICTED;
	}
	
	/**
	 * Identity check, so only the instance returned by get(true) counts as restricted.
	 */
	public static boolean isRestricted(Predicate predicate) {
		return RESTRICTED == predicate;
	}
	
	private static class RestrictedProcessPredicate implements Predicate {

		// Process types 6 and 11 are excluded when restricted
		public boolean evaluate(Object process) {
			// Anything other than a ProcessConciseDO, including null, throws
			// IllegalArgumentException.
			if (!(process instanceof ProcessConciseDO))
				throw new IllegalArgumentException();
			
			int processType = ((ProcessConciseDO)process).getProcessType();
			
			if (processType == 6 || processType == 11)
				return false;
			else
				return true;
		}
		
	}

	private static class UnrestrictedProcessPredicate implements Predicate {

		/**
		 * Accepts any object, null included.
		 */
		public boolean evaluate(Object object) {
			return true;
		}
		
	}
	
}
