package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;

import java.sql.ResultSet;

/**
 * The column metadata of a data source being created: read from the mid tier's data table, and
 * written back through the data-source creation service (or the SAS service, without one).
 */
public class VariablesModelWIPImpl extends VariablesModelImpl {

	private final SASService sas;
	private final MiningDataSourceCreationInterface creation;

	/**
	 * @param rs the rows of the column metadata table (the data table holds them too)
	 * @param table the column metadata as the mid tier gives it
	 * @param component the tool whose descriptors describe the attributes
	 * @param columnMetaTable the column metadata table
	 */
	public VariablesModelWIPImpl(ResultSet rs, DataTable table, ComponentInfo component, SASService sas,
			MiningDataSourceCreationInterface creation, String columnMetaTable) {
		super(table, component);
		this.sas = sas;
		this.creation = creation;
		setColumnMetaTableName(columnMetaTable);
	}

	public void commitChanges() throws ApplicationException, PlatformException {
		DataTable table = toDataTable();
		if (creation != null) {
			try {
				creation.commitChange(table);
			} catch (MiningDataSourceExceptionHolder e) {
				throw new ApplicationException(e.getMessage(), e);
			}
		} else if (sas != null) {
			sas.commitChange(table);
		}
		setModified(false);
	}
}
