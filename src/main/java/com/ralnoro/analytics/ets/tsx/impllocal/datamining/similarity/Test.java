/*
 * Standalone program printing the status mapped from -1, 0 and 1, each prefixed by its input: null
 * for negatives, FAILED for zero, UP_TO_DATE for positives.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;

public class Test {

	private UpdateStatus isAffected(int i){
		UpdateStatus updateStatus = null;
		if(i == 0)
			updateStatus = UpdateStatus.FAILED;
		if(i > 0)	
			updateStatus = UpdateStatus.UP_TO_DATE;
		return updateStatus;
	}
	
	public static void main(String[] args) {
		Test t = new Test();
		System.out.println("-1"+t.isAffected(-1));
		System.out.println("0"+t.isAffected(0));
		System.out.println("1"+t.isAffected(1));

	}

}
