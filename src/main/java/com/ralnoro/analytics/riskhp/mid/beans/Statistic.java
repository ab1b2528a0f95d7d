/*
 * Describes one statistic by name, label, display flag and Format, plus a version number. Every
 * instance's version starts at 1, because the field initializer runs before any constructor body.
 * The shorter constructors chain into the four-argument one. The constants give the media type and
 * the endpoint names for plain, row and user statistics.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.springframework.http.MediaType;

public class Statistic implements Serializable
{
	private static final long serialVersionUID = -6155444176306922036L;

	public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.statistic+json", Charset.forName("utf-8")); 
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.statistic+json;charset=utf-8";	
	public static final String ENDPOINT = "statistics";
	public static final String ENDPOINT_ROW = "rowStatistics";
	public static final String ENDPOINT_USER = "userStatistics";

	/**
	 * Leaves name, label and format null and display false.
	 */
	public Statistic() {}

	/**
	 * Uses an empty label.
	 */
	public Statistic(String name, boolean display, Format format) {
		this(name, "", display, format);
	}
	/**
	 * Sets display to true.
	 */
	public Statistic(String name, String label, Format format) {
		this(name, label, true, format);
	}

	public Statistic(String name, String label,  boolean display, Format format)
	{
		this.name = name;
		this.label = label;
		this.display = display;
		this.format = format;
	}

	/**
	 * The initializer applies under every constructor, even though it appears after them in the
	 * text.
	 */
	private int version = 1;
	private String name;
	private String label;
	private boolean display;
	private Format format;

	public int getVersion() 
	{
		return version;
	}
	public void setVersion(int version) 
	{
		this.version = version;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public boolean getDisplay() {
		return display;
	}
	public void setDisplay(boolean display) {
		this.display = display;
	}
	public Format getFormat() {
		return format;
	}
	public void setFormat(Format format) {
		this.format = format;
	}

	/**
	 * This operation provides a String representation for a Statistic instance.
	 * @return  String representation of instance.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("name=" + name);
		sb.append(" label=" + label);
		sb.append(" display=");
		if (display)
			sb.append("true");
		else
			sb.append("false");
		// Uses Format's own toString. A null format prints "format [null]".
		sb.append(" format [" + format + "]");

		return sb.toString();
	}
}
