package com.ralnoro.analytics.mfg.warranty.core.export;

/**
 * Defines a context object holding configuration info for the PDF export.
 */
public class PDFExportContext {
	/**
	 * Starts at 1 until setBlockCommentLevel changes it.
	 */
	private int blockCommentLevel = 1;
	
	public PDFExportContext() {}

	public int getBlockCommentLevel() {
		return blockCommentLevel;
	}

	public void setBlockCommentLevel(int blockCommentLevel) {
		this.blockCommentLevel = blockCommentLevel;
	}
}
