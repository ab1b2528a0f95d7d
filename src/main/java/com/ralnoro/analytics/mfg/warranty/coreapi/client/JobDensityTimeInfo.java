/*
 * Accumulates one hour's job statistics by analysis type in parallel arrays sized by typeCount,
 * where one index holds one type's name, job count, run seconds, slow count and slower count. Each
 * add method finds the type's index through getAnalTypeIdx, which claims the first empty slot for
 * a new type. It then adds to that slot and returns the new total. Custom writeObject and
 * readObject set the order of fields in the stream.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JobDensityTimeInfo implements Serializable {
	
	private static final long serialVersionUID = 16448L;
	
	private int hourOfDay;
	private int typeCount;
	private String[] analysisTypes;
	private int[]    jobCounts;
	private long[]  runSeconds;
	private int[]    slowJobCounts;
	private int[]    slowerJobCounts;

	
	public JobDensityTimeInfo(int hourOfDay, int typeCount) {
		this.typeCount = typeCount;
		this.hourOfDay = hourOfDay;
		analysisTypes = new String[typeCount];
		jobCounts     = new int[typeCount];
		runSeconds   = new long[typeCount];
		slowJobCounts = new int[typeCount];
		slowerJobCounts = new int[typeCount];
	}
	/**
	 * Writes the five arrays and then the two ints, and readObject reads them back in exactly this
	 * order, so the two methods must change together.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(analysisTypes);
		out.writeObject(jobCounts);
		out.writeObject(runSeconds);
		out.writeObject(slowJobCounts);
		out.writeObject(slowerJobCounts);
		out.writeInt(hourOfDay);
		out.writeInt(typeCount);
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		analysisTypes   = (String[]) in.readObject();
		jobCounts       = (int[])    in.readObject();
		runSeconds      = (long[])   in.readObject();
		slowJobCounts   = (int[])    in.readObject();
		slowerJobCounts = (int[])    in.readObject();
		hourOfDay       = in.readInt();
		typeCount       = in.readInt();
	}

	public int getHourOfDay() {
		return hourOfDay;
	}
	public String[] getAnalysisTypes() {
		return analysisTypes;
	}
	public int[] getJobCounts() {
		return jobCounts;
	}
	public int getAnalysisTypeCount() {
		return typeCount;
	}
	public long[] getRunSeconds() {
		return runSeconds;
	}
	public int[] getSlowJobCounts() {
		return slowJobCounts;
	}
	public int[] getSlowerJobCounts() {
		return slowerJobCounts;
	}
	public int addJobCount(String analType, int jobCount) {
		int idx = getAnalTypeIdx(analType);
		// If the type is new and every slot is already taken, idx is -1 and this line throws
		// ArrayIndexOutOfBoundsException.
		return jobCounts[idx] += jobCount;
	}	
	public long addRunSeconds(String analType, long runSeconds) {
		int idx = getAnalTypeIdx(analType);
		return this.runSeconds[idx] += runSeconds;
	}
	public int addSlowJobCounts(String analType, int slowJobCount) {
		int idx = getAnalTypeIdx(analType);
		return slowJobCounts[idx] += slowJobCount;
	}
	public int addSlowerJobCounts(String analType, int slowerJobCount) {
		int idx = getAnalTypeIdx(analType);
		return slowerJobCounts[idx] += slowerJobCount;
	}	
	public String getAnalTypeForIdx(int idx) {
		return analysisTypes[idx];
	}
	/**
	 * Names match case-insensitively, so "A" and "a" share one slot. The scan stops at the first
	 * match or the first null slot, and a null slot is claimed for analType. For example, with
	 * slots [x, null], looking up y stores y at index 1 and returns 1. The method returns -1 only
	 * when every slot holds some other name.
	 */
	public int getAnalTypeIdx(String analType) {
		int foundIdx = -1;
		for (int idx = 0; (foundIdx == -1) && (idx < analysisTypes.length); idx++) {
			if (analysisTypes[idx] == null) {
				analysisTypes[idx] = analType;
				foundIdx           = idx;
			}
			else if (analysisTypes[idx].equalsIgnoreCase(analType)) {
				foundIdx = idx;
			}
		}
		return foundIdx;
	}
}
