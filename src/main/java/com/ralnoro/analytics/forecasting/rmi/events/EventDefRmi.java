package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventCombinationFactory;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.LevelShiftEventFactory;
import com.ralnoro.analytics.forecasting.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.events.RampEventFactory;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEventFactory;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEventFactory;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A container to hold the event definition obtained via JDBC from the server.
 */
public class EventDefRmi implements Serializable {
    /**
     * Single-valued fields are filled from the first joined row that supplies them. Start values
     * and key names accumulate across rows.
     */
    String _name; // EVENT.NAME

    String _class; // EVENT.CLASS SIMPLE|COMB

    /**
     * Sorted and free of duplicates, which matters because the outer joins repeat each key name on
     * many rows.
     */
    Set <String>_keynames = new TreeSet<String>(); // EVENT.KEYNAME

    /** Set of start dates. */
    Set <Date>_startdate; // EVENTSIMPLEDEFD.STARTDATE
    
    Date _enddate; // EVENTSIMPLEDEFD.ENDDATE

    String _dateintrvl; // EVENTSIMPLEDEFD.INTERVAL

    /** Set of start datetimes. */
    Set <Date>_startdt = new TreeSet<Date>(); // EVENTSIMPLEDEFD.STARTDATETIME

    Date _enddt; // EVENTSIMPLEDEFD.ENDDATETIME

    String _dtintrvl; // EVENTSIMPLEDEFD.INTERVAL

    /** set of start obs */
    Set <Double>_startobs;// STARTOBS

    double _endobs; // EVENTSIMPLEDEFD.ENDOBS

    String _obsintrvl; // EVENTSIMPLEDEFD.INTERVAL

    String _type; // EVENTSIMPLEDEFP.TYPE

    double _value; // EVENTSIMPLEDEFP.VALUE

    String _pulse; // EVENTSIMPLEDEFP.PULSE

    double _durBefore; // EVENTSIMPLEDEFP.DURBEFORE

    double _durAfter; // EVENTSIMPLEDEFP.DURAFTER

    String _slopeBefore; // EVENTSIMPLEDEFP.SLOPEBEFORE

    String _slopeAfter; // EVENTSIMPLEDEFP.SLOPEAFTER

    double _shift; // EVENTSIMPLEDEFP.SHIFT

    double _tcparm; // EVENTSIMPLEDEFP.TCPARM

    String _rule; // EVENTCOMBDEF.RULE

    /**
     * Filled from column 23 of the query below.
     */
    String _period;

    /** this is the start date for the periodic event. */
    Date _periodicityStartDate;

    /** this is the start datetime for the periodic event.*/
    Date _periodicityStartDT;

    String _description; // EVENTDESCRIPTIONS.DESCRIPTION

    /**
     * Simple constructor. An EventDefRmi can be constructed using ResultSets of
     * data from JDBC.
     */
    public EventDefRmi() {
    }

    /**
     * Create a new EventDefRmi using a ResultSet. Calls setEventDef.
     * 
     * @param rs
     *            ResultSet obtained by querying database via jdbc
     * @see #setEventDef(ResultSet) for Javadoc on how the table contents are
     *      ordered.
     * @throws SQLException
     *             <code>SQLException</code>, See reference on
     *             JDBC/ResultSet
     */    
    public EventDefRmi(ResultSet rs) throws SQLException {
        setEventDef(rs);
    }

