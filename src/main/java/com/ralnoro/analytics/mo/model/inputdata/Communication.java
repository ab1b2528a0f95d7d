package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.PersistantModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Persistent model holding two raw attribute lists for a communication, one numeric and one
 * character.
 */
public class Communication extends PersistantModel implements Serializable{
 
  private static final long serialVersionUID = 1L;
   
  private java.util.ArrayList numericAttributes;
  private java.util.ArrayList characterAttributes;
  
  public Communication(){
    super();  
  }
  

  public ArrayList getCharacterAttributes(){
    // Because the list is created on first access, the getter never returns null; there is no
    // setter, so callers fill the list by adding to the returned instance.
    if(characterAttributes ==null){
      characterAttributes = new java.util.ArrayList();
    }
     return characterAttributes;
  }
 
  public ArrayList getNumericAttributes(){
    if (numericAttributes ==null){
      numericAttributes = new java.util.ArrayList();
    }
    return numericAttributes;
  }
}
