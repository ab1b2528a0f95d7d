/*
 * Stores a fetch count through a setter and returns a next-sequence object through a getter;
 * neither method touches the other field.
 */
package com.ralnoro.ci.services.common.storedprocess;

import com.ralnoro.services.information.ServerInterface;

public class CISequenceStoredProcess {
	private int numberToFetch;
	private Object nextSequence;

	public CISequenceStoredProcess() {
	}

	public void setNumberToFetch(int numberToFetch) {
		this.numberToFetch = numberToFetch;
	}

	public Object getNextSequence() {
		return nextSequence;
	}

}
