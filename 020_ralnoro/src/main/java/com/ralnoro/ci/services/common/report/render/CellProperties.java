package com.ralnoro.ci.services.common.report.render;

public class CellProperties {
	private boolean minimumColumnSizeRequired;
	private boolean spanColumns;
	private Object indent;
	private Object alignment;
	private Object backgroundColor;

	public void setMinimumColumnSizeRequired(boolean minimumColumnSizeRequired) {
		this.minimumColumnSizeRequired = minimumColumnSizeRequired;
	}

	public void setSpanColumns(boolean spanColumns) {
		this.spanColumns = spanColumns;
	}

	public Object getIndent() {
		return indent;
	}

	public Object getAlignment() {
		return alignment;
	}

	public Object getBackgroundColor() {
		return backgroundColor;
	}

	public boolean isSpanColumns() {
		return spanColumns;
	}

	public boolean isMinimumColumnSizeRequired() {
		return minimumColumnSizeRequired;
	}

}
