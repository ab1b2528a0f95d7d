/*
 * Fixed set of valuation record kinds, each using one string as both id and description, plus a
 * numeric database value; lookup maps an object to one of them.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public class ValuationRecord extends EnumeratedDBDataType {

   public static final ValuationRecord UNKNOWN   = new ValuationRecord("NONE", 0);
   public static final ValuationRecord CASHFLOWS = new ValuationRecord("CASHFLOWS", 1);
   public static final ValuationRecord QUADRATIC = new ValuationRecord("QUADRATIC", 2);

   /**
    * Private, so the three constants here are the only instances.
    */
   private ValuationRecord(final String valRecord, final int valDBValue){
      super(valRecord,valDBValue,valRecord);
   }

   @Override
   protected String getDBKeyPrefix(){
      return "V";
   }

   @Override
   public String toString(){
      return String.valueOf(getID());
   }

   /**
    * Value list accessor
    */
   public static ValuationRecord[] getValues(){
      // UNKNOWN is left out, so lookup can return it only through the fallback.
      return new ValuationRecord[] {CASHFLOWS,QUADRATIC};
   }

   public static ValuationRecord lookup(final Object id){
      ValuationRecord[] valRecord = getValues();
      for(int i=0;i<valRecord.length;i++){
         if(valRecord[i].equals(id)){
            return valRecord[i];
         }
      }
      // Returned for any input that no listed value equals.
      return UNKNOWN;
   }
}
