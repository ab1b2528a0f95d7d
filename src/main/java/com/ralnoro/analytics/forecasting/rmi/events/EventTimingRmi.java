/*
 * Holds the timing of an event: a set of timing values (dates, datetimes, observation numbers or
 * keywords), an optional periodicity, a pulse interval name, a shift, and before/after durations,
 * each with a growth or decay slope. The setters keep durations within 0..32767. Package-private
 * methods turn this state into text: getSASCode writes the space-separated timing values plus the
 * periodicity code, and getOptionsCode writes SHIFT, PULSE, BEFORE and AFTER lines. equals hands
 * off to compare, which checks fields in a fixed order and returns the first difference as text;
 * hashCode mixes the same fields except the periodicity. The timing set and the periodicity are
 * created lazily by their getters, so even reads can change state.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.DateTimeValue;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.EventPeriodicityFactory;
import com.ralnoro.analytics.forecasting.events.EventTiming;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.events.ObservationValue;
import com.ralnoro.analytics.forecasting.events.TimingValue;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class EventTimingRmi implements EventTiming, Serializable {

	 /**
	  * Stays null until getTimingValues creates an insertion-ordered set or setTimingValues stores
	  * one; setTimingValues may set it back to null.
	  */
	 private Set<TimingValue> _timingValues;
	 private EventPeriodicity _periodicity;
	 private String _timeIntervalName;
	 /**
	  * Durations are kept in 0..32767 by every setter; getOptionsCode writes 9999 as ALL.
	  */
	 private int _numOfOccurrencesBefore = 0;
	 private int _numOfOccurrencesAfter = 0;
	 /**
	  * true is written as GROWTH and false as DECAY; the deprecated int accessors map true to 1
	  * and false to 2.
	  */
	 private boolean _isGrowthBefore = true;
	 private boolean _isGrowthAfter = true;
	 /**
	  * Zero leaves out the SHIFT line; setShift applies no range check.
	  */
	 private int _shift = 0;

	 @Override
	 public EventPeriodicity getPeriodicity() throws EventException
	 {
			// Lazy creation means a periodicity always exists after this call, even when none was
			// ever set, including after setPeriodicity(null).
			if(_periodicity == null) {
				_periodicity = EventPeriodicityFactory.createInstance();
			}
			return _periodicity;
	 }
	 
	 public void setPeriodicity( EventPeriodicity periodicity) {
		 _periodicity  = periodicity;
	 }
	 
	 public int getDurationBefore() {
		 return _numOfOccurrencesBefore;
	 }
	 
	 public void setDurationBefore(int numOfOccurrencesBefore) throws EventException {
		 
		 // For example, 40000 throws code 218 with "40000" as its argument and leaves the field
		 // unchanged; the same check is repeated in setDurationAfter, setAfter, setBefore and the
		 // deprecated overloads.
		 if(numOfOccurrencesBefore < 0 || numOfOccurrencesBefore > 32767){
			 throw new EventException("A ForecastingEvent operation failed", 218,new String [] { Integer.toString(numOfOccurrencesBefore)});
		 }
		 this._numOfOccurrencesBefore = numOfOccurrencesBefore;
	 }
	 
	 
	 public int getDurationAfter() {
		 return _numOfOccurrencesAfter;
	 }
	 
	 public void setDurationAfter(int numOfOccurrencesAfter) throws EventException {
		 if(numOfOccurrencesAfter < 0 || numOfOccurrencesAfter > 32767){
			 throw new EventException("A ForecastingEvent operation failed", 218,new String [] { Integer.toString(numOfOccurrencesAfter)});
		 }
		 this._numOfOccurrencesAfter = numOfOccurrencesAfter;
	 }
	 
	 public String getTimeIntervalName() {
		 return _timeIntervalName;
	 }
	 
	 public void setTimeIntervalName(String timeIntervalName) {
		 this._timeIntervalName = timeIntervalName;
	 }
	
	 
	 /**
	  * Both fields change only after the range check passes, so a rejected count also leaves the
	  * slope unchanged.
	  */
	 public void setAfter( int numOfOccurrencesAfter, boolean isGrowth) throws EventException
	 {
		 if(numOfOccurrencesAfter < 0 || numOfOccurrencesAfter > 32767){
			 throw new EventException("A ForecastingEvent operation failed", 218,new String [] { Integer.toString(numOfOccurrencesAfter)});
		 }
		 this._numOfOccurrencesAfter = numOfOccurrencesAfter;
		 this._isGrowthAfter= isGrowth;
		 
	 }
	 
	 public void setBefore( int numOfOccurrencesBefore, boolean isGrowth) throws EventException
	 {
		 if(numOfOccurrencesBefore < 0 || numOfOccurrencesBefore > 32767){
			 throw new EventException("A ForecastingEvent operation failed", 218,new String [] { Integer.toString(numOfOccurrencesBefore)});
		 }
		
		 this._numOfOccurrencesBefore = numOfOccurrencesBefore;
		 this._isGrowthBefore= isGrowth;
	 }
	 
	 
	 String getSASCode (DataSpecification dataspec) throws ForecastingException
	 {
			StringBuffer sb = new StringBuffer();
			char delimiter = 0x20;
	
			
			// getPeriodicity runs first so _periodicity is non-null before the cast below, which
			// reads the field directly and requires an EventPeriodicityRmi.
			final EventPeriodicity ep = getPeriodicity();
			final TimingValue epStart = ep.getStart();
			
			final String pCode = ((EventPeriodicityRmi)_periodicity).getSASCode(dataspec);
			
		
			final Set<TimingValue> tvSet = getTimingValues();
			 // An empty set is written as " 0" rather than as nothing.
			 if( tvSet.isEmpty()) {
				 sb.append(delimiter);
				 sb.append("0");
			 } else {	
				Iterator<TimingValue> iterator =  getTimingValues().iterator();
			 	
			 	while( iterator.hasNext()) {
			 		TimingValue tv  = iterator.next();
			 		// Null entries are skipped.
			 		if(tv != null) {
			 			
			 			// don't include epoch date if periodicity indicates start date code
			 			if( pCode == null || ! tv.equals( epStart)){
			 	
			  				sb.append(delimiter);
			 				sb.append(tv.toString());
			 			}
			 		}
			 	}
			 }

			 // add periodicity statement
			 if( pCode != null) {
				 sb.append(delimiter)
				   .append(pCode);
			 }
			 
			 // A one-character buffer, such as a lone delimiter, gives the empty string; " 0" has
			 // length 2 and is kept.
			 return sb.length()>1? sb.toString() : "";
	 }
	 
	 String getTimingValuesAsString() throws ForecastingException {
			StringBuffer sb  = new StringBuffer();
			// The getTimingValues call creates the set if absent, so the field read next is never
			// null.
			int nValues = (getTimingValues() == null) ? 0 : _timingValues.size();
			 if( nValues > 0) {
				Iterator<TimingValue> iterator =  _timingValues.iterator();
			 	while( iterator.hasNext()) {
			 		Object obj = iterator.next();
					if(obj != null) {
						sb.append(" ");
						sb.append(obj.toString());
					}
			 	}
			 }
			 return sb.toString();
		 }
	 
	String getOptionsCode() {
			
		StringBuffer optStmt = new StringBuffer();
		
		if( _shift != 0) {
			optStmt.append( "\nSHIFT = ")
			  	.append(_shift);
		}
		// A name must be at least two characters long; an empty or one-character name writes no
		// PULSE line.
		if( _timeIntervalName!= null && _timeIntervalName.length()>1){ 
			optStmt.append( "\nPULSE = ")
					.append(_timeIntervalName);
		}
		
		// For example, a before duration of 3 with growth writes "\nBEFORE = ( SLOPE=GROWTH
		// DURATION=3)", and 9999 writes DURATION=ALL.
		if( _numOfOccurrencesBefore > 0) {
			optStmt.append( "\nBEFORE = ( SLOPE=")
			  	.append(  _isGrowthBefore ? "GROWTH" : "DECAY")
			  	.append( " DURATION=") 
				.append(  _numOfOccurrencesBefore == 9999 ?  "ALL"  :  _numOfOccurrencesBefore)
			  	.append( ")") ;
		}
		
		if( _numOfOccurrencesAfter > 0 ) {
			optStmt.append( "\nAFTER = ( SLOPE=")
				  	.append(  _isGrowthAfter ? "GROWTH" : "DECAY")
				  	.append( " DURATION=") 
				  	.append(  _numOfOccurrencesAfter == 9999 ?  "ALL"  :  _numOfOccurrencesAfter)
				  	.append( ")") ;
		}
		
		return optStmt.toString();
	 }

	 
	 @Override
	 public String toString() {
		 // hashCode runs getTimingValues, so printing also creates an empty timing set when none
		 // exists.
		 StringBuffer sb  = new StringBuffer("EventTimingRmi (");
		 sb.append(hashCode());
		 sb.append (")\n  _timeIntervalName=")
		   .append(_timeIntervalName)
		   .append("\n  _numOfOccurrencesBefore=")
		   .append(_numOfOccurrencesBefore)
		   .append("\n  _isGrowthBefore=")
		   .append(_isGrowthBefore)
		   .append("\n  _numOfOccurrencesAfter=")
		   .append(_numOfOccurrencesAfter)
		   .append("\n  _isGrowthAfter=")
		   .append(_isGrowthAfter)     
		   .append("\n  Timing values:")
;
		 
		if (_timingValues != null) {
			Iterator<TimingValue> iterator = _timingValues.iterator();
			
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				if (obj != null){
					sb.append("\n  ");
					sb.append(obj.toString());
				}
			}
		}
		if(_periodicity != null) {
			sb.append("\n")
			 .append( _periodicity.toString());
		}
		 sb.append("\n  --End of EventTimingRmi--");   
		 return sb.toString();  
	 }

	@Override
	public Set<TimingValue> getTimingValues() {
		if (_timingValues == null) {
			// LinkedHashSet keeps insertion order, so getSASCode writes values in the order they
			// were added, and values equal to one already present are dropped.
			_timingValues  = new LinkedHashSet<TimingValue>(25);
		}
		return _timingValues;
	}
	/**
	 * Prints each timing value to standard output, one per line; it does nothing when no set
	 * exists.
	 */
	private void listTValues() {
		if( _timingValues == null) {
			return;
		}
		// debug 
		Iterator<TimingValue> iterator = _timingValues.iterator();
		System.out.println("<< EventTimingRmi listTValues >>");
		while(iterator.hasNext()) {
			System.out.println(iterator.next());
		}
	}
	
	public int getNumberOfTimingValues() {
		// Unlike getTimingValues, this does not create the set.
		return (_timingValues == null) ? 0 : _timingValues.size();
	}
	
	public void setTimingValues(Set<TimingValue> timingValues) {
		// The given set is stored as is, so later adds and removes act on the caller's set.
		this._timingValues = timingValues;
	}


	
	public void removeTimingValue( Date date) {
		// Converts the date to a SAS date value and removes the equal DateValue; nothing happens
		// if it is absent, unlike the Object overload.
		getTimingValues().remove(new DateValue(SASDate.toSASDate(date)));
	}
	/**
	 * Throws code 155 when there is no set or when no equal value was removed.
	 */
	public void removeTimingValue(Object timingValue) throws EventException {
		if (_timingValues == null) {
			throw new EventException(155);
		}
		 boolean removed = _timingValues.remove(timingValue);
		if( ! removed){
			 throw new EventException(155);
		 }
 	}
	
	
	
	
	
	public void addTimingValue(TimingValue tv){
		this.getTimingValues().add(tv);
	}
	
	public void addTimingValue(Timestamp timestamp){
		// A timestamp always becomes a datetime value, not a date-only one.
		this.getTimingValues().add(new DateTimeValue(SASDate.toSASDateTime(timestamp)));
	}
	
 
	public void addTimingValue(Date date){
		// A plain Date defaults to a date-only value.
		addTimingValue( date, true);
	}
	
	// arg numbering is Calendar based  - not SAS based
	public void addDateValue(int year, int month, int day){
	     // clear() zeroes every field first, so the time is midnight in the default time zone, and
	     // month is zero-based as Calendar uses it: month 0 is January.
	     Calendar calendar = Calendar.getInstance();
	     calendar.clear();
	     calendar.set( year , month, day);
	     Date dateValue = calendar.getTime();
	     addTimingValue(dateValue, true);
	}
	
	public void addTimingValue( Date date, boolean dateOnly ){
		// true stores a DateValue from SASDate.toSASDate; false keeps the time as a DateTimeValue
		// from SASDate.toSASDateTime.
		if (dateOnly) {
			this.getTimingValues().add(new DateValue(SASDate.toSASDate(date)));
		} else {
			this.getTimingValues().add(new DateTimeValue(SASDate.toSASDateTime(date)));
		}
	}
	
	public void addTimingValue( java.sql.Date date){
		this.getTimingValues().add(new DateValue(SASDate.toSASDate(date)));
	}
	
	public void addTimingValue( double observation){
		this.getTimingValues().add(new ObservationValue(observation));
	}
	
	public void addTimingValue(String timingKeyword) throws EventException {
		// The keyword is upper-cased with the default locale before it is wrapped.
		this.getTimingValues().add(new KeywordTimingValue(timingKeyword.toUpperCase()));
	}
	
	public void addTimingValue(KeywordTimingValue timingValue) {
		this.getTimingValues().add(timingValue);
	}
	
	public void setGrowthBefore(boolean isGrowth) {
		this._isGrowthBefore= isGrowth;
	}
	
	public boolean isGrowthBefore() {
		return _isGrowthBefore;
	}
	
	public void setGrowthAfter(boolean isGrowth) {
		this._isGrowthAfter= isGrowth;
	}
	
	public boolean isGrowthAfter() {
		return _isGrowthAfter;
	}
	
	

	
	@Override
	public boolean equals( Object obj) {
		if (obj == this) {
			return true;
		}
		  // Any EventTiming implementation can be equal to this one, since compare uses only
		  // interface getters.
		  if ( !(obj instanceof EventTiming )) {
	            return false;
	        }
		  
		  EventTiming timing = (EventTiming )obj;
		  String message = compare(timing );
		  // compare returns null only when it finds no difference.
		  boolean result =  (message == null) ? true : false;
		  return result;
	}

	@Override
	public int hashCode() {
		// Uses the 17/37 scheme; each boolean adds 1 for growth or 2 for decay, matching
		// getSlopeBefore and getSlopeAfter.
		int result = 17;
		
		result = 37 * result +       (this._isGrowthBefore ? 1 : 2);
		result = 37 * result +       this._numOfOccurrencesBefore;
		result = 37 * result +       (this._isGrowthAfter ? 1 : 2);
		result = 37 * result +       this._numOfOccurrencesAfter;
		result = 37 * result +       this._shift;
		
		// A null interval name leaves the hash unchanged. compare matches interval names only up
		// to the first dot and ignoring case, so only that part is hashed, upper-cased.
		String baseName = this._timeIntervalName;
		if (baseName != null) {
			int dot = baseName.indexOf('.');
			baseName = ((dot > 0) ? baseName.substring(0, dot) : baseName).toUpperCase(Locale.ROOT);
		}
		result = hash(baseName, result);
		
		// getTimingValues() creates the empty set when absent, so hashing, and toString() through
		// it, has that side effect. Set hashCode sums the element hashes, so the order of the
		// timing values does not matter.
		result = hash(getTimingValues(), result);
		
		return result;
	}

	protected int hash(Object obj, int initialValue){
		// A null object leaves the running value unchanged.
		return obj == null ? initialValue : 37 * initialValue + obj.hashCode();
	}
	protected int hash(double value, int initialValue){
		// Folds the high and low 32 bits of the double's bit pattern together, as Double.hashCode
		// does.
		long bits = Double.doubleToLongBits(value);
		return ( 37 * initialValue + (int)(bits^(bits>>>32)));
	}
	
	String compare(EventTiming EventTiming){
		// Checks run in a fixed order: slopes and durations, shift, interval name, periodicity,
		// then timing values; the first mismatch is returned as a message, and null means equal.
		String message = null;
		
		if (_isGrowthBefore != EventTiming.isGrowthBefore()) {
		     message = "EventTiming compare: _isGrowthBefore: " 
		         +  _isGrowthBefore + " vs. " 
		         + EventTiming.isGrowthBefore();
		     return message;
		  }
 	
		  if (_numOfOccurrencesBefore != EventTiming.getDurationBefore()) {
		     message = "EventTiming compare: _numOfOccurrencesBefore: " 
		         + _numOfOccurrencesBefore + " vs. "
		         + EventTiming.getDurationBefore();
		     return message;
		  }
		  
		 
		  if (_isGrowthAfter != EventTiming.isGrowthAfter()) {
		     message = "EventTiming compare: _isGrowthAfter: " 
		         + _isGrowthAfter + " vs. "
		         + EventTiming.isGrowthAfter();
		     return message;
		  }
		  
		  
		  
		  if (_numOfOccurrencesAfter != EventTiming.getDurationAfter()) {
		     message = "EventTiming compare: _numOfOccurrencesAfter: " 
		         + _numOfOccurrencesAfter + " vs. "
		         + EventTiming.getDurationAfter();
		     return message;
		  } 
		  
		
		  if (_shift != EventTiming.getShift()) {
		     message = "EventTiming compare: _shift: " 
		         +  _shift + " vs. "
		         + EventTiming.getShift();
		     return message;
		  }  
		  
		  
		  
		  // Returns a non-null message when the base interval names differ.
		  message = ForecastingEventRmi.baseIntervalNameEqual(_timeIntervalName, EventTiming.getTimeIntervalName());
		  
	      if (message != null) {
	         message = "EventTiming compare: _timeIntervalName " 
	            + message
	            + " vs. " + EventTiming.getTimeIntervalName();
	         return message;
	        }
	      
	      try {
		      // Reading the other side's periodicity can create one on that object; the
		      // periodicities are compared only when this side already has one.
		      EventPeriodicity periodicity = EventTiming.getPeriodicity();
		      if (_periodicity != null) {
		         message = null;
		         message = ((EventPeriodicityRmi)_periodicity).compare(periodicity);
		         if (message != null)
		            return message;
		          Set<TimingValue> evtTimingValues = EventTiming.getTimingValues();
		          // When this side has no timing set and the other's is non-empty, or the other side
		          // has none, the set text is returned as the difference.
		          if (_timingValues == null && !evtTimingValues.isEmpty()) {
		               return evtTimingValues.toString();
		        	 }
		        	 if (evtTimingValues == null) {
		                return  _timingValues.toString();
		        	 } 
		        }
		      // getTimingValues creates this set if absent, so a missing set compares equal to an
		      // empty one, and Set.equals ignores order.
		      if (! getTimingValues().equals(EventTiming.getTimingValues())) {
		         message = "EventTiming compare: timing values "
		         + _timingValues + " vs. " +
		        EventTiming.getTimingValues(); 
		        if (message != null)
		            return message;
		        }
		   } catch (ForecastingException cce) {
			   // On a ForecastingException the trace is printed and whatever message was set so
			   // far is returned, which may be null.
			   cce.printStackTrace();
		    }
	      if (message != null) {
	         return message;
	        }
	      return null;
	}

	
   public  int getShift () {
	return _shift;
   }
	
   public void setShift (int shift ) {
		 _shift = shift;
		}


   /**
    * Validation needs at least one non-null timing value, else code 154; the periodicity is then
    * validated only if one is present.
    */
   public void validate() throws EventException {
		boolean valid = false;

		if (_timingValues != null) {
			for (TimingValue tValue : _timingValues) {
				if (tValue != null) {
					valid = true;
					break;
				}
			}
		}
		if (!valid)
			throw new EventException(154);

		if (_periodicity != null) {
			_periodicity.validate();
		}
	}
 

