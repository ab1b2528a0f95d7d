/*
 * Holds one time interval's settings as a serializable bean: a name, an order, a seasonality, a
 * format string, a date-time flag and an integer code. Values come from the six-argument
 * constructor, or from the setters after the empty constructor, and each getter returns its field
 * unchanged.
 */
package com.ralnoro.analytics.forecasting.rmi;

import java.io.Serializable;

public class BaseInterval implements Serializable{

	private String _name;
	private int _order;
	private int _seasonality;
	private String _format;
	private boolean _dateTime;
	private int _zxCode;
	
	/**
	 * Leaves every field at its Java default (null, zero or false) until the setters run.
	 */
	public BaseInterval(){}
	
	public BaseInterval(String name,int order, int seasonality,String format, boolean dateTime, int zxCode){		
		_name = name;
		_order = order;
		_seasonality = seasonality;
		_format = format;
		_dateTime = dateTime;
		_zxCode = zxCode;
	}
	
	public String getName(){
		return _name;
	}
	
	public int getOrder(){
		return _order;
	}
	
	public int getSeasonality(){
		return _seasonality;
	}
	
	public String getFormat(){
		return _format;
	}
	
	public boolean getDateTime(){
		return _dateTime;
	}
	
	public int getZxCode(){
		return _zxCode;
	}
	
	public void setName(String name){
		_name = name;
	}
	
	public void setOrder(int order){
		_order = order;
	}
	
	public void setSeasonality(int seasonality){
		_seasonality = seasonality;
	}
	
	public void setFormat(String format){
		_format = format;
	}
	
	public void setDateTime(boolean time){
		_dateTime = time;
	}
	
	public void setZxCode(int code){
		_zxCode = code;
	}
	
	/**
	 * Prints as the name alone, so a null name gives null.
	 */
	public String toString(){
		return getName();
	}
}
