package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Simple collection of key-value pairs to hold accessible information about a
 * single object. Certain info about the object is stored and the class of the
 * object is exposed through separate member data and get methods
 */

public class DataDescriptor implements Serializable {
	Class objectClass=null;
	/**
	 * Keys come in through addFieldValue, so they are Strings or null. A null key can be stored,
	 * but getFieldValue never returns its value.
	 */
	HashMap contents=new HashMap();
	
	public DataDescriptor(Object obj) {
		setObjectClass(obj);
	}	
	
	/**
	 * A null argument leaves the current class unchanged, which is null when it comes from the
	 * constructor.
	 */
	public void setObjectClass(Object obj) {
		if (obj!=null) {
			setObjectClass(obj.getClass());
		}			
	}
	public void setObjectClass(Class clz) {
		this.objectClass=clz;
	}
	public Class getObjectClass() {
		return this.objectClass;
	}
	public String getObjectClassShortName() {
		// Shown when no class is set.
		String name="<nullclass>";
		Class clz = this.getObjectClass();
		if (clz!=null) {
			name=clz.getSimpleName();
		}
		return name;	
	}
	public String getObjectClassFullName() {
		String name="<nullclass>";
		Class clz = this.getObjectClass();
		if (clz!=null) {
			name=clz.getName();
		}
		return name;
	}

	public void addFieldValue(String s, Object thing) {
		// Storing under an existing key replaces the previous value.
		contents.put(s, thing);
	}
	
	/** 
	 * Returns the object that is indexed by the passed key.
	 * 
	 * @param s Name of the key to use
	 * @return The object indexed by the key
	 */
	public Object getFieldValue(String s) {
		if (s!=null) {
			return contents.get(s);			
		}else {
			return null;
		}
	}
	/**
	 * Returns a new sorted copy in natural String order, which is case-sensitive, so "B" comes
	 * before "a". A null key is skipped.
	 */
	public List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		Set keySet = contents.keySet();
		if (keySet!=null) {
			Iterator it = keySet.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				// only String keys are collected
				if (next instanceof String) {
					keys.add((String) next);
				}
			}			
		}
		Collections.sort(keys);
		return (keys);			
	}
	/**
	 * create a unique key name (not very good style -- unless this is used all
	 * the same type of object)
	 */
	public String xxxgetNewKeyName(Object obj) {
		String newKey=null;
		if (obj!=null) {
			String s = obj.getClass().getSimpleName();
			int counter=1;			
			boolean found = false;			
			do {
				newKey = s+(counter++);
				if (!contents.containsKey(newKey)) {
					found=true;
				}
			}while (!found);
		}
		return newKey;
	}
}
