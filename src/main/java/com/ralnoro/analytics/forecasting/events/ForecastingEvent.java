package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;

/**
 * Base contract shared by all event kinds. ForecastingEventFactory and SimpleEventFactory both
 * build it from the PointEvent implementation, so a plain event from either factory is a point
 * event. The int constants below are deprecated codes for the int-based accessors;
 * EventCombinationRule and EventRequired replace them.
 */
public interface ForecastingEvent {
        /**
         * DEFAULT_RULE and ADD_RULE share the value 0. Code that compares against either one
         * cannot tell a default rule from an additive one.
         */
        @Deprecated
	public static final int DEFAULT_RULE = 0;
        /**
         * These ints serve only the deprecated setCombinationRule and getCombinationRule. New code
         * goes through setEventCombinationRule with an EventCombinationRule.
         */
        @Deprecated
	public static final int ADD_RULE = 0;
        /**
         * Rule codes step by 6 from ADD_RULE (0, 6, 12, 18, 24, 30). Apart from the DEFAULT and
         * ADD pair, each code must stay unique so that results of getCombinationRule can be told
         * apart.
         */
        @Deprecated
	public static final int MAX_RULE = 6;
        @Deprecated
	public static final int MIN_RULE = 12;
        @Deprecated
	public static final int MINNZ_RULE = 18;
        @Deprecated
	public static final int MINMAG_RULE = 24;
        @Deprecated
	public static final int MULT_RULE = 30;
        
        /**
         * 0 lies outside the 201 to 203 range of the required states below, so it cannot be
         * mistaken for any of them. These codes serve only the deprecated setRequired(int),
         * getRequired and getRequiredString. The int setter declares EventException, so an
         * implementation can reject codes it does not know.
         */
        @Deprecated
        public static final int EVENT_REQUIRED_UNDEFINED = 0;
	/**
	 * The event is assumed not to occur in forecasts.
	 */
        @Deprecated
	public static final int EVENT_REQUIRED_NO    = 201;
	/**
	 * The event may or may not occur in the forecasts.
	 */
        @Deprecated
	public static final int EVENT_REQUIRED_MAYBE = 202;
	/**
	 * The event is assumed to occur in the forecasts.
	 */
        @Deprecated
	public static final int EVENT_REQUIRED_YES   = 203;
    
    /**
     * Returns this event's SASName object. 
     * 
     * @return The SASName object.
     * @see com.ralnoro.analytics.forecasting.SASName
     */
    SASName getSASName();
    /**
     * Sets this event's SASName object. 
     * @param sasName The SASName object.
     * @see com.ralnoro.analytics.forecasting.SASName
     */
    void setSASName(SASName sasName);
    
    /**
     * Sets the event description. 
     * @param desc The description for the event.
     * @see #getDescription()
     */
    void setDescription(String desc);
    /**
     * Returns the event description. 
     * @return The description of the event.
     * @see #setDescription(java.lang.String) 
     */
    String getDescription();
    /**
     * Returns the system name associated with the event.
     * @return The system name associated with the event.
     * @see #setSystemName(java.lang.String) 
     */
    String getSystemName();
    /**
     * Sets the system name associated with the event.
     * @param name The system name associated with the event.
     * @see #getSystemName() 
     */
    void setSystemName(String name);
    /**
     * Returns the user name associated with the event.
     * 
     * @return The user name associated with the event.
     * @see #setUserName(java.lang.String) 
     */
    String getUserName();
    /**
     * Sets the user name associated with the event.
     * 
     * @param name The user name associated with the event.
     * @see #getUserName() 
     */
    void setUserName(String name);
    /**
     * Returns the note associated with the event. 
     * 
     * @return The note associated with the event.
     * @see #setNote(java.lang.String) 
     */
    String getNote();
    /**
     * Sets the note associated with the event. 
     * 
     * @param note The note associated with the event.
     * @see #getNote() 
     */
    void setNote(String note);
    /**
     * Returns the type description. 
     * @return The type description.
     */
    String getTypeDescription();
    
