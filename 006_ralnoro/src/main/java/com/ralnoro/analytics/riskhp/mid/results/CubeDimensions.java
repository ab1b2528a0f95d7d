package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definition of dimensions common to all cubes in the resultData.
 */
public class CubeDimensions implements Serializable {

	/**
	 * Changing this makes CubeDimensions objects serialized with the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -8544432347587895920L;

	// List of classificatio variables
	private List<ClassVariable> classVariables = new ArrayList<ClassVariable>(0);
	
	// List of hierarchy (aggregate trade or grid) definitions
	private List<Hierarchy> hierarchies = new ArrayList<Hierarchy>(0);
	
	// Cube links of horizon and output variables (by cube number)
	private List<Cube> cubes = new ArrayList<Cube>(0);
	
	// Horizon variable definitions
	private List<Horizon> horizons = new ArrayList<Horizon>(0);
	
	// Output variable definitions
	private List<OutputVariable> outputVariables = new ArrayList<OutputVariable>(0);
	
	// Computed variable definitions
	private List<TypedVariable> computedVariables = new ArrayList<TypedVariable>(0);

	// Instrument variables definitions
	private List<InstrumentVariable> instrumentVariables = new ArrayList<InstrumentVariable>(0);

	// Benchmark variables definitions
	private List<TypedVariable> benchmarkVariables = new ArrayList<TypedVariable>(0);

	// Row statistics definitions
	private List<Statistic> rowStatistics = new ArrayList<Statistic>(0);
	
	// Statistics definitions
	private List<Statistic> statistics = new ArrayList<Statistic>(0);
	
	// User-defined statistics definitions
	private List<Statistic> userStatistics = new ArrayList<Statistic>(0);
	
	// Cash flow legs on model
	private List<CashFlowLeg> cashFlowLegs = new ArrayList<CashFlowLeg>(0);
	
	// Default (displayed) class variable indices
	private List<Integer> defaultClassVariables = new ArrayList<Integer>(0);
	
	// Default (display) horizon indices
	private List<Integer> defaultHorizons = new ArrayList<Integer>(0);
	
	// Default (displayed) output variable indices
	private List<Integer> defaultOutputVariables = new ArrayList<Integer>(0);

	// Default (displayed) row statistics indices
	private List<Integer> defaultRowStatistics = new ArrayList<Integer>(0);
	
	// Deafult (displayed) statistics indices
	private List<Integer> defaultStatistics = new ArrayList<Integer>(0);
	
	// Deafult (displayed) user-defined statistics indices
	private List<Integer> defaultUserStatistics = new ArrayList<Integer>(0);
	
	/**
	 * Set list of classification variable metadata.
	 * @param classVariables  The list of classification variable metadata.
	 */
	public void setClassVariables(List<ClassVariable> classVariables) {
		// Every setter in this class keeps the caller's list, not a copy, and accepts null.
		// toString prints a null list as empty brackets rather than failing.
		this.classVariables = classVariables;
	}
	
	/**
	 * Get list of classification variable metadata.
	 * @return  The list of classification variable metadata.
	 */
	public List<ClassVariable> getClassVariables() {
		// Every getter returns the stored list itself, so additions or removals by the caller
		// change these dimensions directly.
		return this.classVariables;
	}

	/**
	 * Set list of hierarchy metadata.
	 * @param hierarchies  The list of hierarchy metadata.
	 */
	public void setHierarchies(List<Hierarchy> hierarchies) {
		this.hierarchies = hierarchies;
	}
	
	/**
	 * Get list of hierarchy metadata.
	 * @return  The list of hierarchy metadata.
	 */
	public List<Hierarchy> getHierarchies() {
		return this.hierarchies;
	}
	
	/**
	 * Set list of CUBE metadata.
	 * @param cubes  The list of cube metadata.
	 */
	public void setCubes(List<Cube> cubes) {
		this.cubes = cubes;
	}
	
	/**
	 * Get list of CUBE metadata.
	 * @return  The list of cube metadata.
	 */
	public List<Cube> getCubes() {
		return this.cubes;
	}
	
	/**
	 * Set list of horizon metadata.
	 * @param horizons  The list of horizon metadata.
	 */
	public void setHorizons(List<Horizon> horizons) {
		this.horizons = horizons;
	}
	
