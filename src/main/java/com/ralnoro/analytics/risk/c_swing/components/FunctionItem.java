/*
 * Represents one function as a tree item keyed by its dotted full name, showing only the segment
 * after the last dot as its name. The function object is loaded lazily. The first getObject call
 * asks the environment for it by library type and full name and stores it through setObject. Later
 * calls return the stored object once isRiskObjectCreated reports it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;

/**
 * Representation of a RiskItem that is Function.
 */
public class FunctionItem extends RiskItem {

   protected String _fullname;
   protected FunctionLibraryType _functionType;

   public FunctionItem(Object source, String type, String fullname,
                       FunctionLibraryType functionType) {
      super(source, null, fullname);

      if (fullname != null) {
         _fullname = fullname;
         String[] names = fullname.split("\\.");
         // For "LIB.PKG.F", splitting on literal dots gives three parts, so the name becomes "F";
         // a name with no dot is kept whole.
         setName(names[names.length - 1]);
      }
      _functionType = functionType;
   } // FunctionItem

   public String getFullName() {
      return _fullname;
   } // getFullName

   @Override
   public Object getObject() {
      if (isRiskObjectCreated()) return super.getObject();

      Environment env = getEnvironment();
      Object o = env.getFunction(_functionType, _fullname);
      super.setObject(o);
      return o;
   } // getObject

   public void setEntity(Function_SAS o) {
      // A full name given at construction takes precedence; otherwise the entity supplies it, so a
      // later lookup has a key.
      if (_fullname == null) _fullname = o.getFullName();
      super.setObject(o);
   } // setEntity
	
    @Override
    public String getObjectType() {
	    return "Function";
    } // getObjectType
} // FunctionItem
