package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A communication surrogate key is base * 1000 + occurrence sequence. For example, base 42 with
 * sequence 3 gives 42003.
 */
public class CommunicationSKHelper {
	
	/**
	 * Calculate the Communication SKey from its most recent occurrence
	 * 
	 * @param communicationDO communication DO
	 * @return calculated sk
	 */
    public static Long getSurrogateKeyNbr(CommunicationDO communicationDO){
    	Long sk = null;
    	// The communication must not be null.
    	Long surrogateKeyBase = communicationDO.getSurrogateKeyBase();
    	Integer sequence = null;
    	OccurenceDO occurrence = communicationDO.getMostRecentOccurrence();
    	// With no most recent occurrence the sequence stays null, so the result is null.
    	if (occurrence != null){
    		sequence = occurrence.getSequenceNumber();
    	}
    	sk = getCommSK(surrogateKeyBase, sequence);
		return sk;
    }

    
	/**
	 * Calculate the sk for given CommunicationDO and occurrence number
	 * 
	 * @param communicationDO communicationDO
	 * @param sequenceNumber occurrence number
	 * @return calculated sk
	 */
    public static Long getSurrogateKeyNbr(CommunicationDO communicationDO, Integer sequenceNumber){
    	Long surrogateKeyBase = communicationDO.getSurrogateKeyBase();
		return getCommSK(surrogateKeyBase, sequenceNumber);
    }

	/**
	 * Calculate the sk for given sk base and occurrence number
	 * 
	 * @param surrogateKeyBase
	 * @param sequenceNumber occurrence number
	 * @return calculated sk
	 */
	public static Long getCommSK(Long surrogateKeyBase, Integer sequenceNumber) {
    	Long sk = null;
    	if ((surrogateKeyBase != null) && (sequenceNumber != null)){
	    	// The sequence must be in 0..999 to fit in the low three digits. Base 42 with sequence
	    	// 1005 gives 43005, which reads back as base 43 and occurrence 5. A base above
	    	// Long.MAX_VALUE / 1000 overflows.
	    	sk = surrogateKeyBase.longValue() * 1000;
	    	sk = sk.longValue() + sequenceNumber.intValue();
    	}
		return sk;
	}
	
    /**
     * Extract the occurrence number from an sk.
     * 
     * @param sk
     * @return occurrence number, or null if the sk has no base
     */
	private static Integer getOccurenceNumber(Long sk){
    	Integer occurrenceNumber = null;
		
		if (sk != null){
	    	Long l;
			// For 42003 the base is 42 and the occurrence is 42003 - 42000 = 3. Any key below 1000
			// has base 0 and gives null.
			Long skBase = sk.longValue() / 1000;
			if (skBase.longValue() > 0){
		    	l = sk.longValue() - (skBase.longValue() * 1000);
		    	occurrenceNumber = new Integer(l.intValue());
			}
		}
		return occurrenceNumber;
	}
	
    public static Long getSkBase(Long sk)
    {
    	Long skBase = null;
		
		// Only keys strictly above 1000 give a base. 1000 and below give null.
		if (sk != null && sk > 1000){
	    	skBase = sk.longValue() / 1000;
		}
		return skBase;	
    }
	
    public static Long reGenerateCommSkForOccurrenceNumber(Long sk, Integer occurrenceNumber)
    {
    	Long commSk = null;
		
		if (sk != null && occurrenceNumber != null)
		{
			// The base is kept and the low three digits are replaced: 42003 with occurrence 7
			// gives 42007. A key of 1000 or less gives null.
			Long skBase = getSkBase(sk);
	    	commSk = getCommSK(skBase, occurrenceNumber);
		}
		return commSk;    
    }

    public static Integer getOccurenceNumber(DeletedCommunicationDO communication){
    	Long sk = communication.getSurrogateKey();
        return getOccurenceNumber(sk);
    }

    public static Integer getOccurenceNumber(CommunicationDO communication){
        Long sk = communication.getSurrogateKeyNbr();
		return getOccurenceNumber(sk);
    }


	/**
	 * Returns the maximum published occurrence number.
	 * 
	 * @param updateImplicitCommunication
	 *            communication to inspect
	 * @return int
	 * @throws ApplicationException 
	 */
	public static int getMaxPublishedOccurrence(
			CommunicationDO updateImplicitCommunication )
			throws ApplicationException 
	{
		// The result is 0 when the communication is null, has no occurrences, or has no occurrence
		// that qualifies.
		int maxPublished = 0;

		if ( updateImplicitCommunication != null )
		{
			final List<OccurenceDO> occurrences = updateImplicitCommunication.getOccurences();

			if ( occurrences != null && occurrences.size() > 0 )
			{
				int indexMax = occurrences.size() - 1;

				// The scan starts from the end of the list and stops at the first non-null
				// occurrence whose publish state is not 2. It returns that occurrence's sequence,
				// which depends on list order.
				for ( int index = indexMax; index >= 0; index-- )
				{
					final OccurenceDO thisOccurrence = occurrences.get( index );

					if ( thisOccurrence != null )
					{
						final int sequence = thisOccurrence.getSequenceNumber();
						final int thisPublishState = updateImplicitCommunication.getPublishState(sequence);

						if ( thisPublishState != 2 )
						{
							maxPublished = sequence;
							break;
						}
					}
				}
			}
		}
		return maxPublished;
	}

	/**
	 * Replaces the version part (the low three digits) of a treatment surrogate key. For example,
	 * sk 57003 with version 12 gives 57012.
	 */
	public static Long replaceTreatmentSKVersion(long sk, long version) throws ApplicationException {
		if (version > 999L) {
			throw new UserException(ErrorCode.TREATMENT_VERSION_TOO_LARGE);
		}
		return new Long(sk / 1000L * 1000L + version);
	}

	/**
	 * A new communication (occurrence) surrogate key from the communication sequence.
	 */
	public static Long getCommunicationSK(MAUser user) throws RemoteException, ApplicationException {
		return MAConfigFactory.getInstance().getBusinessInterfaceImpl(user).getNextSK(FlowConst.SKCOMMUNICATION, user.getSessionId());
	}
}