	/**
	 * Get list of horizon metadata.
	 * @return  The list of horizon metadata.
	 */
	public List<Horizon> getHorizons() {
		return this.horizons;
	}
	
	/**
	 * Set list of output variable metadata.
	 * @param outputVariables  The list of output variable metadata.
	 */
	public void setOutputVariables(List<OutputVariable> outputVariables) {
		this.outputVariables = outputVariables;
	}
	
	/**
	 * Get list of output variable metadata.
	 * @return  The list of output variable metadata.
	 */
	public List<OutputVariable> getOutputVariables() {
		return this.outputVariables;
	}

	/**
	 * Set list of computed variable metadata.
	 * @param computedVariables  The list of computed variable metadata.
	 */
	public void setComputedVariables(List<TypedVariable> computedVariables) {
		// Typed as TypedVariable, so any subclass, such as ClassVariable, can be stored here.
		this.computedVariables = computedVariables;
	}
	
	/**
	 * Get list of computed variable metadata.
	 * @return  The list of computed variable metadata.
	 */
	public List<TypedVariable> getComputedVariables() {
		return this.computedVariables;
	}

	/**
	 * Set list of instrument variable metadata.
	 * @param instrumentVariables  The list of instrument variable metadata.
	 */
	public void setInstrumentVariables(List<InstrumentVariable> instrumentVariables) {
		this.instrumentVariables = instrumentVariables;
	}
	
	/**
	 * Get list of instrument variable metadata.
	 * @return  The list of instrument variable metadata.
	 */
	public List<InstrumentVariable> getInstrumentVariables() {
		return this.instrumentVariables;
	}

	/**
	 * Set list of benchmark variable metadata.
	 * @param benchmarkVariables  The list of benchmark variable metadata.
	 */
	public void setBenchmarkVariables(List<TypedVariable> benchmarkVariables) {
		// Uses the same element type as the computed variables, so both lists accept the same
		// kinds of entries.
		this.benchmarkVariables = benchmarkVariables;
	}
	
	/**
	 * Get list of benchmark variable metadata.
	 * @return  The list of benchmark variable metadata.
	 */
	public List<TypedVariable> getBenchmarkVariables() {
		return this.benchmarkVariables;
	}
	
	/**
	 * Set list of row statistic metadata.
	 * @param rowStatistics  The list of row statistic metadata.
	 */
	public void setRowStatistics(List<Statistic> rowStatistics) {
		this.rowStatistics = rowStatistics;
	}

	/**
	 * Get list of row statistic metadata.
	 * @return  The list of row statistic metadata.
	 */
	public List<Statistic> getRowStatistics() {
		return this.rowStatistics;
	}
	
	/**
	 * Set list of statistic metadata.
	 * @param statistics  The list of statistic metadata.
	 */
	public void setStatistics(List<Statistic> statistics) {
		this.statistics = statistics;
	}

	/**
	 * Get list of statistic metadata.
	 * @return  The list of statistic metadata.
	 */
	public List<Statistic> getStatistics() {
		return this.statistics;
	}
	
	/**
	 * Set list of user statistic metadata.
	 * @param userStatistics  The list of user statistic metadata.
	 */
	public void setUserStatistics(List<Statistic> userStatistics) {
		this.userStatistics = userStatistics;
	}

	/**
	 * Get list of user statistic metadata.
	 * @return  The list of user statistic metadata.
	 */
	public List<Statistic> getUserStatistics() {
		return this.userStatistics;
	}
	

	/**
	 * Set cash flow leg metadata.
	 * @param cashFlowLegs  The cash flow leg metadata.
	 */
	public void setCashFlowLegs(List<CashFlowLeg> cashFlowLegs) {
		this.cashFlowLegs = cashFlowLegs;
	}

	/**
	 * Get cash flow leg metadata.
	 * @return  The cash flow leg metadata.
	 */
	public List<CashFlowLeg> getCashFlowLegs() {
		return this.cashFlowLegs;
	}
	
	/**
	 * Set list of default class variable indices.
	 * @param defaultClassVariables  The indices of default classification variables.
	 */
	public void setDefaultClassVariables(List<Integer> defaultClassVariables) {
		// The default lists hold Integer indices, not variable objects. Nothing in this class
		// checks them against the size of the matching definition list.
		this.defaultClassVariables = defaultClassVariables;
	}
	
