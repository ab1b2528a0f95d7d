package com.ralnoro.hprisk.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the data of a cube of the in-memory risk analytics server (outside platform server,
 * not here): the cube file (its path without extension + ".rskcdesc", the descriptor that the mid tier
 * finds in the work group's folder) read as a comma-separated table: a header line of names, then one
 * line a position; a column whose values are all numbers is an output variable, the others are class
 * variables; lines starting with # are skipped. Risk factor history is a table of a date (yyyy-MM-dd)
 * and one column a risk factor: the file path + ".history.csv", or the data set that the mid tier names.
 * It keeps the class filters and the computed variables (expressions) that the mid tier sends.
 */
class StandInCube {

    final String name;
    final List<String> classNames = new ArrayList<String>();
    final List<String> outputNames = new ArrayList<String>();
    private final List<String[]> classRows = new ArrayList<String[]>();
    private final List<double[]> outputRows = new ArrayList<double[]>();
    private final Map<Integer, List<String>> includes = new LinkedHashMap<Integer, List<String>>();
    private final Map<Integer, List<String>> excludes = new LinkedHashMap<Integer, List<String>>();
    /** The computed variables: name, server format and expression. */
    final List<Object[]> expressions = new ArrayList<Object[]>();
    File history;

    StandInCube(String cubePath) throws IOException {
        File file = new File(cubePath + ".rskcdesc");
        name = file.getName().replaceFirst("\\.rskcdesc$", "");
        history = new File(cubePath + ".history.csv");
        List<String[]> lines = table(file);
        if (lines.isEmpty()) {
            throw new IOException("The cube " + file + " holds no table");
        }
        String[] header = lines.get(0);
        boolean[] numeric = new boolean[header.length];
        for (int c = 0; c < header.length; c++) {
            numeric[c] = lines.size() > 1;
            for (String[] line : lines.subList(1, lines.size())) {
                numeric[c] &= c < line.length && line[c].matches("-?[0-9]+(\\.[0-9]*)?([eE]-?[0-9]+)?");
            }
            (numeric[c] ? outputNames : classNames).add(header[c]);
        }
        for (String[] line : lines.subList(1, lines.size())) {
            String[] classes = new String[classNames.size()];
            double[] outputs = new double[outputNames.size()];
            for (int c = 0, k = 0, v = 0; c < header.length; c++) {
                String value = c < line.length ? line[c] : "";
                if (numeric[c]) {
                    outputs[v++] = Double.parseDouble(value);
                } else {
                    classes[k++] = value;
                }
            }
            classRows.add(classes);
            outputRows.add(outputs);
        }
    }

    static List<String[]> table(File file) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                String[] cells = line.split(",", -1);
                for (int i = 0; i < cells.length; i++) {
                    cells[i] = cells[i].trim();
                }
                lines.add(cells);
            }
        }
        return lines;
    }

    int positions() {
        return classRows.size();
    }

    List<String> values(int classVariable) {
        List<String> values = new ArrayList<String>();
        for (String[] row : classRows) {
            if (!values.contains(row[classVariable])) {
                values.add(row[classVariable]);
            }
        }
        Collections.sort(values);
        return values;
    }

    int width(int classVariable) {
        int width = 1;
        for (String value : values(classVariable)) {
            width = Math.max(width, value.length());
        }
        return width;
    }

    void clearFilter() {
        includes.clear();
        excludes.clear();
    }

    void filter(int classVariable, boolean include, List<String> values) {
        (include ? includes : excludes).put(classVariable, values);
    }

    private boolean passes(String[] row) {
        for (Map.Entry<Integer, List<String>> in : includes.entrySet()) {
            if (!in.getValue().contains(row[in.getKey()])) {
                return false;
            }
        }
        for (Map.Entry<Integer, List<String>> out : excludes.entrySet()) {
            if (out.getValue().contains(row[out.getKey()])) {
                return false;
            }
        }
        return true;
    }

    /** The rows with that value of the class variable, within the filters or in all. */
    int tally(int classVariable, String value, boolean filtered) {
        int n = 0;
        for (String[] row : classRows) {
            n += row[classVariable].equals(value) && (!filtered || passes(row)) ? 1 : 0;
        }
        return n;
    }

    int rowsPassing() {
        int n = 0;
        for (String[] row : classRows) {
            n += passes(row) ? 1 : 0;
        }
        return n;
    }

    /**
     * The rows of a query: for each class variable its level (_sas_NONE_: summed over,
     * _sas_ALL_: one row a value, else that value only); each row its levels and the sums of the
     * output variables, in the order of the levels' values.
     */
    Map<List<String>, double[]> group(String[] levels, boolean descending) {
        Map<List<String>, double[]> groups = new LinkedHashMap<List<String>, double[]>();
        for (int r = 0; r < classRows.size(); r++) {
            String[] row = classRows.get(r);
            if (!passes(row)) {
                continue;
            }
            List<String> key = new ArrayList<String>();
            boolean match = true;
            for (int c = 0; c < levels.length; c++) {
                if (levels[c].equals("_sas_ALL_")) {
                    key.add(row[c]);
                } else if (levels[c].equals("_sas_NONE_")) {
                    key.add(levels[c]);
                } else {
                    match &= levels[c].equals(row[c]);
                    key.add(levels[c]);
                }
            }
            if (!match) {
                continue;
            }
            double[] sums = groups.get(key);
            if (sums == null) {
                groups.put(key, sums = new double[outputNames.size()]);
            }
            for (int v = 0; v < sums.length; v++) {
                sums[v] += outputRows.get(r)[v];
            }
        }
        List<List<String>> keys = new ArrayList<List<String>>(groups.keySet());
        Collections.sort(keys, (a, b) -> String.join("\u0000", a).compareTo(String.join("\u0000", b)) * (descending ? -1 : 1));
        Map<List<String>, double[]> sorted = new LinkedHashMap<List<String>, double[]>();
        for (List<String> key : keys) {
            sorted.put(key, groups.get(key));
        }
        return sorted;
    }

    private static final Pattern DECLARE = Pattern.compile("declare\\s+object\\s+(\\w+)\\s*\\(", Pattern.CASE_INSENSITIVE);
    private static final Pattern OUTPUT = Pattern.compile("call\\s+(\\w+)\\.setOutputVar\\('([^']*)'\\)", Pattern.CASE_INSENSITIVE);

    /**
     * The value of a computed variable's expression on the sums of a row: the statement after the
     * declarations (objects bound to output variables with setOutputVar), in numbers, output variable
     * names, object.getValue(), + - * / and parentheses.
     */
    double evaluate(String expression, double[] sums) {
        Map<String, String> objects = new LinkedHashMap<String, String>();
        StringBuilder statement = new StringBuilder();
        for (String line : expression.split("\n")) {
            String text = line.trim();
            Matcher declared = DECLARE.matcher(text);
            Matcher output = OUTPUT.matcher(text);
            if (output.find()) {
                objects.put(output.group(1).toUpperCase(), output.group(2));
            } else if (!declared.find() && !text.toLowerCase().startsWith("call ")) {
                statement.append(' ').append(text);
            }
        }
        String text = statement.toString().trim();
        if (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1);
        }
        Expression e = new Expression(text.replaceAll("(?i)\\.get(Scen)?Value\\(\\)", ""), objects, sums);
        double value = e.sum();
        if (e.at < e.text.length()) {
            throw new IllegalArgumentException("Unexpected " + e.text.substring(e.at));
        }
        return value;
    }

    private class Expression {
        final String text;
        final Map<String, String> objects;
        final double[] sums;
        int at;

        Expression(String text, Map<String, String> objects, double[] sums) {
            this.text = text.replace(" ", "");
            this.objects = objects;
            this.sums = sums;
        }

        double sum() {
            double value = product();
            while (at < text.length() && (text.charAt(at) == '+' || text.charAt(at) == '-')) {
                value = text.charAt(at++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        double product() {
            double value = factor();
            while (at < text.length() && (text.charAt(at) == '*' || text.charAt(at) == '/')) {
                value = text.charAt(at++) == '*' ? value * factor() : value / factor();
            }
            return value;
        }

        double factor() {
            if (at < text.length() && text.charAt(at) == '-') {
                at++;
                return -factor();
            }
            if (at < text.length() && text.charAt(at) == '(') {
                at++;
                double value = sum();
                if (at >= text.length() || text.charAt(at++) != ')') {
                    throw new IllegalArgumentException("Missing )");
                }
                return value;
            }
            Matcher m = Pattern.compile("[0-9]+(\\.[0-9]*)?|\\w+").matcher(text);
            if (!m.find(at) || m.start() != at) {
                throw new IllegalArgumentException("Unexpected end of " + text);
            }
            at = m.end();
            String token = m.group();
            if (Character.isDigit(token.charAt(0))) {
                return Double.parseDouble(token);
            }
            String variable = objects.containsKey(token.toUpperCase()) ? objects.get(token.toUpperCase()) : token;
            for (int v = 0; v < outputNames.size(); v++) {
                if (outputNames.get(v).equalsIgnoreCase(variable)) {
                    return sums[v];
                }
            }
            throw new IllegalArgumentException("No output variable " + token);
        }
    }

    /** The risk factors that the history holds. */
    List<String> riskFactors() throws IOException {
        List<String> names = new ArrayList<String>();
        if (history.isFile()) {
            List<String[]> lines = table(history);
            for (int c = 1; c < lines.get(0).length; c++) {
                names.add(lines.get(0)[c]);
            }
        }
        return names;
    }

    /** The history of the risk factors: the dates (days from 1 January 1960) and each factor's values, null where none. */
    List<double[]> history(List<String> riskFactors, boolean[] found) throws IOException {
        List<double[]> rows = new ArrayList<double[]>();
        if (!history.isFile()) {
            return rows;
        }
        List<String[]> lines = table(history);
        List<String> header = new ArrayList<String>();
        for (String column : lines.get(0)) {
            header.add(column.toUpperCase());
        }
        int[] columns = new int[riskFactors.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = header.indexOf(riskFactors.get(i).toUpperCase());
            found[i] = columns[i] > 0;
        }
        for (String[] line : lines.subList(1, lines.size())) {
            double[] row = new double[columns.length + 1];
            row[0] = LocalDate.parse(line[0]).toEpochDay() + 3653;
            for (int i = 0; i < columns.length; i++) {
                row[i + 1] = columns[i] > 0 ? Double.parseDouble(line[columns[i]]) : Double.NaN;
            }
            rows.add(row);
        }
        return rows;
    }
}
