/*
 * Gathers a cube's dimension lists, its Integer default lists, a version and a hideMtm flag into
 * one serializable value that callers fill through setters and read through getters. No method
 * copies, validates or cross-checks the lists, so nothing here checks a default entry against any
 * other list. toString renders the lists for debugging, capping each at ten items, and
 * makeCollectionLinks builds the dimension links from a cube id alone without reading any list, so
 * its result is the same for an empty or a full instance.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.rest.links.LinkUtils;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;

/**
 * Serializable description of a cube's dimensions. It holds the available class variables,
 * hierarchies, cubes, horizons, output variables, variables, statistics, cash flow legs and
 * external links, plus lists of Integer entries chosen by default.
 */
public class CubeDimensions implements Serializable {
    
    /**
     * Fixed so instances serialized earlier still deserialize. Changing it makes those forms fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -8544432347587895920L;
    
    /**
     * Object form of the media type. It must name the same type and charset as MEDIA_TYPE_VALUE.
     */
    public static final MediaType MEDIA_TYPE = 
        new MediaType("application", "vnd.sas.risk.dimensions+json", 
                      Charset.forName("utf-8"));
    /**
     * String form, built only from literals, so it is a compile-time constant and can go where a
     * constant expression is required, such as annotation attributes. Keep it in step with
     * MEDIA_TYPE.
     */
    public static final String MEDIA_TYPE_VALUE = 
        "application/vnd.sas.risk.dimensions+json" + ";charset=utf-8";
    /**
     * Path segment placed after /cubes/{cubeId} by makeCollectionLinks. Changing it moves every
     * dimension link.
     */
    public static final String ENDPOINT = "dimensions";

    /**
     * A fresh instance reports version 1 until setVersion is called.
     */
    private int version = 1;
    /**
     * Every list starts empty rather than null, so getters on a fresh instance never return null.
     * Setters may still store null, and toString prints a null list like an empty one.
     */
    private List<ClassVariable> classVariables = new ArrayList<ClassVariable>(0);
    private List<Hierarchy> hierarchies = new ArrayList<Hierarchy>(0);
    private List<RiskCube> riskCubes = new ArrayList<RiskCube>(0);
    private List<Horizon> horizons = new ArrayList<Horizon>(0);
    private List<OutputVariable> outputVariables = new ArrayList<OutputVariable>(0);
    /**
     * Computed and benchmark variables are held as the base TypedVariable type, while numeric
     * instrument variables keep InstrumentVariable, so the first two setters accept any
     * TypedVariable subclass.
     */
    private List<TypedVariable> computedVariables =  new ArrayList<TypedVariable>(0);
    private List<InstrumentVariable> numericInstrumentVariables = new ArrayList<InstrumentVariable>(0);
    private List<TypedVariable> benchmarkVariables = new ArrayList<TypedVariable>(0);
    /**
     * The three Statistic lists, row, plain and user, each have their own default Integer list,
     * getter pair and link; toString prints them in that order in both the main and DEFAULTS
     * blocks.
     */
    private List<Statistic> rowStatistics = new ArrayList<Statistic>(0);
    private List<Statistic> statistics = new ArrayList<Statistic>(0);
    private List<Statistic> userStatistics = new ArrayList<Statistic>(0);
    /**
     * Each CashFlowLeg holds its own bucket list, so printing a leg in toString brings its nested
     * bucket text with it.
     */
    private List<CashFlowLeg> cashFlowLegs = new ArrayList<CashFlowLeg>(0);
    private List<ExternalLink> externalLinks = new ArrayList<ExternalLink>(0);
    /**
     * Default Integer lists exist for class variables, horizons, output variables, row statistics,
     * statistics and user statistics; hierarchies, risk cubes, computed, instrument and benchmark
     * variables, cash flow legs and external links have none.
     */
    private List<Integer> defaultClassVariables = new ArrayList<Integer>(0);
    /**
     * Defaults to false.
     */
    private boolean hideMtm;
    private List<Integer> defaultHorizons = new ArrayList<Integer>(0);
    private List<Integer> defaultOutputVariables = new ArrayList<Integer>(0);
    private List<Integer> defaultRowStatistics = new ArrayList<Integer>(0);
    private List<Integer> defaultStatistics = new ArrayList<Integer>(0);
    private List<Integer> defaultUserStatistics = new ArrayList<Integer>(0);
    /**
     * The only list left without an initializer, so it is null until set. toString does not print
     * it and makeCollectionLinks gives it no link.
     */
    private List<ClassVariableFilter> defaultFilters;

