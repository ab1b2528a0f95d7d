package com.ralnoro.analytics.crm.ccs.common;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.ci.services.common.cache.CISharedCache;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Issues ticket strings per ticket type and keeps, per type, the current trickling ticket, a FIFO
 * of every ticket issued, and a lock. Every executionTicketFor argument must be one of the six
 * keys built in the constructor. Unknown keys make getExecutionTicket throw, and make the queue
 * methods other than checkExecutionTicketThatIsOldest fail on a null queue.
 */
public final class ExecutionTicketGenerator {
	private static Logger log = Logger
			.getLogger(ExecutionTicketGenerator.class);
	public static final String TICKET_DT_TRICKLING_INSERT = "DTTUPOP";
	public static final String TICKET_CH_TRICKLING_INSERT = "CHTUPOP";
	public static final String TICKET_PT_TRICKLING_INSERT = "PTTUPOP";
	public static final String TICKET_RH_TRICKLING_INSERT = "RHTUPOP";
	public static final String TICKET_AUTHENTICATION = "AUTH";
	public static final String TICKET_ADMINISTRATION = "ADMN";
	public static final String TICKET_CH_BULK_UPDATE = "CHBUSTA";
	public static final String TICKET_RH_BULK_INSERT = "RHBUPOP";
	private final ConcurrentHashMap<String, AtomicReference<ExecutionTicketData>>refrences = new ConcurrentHashMap<String, AtomicReference<ExecutionTicketData>>();
	private final ConcurrentHashMap<String, Queue<ExecutionTicketData>> queues = new ConcurrentHashMap<String, Queue<ExecutionTicketData>>();
	private final ConcurrentHashMap<String, ReentrantLock> locks = new ConcurrentHashMap<String, ReentrantLock>();
	private CISharedCache statusCache;

	public CISharedCache getStatusCache() {
		return statusCache;
	}

	public void setStatusCache(CISharedCache statusCache) {
		this.statusCache = statusCache;
	}

	private ExecutionTicketGenerator() {
		// Only these six keys get a reference, a queue and a lock. Bulk keys get a reference too,
		// but it is never set, so it stays null.
		String[] toBuild = {"DTTI","CHTI","RHTI",
		"PTTI","CHBU","RHBI"};
		String currentQueue;
		for(int i=0;i<toBuild.length;i++) {
			currentQueue = toBuild[i];
			refrences.put(currentQueue, new AtomicReference<ExecutionTicketData>());
			queues.put(currentQueue, new ConcurrentLinkedQueue<ExecutionTicketData>());
			locks.put(currentQueue, new ReentrantLock());
		}
	}

	private String nextSequence() {
		// Gives 32 uppercase hex digits. For example, a contact-history trickling ticket is
		// "CHTUPOP" plus 32 digits, 39 characters in all.
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}

	private ExecutionTicketData getExecutionTicketForBulkContactHistoryUpdate() {
		return fetchNewBulkTicket("CHBU", TICKET_CH_BULK_UPDATE);
	}

	private ExecutionTicketData getExecutionTicketForBulkResponseHistoryInsert() {
		return fetchNewBulkTicket("RHBI", TICKET_RH_BULK_INSERT);
	}

	private ExecutionTicketData getExecutionTicketForTricklingDynamicTreatmentInsert()
			throws CICommonException {
		return fetchNewTricklingTicket("DTTI", TICKET_DT_TRICKLING_INSERT);
	}

	private ExecutionTicketData getExecutionTicketForTricklingContactHistoryInsert()
			throws CICommonException {
		return fetchNewTricklingTicket("CHTI", TICKET_CH_TRICKLING_INSERT);
	}

	private ExecutionTicketData getExecutionTicketForTricklingResponseHistoryInsert()
			throws CICommonException {
		return fetchNewTricklingTicket("RHTI", TICKET_RH_TRICKLING_INSERT);

	}

	private ExecutionTicketData getExecutionTicketForTricklingPresentedTreatmentInsert()
			throws CICommonException {
		return fetchNewTricklingTicket("PTTI", TICKET_PT_TRICKLING_INSERT);
	}

	public String getExecutionTicket(String executionTicketFor,
			Map<String, String> data) throws CICommonException {
		ExecutionTicketData ticket = getExecutionTicketData(executionTicketFor);
		if (ticket != null) {
			Queue<Map<String,String>> queue = ticket.getQueue();
			if (queue != null) {
				// If the soft-referenced queue was reclaimed, the data is dropped (getQueue logs
				// it), but the ticket is still returned. A ConcurrentLinkedQueue rejects null, so
				// data must not be null.
				queue.add(data);
			}
			return ticket.getExecutionTicket();
		}
		return null;
	}

