/*
 * Builds a binary search tree of blank placeholder nodes that previews a hierarchy's shape,
 * drawing at most four levels. The constructor wraps the by-variable list in HierarchyModelHelper,
 * then inserts the root followed by each level's nodes in order. Each node's sort key is the
 * in-order position of its slot, which places it under the right parent.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree.BinSearchTree;

import java.util.ArrayList;

public class HierarchyPreviewTree extends BinSearchTree {

	HierarchyModelHelper helper;
	Node leftMostNode;
	int maxLevelToDraw;

	public HierarchyPreviewTree( ArrayList byVarList, String projectName){
		helper=new HierarchyModelHelper(byVarList, projectName);
		constructTree();
		
	}
	public String getLevelString(int level){
	 	return helper.getLabelForLevel(level).toString();
	 }
	Node getLeftMostNode(){
		return leftMostNode;
	}
	int getLevelCount(){
		return helper.getLevelCount();
	}
	private void constructTree(){
		maxLevelToDraw=helper.getLevelCount();
		if(maxLevelToDraw>4)
			maxLevelToDraw=4;
		addNode(new HierarchyNodeData(0,0));
		// Level count 0 or 1 still adds the root but leaves leftMostNode null.
		for(int i = 1;i < maxLevelToDraw;i++){
			addNodesForLevel(i);
		}
	}

	private void addNodesForLevel(int level){
		// Level n holds 2^n nodes, indexed from 1, while the root uses index 0.
		int totalNodesForLevel=get2powerN(level);
		for(int j=0;j<totalNodesForLevel;j++){
			Node node=addNode(new HierarchyNodeData(level,j+1));
			if(level==maxLevelToDraw -1 && j==0){
				leftMostNode=node;
			}
		}
	}

	static int get2powerN(int n){
		int result=1;
		for(int i=0;i<n;i++){
			result=result*2;
		}
		return result;
	}

	class HierarchyNodeData implements Comparable {
		private int _level;
		private int _index;
		
		
		public HierarchyNodeData(int level,int index){
			_level=level;
			_index=index;
		}

		public int getLevel() {
			return _level;
		}

		public int getIndex() {
			return _index;
		}
		/**
		 * With three levels, the root gets 3, level 1 gets 1 and 5, and level 2 gets 0, 2, 4 and
		 * 6.
		 */
		public int getComparableValue(){
			int myDepth=helper.getLevelCount()-_level;
			int myIndex=0;
			if(_index==0)
				myIndex=_index;
			else
				myIndex=_index-1;

			return (get2powerN(myDepth)*myIndex)+get2powerN(myDepth-1)-1;
		}
		public String toString(){
			return "     ";
		}

		public int compareTo(Object o) {
			if ( o instanceof HierarchyNodeData ){
				HierarchyNodeData objToComapre = (HierarchyNodeData) o;
				return getComparableValue()-objToComapre.getComparableValue();
			}
			// Objects of other types compare as equal.
			return 0;
		}


	}


}