    /**
     * Assigns the attribute values found in the ResultSet. A option can be
     * assigned more than once if it has more than one value. For single-valued
     * options the first value found is kept.
     * 
     * 
     * @param rs
     *            ResultSet obtained by querying database
     * @throws SQLException
     *             <code>SQLException</code>, See references on
     *             JDBC/ResultSet.
     */
    public void setEventDef(ResultSet rs) throws SQLException {
    	// Called once per row of the joined query. Each row is the cross product of child rows, so
    	// one value repeats on many rows. Column indexes 1 to 24 follow the select list below, in
    	// order.
    	double dbl;
    	/*
         * _________________________________________________________________________
         * Select root.name, root.class, keys.keyname, datesd.startdate,
         * datesd.enddate, datesd.interval, dates.startdatetime,
         * dates.enddatetime, dates.interval, integers.startobs,
         * integers.endobs, integers.interval, parms.type, parms.value,
         * parms.pulse, parms.durbefore, parms.durafter, parms.slopebefore,
         * parms.slopeafter, parms.shift, parms.tcparm,
         * combinations.rule, periodic.period, description
         *  
         * From code_event root
         *  
         * LEFT OUTER JOIN code_keyname keys ON root.code=keys.code
         *  
         * LEFT OUTER JOIN event_simpledefd datesd ON root.code=datesd.code
         *  
         * LEFT OUTER JOIN event_simpledefdt dates ON root.code=dates.code
         *  
         * LEFT OUTER JOIN event_simpledefo integers ON root.code=integers.code
         *  
         * LEFT OUTER JOIN event_simpledefp parms ON root.code=parms.code
         *  
         * LEFT OUTER JOIN event_combdef combinations ON root.code=combinations.code
         *  
         * LEFT OUTER JOIN event_periodicdef periodic
         * ON root.code=periodic.code
         *  
         * LEFT OUTER JOIN event_description descriptions
         * ON root.code=descriptions.code
         *  
         * _________________________________________________________________________
         */
    	
    	
    	
        if (_name == null) {
        	// Strings are filled only while still null, so the first non-null value wins and later
        	// rows cannot change it.
        	_name = getTrimmedString(rs, 1);
        }
        if (_class == null)
			_class = getTrimmedString(rs, 2);
        
        // event simple def key nams     
        addKeyname(getTrimmedString(rs, 3));


        // in simple event dates can either be in EventSimpleDefD(start dates list) OR
        // their own set
        // if  date end date is non-null then the start date goes into _periodicityStartDate
        // and it refers to periodic event
        // set the dates 
        addDates(getDateValue(rs, 4), getDateValue(rs, 5), getTrimmedString(rs, 6));
        

        // set the datetimes/observations
        addDT(getTimeValue(rs, 7), getTimeValue(rs, 8), getTrimmedString(rs, 9));
     

        // These fill the datetime end and interval from the row even when addDT skipped it for a
        // null start datetime.
        if (_dtintrvl == null) {
           _dtintrvl = getTrimmedString(rs, 9);
        }
        if (_enddt == null) {
            _enddt = getTimeValue(rs, 8);
        }      
          
        if (_obsintrvl== null) {
            // The observation interval is column 12, after start obs 10 and end obs 11.
            _obsintrvl = getTrimmedString(rs, 12);
        }
        addStartObs(getDoubleValue(rs, 10));
        // Doubles use 0.0 as "not yet set", so a stored 0 can be replaced by a later row. A NaN
        // read from a null column never equals 0.0, so it is kept, and later rows do not replace
        // it.
        if (_endobs == 0.0) {
        	dbl = getDoubleValue(rs, 11);
        	_endobs = dbl;
        }
        
        if (_type == null) {
            _type = getTrimmedString(rs, 13);
        }
        if (_value == 0.0) {
        	dbl = getDoubleValue(rs, 14);
        	_value = dbl;
        }
        if (_pulse == null) {
            _pulse = getTrimmedString(rs, 15);
        }
        if (_durBefore == 0.0) {
        	dbl = getDoubleValue(rs, 16);
        	_durBefore = dbl;
        }
        if (_durAfter == 0.0) {
        	dbl = getDoubleValue(rs, 17);
        	_durAfter = dbl;
        }
        if (_slopeBefore == null) {
            _slopeBefore = getTrimmedString(rs, 18);
        }
        if (_slopeAfter == null) {
            _slopeAfter = getTrimmedString(rs, 19);
        }
        if (_shift == 0.0) {
        	dbl = getDoubleValue(rs, 20);
        	_shift = dbl;
        }
        if (_tcparm == 0.0) {
        	dbl = getDoubleValue(rs, 21);
        	_tcparm = dbl;
        }
        
        if (_rule == null) {
            _rule = getTrimmedString(rs, 22);
        }
        if (_period == null) {
            _period = getTrimmedString(rs, 23);
        }
        if (_description == null) {
        	String str = getTrimmedString(rs, 24);
        	_description = str;
        }
    }

    /**
     * Returns null for SQL NULL, for non-String values, and for a lone "." after trimming. A blank
     * string becomes "".
     */
    private String getTrimmedString(ResultSet rs, int sourceColumn) throws SQLException {
        Object ob = null;
        String str = null;

        ob = rs.getObject(sourceColumn);

        if ( (ob!=null) && (ob instanceof String) ) {
        	str = String.valueOf(ob).trim();
        	if (str.equals(".")) str = null;
        }
        return str;
    }

