/*
 * Reads a result package's input, output, target and training tables as metadata entry texts, and
 * splits such a text into lines for a StringList.
 */
package com.ralnoro.analytics.eminer.midtier.api.resultPackage;

import com.ralnoro.analytics.eminer.midtier.client.common.StringList;

import java.io.IOException;

/** The tables of a mining result's package, from the entries of its result metadata. */
public class MiningResultTableProviderImpl implements MiningResultTableProvider {

	/**
	 * The keys of the entries in the package's result metadata that hold each table's text.
	 */
	public static final String INPUTTABLE = "INPUTTABLE";
	public static final String OUTPUTTABLE = "OUTPUTTABLE";
	public static final String TARGETTABLE = "TARGETTABLE";
	public static final String TRAININGTABLE = "TRAININGTABLE";

	@Override
	public String getInputTable(MiningResultPackage mrp) throws IOException {
		return mrp.getMetadataText(INPUTTABLE);
	}

	@Override
	public String getOutputTable(MiningResultPackage mrp) throws IOException {
		return mrp.getMetadataText(OUTPUTTABLE);
	}

	@Override
	public String getTargetTable(MiningResultPackage mrp) throws IOException {
		return mrp.getMetadataText(TARGETTABLE);
	}

	@Override
	public String getTrainingTable(MiningResultPackage mrp) throws IOException {
		return mrp.getMetadataText(TRAININGTABLE);
	}

	@Override
	public StringList getStringList(String text) {
		StringList list = new StringList();
		if (text != null) {
			// Splits on \n or \r\n, and String.split drops trailing empty strings, so "A\r\nB\n\n"
			// gives the items A and B. A null text leaves the list empty.
			for (String line : text.split("\r?\n")) {
				list.getItem().add(line);
			}
		}
		return list;
	}
}
