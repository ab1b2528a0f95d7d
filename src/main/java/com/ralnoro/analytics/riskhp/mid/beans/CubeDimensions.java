/*
 * Holds one cube's dimension metadata as lists: class variables, hierarchies, sub-cubes, horizons,
 * output, computed, instrument and benchmark variables, three groups of statistics, cash-flow legs
 * and external links, plus six lists of integer defaults. The getters and setters pass list
 * references straight through. toString renders every list into one line and prints at most ten
 * entries per list. makeCollectionLinks reads none of the fields; it builds GET links for a cube
 * id, one for each list, rooted at the cube's dimensions path.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.LinkUtils;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;

/**
 * Java serialization of an instance succeeds only if every element object in these lists is itself
 * serializable, because the lists are written out with their contents.
 */
public class CubeDimensions implements Serializable {
	private static final long serialVersionUID = -8544432347587895920L;
	/**
	 * Every link built by makeCollectionLinks carries this collection media type, including the
	 * self and up links.
	 */
	public static final String COLLECTION_JSON_UTF8_VALUE = "application/vnd.sas.collection+json;charset=utf-8";
	/**
	 * MEDIA_TYPE and MEDIA_TYPE_VALUE describe the same type in two forms. Only the String is a
	 * compile-time constant, so only it can go where Java demands constants, such as annotation
	 * attributes. Change both together.
	 */
	public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.dimensions+json", Charset.forName("utf-8"));
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.dimensions+json;charset=utf-8";
    /**
     * Path segment placed after /cubes/{cubeId}, both for the self link and as the prefix of every
     * per-list link.
     */
    public static final String ENDPOINT = "dimensions";

    private int version = 1;

    /**
     * Each list starts empty with capacity zero, so a new instance returns empty lists rather than
     * null. A setter can still store null, and toString handles that by printing empty brackets.
     */
    private List<ClassVariable> classVariables = new ArrayList<ClassVariable>(0);
    private List<Hierarchy> hierarchies = new ArrayList<Hierarchy>(0);
    private List<SubCube> subCubes = new ArrayList<SubCube> (0);
    private List<Horizon> horizons = new ArrayList<Horizon> (0);
    private List<OutputVariable> outputVariables = new ArrayList<OutputVariable> (0);
    private List<TypedVariable> computedVariables = new ArrayList<TypedVariable> (0);
    private List<InstrumentVariable> numericInstrumentVariables = new ArrayList<InstrumentVariable> (0);
    private List<TypedVariable> benchmarkVariables = new ArrayList<TypedVariable> (0);
    private List<Statistic> rowStatistics = new ArrayList<Statistic> (0);
    private List<Statistic> statistics = new ArrayList<Statistic> (0);
    private List<Statistic> userStatistics = new ArrayList<Statistic> (0);
    private List<CashFlowLeg> cashFlowLegs = new ArrayList<CashFlowLeg> (0);
    private List<ExternalLink> externalLinks = new ArrayList<ExternalLink> (0);

    /**
     * The default lists hold plain integers. toString appends them bare, without the per-element
     * brackets used for the object lists above.
     */
    private List<Integer> defaultClassVariables = new ArrayList<Integer> (0);
    private List<Integer> defaultHorizons = new ArrayList<Integer> (0);
    private List<Integer> defaultOutputVariables = new ArrayList<Integer> (0);
    private List<Integer> defaultRowStatistics = new ArrayList<Integer> (0);
    private List<Integer> defaultStatistics = new ArrayList<Integer> (0);
    private List<Integer> defaultUserStatistics = new ArrayList<Integer> (0);

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	public List<ClassVariable> getClassVariables() {
		return classVariables;
	}
	/**
	 * This setter, like the others, stores the caller's list itself rather than a copy, so later
	 * changes made through either reference show up in both.
	 */
	public void setClassVariables(List<ClassVariable> classVariables) {
		this.classVariables = classVariables;
	}

	public List<Hierarchy> getHierarchies() {
		return hierarchies;
	}
	public void setHierarchies(List<Hierarchy> hierarchies) {
		this.hierarchies = hierarchies;
	}

