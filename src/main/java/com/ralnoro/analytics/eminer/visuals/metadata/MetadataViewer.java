package com.ralnoro.analytics.eminer.visuals.metadata;

/**
 * A window that shows the metadata of a model: all the views of a content provider, or one view.
 */
public interface MetadataViewer {
	void display(MetadataContentProvider contentProvider);

	void display(MetadataView view);
}
