/*
 * Holds three identifier strings, any of them possibly null, fixed by the constructor and read
 * back by position. With no setters and no equals or hashCode, two triples holding equal values
 * still compare as different objects.
 */
package com.ralnoro.bidata.query;

public class IdentifierTriple {

	private String _firstIdentifier = null;
	private String _secondIdentifier = null;
	private String _thirdIdentifier = null;
	
	public IdentifierTriple (
	String firstIdentifier, 
	String secondIdentifier, 
	String thirdIdentifier) {
		_firstIdentifier = firstIdentifier;
		_secondIdentifier = secondIdentifier;
		_thirdIdentifier = thirdIdentifier;
	}
	
	public String getFirstIdentifier () {
		return _firstIdentifier;
	}
	
	public String getSecondIdentifier () {
		return _secondIdentifier;
	}
	
	public String getThirdIdentifier () {
		return _thirdIdentifier;
	}
}
