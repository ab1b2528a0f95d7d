package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Common state of all forecasting events: names, description, note, combination rule, required
 * flag and diff flag. It also writes the RULE and LABEL part of the SAS event code.
 */
public abstract class ForecastingEventImpl implements ForecastingEvent, Serializable, Comparable{

	private static final long serialVersionUID = 1L;

    SASName _sasName;
    String _description;
    String _systemName;
    String _userName;
    String _note;
    EventCombinationRule _eventCombinationRule = EventCombinationRule.MINNZ;
    EventRequired _eventRequired = EventRequired.UNDEFINED;
    private boolean _diff = true;
 	static Logger logger = Logger.getLogger(ForecastingEventImpl.class);
	/**
	 * Subclasses pick their type by index (0 POINT, 1 LS), so the order of this array must not
	 * change.
	 */
	public static final String[] TYPE_KEYWORDS =  new String[] {"POINT","LS","RAMP","TEMPRAMP","TC"};

	/**
	 * A null object contributes 0.
	 */
	static int hash(int hashValue, Object obj){
		int result = (obj == null? 0 : obj.hashCode());
		return 37* hashValue + result;
	}

    
    /**
     * Returns the SAS name of the event.
     */
    public SASName getSASName () {
        return _sasName;
    }

    /**
     * Set the SAS name of the event.
     */
    public void setSASName ( SASName sasname) {
        this._sasName = sasname;
    }
 

    /**
     *   Get the system name for the event; empty if not set.
     */
    public String getSystemName()  {
        if ( this._systemName == null) {
            this._systemName = "";
        }
        return this._systemName;
    }

    /**
     *   Supplies the system name for the event.
     */
    public void setSystemName ( String nodeName)  {
        // A null name throws NullPointerException at trim.
        this._systemName = nodeName.trim();
    }
 
    /**
     *   Get the user name for the event; empty if not set.
    */
    public String getUserName()  {
    	if ( this._userName == null) {
            this._userName = "";
        }
        return this._userName;
    }
 
    /**
     *   Supplies the user name for the event. The system name and the SAS name
     *   default to the user name if they are not set yet.
     */
    public void setUserName ( String userName)  {
        // System name and SAS name are derived only when still unset, so a later call changes only
        // the user name. If the name is not a valid SASName, the SAS name stays null and
        // validate() then fails with error 150.
        this._userName = userName.trim();
        if ( this._systemName == null) {
            this._systemName = this._userName;
        }
        if ( this._sasName == null) {
            try {
				this.setSASName ( new SASName ( this._userName));
			} catch (SASNameException e) {
				// the SAS name stays unset
			}
        }
    }
    
    public String getNote() {
        if ( this._note == null) {
            this._note = "";
        }
        return this._note;
    }
 
	public void setNote(String note) {
		this._note = note.trim();
	}	

    public String getTypeDescription() {
    	return  TYPE_KEYWORDS[0];
    }
    
    /**
     *   Get textual description of the event; empty if not set.
     */
    public String getDescription () {
        if(_description == null){
        _description = "";
        }
        return  _description;
    }

    /**
     *   Set the description of the event. A null description is ignored.
     *   @param   description   String with no restriction on content.
     */
    public void setDescription ( String description)  {
        if( description != null){
        	_description = description.trim();
        }
    }
   
    /** 
    *   Set the rule applied when values of overlapping events are combined. 
    *   @param rule the combination rule
    */
    public void setEventCombinationRule(EventCombinationRule rule) {
        this._eventCombinationRule = rule;
    }
    
    /** 
    *   Get the rule applied when values of overlapping events are combined. 
    */
    public EventCombinationRule getEventCombinationRule()  {
        return this._eventCombinationRule;
    }
    
    public String getSASCode(DataSpecification dataspec)
    throws ForecastingException{
        StringBuffer eventdef = new StringBuffer();
        // RULE is written first, then LABEL only when a description was set or read.
        // getDescription turns null into "", so reading it causes LABEL = "" to be written.
        // Example: He said "hi" becomes LABEL = "He said ""hi""".
        eventdef.append("RULE=").append(_eventCombinationRule.toString());
        if (this._description != null) {
          // quotes inside a SAS string literal are escaped by doubling them
          eventdef.append(" LABEL = \"").append(this._description.replace("\"", "\"\"")).append("\"");
        }
        eventdef.append(";");
        return eventdef.toString();
    }

	public abstract String toString();
	
    /**
     *   Supplies the boolean that controls whether a differenced intervention is 
     *    generated by PROC HPF or used as entered by the user.
     *    True if differenced, false if not.
     */
    public boolean getDiff() {
        return this._diff;
    }
    
    /**
     *   Sets the boolean that controls whether a differenced intervention is 
     *   generated by PROC HPF or used as entered by the user.
     *         true means that the intervention will be differenced.
     *         false means that is used as entered by the user.
     */
    public void setDiff (boolean diff) {
        this._diff = diff;
    }

