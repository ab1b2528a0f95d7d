/*
 * Deletes an EI analysis by returning an ordered task list for the BaseCommand job to run. Except
 * for AUTOMATED types, a predecessor lookup keyed on the current analysis table id runs first.
 * DeleteAnalysisTask then removes the mid-tier run job, reads the "analysisIdChain" result if
 * present, deletes each chained analysis's data filter components, and stores the ids of those
 * analyses under the class name of DeleteAnalysisResultTask. It then deletes the EI analysis
 * record. DeleteAnalysisResultTask always follows, and NEWMODEL adds a metadata delete task last.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.analysis.DeleteAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisDestructor;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDestructor;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskFindPredecessorAnalysisIds;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DeleteEIAnalysisCommand extends BaseCommand {
	private EIAnalysis _eiWorkspaceItem;
	private EIType _type;

	public DeleteEIAnalysisCommand(SessionInfo si,EIAnalysis eiWorkspaceItem,EIType type) {
		super(si);
		// Both the item and its analysis id must be present because the delete tasks key on
		// getAnalysisId; the type is not checked here, but preprocess dereferences it, so it must
		// be non-null too.
		if ((eiWorkspaceItem == null) || (eiWorkspaceItem.getAnalysisId() == null)) {
			throw new IllegalArgumentException("null analysis or ID: "+eiWorkspaceItem);
		}
		_eiWorkspaceItem = eiWorkspaceItem;
		_type = type;
	}

	@Override
	protected List preprocess() throws WarrantyException {
		List tasks = new ArrayList(3);
		try {
			// AUTOMATED analyses skip the predecessor lookup, so the delete task becomes the first
			// task in the list.
			if (!_type.equals(EIType.AUTOMATED)) {
				ID predecessorLookupId = _eiWorkspaceItem.getCurrentAnalysisTableId();
				tasks.add(new TaskFindPredecessorAnalysisIds(null,predecessorLookupId.toString(),_type.getMetadataName()));
			}
			tasks.add(new DeleteAnalysisTask(getSessionInfo(),_type));
			tasks.add(new DeleteAnalysisResultTask(getSessionInfo()));
			// Calling equals on the constant means this check does not dereference _type.
			if (EIType.NEWMODEL.equals(_type)) {
				tasks.add(new NewModelMetadataStpTask(getSessionInfo(),
						_eiWorkspaceItem.getAnalysisId(),NewModelMetadataStpTaskOperation.DELETE));
			}
			return tasks;				
		} catch (QueuingException e) {
			throw new WarrantyException(e);
		}
	}
	
	/**
	 * Non-static so doExecute can read _eiWorkspaceItem from the enclosing command instead of
	 * receiving it as a parameter.
	 */
	class DeleteAnalysisTask extends BaseSqlTask {
		private EIType _type;
		public DeleteAnalysisTask(SessionInfo si,EIType type) {
			super(si);
			_type = type;
		}

		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
			ID currentAnalysisKey = _eiWorkspaceItem.getCurrentAnalysisTableId(); 
			MiscUtil.deleteMidTierAnalysisJobGivenParameters(currentAnalysisKey,"AnalyticRunJob");
			List ids = (List)getInterTaskResult("analysisIdChain");
			// A null or empty chain skips all filter cleanup, but the EI record below is still
			// deleted.
			if ((ids != null) && (!ids.isEmpty())) {
				AnalysisReader analReader = new AnalysisReader(getSQLUtil(), dbx);
				DataFilterDestructor filterDestructor = new DataFilterDestructor(getSQLUtil(),dbx);
				// One set is passed to every deleteDataFilterComponents call, so whatever the
				// destructor records in it accumulates across the whole chain.
				HashSet deletedFilterSmartObjectInfo = new HashSet();
				HashSet idsOfDeletedNonAutomatedAnalyses = new HashSet(ids.size());
				for(Iterator i = ids.iterator();i.hasNext();) {
					String idStr = (String)i.next();
					ID analId = new ID(idStr);
					Analysis anal = analReader.readAnalysis(analId);
					// Ids that cannot be read or have no data filter are left out; for example, a
					// chain of three ids where one is unreadable and one has no filter yields a
					// set of one id.
					if ((anal != null) && (anal.getDataFilterId() != null)) {
						filterDestructor.deleteDataFilterComponents(anal.getDataFilterId(),deletedFilterSmartObjectInfo);
						idsOfDeletedNonAutomatedAnalyses.add(analId);
					}					
				}
				// The set is published only when non-empty, so for a set with no ids the key is
				// never inserted.
				if (!idsOfDeletedNonAutomatedAnalyses.isEmpty()) {
					insertInterTaskResult(DeleteAnalysisResultTask.class.getName(),idsOfDeletedNonAutomatedAnalyses);
				}
			}
			EIAnalysisDestructor eiAnalDestructor = new EIAnalysisDestructor(getSQLUtil(),dbx);
			ID eiWorkspaceKey = _eiWorkspaceItem.getAnalysisId();
			// The EI record is removed last, after the job and the filter components of the chain.
			eiAnalDestructor.deleteAnalysis(eiWorkspaceKey,_type);
			return null;
		}
	}
}
