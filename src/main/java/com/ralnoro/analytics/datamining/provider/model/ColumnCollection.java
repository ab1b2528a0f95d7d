/*
 * Typed collection of data table Column items whose constructor presets the paging start, the
 * version and the item media type.
 */
package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.datatables.representations.Column;

public class ColumnCollection extends ResourceCollection<Column>{

	public ColumnCollection() {
		super();
		this.setStart(0L);
		this.setVersion(1);
		this.setAccept("application/vnd.sas.data.column");
	}
}
