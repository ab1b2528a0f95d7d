/*
 * Serializable holder of two independent flags saying whether kerberization applies to the Hadoop
 * connection and to the Teradata connection; both start false until their setters are called.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class DBKerberizeInfoDTO implements Serializable {

	private static final long serialVersionUID = -781074273160636530L;

	private boolean kerberizedForHadoop;

	private boolean kerberizedForTeradata;

	public boolean isKerberizedForHadoop() {
		return kerberizedForHadoop;
	}

	public void setKerberizedForHadoop(boolean isKerberizedForHadoop) {
		this.kerberizedForHadoop = isKerberizedForHadoop;
	}

	public boolean isKerberizedForTeradata() {
		return kerberizedForTeradata;
	}

	public void setKerberizedForTeradata(boolean isKerberizedForTeradata) {
		this.kerberizedForTeradata = isKerberizedForTeradata;
	}

}
