/*
 * Mutable holder for eleven independent message strings, each with a plain getter and setter.
 * Every field starts as an empty string, so a getter returns "" until its setter is called, and
 * returns null only after null has been set. Nothing here checks, formats or combines the texts;
 * callers fill in the messages they need and read them back individually.
 */
package com.ralnoro.analytics.mo.util;

public class FilterRuleValidationMessages {

    /**
     * The first six fields cover missing input: attribute, value, selected value, start, end, and
     * start and end together.
     */
    private String missingAttributeMessage          	    = "";
    private String missingValueMessage              	    = "";
    private String missingSelectedValueMessage      	    = "";
    private String missingStartValueMessage         	    = "";
    private String missingEndValueMessage           	    = "";
    private String missingStartEndValueMessage      	    = "";
    /**
     * The next four cover invalid values with the same single, start, end and combined split as
     * the missing-input fields; the combined names differ, StartEnd above versus StartAndEnd here,
     * which matters when searching for accessors.
     */
    private String containsInvalidValueMessage          	= "";
    private String containsInvalidStartValueMessage         = "";
    private String containsInvalidEndValueMessage           = "";
    private String containsInvalidStartAndEndValueMessage   = "";
    /**
     * Stands apart from both groups, and its accessors sit at the end of the class rather than
     * with the others.
     */
    private String containsSpecialCharactersMessage         = "";
    
    /**
     * Getters return the stored reference unchanged, with no fallback if a setter stored null or
     * an empty string.
     */
    public String getContainsInvalidEndValueMessage() {
        return containsInvalidEndValueMessage;
    }

    public String getContainsInvalidStartAndEndValueMessage() {
        return containsInvalidStartAndEndValueMessage;
    }

    public String getContainsInvalidStartValueMessage() {
        return containsInvalidStartValueMessage;
    }

    public String getContainsInvalidValueMessage() {
        return containsInvalidValueMessage;
    }

    public String getMissingAttributeMessage() {
        return missingAttributeMessage;
    }

    public String getMissingEndValueMessage() {
        return missingEndValueMessage;
    }

    public String getMissingSelectedValueMessage() {
        return missingSelectedValueMessage;
    }

    public String getMissingStartEndValueMessage() {
        return missingStartEndValueMessage;
    }

    public String getMissingStartValueMessage() {
        return missingStartValueMessage;
    }

    public String getMissingValueMessage() {
        return missingValueMessage;
    }

    /**
     * Setters overwrite without checking, so setting one field never affects another and the last
     * value set wins.
     */
    public void setContainsInvalidEndValueMessage(String containsInvalidEndValueMessage) {
        this.containsInvalidEndValueMessage = containsInvalidEndValueMessage;
    }
    
    public void setContainsInvalidStartAndEndValueMessage(String containsInvalidStartAndEndValueMessage) {
        this.containsInvalidStartAndEndValueMessage = containsInvalidStartAndEndValueMessage;
    }
    
    public void setContainsInvalidStartValueMessage(String containsInvalidStartValueMessage) {
        this.containsInvalidStartValueMessage = containsInvalidStartValueMessage;
    }
    
    public void setContainsInvalidValueMessage(String containsInvalidValueMessage) {
        this.containsInvalidValueMessage = containsInvalidValueMessage;
    }
    
    public void setMissingAttributeMessage(String missingAttributeMessage) {
        this.missingAttributeMessage = missingAttributeMessage;
    }
    
    public void setMissingEndValueMessage(String missingEndValueMessage) {
        this.missingEndValueMessage = missingEndValueMessage;
    }
    
    public void setMissingSelectedValueMessage(String missingSelectedValueMessage) {
        this.missingSelectedValueMessage = missingSelectedValueMessage;
    }
    
    public void setMissingStartEndValueMessage(String missingStartEndValueMessage) {
        this.missingStartEndValueMessage = missingStartEndValueMessage;
    }
    
    public void setMissingStartValueMessage(String missingStartValueMessage) {
        this.missingStartValueMessage = missingStartValueMessage;
    }
    
    public void setMissingValueMessage(String missingValueMessage) {
        this.missingValueMessage = missingValueMessage;
    }

    /**
     * Like the other getters, returns "" until its setter has been called.
     */
    public String getContainsSpecialCharactersMessage() {
        return containsSpecialCharactersMessage;
    }
    
    public void setContainsSpecialCharactersMessage(String containsSpecialCharactersMessage) {
        this.containsSpecialCharactersMessage = containsSpecialCharactersMessage;
    }
    
    
}
