package com.ralnoro.analytics.modelmanager.metadata;

/**
 * Each constant is a namespace in braces with no local name after it. A full property name puts
 * the local name after the closing brace, in the same form as "{DAV:}read" used for permissions.
 * The braces and text must stay exact, because changing a value renames every property built from
 * it, and properties stored under the old name would no longer be found under the new one.
 */
public interface MMNamespaceDefinition {

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}</code>
     * stores metadata properties that are core to the model management project.
     */
    static final public String MM_SAS_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}";

    /** This is the namespace declaration for all user defined metadata properties. */
    static final public String MM_USER_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}</code>
     * holds the input variable descriptions.
     */
    static final public String MM_INPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}</code>
     * holds the output variable descriptions.
     */
    static final public String MM_OUTPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}</code>
     * holds the target variable descriptions.
     */
    static final public String MM_TARGET_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmscoreinput.webdav1.1}</code>
     * holds the input variable mappings of a scoring task.
     */
    static final public String MM_SCORETASK_INPUTMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmscoreinput.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmscoreoutput.webdav1.1}</code>
     * holds the output variable mappings of a scoring task.
     */
    static final public String MM_SCORETASK_OUTPUTMAP_NAMESPACE= "{http://www.ralnoro.com/xml/namespace/mmscoreoutput.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}</code>
     * holds link information.
     */
    static final public String MM_LINK_NAMESPACE= "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}</code>
     * holds the roles associated with a project.
     */
    static final public String MM_PROJECT_ROLE_NAMESPACE= "{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}";

    /**
     * This namespace element <code>{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}</code>
     * holds the variable mappings between project and model.
     */
    static final public String MM_PROJECT_MODEL_VARMAP_NAMESPACE= "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}";
}