    /**
     * Starts at 1 from the field initializer; neither toString nor makeCollectionLinks reads it,
     * so it reaches callers only through this getter.
     */
    public int getVersion() {
        return version;
    }
    /**
     * No range check: 0 or negative versions are stored as given.
     */
    public void setVersion(int version) {
        this.version = version;
    }
    /**
     * Getters hand back the stored list itself, so a caller's changes to it show up in this
     * object.
     */
    public List<ClassVariable> getClassVariables() {
        return classVariables;
    }
    /**
     * Setters keep the given list without copying it, and accept null.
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
    public List<RiskCube> getRiskCubes() {
        return riskCubes;
    }
    public void setRiskCubes(List<RiskCube> riskCubes) {
        this.riskCubes = riskCubes;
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
    public void setNumericInstrumentVariables(List<InstrumentVariable> numericInstrumentVariables) {
        this.numericInstrumentVariables = numericInstrumentVariables;
    }
    public List<TypedVariable> getBenchmarkVariables() {
        return benchmarkVariables;
    }
    public void setBenchmarkVariables(List<TypedVariable> benchmarkVariables) {
        this.benchmarkVariables = benchmarkVariables;
    }
    /**
     * The return type is written fully qualified but names the same Statistic class imported at
     * the top, so getter and field types match.
     */
    public List<com.ralnoro.analytics.riskhp.api.Statistic> getRowStatistics() {
        return rowStatistics;
    }
    public void setRowStatistics(List<com.ralnoro.analytics.riskhp.api.Statistic> rowStatistics) {
        this.rowStatistics = rowStatistics;
    }
    public List<com.ralnoro.analytics.riskhp.api.Statistic> getStatistics() {
        return statistics;
    }
    public void setStatistics(List<com.ralnoro.analytics.riskhp.api.Statistic> statistics) {
        this.statistics = statistics;
    }
    public void setUserStatistics(List<com.ralnoro.analytics.riskhp.api.Statistic> userStatistics) {
        this.userStatistics = userStatistics;
    }
    public List<com.ralnoro.analytics.riskhp.api.Statistic> getUserStatistics() {
        return userStatistics;
    }
    public List<CashFlowLeg> getCashFlowLegs() {
        return cashFlowLegs;
    }
    public void setCashFlowLegs(List<CashFlowLeg> cashflowLegs) {
        this.cashFlowLegs = cashflowLegs;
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
    /**
     * Returns the hideMtm flag, false unless setHideMtm stored true; toString leaves it out, as it
     * does version.
     */
    public boolean gethideMtm() {
        return hideMtm;
    }
    public void setHideMtm(boolean hideMtm) {
        this.hideMtm = hideMtm;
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
    /**
     * Callers must null-check this result on a fresh instance before iterating, unlike the results
     * of the other list getters.
     */
    public List<ClassVariableFilter> getDefaultFilters() {
        return defaultFilters;
    }
    public void setDefaultFilters(List<ClassVariableFilter> defaultFilters) {
        this.defaultFilters = defaultFilters;
    }
    /**
     * Prints each list as "name [[item] [item]]", at most 10 items per list. Items use their own
     * toString, so a null element inside a list throws NullPointerException, while a null list
     * just leaves the brackets empty.
     */
    @Override
    public String toString() {
        // On a fresh instance with every list empty the result is "classVariables [] hierarchies
        // [] cubes [] horizons [] outputVariables [] computedVariables [] instrumentVariables []
        // benchmarkVariables [] rowStatistics [] statistics [] userStatistics [] cashFlowLegs []
        // externalLinks [] DEFAULTS [ classVariables [] horizons [] outputVariables []
        // rowStatistics [] statistics [] userStatistics []]".
        StringBuffer sb = new StringBuffer();
        // Only this first label lacks a leading "] ", because no list is open yet.
        sb.append("classVariables [");
        if (classVariables != null) {
            // count is a local cap on how many items the loop reads; the list itself is never
            // trimmed.
            int count = classVariables.size();
            if (count > 10) {
                // For example, 12 class variables give "TRUNCATED(10 of 12) " followed
                // by the first 10.
                sb.append("TRUNCATED" + "(" + 10 + " of " + classVariables.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                // A single space separates items; the first item has none before it.
                if (i > 0) {
                    sb.append(" ");
                }
                // Each item gets its own brackets inside the list's brackets, so items A and B
                // give "classVariables [[A] [B]] hierarchies [".
                sb.append("[" + classVariables.get(i).toString() + "]");
            }
        }
        
        // Each later label starts with "] ", which closes the list before it, so the labels double
        // as closing brackets.
        sb.append("] hierarchies [");
        if (hierarchies != null) {
            // Every section repeats the same cap of ten with its own count variable scoped to its
            // if block, so changing the limit means editing each section.
            int count = hierarchies.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + hierarchies.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append("[" + hierarchies.get(i).toString() + "]");
            }
        }
        
        // riskCubes is printed under the label "cubes".
        sb.append("] cubes [");
        if (riskCubes != null) {
            int count = riskCubes.size();
            // The TRUNCATED marker is appended before any item, so when present it always leads
            // the list's contents.
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + riskCubes.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                // The text inside each bracket is whatever RiskCube.toString returns; this method
                // adds only the brackets around it.
                sb.append("[" + riskCubes.get(i).toString() + "]");
            }
        }
        
        sb.append("] horizons [");
        // This is the Horizon object list; a second "horizons [" label later, inside DEFAULTS,
        // prints the default Integer list instead.
        if (horizons != null) {
            int count = horizons.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + horizons.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + horizons.get(i).toString() + "]");
            }
        }
        