    /**
     * Sets the rule used to combine the event with existing 
     * model structures.
     * @deprecated Use {@link #setEventCombinationRule(EventCombinationRule)} instead.
     * @param rule The rule used to combine the event.
     * @see com.ralnoro.analytics.forecasting.events.EventCombinationRule
     */
    @Deprecated
    void setCombinationRule(int rule);
    /**
     * Sets the {@link com.ralnoro.analytics.forecasting.events.EventCombinationRule}
     * used to combine the event with existing 
     * model structures.
     * @param rule The {@link com.ralnoro.analytics.forecasting.events.EventCombinationRule}
     */
    void setEventCombinationRule(EventCombinationRule rule);
    
    /**
     * Returns the rule used to combine the event with existing model structures.
     * @deprecated Use {@link #getEventCombinationRule()} instead.
     * @see com.ralnoro.analytics.forecasting.events.EventCombinationRule
     * @return The rule to be used to combine the event.
     */
    @Deprecated
    int getCombinationRule();
    /**
     * Gets the {@link com.ralnoro.analytics.forecasting.events.EventCombinationRule} object
     * that is used in combination of the events.
     * @return The {@link com.ralnoro.analytics.forecasting.events.EventCombinationRule} object
     * that is used in combination of the events.
     */
    EventCombinationRule getEventCombinationRule();
    /**
     * Returns whether differencing is to be applied to the event 
     * @return The diff flag.
     * @see #setDiff(boolean) 
     */
    boolean getDiff();
    /**
     * Sets whether differencing is to be applied to the event.
     * @param bDiff the flag.
     * @see #getDiff()
     */
    void setDiff(boolean bDiff);
    /**
     * Returns whether the compared objects are same.
     * @param obj The object to compare with.
     * @return True if equal, false if not.
     */
    boolean equals(Object obj);
    
        /**
     * Gets the event identifier that can be used as a part of a model equation.
     * @param dataSpec {@link com.ralnoro.analytics.forecasting.dataspec.DataSpecification} used
     * to specify the timing part of the identifier.
     * @return The code-fragment for the event.
     * @throws com.ralnoro.analytics.forecasting.ForecastingException
     */
    String getSASCode(DataSpecification dataSpec) throws ForecastingException;
    /**
     * validates if the event information is correct.
     * @throws EventException
     */
    void validate() throws EventException;    
	/**
	 * Sets the "unconditional" flag. 
	 * @param iUnconditional the flag value, can be EVENT_REQUIRED_NO, EVENT_REQUIRED_MAYBE and EVENT_REQUIRED_YES
         * @deprecated Use {@link #setEventRequired(com.ralnoro.analytics.forecasting.events.EventRequired)} instead.
         * @throws EventException
	 */        
	@Deprecated void setRequired(int iUnconditional) throws EventException;
        
        /**
	 * Sets the "unconditional" flag. 
	 * @param iUnconditional the flag value
	 */
        void setEventRequired(EventRequired iUnconditional);
	/**
	 * Sets the "unconditional" flag. 
	 * @param iUnconditional the flag value as a string
	 */
	void setRequired(String iUnconditional) throws EventException;
        /**
         * Gets the flag that indicates the {@link com.ralnoro.analytics.forecasting.events.EventRequired}
         * state of this event.
         * @return The value that specifies the state of the event.
         * @deprecated Use {@link #getEventRequired()} instead.
         */
        @Deprecated int getRequired();
        /**
         * Gets the flag that indicates the {@link com.ralnoro.analytics.forecasting.events.EventRequired}
         * state of this event.
         * @return The value that specifies the state of the event.
         */
        EventRequired getEventRequired();
	/**
	 * Gets the required status string. 
	 * @return The required status string.
         * @deprecated Use {@link #getEventRequired()} instead.
	 */
        @Deprecated String getRequiredString() ;
        
	/**
	 * <i>For unit test usage only</i>. 
         * <p>
	 * Compares this event with another event.
         * </p>
         * 
	 * @param o The object to compare with.
	 * @return Returns a text string describing differences. If null, there is no difference.
	 */	
	String compare(ForecastingEvent o);
    
}
