/*
 * Hosts one AnalysisPanel that fills the details area of an analysis project node. When the
 * project node changes, the panel shows that node's analysis and copies its two access flags,
 * which then decide whether the node can be copied, whether a new analysis may be started and
 * whether the node counts as accessible.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class AnalysisNodeDetailsPanel extends ProjectNodeDetailsPanel
{
	private AnalysisPanel _analysisPanel;
	private boolean _analysisAccessible = true;
	private boolean _dataSelectionAccessible = true;

	public boolean setFocus()
	{
		// Once the analysis panel exists, its result replaces the superclass result.
		boolean result = super.setFocus();
		if (_analysisPanel !=null)
			result = _analysisPanel.setFocus();
		return result;
	}

	/**
	 * Create the composite.
	 */
	public AnalysisNodeDetailsPanel(Composite parent, int style)
	{
		super(parent, style);
		init();
	}

	public boolean isProjectNodeSaveableAsDataFilter()
	{
		return false;
	}

	public boolean isProjectNodeCopyable()
	{
		// Copying needs both the analysis and its data selection to be accessible, while a new
		// analysis needs only the data selection.
		return _dataSelectionAccessible && _analysisAccessible;
	}

	public boolean isNewAnalysisAllowed()
	{
		return _dataSelectionAccessible;
	}


	public boolean isAccessible()
	{
		return _dataSelectionAccessible && _analysisAccessible;
	}

	public DataFilterType getProjectNodeDataFilterType()
	{
		return null;
	}

    public void dispose()
    {
    	// The finally block makes the superclass dispose run even if disposing the analysis panel
    	// throws.
    	try
    	{
	    	if (_analysisPanel!=null)
	    		_analysisPanel.dispose();
    	}
    	finally
    	{
    		super.dispose();
    	}
    }

	/**
	 * Shows the analysis of the current project node, or hides the panel when there is none.
	 */
	protected void onProjectNodeChanged()
	{
		// Avoids updating child widgets after this panel has been disposed.
		if (isDisposed())
			return;

		// The project node is cast to AnalysisNode, so only analysis nodes may be set on this
		// panel.
		AnalysisNode node = (AnalysisNode)getProjectNode();
		if (node!=null)
		{
			Analysis analysis = node.getAnalysis();

			_analysisPanel.setAnalysis(analysis);
			_analysisPanel.setVisible(true);
			_analysisPanel.setFocus();

			// With no analysis, the access flags return to their default values.
			if (analysis!=null)
			{
				_analysisAccessible = analysis.isAccessible();
				_dataSelectionAccessible = analysis.isDataSelectionAccessible();
			}
			else
			{
				_analysisAccessible = true;
				_dataSelectionAccessible = true;
			}
		}
		else
		{
			// Without a node, the flags are reset, and the analysis panel is cleared and hidden.
			_analysisAccessible = true;
			_dataSelectionAccessible = true;
			_analysisPanel.setAnalysis(null);
			_analysisPanel.setVisible(false);
		}

	}

	private void init()
	{
		setLayout(new FillLayout());
		_analysisPanel = new AnalysisPanel(this, SWT.NONE);
	}
}
