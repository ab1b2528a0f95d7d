package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicityFactory;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.timeseries.interval.ObservationValue;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Timing part of an event: the timing values, optional periodicity, pulse interval name,
 * BEFORE/AFTER durations and slopes, and shift. From these it builds the timing list and option
 * lines of the SAS event definition.
 */
public class EventTimingImpl implements EventTiming, Serializable {

  private static final long serialVersionUID = 1L;
  private Set<TimingValue> _timingValues;
  private EventPeriodicity _periodicity;
  private String _timeIntervalName;
  /**
   * Durations count time intervals and are never negative through the setters. Positive infinity
   * is accepted and is written as DURATION=ALL.
   */
  private double _numOfOccurrencesBefore = 0D;
  private double _numOfOccurrencesAfter = 0D;
  private boolean _isGrowthBefore = true;
  private boolean _isGrowthAfter = true;
  private int _shift = 0;
  
  
  /**
  * Get the periodicity information associated with the timing values in this EventTiming object.
  * A default periodicity is created if none has been set.
  *@return periodicity information
  */
  public EventPeriodicity getPeriodicity() throws EventException {
  	// Created on first use, so callers such as getSASCode and compare never get null here.
  	if(_periodicity==null){
  		_periodicity = EventPeriodicityFactory.createInstance();
  	}
  	return _periodicity;
  }
  
  /**
  * Set the periodicity for the timing values in this EventTiming object. 
  *@param periodicity the periodicity information
  */ 
  public void setPeriodicity(EventPeriodicity periodicity){
  	_periodicity = periodicity;
  }

  
/**
  *Return the number of time intervals before each start time over which to extend the event effect.
  *@return the number of Time Intervals
  */  
  public double getDurationBefore() {
    return _numOfOccurrencesBefore;
  }

  /**
   *Specify the number of Time Intervals before each start time over which to extend the event effect.
   * @param s - the number of Time Intervals. Must be zero or greater
   * @throws EventException if the value is negative
   */  
   public void setDurationBefore(double s) throws EventException {
    // Infinity passes this check and later means ALL intervals.
    if(s<0){
    	throw new EventException("A ForecastingEvent operation failed",218,new String[]{Double.toString(s)});
    }
    _numOfOccurrencesBefore = s;
  }
  
  /**
  *Return the number of time intervals after each start time over which to extend the event effect.
  *@return the number of Time Intervals
  */  
  public double getDurationAfter() {
    return _numOfOccurrencesAfter;
  }

  /**
   *Specify the number of Time Intervals after each start time over which to extend the event effect.
   * @param s - the number of Time Intervals. Must be zero or greater
   * @throws EventException if the value is negative
   */  
   public void setDurationAfter(double s) throws EventException {
    if(s<0){
    	throw new EventException("A ForecastingEvent operation failed",218,new String[]{Double.toString(s)});
    }
    _numOfOccurrencesAfter = s;
  }

  
   public String getTimeIntervalName() {
     return _timeIntervalName;
   }


   public void setTimeIntervalName(String timeIntervalName) {
     this._timeIntervalName = timeIntervalName;
   }
   
   /**
    *Specify the number of Time Intervals after each start time over which to extend the 
    *event effect, and whether the slope will increase or decay.
    * @param numOfTimeIntervalsAfter - 
    *        the number of Time Intervals after the start time. Must be zero or greater.
    * @param slopeAfter - the slope direction to reach the peak value of the event.<br> True: growth. False: decay
    */
   public void setAfter(double numOfTimeIntervalsAfter, boolean slopeAfter) throws EventException {
     if(numOfTimeIntervalsAfter<0){
     	throw new EventException("A ForecastingEvent operation failed",218,new String[]{Double.toString(numOfTimeIntervalsAfter)});
     }
   	_numOfOccurrencesAfter = numOfTimeIntervalsAfter;
   	_isGrowthAfter = slopeAfter;
   }