    /**
     * Only a Double object is read. Null or any other type, such as Float or BigDecimal, gives
     * NaN.
     */
    private double getDoubleValue(ResultSet rs, int sourceColumn) throws SQLException {
        Object ob = null;
        double dbl;
        ob = rs.getObject(sourceColumn);

        if ((ob!=null)&& ob instanceof Double) {
           
            try {
               
                Double bOb = (Double) ob; 
                dbl = bOb.doubleValue();
            }
            catch(ClassCastException e) {
                dbl = Double.NaN;
            }
            catch(NumberFormatException nfe) {
                dbl = Double.NaN;
            }
            return dbl;
        }
        return Double.NaN;
    }

    /**
     * If enddate is non-null then the start date goes into _periodicityStart
     * date and the end date and its interval are set. If enddate is null then 
     * if the start date is not null, it gets added to the set of start dates.
     * @param someStartDate either a single start date or a start date 
     * in a range or list.
     * @param someEndDate
     * @param someInterval
     */
    private void addDates(Date someStartDate, Date someEndDate, String someInterval) {
        // A row with an end date describes a period. A later period row overwrites the start, end
        // and interval, unlike the first-wins fields in setEventDef.
        if (someEndDate != null) {
            _enddate = someEndDate;
            _periodicityStartDate = someStartDate;
            _dateintrvl = someInterval;
        }
        else {
          // this is probaby a start date list if not null
            if (someStartDate == null) return;
            
            if (_startdate == null) _startdate = new TreeSet<Date>();
            _startdate.add(someStartDate);
            if (_periodicityStartDate == null) {
                _periodicityStartDate = someStartDate;
            }
            // do not set the _dateintrvl pr _enddate
        }
    }
    
       
    /**
     * If enddate and interval are non-null then the start date goes into _periodicityStartDT.
     * End date and the interval are set. If either end date or interval
     * is null then the start date goes into the list of start date times.
     * 
     * @param someStartDate either the start date of the range or a date in the list.
     * @param someEndDate
     * @param someInterval
     */
    private void addDT(Date someStartDate, Date someEndDate, String someInterval) {
      // A period needs both end and interval here, while addDates needs only an end. A period
      // start is not added to _startdt.
      if (someStartDate == null) return;
      
      if (someEndDate != null && someInterval != null){
          // this is a period, set the fields
          _periodicityStartDT = someStartDate;
          _enddt = someEndDate;
          _dtintrvl = someInterval;
      }
      else {
          // this is probaby a start date list if not null
          if (_startdt == null) _startdt = new TreeSet<Date>();
          _startdt.add(someStartDate);
          // do not set the _dtintrvl pr _enddate
      }
    }

    private void addKeyname(String someKeyname) {
        if (someKeyname == null) return;
        if (this._keynames == null) this._keynames = new TreeSet<String>();
        this._keynames.add(someKeyname);
    }

    /**
     * Adds a start observation unless it is NaN.
     * @param someDouble
     */
    private void addStartObs(double someDouble) {
        // NaN marks a null column and is skipped. The TreeSet drops the same observation repeated
        // across joined rows, for example 3.0 appearing on four rows.
        if (Double.isNaN(someDouble)) return;
        if (_startobs== null)
            _startobs = new TreeSet<Double>();
        Double val = new Double(someDouble);
        _startobs.add(val);
    }

    /**
     * This may be a list or a periodic start date.
     * 
     * @return a non-null set of dates or null
     */
    public Set <Date>getStartDates() {
        return _startdate;
    }

    /**
     * This may be a list or a periodic start datetime.
     * 
     * @return a non-null set of start datetimes or null
     */
    public Set <Date>getStartDTs() {
        return _startdt;
    }

    /**
     * This may be a list or a periodic start obs.
     * 
     * @return a non-null set of start obs or null
     */
    public Set <Double>getStartObs() {
        return _startobs;
    }  

    
    /**
     * Returns a set of the key names for the event combination.
     * 
     * @return a non-null set of keyname or null
     */
    public Set <String>getKeynames() {   
        return _keynames;
    }
    

    private Date getDateValue(ResultSet from, int sourceColumn) throws SQLException {
        double dbl = -1;

        // getDouble returns 0 for SQL NULL, so wasNull must be checked right after the read.
        // Otherwise a missing date would become SAS date 0.
        dbl = from.getDouble(sourceColumn);
        if (from.wasNull()) {
            return null;
        }
        // The column holds a SAS date number, converted by SASDate.fromSASDate.
        return SASDate.fromSASDate(dbl);
    }