	public List<SubCube> getSubCubes() {
		return subCubes;
	}
	public void setSubCubes(List<SubCube> subCubes) {
		this.subCubes = subCubes;
	}

	public List<Horizon> getHorizons() {
		return horizons;
	}
	public void setHorizons(List<Horizon> horizons) {
		this.horizons = horizons;
	}

	public List<OutputVariable> getOutputVariables() {
		return outputVariables;
	}
	public void setOutputVariables(List<OutputVariable> outputVariables) {
		this.outputVariables = outputVariables;
	}

	public List<TypedVariable> getComputedVariables() {
		return computedVariables;
	}
	public void setComputedVariables(List<TypedVariable> computedVariables) {
		this.computedVariables = computedVariables;
	}

	public List<InstrumentVariable> getNumericInstrumentVariables() {
		return numericInstrumentVariables;
	}
	/**
	 * The parameter name differs from the field. toString and makeCollectionLinks both label this
	 * list "instrumentVariables", not "numericInstrumentVariables".
	 */
	public void setNumericInstrumentVariables(List<InstrumentVariable> instrumentVariables) {
		this.numericInstrumentVariables = instrumentVariables;
	}

	public List<TypedVariable> getBenchmarkVariables() {
		return benchmarkVariables;
	}
	public void setBenchmarkVariables(List<TypedVariable> benchmarkVariables) {
		this.benchmarkVariables = benchmarkVariables;
	}

	public List<Statistic> getRowStatistics() {
		return rowStatistics;
	}
	public void setRowStatistics(List<Statistic> rowStatistics) {
		this.rowStatistics = rowStatistics;
	}

	public List<Statistic> getStatistics() {
		return statistics;
	}
	public void setStatistics(List<Statistic> statistics) {
		this.statistics = statistics;
	}
	public void setUserStatistics(List<Statistic> userStatistics) {
		this.userStatistics = userStatistics;
	}
	public List<Statistic> getUserStatistics() {
		return userStatistics;
	}

	public List<CashFlowLeg> getCashFlowLegs() {
		return cashFlowLegs;
	}
	public void setCashFlowLegs(List<CashFlowLeg> cashFlowLegs) {
		this.cashFlowLegs = cashFlowLegs;
	}

	public List<ExternalLink> getExternalLinks() {
		return externalLinks;
	}
	public void setExternalLinks(List<ExternalLink> externalLinks) {
		this.externalLinks = externalLinks;
	}

	public List<Integer> getDefaultClassVariables() {
		return defaultClassVariables;
	}
	public void setDefaultClassVariables(List<Integer> defaultClassVariables) {
		this.defaultClassVariables = defaultClassVariables;
	}
	public List<Integer> getDefaultHorizons() {
		return defaultHorizons;
	}
	public void setDefaultHorizons(List<Integer> defaultHorizons) {
		this.defaultHorizons = defaultHorizons;
	}
	public List<Integer> getDefaultOutputVariables() {
		return defaultOutputVariables;
	}
	public void setDefaultOutputVariables(List<Integer> defaultOutputVariables) {
		this.defaultOutputVariables = defaultOutputVariables;
	}
	public List<Integer> getDefaultRowStatistics() {
		return defaultRowStatistics;
	}
	public void setDefaultRowStatistics(List<Integer> defaultRowStatistics) {
		this.defaultRowStatistics = defaultRowStatistics;
	}
	public List<Integer> getDefaultStatistics() {
		return defaultStatistics;
	}
	public void setDefaultStatistics(List<Integer> defaultStatistics) {
		this.defaultStatistics = defaultStatistics;
	}
	public List<Integer> getDefaultUserStatistics() {
		return defaultUserStatistics;
	}
	public void setDefaultUserStatistics(List<Integer> defaultUserStatistics) {
		this.defaultUserStatistics = defaultUserStatistics;
	}