   /**
    *Specify the number of Time Intervals before each start time over which to extend the 
    *event effect, and whether the slope will increase or decay.
    * @param numOfTimeIntervalsBefore - the number of Time Intervals before the start time. Must be zero or greater.
    * @param slopeBefore - the slope to reach the peak of the event.<br>True: growth. False: decay
    */
   public void setBefore(double numOfTimeIntervalsBefore, boolean slopeBefore) throws EventException {
     if(numOfTimeIntervalsBefore<0){
     	throw new EventException("A ForecastingEvent operation failed",218,new String[]{Double.toString(numOfTimeIntervalsBefore)});
     }
    _numOfOccurrencesBefore = numOfTimeIntervalsBefore;
    _isGrowthBefore = slopeBefore;
   }
   
   
   /**
    * Build the SAS code for the timing values, followed by the periodicity code if any.
    * When periodicity code exists, the periodicity start value is left out of the timing values.
    */
   protected String  getSASCode(DataSpecification dataspec)
   throws ForecastingException{
   		StringBuffer sb  = new StringBuffer();
   		String delimiter = " ";
   		String pCode;
   		// getPeriodicity() must run before the cast below, because it guarantees _periodicity is
   		// non-null. The cast requires an EventPeriodicityImpl and throws ClassCastException for
   		// any other implementation.
   		EventPeriodicity ep = getPeriodicity();
   		TimingValue epStart = ep.getStart();
   		pCode = EventPeriodicityImpl.class.cast(_periodicity).getSASCode(dataspec);
   		Set<TimingValue> tvSet = getTimingValues();
		// With no timing values, a single " 0" is written so the list is never empty.
		if(tvSet.isEmpty()){
			sb.append(delimiter);
			sb.append("0");
		}
		else{
			Iterator<TimingValue> iterator = getTimingValues().iterator();
			while(iterator.hasNext()){
				TimingValue tv = iterator.next();
				// Null entries are skipped.
				if(tv != null  &&  (pCode == null || !tv.equals(epStart))){
					sb.append(delimiter);
					sb.append(tv.toString() );
				}
			}
		}
		if(pCode!=null){
			sb.append(delimiter).append(pCode);
		}
	    // A buffer with nothing written, for example a set holding only nulls and no periodicity
	    // code, gives "".
	    return (sb.length()>1? sb.toString():"");
   }
   
	/**
	 * Space-prefixed toString of each non-null value, in set order. The result depends on that
	 * order.
	 */
	private String getTimingValuesAsString() throws ForecastingException{
		StringBuffer sb  = new StringBuffer();
		int nValues = (getTimingValues() == null ? 0: _timingValues.size() );
		if(nValues > 0){
			Iterator<TimingValue> iterator = _timingValues.iterator();
			while(iterator.hasNext()){
				Object obj = iterator.next();
				if(obj != null){
					sb.append(" ");
					sb.append(obj.toString() );
				}
			}
		}
	    return sb.toString();
	}
	
    /**
     * Each option starts on a new line. SHIFT is written only when non-zero, and PULSE only for a
     * name longer than one character. BEFORE is written only for a positive duration. AFTER is
     * written for any duration, including 0. Finite durations are truncated: 2.7 is written as
     * DURATION=2. Example: shift -1, pulse WEEK, before 3 with growth, after 0 with decay gives
     * SHIFT = -1, PULSE = WEEK, BEFORE = ( SLOPE=GROWTH DURATION=3), AFTER = ( SLOPE=DECAY
     * DURATION=0).
     */
    protected String getOptionsCode(){
        StringBuffer optStmt = new StringBuffer();
        if(_shift!=0){
        	optStmt.append("\nSHIFT = ").append(_shift);
        }
        if (_timeIntervalName != null  &&  _timeIntervalName.length() > 1) {
          optStmt.append("\nPULSE = ").append(_timeIntervalName);
        }
        if (_numOfOccurrencesBefore > 0) {
          optStmt.append("\nBEFORE = ( SLOPE=");
          optStmt.append(_isGrowthBefore == true ? "GROWTH" : "DECAY");
          optStmt.append(" DURATION=");
          if(Double.isInfinite(_numOfOccurrencesBefore)){
          	optStmt.append("ALL");
          }
          else{
          	optStmt.append((int)_numOfOccurrencesBefore);
          }
          optStmt.append(")");
        }
        if (_numOfOccurrencesAfter >= 0) {
          optStmt.append("\nAFTER = ( SLOPE=");
          optStmt.append(_isGrowthAfter == true ? "GROWTH" : "DECAY");
          optStmt.append(" DURATION=");
          if(Double.isInfinite(_numOfOccurrencesAfter)){
          	optStmt.append("ALL");
          }
          else{
          	optStmt.append((int)_numOfOccurrencesAfter);
          }
          optStmt.append(")");
        }
        return optStmt.toString();
    }
       
