package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A viewer filter with a label, by which a list of filters is offered to the user.
 */
public abstract class LabeledViewerFilter extends ViewerFilter {
	private final String _label;

	public LabeledViewerFilter(String label) {
		_label = label;
	}

	public String getLabel() {
		return _label;
	}
}
