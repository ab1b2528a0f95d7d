/*
 * Models one project option for the data specification, centred on type 22, which selects a
 * hierarchy level by number. setUpESMOnly builds a map from displayed level numbers to level
 * library names, and setConstraintXref keeps the inverse of that map. setValue translates an
 * incoming number into a library name before storing it, and getValue translates the stored name
 * back into its number. Only type 22 lets setValue store anything, and the constructors call
 * setUpESMOnly only for that type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSpecProjectOption implements ProjectOption {
   
   private int type;
   private String name;
   private Object value;
   private boolean dependent = false;
   private boolean required = false;
   private boolean enabled = true;
   /**
    * Other options are added here through addDependent. The returned list is this same live list.
    */
   private List dependents = new ArrayList();
   /**
    * For type 22 this holds the isEnabled argument as a Boolean.
    */
   private Object extraSetting;
   
   public static final String DATASPECOPTION_ACCUMULATION = "Accumulation";
   public static final String DATASPECOPTION_DATASET = "DataSet";
   public static final String DATASPECOPTION_HIERARCHY = "Hierarchy";
   public static final String DATASPECOPTION_VARIABLES = "Variables";
   public static final String DATASPECOPTION_RECONCILIATION = "Reconciliation";
   public static final String DATASPECOPTION_USEESMONLY = "UseEsmOnlyAtLevel";
   
   
   
   public DataSpecProjectOption(int type, String name) {
      switch (type) {
	  	case 15:
		   this.type = type;
		   this.name = name;
	  }
   }
   
   public DataSpecProjectOption(DataSpecificationHolder dataSpec, int type, boolean newProject, String name) {
      this.type = type;
      this.name = name;
   }
   
	/**
	 * For type 22, the levels are taken from the data specification only when a hierarchy is
	 * present. Otherwise null is passed and placeholder entries are built.
	 */
	public DataSpecProjectOption(DataSpecificationHolder dataSpec, int type, String name, boolean isEnabled, String value, boolean hierarchyPresent) {
		this.type = type;
		this.name = name;
		switch (type) {
		  case 22:
			extraSetting = new Boolean(isEnabled);
			setUpESMOnly(hierarchyPresent ? dataSpec.getByVariables() : null, hierarchyPresent, (Object) value);
		}
	}

	/**
	 * The same option built from the hierarchy's levels (the BY variables) instead of the data
	 * specification that holds them.
	 */
	public DataSpecProjectOption(ByVariable[] levels, int type, String name, boolean isEnabled, String value, boolean hierarchyPresent) {
		this.type = type;
		this.name = name;
		switch (type) {
		  case 22:
			extraSetting = new Boolean(isEnabled);
			setUpESMOnly(levels, hierarchyPresent, (Object) value);
		}
	}
   
   
   public int getCategory() {
      return 4;
   }
   
   public int getType() {
      return type;
   }
   
   public String getName() {
      return name;
   }
   
   public OptionConstraint getConstraint() {
      return null;
   }

   /**
    * Maps displayed keys to internal values. constraintXrefByInternal is its inverse and is
    * rebuilt whenever setConstraintXref runs.
    */
   transient Map constraintXref;
   transient Map constraintXrefByInternal;

   /**
    * Returns the displayed key for the stored internal value. If no mapping exists, it returns the
    * value unchanged.
    */
   public Object getValue() {
	   if (constraintXrefByInternal != null) {
		   Object ret = constraintXrefByInternal.get(value);
		   if (ret != null) {
			   return ret;
		   }
	   }
	   
	   return value;
   }
   
   /**
    * A non-null value found as a key in constraintXref is replaced by its mapped internal value.
    * Any other value is passed through unchanged.
    */
   public void setValue(Object value) {
	  if (value != null && constraintXref != null) {
		  Object o = constraintXref.get(value);
		  if (o != null) {
			  value = o;
		  }
	  }
      doSetValue(value);  
   }
   
   private void doSetValue(Object value) {

      // A value equal to the current one is ignored.
      if (this.value != null && this.value.equals(value)) {
         return;
      }

      switch (type) {
		case 22:
	        this.value = value;
			break;
      }
   }
   
   public Object getExtraSettingValue() {
      return extraSetting;
   }
   
   public void setExtraSettingValue(Object extraSetting) {
      this.extraSetting = extraSetting;
   }
   
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
   
   public List getDependents() {
      return dependents;
   }
   
   public void addDependent(ProjectOption dependent) {
      dependents.add(dependent);
   }
   
   public boolean isRequired() {
      return required;
   }
   
   public void setRequired(boolean required) {
      this.required = required;
   }
   
   public boolean isDependent() {
      return dependent;
   }
	public void setIsDependent(boolean isDependent) {
		this.dependent = isDependent;
	}

   public Map getConstraintXref() {
	  return constraintXref;
   }
	
	/**
	 * Passing null clears both maps. If two keys map to the same value, the inverse keeps
	 * whichever entry the iteration reaches last.
	 */
	public void setConstraintXref(Map constraintXref) {
		this.constraintXref = constraintXref;
		
		this.constraintXrefByInternal = null;
		if (constraintXref != null) {
			constraintXrefByInternal = new HashMap();
			for (Iterator iter = constraintXref.entrySet().iterator(); iter.hasNext();) {
				Map.Entry e = (Map.Entry) iter.next();
				constraintXrefByInternal.put(e.getValue(), e.getKey());
			}
		}
	}

   public void setEnable(boolean isEnable) {
	   this.enabled = isEnable;
   }

   /**
    * Reverses the levels so that number 1 names the last entry. Example: levels [A, B, C] give
    * "1"→C, "2"→B and "3"→A, and a null value defaults to C's name. With no hierarchy, the option
    * is disabled and the only entry is "0"→null. The stored value then stays null unless one is
    * given, and getValue returns "0".
    */
   private void setUpESMOnly(ByVariable[] levels, boolean hierarchyPresent, Object value) {
	   String[] names = null;
	   String[] numbers = null;
	   NumberFormat formatter = NumberFormat.getInstance();

	   

	   // We need display data for both when we are valid and when we are not... so plug in dummy stuff if none is avail
		if (!hierarchyPresent) {
		   enabled = false;
		   names = new String[1];
		   numbers = new String[1];
		   names[0] = null;
		   numbers[0] = formatter.format(0);
	   } else {
		   names = new String[levels.length];
		   numbers = new String[levels.length];

		   for (int i = 0; i < levels.length; i++) {
			   names[i] = levels[levels.length - i - 1].getLibName();
			   // Numbers are formatted with the default locale's NumberFormat, and setValue must
			   // be given the keys in that same form.
			   numbers[i] = formatter.format(i + 1);
		   }
	   }
		
		Map xref = new TreeMap();
		for (int i = 0; i < names.length; i++) {
			xref.put(numbers[i], names[i]);
		}
		setConstraintXref(xref);
		if (value == null) {
			this.value = names[0];
		} else {
			this.value = value;
		}
   }
   
   public boolean isEnabled() {
      return enabled;
   }
}
