package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

import java.util.EventObject;
import java.util.Map;

/**
 * A mining results query was submitted: the query and where it looks, as the query selection panel
 * holds them.
 */
@SuppressWarnings("serial")
public class MRQueryEvent extends EventObject {

	public MRQueryEvent(MRQuerySelection source) {
		super(source);
	}

	private MRQuerySelection selection() {
		return (MRQuerySelection) getSource();
	}

	public String getQueryString() {
		return selection().getQueryString();
	}

	public Map getQueryNameValues() {
		return selection().getQueryNameValues();
	}

	public Object[] getSelectedModelRepository() {
		return selection().getSelectedModelRepository();
	}

	public MiningProject[] getSelectedProjects() {
		return selection().getSelectedProjects();
	}
}
