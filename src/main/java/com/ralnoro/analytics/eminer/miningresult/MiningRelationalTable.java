package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table that a mining result describes: its name and columns.
 */
public class MiningRelationalTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The columns of a table, in order.
	 */
	public static class Columns implements Serializable {

		private static final long serialVersionUID = 1L;

		private final List<MiningColumn> column = new ArrayList<MiningColumn>();

		public List<MiningColumn> getColumn() {
			return column;
		}
	}

	private String name;
	private Columns columns;

	public MiningRelationalTable() {
	}

	public MiningRelationalTable(String name) {
		this.name = name;
	}

	/**
	 * @return a copy of the mid tier's table, or null for null
	 */
	public static MiningRelationalTable of(com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable t) {
		if (t == null) return null;
		MiningRelationalTable copy = new MiningRelationalTable(t.getName());
		if (t.getMiningColumns() != null) {
			copy.columns = new Columns();
			for (com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn c : t.getMiningColumns().getMiningColumn()) {
				copy.columns.getColumn().add(new MiningColumn(c));
			}
		}
		return copy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the columns, or null where the table has none listed
	 */
	public Columns getColumns() {
		return columns;
	}

	public void setColumns(Columns columns) {
		this.columns = columns;
	}
}