	@Override
	public String toString() {
        // CNT caps how many entries each list prints. For a list of 25 entries, the section gets
        // the prefix "TRUNCATED(10 of 25) " followed by entries 0 through 9. A list of exactly 10
        // is printed in full with no prefix.
        final int CNT = 10;
        StringBuffer sb = new StringBuffer();
        // count is reused by every section. Each section sets it from its own list before the
        // loop, and the loop sits inside the null check, so a stale value from the previous
        // section is never used.
        int count = 0;
		// Each section appends its label and an opening bracket. The matching closing bracket is
		// the leading "]" of the next section's label, so removing or reordering a section means
		// moving that bracket with it.
		sb.append("classVariables [");
		if (classVariables != null) {
            count = classVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ classVariables.size() +") ");
                count = CNT;
            }
			 	// Entries are read by index with get(i), which stays cheap for the ArrayList these
			 	// fields start with but costs more for a linked list passed to a setter.
			 	for (int i = 0; i < count; i++) {
            // The space goes only before the second and later entries, so a list [a, b] prints as
            // "[a] [b]".
            if (i > 0) sb.append(" ");
            // Each entry is wrapped in its own brackets through its toString. A null entry throws
            // NullPointerException here, because toString is called on it directly.
            sb.append("[" + classVariables.get(i).toString() + "]");
		}
        }
		sb.append("] hierarchies [");
		if (hierarchies != null) {
            count = hierarchies.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ hierarchies.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + hierarchies.get(i).toString() + "]");
		}
        }
		// The subCubes list is printed under the label "cubes", which does not match its field or
		// link name.
		sb.append("] cubes [");
		if (subCubes != null) {
            count = subCubes.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ subCubes.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + subCubes.get(i).toString() + "]");
		}
        }
		sb.append("] horizons [");
		if (horizons != null) {
            count = horizons.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ horizons.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + horizons.get(i).toString() + "]");
		}
        }
		sb.append("] outputVariables [");
		if (outputVariables != null) {
            count = outputVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ outputVariables.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + outputVariables.get(i).toString() + "]");
		}
        }
		sb.append("] computedVariables [");
		if (computedVariables != null) {
            count = computedVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ computedVariables.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + computedVariables.get(i).toString() + "]");
		}
        }
		// Printed under the shorter label "instrumentVariables", matching the rel name used in
		// makeCollectionLinks.
		sb.append("] instrumentVariables [");
		if (numericInstrumentVariables != null) {
            count = numericInstrumentVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ numericInstrumentVariables.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + numericInstrumentVariables.get(i).toString() + "]");
		}
        }
		sb.append("] benchmarkVariables [");
		if (benchmarkVariables != null) {
            count = benchmarkVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ benchmarkVariables.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + benchmarkVariables.get(i).toString() + "]");
		}
        }
		sb.append("] rowStatistics [");
		if (rowStatistics != null) {
            count = rowStatistics.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ rowStatistics.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + rowStatistics.get(i).toString() + "]");
		}
        }
		sb.append("] statistics [");
		if (statistics != null) {
            count = statistics.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ statistics.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + statistics.get(i).toString() + "]");
		}
        }		
		sb.append("] userStatistics [");
		if (userStatistics != null) {
            count = userStatistics.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ userStatistics.size() +") ");
                count = CNT;
            }
			for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + userStatistics.get(i).toString() + "]");
			}
        }
		sb.append("] cashFlowLegs [");
		if (cashFlowLegs != null) {
            count = cashFlowLegs.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ cashFlowLegs.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + cashFlowLegs.get(i).toString() + "]");
		}
        }
		sb.append("] externalLinks [");
		if (externalLinks != null) {
            count = externalLinks.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ externalLinks.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append("[" + externalLinks.get(i).toString() + "]");
		}
        }
	
		// This closes the externalLinks section and opens an outer bracket that wraps all six
		// default sections. The second of the two closing brackets at the end of the method closes
		// it.
		sb.append("] DEFAULTS [");
			
		// The first default section gets a leading space and no "]", because the bracket above has
		// already closed the previous section.
		sb.append(" classVariables [");
		if (defaultClassVariables != null) {
            count = defaultClassVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ defaultClassVariables.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            // Integers are appended through StringBuffer.append(Object), so a null entry prints as
            // "null" instead of throwing, unlike the object lists above.
            sb.append(defaultClassVariables.get(i));
		}
        }
		sb.append("] horizons [");
		if (defaultHorizons != null) {
            count = defaultHorizons.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ defaultHorizons.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append(defaultHorizons.get(i));
		}
        }
		sb.append("] outputVariables [");
		if (defaultOutputVariables != null) {
            count = defaultOutputVariables.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ defaultOutputVariables.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append(defaultOutputVariables.get(i));
		}
        }
		sb.append("] rowStatistics [");
		if (defaultRowStatistics != null) {
            count = defaultRowStatistics.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ defaultRowStatistics.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append(defaultRowStatistics.get(i));
		}
        }
		sb.append("] statistics [");
		if (defaultStatistics != null) {
            count = defaultStatistics.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ defaultStatistics.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append(defaultStatistics.get(i));
		}
        }
		sb.append("] userStatistics [");
		if (defaultUserStatistics != null) {
            count = defaultUserStatistics.size();
            if (count > CNT) {
                sb.append("TRUNCATED(" + CNT + " of "+ defaultUserStatistics.size() +") ");
                count = CNT;
            }
			 	for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(" ");
            sb.append(defaultUserStatistics.get(i));
		}
        }
		// Closes the userStatistics default section.
		sb.append("]");
		// Closes the outer DEFAULTS bracket opened earlier. A full empty instance ends with
		// "userStatistics []]".
		sb.append("]");
		
		return sb.toString();
	}
	
	/**
	 * Builds the hypermedia links for the dimensions collection of the given cube. The result
	 * depends only on cubeId, never on this object's lists. cubeId is concatenated without
	 * encoding, so a null id gives "/cubes/null", and characters such as "/" or spaces go into the
	 * path unchanged.
	 */
	public Links makeCollectionLinks(String cubeId) {
		
		// For cubeId "c1", baseUrl is "/cubes/c1" and selfUrl is "/cubes/c1/dimensions".
		String baseUrl = "/cubes/" + cubeId ;
		String selfUrl = baseUrl + "/" + ENDPOINT;

		List<Link> links = new ArrayList<Link>();
		
		// The self link points at the dimensions path itself, and the up link on the next line
		// points back to the cube at baseUrl.
		links.add(LinkUtils.makeLink("GET", "self", selfUrl, COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "up", baseUrl, COLLECTION_JSON_UTF8_VALUE));
		// One link per list follows, 19 in all, making 21 links with self and up. Each rel equals
		// the last path segment, so for "c1" the classVariables link is
		// "/cubes/c1/dimensions/classVariables".
		links.add(LinkUtils.makeLink("GET", "classVariables", selfUrl + "/classVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "hierarchies", selfUrl + "/hierarchies", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "subCubes", selfUrl + "/subCubes", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "computedVariables", selfUrl + "/computedVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "instrumentVariables", selfUrl + "/instrumentVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "benchmarkVariables", selfUrl + "/benchmarkVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "horizons", selfUrl + "/horizons", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "outputVariables", selfUrl + "/outputVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "rowStatistics", selfUrl + "/rowStatistics", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "statistics", selfUrl + "/statistics", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "userStatistics", selfUrl + "/userStatistics", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "cashFlowLegs", selfUrl + "/cashFlowLegs", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "externalLinks", selfUrl + "/externalLinks", COLLECTION_JSON_UTF8_VALUE));
		// The default lists get their own links under their field names, after the thirteen object
		// lists.
		links.add(LinkUtils.makeLink("GET", "defaultClassVariables", selfUrl + "/defaultClassVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "defaultHorizons", selfUrl + "/defaultHorizons", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "defaultOutputVariables", selfUrl + "/defaultOutputVariables", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "defaultRowStatistics", selfUrl + "/defaultRowStatistics", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "defaultStatistics", selfUrl + "/defaultStatistics", COLLECTION_JSON_UTF8_VALUE));
		links.add(LinkUtils.makeLink("GET", "defaultUserStatistics", selfUrl + "/defaultUserStatistics", COLLECTION_JSON_UTF8_VALUE));

		// The links are added in a fixed order, self first and defaultUserStatistics last, and
		// that order is passed on to the Links object.
		Links theLinks = new Links(links);
		return theLinks;
	}
	
}