// deprecated methods
   @Deprecated
   public void setSlopeBefore( int slopeBefore) {
		 // Only 1 means growth; any other value means decay, so setSlopeBefore(0) reads back as 2
		 // from getSlopeBefore.
		 this._isGrowthBefore= (slopeBefore == 1 ? true : false);
	 }
   
   
   @Deprecated
   public int getSlopeBefore () {
	return _isGrowthBefore ? 1 : 2;
   }
   

   @Deprecated
   public void setSlopeAfter( int slopeAfter) {
		 // Same mapping as setSlopeBefore: 1 gives growth and any other value gives decay.
		 this._isGrowthAfter= (slopeAfter == 1 ? true : false);
	 }
   
   @Deprecated
   public int getSlopeAfter () {
	return _isGrowthAfter ? 1 : 2;
   }
   
   @Deprecated
   public void setAfter( int numOfOccurrencesAfter, int slopeAfter) throws EventException {	  
		 if(numOfOccurrencesAfter < 0 || numOfOccurrencesAfter > 32767){
			 throw new EventException("A ForecastingEvent operation failed", 218,new String [] { Integer.toString(numOfOccurrencesAfter)});
		 }
		 this._numOfOccurrencesAfter = numOfOccurrencesAfter;
		 this._isGrowthAfter= (slopeAfter == 1 ? true : false);
	 }

   @Deprecated
   public void setBefore( int numOfOccurrencesBefore, int slopeBefore) throws EventException {
	 
		 if(numOfOccurrencesBefore < 0 || numOfOccurrencesBefore > 32767){
			 throw new EventException("A ForecastingEvent operation failed", 218,new String [] { Integer.toString(numOfOccurrencesBefore)});
		 }

		 this._numOfOccurrencesBefore = numOfOccurrencesBefore;
		 this._isGrowthBefore= (slopeBefore == 1 ? true : false);

	 }
}
