/*
 * Describes a model template by name, description, property and file descriptor arrays, and the
 * ModelTemplate from getRemoteObject; it does not extend ServerObj.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;

public interface AnalyticModelTemplate {
	public String getName();
	
	public String getDescription();
	
	public PropertyDescriptor[] getPropertyDescriptors();
	
	public FileDescriptor[] getFileDescriptors();
	
	public ModelTemplate getRemoteObject();
}
