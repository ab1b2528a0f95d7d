/*
 * An abstract entity summary that lives in a named dataset within a library, falling back to
 * "Functions" when no dataset name is set. Entities flagged as pre-92 have their data converted
 * into a temporary WORK dataset, and the recorded name makes later checks skip conversion. clone
 * and copyValues carry the dataset name along with the superclass state.
 */
package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DataReleaseConverter;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;

/**
 * An entity summary that may be contained in a dataset.
 */
public abstract class ETSDataSetContainee extends ETSEntitySummary {
	String _datasetName;

	public String getDefaultDatasetName() {
		return "Functions";
	}

	public ETSDataSetContainee(DataModelManager dmm, String libraryName, String datasetName) {
		super(dmm, libraryName);
		_datasetName = datasetName;
	}

	public final String getFullNameDS() {
		return getLibraryName() + "." + getDatasetName();
	}

	public final ETSDataSetSummary getETSDataSetSummary() {
		return getDataModelManager().getETSDatasetSummary(getLibraryName(), getDatasetName());
	}

	public String getDatasetName() {
		return (_datasetName == null) ? getDefaultDatasetName() : _datasetName;
	}

	/**
	 * Set the name of the dataset holding this entity.
	 */
	public void setDatasetName(String datasetName) {
		_datasetName = datasetName;
	}

	public boolean needsToBeConverted() {
		// Conversion is needed only while no non-blank converted name has been recorded, so
		// repeated checks convert at most once.
		return isPre92() && (get92TmpConvertedLibDS() == null || get92TmpConvertedLibDS().trim().length() == 0);
	}

	/**
	 * Convert a dataset from 913 to 92
	 */
	public final void check913to92Convert(String datasetFullName) throws FeEntityConvertException {
		if (needsToBeConverted()) {
			String convertedDs = DataReleaseConverter.convert913data(this, "WORK", datasetFullName,
					getDataModelManager().getSasSubmitHelper());
			// The converter may return an unqualified name; prefixing keeps the stored value in
			// library.dataset form, e.g. "_tx" becomes "WORK._tx".
			if (convertedDs.indexOf(".") == -1) {
				convertedDs = "WORK." + convertedDs;
			}
			set92TmpConvertedLibDS(convertedDs);
		}
	}

	public final void check913to92Convert() throws FeEntityConvertException {
		check913to92Convert(constructDSConvertName());
	}

	protected String constructDSConvertName() {
		// Keeps the last 14 characters and prefixes "_t", e.g. "LIBFunctions123456" becomes
		// "_tunctions123456".
		String tmpDS = getLibraryName() + getDatasetName() + System.currentTimeMillis();
		if (tmpDS.length() > 14) {
			tmpDS = tmpDS.substring(tmpDS.length() - 14, tmpDS.length());
		}
		tmpDS = "_t" + tmpDS;
		return tmpDS;
	}

	public Object clone() {
		Object o = super.clone();
		if (o instanceof ETSDataSetContainee) {
			((ETSDataSetContainee) o)._datasetName = _datasetName;
		}
		return o;
	}

	public void copyValues(Object obj) {
		super.copyValues(obj);
		if (obj instanceof ETSDataSetContainee) {
			((ETSDataSetContainee) obj)._datasetName = _datasetName;
		}

	}
}
