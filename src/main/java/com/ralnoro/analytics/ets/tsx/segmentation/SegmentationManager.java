/*
 * Creates, deletes and fetches the segmentations of one project, each keyed by a level id and
 * linked to a hierarchy level. Lookups return all segmentations, those of one hierarchy level, or
 * one by id.
 */
package com.ralnoro.analytics.ets.tsx.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

public interface SegmentationManager extends UpdatableElement {
	/**
	 * The level id given here is the key that deleteSegmentation takes.
	 */
	Segmentation createSegmentation(String levelId, HierarchyLevel level) throws SegmentationException;
	void deleteSegmentation(String levelId) throws SegmentationException;

	Segmentation[] getSegmentations() throws SegmentationException;
	Segmentation[] getSegmentations(HierarchyLevel level) throws SegmentationException;
	Segmentation getSegmentation(String id) throws SegmentationException;
	String[] getSegmentationNames() throws SegmentationException;


	TSXProject getProject();
	
	void save() throws SegmentationException;
	void close() throws SegmentationException;
}
