/*
 * Base model holding a name, a path, user properties keyed by property id and files keyed by
 * descriptor, plus error and info status. getModelName prefers the Model_Name property over the
 * plain name. getPropertyValues and getPropertyTypes flatten the property map into id-to-value and
 * id-to-type maps and need setProperties to have been called first. The file map is created on the
 * first addFiles call, so cleanModelFiles assumes at least one file was added.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GenericModel implements Serializable {

	public static final String INPUT_VAR_FILENAME = "inputvar.sas7bdat";
	public static final String OUTPUT_VAR_FILENAME = "outputvar.sas7bdat";
	public static final String PROPERTIES_FILENAME = "ModelProperties";
	public static final String READONLY_PROPERTY_FILENAME = "ReadOnlyModelProperties.txt";
	public static final String MININGRESULT_FILENAME = "MiningResult.xml";
	public static final String MODEL_TEMPLATE_GENERIC = "AnalyticalModel";
	public static final String MODEL_TEMPLATE_FMCLASSIFICATION = "FMClassification";
	public static final String MODEL_TEMPLATE_FMPREDICTION = "FMPrediction";
	public static final String PROP_MODEL_NAME = "Model_Name";

	private static final long serialVersionUID = 1L;
	private String path;
	private String name;
	private Map<String, UserPropertyDTO> props;// key is the property id
	private Map<FileDescriptor, TransferredFileWrapper> files;
	private boolean hasError;
	private String errorMessage;
	private String infoMessage;

	public GenericModel() {
		super();
	}

	public void setProperties(Map<String, UserPropertyDTO> properties) {
		this.props = properties;
	}

	/**
	 * Falls back to the name field when there are no properties, no Model_Name entry, or its value
	 * is the empty string.
	 */
	public String getModelName() {
		String modelName = "";
		if (props != null && props.get(PROP_MODEL_NAME) != null)
			modelName = props.get(PROP_MODEL_NAME).getValue();
		if (modelName.equals(""))
			modelName = name;
		return modelName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Adding again with an equal descriptor replaces the earlier file.
	 */
	public void addFiles(FileDescriptor fd, TransferredFileWrapper file) {
		if (files == null)
			files = new HashMap<FileDescriptor, TransferredFileWrapper>();
		files.put(fd, file);
	}

	public Map<String, UserPropertyDTO> getProperties() {
		return props;
	}

	/**
	 * Keys come from each property's own getId, not from the map key, so if two properties share
	 * an id only the one iterated last remains.
	 */
	public Map<String, String> getPropertyValues() {
		Map<String, String> nv = new HashMap<String, String>(props.size());
		Collection<UserPropertyDTO> pc = props.values();
		for (Iterator<UserPropertyDTO> iter = pc.iterator(); iter.hasNext();) {
			UserPropertyDTO p = iter.next();
			nv.put(p.getId(), p.getValue());
		}
		return nv;
	}

	public Map<String, String> getPropertyTypes() {
		Map<String, String> nt = new HashMap<String, String>(props.size());
		Collection<UserPropertyDTO> pc = props.values();
		for (Iterator<UserPropertyDTO> iter = pc.iterator(); iter.hasNext();) {
			UserPropertyDTO p = iter.next();
			nt.put(p.getId(), p.getType());
		}
		return nt;
	}

	public Map<FileDescriptor, TransferredFileWrapper> getModelFiles() {
		return files;
	}

	public void cleanModelFiles() {
		files.clear();
	}

	public boolean hasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getInfoMessage() {
		// Never returns null: an unset message reads as the empty string.
		return (this.infoMessage == null) ? "" : this.infoMessage;
	}

	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

}
