package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

/**
 * This is the text topic model used between control and data model.
 * 
 */

public interface TextTopicModel extends TableEditorModel {
	/**
	 * Causes model to refresh.
	 * 
	 */

	void refresh() throws ApplicationException, PlatformException;

}
