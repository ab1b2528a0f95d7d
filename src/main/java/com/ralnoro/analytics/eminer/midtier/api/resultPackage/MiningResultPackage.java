package com.ralnoro.analytics.eminer.midtier.api.resultPackage;

import com.ralnoro.analytics.eminer.EMResultPackage;

import java.io.IOException;
import java.io.Reader;

/**
 * A mining result's package (the spk archive) as the mid tier reads it: the texts of its result
 * metadata (the input, output, target and training tables, the mining result), its SAS score code
 * and the notes of a node.
 */
public class MiningResultPackage extends EMResultPackage {

	/** The package of the result's metadata entries. */
	public static final String METADATA_PACKAGE = "Mining Result Metadata";
	/** The package of the SAS score code. */
	public static final String SAS_SCORE_PACKAGE = "Path score codeSAS Score Code";
	public static final String SAS_SCORE_KEY = "SASCODE";
	/** The folder of a node's notes. */
	public static final String NOTES = "Notes";

	public MiningResultPackage(String fileName) throws IOException {
		super(fileName);
	}

	/** The text of an entry of the result's metadata (INPUTTABLE, OUTPUTTABLE, TARGETTABLE, TRAININGTABLE …), or null. */
	public String getMetadataText(String key) throws IOException {
		return text(getPackageTextEntry(METADATA_PACKAGE, key));
	}

	/** The SAS score code, or null where the package has none. */
	public String getSasScoreCode() throws IOException {
		return text(getPackageTextEntry(SAS_SCORE_PACKAGE, SAS_SCORE_KEY));
	}

	/** The text of a note of the node, or null. */
	public String getNote(String nodeId, String noteName) throws IOException {
		return text(getPackageTextEntry(nodeId, NOTES, noteName));
	}

	static String text(Reader reader) throws IOException {
		if (reader == null) {
			return null;
		}
		try {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			for (int n; (n = reader.read(buf)) > 0;) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} finally {
			reader.close();
		}
	}
}