    /** 
     * Method that returns whether this is equal to another ForecastingEvent obj.
     */
    public boolean equals(Object obj) {
        if(obj == this)
            return true;

        if (!(obj instanceof ForecastingEvent)){
            return false;
                }
        ForecastingEvent event = (ForecastingEvent) obj;
                
        // compare is never reached with null, because the instanceof test rejects it.
        return compare(event) == null ;
    }

    /** 
     * Compare this event with another ForecastingEvent.
     * @return a description of the first difference found, or null if none
     */
     
    public String compare(ForecastingEvent event)  {
    	// A null event counts as no difference.
    	if ( event == null)  {
    		return null;
    	}

        // User, system and description texts are compared ignoring case.
        String cmpStr = event.getUserName(); 	    	
    	String str = strEqual ( _userName, cmpStr);
    	if(str != null) {
    		return "ForecastingEvent compare: _userName "+_userName+ " vs. "+ cmpStr;
    	}
    	
        cmpStr = event.getSystemName();
       	str = strEqual ( _systemName, cmpStr);	    	
    	if(str != null) {
    		return "ForecastingEvent compare: _systemName "+_systemName+ " vs. "+ cmpStr;
    	}

       	cmpStr = event.getDescription();
     	str = strEqual ( _description == null ? "" : _description, cmpStr);	    	
    	if(str != null) {
    		return "ForecastingEvent compare: _description "+_description+ " vs. "+ cmpStr;
    	}
    	
        EventRequired req = event.getEventRequired();
    	if(_eventRequired != req) {
    		return "ForecastingEvent compare: _required "+_eventRequired+ " vs. "+ req;
    	}
        SASName sn = event.getSASName();
    	// When either SAS name is null, the result is decided here. The combination rule and diff
    	// flag are compared only when both names are set.
    	if ( _sasName == null)  {
    		if (sn != null) {
    			return sn.toString();
    		}
    		//else both are null
    		return null;
    	}
    	else if(sn == null){
    		return _sasName.toString();
    	}
    	else if(! _sasName.equals(sn)) {
    		return "ForecastingEvent compare: _sasName "+_sasName+ " vs. "+ sn;
    	}
    	
    	if( _eventCombinationRule != event.getEventCombinationRule()) {
    		return "ForecastingEvent compare: _combinationRule "+_eventCombinationRule +
    		" vs. "+ event.getEventCombinationRule();
    	}
    	
    	if(_diff != event.getDiff()) {
    		return "ForecastingEvent compare: _diff: "+_diff+ " vs. "+ event.getDiff();
    	}
		return null;
    }//end compare    

    /**
     * Every event ranks equal, so a stable sort such as Collections.sort keeps the input order.
     */
    public int compareTo(Object arg0) {
		return 0;
	}

    /**
     * Returns null when the strings match ignoring case, and a non-null string otherwise. Two
     * nulls match.
     */
    static String strEqual(String s1, String s2){
    	if(s1 == null) { return s2;}
    	if(s2 == null) { return s1;}
    	return( s1.equalsIgnoreCase(s2) ?  null : s1);
    }
    
    /**
     * Compares only the text before the first dot, ignoring case. A dot at index 0 keeps the whole
     * string. Example: "MONTH.3" and "month" give null.
     */
    static String baseIntervalNameEqual(String s1, String s2) {
       if(s1 == null) { return s2;}
    	if(s2 == null) { return s1;}
    	int idx = s1.indexOf(".");
    	String base1 = (idx > 0? s1.substring(0, idx): s1);
    	idx = s2.indexOf(".");
    	String base2 = (idx > 0? s2.substring(0, idx): s2);
    	return( base1.equalsIgnoreCase(base2) ?  null : base1);
    }
     
    /**
     * NaN is treated like a missing value. Two NaNs give null, meaning no difference. Otherwise
     * null means equal, and the first value is returned when they differ.
     */
    static Double dblEqual(double d1, double d2){
    	Double dobj1 = (Double.isNaN(d1)  ?  null : new Double(d1));
    	Double dobj2 = (Double.isNaN(d2)  ?  null : new Double(d2));
    	if( dobj1 == null){ return dobj2;}
    	if( dobj2 == null){ return dobj1;}
    	return (d1==d2  ?  null : dobj1);
    }
    
    public void validate() throws EventException{
    	if ( _sasName == null)  {
    		throw new EventException(150);
    	}
    }
    
    /**
     * Get the value indicating whether this event must be used in a model estimation.
     */
   	public EventRequired getEventRequired() {
   		return this._eventRequired;
   	}
   	
    /**
     * Get the value indicating whether this event must be used in a model estimation, as a string.
     */
   	public String getRequiredString() {
   		return this._eventRequired.toString();
   	}
   	
   	/**
   	 * setter for EventRequired
   	 * @param eventRequired - must be one of EventRequired enumeration
   	 */
   	public void setEventRequired(EventRequired eventRequired) {
   		this._eventRequired = eventRequired;
   	}
   	
   	public void setRequired(String required) throws EventException {
   		// find gives null for an unknown text, which is reported as error 179.
   		this._eventRequired = EventRequired.find(required);
    	if ( this._eventRequired == null)  {
    		throw new EventException(179, required);
    	}
   	}
   	
}
