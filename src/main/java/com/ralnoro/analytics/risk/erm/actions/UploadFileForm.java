package com.ralnoro.analytics.risk.erm.actions;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The file upload form: the uploaded file, and the name and size text of the file stored.
 */
public class UploadFileForm extends ActionForm
{
	private static final long serialVersionUID = 1L;

	private FormFile file;
	private String fname;
	private String size;

	public FormFile getFile()
	{
		return file;
	}

	public void setFile(FormFile file)
	{
		this.file = file;
	}

	public String getFname()
	{
		return fname;
	}

	public void setFname(String fname)
	{
		this.fname = fname;
	}

	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}
}
