package com.ralnoro.analytics.forecasting.client.api;

/**
 * Indicators of access rights, representing combinations of {@link AccessPermission}s.
 */
public enum AccessLevel {
   /**
    * Indicates that no rights are present.
    */
   NONE,
   /**
    * Indicates that read (but not write) rights are present.
    */
   READ,
   /**
    * Indicates that write (and read) rights are present.
    */
   WRITE;

   /**
    * Specifies that this access permits reading.
    *
    * @return true unless this access is {@link #NONE}
    */
   public boolean isReadable() {
      // Relies on declaration order NONE < READ < WRITE, so reordering or inserting constants
      // changes which levels count as readable.
      return(ordinal() >= READ.ordinal());
   }
   
   /**
    * Specifies that this access permits writing.
    *
    * @return true only if this access is {@link #WRITE}
    */
   public boolean isWritable() {
      return(this == WRITE);
   }
   
   /**
    * Specifies whether the specified permission is granted by this access.
    *
    * @param permission a non-null {@link AccessPermission} value to check
    *
    * @return true if the corresponding value of {@link AccessPermission}
    *         is granted at this level.
    */
   public boolean grants(AccessPermission permission) {
      // A null permission throws NullPointerException from the switch itself, not the
      // IllegalArgumentException below.
      switch(permission) {
         case READ:
            return(isReadable());
            
         case WRITE:
            return(isWritable());
            
         // Reached only if a constant is added to AccessPermission without a matching case here.
         default:
            throw new IllegalArgumentException("unrecognized permission: " + permission);
      }
   }
   
   /**
    * Obtains the AccessPermission contributed to resources by this access level.
    *
    * @return the AccessPermission that matches this AccessLevel, or null for NONE
    */
   public AccessPermission getCharacteristicPermission() {
      switch(this) {
         case NONE:
            return null;
            
         case READ:
            return(AccessPermission.READ);
            
         case WRITE:
            return(AccessPermission.WRITE);

         // Reached only if a constant is added to this enum without a case above.
         default:
            throw new IllegalArgumentException("unrecognized access level: " + this);
      }
   }

}
