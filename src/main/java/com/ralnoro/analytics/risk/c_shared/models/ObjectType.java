/*
 * Defines a fixed set of object kinds, each with a slist id, a numeric db id, a localized
 * description and an optional short index table name. Descriptions are fetched from a resource
 * bundle as each constant is built. A static block then orders all kinds by description. lookup
 * resolves an id or a table name back to a constant by scanning VALUES. equals extends the
 * inherited comparison so that an ObjectType also matches its short table name given as any
 * object's string form.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ObjectType extends EnumeratedDBDataType {
    /**
     * Must stay declared above the constants: static fields initialize in textual order and each
     * constructor calls getRBString, which reads RB, so an RB declared later would still be null
     * at that point.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(ObjectType.class);

    public static ObjectType OBJ_EIS = new ObjectType("OBJ_EIS", 0); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * OBJ_MODEL and OBJ_MODFIT share one table name; because lookup scans VALUES in order, a match
     * made only by table name stops at OBJ_MODEL.
     */
    public static ObjectType OBJ_MODEL = new ObjectType("OBJ_MODEL", 1, "_RISKJ_MODFIT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //
    public static ObjectType OBJ_SASPKG = new ObjectType("SASPKG", 2, "_RISKJ_FUNDCL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_MODFIT = new ObjectType("MODFIT", 4, "_RISKJ_MODFIT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_MODSPEC = new ObjectType("MODSPEC", 6, "_RISKJ_MODSPEC"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_INSTTYPE = new ObjectType("TRANSTYPE", 8, "_RISKJ_TRANSTYPE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_PORTFLIST = new ObjectType("TSOURCE", 9, "_RISKJ_TSOURCE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_FILTER = new ObjectType("FILTER", 10, "_RISKJ_FILTER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_ENVIRON = new ObjectType("ENVIRON", 11, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_VARIABLE = new ObjectType("VARIABLE", 12, "_RISKJ_VARS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_PORTDS = new ObjectType("TRANSDS", 13, "_RISKJ_TDATAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_RISKREPORT = new ObjectType("RISKREPORT", 17, "_RISKJ_RSKREPORT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_TIMEGRID = new ObjectType("TIMEGRID", 18, "_RISKJ_RSKTIMEGRID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_PARAM = new ObjectType("PARAMETER", 21, "_RISKJ_RSKPARMAT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_STATS = new ObjectType("TRANSTATS", 23, "_RISKJ_TRANSSTATS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_METHOD = new ObjectType("GENTRANS", 24, "_RISKJ_GTRANSF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_CPTY_TYPE = new ObjectType("COUNTERPARTYTYPE", 26, "_RISKJ_CPTYTYPE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_MIT_TYPE = new ObjectType("MITIGATIONTYPE", 27, "_RISKJ_MITTYPE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_TRANS_MAT = new ObjectType("TRANSMAT", 28, "_RISKJ_TRANSMAT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_CPTYDS = new ObjectType("CPTYDS", 29, "_RISKJ_CPTYDS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_PROJECT = new ObjectType("PROJECT", 30, "_RISKJ_PROJECT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_MITDS = new ObjectType("MITDS", 31, "_RISKJ_MITDS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_PROTO = new ObjectType("PROTO", 32, "_RISKJ_PROTO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_C_PKG = new ObjectType("C_FUNCPKG", 33, "_RISKJ_FUNPKG"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_ANALYSIS = new ObjectType("ANALYSIS", 34, "_RISKJ_ANALYSIS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_AGGRMAP = new ObjectType("AGGRMAP", 35, "_RISKJ_AGGRMAP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    /**
     * Kinds built with the two-argument constructor, like this one and the 500-range ids below,
     * have no table: getTableName returns an empty string and equals relies on the inherited
     * comparison alone.
     */
    public static ObjectType OBJ_SECURE = new ObjectType("SECURITIZATION", 36); //$NON-NLS-1$ //$NON-NLS-2$
    public static ObjectType OBJ_CROSS = new ObjectType("CROSSCLASS", 37, "_RISKJ_CROSSCLASS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_PRS = new ObjectType("PRS", 38, "_RISKJ_PRS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_TFILE = new ObjectType("TFILE", 39, "_RISKJ_TFILE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_MKT_DS = new ObjectType("INPUTDS", 40, "_RISKJ_INPUTDS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_OUTPUT = new ObjectType("OUTPUT", 41, "_RISKJ_RSKOUTPUT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_COPULA = new ObjectType("COPULA", 43, "_RISKJ_COPULA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_DISTMSR = new ObjectType("DISTMSR", 44, "_RISKJ_DISTMEAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_SCENARIOCF = new ObjectType("SCENARIOCF", 45, "_RISKJ_SCENARIOCF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_DRIVER = new ObjectType("DRIVER", 46, "_RISKJ_DRIVER");

    public static ObjectType OBJ_CURRENCY = new ObjectType("CURRENCY", 500); //$NON-NLS-1$
    public static ObjectType OBJ_DSPLOT_REP = new ObjectType("REPORT", 501); //$NON-NLS-1$
    public static ObjectType OBJ_SASFUNCTION = new ObjectType("SASFUNCTION", 502); //$NON-NLS-1$
    public static ObjectType OBJ_HTML_REP = new ObjectType("WEBREPORT", 504); //$NON-NLS-1$
    public static ObjectType OBJ_PROJ_SEQ = new ObjectType("PROJECTSEQUENCE", 650, "_RISKJ_PROJSEQ"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static ObjectType OBJ_ANALYSIS_SET = new ObjectType("ANALYSISSET", 651, "_RISKJ_ANALGRP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**
     * lookup and the sorted array are built only from this array, so a new constant left out can
     * neither be looked up nor appear in description order; the order here, not the db ids,
     * decides which constant lookup finds first.
     */
    public static ObjectType[] VALUES = {OBJ_EIS, OBJ_MODEL, OBJ_MODFIT,
                                         OBJ_MODSPEC, OBJ_INSTTYPE,
                                         OBJ_PORTFLIST, OBJ_FILTER, OBJ_ENVIRON,
                                         OBJ_VARIABLE, OBJ_PORTDS,
                                         OBJ_RISKREPORT, OBJ_TIMEGRID, OBJ_PARAM,
                                         OBJ_STATS, OBJ_METHOD, OBJ_CPTY_TYPE,
                                         OBJ_MIT_TYPE, OBJ_TRANS_MAT, OBJ_CPTYDS,
                                         OBJ_PROJECT, OBJ_MITDS, OBJ_PROTO,
                                         OBJ_C_PKG, OBJ_ANALYSIS, OBJ_AGGRMAP,
                                         OBJ_SECURE, OBJ_CROSS, OBJ_PRS,
                                         OBJ_TFILE, OBJ_MKT_DS, OBJ_OUTPUT,
                                         OBJ_COPULA, OBJ_CURRENCY,
                                         OBJ_DSPLOT_REP, OBJ_SASFUNCTION,
                                         OBJ_SASPKG, OBJ_HTML_REP, OBJ_PROJ_SEQ,
                                         OBJ_ANALYSIS_SET, OBJ_DISTMSR,
                                         OBJ_SCENARIOCF, OBJ_DRIVER};
    /**
     * Returns a collection of all of the values for this type.
     */
    public static ObjectType[] getValues() {
        // Returns the shared array itself, so writing into it changes what lookup and later
        // callers see.
        return VALUES;
    }

    /**
     * Returns a collection of all of the ObjectType instances, sorted
     * by the localized description.
     *
     */
    protected static ObjectType[] VALUES_SORTED_BY_DESC = null;
    /**
     * Filled once by the static block below, which runs after VALUES is built; all callers share
     * the same array.
     */
    public static ObjectType[] getValuesOrderedByDescription() {
        return VALUES_SORTED_BY_DESC;
    }

    static {
        // Each entry is the description, a space, then the slist tag, so a description "A B" with
        // tag "TIMEGRID" gives "A B TIMEGRID". After sorting, the text after the last space
        // recovers the tag even when the description itself contains spaces.
        List l = new ArrayList();
        ObjectType[] values = VALUES;
        // Keyed by slist tag, so tags must stay unique and free of spaces, or the sorted array
        // would get a wrong or null entry.
        Hashtable tags = new Hashtable(); //to get the ObjecType from the slist name

        for (int i = 0; i < values.length; i++) {
            l.add(values[i].getDescription()+" "+values[i].getSlistTag()); //$NON-NLS-1$
            tags.put(values[i].getSlistTag(), values[i]);
        }
        Collator sorter = Collator.getInstance();
        // PRIMARY strength in the default locale ignores case and accent differences when
        // comparing the combined strings.
        sorter.setStrength(Collator.PRIMARY);
        Collections.sort(l, sorter);

        ObjectType[] sortedValues = new ObjectType[values.length];
        for (int i=0; i<values.length; i++) {
            // strip off the slist tag
            String line = (String) l.get(i);
            int spacer = line.lastIndexOf(' ');
            String slistTag = (spacer == -1)? line : line.substring(spacer);
            sortedValues[i] = (ObjectType) tags.get(slistTag.trim());
        }
        VALUES_SORTED_BY_DESC = sortedValues;
    }

    /** return resource bundle string **/
    protected static String getRBString(String slistId) {
        // Builds the key from the id upper-cased in the default locale, so "TIMEGRID" becomes
        // "ObjectType.description.TIMEGRID.txt". It falls back to the raw id when the bundle lacks
        // that key.
        String resourceKey = "ObjectType.description." + slistId.toUpperCase() + ".txt"; //$NON-NLS-1$ //$NON-NLS-2$
        try {
            String desc = RB.getString(resourceKey);
            return desc;
        } catch (MissingResourceException t) {
            return slistId;
        }
    }
    //index tables are stored with a short name to the fully qualified one _RSKJTMP.???
    protected String _table = null;

    public ObjectType(String slistId, int dbid, String table) {
        // The description comes from a static call made before the superclass constructor runs,
        // which Java allows because it touches no instance state.
        super(slistId, dbid, getRBString(slistId));
        this._table = table;
    }

    public ObjectType(String slistId, int dbid) {
        this(slistId, dbid, null);
    }

    /** Get slist tag */
    public String getSlistTag() {
        // The cast succeeds only while the inherited id is a String.
        return (String)this.getID();
    }


    public String getIndexTableShortName() {
        return _table;
    }

    public String getTableName() {
        // Null and zero-length short names both give an empty result; otherwise the schema prefix
        // is added, so OBJ_TIMEGRID gives "_RSKJTMP._RISKJ_RSKTIMEGRID".
        if (_table == null || _table.length() == 0) {
            return ""; //$NON-NLS-1$
        } else {
            return "_RSKJTMP." + _table; //$NON-NLS-1$
        }
    }

    /**
     * Once the inherited check fails, compares the short table name with o's trimmed string form,
     * ignoring case, so OBJ_PARAM equals " _riskj_rskparmat". The prefixed form from getTableName
     * does not match.
     */
    public boolean equals(Object o) {
        boolean r = super.equals(o);

        if (r) {
            return r;
        }
        if (_table == null) {
            return false;
        }

        if (o == null) {
            return false;
        }

        String s = String.valueOf(o);
        if (s != null) {
            s = s.trim();
        }
        return _table.equalsIgnoreCase(s);
    }

    /**
     * Only String ids are trimmed before comparing; any other object goes to equals as it is, and
     * an id that matches nothing gives null.
     */
    public static final ObjectType lookup(Object id) {
        if (id instanceof String) {
            id = ((String)id).trim();
        }
        ObjectType[] values = ObjectType.getValues();
        int n = values.length;
        for (int i = 0; i < n; i++) {
            if (values[i].equals(id)) {
                return values[i];
            }
        }
        return null;
    }
    /** Determines the dbkey prefix for this class.*/
    protected String getDBKeyPrefix() {
        return "OT"; //$NON-NLS-1$
    }


}