	/**
	 * Get list of default class variable indices.
	 * @return  The indices of default classification variables.
	 */
	public List<Integer> getDefaultClassVariables() {
		return this.defaultClassVariables;
	}
	
	/**
	 * Set list of default horizon indices.
	 * @param defaultHorizons  The indices of default horizons.
	 */
	public void setDefaultHorizons(List<Integer> defaultHorizons) {
		this.defaultHorizons = defaultHorizons;
	}
	
	/**
	 * Get list of default horizon indices.
	 * @return  The indices of default horizons.
	 */
	public List<Integer> getDefaultHorizons() {
		return this.defaultHorizons;
	}
	
	/**
	 * Set list of default output variable indices.
	 * @param defaultOutputVariables  The indices of default output variables.
	 */
	public void setDefaultOutputVariables(List<Integer> defaultOutputVariables) {
		this.defaultOutputVariables = defaultOutputVariables;
	}
	
	/**
	 * Get list of default output variable indices.
	 * @return  The indices of default output variables.
	 */
	public List<Integer> getDefaultOutputVariables() {
		return this.defaultOutputVariables;
	}

	/**
	 * Set the list of default row statistic indices.
	 * @param defaultRowStatistics  The indices of default row statistics.
	 */
	public void setDefaultRowStatistics(List<Integer> defaultRowStatistics) {
		this.defaultRowStatistics = defaultRowStatistics;
	}
	
	/**
	 * Get the list of default row statistic indices.
	 * @return  The indices of default row statistics.
	 */
	public List<Integer> getDefaultRowStatistics() {
		return this.defaultRowStatistics;
	}
	
	/**
	 * Set the list of default statistic indices.
	 * @param defaultStatistics  The indices of default statistics.
	 */
	public void setDefaultStatistics(List<Integer> defaultStatistics) {
		this.defaultStatistics = defaultStatistics;
	}
	
	/**
	 * Get the list of default statistic indices.
	 * @return  The indices of default statistics.
	 */
	public List<Integer> getDefaultStatistics() {
		return this.defaultStatistics;
	}

	/**
	 * Set the list of default user statistic indices.
	 * @param defaultUserStatistics  The indices of default user statistics.
	 */
	public void setDefaultUserStatistics(List<Integer> defaultUserStatistics) {
		this.defaultUserStatistics = defaultUserStatistics;
	}
	
	/**
	 * Get the list of default user statistic indices.
	 * @return  The indices of default user statistics.
	 */
	public List<Integer> getDefaultUserStatistics() {
		return this.defaultUserStatistics;
	}

