/*
 * Holds a parent term with its id, plus two arrays of synonym term ids and terms meant to run in
 * parallel. The arrays are stored by reference as given. The setters replace each array
 * separately, so callers must keep the two aligned.
 */
package com.ralnoro.analytics.tminer.visuals;

public class Synonyms {
	
	
	int parentId;
	int[] keys=null;
	String parentTerm;
	String[] terms=null;
	

	
	
	public Synonyms(int id, String term, int[] termIds, String[] terms) {
		this.parentId=id;
		this.parentTerm=term;
		this.terms=terms;
		this.keys=termIds;
	}
	

	public void setTerms(String [] t) {
		this.terms=t;

	}
	
	public void setKeys(int [] i) {
	    this.keys=i;
	}
	
	public String [] getTerms(){
		return this.terms;
	}
	
	public int [] getKeys(){
		return this.keys;
	}
	
	public void setParentId(int i){
		this.parentId=i;
	}
	
	public void setParentTerm(String s){
		this.parentTerm=s;
	}
	public int getParentId(){
	    return this.parentId;
	}
	
	public String getParentTerm(){
		return this.parentTerm;
	}
	
	
}
