/*
 * Holds an experiment design: ordered lists of included factors and responses, optional
 * per-response summarizers, and a list of design points, each with factor values, a run window, a
 * replicate count, response values and per-replicate records. Points are inner instances, so they
 * read the matrix's defaults when created and reach back to its summarizers and point list.
 * exportToFile and importFromFile write and read the same flat key scheme in a Properties file,
 * and exportToDataModel turns the points into a table with one row per point. Replicate records
 * live only in memory and are neither saved nor exported.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import com.ralnoro.analytics.simulation.FileAccess;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * The design of an experiment: the included factors and responses, and the design points (rows),
 * each with its factor values, run window, replicate count and per-replicate response records.
 * A response value is the records summarized by the response's summarizer (the mean when none is
 * set). The matrix is saved to and read from a properties file.
 */
public class DesignMatrix implements FileAccess, OutputFileAccess {
    /**
     * The mean of the non-NaN records, so unset replicates are skipped: {2, NaN, 4} gives 3. A
     * null array or all-NaN records give NaN.
     */
    private static final ResponseSummarizer AVERAGE = new ResponseSummarizer() {
        public double summarize(double[] records) {
            if (records == null) {
                return Double.NaN;
            }
            double sum = 0;
            int n = 0;
            for (double r : records) {
                if (!Double.isNaN(r)) {
                    sum += r;
                    n++;
                }
            }
            return n == 0 ? Double.NaN : sum / n;
        }

        public String getName() {
            return "Average";
        }
    };

    private String _name;
    private com.ralnoro.analytics.simulation.Experiment _experiment;
    /**
     * Each instance starts with a fresh random UUID. The copy constructor keeps that new one, and
     * import replaces it only when the file has a uuid key.
     */
    private UUID _uuid = UUID.randomUUID();
    private final List<String> _factors = new ArrayList<String>();
    private final List<String> _responses = new ArrayList<String>();
    private final Map<String, ResponseSummarizer> _summarizers = new HashMap<String, ResponseSummarizer>();
    private final List<Point> _points = new ArrayList<Point>();
    /**
     * Selection indices follow point indices; removePoint keeps them aligned.
     */
    private final ListSelectionModel _pointSelections = new DefaultListSelectionModel();
    /**
     * Defaults only seed new points through Point's field initializers. Changing them later leaves
     * existing points as they are.
     */
    private double _defaultStartTime = 0;
    private double _defaultEndTime = 1000;
    private int _defaultReplicateCount = 1;
    private File _filePath;
    private File _outputFile;
    private boolean _autoSave;
    private boolean _overwriteAllowed = true;
    private boolean _submitToRemoteServer;

    public DesignMatrix() {
    }

    /**
     * A copy of another matrix: same factors, responses, settings and points (with their values
     * and records), and a new UUID.
     */
    public DesignMatrix(DesignMatrix other) {
        // The experiment, file path and UUID are not copied, and summarizer objects are shared
        // with the other matrix.
        _name = other._name;
        _factors.addAll(other._factors);
        _responses.addAll(other._responses);
        _summarizers.putAll(other._summarizers);
        _defaultStartTime = other._defaultStartTime;
        _defaultEndTime = other._defaultEndTime;
        _defaultReplicateCount = other._defaultReplicateCount;
        _outputFile = other._outputFile;
        _autoSave = other._autoSave;
        _overwriteAllowed = other._overwriteAllowed;
        _submitToRemoteServer = other._submitToRemoteServer;
        // Copies are new inner Points of this matrix, so their getDesignMatrix returns the copy.
        // Record arrays are cloned, so later records on one matrix do not show in the other.
        for (Point p : other._points) {
            Point copy = new Point();
            copy._name = p._name;
            copy._numReplicates = p._numReplicates;
            copy._startTime = p._startTime;
            copy._endTime = p._endTime;
            copy._factorValues.putAll(p._factorValues);
            copy._responseValues.putAll(p._responseValues);
            for (Map.Entry<String, double[]> e : p._records.entrySet()) {
                copy._records.put(e.getKey(), e.getValue().clone());
            }
            _points.add(copy);
        }
    }

