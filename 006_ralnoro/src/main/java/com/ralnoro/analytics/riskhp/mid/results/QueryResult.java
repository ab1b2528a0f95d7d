package com.ralnoro.analytics.riskhp.mid.results;

import java.util.ArrayList;
import java.util.List;

/**
 * QueryResult is the data class that contains results from RiskEngine query portfolios.
 */
public class QueryResult implements java.io.Serializable {
	private static final long serialVersionUID = -6406135335902119626L;

	private int index;
	private String label;
	private List<Object> benchmarks;
	private List<Object> computed;
	private List<Object> expressions;
	private List<CubeData> cubes;

	/**
	 * Leaves every list null and index at 0; toString tolerates the null lists.
	 */
	public QueryResult() {
	}

	/**
	 * Starts benchmarks, computed and expressions as empty lists so their getters return non-null;
	 * cubes is stored as given.
	 */
	public QueryResult(int index, String label, List<CubeData> cubes) {
		this.index = index;
		this.label = label;
		this.benchmarks = new ArrayList<Object>(0);
		this.computed = new ArrayList<Object>(0);
		this.expressions = new ArrayList<Object>(0);
		this.cubes = cubes;
	}

	/**
	 * Stores every list reference as given, null included.
	 */
	public QueryResult(int index, String label, List<Object> benchmarks, List<Object> computed, List<Object> expressions,
			List<CubeData> cubes) {
		this.index = index;
		this.label = label;
		this.benchmarks = benchmarks;
		this.computed = computed;
		this.expressions = expressions;
		this.cubes = cubes;
	}

	/**
	 * @return index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param label Set label to this QueryResult
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return List of benchmarks
	 */
	public List<Object> getBenchmarks() {
		return benchmarks;
	}

	/**
	 * @param benchmarks Set benchmarks for this result
	 */
	public void setBenchmarks(List<Object> benchmarks) {
		this.benchmarks = benchmarks;
	}

	/**
	 * @return List of computed information
	 */
	public List<Object> getComputed() {
		return computed;
	}

	/**
	 * @param computed Set List of computed information for this result
	 */
	public void setComputed(List<Object> computed) {
		this.computed = computed;
	}

	/**
	 * @return List of expressions
	 */
	public List<Object> getExpressions() {
		return expressions;
	}

	/**
	 * @param expressions Set List of expressions for this result
	 */
	public void setExpressions(List<Object> expressions) {
		this.expressions = expressions;
	}

	/**
	 * @return Label associated with this QueryResult
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * @param cubes Set List of CubeData for this result
	 */
	public void setCubes(List<CubeData> cubes) {
		this.cubes = cubes;
	}

	/**
	 * @return List of CubeData objects
	 */
	public List<CubeData> getCubes() {
		return cubes;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("index=" + index);
		sb.append(" label=[" + label);

		sb.append("] benchmarks=[");
		if (benchmarks != null) {
			int count = benchmarks.size();
			// Only the first 10 entries are written. With 25 benchmarks the text reads
			// "TRUNCATED(10 of 25) " followed by 10 comma-separated items.
			if (count > 10) {
				count = 10;
				// count is already 10 here, so the first number is always 10 and the second is the
				// real size.
				sb.append("TRUNCATED(" + count + " of " + benchmarks.size() + ") ");
			}

			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(benchmarks.get(i).toString());
			}
		}

		sb.append("] computed=[");
		if (computed != null) {
			int count = computed.size();
			if (count > 10) {
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + computed.size() + ") ");
			}

			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(computed.get(i).toString());
			}
		}

		sb.append("] expressions=[");
		if (expressions != null) {
			int count = expressions.size();
			if (count > 10) {
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + expressions.size() + ") ");
			}

			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(expressions.get(i).toString());
			}
		}

		sb.append("] cubes=[");
		// Cubes are never truncated. Each non-null cube is written as "cubeN=[...]" with its list
		// position N, and a null entry adds no cube text.
		if (cubes != null) {
			for (int i = 0; i < cubes.size(); i++) {
				if (i > 0)
					sb.append(", ");

				CubeData cube = cubes.get(i);

				if (cube != null) {
					sb.append("cube" + i + "=[");
					sb.append(cube.toString());
					sb.append("]");
				}
			}
		}

		sb.append("]");

		return sb.toString();
	}
}
