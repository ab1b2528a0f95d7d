package com.ralnoro.bireport.models;

import com.ralnoro.bireport.models.data.result.Results;
import com.ralnoro.bireport.models.interaction.Interactions;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): SASReport.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class SASReport extends ReportElement {

    private Interactions interactions;

    public Interactions getInteractions() {
        return interactions;
    }

    public void setInteractions(Interactions interactions) {
        this.interactions = interactions;
    }

    private Results results;

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }
}
