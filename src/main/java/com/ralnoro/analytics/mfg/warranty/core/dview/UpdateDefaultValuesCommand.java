/*
 * Updates stored default values for a list of input fields. These are either data selection
 * attributes of a data type or analysis option attributes of a warranty type and analysis type,
 * and the constructor used picks which writer task runs. preprocess hands that task to the job
 * along with a task that deletes filter-related cache information. The command holds the update
 * task only until preprocess, which clears the field.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.filter.DeleteFilterRelatedCacheInformationTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.AnalysisOptionMetadataWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * A Command to update the metadata default value for one or more Input Fields.
 */
public class UpdateDefaultValuesCommand extends BaseCommand
{
	
	/**
	 * Set by whichever constructor ran and cleared by preprocess. After the first preprocess call
	 * it is null.
	 */
	private BaseSqlTask	_task;
	
	public UpdateDefaultValuesCommand(final SessionInfo si, final DataType dataType, final List inputFields)
	{
		super(si);
		// A null dataType throws IllegalArgumentException here, when the command is built, not
		// when the job runs.
		_task = new UpdateDataSelectionAttributeDefaultValuesTask(si, dataType, inputFields);
	}
	
	public UpdateDefaultValuesCommand(final SessionInfo si, final WarrantyType wrtyType, final AnalysisType analType,
			final List inputFields)
	{
		super(si);
		// A null warranty type or analysis type throws IllegalArgumentException here, before any
		// job exists.
		_task = new UpdateAnalysisOptionAttributeDefaultValuesTask(si, wrtyType, analType, inputFields);
	}
	
	/**
	 * See {@link BaseCommand#preprocess()}
	 */
	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// The cache-deletion task is placed after the update task, so stale filter cache data tied
		// to the old defaults can be removed.
		tasks.add(new DeleteFilterRelatedCacheInformationTask());
		// Drops the command's reference once the task has been handed to the job.
		_task = null;
		return tasks;
	}
	
	/*
	 * Nested class to update the default value(s) for one or more Data Selection attribute
	 */
	static class UpdateDataSelectionAttributeDefaultValuesTask extends BaseSqlTask
	{
		
		private DataType					_dataType;
		/**
		 * inputFields is stored without a null check and passed unchanged to the writer.
		 */
		private List						_inputFields;
		
		UpdateDataSelectionAttributeDefaultValuesTask(SessionInfo si, DataType dataType, List inputFields)
		{
			super(si);
			
			// Validation
			if (dataType == null)
				throw new IllegalArgumentException("null dataType");
			
			// Initialize
			_dataType = dataType;
			_inputFields = inputFields;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			// The writer works on the connection dbx supplied by BaseSqlTask. Returning null means
			// this task gives no direct result.
			DataSelectionAttributeMetadataWriter writer = new DataSelectionAttributeMetadataWriter(getSQLUtil(), dbx);
			writer.updateDefaultValues(_dataType, _inputFields);
			
			return null;
		}
		
	}
	
	/*
	 * Nested class to update the default value of one or more Analysis Options attribute for a given Analysis Type
	 */
	static class UpdateAnalysisOptionAttributeDefaultValuesTask extends BaseSqlTask
	{
		
		private WarrantyType	_wrtyType;
		private AnalysisType	_analType;
		private List			_inputFields;
		
		UpdateAnalysisOptionAttributeDefaultValuesTask(SessionInfo si, WarrantyType wrtyType, AnalysisType analType, List inputFields)
		{
			super(si);
			
			// Validation
			if (wrtyType == null)
				throw new IllegalArgumentException("null wrtyType");
			// Both identifying types are required, so each null is rejected separately with its
			// own message.
			if (analType == null)
				throw new IllegalArgumentException("null analType");
			
			// Initialize
			_wrtyType = wrtyType;
			_analType = analType;
			_inputFields = inputFields;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			// Defaults are written for the given warranty type and analysis type pair only.
			AnalysisOptionMetadataWriter writer = new AnalysisOptionMetadataWriter(getSQLUtil(), dbx);
			writer.updateDefaultValues(_wrtyType, _analType, _inputFields);
			
			return null;
		}
		
	}
}
