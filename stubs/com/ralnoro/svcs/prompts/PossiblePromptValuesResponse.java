/*
 * Stand-in for the platform's com.ralnoro.svcs.prompts.PossiblePromptValuesResponse (outside code that cannot be had
 * here): the prompts service's answer, the possible values of each prompt asked for, by the prompt's id.
 */
package com.ralnoro.svcs.prompts;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ralnoro.storage.valueprovider.ValueItemList;

public class PossiblePromptValuesResponse
{
    private final Map<String, ValueItemList> valueItemLists = new LinkedHashMap<String, ValueItemList>();

    public void setValueItemList(String promptDefinitionId, ValueItemList list) { valueItemLists.put(promptDefinitionId, list); }

    /** The values of the prompt of that id, or null when the answer has none for it. */
    public ValueItemList getValueItemList(String promptDefinitionId) { return valueItemLists.get(promptDefinitionId); }
}
