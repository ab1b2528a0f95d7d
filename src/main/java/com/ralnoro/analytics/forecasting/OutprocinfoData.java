package com.ralnoro.analytics.forecasting;

import java.io.Serializable;

/**
 * One row of an OUTPROCINFO data set (_SOURCE_, _NAME_, _LABEL_, _STAGE_, _VALUE_) that a
 * procedure run of a hierarchy level writes into the level's library.
 * The procedure type names the data set: 1 diagnose, 2 engine, 3 reconcile, 4 override reconcile.
 */
public class OutprocinfoData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int DIAGNOSE = 1;
	public static final int ENGINE = 2;
	public static final int RECONCILE = 3;
	public static final int OVERRIDE_RECONCILE = 4;

	private static final String[] DATASET_NAMES = { "hpfdiagnose_outprocinfo", "hpfengine_outprocinfo",
		"hpfreconcile_outprocinfo", "hpfoverride_outprocinfo" };

	private final int procType;
	private String source;
	private String name;
	private String label;
	private String stage;
	private int value;

	/**
	 * @param procType the procedure type, 1 to 4
	 * @throws HierarchyLevelException for any other type
	 */
	public OutprocinfoData(int procType) throws HierarchyLevelException
	{
		this(procType, true);
		if (!isKnownType(procType)) {
			throw new HierarchyLevelException("Unknown outprocinfo type " + procType, 241, null);
		}
	}

	/** For subclasses that check the type themselves. */
	protected OutprocinfoData(int procType, boolean unchecked)
	{
		this.procType = procType;
	}

	protected static boolean isKnownType(int procType)
	{
		return procType >= DIAGNOSE && procType <= OVERRIDE_RECONCILE;
	}

	/**
	 * Returns the name (without library) of the OUTPROCINFO data set of a procedure type, or null
	 * for an unknown type.
	 */
	public static String getOutprocInfoDataSetName(int procType)
	{
		return isKnownType(procType) ? DATASET_NAMES[procType - 1] : null;
	}

	public int getProcType() { return procType; }

	public String getSource() { return source; }

	public void setSource(String source) { this.source = source; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getLabel() { return label; }

	public void setLabel(String label) { this.label = label; }

	public String getStage() { return stage; }

	public void setStage(String stage) { this.stage = stage; }

	public int getValue() { return value; }

	public void setValue(int value) { this.value = value; }

	public void setValue(Integer value) { this.value = value == null ? 0 : value.intValue(); }

	/** One line: source, stage, label (or name) and value. */
	public String toString()
	{
		String text = label != null && label.trim().length() > 0 ? label.trim() : name;
		return (source == null ? "" : source.trim()) + " " + (stage == null ? "" : stage.trim()) + " "
			+ text + ": " + value + "\n";
	}
}
