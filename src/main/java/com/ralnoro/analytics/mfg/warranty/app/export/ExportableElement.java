/*
 * Pairs an exported object with a PDFContentType; the one-argument constructor defaults to TEXT,
 * which PDFExportingTask uses only when the object is a String.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

public class ExportableElement {

	public static final String PAGEBREAK = "PAGEBREAK";

	private PDFContentType _type;
	private Object _element;

	public ExportableElement(Object element) 
	{
		_type = PDFContentType.TEXT;
		_element = element;
		}

	public ExportableElement(PDFContentType type, Object element) 
	{
		_type = type;
		_element = element;
		}

	public PDFContentType getType() 
	{
		return(_type);
		}

	public Object getElement() 
	{
		return(_element);
		}

	}
