package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.PropertyCategories;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

/**
 * Model template written as a ModelTemplate root element. The XML_ constants are its element and
 * attribute names.
 */
public interface IStatModelTemplate extends ITemplate
{
    final String XML_STAT_MODEL_TEMPLATE = "ModelTemplate";
    /**
     * These are the same strings as IFileList.XML_FILE_LIST and IPropertyCategory.XML_PROPERTIES.
     * Change them together, or the written names and the expected names drift apart.
     */
    final String XML_FILE_LIST           = "FileList";
    final String XML_PROPERTIES          = "Properties";
    final String XML_CLASS               = "class";
    final String XML_RESOURCE            = "resource";
    final String XML_TYPE                = "type";
    final String XML_FUNCTION            = "function";
    final String XML_TOOL                = "tool";
    final String XML_VALIDATE            = "validate";
    /**
     * When modelMetaMacro is null or empty, XMLStatModelTemplate.createElement writes
     * genVarMacro.sas instead.
     */
    final String XML_MODEL_META_MACRO    = "modelMetaMacro";
    final String XML_DISPLAY_NAME        = "displayName";
    final String XML_SCORE_CODE_TYPE     = "scoreCodeType";
    final String PROPERTY_TYPE_SYSTEM    = "System";
    final String PROPERTY_TYPE_USER      = "User";

    String getName();
    void setName(String name);
    
    /**
     * Get the model type.
     *
     * @return ChoiceList the model type
     */
    public ChoiceList getType();
    /**
     * Set the model type.
     *
     * @param ChoiceList the model type
     */
    public void setType(ChoiceList type);

    /**
     * @return the tool
     */
    String getTool();
    /**
     * @param tool the tool to set
     */
    void setTool(String tool);
    /**
     * @return the validate
     */
    Boolean getValidate();
    /**
     * @param validate the validate to set
     */
    void setValidate(Boolean validate);
    /**
     * @return the displayName
     */
    String getDisplayName();
    /**
     * @param displayName the displayName to set
     */
    void setDisplayName(String displayName);
    /**
     * @return the description
     */
    String getDescription();
    /**
     * @param description the description to set
     */
    void setDescription(String description);
    /**
     * @return the scoreCodeType
     */
    ChoiceList getScoreCodeType();
    /**
     * @param scoreCodeType the scoreCodeType to set
     */
    void setScoreCodeType(ChoiceList scoreCodeType);
    /**
     * @return the modelMetaMacro
     */
    String getModelMetaMacro();
    /**
     * @param modelMetaMacro the modelMetaMacro to set
     */
    void setModelMetaMacro(String modelMetaMacro);
    /**
     * @return the function
     */
    String getFunction();
    /**
     * @param function the function to set
     */
    void setFunction(String function);
    
    /**
     * @param fileDescriptions the file descriptions to set
     */
    void setFileDescriptions(IFileList fileDescriptions);

    IFileList getFileDescriptions();

    /**
     * Returns the concrete PropertyCategories class, so this interface depends on the impl
     * package.
     */
    PropertyCategories getPropertyCategories();
    
    /**
     * XMLStatModelTemplate.clone copies the file list and the categories, but shares the
     * ChoiceList type and score code type with the original.
     */
    Object clone();
    
    boolean equals(Object obj);
}