	private ExecutionTicketData getExecutionTicketData(
			String executionTicketFor) throws CICommonException {
		if (executionTicketFor.equals("DTTI")) {
			return getExecutionTicketForTricklingDynamicTreatmentInsert();
		} else if (executionTicketFor.equals("CHTI")) {
			return getExecutionTicketForTricklingContactHistoryInsert();
		} else if (executionTicketFor.equals("RHTI")) {
			return getExecutionTicketForTricklingResponseHistoryInsert();
		} else if (executionTicketFor.equals("PTTI")) {
			return getExecutionTicketForTricklingPresentedTreatmentInsert();
		} else if (executionTicketFor.equals("CHBU")) {
			return getExecutionTicketForBulkContactHistoryUpdate();
		} else if (executionTicketFor.equals("RHBI")) {
			return getExecutionTicketForBulkResponseHistoryInsert();
		} else {
			throw new CICommonException(
					"Invalid ticket type specified "
							+ executionTicketFor);
		}

	}
	/**
	 * Only update mode "T" with action "UPOPDTTM" retires a ticket. Destinations map RH, DT, CH
	 * and PSTT to the four trickling keys, and bulk tickets are never touched here.
	 */
	public void resetTicketSequence(String updateMode, String action,
			String destination, String executionTicket){
		ExecutionTicketData data = null;
		if("RH".equals(destination)) {
			if("T".equals(updateMode)&&"UPOPDTTM".equals(action)){
				data = refrences.get("RHTI").get();
			}
		}else if("DT".equals(destination)) {
			if("T".equals(updateMode)&&"UPOPDTTM".equals(action)){
				data = refrences.get("DTTI").get();
			}
		}else if("CH".equals(destination)) {
			if("T".equals(updateMode)&&"UPOPDTTM".equals(action)){
				data = refrences.get("CHTI").get();
			}
		}else if("PSTT".equals(destination)) {
			if("T".equals(updateMode)&&"UPOPDTTM".equals(action)){
				data = refrences.get("PTTI").get();
			}
		}
		// Resets only if the caller's ticket is still the current one, so a late call cannot
		// retire a newer ticket.
		if(data!=null&&data.executionTicket.equals(executionTicket)) {
			data.setReset(true);
		}
	}
	private ExecutionTicketData fetchNewBulkTicket(
			String executionTicketFor,String sequenceType) {
		// Bulk tickets are new on every call, with limit 1. They are never stored as current and
		// their count is never incremented, so it stays 0.
		ExecutionTicketData toReturn = new ExecutionTicketData(sequenceType + nextSequence(),1);
		queues.get(executionTicketFor).add(toReturn);
		markStatusAsPending(toReturn.executionTicket);
		return toReturn;
	}

	// Some explanation of what we are doing here is needed. We are storing an
	// atomic reference to the current "active" execution ticket in the
	// refrences hashmap.
	// We have each thread
	// 1. Grab a reference to the entry in refrences
	// 2. Grab a reference to the actual object referenced in the entry from 1.
	// 3. If the object we are examining has not hit its limits, we do an
	// incrementAndGet on its counter
	//
	// If the object hit its limit, we will execute the following in a critical
	// section
	//
	// 1. Grab a reference to the entry in refrences
	// 2. Again Grab a reference to the actual object referenced in the entry
	// from 1.
	// 3. Again, check if the object hit the limit.
	// 3. If it still does, we compare and swap in a new execution ticket data
	// object. We compare to avoid the case where two different threads run the
	// ExecutionTicketGenerator, both arrive at this section of code in close
	// enough time and execute the comparison. The first thread to execute the
	// comparison will work fine. Since the reference entry changes in it, the
	// second thread will not operate with the old object that caused itself to
	// be here in the first place.
	//
	// Thus barring an extremely unlikely catastrophe, we will have steps 1-3 of
	// the second batchg and step 1-2 of first batch run back to back and the
	// value of the atomic reference in both of them will never differ.
	// We know at step 3 that the variable is locked into the value we observed
	private ExecutionTicketData fetchNewTricklingTicket(
			String executionTicketFor,String sequenceType) {
		AtomicReference<ExecutionTicketData> masterValue = refrences
				.get(executionTicketFor);
		ExecutionTicketData currentTicket = masterValue.get();
		// Enter the critical section if there is no ticket yet, the ticket
		// was reset, or its data queue has been reclaimed
		if (currentTicket == null || currentTicket.getReset()
				|| currentTicket.getQueue() == null) {
			// All checks and swaps run under this type's lock, so two threads that both see a
			// retired ticket create only one replacement.
			locks.get(executionTicketFor).lock();
			try {
				currentTicket = masterValue.get();
				if (currentTicket == null || currentTicket.getReset()
						|| currentTicket.getQueue() == null) {
					// If it got reset in between, we force it to a value and
					// force reset to false
					ExecutionTicketData newTicket = new ExecutionTicketData(
							sequenceType + nextSequence(), CICommonEnvironment
									.getCICommonEnvironment()
									.getRecordThreshold());
					// The new ticket is queued and marked pending only after it wins the swap, so
					// the queue holds tickets in the order they became current.
					if (masterValue.compareAndSet(currentTicket,
							newTicket)) {
						currentTicket = newTicket;
						Queue<ExecutionTicketData> queue = queues.get(executionTicketFor);
						queue.add(currentTicket);
						markStatusAsPending(currentTicket.executionTicket);
					} else {
						// If the swap was lost, use whatever ticket is now current.
						currentTicket = masterValue.get();
					}
				}
				
			} finally {locks.get(executionTicketFor).unlock();}
		}
		// Now we are done setting up the ticket. We want to immediately
		// increase its usagecount
		int newCount = currentTicket.getCount().incrementAndGet();
		if (newCount > currentTicket.getTicketLimit()) {
			// The ticket filled up after it was read; give the slot back and take the next one.
			currentTicket.getCount().decrementAndGet();
			currentTicket.setReset(true);
			return fetchNewTricklingTicket(executionTicketFor, sequenceType);
		}
		if (newCount == currentTicket.getTicketLimit()) {
			// At this point, we are ready to trigger the cessation of this
			// ticket
			currentTicket.setReset(true);
		}
		// Equality, not >=, means only the caller that reaches the limit flips reset. For example,
		// with threshold 3, calls 1 to 3 share a ticket and call 4 gets a new one. Threads that
		// read the ticket before the flip and push the count past the limit move to the next one.
		return currentTicket;
	}

