/*
 * Type-safe enumeration of five input data states, each wrapping an int code. getStatus maps a
 * code back to its shared constant, the is-methods compare codes, and toString gives a lowercase
 * label.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;

public class InputDataStatus  implements  Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final int VALID_CODE            = 0;
	public static final int INVALID_CODE          = 1;
	public static final int SUBMITTED_CODE        = 2;
	public static final int REFRESHING_CODE       = 3;
	public static final int REFRESH_FAILED_CODE   = 4;	
     
    public static final InputDataStatus VALID = new InputDataStatus(VALID_CODE);
    public static final InputDataStatus INVALID = new InputDataStatus(INVALID_CODE);
    public static final InputDataStatus SUBMITTED = new InputDataStatus(SUBMITTED_CODE);
    public static final InputDataStatus REFRESHING = new InputDataStatus(REFRESHING_CODE);
    public static final InputDataStatus REFRESH_FAILED = new InputDataStatus(REFRESH_FAILED_CODE);
   
    private int code;

    /**
     * Private, so the five constants are the only instances created here; deserializing still
     * yields a new object with the same code, so the is-methods, which compare codes, are a better
     * test than ==.
     */
    private InputDataStatus(int statusCode){
      code = statusCode;
    }

    public  int getCode(){
       return code;    
    }
    
    /**
     * Returns the matching constant; for example, 3 gives REFRESHING, and any code outside 0 to 4
     * reaches the empty default and returns null, so callers must handle null.
     */
    public static InputDataStatus getStatus(int code){
       InputDataStatus status = null;
       switch(code){
         case VALID_CODE:
        	 status = VALID;
        	 break;
         case INVALID_CODE:
        	 status = INVALID;
        	 break;
         case SUBMITTED_CODE:
        	 status = SUBMITTED;
        	 break;
         case REFRESHING_CODE:
        	 status = REFRESHING;
        	 break;
         case REFRESH_FAILED_CODE:
        	 status = REFRESH_FAILED;
        	 break;
         default:;
       }
       return status;
    }
    
    public boolean isValid(){
      return code == VALID_CODE;
    }
    
    public boolean isInValid(){
      return code == INVALID_CODE;
    }
    
    public boolean isSubmitted(){
      return code == SUBMITTED_CODE;
    }
    
    public boolean isRefreshing(){
      return code == REFRESHING_CODE;
    }
    
    public boolean isRefresFailed(){
      return code == REFRESH_FAILED_CODE;
    }
    
    @Override
    public String toString(){
      // Every instance holds one of the five codes, so each gets a label; for example,
      // REFRESH_FAILED prints refresh-failed, and the empty default is never reached.
      String s = "";       
      switch (code){
        case VALID_CODE:
           s = "valid";
           break;
        case INVALID_CODE:
           s = "invalid";
           break;
        case SUBMITTED_CODE:
           s = "submitted";
           break;
        case REFRESHING_CODE:
           s = "refreshing";
           break;
        case REFRESH_FAILED_CODE:
        	s = "refresh-failed";
        	break;
        default:;
      } 
     return s;
    }
}
