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

    /** The same for a list typed as List: an ArrayList is kept itself, any other list is copied. */
    public  DBTableRow(java.util.List values ){
      this.values = (values == null || values instanceof ArrayList) ? (ArrayList) values : new ArrayList(values);
    }
    
    public java.util.ArrayList getValues(){
      if(values ==null){
        values = new java.util.ArrayList();
      }
      return values;
    }  
  }
