/*
 * Pair of objective directions, minimize and maximize, each a shared constant holding an int code;
 * the private constructor stops other code creating more.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

public class ObjectiveOperator  implements Serializable {

	private static final long serialVersionUID = 1;	

	private static final int MIN_CODE = 1; 
	private static final int MAX_CODE = 2; 
	
	public static final ObjectiveOperator MIN  = new ObjectiveOperator(MIN_CODE);
	public static final ObjectiveOperator MAX  = new ObjectiveOperator(MAX_CODE);
		
	private int code;

	private ObjectiveOperator(int code){
		this.code = code;
	}
	
	public static ObjectiveOperator getOperator (int operator){
		// Any code other than 1 yields MAX, so both 0 and 3 map to MAX.
		return (operator == MIN_CODE)? MIN : MAX;		
	}
	
	public int getCode(){
		return code;
	}
	
	public boolean isMin(){
		return  code == MIN_CODE;
	}
	
	public boolean isMax(){
		return  code == MAX_CODE;
	}
	
}
