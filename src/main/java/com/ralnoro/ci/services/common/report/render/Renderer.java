package com.ralnoro.ci.services.common.report.render;

import java.util.List;

/**
 * Writes a report document: a title and cover page, sections, paragraphs, tables of cells, images and
 * subreports, in the order the calls come.
 */
public interface Renderer {
	void setCoverPage(List<String> text, List<byte[]> images);

	void setTitle(String title);

	void setSubreportName(String subreportName);

	void addSection(String sectionName);

	void addBreaks(int breaks);

	void addParagraph(String string, FontProperties fontProperties);

	void beginTable(TableProperties properties);

	void addCellToTable(String text, CellProperties cellProperties, FontProperties fontProperties);

	void addRow();

	boolean endTable();

	boolean addImage(String id, String imageName, byte[] imageData);

	void addSubreport(String subReportName);

	boolean addPageBreak();

	/** Ends the document and answers its content. */
	Object closeDocument();
}
