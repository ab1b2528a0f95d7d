package com.ralnoro.analytics.risk.erm;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

public class AnalysisWizardUtils {

    /**
     * Returns the first selected STP after startingSTP that has at least one non-hidden prompt.
     * Names are compared trimmed and case-insensitively. Returns null if no later STP qualifies or
     * the start is never matched.
     */
    public static String getNextSTPWithPrompts(StoredProcessRunList spRuns, String startingSTP) throws Exception {

        String nextSTP = null;
        String[] selectedProcs = spRuns.getSelectedProcs();

        // A null or blank start counts as already found, so the scan can return the very first
        // selected STP.
        boolean foundStartingSTP = (startingSTP == null || startingSTP.trim().equals(""));

        for (String stp : selectedProcs) {

            if (foundStartingSTP) {
                /**
                 * We found our starting STP in previous iterations of this loop, so now
                 * just find the next one that has any non-hidden prompts.
                 */
                spRuns.getStoredProcsMeta();
                // STPs with no stored process are skipped, not returned.
                StoredProcess2Interface storedProcess = spRuns.getRealStoredProcess(stp);

                if (storedProcess != null) {
                    PromptDefinitionInterface[] prompts = storedProcess.getParameters();

                    // If any of the prompts aren't hidden, we stop on this STP
                    for (PromptDefinitionInterface prompt : prompts) {
                        if (!(prompt.isHidden())) {
                            nextSTP = stp;
                            break;
                        }
                    }

                    // We found an STP with prompts, so return it
                    if (nextSTP != null) {
                        return nextSTP;
                    }
                }
            }
            // Looking for the starting STP
            else {

                // A match only sets the flag for later iterations, so the starting STP itself is
                // never returned.
                if (startingSTP.trim().equalsIgnoreCase(stp.trim())) {

                    foundStartingSTP = true;
                }
            }
        }
        return nextSTP;
    }

    /**
     * Same search as getNextSTPWithPrompts, but walking from the end of the selected list toward
     * the start.
     */
    public static String getPrevSTPWithPrompts(StoredProcessRunList spRuns, String startingSTP) throws Exception {

        String prevSTP = null;
        String[] selectedProcs = spRuns.getSelectedProcs();

        boolean foundStartingSTP = (startingSTP == null || startingSTP.trim().equals(""));

        // Loop backwards this time....
        for (int i = selectedProcs.length - 1; i >= 0; i--) {
            String stp = selectedProcs[i];

            if (foundStartingSTP) {

                spRuns.getStoredProcsMeta();
                StoredProcess2Interface storedProcess = spRuns.getRealStoredProcess(stp);

                if (storedProcess != null) {
                    PromptDefinitionInterface[] prompts = storedProcess.getParameters();

                    // If any of the prompts aren't hidden, we stop on this STP
                    for (PromptDefinitionInterface prompt : prompts) {
                        if (!(prompt.isHidden())) {
                            prevSTP = stp;
                            break;
                        }
                    }

                    // We found an STP with prompts, so return it
                    if (prevSTP != null) {
                        return prevSTP;
                    }
                }
            }
            // Looking for the starting STP
            else {

                if (startingSTP.trim().equalsIgnoreCase(stp.trim())) {

                    foundStartingSTP = true;
                }
            }
        }
        return prevSTP;
    }
}
