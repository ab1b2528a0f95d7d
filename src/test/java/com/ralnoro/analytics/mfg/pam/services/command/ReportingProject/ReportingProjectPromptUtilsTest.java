/*
 * A prompt group of three text prompts is built and two of them get values. The group is then
 * turned into the map of macro variables, once with one prompt excluded and once with all of them
 * excluded.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The macro variables that a reporting project stage's prompts set before its stored process runs. */
class ReportingProjectPromptUtilsTest
{
    @Test
    void staticPromptsAreLeftOutAndUnsetPromptsSetEmptyVariables() throws Exception
    {
        PromptGroup group = new PromptGroup();
        TextDefinition site = new TextDefinition("site");
        TextDefinition asset = new TextDefinition("asset");
        TextDefinition pkg = new TextDefinition("pam_resultPackage");
        group.addPromptDefinition(site);
        group.addPromptDefinition(asset);
        group.addPromptDefinition(pkg);
        // The asset prompt is never given a value.
        PromptValues values = new PromptValues(group);
        values.setPromptValue(site, "Plant7");
        values.setPromptValue(pkg, "Yield");

        // pam_resultPackage is in the first list, so only site and asset can become variables.
        Map macros = ReportingProjectPromptUtils.getMacroVariableForNonFixedValues(
            Arrays.asList("pam_resultPackage"), values, new HashMap(), true, Locale.US);

        assertEquals("Plant7", macros.get("site"));
        // The unset asset prompt gives an empty string instead of being dropped.
        assertEquals("", macros.get("asset"));
        assertFalse(macros.containsKey("pam_resultPackage"));
        // The keys follow the group's prompt order, site then asset. That fails unless the
        // returned map keeps insertion order, which the HashMap passed in does not.
        assertEquals(Arrays.asList("site", "asset"), new java.util.ArrayList<Object>(macros.keySet()));
        // With every prompt name in the list, nothing is left and the map is empty.
        assertEquals(Collections.emptyMap(), ReportingProjectPromptUtils.getMacroVariableForNonFixedValues(
            Arrays.asList("site", "asset", "pam_resultPackage"), values, new HashMap(), false, Locale.US));
    }
}
