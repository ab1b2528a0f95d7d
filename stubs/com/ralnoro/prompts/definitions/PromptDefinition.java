/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.PromptDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

import java.util.Locale;

/** One prompt: its name, labels, value bounds, default value and user information. */
public class PromptDefinition implements PromptDefinitionInterface, ValueProviderDefinitionInterface, MutablePromptDefinitionInterface, java.io.Serializable
{
    private String promptName;
    private String promptID;
    private final com.ralnoro.util.LocalizableString labels = new com.ralnoro.util.LocalizableString();
    private final com.ralnoro.util.LocalizableString descriptions = new com.ralnoro.util.LocalizableString();
    private final com.ralnoro.util.LocalizableString hints = new com.ralnoro.util.LocalizableString();
    private final com.ralnoro.util.UserInfoInterface userInfo = new com.ralnoro.util.UserInfoInterface.Settings();
    private boolean required, fixed, hidden, allowUserValues;
    private int minimumValueCount, maximumValueCount = 1;
    private Object defaultValue;
    private boolean defaultValueSet;
    private Object valueProvider;
    private com.ralnoro.prompts.LabelPlacement labelPlacement;

    @SuppressWarnings("unchecked")
    public <T> T getPromptName() { return (T) promptName; }
    public void setPromptName(String name) { promptName = name; }
    public String getPromptID() { return promptID; }
    public void setPromptID(String id) { promptID = id; }
    @SuppressWarnings("unchecked")
    public <T> T getPromptLabel(Locale locale) { return (T) labels.get(locale); }
    public void setPromptLabel(String label, Locale locale) { labels.put(label, locale); }
    public com.ralnoro.util.LocalizableString getPromptLabels() { return labels; }
    @SuppressWarnings("unchecked")
    public <T> T getPromptDescription(Locale locale) { return (T) descriptions.get(locale); }
    public void setPromptDescription(String description, Locale locale) { descriptions.put(description, locale); }
    public void setHint(String hint, Locale locale) { hints.put(hint, locale); }
    public boolean isRequired() { return required; }
    public void setRequired(boolean b) { required = b; }
    public boolean isFixed() { return fixed; }
    public void setFixed(boolean b) { fixed = b; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean b) { hidden = b; }
    public boolean isAllowUserValues() { return allowUserValues; }
    public void setAllowUserValues(boolean b) { allowUserValues = b; }
    public int getMinimumValueCount() { return minimumValueCount; }
    public void setMinimumValueCount(int n) { minimumValueCount = n; }
    public int getMaximumValueCount() { return maximumValueCount; }
    public void setMaximumValueCount(int n) { maximumValueCount = n; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object value) { defaultValue = value; defaultValueSet = value != null; }
    public boolean isDefaultValueSet() { return defaultValueSet; }
    public Object getValueProvider() { return valueProvider; }
    public void setValueProvider(Object provider) { valueProvider = provider; }
    public void setSupportedSpecialValues(Object specialValues) { }
    public com.ralnoro.util.UserInfoInterface getUserInfo() { return userInfo; }
    public void addUserInfo(String key, String value) { userInfo.setUserInfo(key, value); }
    public com.ralnoro.prompts.LabelPlacement getLabelPlacement() { return labelPlacement; }
    public void setLabelPlacement(com.ralnoro.prompts.LabelPlacement placement) { labelPlacement = placement; }
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return () -> Object.class; }
    public String toString() { return String.valueOf(promptName); }

    // ---- members used by the CRM core
    private String macroVariableBaseName;
    public String getMacroVariableBaseName() { return macroVariableBaseName; }
    public void setMacroVariableBaseName(String name) { macroVariableBaseName = name; }

    // ---- members used by the CRM core
    /** Takes the texts of the labels in each of their locales. */
    public void setPromptLabels(com.ralnoro.util.LocalizableString labels)
    {
        this.labels.clearAll();
        for (java.util.Locale l : labels.getLocales()) this.labels.put(labels.get(l), l);
    }
    /** Removes the user information of that key. */
    public void removeUserInfo(String key) { userInfo.setUserInfo(key, null); }

    // ---- member used by the CRM core's custom detail reader
    /** The configuration of the retriever of the prompt's possible values (none is set on this stand-in). */
    public com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration getValueRetrieverConfiguration() { return null; }
}
