package com.ralnoro.bireport.models.interaction;

import java.util.List;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): Interaction.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class Interaction extends ReportElement {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private List<InteractionElementReference> interactionElementReferenceList;

    public List<InteractionElementReference> getInteractionElementReferenceList() {
        return interactionElementReferenceList;
    }

    public void setInteractionElementReferenceList(List<InteractionElementReference> interactionElementReferenceList) {
        this.interactionElementReferenceList = interactionElementReferenceList;
    }
}