   /**
   * Return a String that indicates the event timing. 
   */
	public String toString(){
	 	// The header includes hashCode(), which walks every timing value.
	 	StringBuffer sb = new StringBuffer("EventTimingRmi ("+hashCode()+")");
	 	sb.append("\n  _timeIntervalName=").append(_timeIntervalName);
	 	sb.append("\n  _numOfOccurrencesBefore=").append(_numOfOccurrencesBefore);
	 	sb.append("\n  _isGrowthBefore=").append(_isGrowthBefore);
	 	sb.append("\n  _numOfOccurrencesAfter=").append(_numOfOccurrencesAfter);
	 	sb.append("\n  _isGrowthAfter=").append(_isGrowthAfter);
	 	sb.append("\n  Timing values:");
	 	if (_timingValues  != null) {
		 	Iterator<TimingValue>iterator = _timingValues.iterator();
		 	while(iterator.hasNext()){
		 		Object obj = iterator.next();
		 		if(obj != null){
		 			sb.append("\n  ");
		 			sb.append(obj.toString() );
		 		}
		 	}
	 	}
	 	if(_periodicity != null){
	 		sb.append("\n").append(_periodicity.toString());
	 	}
	 	sb.append("\n  --End of EventTimingRmi--");
	 	return sb.toString();
	}	

	/**
	 * Get the timing values specified for the event. 
	 * An empty set is created if none has been set.
	 * @return set of timing values
	 */
	public Set<TimingValue> getTimingValues(){
		if(_timingValues == null){
			// A LinkedHashSet keeps insertion order, so the SAS code lists values in the order
			// they were added. An equal value added twice is kept once. 25 is only the initial
			// capacity.
			_timingValues = new LinkedHashSet<TimingValue>(25);
		}
	    return _timingValues;
	}

	
	/**
	 * Get the number of timing values.
	 * @return the count, not iterators
	 */
	public int getNumberOfTimingValues(){
		// Unlike getTimingValues, this does not create the set, so it reports 0 before anything is
		// added.
		return _timingValues == null ? 0 : _timingValues.size();
	}

	/**
	 * Set the list of timing values for the event.
	 * @param timingValues - the timing values.  Element can be one of the classes implementing the TimingValue
	 * interface.
	 */
	public void setTimingValues(Set<TimingValue> timingValues){
		// The caller's set is stored as given, so later changes to it show up here. Passing null
		// resets to a fresh empty set on the next getTimingValues call.
		_timingValues = timingValues;
	}
	
	
	/**
	 * Remove the specified timing value from the list.
	 */
	public void removeTimingValue(Date date){
		// Does nothing when no equal element is present, unlike the Object overload, which throws.
		getTimingValues().remove(new DateValue(SASDate.toSASDate(date)));
	}

	/**
	 * Remove the specified timing value from the list.
	 * @param timingValue an object implementing TimingValue 
	 * @throws EventException if the timing value does not exist
	 */
	public void removeTimingValue(Object timingValue) throws EventException{
		// Error 155 is raised both when no set exists and when the value is not in it.
		if(_timingValues == null){
			throw new EventException(155);		
		}
		boolean removed = _timingValues.remove(timingValue);
		if(!removed){
			throw new EventException(155);
		}
	}
	
    
	/**
	 * Add an object that implements the TimingValue interface.
	 * If an equal timing value is already present, the set is left unchanged.
	 */
	public void addTimingValue(TimingValue tv) {
		getTimingValues().add(tv);
	}

	/**
	 * Add timingValue in the class Timestamp. The value is converted to a DateTimeValue
	 * before being added to the list of timing values.
	 * @param timestamp timestamp value
	 */
	public void addTimingValue(Timestamp timestamp) {
		getTimingValues().add(new DateTimeValue(SASDate.toSASDateTime(timestamp)));
	}
	
	/**
	 * Add timingValue in the class Date. The value is converted to a DateValue
	 * before being added to the list of timing values.
	 * @param date date value
	 */
	public void addTimingValue(Date date) {
		addTimingValue(date, true);
	}

