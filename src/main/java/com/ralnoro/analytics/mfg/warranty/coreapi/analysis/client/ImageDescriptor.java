/*
 * Wraps the ID of an image, set once in the constructor, and returns it unchanged from getId.
 * clone hands the copy to the superclass and casts the result back to this type.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * <CODE>ImageDescriptor</CODE> represents an image.
 */
public class ImageDescriptor extends BaseDTO {
	
	private static final long serialVersionUID = 0x4040L;
	
	private ID _id;

	
	/**
	 * Constructor
	 * 
	 * @param id		image id
	 */
	public ImageDescriptor(final ID id) {
		// The ID is stored as passed, so a null ID is accepted and later returned by getId.
		_id = id;
	}
	

	/**
	 * Get the id of the image.
	 * 
	 * @return id
	 */
	public ID getId() {
		return _id;
	}


	/**
	 * <code>clone()</code> property.            
	 */                                                                   
	public Object clone() {                                               
		// The try block is needed because super.clone declares CloneNotSupportedException, even
		// though this class expects the superclass to support cloning.
		try {                                                               
			ImageDescriptor clone = (ImageDescriptor) super.clone();                        
			return clone;                                                             
		} catch (CloneNotSupportedException e) {                            
			// Throwing an Error keeps clone free of a checked throws clause; reaching this line
			// means the superclass refused to clone.
			throw(new Error("Assertion failure"));                              
		}                                                                    
	} 
}
