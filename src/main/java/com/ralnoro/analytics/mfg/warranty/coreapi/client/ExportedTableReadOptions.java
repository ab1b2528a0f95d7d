package com.ralnoro.analytics.mfg.warranty.coreapi.client;

/**
 * An option class to specify partial read of the given export file.
 * 
 */
public class ExportedTableReadOptions extends BaseDTO {

	private static final long serialVersionUID = 1L;
	private String exportFileDAVPath;
	/**
	 * No range check is made here. Both values default to 0 until set, and as ints they cannot
	 * exceed Integer.MAX_VALUE.
	 */
	private int offset;
	private int noOfBytes;

	/**
	 * Gets the path of the export the table file.
	 * 
	 * @return the absolute file path of the export file.
	 */
	public String getExportFileDAVPath() {
		return exportFileDAVPath;
	}

	public void setExportFileDAVPath(String exportFileDAVPath) {
		this.exportFileDAVPath = exportFileDAVPath;
	}

	/**
	 * Gets the offset.
	 * 
	 * @return the offset attribute specifies the position where the read must start.
	 * 
	 */
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Gets the noOfBytes attribute to be read
	 * 
	 * @return the number of bytes to be read into the client memory.
	 */
	public int getNoOfBytes() {
		return noOfBytes;
	}

	public void setNoOfBytes(int noOfBytes) {
		this.noOfBytes = noOfBytes;
	}

}
