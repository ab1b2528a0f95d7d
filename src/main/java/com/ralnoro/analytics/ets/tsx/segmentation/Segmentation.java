/*
 * Named group of data segments belonging to one segmentation manager and reporting one hierarchy
 * level. New segments are created by name, and only as query segments. Segments can be looked up
 * singly, listed as objects or names, or deleted, and update hands a changed segment back. The
 * unsegmented remainder is reached separately, either as a segment or as its hierarchy.
 */
package com.ralnoro.analytics.ets.tsx.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

public interface Segmentation extends UpdatableElement {
	QueryDataSegment createQuerySegment(String name) throws SegmentationException;
	
	void deleteSegment(String name) throws SegmentationException;
	
	String getName();
	void setName(String name) throws SegmentationException;
	
	String getDescription();
	void setDescription(String description) throws SegmentationException;
	
	DataSegment[] getSegments() throws SegmentationException;
	DataSegment getSegment(String name) throws SegmentationException;
	String[] getSegmentNames() throws SegmentationException;
	DataSegment getUnsegmented() throws SegmentationException;
	Hierarchy getUnsegmentedHierarchy() throws SegmentationException;
	UnitSelection getUnsegmentedOLD(String name) throws SegmentationException;
	
	void update(DataSegment segment) throws SegmentationException;	
	SegmentationManager getSegmentationManager();
	HierarchyLevel getHierarchyLevel() throws SegmentationException;
	
	public void save() throws SegmentationException;
}
