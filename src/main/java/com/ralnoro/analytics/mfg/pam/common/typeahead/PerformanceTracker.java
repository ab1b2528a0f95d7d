package com.ralnoro.analytics.mfg.pam.common.typeahead;

public class PerformanceTracker {
	long nobs;
	boolean first=true;
	long lowTime;
	long highTime;
	long accumTime;
	
	long lowNodesScanned;
	long highNodesScanned;
	long accumNodesScanned;
	
	
	public long getObservations() {return nobs;}
	
	public long getLowTime(){
		return lowTime;
	}
	
	public long getHighTime(){
		return highTime;
	}
	
	public double getAverageTime(){
		return nobs==0?0:((double)accumTime)/nobs;
	}
	
	public long getLowScanned() {
		return lowNodesScanned;
	}
	
	public long getHighScanned(){
		return highNodesScanned;
	}
	
	public double getAverageScanned(){
		return nobs==0?0:((double)accumNodesScanned)/nobs;
	}
	
	synchronized void accumulate(AccumInfo ai){
		nobs++;
		
		long nodesScanned=ai.getNodesScanned();
		accumNodesScanned+=nodesScanned;
		// The first flag marks the first observation, so a scan of zero nodes is kept as the low.
		if(first || nodesScanned<lowNodesScanned)lowNodesScanned=nodesScanned;
		if(highNodesScanned==0 || nodesScanned>highNodesScanned)highNodesScanned=nodesScanned;
		
		long elapsed=ai.getElapsed();
		accumTime+=elapsed;
		// Time uses the first flag too, so a zero elapsed time is kept as the low.
		if(first||elapsed<lowTime)lowTime=elapsed;
		if(first||elapsed>highTime)highTime=elapsed;
		first=false;
	}

}
