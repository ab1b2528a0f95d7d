/*
 * Hands out execution tickets, each a prefix plus a number from one shared counter, from a single
 * instance. Authentication and administration tickets are bare strings. Bulk tickets get a limit
 * of one and a fresh ticket per call. Trickling tickets are shared: many callers get the same
 * ticket until its count reaches the record threshold or it is marked reset, and then the next
 * caller creates a new one under a per-type lock. Every bulk and trickling ticket is queued per
 * type when created, callers attach data maps to it, and consumers read each queue oldest first.
 */
package com.ralnoro.analytics.crm.ccs.common;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public final class ExecutionTicketGenerator {

	public static final String TICKET_DT_TRICKLING_INSERT = "DTTUPOP";
	public static final String TICKET_CH_TRICKLING_INSERT = "CHTUPOP";
	public static final String TICKET_PT_TRICKLING_INSERT = "PTTUPOP";
	public static final String TICKET_RH_TRICKLING_INSERT = "RHTUPOP";

	public static final String TICKET_AUTHENTICATION = "AUTH";
	public static final String TICKET_ADMINISTRATION = "ADMN";

	public static final String TICKET_CH_BULK_UPDATE = "CHBUSTA";

	public static final String TICKET_RH_BULK_INSERT = "RHBUPOP";

	/**
	 * Holds, per key, the trickling ticket currently handed out; it stays null until the first
	 * request, and only the four trickling keys are ever set.
	 */
	private ConcurrentHashMap<String, AtomicReference<ExecutionTicketData>> references;

	private ConcurrentHashMap<String, Queue<ExecutionTicketData>> queues;

	private ConcurrentHashMap<String, ReentrantLock> locks;

	private AtomicLong sequenceNo;

	private static ExecutionTicketGenerator generator =
			new ExecutionTicketGenerator();

	public static ExecutionTicketGenerator getExecutionTicketGenerator() {
		return generator;
	}

	private ExecutionTicketGenerator() {
		// Seeded with the current time in milliseconds. With a seed of 1000 the first ticket is,
		// for example, AUTH1000, and the next ticket of any type takes 1001, since all types share
		// this counter.
		sequenceNo = new AtomicLong( System.currentTimeMillis() );

		references =
				new ConcurrentHashMap<String, AtomicReference<ExecutionTicketData>>();
		queues =
				new ConcurrentHashMap<String, Queue<ExecutionTicketData>>();
		locks =
				new ConcurrentHashMap<String, ReentrantLock>();
		// Only these six keys exist in the three maps, so any other key makes the lookups return
		// null.
		String[] toBuild = {
				"DTTI", "CHTI", "RHTI", "PTTI", "CHBU", "RHBI"
		};

		for ( String currentQueue : toBuild ) {
			references.put( currentQueue, new AtomicReference<ExecutionTicketData>() );
			queues.put( currentQueue, new ConcurrentLinkedQueue<ExecutionTicketData>() );
			locks.put( currentQueue, new ReentrantLock() );
		}
	}

	private long nextSequence() {
		return sequenceNo.getAndIncrement();
	}

	private ExecutionTicketData getExecutionTicketForBulkContactHistoryUpdate() {
		ExecutionTicketData toReturn =
				new ExecutionTicketData( TICKET_CH_BULK_UPDATE + nextSequence(), 1 );

		// The bulk ticket is queued but its count is never raised, so getCountInOldest reports 0
		// for it.
		queues.get( "CHBU" ).add( toReturn );

		return toReturn;
	}

	private ExecutionTicketData getExecutionTicketForBulkResponseHistoryInsert() {
		ExecutionTicketData toReturn =
				new ExecutionTicketData( TICKET_RH_BULK_INSERT + nextSequence(), 1 );

		queues.get( "RHBI" ).add( toReturn );

		return toReturn;
	}

	private ExecutionTicketData getExecutionTicketForTricklingDynamicTreatmentInsert() throws CICommonException {
		return fetchNewTricklingTicket( "DTTI", TICKET_DT_TRICKLING_INSERT );
	}

	private ExecutionTicketData getExecutionTicketForTricklingContactHistoryInsert() throws CICommonException {
		return fetchNewTricklingTicket( "CHTI", TICKET_CH_TRICKLING_INSERT );
	}

	private ExecutionTicketData getExecutionTicketForTricklingResponseHistoryInsert() throws CICommonException {
		return fetchNewTricklingTicket( "RHTI", TICKET_RH_TRICKLING_INSERT );
	}

	private ExecutionTicketData getExecutionTicketForTricklingPresentedTreatmentInsert() throws CICommonException {
		return fetchNewTricklingTicket( "PTTI", TICKET_PT_TRICKLING_INSERT );
	}

	private String getExecutionTicketForAuth() {
		return TICKET_AUTHENTICATION + nextSequence();
	}

	private String getExecutionTicketForAdmin() {
		return TICKET_ADMINISTRATION + nextSequence();
	}

	/**
	 * Accepts only the two plain-string types; anything else throws, and a null argument fails on
	 * the equals call.
	 */
	public String getExecutionTicket( String executionTicketFor ) throws CICommonException {
		if ( executionTicketFor.equals( ExecutionTicketGenerator.TICKET_AUTHENTICATION ) )
			return getExecutionTicketForAuth();
		else if ( executionTicketFor.equals( ExecutionTicketGenerator.TICKET_ADMINISTRATION ) )
			return getExecutionTicketForAdmin();
		else
			throw
					new CICommonException( "Invalid ticket type specified " +
										   executionTicketFor );
	}

	/**
	 * The data map joins the ticket's queue after the ticket is chosen, so a trickling ticket's
	 * queue holds at most its limit of maps, one per caller.
	 */
	public String getExecutionTicket( String executionTicketFor, Map<String, String> data ) throws CICommonException {
		ExecutionTicketData ticket = getExecutionTicketData( executionTicketFor );

		if ( ticket != null ) {
			ticket.getQueue().add( data );

			return ticket.getExecutionTicket();
		}

		return null;
	}

	private ExecutionTicketData getExecutionTicketData( String executionTicketFor ) throws CICommonException {
		if ( executionTicketFor.equals( "DTTI" ) )
			return getExecutionTicketForTricklingDynamicTreatmentInsert();
		else if ( executionTicketFor.equals( "CHTI" ) )
			return getExecutionTicketForTricklingContactHistoryInsert();
		else if ( executionTicketFor.equals( "RHTI" ) )
			return getExecutionTicketForTricklingResponseHistoryInsert();
		else if ( executionTicketFor.equals( "PTTI" ) )
			return getExecutionTicketForTricklingPresentedTreatmentInsert();
		else if ( executionTicketFor.equals( "CHBU" ) )
			return getExecutionTicketForBulkContactHistoryUpdate();
		else if ( executionTicketFor.equals( "RHBI" ) )
			return getExecutionTicketForBulkResponseHistoryInsert();
		else 
			throw
					new CICommonException( "Invalid ticket type specified " +
										   executionTicketFor );
	}

	/**
	 * Flags the current trickling ticket as reset only for updateMode T with action UPOPDTTM, and
	 * only if its string matches executionTicket, so a stale ticket string cannot end a newer
	 * ticket.
	 */
	public void resetTicketSequence( String updateMode, String action, String destination, String executionTicket ) {
		ExecutionTicketData data = null;

		if ( "RH".equals( destination ) ) {
			if ( "T".equals( updateMode ) && "UPOPDTTM".equals( action ) ) {
				data = references.get( "RHTI" ).get();
			}
		} else if ( "DT".equals( destination ) ) {
			if ( "T".equals( updateMode ) && "UPOPDTTM".equals( action ) ) {
				data = references.get( "DTTI" ).get();
			}
		} else if ( "CH".equals( destination ) ) {
			if ( "T".equals( updateMode ) && "UPOPDTTM".equals( action ) ) {
				data = references.get( "CHTI" ).get();
			}
		}
		else if ( "PSTT".equals( destination ) )
			if ( "T".equals( updateMode ) && "UPOPDTTM".equals( action ) )
				data = references.get( "PTTI" ).get();

		if ( data != null && data.executionTicket.equals( executionTicket ) ) {
			// Reset the sequence
			data.setReset( true );
		}
	}

	private ExecutionTicketData fetchNewTricklingTicket( String executionTicketFor, String sequenceType ) {
		AtomicReference<ExecutionTicketData> masterValue =
				references.get( executionTicketFor );

		ExecutionTicketData currentTicket = masterValue.get();

		// a new ticket is created under the lock once the current one is missing or reset
		if ( ( currentTicket == null ) ||
			 ( currentTicket.getReset() ) ) {
			// The fast path reads the reference without locking; the lock is taken only when a new
			// ticket may be needed.
			locks.get( executionTicketFor ).lock();

			try {
				// Re-read under the lock, since another thread may already have replaced the
				// ticket while this one waited.
				currentTicket = masterValue.get();

				if ( ( currentTicket == null ) ||
					 ( currentTicket.getReset() ) ) {
					// The limit comes from the configured record threshold, read each time a
					// ticket is created.
					ExecutionTicketData newTicket =
							new ExecutionTicketData
							( sequenceType + nextSequence(),
							  CICommonEnvironment.getCICommonEnvironment().
							  getRecordThreshold() );

					if ( masterValue.compareAndSet( currentTicket, newTicket ) ) {
						currentTicket = newTicket;
						Queue<ExecutionTicketData> queue =
								queues.get( executionTicketFor );
						// Queued only after the reference is set and still under the lock, so this
						// type's queue follows creation order.
						queue.add( currentTicket );
					} else
						currentTicket = masterValue.get();
				}
			} finally {
				locks.get( executionTicketFor ).unlock();
			}
		}

		// Claims a slot. With a limit of 3, the callers that get 1 and 2 keep the ticket open, and
		// the one that gets 3 closes it below.
		int newCount = currentTicket.getCount().incrementAndGet();

		// Two threads reading the ticket at count 2 with limit 3 get 3 and 4; the one with 4 lands
		// here.
		if ( newCount > currentTicket.getTicketLimit() ) {
			// The ticket filled up after it was read; give the slot back and take the next one.
			currentTicket.getCount().decrementAndGet();
			currentTicket.setReset( true );
			return fetchNewTricklingTicket( executionTicketFor, sequenceType );
		}

		// Reaching the limit exactly marks the ticket reset, so the next caller creates a new one
		// while this caller still uses it.
		if ( newCount == currentTicket.getTicketLimit() )
			currentTicket.setReset( true );

		return currentTicket;
	}

	/**
	 * Returns the count of the head of the type's queue, or 0 when the queue is empty.
	 */
	public int getCountInOldest( String executionTicketFor ) {
		Queue<ExecutionTicketData> queue = queues.get( executionTicketFor );
		ExecutionTicketData current = queue.peek();

		if ( current == null )
			return 0;
		else
			return current.getCount().get();
	}

	/**
	 * If the head is still the current ticket, marks it reset before removing it, so no later
	 * caller adds data to a ticket that has left the queue. Returns null when the queue is empty.
	 */
	public ExecutionTicketData getExecutionTicketThatIsOldest( String executionTicketFor ) {
		Queue<ExecutionTicketData> queue = queues.get( executionTicketFor );
		ExecutionTicketData current =
				references.get( executionTicketFor ).get();

		if ( ( current != null ) &&
			 ( current.equals( queue.peek() ) ) )
			current.setReset( true );

		return queue.poll();
	}

	/**
	 * Looks without removing; unlike the other queue readers, an unknown type gives null rather
	 * than failing.
	 */
	public ExecutionTicketData checkExecutionTicketThatIsOldest( String executionTicketFor ) {
		Queue<ExecutionTicketData> queue = queues.get( executionTicketFor );
		if(queue != null){
			return queue.peek();			
		}else{
			return null;
		}
	}

	/**
	 * Makes each type's next trickling request start a new ticket; types with no ticket yet are
	 * skipped.
	 */
	public void setResetTricklingTicketSequenceToTrue() {
		for ( AtomicReference<ExecutionTicketData> curr : references.values() )
			if ( curr.get() != null )
				curr.get().setReset( true );
	}

	/**
	 * An inner class, so instances are created through the generator. Equality compares only
	 * ticket strings, which getExecutionTicketThatIsOldest relies on when matching the queue head.
	 */
	public class ExecutionTicketData {
		private String executionTicket;
		private AtomicInteger count;
		/**
		 * Volatile because the fast path reads it without the lock, so a reset set by one thread
		 * is seen by others.
		 */
		private volatile boolean reset;
		private int ticketLimit;
		private Queue<Map<String, String>> dataQueue;

		public ExecutionTicketData( String executionTicket, int ticketLimit ) {
			this.executionTicket = executionTicket;
			count = new AtomicInteger( 0 );
			reset = false;
			this.ticketLimit = ticketLimit;
			dataQueue =
					new ConcurrentLinkedQueue<Map<String, String>>();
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

		public void setReset( boolean reset ) {
			this.reset = reset;
		}

		public int getTicketLimit() {
			return ticketLimit;
		}

		public Queue<Map<String, String>> getQueue() {
			return dataQueue;
		}

		@Override
		public boolean equals( Object obj ) {
			boolean retValue = false;

			if ( obj instanceof ExecutionTicketData ) {
				String passedInticket = ( ( ExecutionTicketData ) obj ).getExecutionTicket();

				if ( passedInticket != null && getExecutionTicket() != null ) {
					retValue =
							getExecutionTicket().equals( passedInticket );
				}
			}

			return retValue;
		}
	}

}
