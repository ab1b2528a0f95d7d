/*
 * Runs a list-selection dialog in copy mode that moves entries between available AnalysisType
 * values and selected AnalysisNode entries. convertValue turns an entry from one side into the
 * other's form. A node becomes its analysis's type and is released to the node factory. A type
 * becomes a new node created by that factory.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.commons.SelectListDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeLabelProvider;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisTypeSeqNoComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class SelectAnalysesDialog extends SelectListDialog {

	private AnalysisNodeFactory _nodeFactory;

	public SelectAnalysesDialog( Shell parent, AnalysisNodeFactory nodeFactory,
			List analysisTypes, List selectedAnalysisNodes ) {
		super(parent, analysisTypes, selectedAnalysisNodes);

		// Sorts the caller's list in place by sequence number, after the superclass has been given
		// the same list object.
		Collections.sort(analysisTypes, new AnalysisTypeSeqNoComparator());

		_nodeFactory = nodeFactory;
		
		this.setDialogTitle(RB.getStringResource("SelectAnalysesDialog.dialogTitle.txt"));
		this.setCopyMode(true);
		this.setSelectedLabelProvider(new ProjectNodeLabelProvider(false));
	}
	
	protected Object convertValue(Object value) {
		if (value instanceof AnalysisNode) {
			AnalysisNode node = (AnalysisNode) value;
			AnalysisType type = node.getAnalysis().getAnalysisType();
			
			// The type is read before the node is released, so the returned type does not depend
			// on the released node.
			_nodeFactory.release(node);
			
			return type;
		} else if (value instanceof AnalysisType) {
			return _nodeFactory.create( (AnalysisType) value);
		} else {
			// Any value that is neither a node nor a type is rejected.
			throw new IllegalArgumentException("Unknown value type.");
		}
	}
	
}
