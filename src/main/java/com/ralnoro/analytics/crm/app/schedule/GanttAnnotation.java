/*
 * Holds one annotation for a Gantt task at a given date. The executed state is kept as the color
 * value and the multiple state as the symbol value, with boolean views over both.
 */
package com.ralnoro.analytics.crm.app.schedule;

import java.util.Date;

public class GanttAnnotation
{
	private String _task;
	private Integer _symbol = 109;
	private String _color = "ORANGE";
	private Date _absoluteMarker;
	private boolean _generated = false;
	
	
	private static final String DEFAULT_COLOR = "ORANGE";
	private static final String EXECUTED_COLOR = "GREEN";	
	private static final int DEFAULT_SYMBOL = 109;
	private static final int MULTIPLE_SYMBOL = 148;
	
	
	public GanttAnnotation(String task, Date markerDate)
	{
		setTask(task);
		setAbsoluteMarker(markerDate);
	}
	
	/**
	 * Copies the task, symbol, color and marker date reference; _generated is not copied and keeps
	 * its default of false.
	 */
	public GanttAnnotation(GanttAnnotation other)
	{
		_task = other._task;
		_symbol = other._symbol;
		_color = other._color;
		_absoluteMarker = other._absoluteMarker;
	}
	
	
	public boolean isExecuted()
	{
		// True whenever the color is GREEN, including when it was set through setColor;
		// setExecuted(false) replaces any custom color with ORANGE.
		return EXECUTED_COLOR.equals(_color);
	}
	
	public void setExecuted(boolean executed)
	{
		_color = executed? EXECUTED_COLOR : DEFAULT_COLOR;
	}
	
	
	public boolean isMultiple()
	{
		return _symbol.intValue() == MULTIPLE_SYMBOL;
	}
	
	/**
	 * setMultiple(false) resets any custom symbol to DEFAULT_SYMBOL rather than keeping the
	 * earlier value.
	 */
	public void setMultiple(boolean flag)
	{
		_symbol = flag ? MULTIPLE_SYMBOL : DEFAULT_SYMBOL;
	}
	

	public String getTask() {
		return _task;
	}
	public void setTask(String _task) {
		this._task = _task;
	}

	public Integer getSymbol() {
		return _symbol;
	}
	public void setSymbol(Integer _symbol) {
		this._symbol = _symbol;
	}

	public String getColor() {
		return _color;
	}
	public void setColor(String _color) {
		this._color = _color;
	}

	public Date getAbsoluteMarker() {
		return _absoluteMarker;
	}
	public void setAbsoluteMarker(Date _absoluteMarker) {
		this._absoluteMarker = _absoluteMarker;
	}

	public boolean isGenerated() {
		return _generated;
	}
	public void setGenerated(boolean _generated) {
		this._generated = _generated;
	}

}
