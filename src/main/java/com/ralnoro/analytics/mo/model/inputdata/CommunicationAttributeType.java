/*
 * Type-safe enumeration of three attribute kinds; the private constructor makes NUMERIC, CHARACTER
 * and INTEGER the only instances, and callers tell them apart with the is-methods.
 */
package com.ralnoro.analytics.mo.model.inputdata;

public class CommunicationAttributeType { 
  
  /**
   * The codes are private and are compared only inside the is-methods; no method exposes them.
   */
  private static final int NUMERIC_CODE     = 0;
  private static final int CHARACTER_CODE   = 1;
  private static final int INTEGER_CODE     = 2;
  
  public static final CommunicationAttributeType NUMERIC =  new  CommunicationAttributeType(NUMERIC_CODE);
  public static final CommunicationAttributeType CHARACTER =  new  CommunicationAttributeType(CHARACTER_CODE);
  public static final CommunicationAttributeType INTEGER =  new  CommunicationAttributeType(INTEGER_CODE);
  
  private int code;
  
  private CommunicationAttributeType(int code){  
    this.code = code;    
  }
  
  
  public boolean isNumeric(){
    return code==NUMERIC_CODE;
  }  
  
  
  public boolean isCharater(){
    return code==CHARACTER_CODE;
  } 
  
  public boolean isInteger(){
    return code==INTEGER_CODE;
  } 
  

}
