/*
 * Holds an internal name and a display name; toString returns the display name, so trees and combo
 * boxes show that one.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

public class ComboPair implements  DualAlias{
	
	private String internalName;
	private String displayName;
	public ComboPair(String internalName, String displayName){
		this.internalName=internalName;
		this.displayName=displayName;
	}
	public String getInternalName(){
		return internalName;
	}
	
	public String getDisplayName(){
		return displayName;
	}
	public String toString(){
		return displayName;
	}
	public boolean equals(Object o){
		boolean e=false;
		// Compares case-insensitively against either name, so the String "property_none" equals a
		// pair whose internal name is PROPERTY_NONE.
		if(o !=null && (o.toString().equalsIgnoreCase(toString())|| o.toString().equalsIgnoreCase(getInternalName()))){
			e=true;
		}
		return e;
	}

}
