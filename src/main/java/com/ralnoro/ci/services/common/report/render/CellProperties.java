package com.ralnoro.ci.services.common.report.render;

import java.awt.Color;

/**
 * The look of a table cell: alignment, background colour, indent, whether it spans the table's columns
 * and whether its column must keep at least the width of its text.
 */
public class CellProperties implements Cloneable {

	/** Cell alignments, in the order of the PDF library's alignment constants. */
	public enum CellAlignment {
		LEFT, CENTER, RIGHT
	}

	private CellAlignment alignment;
	private Color backgroundColor;
	private int indent;
	private boolean spanColumns;
	private boolean minimumColumnSizeRequired;

	public CellProperties() {
	}

	public CellProperties(CellAlignment alignment, int indent) {
		this(alignment, (Color) null, indent);
	}

	public CellProperties(CellAlignment alignment, Color backgroundColor, int indent) {
		this.alignment = alignment;
		this.backgroundColor = backgroundColor;
		this.indent = indent;
	}

	/** The background colour as six hexadecimal digits, "D3D3D3" for light grey. */
	public CellProperties(CellAlignment alignment, String backgroundColor, int indent) {
		this(alignment, RenderUtils.getColor(backgroundColor), indent);
	}

	public CellAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(CellAlignment alignment) {
		this.alignment = alignment;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public boolean isSpanColumns() {
		return spanColumns;
	}

	public void setSpanColumns(boolean spanColumns) {
		this.spanColumns = spanColumns;
	}

	public boolean isMinimumColumnSizeRequired() {
		return minimumColumnSizeRequired;
	}

	public void setMinimumColumnSizeRequired(boolean minimumColumnSizeRequired) {
		this.minimumColumnSizeRequired = minimumColumnSizeRequired;
	}

	/** A copy whose settings can change without changing this one's. */
	@Override
	public CellProperties clone() {
		try {
			return (CellProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