	/**
	 * Add timingValue in the class Date. The value is converted to a TimingValue
	 * before being added to the list of timing values.
	 * @param date date or datetime value, depending on the value of dateOnly
	 * @param dateOnly - true: convert the date to a Date; false, convert it to a DateTime
	 */
	public void addTimingValue(Date date, boolean dateOnly ) {
		if (dateOnly) {
			// dateOnly selects a SAS date value (DateValue) or a SAS datetime value
			// (DateTimeValue) for the same Date.
			getTimingValues().add(new DateValue(SASDate.toSASDate(date)));
		} else {
			getTimingValues().add(new DateTimeValue(SASDate.toSASDateTime(date)));
		}
	}

	/**
	 * Add timingValue in the class java.sql.Date. The value is converted to a DateValue
	 * before being added to the list of timing values.
	 * @param date - the Date object
	 */
	public void addTimingValue(java.sql.Date date ) {
		getTimingValues().add(new DateValue(SASDate.toSASDate(date)));
	}

	/**
	 * Add timingValue as a double precision floating point value. 
	 * The value is converted to an ObservationValue before being added to the list of timing values.
	 * @param observation the observation to add
	 */
	public void addTimingValue(double observation) {
		getTimingValues().add(new ObservationValue(observation));
	}

	/**
	 * Add timingValue expressed as a keyword and its custom keyword arguments.
	 * The keyword is upper-cased and added as a KeywordTimingValue.
	 * @param timingKeyword the timing keyword
	 * @param customKeywords the arguments for the keyword specified in timingKeyword
	 */
	public void addTimingValue(String timingKeyword, String[] customKeywords) throws TimeIntervalException {
		// A null keyword throws NullPointerException at toUpperCase.
		getTimingValues().add(new KeywordTimingValue(timingKeyword.toUpperCase(), customKeywords));
	}

	/**
	 * Add timingValue as an object of the KeywordTimingValue class.
	 * @param timingValue - the timing value
	 */
	public void addTimingValue(KeywordTimingValue timingValue ) {
		getTimingValues().add(timingValue);
	}
	
	
   /**
    *The beginning slope to reach the peak of the event.
	*True is GROWTH, false is DECAY.
    *@param growth - the beginning slope
    */  
    public void setGrowthBefore(boolean growth) {
      this._isGrowthBefore = growth;
    }

   /**
    *The beginning slope to reach the peak of the event.
	*True is GROWTH, false is DECAY.
    *@return the beginning slope
    */  
    public boolean isGrowthBefore() {
      return _isGrowthBefore;
    }


   /**
    *The ending slope to reach the peak of the event. 
	*True is GROWTH, false is DECAY.
   	*@param growth - the ending slope
    */  
    public void setGrowthAfter(boolean growth) {
      this._isGrowthAfter = growth;
    }

   /**
    *The ending slope to reach the peak of the event. 
	*True is GROWTH, false is DECAY.
    *@return the ending slope
    */  
    public boolean isGrowthAfter() {
      return _isGrowthAfter;
    }


