/*
 * Holds a library reference statement and a dotted member reference, and splits the member once,
 * at construction, into a library part and a dataset part. The getters only return these stored
 * strings.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ResultsetInfo implements Serializable {
	
	private static final long serialVersionUID = 410L;

	private String librefMember;
	private String librefStatement;
	private String libName = "";
	private String member = "";
	
	public String getLibrefStatement(){
		return librefStatement;
	}
	
	public String getLibrefMemeber(){
		return librefMember;
	}
	
	public String getLibraryName(){
		return libName;
	}
	
	public String getDatasetName(){
		return member;
	}

	public ResultsetInfo(String librefStatement, String librefMember){
		this.librefMember = librefMember;
		this.librefStatement = librefStatement;
		
		// A null or one-character reference leaves both parts empty. Otherwise the split is at the
		// last dot, so "A.B.C" gives library "A.B" and dataset "C", while "SCORES" with no dot
		// gives library "" and dataset "SCORES".
		if (librefMember != null && librefMember.length() > 1){
			int index = librefMember.lastIndexOf('.');
			int length = librefMember.length();
			libName = index >= 0 ? librefMember.substring(0, index) : "";
			member = librefMember.substring(index+1, length);
		}
	}
}
