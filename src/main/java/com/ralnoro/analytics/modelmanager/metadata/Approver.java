package com.ralnoro.analytics.modelmanager.metadata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The Approver class contains the information about each approver and their decision to the entire
 * approval chain.
 */
public class Approver implements Serializable {
    /**
     * Keep this fixed so Approvers serialized with it still deserialize.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Matches the three values writeToString emits and readFromString reads back: name, approved
     * and required.
     */
    private static final int fieldCount = 3;

    private String approver = null;
    private boolean approved = false;
    private boolean required = false;
    
    /**
     * Constructor method.
     */
    public Approver() {
    }
    
    /**
     * Constructor method.
     * 
     * @param approver Name of Approver.
     */
    public Approver(String approver) {
    	this.approver = approver;
    }
    
    /**
     * Constructor method.
     * 
     * @param approver Name of Approver.
     * @param approved Whether Approver has approved.
     * @param required Whether approval of Approver is required.
     */
    public Approver(String approver, boolean approved, boolean required) {
    	this.approver = approver;
    	this.approved = approved;
    	this.required = required;
    }
    
    /**
     * Gets name of approver.
     * 
     * @return Returns the Name of the Approver.
     */
    public final String getApprover() {
    	return this.approver;
    }
    
    /**
     * Gets whether approver has approved or not.
     * 
     * @return Returns whether the Approver has approved or not.
     */
    public final boolean hasApproved() {
    	return this.approved;
    }
    
    /**
     * Sets the approval of approver.
     * 
     * @param approved Approval status of Approver.
     */
    public final void setApproved(boolean approved) {
    	this.approved = approved;
    }
    
    /**
     * Gets whether approval of approver is required or not.
     * 
     * @return Returns whether the approval is required or not. 
     */
    public final boolean isRequired() {
    	return this.required;
    }
    
    /**
     * Sets whether approval of approver is required or not.
     * 
     * @param required Approval is required or not.
     */
    public final void setRequired(boolean required) {
    	this.required = required;
    }
    
    /**
     * Gets the number of fields in an Approver entry.
     * 
     * @return Returns the number of fields in an Approver entry.
     */
    public int size() {
    	return Approver.fieldCount;
    }
    
    /**
     * Confirms whether two approvers could be the same.
     * 
     * @param obj Object to be compared with current Approver object.
     * 
     * @return Returns whether the current Approver and Object to be compared are the same or not.
     */
    public boolean equals (Object obj) {
    	// The argument is cast to Approver, so it must be a non-null Approver. Equal hash codes
    	// alone count as equal. Otherwise the name, approved flag and required flag must all
    	// match.
    	return (hashCode() == obj.hashCode()) ||
    			(getApprover().equals(((Approver) obj).getApprover()) &&
    			hasApproved() == ((Approver) obj).hasApproved() &&
    			isRequired() == ((Approver) obj).isRequired());
    }
    
    /**
     * Saves all the attributes of the object after appending a delimiter (";").
     * 
     * @return Returns the String with attributes appended with a delimiter (";").
     */
    public String writeToString() {
    	// Format is name;approved;required; with 1 or 0 for each flag. For example, "reviewer"
    	// approved and not required gives "reviewer;1;0;". A null name is written as the text
    	// "null". A name containing ';' shifts the fields when read back.
    	final StringBuffer entry = new StringBuffer().append(this.approver);
    	entry.append(";" + (hasApproved() ? "1" : "0") + 
    			";" + (isRequired() ? "1" : "0") + ";");
    	return entry.toString();
    }
    
    /**
     * Gets the value of each attribute of the object.
     * 
     * @param attributes Object attributes.
     */
    public void readFromString(String attributes) {
    	// split drops the trailing empty field, so "reviewer;1;0;" yields three elements. Fewer
    	// than three throws ArrayIndexOutOfBoundsException. Any flag other than "1" reads as
    	// false.
    	final String[] elements = attributes.split(";");
    	this.approver = elements[0];
    	this.approved = "1".equals(elements[1]);
    	this.required = "1".equals(elements[2]);
    }

    /**
     * Saves a serializable form of this class.
     * 
     * @param in Stream receiving the serialized form of an Approver object.
     * 
     * @throws IOException Failure in handling.
     */
    private void writeObject(ObjectOutputStream in) throws IOException {
        // Default serialization writes the name and both flags; the static fieldCount is not
        // written.
        in.defaultWriteObject();
    }
    
    /**
     * Makes the serialized form into a live instance of Approver.
     * 
     * @param in Serialized form of a Approver object.
     * 
     * @throws IOException Failure in handling.
     * @throws ClassNotFoundException Class instance cannot be resolved.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
