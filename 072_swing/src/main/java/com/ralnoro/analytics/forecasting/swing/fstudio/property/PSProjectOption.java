/*
 * Adapts a ProcedureSetting to the ProjectOption interface. Name, value, default value, required
 * flag and constraint cross-reference are read from or written to the wrapped setting. The type
 * code, fixed category 1, dependents list, dependent flag and extra setting live in this object.
 * The type code also picks how getConstraint converts the setting's constraint and whether
 * isEnabled inverts the setting's enabled state.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.StringSettingConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PSProjectOption implements ProjectOption  {

    public PSProjectOption(ProcedureSetting setting, int type) {
        this.procedureSetting = setting;
        category = 1;
        this.type = type;
        this.dependents = new ArrayList();
    }
    /**
     * Chains to the two-argument constructor so the dependents list and category are set before
     * extraSetting.
     */
    public PSProjectOption(ProcedureSetting setting, int type, Object extraSetting) {
        this( setting, type);
        this.extraSetting = extraSetting;
    }
    public Object getExtraSettingValue() {
        return this.extraSetting;
    }
    public void setExtraSettingValue(Object extraSetting) {
        this.extraSetting = extraSetting;
    }
    public int getType() {
      return this.type;
    }

    public int getCategory() {
      return this.category;
    }

    public String getName() {
        return procedureSetting.getName();
    }

    public Object getValue() {
        return procedureSetting.getValue();
    }

    public boolean isEnabled() {
        // Type 13 reports the opposite of the wrapped setting's enabled flag; every other type
        // reports it unchanged.
        if (this.type==13){
            return !procedureSetting.isEnabled(); // inverted setting state for this type
        }else{
            return procedureSetting.isEnabled();
        }
    }

    public OptionConstraint getConstraint() {
        // Builds a new constraint object on each call from the setting's own constraint. The type
        // code must match that constraint's class (float for 3, integer for 4, string for 5) or
        // the cast throws ClassCastException; other types return null.
        OptionConstraint c = null;
        switch (this.type) {
        case 3:
            FloatSettingConstraint floatConstraint =
                (FloatSettingConstraint)procedureSetting.getConstraint();
            c =
                    new FloatOptionConstraint(floatConstraint.getMin(),
                                              floatConstraint.isMinExcluded(),
                                              floatConstraint.getMax(),
                                              floatConstraint.isMaxExcluded(),
                                              floatConstraint.getIncrement());
            break;
        case 4:
            IntegerSettingConstraint intConstraint =
                (IntegerSettingConstraint)procedureSetting.getConstraint();
            c =
                    new IntegerOptionConstraint(intConstraint.getMin(), intConstraint.getMax(),
                                                intConstraint.getIncrement());
            break;
        case 5:
            c =
                    new StringOptionConstraint(((StringSettingConstraint)procedureSetting.getConstraint()).getValues());
            break;
                
        default:
            c = null;
            break;
        } // End switch
        return c;
    } // End method getConstraint

    /**
     * Returns the live list, so additions through it or through addDependent both change this
     * option.
     */
    public List getDependents() {
        return this.dependents;
    } // End method getDependents

    public void addDependent(ProjectOption option ) {
        this.dependents.add( option );
    }

    public boolean isRequired() {
        return this.procedureSetting.isRequired();
    }

    public void setEnabled(boolean isEnable) {

    }
    public Object getDefaultValue() {
        return this.procedureSetting.getDefaultValue();
    } // getDefaultValue

    public boolean isDependent() {
        return this.isDependent;
    }

    public void setIsDependent( boolean isDependent ) {
        this.isDependent = isDependent;
    }
    public Map getConstraintXref() {
        return this.procedureSetting.getConstraintXref();
    }

    /**
     * setConstraintXref
     */
    public void setConstraintXref(Map constraintXref) {
        // Stored on the wrapped setting rather than here.
        this.procedureSetting.setConstraintXref(constraintXref);

    }

    private ProcedureSetting procedureSetting;

  private int category;

  private int type;

  private List dependents;

  /**
   * Kept here, unlike the required flag, which comes from the wrapped setting.
   */
  private boolean isDependent = false;
  private Object extraSetting;


} // End class PSProjectOption
