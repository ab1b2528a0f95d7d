/*
 * Keeps the enabled state of a property sheet's fields and subgroups in step with the values the
 * user picks, reacting to one changed property at a time in propertyUpdated. Each branch reads the
 * new value as a string. Where a dependent field also hangs on another setting, the branch reads
 * that setting back from the shared psModel before deciding. Method is the top switch: it decides
 * whether KBatch, KDefaults, NDefaults, SOMDefaults and the MaxC or NRow/NColumn fields apply. The
 * branches for KBatch, SOMDefaults, LLSOM and NWSOM then refine the LL and NW Converge/MaxIter
 * fields beneath it. Only enable states are changed here; no property value is written.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SOMPropertySheetListener extends DefaultPropertySheetListener {
    /**
     * Each of these seven names has its own branch in propertyUpdated; the array goes to the base
     * listener's constructor together with the model.
     */
    private static final String[] DEAFULT_PROPERTIES = new String[] {
        "Method","SOMDefaults","LLSOM","NWSOM","KDefaults","NDefaults","KBatch"
    };

    public SOMPropertySheetListener( PropertySheetModel propertySheetModel) {
    	super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    /**
     * Dispatches on propertyName through an if/else chain, so a name outside the chain changes
     * nothing. propertyValue must not be null, because toString is called on it first.
     * Boolean-like values arrive as Y/N or true/false strings, so most branches test both
     * spellings.
     */
    @Override
    public void propertyUpdated(String propertyName, Object propertyValue) {

        String value = propertyValue.toString();

        // KSettings is editable only while KDefaults is off; a value that is neither Y/true nor
        // N/false leaves the subgroup unchanged.
        if (propertyName.equals("KDefaults")) {
            if (value.equals("Y") || value.equals("true")) {
                psModel.setSubgroupEnabled("KSettings", false);
            } else if (value.equals("N") || value.equals("false")) {
                psModel.setSubgroupEnabled("KSettings", true);
            }
        } else if (propertyName.equals("NDefaults")) {
            // Any value other than Y or true re-enables NSettings, not just N or false, except
            // under KohonenVQ. That Method branch closes NSettings regardless of NDefaults, so it
            // must stay closed here too.
            if (value.equals("Y") || value.equals("true")) {
                psModel.setSubgroupEnabled("NSettings", false);
            } else{
                if (!psModel.getPropertyValue("Method").equals("KohonenVQ"))
                    psModel.setSubgroupEnabled("NSettings", true);
            }
        } else if (propertyName.equals("KBatch")) {

            // KBatch counts as on for Y, Yes or true. When it is off, SOMDefaults and the six
            // LL/NW fields are locked. Under BatchSOM nothing is touched, because that Method
            // branch enables SOMDefaults regardless of KBatch.
            if (!value.equals("Y") && ! value.equals("Yes")&& !value.equals("true")) {
            	if (!psModel.getPropertyValue("Method").equals("BatchSOM")) {

                    psModel.setPropertyEnable("SOMDefaults", false);

                    psModel.setPropertyEnable("LLSOM", false);
                    psModel.setPropertyEnable("LLConverge", false);
                    psModel.setPropertyEnable("LLMaxIter", false);

                    psModel.setPropertyEnable("NWSOM", false);
                    psModel.setPropertyEnable("NWConverge", false);
                    psModel.setPropertyEnable("NWMaxIter", false);
            	}
            } else {
                // With KBatch on, SOMDefaults becomes editable and the same cascade as the
                // SOMDefaults branch follows. Defaults on locks all six LL/NW fields; defaults off
                // frees LLSOM and NWSOM, and each Converge/MaxIter pair follows its own flag.
                psModel.setPropertyEnable("SOMDefaults", true);

                if (psModel.getPropertyValue("SOMDefaults").equals("true") || psModel.getPropertyValue("SOMDefaults").equals("Y")) {
                    psModel.setPropertyEnable("LLSOM", false);
                    psModel.setPropertyEnable("LLConverge", false);
                    psModel.setPropertyEnable("LLMaxIter", false);

                    psModel.setPropertyEnable("NWSOM", false);
                    psModel.setPropertyEnable("NWConverge", false);
                    psModel.setPropertyEnable("NWMaxIter", false);
                } else {
                    psModel.setPropertyEnable("LLSOM", true);
                    psModel.setPropertyEnable("NWSOM", true);

                    // Here only the exact string true counts as on for LLSOM and NWSOM; Y leaves
                    // the pair disabled.
                    if (psModel.getPropertyValue("LLSOM").equals("true")) {
                        psModel.setPropertyEnable("LLConverge", true);
                        psModel.setPropertyEnable("LLMaxIter", true);

                    } else {
                        psModel.setPropertyEnable("LLConverge", false);
                        psModel.setPropertyEnable("LLMaxIter", false);
                    }

                    if (psModel.getPropertyValue("NWSOM").equals("true")) {
                        psModel.setPropertyEnable("NWConverge", true);
                        psModel.setPropertyEnable("NWMaxIter", true);

                    } else {
                        psModel.setPropertyEnable("NWConverge", false);
                        psModel.setPropertyEnable("NWMaxIter", false);
                    }
                }
            }
        } else if (propertyName.equals("LLSOM")) {

            // The LL pair opens only when SOMDefaults is off (N or false, any case) and LLSOM is
            // on. Turning LLSOM off always closes the pair, while turning it on with SOMDefaults
            // on changes nothing.
            String valueSOMDefaults = psModel.getPropertyValue("SOMDefaults");
            if ((valueSOMDefaults.equalsIgnoreCase("N") || valueSOMDefaults.equalsIgnoreCase("false")) && (value.equals("Y") || 
            	value.equals("true"))) {
                psModel.setPropertyEnable("LLConverge", true);
                psModel.setPropertyEnable("LLMaxIter", true);
            } else if (value.equals("N") || value.equals("false")) {
                psModel.setPropertyEnable("LLConverge", false);
                psModel.setPropertyEnable("LLMaxIter", false);
            }
        } else if (propertyName.equals("NWSOM")) {

            // Same rule as the LLSOM branch, applied to the NW pair.
            String valueSOMDefaults = psModel.getPropertyValue("SOMDefaults");
            if ((valueSOMDefaults.equalsIgnoreCase("N") || valueSOMDefaults.equalsIgnoreCase("false")) && (value.equals("Y") || 
            	value.equals("true"))) {
                psModel.setPropertyEnable("NWConverge", true);
                psModel.setPropertyEnable("NWMaxIter", true);
            } else if (value.equals("N") || value.equals("false")) {
                psModel.setPropertyEnable("NWConverge", false);
                psModel.setPropertyEnable("NWMaxIter", false);
            }
        } else if (propertyName.equals("SOMDefaults")) {

            // Turning defaults on locks LLSOM, NWSOM and both Converge/MaxIter pairs. Turning them
            // off frees the two flags and restores each pair from its flag's stored value, read
            // case-insensitively as true or Y. For example, LLSOM=Y and NWSOM=false give
            // LLConverge and LLMaxIter enabled, and NWConverge and NWMaxIter disabled.
            if (value.equals("Y") || value.equals("true")) {
                psModel.setPropertyEnable("LLSOM", false);
                psModel.setPropertyEnable("LLConverge", false);
                psModel.setPropertyEnable("LLMaxIter", false);

                psModel.setPropertyEnable("NWSOM", false);
                psModel.setPropertyEnable("NWConverge", false);
                psModel.setPropertyEnable("NWMaxIter", false);
            } else if (value.equals("N") || value.equals("false")) {
                psModel.setPropertyEnable("LLSOM", true);
                psModel.setPropertyEnable("NWSOM", true);

                String valueLlsom = psModel.getPropertyValue("LLSOM");
                if (valueLlsom.equalsIgnoreCase("true") || valueLlsom.equalsIgnoreCase("Y")) {
                    psModel.setPropertyEnable("LLConverge", true);
                    psModel.setPropertyEnable("LLMaxIter", true);
                } else {
                    psModel.setPropertyEnable("LLConverge", false);
                    psModel.setPropertyEnable("LLMaxIter", false);
                }

                String valueNWsom = psModel.getPropertyValue("NWSOM");
                if (valueNWsom.equalsIgnoreCase("true") || valueNWsom.equalsIgnoreCase("Y")) {
                    psModel.setPropertyEnable("NWConverge", true);
                    psModel.setPropertyEnable("NWMaxIter", true);
                } else {
                    psModel.setPropertyEnable("NWConverge", false);
                    psModel.setPropertyEnable("NWMaxIter", false);
                }
            }
        } else if (propertyName.equals("Method")) {
            //
            // If user selects BatchSOM as method, enable NRow, Ncolumn, hide MaxC
            //  and all batch training related options
            //
            if (value.equals("BatchSOM")) {
                // NDefaults and SOMDefaults are re-read from the model rather than assumed.
                // Switching Method back to BatchSOM therefore restores the right state for choices
                // made earlier.
                psModel.setPropertyEnable("MaxC", false);
                psModel.setPropertyEnable("NRow", true);
                psModel.setPropertyEnable("NColumn", true);
                psModel.setPropertyEnable("KBatch", false);
                psModel.setPropertyEnable("KDefaults", false);
                psModel.setSubgroupEnabled("KSettings", false);
                psModel.setPropertyEnable("NDefaults", true);

                if (psModel.getPropertyValue("NDefaults").equals("true") || psModel.getPropertyValue("NDefaults").equals("Y"))
                    psModel.setSubgroupEnabled("NSettings", false);
                else
                    psModel.setSubgroupEnabled("NSettings", true);

                psModel.setPropertyEnable("SOMDefaults", true);

                if (psModel.getPropertyValue("SOMDefaults").equals("true") || psModel.getPropertyValue("SOMDefaults").equals("Y")) {
                    psModel.setPropertyEnable("LLSOM", false);
                    psModel.setPropertyEnable("LLConverge", false);
                    psModel.setPropertyEnable("LLMaxIter", false);

                    psModel.setPropertyEnable("NWSOM", false);
                    psModel.setPropertyEnable("NWConverge", false);
                    psModel.setPropertyEnable("NWMaxIter", false);
                } else {
                    psModel.setPropertyEnable("LLSOM", true);
                    psModel.setPropertyEnable("NWSOM", true);

                    // Unlike the KohonenSOM branch there is no else here. When LLSOM or NWSOM is
                    // not exactly true, the matching Converge/MaxIter pair keeps whatever enable
                    // state it already had.
                    if (psModel.getPropertyValue("LLSOM").equals("true")) {
                        psModel.setPropertyEnable("LLConverge", true);
                        psModel.setPropertyEnable("LLMaxIter", true);
                    }

                    if (psModel.getPropertyValue("NWSOM").equals("true")) {
                        psModel.setPropertyEnable("NWConverge", true);
                        psModel.setPropertyEnable("NWMaxIter", true);
                    }
                }
            }

            else if (value.equals("KohonenSOM")) {

                // KohonenSOM enables every switch, then re-derives the KSettings and NSettings
                // subgroups from the stored KDefaults and NDefaults, so each group reflects
                // earlier choices.
                psModel.setPropertyEnable("MaxC", false);
                psModel.setPropertyEnable("NRow", true);
                psModel.setPropertyEnable("NColumn", true);
                psModel.setPropertyEnable("KBatch", true);
                psModel.setPropertyEnable("KDefaults", true);

                if (psModel.getPropertyValue("KDefaults").equals("true") || psModel.getPropertyValue("KDefaults").equals("Y"))
                    psModel.setSubgroupEnabled("KSettings", false);
                else
                    psModel.setSubgroupEnabled("KSettings", true);

                psModel.setPropertyEnable("SOMDefaults", true);
                psModel.setPropertyEnable("NDefaults", true);

                if (psModel.getPropertyValue("NDefaults").equals("true") || psModel.getPropertyValue("NDefaults").equals("Y"))
                    psModel.setSubgroupEnabled("NSettings", false);
                else
                    psModel.setSubgroupEnabled("NSettings", true);

                // The LL/NW cascade runs only when KBatch is exactly true; otherwise SOMDefaults
                // and all six LL/NW fields are disabled. Example: KBatch=true, SOMDefaults=N,
                // LLSOM=true and NWSOM=false enable LLSOM, NWSOM, LLConverge and LLMaxIter, and
                // disable NWConverge and NWMaxIter.
                if (psModel.getPropertyValue("KBatch").equals("true")) {
                    psModel.setPropertyEnable("SOMDefaults", true);

                    if (psModel.getPropertyValue("SOMDefaults").equals("true") || psModel.getPropertyValue("SOMDefaults").equals("Y")) {
                        psModel.setPropertyEnable("LLSOM", false);
                        psModel.setPropertyEnable("LLConverge", false);
                        psModel.setPropertyEnable("LLMaxIter", false);

                        psModel.setPropertyEnable("NWSOM", false);
                        psModel.setPropertyEnable("NWConverge", false);
                        psModel.setPropertyEnable("NWMaxIter", false);
                    } else {
                        psModel.setPropertyEnable("LLSOM", true);
                        psModel.setPropertyEnable("NWSOM", true);

                        if (psModel.getPropertyValue("LLSOM").equals("true")) {
                            psModel.setPropertyEnable("LLConverge", true);
                            psModel.setPropertyEnable("LLMaxIter", true);
                        } else {
                            psModel.setPropertyEnable("LLConverge", false);
                            psModel.setPropertyEnable("LLMaxIter", false);
                        }

                        if (psModel.getPropertyValue("NWSOM").equals("true")) {
                            psModel.setPropertyEnable("NWConverge", true);
                            psModel.setPropertyEnable("NWMaxIter", true);
                        } else {
                            psModel.setPropertyEnable("NWConverge", false);
                            psModel.setPropertyEnable("NWMaxIter", false);
                        }
                    }
                } else {
                    psModel.setPropertyEnable("SOMDefaults", false);

                    psModel.setPropertyEnable("LLSOM", false);
                    psModel.setPropertyEnable("LLConverge", false);
                    psModel.setPropertyEnable("LLMaxIter", false);

                    psModel.setPropertyEnable("NWSOM", false);
                    psModel.setPropertyEnable("NWConverge", false);
                    psModel.setPropertyEnable("NWMaxIter", false);
                }
            } else if (value.equals("KohonenVQ")) {
                // KohonenVQ uses MaxC instead of the row/column grid and turns off the batch, N
                // and SOM-defaults options. Only the K group stays live, opened or closed by the
                // stored KDefaults.
                psModel.setPropertyEnable("MaxC", true);
                psModel.setPropertyEnable("NRow", false);
                psModel.setPropertyEnable("NColumn", false);
                psModel.setPropertyEnable("KBatch", false);



                psModel.setPropertyEnable("KDefaults", true);

                if (psModel.getPropertyValue("KDefaults").equals("true") || psModel.getPropertyValue("KDefaults").equals("Y"))
                    psModel.setSubgroupEnabled("KSettings", false);
                else
                    psModel.setSubgroupEnabled("KSettings", true);



                psModel.setPropertyEnable("SOMDefaults", false);


                psModel.setPropertyEnable("NDefaults", false);

                // NSettings is closed unconditionally here. The NDefaults branch checks Method for
                // KohonenVQ, so the group stays closed when NDefaults later changes.
                psModel.setSubgroupEnabled("NSettings", false);

                psModel.setPropertyEnable("LLSOM", false);
                psModel.setPropertyEnable("LLConverge", false);
                psModel.setPropertyEnable("LLMaxIter", false);

                psModel.setPropertyEnable("NWSOM", false);
                psModel.setPropertyEnable("NWConverge", false);
                psModel.setPropertyEnable("NWMaxIter", false);

            }
        }
    }
}
