/*
 * Stand-in for the platform's com.ralnoro.svcs.prompts.PossiblePromptValuesRequest (outside code that cannot be had
 * here): a request to the prompts service for the possible values of prompts, given the group and the values set.
 */
package com.ralnoro.svcs.prompts;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

public class PossiblePromptValuesRequest
{
    private String lang;
    private String version;
    private PromptGroupInterface promptGroup;
    private PromptValuesInterface promptValues;
    private List queryParametersList = new ArrayList();

    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public PromptGroupInterface getPromptGroup() { return promptGroup; }
    public void setPromptGroup(PromptGroupInterface promptGroup) { this.promptGroup = promptGroup; }
    public PromptValuesInterface getPromptValues() { return promptValues; }
    public void setPromptValues(PromptValuesInterface promptValues) { this.promptValues = promptValues; }
    /** The prompts asked for (QueryParameters). */
    public List getQueryParametersList() { return queryParametersList; }
    public void setQueryParametersList(List queryParametersList) { this.queryParametersList = queryParametersList; }
}
