package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.sg.datamodel.DataModel;

import javax.swing.JPanel;

/**
 * BysetBuilderIF is the interface to access services provided by the bySetBuilder 
 *
 */

public interface BysetBuilderIF {
	void addBysetWhereClause(String whereClause);
	DataModel getViewerDataModel();
	ComponentInterface getComponentInterface();
	String getBysetVariable();
	void add(JPanel panel, String addString);
	String getWhereClauseWithinMacro();
}
