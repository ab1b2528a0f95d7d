/*
 * Defines the fixed transition matrix types as constants, each adding itself to a shared list when
 * built so that getValues and lookup can search them; each type's display text comes from a
 * resource bundle keyed by its id.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class TransitionMatrixType extends EnumeratedDBDataType {
   /**
    * RB and _TYPES must stay declared above the constants, because static fields initialize in
    * textual order and the constructor uses both; moving them below would leave them null when the
    * constants are built.
    */
   private static final ResourceBundle RB                = ResourceManager.getResourceBundle(TransitionMatrixType.class);
   private static final String         RBKEY             = "TransitionMatrixType.";

   /** list of transition matrix types */
   private static final List           _TYPES            = new ArrayList();

   public static final TransitionMatrixType UNDEFINED        = new TransitionMatrixType("UNDEF", "Undefined", 0);
   public static final TransitionMatrixType PROBABILITY      = new TransitionMatrixType("PROB", "Probabilty", 1);
   public static final TransitionMatrixType THRESHOLD        = new TransitionMatrixType("THRESH", "Threshold", 2);
   public static final TransitionMatrixType DYNAMIC          = new TransitionMatrixType("DYNAM", "Dynamic", 3);
   public static final TransitionMatrixType INITIAL          = new TransitionMatrixType("INIT", "Initial", 4);

   protected TransitionMatrixType() {
   }

   protected TransitionMatrixType(final String id, final String type, final int dbvalue) {
      // The description is read from the key RBKEY plus the id, for example
      // "TransitionMatrixType.PROB"; a missing key makes getString throw MissingResourceException
      // during class initialization.
      super(id, dbvalue, RB.getString(RBKEY + id));
      // Skips adding an instance if the list already holds one equal to it.
      if (!_TYPES.contains(this)) {
         _TYPES.add(this);
      }
   }

   @Override
   public String getDBKeyPrefix() {
      return "MT";
   }

   public final int getType() {
      return getDBKeyValue();
   }

   public final String getName() {
      return getDescription();
   }

   @Override
   public final String toString() {
      return getName();
   }

   /**
    * Value list accessor
    */
   public static TransitionMatrixType[] getValues() {
      // Copies the registry into a fresh array under the list's lock, so callers cannot change the
      // shared list.
      synchronized (_TYPES) {
         return (TransitionMatrixType[]) _TYPES.toArray(new TransitionMatrixType[_TYPES.size()]);
      }
   }

   /**
    * Both null and an argument matching no registered type fall back to INITIAL, not UNDEFINED; a
    * match is decided by each type's equals against the argument.
    */
   public static TransitionMatrixType lookup(final Object typeOrID) {
      if (typeOrID == null)
         return INITIAL;

      TransitionMatrixType[] types = getValues();
      for (int i = 0; i < types.length; i++) {
         TransitionMatrixType type = types[i];
         if (type.equals(typeOrID))
            return types[i];
      }

      // default to the initial type
      return INITIAL;
   }
}
