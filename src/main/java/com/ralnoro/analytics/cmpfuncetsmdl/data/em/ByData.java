package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

/**
 * This class is a model for by data contained in the <i>ByDataStmts</i> class.
 * 
 */
public class ByData extends PropertySupport implements Cloneable {
   
   /*
    * By Direction
    */
   public static final Integer BY_DIRECTION_ASCENDING  = new Integer(0);
   /**
    * DEFAULT is the same instance as ASCENDING, so both equals and intValue checks treat them
    * alike.
    */
   public static final Integer BY_DIRECTION_DEFAULT     = ByData.BY_DIRECTION_ASCENDING;
   public static final Integer BY_DIRECTION_UNSORTED   = new Integer(1);
   public static final Integer BY_DIRECTION_DESCENDING = new Integer(2);
   
   public static final String BYDATA_NAME = "BYDATA_NAME";
   public static final String BYDATA_DIRECTION = "BYDATA_DIRECTION";   
   
   // Initialize by to the default by direction.
   private Integer _direction = ByData.BY_DIRECTION_DEFAULT;
   private String  _name = "";

   
   /**
    * Constuctor
    */
   public ByData() {
   }
   
   /**
    * Constuctor
    * 
    * @param ms String
    * @param direction Integer
    */
   public ByData( String ms, Integer direction ) {
      this.setName(ms);
      this.setDirection(direction);
      createPC();
   }
   
   /**
    * getDirection
    * 
    * @return Integer
    */
   public Integer getDirection() {
      return( _direction );
   }
   
   /**
    * setDirection
    * 
    * @param l Integer
    */
   public void setDirection( Integer l ) {
      Integer ov = _direction;
      // Null maps to the default. Any value other than 0, 1 or 2 leaves the direction unchanged,
      // but the property change is still fired.
      if( l == null ) l = ByData.BY_DIRECTION_DEFAULT;
      if( ByData.BY_DIRECTION_DEFAULT.equals(l) ) {
         _direction = l;
      }else if( ByData.BY_DIRECTION_DESCENDING.equals(l) ) {
         _direction = l;
      }else if( ByData.BY_DIRECTION_UNSORTED.equals(l) ) {
         _direction = l;
      }else if( ByData.BY_DIRECTION_ASCENDING.equals(l) ) {
          _direction = l;
       }
      firePropertyChange(BYDATA_DIRECTION,ov,_direction);  
   }
   
   /**
    * setName
    * 
    * @param ms String
    */   
   public void setName( String ms ) {
      String ov = _name;
      // Null is stored as given, yet ByDataStmts.findBy calls equalsIgnoreCase on this name.
      _name = ms;
      firePropertyChange(BYDATA_NAME,ov,_name);  
   }
   
   /**
    * getName
    * 
    * @return String
    */   
   public String getName() {
      return _name;
   }


   /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
   public Object clone() {
      ByData retval = null;
      // Call Object.clone() which will just copy the references.
      retval = (ByData)super.clone();
      retval.copyValues(this);
      return retval;
   }

   /**
    * copyValues<br><br>
    * This will copy values from another object.
    * 
    * @param o Object
    */
   public void copyValues(Object o) {
      if( o instanceof ByData ) {
         ByData bd = (ByData)o;
         // _direction is never null here, since it is initialised to the default and setDirection
         // maps null to the default.
         _direction = new Integer( bd._direction.intValue() );
         _name = bd._name;
      }
   }



}
