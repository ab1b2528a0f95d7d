// Stand-in for the platform's data selector export adapters
// (com.ralnoro.dataselectors.export.ExportSelectorAdapterFactory): the platform's adapter of a model
// for its office export is not here, so no model has one (null).
package com.ralnoro.dataselectors.export;

public class ExportSelectorAdapterFactory {

	public static Object getAdapter(Object model) {
		return null;
	}
}