	@Override
	public String toString() {
		// Each section is written as "name [ ... ]" and shows at most the first 10 entries, so the
		// output stays bounded however many definitions there are.
		StringBuffer sb = new StringBuffer();
		sb.append("classVariables [");
		if (this.classVariables != null) {
			// A longer list gets a prefix that shows the cap and its size. For example, 14 class
			// variables print "TRUNCATED(10 of 14) " and then the first 10 entries.
			int count = this.classVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.classVariables.size() + ") ");
				count = 10;	
			}
			// An empty list prints as "classVariables []", the same output as a null list.
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Each entry's toString is called directly, so a null entry inside a non-null list
				// throws NullPointerException. Only a null list is tolerated.
				sb.append("[" + this.classVariables.get(i).toString() + "]");
			}
		}
		// Each label starts with "]", which closes the previous section. Any section that is moved
		// must keep this close-then-open pattern.
		sb.append("] hierarchies [");
		if (this.hierarchies != null) {
			int count = this.hierarchies.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.hierarchies.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Hierarchy entries print through Hierarchy's own toString, wrapped in brackets
				// like every other definition section.
				sb.append("[" + this.hierarchies.get(i).toString() + "]");
			}
		}
		sb.append("] cubes [");
		if (this.cubes != null) {
			int count = this.cubes.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.cubes.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Each cube's own toString already caps its horizon indices at 10, so the nested
				// output is bounded as well.
				sb.append("[" + this.cubes.get(i).toString() + "]");
			}
		}
		sb.append("] horizons [");
		if (this.horizons != null) {
			int count = this.horizons.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.horizons.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Horizon definitions appear here once. Each Cube above prints only Integer
				// indices, not the Horizon objects.
				sb.append("[" + this.horizons.get(i).toString() + "]");
			}
		}
		sb.append("] outputVariables [");
		if (this.outputVariables != null) {
			int count = this.outputVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.outputVariables.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.outputVariables.get(i).toString() + "]");
			}
		}
		sb.append("] computedVariables [");
		if (this.computedVariables != null) {
			int count = this.computedVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.computedVariables.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.computedVariables.get(i).toString() + "]");
			}
		}
		sb.append("] instrumentVariables [");
		if (this.instrumentVariables != null) {
			int count = this.instrumentVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.instrumentVariables.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Instrument variables have a list type of their own, unlike the computed and
				// benchmark lists, which share TypedVariable.
				sb.append("[" + this.instrumentVariables.get(i).toString() + "]");
			}
		}
		sb.append("] benchmarkVariables [");
		if (this.benchmarkVariables != null) {
			int count = this.benchmarkVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.benchmarkVariables.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.benchmarkVariables.get(i).toString() + "]");
			}
		}

		// Row statistics, statistics and user statistics are three separate lists of the same
		// type, printed separately in that order.
		sb.append("] rowStatistics [");
		if (this.rowStatistics != null) {
			int count = this.rowStatistics.size();
			// A list of exactly 10 entries prints in full with no TRUNCATED prefix. The cap only
			// applies above 10.
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.rowStatistics.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.rowStatistics.get(i).toString() + "]");
			}
		}
		
		sb.append("] statistics [");
		if (this.statistics != null) {
			int count = this.statistics.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.statistics.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.statistics.get(i).toString() + "]");
			}
		}
		
		sb.append("] userStatistics [");
		if (this.userStatistics != null) {
			int count = this.userStatistics.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.userStatistics.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.userStatistics.get(i).toString() + "]");
			}
		}

		sb.append("] cashFlowLegs [");
		// Uses the same 10-entry cap as the sections above. Entries print through CashFlowLeg's
		// own toString.
		if (this.cashFlowLegs != null) {
			int count = this.cashFlowLegs.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.cashFlowLegs.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append("[" + this.cashFlowLegs.get(i).toString() + "]");
			}
		}

		// Starts a DEFAULTS group that wraps all six default index lists. Its own "[" is closed by
		// the extra "]" at the end.
		sb.append("] DEFAULTS [");
		sb.append(" classVariables [");
		if (this.defaultClassVariables != null) {
			int count = this.defaultClassVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.defaultClassVariables.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Default entries are Integer indices, printed as bare numbers without brackets
				// around each entry. A null entry prints as "null" instead of throwing.
				sb.append(this.defaultClassVariables.get(i));
			}
		}
		// Defaults exist only for class variables, horizons, output variables and the three
		// statistic lists. Hierarchies, cubes, computed, instrument and benchmark variables, and
		// cash flow legs have none.
		sb.append("] horizons [");
		if (this.defaultHorizons != null) {
			int count = this.defaultHorizons.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.defaultHorizons.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append(this.defaultHorizons.get(i));
			}
		}
		sb.append("] outputVariables [");
		if (this.defaultOutputVariables != null) {
			int count = this.defaultOutputVariables.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.defaultOutputVariables.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				// Indices are printed in list order, not sorted, and duplicates appear as given.
				sb.append(this.defaultOutputVariables.get(i));
			}
		}

		sb.append("] rowStatistics [");
		if (this.defaultRowStatistics != null) {
			int count = this.defaultRowStatistics.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.defaultRowStatistics.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append(this.defaultRowStatistics.get(i));
			}
		}
		
		sb.append("] statistics [");
		if (this.defaultStatistics != null) {
			int count = this.defaultStatistics.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.defaultStatistics.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append(this.defaultStatistics.get(i));
			}
		}

		sb.append("] userStatistics [");
		if (this.defaultUserStatistics != null) {
			int count = this.defaultUserStatistics.size();
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.defaultUserStatistics.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");	
				}
				sb.append(this.defaultUserStatistics.get(i));
			}
		}
		
		// Closes the user statistic defaults, the last section.
		sb.append("]");
		
		// Closes the DEFAULTS group. Removing either of these two brackets leaves the output
		// unbalanced.
		sb.append("]");
		
		return sb.toString();
	}
	
}
