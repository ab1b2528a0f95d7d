package com.ralnoro.analytics.cmp.log;

import com.ralnoro.analytics.cmp.sasio.CarriageControl;
import com.ralnoro.analytics.cmp.sasio.LineType;

import java.util.logging.Level;

/**
 * The {@code LogRecord} class provides a mechanism
 * to pass log line's common metadata to a controller. A 
 * {@code LogRecord} provides 
 * {@link CarriageControl CarriageControl}
 * and {@link LineType LineType}.<p>
 * 
 * <p><strong>Note:</strong> {@link Thread} level locking has 
 * <strong>NOT</strong> been implemented. <p>
 * 
 * @see		LogLevel
 * 
 * @see		ApplicationLogFilter
 * @see		ApplicationLogFormatter
 * 
 * @see		java.util.logging.LogRecord 
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Handler
 * @see		java.util.logging.Level
*/
public class LogRecord extends java.util.logging.LogRecord {
	/**
	 * Construct a new {@code LogRecord} instance
	 * with the specified {@code Level}, 
	 * {@link CarriageControl CarriageControl} 
	 * and {@code message String}.
	 * 
	 * @param		level		the specified {@code Level}.
	 * @param		carriageControl		the {@code CarriageControl}.
	 * @param		message 	the {@code message String}.
	 */
	public LogRecord(Level level, CarriageControl carriageControl, String message) {
		// The superclass stamps the time and sequence number at construction.
		super(level, message);
		setCarriageControl(carriageControl);
	}
	/**
	 * Construct a new {@code LogRecord} 
	 * with the specified {@code Level} 
	 * and {@code message String}. 
	 * 
	 * @param		level		the specified {@code Level}.
	 * @param		message 	the {@code message String}.
	 */
	public LogRecord(Level level, String message) {
		// Carriage control defaults to NORMAL.
		this(level, CarriageControl.NORMAL, message);
	}
	//-----------------------------------------------------------------------
	/**
	 * Retrieve the {@link CarriageControl CarriageControl}.
	 * 
	 * @return	the {@code CarriageControl}.
	 */
	public CarriageControl getCarriageControl() {
		return _carriageControl;
	}
	/**
	 * Set the {@link CarriageControl CarriageControl}.
	 * 
	 * @param	carriageControl		the specified 
	 * {@code CarriageControl}.
	 */
	public void setCarriageControl(CarriageControl carriageControl) {
		// Null is stored as given. No default is applied here.
		_carriageControl = carriageControl;
	}
	/**
	 * Retrieve the {@link Level Level} as a 
	 * {@link LineType LineType}.
	 * 
	 * @return	the {@code LineType}.
	 */
	public LineType getLineType() {
		// The cast succeeds only when the level is a LineType. A record built with a plain Level
		// such as Level.INFO throws ClassCastException here.
		return (LineType)getLevel();
	}
	/**
	 * Set the {@link Level Level} as a 
	 * {@link LineType LineType}.
	 * 
	 * @param	lineType	the specified 
	 * {@code LineType}.
	 */
	public void setLineType(LineType lineType) { 
		setLevel(lineType);
	}
	//=======================================================================
	private CarriageControl _carriageControl;
}
