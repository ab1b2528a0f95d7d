/*
 * Holds a template's raw file bytes as they are and writes them back to disk unchanged on save,
 * then refreshes the template's tab. Equality and the hash code depend only on the byte content,
 * not on the name or file. The uploaded type comes from parsing the bytes as XML and reading the
 * template type, with a generic label when parsing fails or the type is neither of the two known
 * ones.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.impl;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.models.XMLReader;
import com.ralnoro.analytics.modelmanager.util.Utility;

import java.io.File;
import java.util.Arrays;

import org.jdom.Document;

public class UnsupportTemplate extends Template {
	private byte[] byteArray;
	public UnsupportTemplate(byte[] fileByteArray){
		this.byteArray=fileByteArray;
	}
    public void save() {
    	// Saving reuses saveAs with the template's current file.
    	saveAs(getFile(), false);
    }
	
	/**
	 * save  the active template with a new file name 
	 * (without confirmation).
	 * @param file - file set own copy of the template.
	 */
    public void saveAs(File file, boolean confirm) {
    	// The file is recorded before the bytes are written, so getFile returns the new target
    	// once the save is done.
    	setFile(file);
    	Utility.writeBytesToFile(getByteArray(), file);
    	TemplateApp.getInstance().updateTemplateTab(this);
    }
	/**
	 * Get the byte array of this unsupported template
	 */
	public byte[] getByteArray() {
		return byteArray;
	}
	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(byteArray);
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UnsupportTemplate other = (UnsupportTemplate) obj;
		if (!Arrays.equals(byteArray, other.byteArray))
			return false;
		return true;
	}
	
	/**
	 * Copy with the same name; the byte array is shared.
	 */
    public Object clone(){
    	UnsupportTemplate rtnVal = new UnsupportTemplate(this.byteArray);
    	// Only the name is carried over to the copy, and no file is set on it.
    	rtnVal.setName(getName());
    	return rtnVal;
    }
	@Override
    protected String getUploadedTemplateType(){
    	// The report check runs first, and each check parses the bytes again, so a report template
    	// is parsed once and anything else twice.
    	if(isReportTemplate()) return "ReportTemplate";
    	if(isUserDefinedPropertyTemplate()) return "FolderTemplate";
    	return "sas file";
    }

	private boolean isReportTemplate(){
		try{
		Document doc = XMLReader.createDocumentFromByteArray(this.byteArray);
		String type = XMLReader.getTemplateType(doc);
		if(!"ReportTemplate".equals(type)) return false;
		}
		catch(Exception e){
			return false;
		}
		return true;
	}
	
	private boolean isUserDefinedPropertyTemplate(){
		try{
			Document doc = XMLReader.createDocumentFromByteArray(this.byteArray);
			String type = XMLReader.getTemplateType(doc);
			if(!"FolderTemplate".equals(type)) return false;
			}
			catch(Exception e){
				return false;
			}
			return true;
	}

}
