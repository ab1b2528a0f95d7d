package com.ralnoro.analytics.mfg.warranty.coreapi.client;

/**
 * 
 * <p>This is a generic class that can be used for returning the result of an export request. 
 * The first property is the name of the file. The second is the contents of the 
 * results in the form of a byte[]
 * 
 *
 */
public class ExportResult extends BaseDTO {

	private static final long serialVersionUID = 16448;
	
	private String fileName;
	private byte[] fileContetns;
	private String exportFileDAVPath;

	/**
	 * The byte array is kept and returned by reference; the inherited clone shares it too.
	 */
	public ExportResult(String fileName, byte[] fileContetns) {
		this.fileName = fileName;
		this.fileContetns = fileContetns;
	}

	/**
	 * The result of an export written to the content server: its file's DAV path (the contents
	 * are set once they are read back).
	 */
	public ExportResult(String exportFileDAVPath) {
		this.exportFileDAVPath = exportFileDAVPath;
	}

	public String getExportFileDAVPath() {
		return exportFileDAVPath;
	}

	public void setExportFileDAVPath(String exportFileDAVPath) {
		this.exportFileDAVPath = exportFileDAVPath;
	}

	public void setFileContetns(byte[] fileContetns) {
		this.fileContetns = fileContetns;
	}

	public String getFileName() {
		return fileName;
	}
	
	public byte[] getFileContents() {
		return fileContetns;
	}
	
}
