package com.ralnoro.analytics.crm.webservices.dataselection.impl;

/**
 * 
 * PromptConfig specifies how to fill in the fields for prompts (that is
 * prompt-for pages that request data from the user).
 * 
 * Prompts (sometimes "prompts" for short) consist of two sections: "UserContext" and
 * "Information".  "UserContext" is presented when the user's context changes (ie as
 * prompts for static metadata such as location and libref during login and business
 * context switching.  "Information" is the part of the prompt page specific to the
 * task at hand.
 * 
 * <p></p>
 * This class manages the default, non-localized XML document containing
 * PromptTemplates.  Localized information are provided by LocalizedResources.
 */

public class PromptConfig
{
	// canned values referenced in the prompt template
    public enum FieldNames
    {
    	USER_CONTEXT,       // Prompts: who you are and what you are working on.
    	INFORMATION,
    	NAME,               // Prompts: the name of the object being created.
    	DESCRIPTION,        // Prompts: for user provided description
    	FOLDER,             // Prompts: for folder to create object in
    	SUBJECT,            // Prompts: subject name for subject selection prompts
    	EXPORT_TYPE,        // Prompts: CRITERIA or DATA
    	DEBUG_FAILURE_LOCATION,
    	DEBUG_FAILURE_TYPE
    }

    public enum ExportType
    {
        CRITERIA,
        DATA
    }
    
    // name of a file containing the Default Value and Prompts
    static public final String xmlFileName = PromptConfig.class.getName().replace('.', '/') + ".xml";
    
    /**
     * Loads the prompt template XML from the classpath resource named by xmlFileName.
     */
    static public String getTemplatePromptXML()
        throws java.io.IOException
    {
        return getTemplatePromptXML(xmlFileName);
    }

    /**
     * Reads the whole resource into one string through the thread's context class loader, so the
     * file is looked up through the caller's deployment. The text is decoded with the platform
     * default charset.
     */
    static protected String getTemplatePromptXML(String fileName)
        throws java.io.IOException
    {
        // The 10 KB capacity is only a starting size. The builder grows for larger templates.
        StringBuilder rv = new StringBuilder(1024*10);
        java.io.InputStream iStream = 
            Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
        // try-with-resources closes the reader, and the stream with it, even when a read throws.
        try (java.io.InputStreamReader reader = new java.io.InputStreamReader(iStream))
        {
            char buf[] = new char[1024*4];
            int len = 0;
            // read returns -1 only at end of stream. Each pass appends just the len chars actually
            // read, for example 4096 and then a shorter final chunk.
            while ((len = reader.read(buf)) != -1)
            {
                rv.append(buf, 0, len);
            }
        }
    
        return rv.toString();
    }
}
