/*
 * Carries the simple-recurrence schedule settings as JAXB-bound fields, each exposed through a
 * plain getter and setter that store and return the value as given, plus an empty-copy factory for
 * the SimpleType base.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.services;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

/*
 * This contains all the elements required to represent schedule settings for Simple type
 */

public class ScheduleSettingTypeSimple extends SimpleType 
{
    /**
     * Every element here is required yet nillable, so each must appear in the XML but may be
     * marked nil and then arrive as null.
     */
    @XmlElement(name = "RecurrenceType", required=true, nillable = true)
    protected String recurrenceType;

    @XmlElement(name = "StartDate", required=true, nillable = true)
    protected XMLGregorianCalendar startDate;

    @XmlElement(name = "EndDate", required=true, nillable=true)
    protected XMLGregorianCalendar endDate;

    /**
     * Numeric and flag settings use Integer and Boolean with an explicit type, so a nil element
     * can be held as null rather than becoming zero or false.
     */
    @XmlElement(name = "RecurrenceEvery", required=true, type = Integer.class, nillable=true)
    protected Integer recurrenceEvery;

    @XmlElement(name = "RecurOnDayOfWeek", required=true, nillable=true)
    protected String recurOnDayOfWeek;
    
    @XmlElement(name = "RecurOnDayOfMonth", required=true, type = Integer.class, nillable=true)
    protected Integer recurOnDayOfMonth;
    
    @XmlElement(name = "RecurIndefinitely", required=true, type = Boolean.class, nillable=true)
    protected Boolean recurIndefinitely;
    
    /**
     * EndAfter is a count paired with the separate EndAfterUnits string; this class stores both as
     * given without checking either one or how they relate to each other.
     */
    @XmlElement(name = "EndAfter", required=true, type = Integer.class, nillable=true)
    protected Integer endAfter;
    
    @XmlElement(name = "EndAfterUnits", required=true, nillable=true)
    protected String endAfterUnits;
    
    @XmlElement(name = "EndByDate", required=true, nillable=true)
    protected XMLGregorianCalendar endByDate;
    
    /**
     * Lead time likewise pairs a number with a separate units string, each stored without checks.
     */
    @XmlElement(name = "ExecutionLeadTime", required=true, type = Integer.class, nillable=true)
    protected Integer executionLeadTime;
    
    @XmlElement(name = "ExecutionLeadTimeUnits", required=true, nillable=true)
    protected String executionLeadTimeUnits;
    
    @XmlElement(name = "CommunicationName", required=true, nillable=true)
    protected String communicationName;
    
    public String getRecurrenceType()
    {
    	return recurrenceType;
    }
    
    public void setRecurrenceType(String value) 
    {
    	this.recurrenceType = value;
    }
    
    public XMLGregorianCalendar getStartDate() 
    {
    	return startDate;
    }
    
    public void setStartDate(XMLGregorianCalendar value) 
    {
    	this.startDate = value;
    }
    
    public XMLGregorianCalendar getEndDate() 
    {
    	return endDate;
    }
    
    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }
    
    public Integer getRecurrenceEvery() {
        return recurrenceEvery;
    }
    
    public void setRecurrenceEvery(Integer value) {
        this.recurrenceEvery = value;
    }
    
    public String getRecurOnDayOfWeek() {
        return recurOnDayOfWeek;
    }
    
    public void setRecurOnDayOfWeek(String value) {
        this.recurOnDayOfWeek = value;
    }
    
    public Integer getRecurOnDayOfMonth() {
        return recurOnDayOfMonth;
    }
    
    public void setRecurOnDayOfMonth(Integer value) {
        this.recurOnDayOfMonth = value;
    }
    
    /**
     * Returns the boxed value, so a caller must allow for null when the element was nil.
     */
    public Boolean isRecurIndefinitely() {
        return recurIndefinitely;
    }
    
    public void setRecurIndefinitely(Boolean value) {
        this.recurIndefinitely = value;
    }
    
    public Integer getEndAfter() {
        return endAfter;
    }
    
    public void setEndAfter(Integer value) {
        this.endAfter = value;
    }
    
    public String getEndAfterUnits() {
        return endAfterUnits;
    }
    
    public void setEndAfterUnits(String value) {
        this.endAfterUnits = value;
    }
    
    public XMLGregorianCalendar getEndByDate() {
        return endByDate;
    }
    
    public void setEndByDate(XMLGregorianCalendar value) {
        this.endByDate = value;
    }
     
    public Integer getExecutionLeadTime() {
        return executionLeadTime;
    }
    
    public void setExecutionLeadTime(Integer value) {
        this.executionLeadTime = value;
    }
    
    public String getExecutionLeadTimeUnits() {
        return executionLeadTimeUnits;
    }
    
    public void setExecutionLeadTimeUnits(String value) {
        this.executionLeadTimeUnits = value;
    }

    public String getCommunicationName() {
        return communicationName;
    }
    
    public void setCommunicationName(String value) {
        this.communicationName = value;
    }

    /**
     * Returns a new empty ScheduleSettingTypeSimple
     */
    protected SimpleType getEmptyCopy() throws MarketingExceptionHolder
    {
        // Returns a fresh instance with every field null, so code working through SimpleType
        // obtains an empty object of this subclass rather than of the base type.
        ScheduleSettingTypeSimple newObject = new ScheduleSettingTypeSimple();
        
        return newObject;
    }
}
