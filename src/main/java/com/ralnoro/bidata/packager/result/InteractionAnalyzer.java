/*
 * Decides whether the current data definition is the target of a filter or brush interaction in
 * the report and records that in the shared PackageQueryAnalyzerData. It scans each interaction of
 * type "filter" or "brush", and within it each element reference whose purpose is "target", taking
 * the target's data definition either straight from the reference or through its visual element.
 * The first target whose name equals the data definition's name sets the target flag plus the
 * filter or brush flag and ends the run; with no report, no interactions or no match, none of
 * these flags is set.
 */
package com.ralnoro.bidata.packager.result;

import com.ralnoro.bireport.models.VisualElement;
import com.ralnoro.bireport.models.data.DataDefinitionOrResultInterface;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.interaction.Interaction;
import com.ralnoro.bireport.models.interaction.InteractionElementReference;
import com.ralnoro.bireport.models.interaction.Interactions;
import com.ralnoro.bireport.models.prompts.PromptDefinition;
import com.ralnoro.bireport.models.prompts.visual.Prompt;

import java.util.List;

/**
 * The InteractionAnalyzer looks through the filter and brush interactions and determines
 * if the data definition is the target of an interaction.  Potential target data items
 * are recorded along the way.
 */
class InteractionAnalyzer extends AnalyzerThreadClass {

    private PackageQueryAnalyzerData packageQueryAnalyzerData;

    public InteractionAnalyzer(PackageQueryAnalyzerData packageQueryAnalyzerData) {

        this.packageQueryAnalyzerData = packageQueryAnalyzerData;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.packager.result.AnalyzerThreadClass#_run()
     */
    @Override
    public void _run()
            throws Exception {

        String ddName = this.packageQueryAnalyzerData.getDataDefinition().getName();

        // Without a report or its interactions there is nothing to match, so the run ends with the
        // interaction flags left unset.
        if (this.packageQueryAnalyzerData.getSasReport() == null) {
            return;
        }

        Interactions interactions = this.packageQueryAnalyzerData.getSasReport().getInteractions();
        if (interactions == null) {
            return;
        }

        boolean isFilter = false;
        boolean isBrush  = false;
        for (Interaction interaction : interactions.getInteractionList()) {
            String intrtType = interaction.getType();
            // Both flags are recomputed for each interaction and a type cannot equal both strings,
            // so at most one is true; interactions of any other type are skipped.
            isFilter = "filter".equals(intrtType);
            isBrush = "brush".equals(intrtType);
            if (isFilter || isBrush) {
                List<InteractionElementReference> potentialInteractionElementList = interaction.getInteractionElementReferenceList();
                if (potentialInteractionElementList == null) {
                    continue;
                }
                for (InteractionElementReference interactiveElementReference : potentialInteractionElementList) {
                    String purpose = interactiveElementReference.getPurpose();
                    // References with any other purpose, or none, are ignored.
                    if (purpose != null && "target".equals(purpose)) {
                        Object dataObject = interactiveElementReference.getDataObject();
                        InteractionElementReference.VariableName variableName = interactiveElementReference.getVariable();

                        // Depending on the source the potential target will be a variable or a data object
                        if (variableName != null) {
                            // The variable is passed on before the name check, so
                            // setPotentialDataItem is called for each target reference reached,
                            // whether or not it belongs to this data definition.
                            this.packageQueryAnalyzerData.setPotentialDataItem(variableName.getVariable());
                        }

                        // When the reference has no data object, a prompt supplies it through its
                        // definition object and any other visual element through
                        // getDataDefinition; anything that does not yield a DataDefinition skips
                        // the reference.
                        if (dataObject == null) {
                            VisualElement visualElement = interactiveElementReference.getElementObject();
                            if (visualElement == null) {
                                continue;
                            }

                            Object visualElementDataDefinition = null;

                            if (visualElement instanceof Prompt) {
                                PromptDefinition definitionObject = ((Prompt)visualElement).getDefinitionObject();
                                if (definitionObject == null) {
                                    continue;
                                }
                                visualElementDataDefinition = definitionObject.getDataObject();
                                if (!(visualElementDataDefinition instanceof DataDefinition)) {
                                    continue;
                                }
                            } else {
                                visualElementDataDefinition = visualElement.getDataDefinition();
                                if (visualElementDataDefinition == null) {
                                    continue;
                                }
                            }

                            if (!(visualElementDataDefinition instanceof DataDefinition)){
                                continue;
                            }
                            dataObject = (DataDefinition)visualElementDataDefinition;
                        }

                        // Matching is by name only; e.g. with ddName "dd12" and a "brush"
                        // interaction whose target resolves to a definition named "dd12", the
                        // target and brush flags are set and later interactions are never
                        // examined.
                        if (ddName.equals(((DataDefinitionOrResultInterface)dataObject).getName())) {
                            this.packageQueryAnalyzerData.setDataDefinitionTargetOfInteraction(true);
                            if (isFilter) {
                                this.packageQueryAnalyzerData.setFilterInteraction(true);
                            }
                            else if (isBrush) {
                                this.packageQueryAnalyzerData.setBrushInteraction (true);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