    private Date getTimeValue(ResultSet from, int sourceColumn) throws SQLException {
        double dbl = -1;

        // Same NULL check as getDateValue, but the number is a SAS datetime.
        dbl = from.getDouble(sourceColumn);
        if (from.wasNull()) {
            return null;
        }
        return SASDate.fromSASDateTime(dbl);
    }

	@Override
	public String toString() {
		// _name must be non-null here, because the StringBuffer constructor throws on null.
		StringBuffer str = new StringBuffer(_name);

		if (_class != null) str.append("\n_class: ").append(_class);
		// this may be start date list or single start date(periodic)
		str.append(setToSB(_startdate, "\n_startdate: "));
		if (_enddate != null) str.append("\n_enddate: ").append(_enddate);
		if (_dateintrvl != null) str.append("\n_dateintrvl: ").append(_dateintrvl);

		// this may be start datetime list or single start datetime(periodic)
		str.append(setToSB(_startdt, "_startdt: "));
		
		if (_enddt != null) str.append("\n_enddt: ").append(_enddt);
		if (_dtintrvl != null) str.append("\n_dtintrvl: ").append(_dtintrvl);

		// this may be start obs list or single start obs(periodic)
		str.append(setToSB(_startobs, "_startobs: "));
		
		str.append(setToSB(_keynames, "_keynames: "));
		
		if (!Double.isNaN(_endobs)) str.append("\n_endobs: ").append(_endobs);
		if (_obsintrvl != null) str.append("\n_obsintrvl: ").append(_obsintrvl);

		if (_type != null) str.append("\n_type: ").append(_type);
	    if (!Double.isNaN(_value)) str.append("\n_value: ").append(_value);
		if (_pulse != null) str.append("\n_pulse: ").append(_pulse);
		
		if (!Double.isNaN(_durBefore)) str.append("\n_durBefore: ").append(_durBefore);
	    if (!Double.isNaN(_durAfter)) str.append("\n_durAfter: ").append(_durAfter);
	    
		if (_slopeBefore != null) str.append("\n_slopeBefore: ").append(_slopeBefore);
		if (_slopeAfter != null) str.append("\n_slopeAfter: ").append(_slopeAfter);
		
	    if (!Double.isNaN(_shift)) str.append("\n_shift: ").append(_shift);
	    if (!Double.isNaN(_tcparm)) str.append("\n_tcparm: ").append(_tcparm);
		if (_rule != null) str.append("\n_rule: ").append(_rule);
		
		if (_period != null) str.append("\n_period: ").append(_period);
		if (_description != null) str.append("\n_description: ").append(_description);

		return str.toString();
	}

    /**
     * A null set gives a newline, the message and ": ?". Otherwise entries follow a running index
     * with no separator, so {a, b} gives "0a1b". Null entries are skipped without using an index.
     */
    private static String setToSB(Set someSet, String message) {
        if (someSet == null) return "\n" + message + ": ?";
        StringBuffer sb = new StringBuffer();
        Object obj = null;
        int j = 0;
        for (Iterator  <?>iter = someSet.iterator(); iter.hasNext();) {
           obj = iter.next();
           if (obj != null) {
                   sb.append(j++).append(obj);  
           }
        }
    return sb.toString();
    }

    /**
     * _class must be non-null, and for SIMPLE so must _type. SIMPLE maps POINT, RAMP, LS and TC to
     * their own factories and any other type to a plain simple event. COMB builds a combination.
     * Any other class returns null.
     */
    ForecastingEvent createEvent() throws EventException, SASNameException {

        ForecastingEvent event = null;

        if (_class.trim().equals("SIMPLE")) {
            if (_type.equals("POINT")) {
                event = PointEventFactory
                        .createInstance();
            } else if (_type.equals("RAMP")) {
                event = RampEventFactory
                        .createInstance();
            } else if (_type.equals("LS")) {
                event = LevelShiftEventFactory
                        .createInstance();
            } else if (_type.equals("TC")) {
                event = TemporaryChangeEventFactory
                        .createInstance();
            } else {
                event = SimpleEventFactory
                        .createInstance();
            }

            ((SimpleEvent) event)
                    .setAttributes(this);
        } 
        else if (_class.equals("COMB")) {
            event = EventCombinationFactory
                    .createInstance();

            ((EventCombination) event)
            .setAttributes(this);
        }

        return event;
    }
}
