/*
 * Holds the settings of an export as plain mutable fields: a name, an export type, an options map,
 * and lists of string-keyed maps for headers, tuples, class variables, drill and instrument
 * variables. Each setter stores the caller's object by reference without copying, and each getter
 * returns that same object, so changes made by either side show through.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.util.*;

/** The risk mid tier's own class, written from its callers. */
public class ExportAttributes {
    /**
     * Starts null, like every field here, so each getter returns null until its matching setter
     * runs.
     */
    private Map<String, Object> options;
    private List<Map<String, Object>> drill;
    private List<Map<String,Object>> classVariables;
    private List<Map<String,Object>> tuples;
    private ExportType exportType;
    private List<Map<String,Object>> headers;
    private List<Map<String,Object>> instrumentVariables;
    private String name;
    public Map<String, Object> getOptions() {
        return options;
    }
    public List<Map<String, Object>> getDrill() {
        return drill;
    }
    public List<Map<String,Object>> getClassVariables() {
        return classVariables;
    }
    public List<Map<String,Object>> getTuples() {
        return tuples;
    }
    public void setExportType(ExportType exportType0) {
        this.exportType = exportType0;
    }
    public void setOptions(Map<String,Object> map0) {
        this.options = map0;
    }
    public void setHeaders(List<Map<String,Object>> list0) {
        this.headers = list0;
    }
    public void setTuples(List<Map<String,Object>> list0) {
        this.tuples = list0;
    }
    public void setClassVariables(List<Map<String,Object>> list0) {
        this.classVariables = list0;
    }
    public void setDrill(List<Map<String,Object>> list0) {
        this.drill = list0;
    }
    public void setInstrumentVariables(List<Map<String,Object>> list0) {
        this.instrumentVariables = list0;
    }
    public String getName() {
        return name;
    }
    public List<Map<String,Object>> getHeaders() {
        return headers;
    }
    public List<Map<String, Object>> getInstrumentVariables() {
        return instrumentVariables;
    }
    /**
     * Replaces any earlier name; a null argument is stored as is, and getName then returns null.
     */
    public void setName(String object0) {
        this.name = object0;
    }
}