	/**
	 * statusCache must be set before the first ticket is issued. The entry is keyed by the ticket
	 * string.
	 */
	private void markStatusAsPending(String executionTicket) {
		Map<String,String> dataMapForStatus = new HashMap<String,String>();
		dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
		dataMapForStatus.put("EXECUTION_STATUS", "status.pending");
		statusCache.put(executionTicket, (Serializable)dataMapForStatus);
	}

	public int getCountInOldest(String executionTicketFor) {
		Queue<ExecutionTicketData> queue = queues.get(executionTicketFor);
		ExecutionTicketData current = queue.peek();
		// An empty queue counts as 0.
		if(current == null) {
		   return 0;
		}
		return  current
				.getCount().get();
	}

	public ExecutionTicketData getExecutionTicketThatIsOldest(
			String executionTicketFor) {
		Queue<ExecutionTicketData> queue = queues.get(executionTicketFor);
		//Now get the current newest ExecutionData. Setting reset to true so no new ready ets are borrowed
		//from it
		ExecutionTicketData current = refrences.get(executionTicketFor).get();
		// If the oldest ticket is also the current one, retire it, so the next fetch creates a new
		// ticket instead of handing out one already removed from the queue. Match is by ticket
		// string.
		if(current!=null&&current.equals(queue.peek())){
			current.setReset(true);
		}
	    // Returns null when nothing is queued.
	    return queue.poll();
	}
	
	public ExecutionTicketData checkExecutionTicketThatIsOldest(
			String executionTicketFor) {
		Queue<ExecutionTicketData> queue = queues.get(executionTicketFor);
		if(queue!=null) {
		  // Looks without removing. Returns null for an unknown key or an empty queue.
		  return	queue.peek();
		}
		return null;
	}
	
	/**
	 * Retires every current trickling ticket, so the next request for each type creates a new one.
	 * Bulk entries are always null and are skipped.
	 */
	public void setResetTricklingTicketSequenceToTrue(){
		for(Iterator<AtomicReference<ExecutionTicketData>>it = refrences.values().iterator();it.hasNext();){
			AtomicReference<ExecutionTicketData> curr = it.next();
			if(curr.get()!=null){
				curr.get().setReset(true);
			}
		}
	}
	
	/**
	 * Inner class, so each instance belongs to a generator. reset is volatile so a flip is seen by
	 * other threads without the lock.
	 */
	public class ExecutionTicketData {

		private final String executionTicket;
		private final AtomicInteger count;
		private volatile boolean reset;
		private final int ticketLimit;
		private final SoftReference<Queue<Map<String,String>>> dataQueue;

		public ExecutionTicketData(String executionTicket, int ticketLimit) {
			this.executionTicket = executionTicket;
			count = new AtomicInteger(0);
			reset = false;
			this.ticketLimit = ticketLimit;
			// The garbage collector may clear this queue under memory pressure. After that,
			// getQueue returns null for the rest of the ticket's life.
			dataQueue = new SoftReference<Queue<Map<String,String>>>(new ConcurrentLinkedQueue<Map<String,String>>());
		}

		public String getExecutionTicket() {
			return executionTicket;
		}

		public AtomicInteger getCount() {
			return count;
		}

		public boolean getReset() {
			return reset;
		}

		public void setReset(boolean reset) {
			this.reset = reset;
		}

		public int getTicketLimit() {
			return ticketLimit;
		}

		public Queue<Map<String, String>> getQueue() {
			Queue<Map<String, String>> toReturn =dataQueue.get();
			if(toReturn==null) {
				String message = ErrorCode.getErrorMessage("datalost", new String[]{executionTicket});
				//Data lost on execution ticket, log
				log.warn(message);
			}
			return toReturn;
		}
		
		/**
		 * Equality is by ticket string only. A null ticket on either side is never equal.
		 */
		public boolean equals(Object obj){
			boolean retValue = false;
			if(obj instanceof ExecutionTicketData){
				String passedInticket = ((ExecutionTicketData)obj).getExecutionTicket();
				if(passedInticket!=null&&this.getExecutionTicket()!=null){
					retValue = this.getExecutionTicket().equals(passedInticket);
				}
			}
			return retValue;
		}

	}

}