    /**
     * Reads a matrix saved by exportToFile.
     */
    public DesignMatrix(File file) throws IOException {
        // A file without a uuid key leaves the random UUID from the field initializer.
        importFromFile(file);
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * The experiment this design belongs to.
     */
    public void setExperiment(com.ralnoro.analytics.simulation.Experiment experiment) {
        _experiment = experiment;
    }

    public com.ralnoro.analytics.simulation.Experiment getExperiment() {
        return _experiment;
    }

    public String getName() {
        return _name;
    }

    public void setUUID(UUID uuid) {
        _uuid = uuid;
    }

    public UUID getUUID() {
        return _uuid;
    }

    // ---------------------------------------------------------------- factors and responses

    public String[] getFactors() {
        // Returns a new array, so changing it does not change the factor list.
        return _factors.toArray(new String[_factors.size()]);
    }

    public int getFactorCount() {
        return _factors.size();
    }

    public boolean isFactorIncluded(String factor) {
        return _factors.contains(factor);
    }

    public void includeFactor(String factor) {
        // Keeps insertion order without duplicates. That order sets the column order in
        // exportToDataModel and the factor.i keys in the file.
        if (!_factors.contains(factor)) {
            _factors.add(factor);
        }
    }

    /**
     * Drops the factor and its values from every point.
     */
    public void excludeFactor(String factor) {
        // List.remove drops only the first match, which is the only one, since includeFactor never
        // adds a duplicate.
        _factors.remove(factor);
        for (Point p : _points) {
            p._factorValues.remove(factor);
        }
    }

    public String[] getResponses() {
        return _responses.toArray(new String[_responses.size()]);
    }

    public int getResponseCount() {
        return _responses.size();
    }

    public boolean isResponseIncluded(String response) {
        return _responses.contains(response);
    }

    public void includeResponse(String response) {
        if (!_responses.contains(response)) {
            _responses.add(response);
        }
    }

    public void excludeResponse(String response) {
        _responses.remove(response);
        // Besides values, the response's summarizer and every point's records are dropped, so
        // re-including it starts with the average and no records.
        _summarizers.remove(response);
        for (Point p : _points) {
            p._responseValues.remove(response);
            p._records.remove(response);
        }
    }

    /**
     * A null summarizer stands for the average.
     */
    public void setResponseSummarizer(String response, ResponseSummarizer summarizer) {
        if (summarizer == null) {
            _summarizers.remove(response);
        } else {
            _summarizers.put(response, summarizer);
        }
    }

    public ResponseSummarizer getResponseSummarizer(String response) {
        ResponseSummarizer s = _summarizers.get(response);
        return s != null ? s : AVERAGE;
    }

    // ---------------------------------------------------------------- points

    public int getPointCount() {
        return _points.size();
    }

    public DesignPoint getPoint(int index) {
        // The returned point is live: setters on it change this matrix. An index outside
        // 0..count-1 throws IndexOutOfBoundsException from List.get.
        return _points.get(index);
    }

    /**
     * Appends a point with the default run window and replicate count; returns its index.
     */
    public int addPoint() {
        // The point takes the current default run window and replicate count, and it is not
        // selected.
        _points.add(new Point());
        return _points.size() - 1;
    }

    public void removePoint(int index) {
        // The list is changed first, so a bad index throws before the selection changes.
        // removeIndexInterval then shifts later selected indices down by one, keeping them on the
        // same points.
        _points.remove(index);
        _pointSelections.removeIndexInterval(index, index);
    }

    public ListSelectionModel getPointSelectionModel() {
        return _pointSelections;
    }

    /**
     * Clears every point's replicate records; with clearValues, their response values too.
     */
    public void clearResponseRecords(boolean clearValues) {
        for (Point p : _points) {
            // Records are always cleared; stored response values survive unless clearValues is
            // set.
            p.clearResponseRecords();
            if (clearValues) {
                p._responseValues.clear();
            }
        }
    }

    public void setDefaultStartTime(double time) {
        _defaultStartTime = time;
    }

    public double getDefaultStartTime() {
        return _defaultStartTime;
    }

    public void setDefaultEndTime(double time) {
        _defaultEndTime = time;
    }

    public double getDefaultEndTime() {
        return _defaultEndTime;
    }

    public void setDefaultReplicateCount(int count) {
        _defaultReplicateCount = count;
    }

    public int getDefaultReplicateCount() {
        return _defaultReplicateCount;
    }

    // ---------------------------------------------------------------- output

    public String getDefaultOutputFilename() {
        // For example, a null name gives "design_results" and the name "Run1" gives
        // "Run1_results".
        return (_name != null ? _name : "design") + "_results";
    }

    public File getOutputFile() {
        return _outputFile;
    }

    public void setOutputFile(File outputFile) {
        _outputFile = outputFile;
    }

    public boolean getAutomaticSave() {
        return _autoSave;
    }

    public void setAutomaticSave(boolean auto) {
        _autoSave = auto;
    }

    public boolean isOverwriteAllowed() {
        return _overwriteAllowed;
    }

    public void setOverwriteAllowed(boolean allowed) {
        _overwriteAllowed = allowed;
    }

    public boolean getSubmitToRemoteServer() {
        return _submitToRemoteServer;
    }

    public void setSubmitToRemoteServer(boolean submit) {
        _submitToRemoteServer = submit;
    }

    public void saveFile(File outputFile) {
        try {
            exportToFile(outputFile);
        } catch (IOException ex) {
            // The checked IOException is rethrown as SimException, keeping its message and cause.
            throw new com.ralnoro.analytics.simulation.SimException(ex.getMessage(), ex);
        }
    }

    /**
     * The design as a table: one row a point, columns for the factors, the run window, the
     * replicate count and the responses. Factors whose owner declares them of text type become
     * character columns.
     */
    public DataModel exportToDataModel(Object owner) {
        // With no factor map, or a factor not found in it, the column is numeric.
        Map<String, Object> factorMap = DOEService.getFactorMap(owner);
        SgDataModel dm = new SgDataModel();
        List<String> columns = new ArrayList<String>();
        for (String f : _factors) {
            Object factor = factorMap != null ? factorMap.get(f) : null;
            boolean isText = factor instanceof Factor && ((Factor) factor).getType() != null
                    && ((Factor) factor).getType().getValueType() == FactorValueType.TEXT;
            // Each factor column is appended at the current end, so column positions match the
            // order of _factors.
            dm.addVars(dm.getNumVars(), 1, isText ? SgDataModel.CHARACTER : SgDataModel.NUMERIC);
            columns.add(f);
        }
        String[] fixed = {"StartTime", "EndTime", "Replicates"};
        // The three fixed columns and all response columns are numeric and are added in one call
        // after the factors.
        dm.addVars(dm.getNumVars(), fixed.length + _responses.size(), SgDataModel.NUMERIC);
        columns.addAll(Arrays.asList(fixed));
        columns.addAll(_responses);
        // Names are set by position, which assumes the new model started with no variables. With
        // factors A and B and response R, columns 0..5 are A, B, StartTime, EndTime, Replicates,
        // R.
        for (int c = 0; c < columns.size(); c++) {
            dm.setVarName(c, columns.get(c));
        }
        dm.addObs(0, _points.size());
        for (int p = 0; p < _points.size(); p++) {
            Point point = _points.get(p);
            // c walks the columns in the same order they were created, so every setValue lands in
            // its named column.
            int c = 0;
            for (String f : _factors) {
                Object v = point.getFactorValue(f);
                if (dm.isVarCharacter(c)) {
                    dm.setValue(c++, p, v == null ? null : v.toString());
                } else {
                    dm.setValue(c++, p, toDouble(v));
                }
            }
            dm.setValue(c++, p, point.getStartTime());
            dm.setValue(c++, p, point.getEndTime());
            dm.setValue(c++, p, (double) point.getNumReplicates());
            for (String r : _responses) {
                // Exports the stored response value, not the records summarized; a value never set
                // becomes NaN.
                dm.setValue(c++, p, toDouble(point.getResponseValue(r)));
            }
        }
        return dm;
    }

    /**
     * Number gives its double value, Boolean gives 1 or 0, and anything else is parsed from its
     * text. For example, the text "3.5" gives 3.5, while null or unparsable text such as "high"
     * gives NaN.
     */
    private static double toDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        try {
            return v == null ? Double.NaN : Double.parseDouble(v.toString());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    // ---------------------------------------------------------------- FileAccess

    public void setFilePath(File filePath) {
        _filePath = filePath;
    }

    public File getFilePath() {
        return _filePath;
    }

    /**
     * Lists are saved as a count plus indexed keys. With factors A and B that is factors=2,
     * factor.0=A, factor.1=B. Point values go under point.i.factor.name and point.i.response.name.
     */
    public void exportToFile(File filePath) throws IOException {
        Properties p = new Properties();
        put(p, "name", _name);
        put(p, "uuid", _uuid);
        p.setProperty("factors", String.valueOf(_factors.size()));
        for (int i = 0; i < _factors.size(); i++) {
            p.setProperty("factor." + i, _factors.get(i));
        }
        p.setProperty("responses", String.valueOf(_responses.size()));
        for (int i = 0; i < _responses.size(); i++) {
            String r = _responses.get(i);
            p.setProperty("response." + i, r);
            // A summarizer name is written only when one was set explicitly; the default average
            // writes no key.
            put(p, "response." + i + ".summarizer", _summarizers.containsKey(r) ? _summarizers.get(r).getName() : null);
        }
        p.setProperty("defaultStartTime", String.valueOf(_defaultStartTime));
        p.setProperty("defaultEndTime", String.valueOf(_defaultEndTime));
        p.setProperty("defaultReplicateCount", String.valueOf(_defaultReplicateCount));
        put(p, "outputFile", _outputFile);
        p.setProperty("autoSave", String.valueOf(_autoSave));
        p.setProperty("overwriteAllowed", String.valueOf(_overwriteAllowed));
        p.setProperty("submitToRemoteServer", String.valueOf(_submitToRemoteServer));
        p.setProperty("points", String.valueOf(_points.size()));
        for (int i = 0; i < _points.size(); i++) {
            Point pt = _points.get(i);
            String k = "point." + i + ".";
            // A null point name writes no key and reads back as null.
            put(p, k + "name", pt._name);
            p.setProperty(k + "replicates", String.valueOf(pt._numReplicates));
            p.setProperty(k + "start", String.valueOf(pt._startTime));
            p.setProperty(k + "end", String.valueOf(pt._endTime));
            // putValue skips null values, so an unset factor or response has no key.
            for (Map.Entry<String, Object> e : pt._factorValues.entrySet()) {
                putValue(p, k + "factor." + e.getKey(), e.getValue());
            }
            for (Map.Entry<String, Object> e : pt._responseValues.entrySet()) {
                putValue(p, k + "response." + e.getKey(), e.getValue());
            }
        }
        // The stream is closed in finally, so it is released even when store throws.
        OutputStream out = new FileOutputStream(filePath);
        try {
            p.store(out, "design matrix");
        } finally {
            out.close();
        }
        // The path is remembered only after a successful write.
        _filePath = filePath;
    }

    public void importFromFile(File filePath) throws IOException {
        Properties p = new Properties();
        // The file is fully loaded before any field is cleared, so a read failure leaves the
        // matrix as it was.
        InputStream in = new FileInputStream(filePath);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        // From here fields are replaced. A malformed number throws NumberFormatException with the
        // lists already cleared and partly refilled.
        _factors.clear();
        _responses.clear();
        _summarizers.clear();
        _points.clear();
        _name = p.getProperty("name");
        if (p.getProperty("uuid") != null) {
            _uuid = UUID.fromString(p.getProperty("uuid"));
        }
        // Missing count keys read as 0, giving empty lists.
        for (int i = 0; i < Integer.parseInt(p.getProperty("factors", "0")); i++) {
            _factors.add(p.getProperty("factor." + i));
        }
        for (int i = 0; i < Integer.parseInt(p.getProperty("responses", "0")); i++) {
            String r = p.getProperty("response." + i);
            _responses.add(r);
            String s = p.getProperty("response." + i + ".summarizer");
            // Only the names Minimum and Maximum are restored. Any other name, or none, leaves the
            // response on the average.
            if ("Minimum".equals(s)) {
                _summarizers.put(r, new Minimum());
            } else if ("Maximum".equals(s)) {
                _summarizers.put(r, new Maximum());
            }
        }
        // Missing keys fall back to the same values as the field initializers.
        _defaultStartTime = Double.parseDouble(p.getProperty("defaultStartTime", "0"));
        _defaultEndTime = Double.parseDouble(p.getProperty("defaultEndTime", "1000"));
        _defaultReplicateCount = Integer.parseInt(p.getProperty("defaultReplicateCount", "1"));
        _outputFile = p.getProperty("outputFile") != null ? new File(p.getProperty("outputFile")) : null;
        // Boolean.parseBoolean returns false for a missing key, so only overwriteAllowed defaults
        // to true.
        _autoSave = Boolean.parseBoolean(p.getProperty("autoSave"));
        _overwriteAllowed = Boolean.parseBoolean(p.getProperty("overwriteAllowed", "true"));
        _submitToRemoteServer = Boolean.parseBoolean(p.getProperty("submitToRemoteServer"));
        for (int i = 0; i < Integer.parseInt(p.getProperty("points", "0")); i++) {
            String k = "point." + i + ".";
            // Created after the defaults are loaded, so the initializers see the file's defaults
            // before the point's own keys overwrite them.
            Point pt = new Point();
            pt._name = p.getProperty(k + "name");
            // These three keys must be present; a missing one throws NumberFormatException.
            pt._numReplicates = Integer.parseInt(p.getProperty(k + "replicates"));
            pt._startTime = Double.parseDouble(p.getProperty(k + "start"));
            pt._endTime = Double.parseDouble(p.getProperty(k + "end"));
            // Every listed factor gets an entry, null when the key is absent, while responses get
            // entries only for values present. Keys for names not in the lists are ignored.
            for (String f : _factors) {
                pt._factorValues.put(f, getValue(p, k + "factor." + f));
            }
            for (String r : _responses) {
                Object v = getValue(p, k + "response." + r);
                if (v != null) {
                    pt._responseValues.put(r, v);
                }
            }
            _points.add(pt);
        }
        _filePath = filePath;
    }

    /**
     * Skips null values, so a missing key on read means null.
     */
    private static void put(Properties p, String key, Object value) {
        if (value != null) {
            p.setProperty(key, value.toString());
        }
    }

    /** Values are kept with their kind: D (number), I (integer), B (boolean) or S (text). */
    private static void putValue(Properties p, String key, Object value) {
        if (value == null) {
            return;
        }
        // Integer gets I, any other Number D, Boolean B and everything else S, written as kind,
        // colon, value. So 3 becomes "I:3", 2.5 becomes "D:2.5", and a Long 7 becomes "D:7", which
        // reads back as Double 7.0.
        String kind = value instanceof Integer ? "I" : value instanceof Number ? "D" : value instanceof Boolean ? "B" : "S";
        p.setProperty(key, kind + ":" + value);
    }

    private static Object getValue(Properties p, String key) {
        String s = p.getProperty(key);
        // Text shorter than kind plus colon reads as null, and "S:" reads as an empty string.
        if (s == null || s.length() < 2) {
            return null;
        }
        // Drops the kind letter and colon. An unknown kind letter returns the rest as text, and a
        // bad number throws NumberFormatException.
        String v = s.substring(2);
        switch (s.charAt(0)) {
            case 'I':
                return Integer.valueOf(v);
            case 'D':
                return Double.valueOf(v);
            case 'B':
                return Boolean.valueOf(v);
            default:
                return v;
        }
    }

    // ---------------------------------------------------------------- the points

    private class Point implements DesignPoint {
        private String _name;
        private int _numReplicates = _defaultReplicateCount;
        private double _startTime = _defaultStartTime;
        private double _endTime = _defaultEndTime;
        private final Map<String, Object> _factorValues = new HashMap<String, Object>();
        private final Map<String, Object> _responseValues = new HashMap<String, Object>();
        private final Map<String, double[]> _records = new HashMap<String, double[]>();

        public DesignMatrix getDesignMatrix() {
            return DesignMatrix.this;
        }

        public int getPointIndex() {
            // Point does not override equals, so indexOf finds this exact object. It returns -1
            // once the point has been removed.
            return _points.indexOf(this);
        }

        public void setName(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }

        public void setNumReplicates(int numRolls) {
            _numReplicates = numRolls;
        }

        public int getNumReplicates() {
            return _numReplicates;
        }

        public void setStartTime(double time) {
            _startTime = time;
        }

        public double getStartTime() {
            return _startTime;
        }

        public void setEndTime(double time) {
            _endTime = time;
        }

        public double getEndTime() {
            return _endTime;
        }

        public void setFactorValue(String factorName, Object value) {
            _factorValues.put(factorName, value);
        }

        public Object getFactorValue(String factorName) {
            return _factorValues.get(factorName);
        }

        public void setResponseValue(String responseName, Object value) {
            _responseValues.put(responseName, value);
        }

        public Object getResponseValue(String responseName) {
            return _responseValues.get(responseName);
        }

        /**
         * Records grow to the replicate index as needed; unset replicates read as NaN.
         */
        public void setResponseRecord(String responseName, int rollIdx, double recordValue) {
            double[] r = _records.get(responseName);
            // A negative rollIdx skips growth and throws ArrayIndexOutOfBoundsException at the
            // store below.
            if (r == null || r.length <= rollIdx) {
                // The array grows to at least the replicate count. With 3 replicates, a first
                // record at index 0 gives [v, NaN, NaN]; a later record at index 4 grows it to
                // length 5, copying the old values.
                double[] grown = new double[Math.max(rollIdx + 1, _numReplicates)];
                Arrays.fill(grown, Double.NaN);
                if (r != null) {
                    System.arraycopy(r, 0, grown, 0, r.length);
                }
                r = grown;
                _records.put(responseName, r);
            }
            r[rollIdx] = recordValue;
        }

        public double getResponseRecord(String responseName, int rollIdx) {
            double[] r = _records.get(responseName);
            // A response without records or an index past the array reads as NaN, the same as an
            // unset replicate.
            return r == null || rollIdx >= r.length ? Double.NaN : r[rollIdx];
        }

        public void clearResponseRecords() {
            _records.clear();
        }

        public double summarizeResponseRecord(String responseName) {
            double[] r = _records.get(responseName);
            // Only the first numReplicates records are summarized. With 5 records and 3
            // replicates, records 3 and 4 are ignored. A response without records passes null to
            // the summarizer.
            double[] used = r == null ? null : Arrays.copyOf(r, Math.min(r.length, _numReplicates));
            return getResponseSummarizer(responseName).summarize(used);
        }

        public boolean isResponseRecordValid(String responseName, int rowIdx) {
            // A record explicitly set to NaN also counts as invalid.
            return !Double.isNaN(getResponseRecord(responseName, rowIdx));
        }
    }
}
