package com.ralnoro.analytics.crm.webservices.dataselection.impl;

/**
 * 
 * ErrorPromptConfig supplies the prompt template used to present error information
 * to the user.
 * 
 * This class manages the default, non-localized XML document containing the error
 * prompt template. Localized information are provided by LocalizedResources.
 */

public class ErrorPromptConfig extends PromptConfig {

    // canned values referenced in the error prompt template
    public enum ErrorFieldNames {
        INFORMATION,
        ERROR_CONTEXT; // Prompts: for information to present to the end user about the error.
    }

    // name of a file containing the Default Value and Prompts associated with error context.
    static public final String xmlFileName = ErrorPromptConfig.class.getName().replace('.', '/')
            + ".xml";

    /**
     * Loads the error prompt template XML from the classpath resource named by xmlFileName.
     */
    static public String getTemplatePromptXML() throws java.io.IOException {
        // The resource path is this class name with dots turned into slashes plus ".xml", so the
        // file must sit beside this class on the classpath.
        return PromptConfig.getTemplatePromptXML(xmlFileName);
    }
}