        sb.append("] outputVariables [");
        if (outputVariables != null) {
            int count = outputVariables.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + outputVariables.size() + ") ");
                count = 10;
            }
            // Here horizons and output variables print before computed variables, while
            // makeCollectionLinks adds their links after the variable links; the two orders are
            // independent.
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + outputVariables.get(i).toString() + "]");
            }
        }
        
        // Items are held as TypedVariable, so the printed text comes from whichever subclass each
        // element is.
        sb.append("] computedVariables [");
        if (computedVariables != null) {
            int count = computedVariables.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + computedVariables.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append("[" + computedVariables.get(i).toString() + "]");
            }
        }
        
        // numericInstrumentVariables is printed under the label "instrumentVariables", the same
        // name its link uses in makeCollectionLinks.
        sb.append("] instrumentVariables [");
        // An empty list skips the loop and leaves "instrumentVariables []", the same text a null
        // list gives.
        if (numericInstrumentVariables != null) {
            int count = numericInstrumentVariables.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + numericInstrumentVariables.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + numericInstrumentVariables.get(i).toString() + "]");
            }
        }
        
        sb.append("] benchmarkVariables [");
        if (benchmarkVariables != null) {
            int count = benchmarkVariables.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + benchmarkVariables.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + benchmarkVariables.get(i).toString() + "]");
            }
        }
        
        sb.append("] rowStatistics [");
        if (rowStatistics != null) {
            int count = rowStatistics.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + rowStatistics.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + rowStatistics.get(i).toString() + "]");
            }
        }
        
        sb.append("] statistics [");
        if (statistics != null) {
            int count = statistics.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + statistics.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + statistics.get(i).toString() + "]");
            }
        }
        
        sb.append("] userStatistics [");
        if (userStatistics != null) {
            int count = userStatistics.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + userStatistics.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + userStatistics.get(i).toString() + "]");
            }
        }
        
        // Each CashFlowLeg prints through its own toString, which caps its bucket list at ten, so
        // one leg adds at most ten bucket entries.
        sb.append("] cashFlowLegs [");
        if (cashFlowLegs != null) {
            int count = cashFlowLegs.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + cashFlowLegs.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + cashFlowLegs.get(i).toString() + "]");
            }
        }
        
        sb.append("] externalLinks [");
        // externalLinks is the last section whose items get per-item brackets; the sections after
        // it write bare Integers.
        if (externalLinks != null) {
            int count = externalLinks.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + externalLinks.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                
                sb.append("[" + externalLinks.get(i).toString() + "]");
            }
        }
    
        // This opens an outer DEFAULTS bracket that stays open until the final append. Each
        // default list inside it is printed the same way, but its Integer entries are written
        // bare, without per-item brackets.
        sb.append("] DEFAULTS [");
        // Starts with a space, so the block reads "DEFAULTS [ classVariables [" with a gap the
        // object sections do not have.
        sb.append(" classVariables [");
        if (defaultClassVariables != null) {
            int count = defaultClassVariables.size();
            if (count > 10) {
                // Same cap as the object lists: 15 default entries print "TRUNCATED(10 of 15) "
                // and then the first ten numbers.
                sb.append("TRUNCATED" + "(" + 10 + " of " + defaultClassVariables.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                // This resolves to append(Object), so a null entry prints as "null" instead of
                // throwing.
                sb.append(defaultClassVariables.get(i));
            }
        }
        
        // The DEFAULTS labels reuse the plain names without the "default" prefix, so only their
        // position after "DEFAULTS [" tells them apart from the object lists.
        sb.append("] horizons [");
        if (defaultHorizons != null) {
            int count = defaultHorizons.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + defaultHorizons.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                // Integers are separated by single spaces, so defaults 3 and 7 print as "horizons
                // [3 7".
                sb.append(defaultHorizons.get(i));
            }
        }
        
        sb.append("] outputVariables [");
        if (defaultOutputVariables != null) {
            int count = defaultOutputVariables.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + defaultOutputVariables.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(defaultOutputVariables.get(i));
            }
        }
        
        sb.append("] rowStatistics [");
        if (defaultRowStatistics != null) {
            int count = defaultRowStatistics.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + defaultRowStatistics.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(defaultRowStatistics.get(i));
            }
        }
        
        sb.append("] statistics [");
        if (defaultStatistics != null) {
            int count = defaultStatistics.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + defaultStatistics.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(defaultStatistics.get(i));
            }
        }
        
        sb.append("] userStatistics [");
        // userStatistics is the last default list, so its closing bracket comes from the explicit
        // append after the loop instead of from a following label.
        if (defaultUserStatistics != null) {
            int count = defaultUserStatistics.size();
            if (count > 10) {
                sb.append("TRUNCATED" + "(" + 10 + " of " + defaultUserStatistics.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(defaultUserStatistics.get(i));
            }
        }
        // Closes the userStatistics list.
        sb.append("]");

        // Closes the DEFAULTS bracket opened before the default lists. Removing either append
        // leaves the brackets unbalanced.
        sb.append("]");
        
        // Nothing is cached; each call walks the lists again, so the output reflects changes made
        // through the list references the getters hand out.
        return sb.toString();
    }

    /**
     * Builds the GET links for a cube's dimensions. Every link uses the collection media type, not
     * MEDIA_TYPE. cubeId is concatenated unchanged, so a null id yields "/cubes/null". For
     * example, cubeId "c1" gives self "/cubes/c1/dimensions" and up "/cubes/c1".
     */
    public Links makeCollectionLinks(String cubeId) {
        // The id is concatenated without URL encoding, so characters such as "/" or spaces in it
        // pass into every href unchanged.
        String baseUrl = "/cubes/" + cubeId;
        String selfUrl = baseUrl + "/" + CubeDimensions.ENDPOINT;

        // Links are appended in a fixed order: self, up, the dimension collections, then the
        // default lists, and Links receives them in that order.
        List<Link> links = new ArrayList<Link>();
        // self names this dimensions collection and up the cube one path level higher.
        links.add(LinkUtils.makeLink("GET", "self", selfUrl, "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "up", baseUrl, "application/vnd.sas.collection+json;charset=utf-8"));
       
        // Each rel equals its path suffix under selfUrl. riskCubes is exposed as "subCubes" and
        // numericInstrumentVariables as "instrumentVariables".
        links.add(LinkUtils.makeLink("GET", "classVariables", selfUrl + "/classVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "hierarchies", selfUrl + "/hierarchies", "application/vnd.sas.collection+json;charset=utf-8"));
        // For cubeId "c1" this href is "/cubes/c1/dimensions/subCubes".
        links.add(LinkUtils.makeLink("GET", "subCubes", selfUrl + "/subCubes", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "computedVariables", selfUrl + "/computedVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "instrumentVariables", selfUrl + "/instrumentVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "benchmarkVariables", selfUrl + "/benchmarkVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "horizons", selfUrl + "/horizons", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "outputVariables", selfUrl + "/outputVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "rowStatistics", selfUrl + "/rowStatistics", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "statistics", selfUrl + "/statistics", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "userStatistics", selfUrl + "/userStatistics", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "cashFlowLegs", selfUrl + "/cashFlowLegs", "application/vnd.sas.collection+json;charset=utf-8"));
        // Thirteen collection links end here, one for each list field except defaultFilters and
        // the six default lists.
        links.add(LinkUtils.makeLink("GET", "externalLinks", selfUrl + "/externalLinks", "application/vnd.sas.collection+json;charset=utf-8"));

        // Default lists get their own links too; defaultFilters has none.
        links.add(LinkUtils.makeLink("GET", "defaultClassVariables", selfUrl + "/defaultClassVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "defaultHorizons", selfUrl + "/defaultHorizons", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "defaultOutputVariables", selfUrl + "/defaultOutputVariables", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "defaultRowStatistics", selfUrl + "/defaultRowStatistics", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "defaultStatistics", selfUrl + "/defaultStatistics", "application/vnd.sas.collection+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET", "defaultUserStatistics", selfUrl + "/defaultUserStatistics", "application/vnd.sas.collection+json;charset=utf-8"));

        // 21 links in all: self, up, 13 collections and 6 default lists; a new dimension list
        // needs its link added here by hand, since nothing derives links from the fields.
        return new Links(links);
    }

}
