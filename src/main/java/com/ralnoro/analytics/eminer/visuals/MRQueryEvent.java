/*
 * Carries a submitted mining-results query to MRQuerySubmitListener objects, with the
 * MRQuerySelection that fired it as source. Each getter asks that selection again at call time and
 * keeps no copy of its own.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ModelRepository;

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

	public ModelRepository[] getSelectedModelRepository() {
		Object[] o = selection().getSelectedModelRepository();
		if (o == null) {
			return null;
		}
		// Builds a typed array because the selection hands back Object[]. A null from the
		// selection stays null, and an element of another type throws ClassCastException here.
		ModelRepository[] r = new ModelRepository[o.length];
		for (int i = 0; i < o.length; i++) {
			r[i] = (ModelRepository) o[i];
		}
		return r;
	}

	public MiningProject[] getSelectedProjects() {
		return selection().getSelectedProjects();
	}
}
