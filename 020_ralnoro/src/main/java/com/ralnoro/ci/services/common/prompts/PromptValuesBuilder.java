package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.util.ValueItem;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PromptValuesBuilder {
	private int gridLayoutColumns;
	private int definitionColumnSpan;
	private Object layoutWidth;
	private Object locale;

	public PromptValuesBuilder() {
	}

	public void setGridLayoutColumns(int gridLayoutColumns) {
		this.gridLayoutColumns = gridLayoutColumns;
	}

	public void setDefinitionColumnSpan(int definitionColumnSpan) {
		this.definitionColumnSpan = definitionColumnSpan;
	}

	public void setLayoutWidth(Object layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public Object getLocale() {
		return locale;
	}

	public int getGridLayoutColumns() {
		return gridLayoutColumns;
	}

}
