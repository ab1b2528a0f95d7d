/*
 * Bundles a scenario, the measure to check and two flags, validateName and validateFormula, saying
 * which checks are requested, into one serializable request. The constructor sets every field and
 * only getters follow, so the fields cannot be reassigned after creation.
 */
package com.ralnoro.analytics.mo.model.measure;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.io.Serializable;

public class ValidateMeasureRequest implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private Scenario scenario;
    private Measure measure;
    private boolean validateName;
    private boolean validateFormula;

    public ValidateMeasureRequest(Scenario scenario, Measure measure, boolean validateName, boolean validateFormula) {
        this.scenario = scenario;
        this.measure = measure;
        this.validateName = validateName;
        this.validateFormula = validateFormula;
    }
    
    public Scenario getScenario() {
        return this.scenario;
    }

    public Measure getMeasure() {
        return this.measure;
    }

    public boolean isValidateName() {
        return this.validateName;
    }

    public boolean isValidateFormula() {
        return this.validateFormula;
    }
}
