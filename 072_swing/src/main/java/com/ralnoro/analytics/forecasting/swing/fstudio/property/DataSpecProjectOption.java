/*
 * Holds one data-specification option for a project: a type code, a name, a value and flags, with
 * the value translated between an external and an internal form. setUpESMOnly builds a map from
 * numbered level strings to BY-variable library names, and setConstraintXref stores it together
 * with a reverse copy. setValue turns an external number into the stored library name through the
 * forward map, and getValue turns the stored name back into its number through the reverse map, so
 * callers see numbers while the object keeps names. Only type code 22 gets this setup and accepts
 * new values.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

    public class DataSpecProjectOption implements ProjectOption {

        /**
         * For type 22 the enabled flag is boxed into extraSetting and the level map is built; for
         * other types only type and name are set, and the value stays null.
         */
        public DataSpecProjectOption(DataSpecificationHolder dataSpec, int type, String name,
                                     boolean isEnabled, String value, boolean hierarchyPresent) {
            this.type = type;
            this.name = name;
            switch (type) {
            case 22:
                this.extraSetting = new Boolean(isEnabled);
                setUpESMOnly(dataSpec, hierarchyPresent, value);
            break;

            }// end switch

        }

        /**
         * Type and name are stored only for type 15; any other type leaves type at 0 and name
         * null.
         */
        public DataSpecProjectOption(int type, String name) {

            switch (type) {
            case 15:
                this.type = type;
                this.name = name;
                break;
            }
        }

        public DataSpecProjectOption(DataSpecificationHolder dataSpec, int type, boolean newProject, String name) {

            this.type = type;
            this.name = name;
        }

        /**
         * getType
         */
        public int getType() {
            return this.type;
        }

        /**
         * getName
         */
        public String getName() {
            return this.name;
        }

        /**
         * getConstraint
         */
        public OptionConstraint getConstraint() {
            return null;
        }

        /**
         * getValue
         */
        public Object getValue() {
            // Example: a stored library name that the reverse map pairs with "2" comes back as
            // "2"; a value with no entry, or no map at all, is returned as stored.
            if (this.constraintXrefByInternal != null) {
                Object ret = this.constraintXrefByInternal.get(this.value);
                if (ret != null)
                    return ret;
            }
            return this.value;
        }

        /**
         * setValue
         */
        public void setValue(Object value) {
            // An external key such as "2" is swapped for its internal library name; a value
            // missing from the map is passed on unchanged.
            if (value != null && this.constraintXref != null) {
                Object o = this.constraintXref.get(value);
                if (o != null)
                    value = o;
            }
            doSetValue(value);
        }

        private void doSetValue(Object value) {

            // determine if value has been updated
            if ((this.value == null) || (!this.value.equals(value))) {

                // determine how to treat new value
                switch (this.type) {

                // update ESMOnlyAtLevel
                case 22:
                    this.value = value;
                    break;
                }
            }
        }

        /**
         * getExtraSettingValue
         */
        public Object getExtraSettingValue() {
            return this.extraSetting;
        }

        /**
         * setExtraSettingValue
         */
        public void setExtraSettingValue(Object extraSetting) {
            this.extraSetting = extraSetting;
        }

        /**
         * isEnabled
         */
        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * setEnabled
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * getDependents
         */
        public List getDependents() {
            return this.dependents;
        }

        /**
         * addDependent
         */
        public void addDependent(ProjectOption dependent) {
            this.dependents.add(dependent);
        }

        /**
         * isRequired
         */
        public boolean isRequired() {
            return this.required;
        }

        /**
         * setRequired
         */
        public void setRequired(boolean required) {
            this.required = required;
        }

        /**
         * isDependent
         */
        public boolean isDependent() {
            return this.dependent;
        }

        /**
         * setIsDependent
         */
        public void setIsDependent(boolean isDependent) {
            this.dependent = isDependent;
        }

        /**
         * getCategory
         */
        public int getCategory() {
            int category = 4;
            return category;
        }

        /**
         * getConstraintXref
         */
        public Map getConstraintXref() {
            return this.constraintXref;
        }

        /**
         * setConstraintXref
         */
        public void setConstraintXref(Map constraintXref) {
            this.constraintXref = constraintXref;
            this.constraintXrefByInternal = null;

            if (constraintXref != null) {
                this.constraintXrefByInternal = new HashMap();
                for (Iterator iter = constraintXref.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry e = (Map.Entry)iter.next();
                    // Values become keys, so when two keys share a value the reverse map keeps
                    // only the one iterated last.
                    this.constraintXrefByInternal.put(e.getValue(), e.getKey());
                }
            }
        }

        public void setEnable(boolean isEnable) {
            this.enabled = isEnable;

        }

        private void setUpESMOnly(DataSpecificationHolder holder, boolean hierarchyPresent,
                                  Object value) {
            String[] names = null;
            String[] numbers = null;
            NumberFormat formatter = NumberFormat.getInstance();
            // Without a hierarchy the option is disabled and gets a single entry mapping the
            // formatted zero to a null name, so getValue then returns that zero text while the
            // stored value is null.
            if (!hierarchyPresent) {
                this.enabled = false;
                names = new String[1];
                numbers = new String[1];
                names[0] = null;
                numbers[0] = formatter.format(0);
            } else {
                // levels are listed from the last BY variable to the first
                ByVariable[] levels = holder.getByVariables();
                // Needs at least one BY variable here, since names[0] is read after the loop.
                names = new String[levels.length];
                numbers = new String[levels.length];
                // Example: BY variables A, B, C give numbers "1", "2", "3" mapped to the library
                // names of C, B and A, so number 1 is the last BY variable.
                for (int i = 0; i < levels.length; i++) {
                    names[i] = levels[(levels.length - i) - 1].getLibName();
                    numbers[i] = formatter.format(i + 1);
                }
            }
            // The TreeMap orders keys as strings, so with ten or more levels "10" sorts before
            // "2".
            Map xref = new TreeMap();
            for (int i = 0; i < names.length; i++) {
                xref.put(numbers[i], names[i]);
            }
            this.setConstraintXref(xref);
            // With no given value the first name is stored: the last BY variable's library name,
            // or null without a hierarchy. A given value is stored without translation.
            if (value == null) {
                this.value = names[0];
            } else {
                this.value = value;
            }
        }

        private Object extraSetting;

        private boolean dependent = false;

        private boolean required = false;

        private boolean enabled = true;

        /**
         * getDependents hands out this live list, so callers adding to it change this option.
         */
        private List dependents = new ArrayList();

        /**
         * Forward map from external number text to internal library name; constraintXrefByInternal
         * holds the reverse and is rebuilt by setConstraintXref.
         */
        transient Map constraintXref;

        transient Map constraintXrefByInternal;

        private int type;

        private String name;

        private Object value;

        public static final String DATASPECOPTION_ACCUMULATION = "Accumulation";

        public static final String DATASPECOPTION_DATASET = "DataSet";

        public static final String DATASPECOPTION_HIERARCHY = "Hierarchy";

        public static final String DATASPECOPTION_VARIABLES = "Variables";

        public static final String DATASPECOPTION_RECONCILIATION = "Reconciliation";

        public static final String DATASPECOPTION_USEESMONLY = "UseEsmOnlyAtLevel";

    }
