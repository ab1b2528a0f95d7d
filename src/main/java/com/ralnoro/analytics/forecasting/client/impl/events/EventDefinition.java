/*
 * Merges the rows that describe one forecasting event into a single definition, then builds the
 * matching event object from it. createEvent passes each row, a fixed array of 24 cells, to
 * setEventDef. For most single-valued columns setEventDef keeps the first usable value, while key
 * names, start dates, start datetimes and start observations collect into sorted sets across all
 * rows. Once every row is merged, the class and type columns choose the event implementation, and
 * its constructor receives the whole definition.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class EventDefinition implements Serializable
{
    /**
	 * Serial Version
	 */
	private static final long serialVersionUID = 1L;
	protected String _name;
    	protected String _class;
    	/**
    	 * TreeSet removes duplicate names and keeps them sorted, so EventCombinationImpl adds its
    	 * simple events in alphabetical order.
    	 */
    	protected Set<String> _keynames = new TreeSet<String>();
	/**
	 * _startdate and _startobs are created only when a value arrives, so their getters can return
	 * null; _keynames and _startdt start out empty instead.
	 */
	protected Set<Date> _startdate;
	protected Date _enddate;
	protected String _dateintrvl;
    	protected Set<Date> _startdt = new TreeSet<Date>();
	protected Date _enddt;
	protected String _dtintrvl;
	protected Set<Double> _startobs;
	protected double _endobs;
	protected String _obsintrvl;
    	protected String _type;
	protected double _value;
	protected String _pulse;
	protected double _durBefore;
	protected double _durAfter;
	protected String _slopeBefore;
	protected String _slopeAfter;
	protected double _shift;
	protected double _tcparm;
    	protected String _rule;
    	protected String _period;
	protected Date _periodicityStartDate;
	protected Date _periodicityStartDT;
    	protected String _description;

	/**
	 * Creates a forecasting event from rows of event definition data.
	 */
	public static ForecastingEvent createEvent(Object[][] data, String[] customKeywords)
            throws EventException, SASNameException
	{
		// Every row merges into this one definition, so all rows are taken to describe the same
		// event, and the name and class come from the first row that has them.
		EventDefinition def = new EventDefinition();

		for (Object[] item: data)
		{
			def . setEventDef ( item );
		}

		ForecastingEvent event = null;

        	// Within SIMPLE, the type picks a ramp, level shift or temporary change, and any other
        	// type gives a point event. A class that is neither SIMPLE nor COMB leaves event null,
        	// and null is returned.
        	if (def._class.trim().equals("SIMPLE"))
        	{
		        if ( def._type.equals("RAMP") )
		        {
		            event = new RampEventImpl(def, customKeywords);
		        } else if ( def._type.equals("LS") )
		        {
		            event = new LevelShiftEventImpl(def, customKeywords);
		        } else if (def._type.equals("TC") )
		        {
		            event = new TemporaryChangeEventImpl(def, customKeywords);
		        } else
		        {
		            event = new PointEventImpl(def, customKeywords);
		        }
        	} else if ( def._class.equals("COMB") )
        	{
           		event = new EventCombinationImpl(def);
        	}
		return event;
	}

    /**
     * Cell columns: 0 name, 1 class, 2 key name, 3 to 5 date start, end and interval, 6 to 8
     * datetime start, end and interval, 9 to 11 feed _startobs, _endobs and _obsintrvl, 12 type,
     * 13 value, 14 pulse, 15 and 16 durations, 17 and 18 slopes, 19 shift, 20 tcparm, 21 rule, 22
     * period, 23 description. Columns 3, 4, 6 and 7 are cast to Double, so they must hold a Double
     * or null, or a ClassCastException ends the call.
     */
    private void setEventDef(Object[] data)
    {
	if ( this._name == null ) this._name = getTrimmedString(data[0]);
	if ( this._class == null ) this._class = getTrimmedString(data[1]);

	this.addKeyname(getTrimmedString(data[2]));

	this.addDates(getDateValue((Double)data[3]),getDateValue((Double)data[4]),getTrimmedString(data[5]));

	this.addDT(getTimeValue((Double)data[6]),getTimeValue((Double)data[7]),getTrimmedString(data[8]));

	// addDT stores the end and interval only when the same row also has a start, so these lines
	// fill them from the first row that carries them in any case.
	if ( this._dtintrvl == null ) this._dtintrvl = getTrimmedString(data[8]);

	if (this._enddt == null) this._enddt = getTimeValue((Double)data[7]);

	if (this._obsintrvl == null) this._obsintrvl = getTrimmedString(data[11]);

	this.addStartObs(getDoubleValue(data[9]));
	// A numeric field counts as unset while it is 0, so a later row may fill it, but any nonzero
	// result stays, NaN included. For example, rows giving NaN and then 5 leave _endobs at NaN.
	if ( this._endobs == 0 ) this._endobs = getDoubleValue(data[10]);
	if ( this._type == null ) this._type = getTrimmedString(data[12]);
	if ( this._value == 0 ) this._value = getDoubleValue(data[13]);
	if ( this._pulse == null ) this._pulse = getTrimmedString(data[14]);

	// Durations come from text cells: "3" gives 3.0, a null cell gives positive infinity, and a
	// non-text cell or text that does not parse gives NaN.
	if ( this._durBefore == 0 ) this._durBefore = getStringValue(data[15]);
	if ( this._durAfter == 0 ) this._durAfter = getStringValue(data[16]);
	if ( this._slopeBefore == null ) this._slopeBefore = getTrimmedString(data[17]);
	if ( this._slopeAfter == null ) this._slopeAfter = getTrimmedString(data[18]);

	if ( this._shift == 0 ) this._shift = getDoubleValue(data[19]);
	if ( this._tcparm == 0 ) this._tcparm = getDoubleValue(data[20]);
	if ( this._rule == null ) this._rule = getTrimmedString(data[21]);
	if ( this._period == null ) this._period = getTrimmedString(data[22]);
	if ( this._description == null )
	{
		String description = getTrimmedString(data[23]);
		this._description = description;
	}
    }

    private String getTrimmedString(Object obj)
    {
	// A cell that is not a String gives null instead of its text, and a cell that trims to "." is
	// also read as missing.
	if (obj == null || !(obj instanceof String)) return null;
	String str = String.valueOf(obj).trim();
	if (str.equals(".")) str = null;
	return str;
    }

    private double getDoubleValue(Object obj)
    {
	// Only Double cells are read; any other type gives NaN, which addStartObs then ignores.
	if (obj == null || !(obj instanceof Double)) return Double.NaN;
	double dbl;
	try{
		Double db = (Double)obj;
		dbl = db;
	}catch(ClassCastException ce){
		dbl = Double.NaN;
	}catch(NumberFormatException ne){
		dbl = Double.NaN;
	}

	return dbl;
    }

    private double getStringValue(Object obj)
    {
	if (obj == null) return Double.POSITIVE_INFINITY;
	if (!(obj instanceof String)) return Double.NaN;
	double dbl;
	try
	{
	    dbl = Double.parseDouble((String)obj);
	}
	catch(ClassCastException ce){
	    dbl = Double.NaN;
	}catch(NumberFormatException ne){
	    dbl = Double.NaN;
	}

	return dbl;
    }

    private Date getDateValue(Double d)
    {
    	// A null cell stays null, so addDates and addDT can tell that the column was empty.
    	return d == null ? null : SASDate.fromSASDate(d.doubleValue());
    }

    private Date getTimeValue(Double d)
    {
    	return d == null ? null : SASDate.fromSASDateTime(d.doubleValue());
    }

    private void addDates(Date start, Date end, String interval)
    {
	// A row with an end date is periodic, so its start, end and interval replace any earlier ones
	// and the last such row wins. Otherwise its start joins the start-date set, and the first
	// start seen also becomes the periodicity start. For example, starts d1 and then d2 with no
	// end give the set {d1, d2} and periodicity start d1.
	if ( end != null )
	{
		this._enddate = end;
		this._periodicityStartDate = start;
		this._dateintrvl = interval;
		return;
	}

	if ( start == null ) return;

	if (this._startdate == null) this._startdate = new TreeSet<Date>();
	this._startdate.add(start);
	if ( this._periodicityStartDate == null ) this._periodicityStartDate = start;
    }

    private void addDT(Date start, Date end, String interval)
    {
	// A row with no datetime start is ignored even if it has an end or interval, and its start
	// joins the set only when the end or the interval is missing.
	if ( start == null ) return;

	if ( ( end != null ) && ( interval != null ) )
	{
		this._periodicityStartDT = start;
		this._enddt = end;
		this._dtintrvl = interval;
		return;
	}

	if (this._startdt == null) this._startdt = new TreeSet<Date>();
	this._startdt.add(start);
    }

    private void addKeyname(String keyname)
    {
	if ( keyname == null ) return;
	if (this._keynames == null) this._keynames = new TreeSet <String> ();
	this._keynames.add(keyname);
    }

    private void addStartObs(double obs)
    {
	// NaN marks a missing observation and is skipped, and the TreeSet drops duplicates and keeps
	// values in ascending order.
	if ( java.lang.Double.isNaN(obs) ) return;
	if (this._startobs == null) this._startobs = new TreeSet <Double> ();
	Double obsObj = new Double(obs);
	this._startobs.add(obsObj);
    }

    /**
     * Each getter returns the live set, so a caller's changes alter this definition.
     */
    public Set<Date> getStartDates() { return this._startdate; }
    public Set<Date> getStartDTs() { return this._startdt; }
    public Set<Double> getStartObs() { return this._startobs; }
    public Set<String> getKeynames() { return this._keynames; }

    public String toString()
    {
	StringBuffer sb = new StringBuffer(_name);
	if (_class != null )
	    sb.append("\n_class: ").append(_class);
	sb.append(setToSB(this._startdate,"\n_startdate: "));
	if (_enddate != null)
	    sb.append("\n_enddate: ").append(_enddate);
	if (_dateintrvl != null)
	    sb.append("\n_dateintrvl: ").append(_dateintrvl);
	sb.append(setToSB(this._startdt,"_startdt: "));
	if (_enddt != null)
	    sb.append("\n_enddt: ").append(_enddt);
	if (_dtintrvl != null)
	    sb.append("\n_dtintrvl: ").append(_dtintrvl);
	sb.append(setToSB(_startobs,"_startobs: "));
	sb.append(setToSB(_keynames,"_keynames: "));
	if (!Double.isNaN(_endobs))
	    sb.append("\n_endobs: ").append(_endobs);
	if (_obsintrvl != null)
	    sb.append("\n_obsintrvl: ").append(_obsintrvl);
	if (_type != null)
	    sb.append("\n_type: ").append(_type);
	if (!Double.isNaN(_value))
	    sb.append("\n_value: ").append(_value);
	if (_pulse != null)
	    sb.append("\n_pulse: ").append(_pulse);
	if (!Double.isNaN(_durBefore))
	    sb.append("\n_durBefore: ").append(_durBefore);
	if (!Double.isNaN(_durAfter))
	    sb.append("\n_durAfter: ").append(_durAfter);
	if (_slopeBefore != null)
	    sb.append("\n_slopeBefore: ").append(_slopeBefore);
	if (_slopeAfter != null)
	    sb.append("\n_slopeAfter: ").append(_slopeAfter);
	if (!Double.isNaN(_shift))
	    sb.append("\n_shift: ").append(_shift);
	if (!Double.isNaN(_tcparm))
	    sb.append("\n_tcparm: ").append(_tcparm);
	if (_rule != null)
	    sb.append("\n_rule: ").append(_rule);
	if (_period != null)
	    sb.append("\n_period: ").append(_period);
	if (_description != null)
	sb.append("\n_description: ").append(_description);

	return sb.toString();
    }

    private static String setToSB(Set set, String label)
    {
	// A null set gives a placeholder ending in a question mark. Otherwise each non-null element is
	// written after a running index with no separator, so a set holding "A" and "B" yields "0A1B"
	// and an empty set yields an empty string.
	if (set == null)
	{
	    return "\n" + label + ": ?";
	}

	StringBuffer sb = new StringBuffer();

	Object obj = null;
	int j = 0;

	Iterator<Object> iterator = set.iterator();
	while (iterator.hasNext())
	{
	    if ( (obj = iterator.next()) != null )
	    {
		sb.append(j++).append(obj);
	    }
	}

	return sb.toString();
    }

}
