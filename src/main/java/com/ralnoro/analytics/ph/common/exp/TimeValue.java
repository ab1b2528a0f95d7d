package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;

import java.text.MessageFormat;

public class TimeValue implements Comparable<TimeValue> {
    // Data members
    private long    m_timeInSeconds;    // GMT time in seconds
    /**
     * The literal constructor leaves this at 0, so a literal's client seconds equal its raw
     * seconds.
     */
    private long    m_gmtOffsetInSeconds;
    private boolean m_isLiteral = false;

    /**
     *  Constructor for TIME literals, which carry no GMT offset.
     *
     *  Note that this flavor of TimeValue should always be compared against another TimeValue, not used directly.
     *
     *  @param timeInSeconds raw number of seconds of the TIME literal
     */
    public TimeValue(long timeInSeconds) {
        m_timeInSeconds = timeInSeconds;
        m_isLiteral = true;
    }

    /**
     *  Note that this flavor of TimeValue should always be compared against another TimeValue, not used directly.
     *
     *  @param  clientTimeInSeconds - number of seconds in the local time zone (e.g. 1:00:00-5:00 would be 3600)
     *  @param  gmtOffsetInSeconds - number of seconds offset to GMT (e.g. -5:00 :== -18000)
     */
    public TimeValue(long clientTimeInSeconds,  long gmtOffsetInSeconds) {
        m_gmtOffsetInSeconds  = gmtOffsetInSeconds;
        // Stored as GMT: 1:00:00-5:00 gives 3600 - (-18000) = 21600.
        m_timeInSeconds       = clientTimeInSeconds - gmtOffsetInSeconds; 
    }
    
    /**
     *  Note that this flavor of TimeValue should always be compared against another TimeValue, not used directly.
     *
     *  @param  clientHours - hours in the local time zone (e.g. 1:00:00-5:00 would be 1)
     *  @param  clientMinutes - minutes in the local time zone (e.g. 1:30:00-5:00 would be 30)
     *  @param  clientSeconds - seconds in the local time zone (e.g. 1:30:45-5:00 would be 45)
     *  @param  gmtOffsetInSeconds - number of seconds offset to GMT (e.g. -5:00 :== -18000)
     *  @throws ArgumentOutOfRangeEvaluationException
     */
    public TimeValue(long      clientHours,
                     long      clientMinutes,
                     long      clientSeconds,
                     long      gmtOffsetInSeconds)
            throws ArgumentOutOfRangeEvaluationException {

        m_gmtOffsetInSeconds  = gmtOffsetInSeconds;
        // 1:30:45 gives 3600 + 1800 + 45 = 5445 client seconds before the offset is removed.
        m_timeInSeconds       = clientHours * 3600 + clientMinutes * 60 + clientSeconds;
        m_timeInSeconds       -= gmtOffsetInSeconds;
    }

    public long getTimeInSeconds() {
        return m_timeInSeconds;
    }

    public long getClientSeconds() {
        return computeClientSeconds(m_timeInSeconds, m_gmtOffsetInSeconds);
    }

    public long getGMTOffsetInSeconds() {
        return m_gmtOffsetInSeconds;
    }

    public boolean isLiteral() {
        return m_isLiteral;
    }

    /**
     *  Compare time values.
     *  @param rhs     The time value to compare with.
     *  @return int    Less than 0, 0, greater than 0 depending on the relationship of this instance to the passed in value.
     */
    @Override
    public int compareTo(TimeValue rhs) {
        // Two literals compare raw, and two zoned values compare in GMT.
        boolean lhsIsLiteral = m_isLiteral;
        boolean rhsIsLiteral = rhs.m_isLiteral;

        if (lhsIsLiteral && rhsIsLiteral) {
          return compare(m_timeInSeconds, rhs.getTimeInSeconds());
        }

        // a literal has no offset of its own, so apply the other value's offset to it
        if (lhsIsLiteral) {
          // Example: a literal of 3600 against 1:00:00-5:00 (GMT 21600, offset -18000) compares
          // 21600 with 21600, so they are equal.
          return compare((m_timeInSeconds - rhs.getGMTOffsetInSeconds()), rhs.getTimeInSeconds());
        }
        if (rhsIsLiteral) {
          return compare( m_timeInSeconds, (rhs.getTimeInSeconds() - m_gmtOffsetInSeconds));
        }

        return compare(m_timeInSeconds, rhs.getTimeInSeconds());
    }
    
    /**
     *  @return String text representation of the data type. 
     */
    @Override
    public String toString() {
        // Formatting uses client time, so 5445 seconds at offset -18000 prints 01:30:45-05:00.
        long rawClientSeconds = computeClientSeconds(m_timeInSeconds, m_gmtOffsetInSeconds);
        long clientSeconds = rawClientSeconds % 60;

        long rawMinutes = rawClientSeconds / 60;
        Object[] timeParts = {  new Long(rawMinutes / 60),  // hours
                                new Long(rawMinutes % 60),  // minutes 
                                new Long(clientSeconds)  };

        // remove sign for formatting
        long zoneRawMinutes = m_gmtOffsetInSeconds / 60;
        // An offset of -19800 gives -330 minutes, so -5 hours and -30 minutes, which print as
        // 05:30.
        Object[] zoneParts = {  new Long(Math.abs(zoneRawMinutes / 60)),  // hours
                                new Long(Math.abs(zoneRawMinutes % 60))  };  // minutes 
        StringBuffer result = new StringBuffer();
        result.append(MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", timeParts));
        
        // The sign comes from the offset before abs is applied, so an offset of 0 prints +00:00.
        result.append(zoneRawMinutes < 0 ? "-" : "+");   
        result.append (MessageFormat.format("{0,number,00}:{1,number,00}", zoneParts));

        return  result.toString();
    }

    public String toDebugString() {
        return   "TimeValue: time = " + m_timeInSeconds + " seconds, gmtOffset = " + m_gmtOffsetInSeconds+ ".  isLiteral = " + m_isLiteral;
    }
    
    // converts GMT seconds to seconds in the client's time zone
    public static long computeClientSeconds(long gmtSeconds, long gmtOffsetInSeconds) {
  
      // Example: GMT 21600 with offset -18000 gives client time 3600.
      long result = gmtSeconds + gmtOffsetInSeconds;

      return result;
    }

    /**
     * Compares directly rather than subtracting, so a large difference between the longs cannot
     * overflow the int result.
     */
    private int compare(long lhs, long rhs) {
        if (lhs == rhs) {
            return 0;
        }
        return lhs < rhs ? -1 : 1;
    }
  
  }
