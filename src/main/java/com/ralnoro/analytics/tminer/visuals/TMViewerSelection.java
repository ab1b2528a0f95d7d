package com.ralnoro.analytics.tminer.visuals;

import javax.swing.tree.TreePath;

/** This class is used to define a selection for any one of the Viewers. This selection can then be used by an action 
 * to query the internal model.
 *	
 */
public class TMViewerSelection {

	int[] tmsasjtableRows;
	TreePath[] tmtreeviewerPaths;
	
	public TMViewerSelection(int[] rows){
		tmsasjtableRows = rows;
	}
	public TMViewerSelection(TreePath[] treePaths){
		tmtreeviewerPaths = treePaths;
	}
	public int[] getSelectedRows(){
		return tmsasjtableRows;
	}

	public TreePath[] getSelectedPaths(){
		return tmtreeviewerPaths;
	}
	/**
	 * Table rows take precedence over tree paths. An empty array gives 0; -1 means neither was
	 * given, for example when null was passed.
	 */
	public int getSelectedRowCount(){
		if(tmsasjtableRows != null){
			return tmsasjtableRows.length;
		}
		if(tmtreeviewerPaths != null){
			return tmtreeviewerPaths.length;
		}
		return -1;
	}
	
}
