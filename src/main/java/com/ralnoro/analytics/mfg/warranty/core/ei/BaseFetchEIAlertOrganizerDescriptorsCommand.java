/*
 * Builds a command that fetches the metadata and all rows of one named table in the session's
 * EIOUT schema. The constructor prepares the library descriptor, the table descriptor and the
 * fetch task. preprocess later hands that single task to the base command and drops its own
 * reference to it.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.table.FetchEmbeddedTableMetadataAndAllRowsTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.LibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFetchEIAlertOrganizerDescriptorsCommand extends BaseCommand {

	/**
	 * Constructs <code>BaseFetchEIAlertOrganizerDescriptorsCommand</code>
	 */
	public BaseFetchEIAlertOrganizerDescriptorsCommand(SessionInfo si, String tableName) {
		super(si);

		// Both arguments take the session's EIOUT schema name, and the next line likewise passes
		// tableName twice to the table descriptor.
		_ld = new DefaultLibraryDescriptor(Schema.EIOUT.getName(si), Schema.EIOUT.getName(si));
		_td = new DefaultTableDescriptor(_ld, tableName, tableName);
		_taskFetchTableMetadataAndRows = new FetchEmbeddedTableMetadataAndAllRowsTask(si, _td, tableName, null);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_taskFetchTableMetadataAndRows);
		// Once the field is cleared, a second preprocess call returns a one-element list that
		// holds null instead of the task.
		_taskFetchTableMetadataAndRows = null;
		return tasks;
	}

	protected LibraryDescriptor _ld;
	protected TableDescriptor _td;
	protected FetchEmbeddedTableMetadataAndAllRowsTask _taskFetchTableMetadataAndRows;

}
