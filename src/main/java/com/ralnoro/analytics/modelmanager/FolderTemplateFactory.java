/*
 * Turns FolderTemplate elements into FolderTemplate objects for the base factory. The base factory
 * is given a directory, a schema and the folder template stylesheet name.
 */
package com.ralnoro.analytics.modelmanager;

import java.io.File;

import org.w3c.dom.Element;

public class FolderTemplateFactory extends TemplateFactory{
    
  protected static final int MAX_ICON_SIZE = 4000;

    public FolderTemplateFactory(File folder, File schema){
        super(folder, schema, "folderTemplate.xsl");
    }

    public Object createTemplate(Element element) {
        if ("FolderTemplate".equals(element.getNodeName())) {
            return new FolderTemplate(element);
        } else {
            // Any other element name gives null rather than an error.
            return null;
        }
    }

    protected FolderTemplateFactory(){
    }

}
