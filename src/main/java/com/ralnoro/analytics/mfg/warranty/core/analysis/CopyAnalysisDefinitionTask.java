/*
 * Builds a new analysis with a fresh id, copying the source's type, options, dates, auto-update
 * settings, locale and status; for report and EI workspaces it also copies the data filter. The
 * source comes from the constructor or, when that was null, from an inter-task result keyed by the
 * Analysis class name, so an earlier task in the same job can supply it. Results leave only as
 * inter-task results: a source-id and copy pair, and the new id's internal form.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Copies an analysis definition and, for report and EI workspaces, its data filter.
 */
public class CopyAnalysisDefinitionTask extends BaseSqlTask
{
	/**
	 * Key for the copy's id in internal form, set after each successful run.
	 */
	public static final String ITR_NEW_ANALYSIS_ID = "itrNewlyCopiedAnalysisId";
	private Analysis _source;
	private WorkspaceFlag _wsFlag;
	private boolean _forBatchProcessing;
	
	public CopyAnalysisDefinitionTask(SessionInfo si,
									  Analysis source,
									  WorkspaceFlag wsFlag,
									  boolean forBatchProcessing)
	{
		super(si);
		// A null flag is rejected together with FILTER_WORKSPACE; any other flag is accepted, but
		// only REPORT_WORKSPACE and EI_WORKSPACE change what doExecute does.
		if ( (wsFlag != null) && (!WorkspaceFlag.FILTER_WORKSPACE.equals(wsFlag)) )
		{
			// the filter workspace is not accepted for the wsFlag constructor arg.
			_source = source;
			_wsFlag = wsFlag;
			_forBatchProcessing = forBatchProcessing;
		}
		else
		{
			throw new IllegalArgumentException("unsupported wsFlag for this task: " + wsFlag);
		}
	}
	
	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
	{
		if (_source == null)
		{
			// The looked-up source is kept in _source, so a later execution reuses it instead of
			// reading the inter-task result again.
			_source = (Analysis)getInterTaskResult(Analysis.class.getName());
			if (_source == null)
			{
				throw new IllegalArgumentException("null analysis inter-task result");
			}
		}
		
		Analysis copy = new Analysis();
		ID targetAnalId = IDHelper.newAnalysisId();
		copy.setAnalysisId(targetAnalId);
		copy.setAnalysisType(_source.getAnalysisType());
		copy.setBatchType(_source.getBatchType());
		copy.setWarrantyType(_source.getWarrantyType());
		copy.setExecutionType(_source.getExecutionType());
		// For flags other than report and EI this filter id is kept, so the copy shares the
		// source's data filter.
		copy.setDataFilterId(_source.getDataFilterId());
		copy.setInputFields(BaseDTO.deepCopy(_source.getInputFields()));
		copy.setCreatedDate(_source.getCreatedDate());
		copy.setModifiedDate(_source.getModifiedDate());
		copy.setAutoUpdateType(_source.getAutoUpdateType());
		copy.setAutoUpdateCounter(_source.getAutoUpdateCounter());
		copy.setLocale(_source.getLocale());

		if ( (WorkspaceFlag.REPORT_WORKSPACE.equals(_wsFlag)) || (WorkspaceFlag.EI_WORKSPACE.equals(_wsFlag)) )
		{
			DataFilterReader filterReader;
			DataFilter f;

			filterReader = new DataFilterReader(getSQLUtil(), dbx);
			f = filterReader.readDataFilter(_source.getDataFilterId());
			if ( (DataFilterType.SUBSETTING.equals(f.getType())) &&
				 (f.isInProjectWorkspace()) )
			{
				// a subsetting filter in the project workspace is replaced by the
				// data filter that has it as a subsetting component.
				DataFilter wsf = filterReader.getDataFilterWithSubsettingDataFilterComponent(f.getBasedOnDataSelectionId());
				// A subsetting filter with no wrapping filter stops the copy with
				// IllegalStateException before any new filter is written.
				if (wsf == null)
				{
					throw new IllegalStateException("Not based on a data filter that is a subset data selection component of a simple or combined data selection: " + f);
				}
				f = wsf;
			}
			DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(), dbx);
			// The last argument inverts _forBatchProcessing: true for batch processing gives false
			// here.
			ID newFilterId = filterWriter.copyDataFilter(f,
					                                     _wsFlag,
														 false,
					                                     new ArrayList(0),
					                                     false,
					                                     !_forBatchProcessing);
			copy.setDataFilterId(newFilterId);
		}

		copy.setStatus(_source.getStatus());
		
		// Readers of this result get the source id at index 0 and the copy at index 1, keyed by
		// this class's name.
		Object[] interTaskResult = new Object[]{_source.getAnalysisId(), copy};
		
		insertInterTaskResult(CopyAnalysisDefinitionTask.class.getName(), interTaskResult);
		insertInterTaskResult(ITR_NEW_ANALYSIS_ID, copy.getAnalysisId().getInternalRep());
		return null;
	}
}
