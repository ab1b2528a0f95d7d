/*
 * Appends a block of generated code to the caller's buffer: declarations for date-time, flag,
 * index, score and tracking-string variables, then initial values for the current treatment-table
 * date-time and the staged-treatment flag. The wrapped node decides only which value that flag
 * gets. The returned list is always empty.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class writes out SAS code to set up and initialize the process
 * variables.
 *
 */
public class TreatmentVariableCode implements CodeGenerator {

    /**
     * Read only for its runtime type when choosing the staged-treatment flag.
     */
    private final IBNode ibNode;

    /**
     * Create a new treatment variable code generator
     * @param ibNode the node to generate code for
     */
    public TreatmentVariableCode(IBNode ibNode) {
        this.ibNode = ibNode;
    }

    /**
     * Create any program code
     */
    public List<ProcessVariable> createCode(StringBuilder codeBuffer) {
        // Nothing is ever added, so callers receive an empty list from this generator.
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        
        codeBuffer.append("\n/* Set up process variables */\n");
        codeBuffer.append("DateTime targetStartDT;\n");
        codeBuffer.append("DateTime targetEndDT;\n");
        codeBuffer.append("DateTime treatmentTableCurrentDT;\n");
        codeBuffer.append("DateTime tempDT;\n");
        codeBuffer.append("Boolean stagedTreatment;\n");
        codeBuffer.append("Boolean treatmentEligibility;\n");
        codeBuffer.append("Int ListIndex;\n");
        codeBuffer.append("Int ScoreRandomSeed;\n");
        codeBuffer.append("Float treatmentScore;\n");
        codeBuffer.append("String ").append("ListTrackingValue").append(";\n");
        codeBuffer.append("String ").append("TrackingContributingValue").append(";\n");
		
		codeBuffer.append("treatmentTableCurrentDT = getEventSimulationDate();\n");
		// A null node fails the instanceof test and therefore yields False.
		if(ibNode instanceof AddStagedTreatmentsNode) {
	        codeBuffer.append("stagedTreatment = True;\n");
		} else {
	        codeBuffer.append("stagedTreatment = False;\n");
		}
        
        // The trailing blank line separates this block from whatever is appended to the buffer
        // next.
        codeBuffer.append("\n");
        
        return processVariables;
    }
}
