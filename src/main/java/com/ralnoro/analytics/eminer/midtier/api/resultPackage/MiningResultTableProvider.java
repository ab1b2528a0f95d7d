package com.ralnoro.analytics.eminer.midtier.api.resultPackage;

import com.ralnoro.analytics.eminer.midtier.client.common.StringList;

import java.io.IOException;

/** Reads the tables of a mining result's package, as the texts the model repository registers. */
public interface MiningResultTableProvider {

	String getInputTable(MiningResultPackage mrp) throws IOException;

	String getOutputTable(MiningResultPackage mrp) throws IOException;

	String getTargetTable(MiningResultPackage mrp) throws IOException;

	String getTrainingTable(MiningResultPackage mrp) throws IOException;

	/** The text's lines, or an empty list for no text. */
	StringList getStringList(String text);
}
