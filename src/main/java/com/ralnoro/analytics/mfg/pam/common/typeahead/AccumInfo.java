/*
 * Counts the nodes one search scans and times it from construction; call setTimeFinished before
 * reading getElapsed.
 */
package com.ralnoro.analytics.mfg.pam.common.typeahead;

public class AccumInfo {
	private long nodesScanned;
	private long timeStarted=System.currentTimeMillis();
	private long timeFinished=0;

	long getElapsed(){
		return timeFinished-timeStarted;
	}


	public void incrementScanned() {
		nodesScanned++;
	}

	public void setTimeFinished(){
		timeFinished=System.currentTimeMillis();
	}

	public long getNodesScanned() {
		return nodesScanned;
	}
}
