package com.ralnoro.bireport.models.interaction;

import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.VisualElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): InteractionElementReference.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class InteractionElementReference extends ReportElement {

    private String purpose;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    private Object dataObject;

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    private VariableName variable;

    public VariableName getVariable() {
        return variable;
    }

    public void setVariable(VariableName variable) {
        this.variable = variable;
    }

    private VisualElement elementObject;

    public VisualElement getElementObject() {
        return elementObject;
    }

    public void setElementObject(VisualElement elementObject) {
        this.elementObject = elementObject;
    }

    /** The name of the variable that the reference points at. */
    public static class VariableName {

        private String variable;

        public String getVariable() {
            return variable;
        }

        public void setVariable(String variable) {
            this.variable = variable;
        }
}
}