	/**
	 * Any EventTiming implementation can be equal to this one. The decision is made entirely by
	 * compare.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
	
		if (!(obj instanceof EventTiming)) {
			return false;
		}
		EventTiming timing = (EventTiming) obj;
	
		String diff = compare(timing);
		boolean result = (diff == null);
		return result;
	}
	

	/**
	 * Must stay consistent with compare. Infinite durations add nothing, and finite ones are
	 * truncated, so 2.3 and 2.7 hash alike. Negative infinity cannot reach here because the
	 * setters reject negative values. The periodicity is not hashed.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + (_isGrowthBefore ? 1: 2);
		if (this._numOfOccurrencesBefore != Double.POSITIVE_INFINITY){
			result = 37 * result + ((int)this._numOfOccurrencesBefore);
		}
		result = 37 * result + (_isGrowthAfter ? 1: 2);	
		if (!Double.isInfinite(this._numOfOccurrencesAfter)){
			result = 37 * result + ((int)this._numOfOccurrencesAfter);
		}
		result = 37 * result + this._shift;
		// compare matches interval names only up to the first dot and ignoring case.
		String baseName = _timeIntervalName;
		if (baseName != null) {
			int dot = baseName.indexOf('.');
			baseName = (dot < 0 ? baseName : baseName.substring(0, dot)).toUpperCase(Locale.ROOT);
		}
		result = hash(baseName, result);
		// Set hashCode sums the element hashes, so the order of the timing values does not matter.
		result = hash(getTimingValues(), result);
		return result;
	}
	
	
	protected int hash(Object obj, int initValu) {
		return(obj != null  ?  37*initValu + obj.hashCode() : initValu);
	}
	
	/**
	 * Folds the 64 bits of the double into 32 in the same way as Double.hashCode.
	 */
	protected int hash(double d, int initValu) {
		long bits = Double.doubleToLongBits(d);
		return 37 * initValu + (int)(bits ^ (bits >>> 32));
	}

	
	/**
	 * Returns a text naming the first difference, or null when there is none. The checks run in
	 * this order: slopes, durations and shift first, then the interval name, then the periodicity
	 * and timing values.
	 */
	protected String compare(EventTiming eventTiming) {
		if(_isGrowthBefore != eventTiming.isGrowthBefore() ) {
			return "EventTiming compare: _isGrowthBefore: "+_isGrowthBefore+ " vs. "+ eventTiming.isGrowthBefore();
		}
		else if(_numOfOccurrencesBefore != eventTiming.getDurationBefore()) {
			return "EventTiming compare: _numOfOccurrencesBefore: "+_numOfOccurrencesBefore
			+ " vs. "+ eventTiming.getDurationBefore();
		}
		else if(_isGrowthAfter != eventTiming.isGrowthAfter() ) {
			return "EventTiming compare: _isGrowthAfter: "+_isGrowthAfter+ " vs. "+ eventTiming.isGrowthAfter();
		}
		else if(_numOfOccurrencesAfter != eventTiming.getDurationAfter()) {
			return "EventTiming compare: _numOfOccurrencesAfter: "+_numOfOccurrencesAfter
			+ " vs. "+ eventTiming.getDurationAfter();
		}
		else if(_shift != eventTiming.getShift()) {
			return "EventTiming compare: _shift: "+_shift+ " vs. "+ eventTiming.getShift();
		}

		// Interval names are compared only up to the first dot and ignoring case, so "WEEK.2"
		// matches "week".
		String str = ForecastingEventImpl.baseIntervalNameEqual( _timeIntervalName, eventTiming.getTimeIntervalName());
	  	if(str != null) {
	  		return "EventTiming compare: _timeIntervalName "+str+ " vs. "+ eventTiming.getTimeIntervalName();
	  	}
	  	
		try {
			// For an EventTimingImpl argument, this creates that object's default periodicity if
			// it has none.
			EventPeriodicity periodicity = eventTiming.getPeriodicity();
		  	// Periodicity is compared only when this object already has one.
		  	if(_periodicity != null){
		  		str = null;
		  		str = EventPeriodicityImpl.class.cast(_periodicity).compare(periodicity);
		  		if(str != null){
		  			return str;
		  		}
			  	Set<TimingValue>evtTimingValues = eventTiming.getTimingValues();
			    if(_timingValues == null) 	{ return evtTimingValues.toString(); }
			    if(evtTimingValues == null)	{ return _timingValues.toString();}
		  	}
	
	    // Set equality ignores order, so the same values added in a different order still compare
	    // equal.
	    if( !getTimingValues().equals(eventTiming.getTimingValues()) ) {
	      return "EventTiming compare: timing values "+_timingValues+ " vs. "+ eventTiming.getTimingValues();
	    }
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	    if( str != null){
        	return str;
        }
	    return null;
	}

	
   /**
    *Applies SHIFT=P1 to the event.
     SHIFT= P1 shifts each interval-time value in the PULSE effect by P1
      in the direction specified by the sign of P1.
    *@return the shift bandwidth of the event.
    *		The default value is 0.
    */  
    public int getShift() {
      return _shift;
    }    

    /**
    *Sets the shift bandwidth of the event
     SHIFT= P1 shifts each interval-time value in the PULSE effect by P1
      in the direction specified by the sign of P1.
    *@param shift the shift bandwidth
    */  
    public void setShift(int shift) {
      this._shift = shift;
    }
	

    /**
     * Validate the EventTiming object to ensure that it is in a valid state.
     * @throws EventException if the object is not valid
     */
    public void validate() throws EventException{
    	// At least one non-null timing value is required, otherwise error 154. The periodicity is
    	// validated only after that check passes.
    	boolean valid = false;
  		if(_timingValues != null) {
  			Iterator<TimingValue> iterator = _timingValues.iterator();
  			while(iterator.hasNext()) {
  				if(iterator.next() != null) {
  					valid = true;
  					break;
  				}
  			}
  		}
    	if(!valid) {
    		throw new EventException(154);  						
    	}    
    	if(_periodicity != null) {
    		_periodicity.validate();
    	}
    }


	/**
	 * Before the level of the event reaches the peak value, slope parameter governs 
	 * the shape of the beginning ramp.  Value of 1 means GROWTH, any other value means DECAY.
	 * @deprecated Use {@link #setGrowthBefore(boolean)} instead.
	 * @param slope value of 1 (GROWTH) or 2 (DECAY)
	 */
	@Deprecated
	public void setSlopeBefore(int slope){
		// Any value other than 1, such as 0 or 3, selects DECAY.
		_isGrowthBefore = (slope==1);
	}

	/**
	 * Before the level of the event reaches the peak value, slope parameter governs 
	 * the shape of the beginning ramp.  Value of 1 means GROWTH, value of 2 means DECAY.
	 * 
	 * @deprecated Use {@link #isGrowthBefore()} instead.
	 * @return the value of slopeBefore: 1 = GROWTH, 2 = DECAY
	 */
	@Deprecated
	public int getSlopeBefore(){
	    return _isGrowthBefore?1:2;
	}
	

	/**
	 * After the level of the event reaches the peak value, slope parameter governs 
	 * the shape of the ending ramp.  Value of 1 means GROWTH, any other value means DECAY.
	 * @deprecated Use {@link #setGrowthAfter(boolean)} instead.
	 * @param slope value of 1 (GROWTH) or 2 (DECAY)
	 */
	@Deprecated
	public void setSlopeAfter(int slope){
		_isGrowthAfter = (slope==1);
	}

	/**
	 * After the level of the event reaches the peak value, slope parameter governs 
	 * the shape of the ending ramp.  Value of 1 means GROWTH, value of 2 means DECAY.
	 * @deprecated Use {@link #isGrowthAfter()} instead.
	 * @return the value of slopeAfter: 1 = GROWTH, 2 = DECAY
	 */
	@Deprecated
	public int getSlopeAfter(){
	    return _isGrowthAfter?1:2;
	}
	
    /** 
    *Specify the number of Time Intervals after each start time over which to extend the 
    *event effect, and the slope after the peak value of the event is reached. 
	*@deprecated Use {@link #setAfter(double, boolean)} instead.
    *@param numOfTimeIntervalsAfter - the number of Time Intervals after the start time. Must be zero or greater.
    *@param slopeAfter - 1 = GROWTH (an increasing slope) or 2 = DECAY (a decreasing slope)
    */
    @Deprecated
    public void setAfter(double numOfTimeIntervalsAfter, int slopeAfter) throws EventException {
      if(numOfTimeIntervalsAfter<0){
      	throw new EventException("A ForecastingEvent operation failed",218,new String[]{Double.toString(numOfTimeIntervalsAfter)});
      }
    	_numOfOccurrencesAfter = numOfTimeIntervalsAfter;
    	// Any value other than 1 selects DECAY.
    	_isGrowthAfter = (slopeAfter == 1); 
    }
    
    /**
    *Specify the number of Time Intervals before each start time over which to extend the 
    *event effect, and the slope before the peak value of the event is reached.
	*@deprecated Use {@link #setBefore(double, boolean)} instead.
    *@param numOfTimeIntervalsBefore - the number of Time Intervals before the start time. Must be zero or greater.
    *@param slopeBefore - 1 = GROWTH (an increasing slope) or 2 = DECAY (a decreasing slope)
    */
    @Deprecated
    public void setBefore(double numOfTimeIntervalsBefore, int slopeBefore) throws EventException {
      if(numOfTimeIntervalsBefore<0){
      	throw new EventException("A ForecastingEvent operation failed",218,new String[]{Double.toString(numOfTimeIntervalsBefore)});
      }
    	_numOfOccurrencesBefore = numOfTimeIntervalsBefore;
    	_isGrowthBefore = (slopeBefore == 1); 
    }
    
}
