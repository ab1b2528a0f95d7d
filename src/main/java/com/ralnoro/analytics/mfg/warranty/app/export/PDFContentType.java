/*
 * Immutable pair of a content type code and a header level attached to each ExportableElement.
 * PDFExportingTask.processString treats code 3 as text, 17 as a page break and any other code as a
 * header at getLevel's level, so the level only matters for the header constants.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

import java.io.Serializable;

public final class PDFContentType implements Serializable {

	private static final long serialVersionUID = 16448L;

	public static final PDFContentType HEADER1 = new PDFContentType(1, 1);
	public static final PDFContentType HEADER2 = new PDFContentType(1, 2);
	public static final PDFContentType TEXT = new PDFContentType(3, -1);
	public static final PDFContentType PAGEBREAK = new PDFContentType(17, -1);

	private int _type;
	private int _level;

	public PDFContentType(int type, int level) 
	{
		_type = type;
		_level = level;
		}

	public int getType() 
	{
		return(_type);
		}

	public int getLevel() 
	{
		return(_level);
		}
	}
