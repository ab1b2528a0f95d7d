/*
 * Chooses the tree icon and label for project nodes. A base image path plus overlay paths are
 * picked from the element's type, status, definition type and batch type, and AppUtil.createImage
 * combines them. Descriptors get status-aware icons, while plain ProjectNode elements get only the
 * icon of their type. The tree given to setProjectTree is used only to decide whether a data node
 * is an alert data selection.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectTreeHelper;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProjectNodeLabelProvider extends LabelProvider
{
	private static final String ANALYSIS_NODE_RUNNING = "icons/AnalysisByGraphRunning.gif"; //$NON-NLS-1$
	private static final String ANALYSIS_NODE_LATER = "icons/AnalysisByGraphScheduled.gif"; //$NON-NLS-1$
	private static final String ANALYSIS_NODE = "icons/AnalysisByGraph.gif"; //$NON-NLS-1$
	private static final String ALERT_ANALYSIS_NODE_RUNNING = "icons/AlertAnalysisByGraphRunning16.gif"; //$NON-NLS-1$
	private static final String ALERT_ANALYSIS_NODE = "icons/AlertAnalysisByGraph16.gif"; //$NON-NLS-1$
	private static final String ERROR_OVERLAY = "icons/Error_overlay.gif"; //$NON-NLS-1$
	private static final String COMPLETE_OVERLAY = "icons/Complete_overlay.gif"; //$NON-NLS-1$
	private static final String DATA_SELECTION_NODE = "icons/Table_metadata.gif"; //$NON-NLS-1$
	private static final String SUBSETTING_DATA_NODE = "icons/MetadataSelection.gif"; //$NON-NLS-1$
	private static final String ALERT_DATA_SELECTION_NODE = "icons/AlertDataSelection16.gif"; //$NON-NLS-1$
	private static final String ATTENTION_OVERLAY = "icons/Attention_overlay.gif"; //$NON-NLS-1$
	private static final String FILTER_SUBSET_OVERLAY = "icons/SubsetData_overlay16.gif"; //$NON-NLS-1$
	private static final String FILTER_SUBSET_AUTO_UPDATE_OVERLAY = "icons/SubsetDataAutoUpdate_overlay.gif";
	private static final String NO_FILTER_SUBSET_AUTO_UPDATE_OVERLAY = "icons/NoSubsetDataAutoUpdate_overlay.gif";
	
	/**
	 * When false, getImage returns null for every element.
	 */
	private boolean _showImage = true;
	/**
	 * Passed to ProjectTreeHelper.isAlertDataSelectionNode; stays null until setProjectTree is
	 * called.
	 */
	private Tree _projectTree;
		
	/**
	 * Default constructor.
	 */
	public ProjectNodeLabelProvider()
	{
		this(true);
	}
	
	/**
	 * Constructor with option to specify whether the image should be shown.
	 */
	public ProjectNodeLabelProvider(boolean showImage)
	{
		_showImage = showImage;
	}
	
	public void setProjectTree(Tree projectTree)
	{
		_projectTree = projectTree;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage( Object element )   
	{
		// null is returned when images are off or no base path is chosen below, for example for an
		// element that is neither a descriptor nor a ProjectNode.
		Image rval = null;
		
		String baseImagePath = null;
		// A data node collects at most two overlays (an update overlay and the attention overlay),
		// and an analysis node at most one.
		ArrayList overlayPaths = new ArrayList( 4 );
		
		if ( _showImage )
		{
			ProjectNodeType type = null;
			ProjectNodeStatus status = null;
			AnalysisBatchType batchType = null;
			boolean subsetted = false;
			
			if (element instanceof ProjectNodeDescriptor) 
			{
				type = ((ProjectNodeDescriptor)element).getNodeType();
				status = ((ProjectNodeDescriptor)element).getStatus();
				batchType = ((ProjectNodeDescriptor)element).getBatchType();
			}
			else if (element instanceof ProjectNode) 
			{
				type = ((ProjectNode)element).getNodeType();
			}
			
			if ( type != null && !(element instanceof ProjectNodeDescriptor) )
			{
				// A plain ProjectNode has no descriptor details, so it gets the plain icon of its type.
				if ( ProjectNodeType.DATA_NODE.equals(type) )
					baseImagePath = DATA_SELECTION_NODE;
				else if ( ProjectNodeType.ANALYSIS_NODE.equals(type) )
					baseImagePath = ANALYSIS_NODE;
			}
			else if ( type != null )
			{
				ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor)element;
				if ( ProjectNodeType.DATA_NODE.equals(type) )
				{
					// The alert check comes first, so an alert data selection keeps its alert icon
					// even when it is also subsetting.
					if (ProjectTreeHelper.isAlertDataSelectionNode(_projectTree, nodeDesc)) {
						baseImagePath = ALERT_DATA_SELECTION_NODE;
					} else if ( DataFilterType.SUBSETTING.equals(nodeDesc.getDefinitionType()) || nodeDesc.getSubsetting() )
					{
						baseImagePath = SUBSETTING_DATA_NODE;
					}
					else 
					{
						baseImagePath = DATA_SELECTION_NODE;
					}

					// With auto-update on, one of the two auto-update overlays is always added,
					// depending on filter data; with it off, an overlay appears only when there is
					// filter data.
					if (nodeDesc.getAutoUpdateEnabled()) {
						if (nodeDesc.hasFilterData()) {
							overlayPaths.add(FILTER_SUBSET_AUTO_UPDATE_OVERLAY);
						} else {
							overlayPaths.add(NO_FILTER_SUBSET_AUTO_UPDATE_OVERLAY);
						}			
					} else {
						if ( nodeDesc.hasFilterData() )
						{
							overlayPaths.add(FILTER_SUBSET_OVERLAY);
						}
					}

					// Example: status OUTDATED_DATA on a SUBSETTING definition adds no attention
					// overlay, while OUTDATED_DEF adds it for any definition type.
					if ( (!DataFilterType.SUBSETTING.equals(nodeDesc.getDefinitionType()) && ProjectNodeStatus.OUTDATED_DATA.equals(status)) 
							|| ProjectNodeStatus.OUTDATED_DEF.equals(status) )
					{
						overlayPaths.add( ATTENTION_OVERLAY );
					}
				}
				else if ( type.equals(ProjectNodeType.ANALYSIS_NODE) )
				{
					// Alert and plain analysis nodes map status the same way with different base
					// icons: UPDATING gives the running icon, READY adds the complete overlay,
					// ERROR adds the error overlay, and any other status gives the plain icon.
					if (ProjectTreeHelper.isAlertAnalysisNode(nodeDesc)) {
						if ( ProjectNodeStatus.UPDATING.equals( status ))
							baseImagePath = ALERT_ANALYSIS_NODE_RUNNING;
						else if( ProjectNodeStatus.READY.equals(status) )
						{
							baseImagePath = ALERT_ANALYSIS_NODE;
							overlayPaths.add( COMPLETE_OVERLAY );
						}
						else if ( ProjectNodeStatus.ERROR.equals(status) )
						{
							baseImagePath = ALERT_ANALYSIS_NODE;
							overlayPaths.add( ERROR_OVERLAY );
						}
						else
							baseImagePath = ALERT_ANALYSIS_NODE;
					} else {	
						if ( ProjectNodeStatus.UPDATING.equals( status ))
							baseImagePath = ANALYSIS_NODE_RUNNING;
						else if( ProjectNodeStatus.READY.equals(status) )
						{
							baseImagePath = ANALYSIS_NODE;
							overlayPaths.add( COMPLETE_OVERLAY );
						}
						else if ( ProjectNodeStatus.ERROR.equals(status) )
						{
							baseImagePath = ANALYSIS_NODE;
							overlayPaths.add( ERROR_OVERLAY );
						}
						else
							baseImagePath = ANALYSIS_NODE;
					}
				}
			}
			
			// A LATER batch type replaces whatever base icon was chosen but keeps the overlays;
			// for example, a READY analysis scheduled LATER shows the scheduled icon with the
			// complete overlay. batchType is read only from descriptors.
			if (batchType != null)
			{
				if (AnalysisBatchType.LATER.equals(batchType))
				{
					baseImagePath = ANALYSIS_NODE_LATER;
				}
			}
		}
		
		if ( baseImagePath != null )
			rval = AppUtil.createImage( baseImagePath, overlayPaths );

		
		return rval;
	}

	/**
	 * Gets the text to display for the ProjectNode.
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText( Object element )
	{
		// Elements of any other class get an empty label.
		String rval = ""; //$NON-NLS-1$
		
		if ( element instanceof ProjectNodeDescriptor )
		{
			ProjectNodeDescriptor node = (ProjectNodeDescriptor)element;
			rval = node.getName();
		}
		else if ( element instanceof ProjectNode )
			rval = ((ProjectNode)element).getName();
		
		return rval;
	}
}
