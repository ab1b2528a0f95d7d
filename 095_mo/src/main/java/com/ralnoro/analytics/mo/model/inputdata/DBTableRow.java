package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;
import java.util.ArrayList;

 public class DBTableRow  implements Serializable{
   
    private static final long serialVersionUID = 1L;
    private java.util.ArrayList values;
    
    public  DBTableRow(){
      super();
    }
    
    /**
     * Keeps the passed list itself rather than a copy. A null argument is replaced by an empty
     * list on the first getValues call.
     */
    public  DBTableRow(java.util.ArrayList values ){
      this.values = values;
    }
    
    public java.util.ArrayList getValues(){
      if(values ==null){
        values = new java.util.ArrayList();
      }
      return values;
    }  
  }
