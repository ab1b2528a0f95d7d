/*
 * Turns a stat model template's fields into a "ModelTemplate" element tree and writes it to disk
 * as pretty-printed UTF-8. createElement sets the root attributes from the fields, then appends
 * the file list's element and one element per property category, in list order. save and saveAs
 * build a fresh document from createElement on every call. The doc given to the constructor is
 * never written; it is carried into clones and takes part in equals and hashCode.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.avp.util.ExceptionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLStatModelTemplate extends StatModelTemplate
{
    protected Document doc;

    public XMLStatModelTemplate(Document templateDoc, File xmlFile)
    {
        // A default name is set before any other field; callers change it afterwards through
        // setName.
        this.setName("Untitled Template");
        this.doc = templateDoc;
        this.setFile(xmlFile);
    }

    public Element createElement()
    {
        Element root = new Element(XML_STAT_MODEL_TEMPLATE, Namespace.getNamespace("", ""));
        root.setAttribute("name", this.getName());
        root.setAttribute("description", this.getDescription());
        // getType and getScoreCodeType must not return null here, or building the element fails
        // with a NullPointerException.
        root.setAttribute(XML_TYPE, this.getType().getSelectedItemAsString());
        root.setAttribute(XML_TOOL, this.getTool());
        root.setAttribute(XML_VALIDATE, Template.booleanToYesNo(this.getValidate()));
        root.setAttribute(XML_DISPLAY_NAME, this.getDisplayName());
        root.setAttribute(XML_SCORE_CODE_TYPE, this.getScoreCodeType().getSelectedItemAsString());
        String metaMacro = getModelMetaMacro();
        // A null or empty macro is written as "genVarMacro.sas". The field itself stays unset, so
        // the default exists only in the output.
        if (metaMacro == null || "".equals(metaMacro))
            metaMacro = "genVarMacro.sas";
        root.setAttribute(XML_MODEL_META_MACRO, metaMacro);
        root.setAttribute(XML_FUNCTION, this.getFunction());
        // The file list's element comes before every category element; getFileDescriptions must
        // not return null.
        root.addContent(getFileDescriptions().createElement());
        Iterator iterator = this.categories.getCategories().iterator();
        while (iterator.hasNext())
        {
            IPropertyCategory properties = (IPropertyCategory) iterator.next();
            root.addContent(properties.createElement());
        }
        return root;
    }
    
    public void save()
    {
        this.saveAs(this.getFile(), false);
    }

    public void saveAs(File file, boolean confirmOverwrites)
    {
        // This local doc shadows the field, so the saved XML reflects the current fields rather
        // than the constructor's document.
        Document doc = new Document(createElement());

        Format format = Format.getPrettyFormat();
        // Empty elements are written with a separate start and end tag instead of the self-closing
        // form.
        format.setExpandEmptyElements(true);
        XMLOutputter outputter = new XMLOutputter(format);
        try 
        {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try
            {
                outputter.output(doc, writer);
            }
            finally
            {
                // Closing in finally releases the file even when output fails; the exception then
                // reaches the catch below.
                writer.close();
            }
            // The new file is recorded and the tab refreshed only after a successful write. A
            // failed saveAs leaves the previous target file in place.
            setFile(file);
            TemplateApp.getInstance().updateTemplateTab(this);
        }
        catch (Throwable t)
        {
            // Every failure, errors included, is printed and handed to an ExceptionListener rather
            // than rethrown. Callers therefore get no sign of whether the save worked.
            t.printStackTrace();
            new ExceptionListener().exceptionThrown(t);
        }
    }
    
    public XMLStatModelTemplate clone()
    {
        // The constructor's default name is overwritten just below. Only files and categories are
        // cloned; type and scoreCodeType are shared ChoiceList objects, so changing them in the
        // copy also changes this template.
        XMLStatModelTemplate newTemplate = new XMLStatModelTemplate(doc, file);
        newTemplate.name = this.name;
        newTemplate.description = this.description;
        newTemplate.templateType = this.templateType;
        newTemplate.file = this.file;
        newTemplate.type = this.type;
        newTemplate.tool = this.tool;
        newTemplate.validate = this.validate;
        newTemplate.displayName = this.displayName;
        newTemplate.scoreCodeType = this.scoreCodeType;
        newTemplate.modelMetaMacro = this.modelMetaMacro;
        newTemplate.function = this.function;
        newTemplate.files = (IFileList)this.files.clone();
        newTemplate.categories = this.categories.clone();
        return newTemplate;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((doc == null) ? 0 : doc.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        XMLStatModelTemplate other = (XMLStatModelTemplate) obj;
        if (doc == null)
        {
            if (other.doc != null)
                return false;
        }
        else if (!doc.equals(other.doc))
            return false;
        return true;
    }

}
