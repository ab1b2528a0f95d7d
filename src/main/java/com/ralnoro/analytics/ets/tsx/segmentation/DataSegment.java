/*
 * One named segment of a segmentation, which can be run, invalidated and saved, and which hands
 * out unit selections by name. Its TYPE tells a query segment from the unsegmented one.
 */
package com.ralnoro.analytics.ets.tsx.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

public interface DataSegment extends UpdatableElement {
	String getName();
	void setName(String name) throws SegmentationException;
	
	String getDescription();
	void setDescription(String description) throws SegmentationException;
	
	UnitSelection getResult(String name) throws SegmentationException;
	
	Segmentation getSegmentation() throws SegmentationException;
	
	void run() throws SegmentationException;
	void invalidate() throws SegmentationException;
	
	public TYPE getType();
	
	public void save() throws SegmentationException;
	
	/**
	 * A segment is one of exactly these two kinds.
	 */
	public static enum TYPE{
		QUERY, UNSEGMENTED
	}
	
	public static final String DIR_PFIX = "segment";
}
