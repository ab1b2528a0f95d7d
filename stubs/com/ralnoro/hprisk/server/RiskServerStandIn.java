package com.ralnoro.hprisk.server;

import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Stand-in for the in-memory risk analytics server (outside platform server, not here), that the
 * risk mid tier opens a cube on: the workspace server stand-in hands it the procedure that it is
 * sent (proc hprisk, its options cube=, host=, port= and type=); it starts in this process, connects back
 * to the mid tier (in network byte order: the marker 5682, its own port and a token), takes the
 * mid tier's connection that brings the token, reads the cube (StandInCube) and answers the
 * mid tier's requests (a 16-character command, then its arguments) on the cube's metadata, its
 * class variables' values, class filters, queries, computed variables, risk factor history and the scenarios that it is
 * given to run; a request that it does not
 * serve is answered with an error message.
 */
public class RiskServerStandIn implements Runnable {

    private static final Logger log = Logger.getLogger(RiskServerStandIn.class);
    private static final Pattern PROC = Pattern.compile("proc\\s+hprisk\\b([^;]*);", Pattern.CASE_INSENSITIVE);
    private static final String NONE = "_sas_NONE_";

    private final String cubePath;
    private final String host;
    private final int port;
    private final boolean stress;
    private StandInCube cube;
    /** The active scenarios: key, baseline key and their number of horizons. */
    private final Map<Integer, int[]> scenarios = new LinkedHashMap<Integer, int[]>();
    private DefaultHpDataInputStream in;
    private DefaultHpDataOutputStream out;

    private RiskServerStandIn(String cubePath, String host, int port, boolean stress) {
        this.cubePath = cubePath;
        this.host = host;
        this.port = port;
        this.stress = stress;
    }

    private static String option(String options, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|(\\S+))", Pattern.CASE_INSENSITIVE).matcher(options);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    /** Starts the server for the procedure in the submitted code, if it holds one. */
    public static void submit(String code) {
        Matcher m = code == null ? null : PROC.matcher(code);
        if (m == null || !m.find()) {
            return;
        }
        String cube = option(m.group(1), "cube");
        String host = option(m.group(1), "host");
        String port = option(m.group(1), "port");
        if (cube != null && host != null && port != null) {
            boolean stress = "STRESS".equalsIgnoreCase(option(m.group(1), "type"));
            Thread server = new Thread(new RiskServerStandIn(cube, host, Integer.parseInt(port), stress), "risk server stand-in " + new File(cube).getName());
            server.setDaemon(true);
            server.start();
        }
    }

    public void run() {
        String encoding = Charset.defaultCharset().name();
        try (ServerSocket listener = new ServerSocket(0)) {
            int token = new Random().nextInt();
            try (Socket back = new Socket(host, port)) {
                DataOutputStream handshake = new DataOutputStream(back.getOutputStream());
                handshake.writeInt(5682);
                handshake.writeInt(listener.getLocalPort());
                handshake.writeInt(token);
                handshake.flush();
            }
            listener.setSoTimeout(60000);
            try (Socket socket = listener.accept()) {
                socket.setTcpNoDelay(true);
                in = new DefaultHpDataInputStream(new DataInputStream(socket.getInputStream()), encoding);
                out = new DefaultHpDataOutputStream(new DataOutputStream(socket.getOutputStream()), encoding);
                if (in.readInt() != token) {
                    out.writeInt(-1);
                    out.writeString("The token does not match");
                    return;
                }
                try {
                    cube = new StandInCube(cubePath);
                } catch (IOException e) {
                    out.writeInt(-1);
                    out.writeString(e.toString());
                    return;
                }
                out.writeInt(0);
                byte[] command = new byte[16];
                while (true) {
                    in.readFully(command);
                    String name = new String(command, "US-ASCII").trim();
                    if (name.equals("GOODBYE")) {
                        return;
                    }
                    answer(name);
                }
            }
        } catch (IOException e) {
            log.debug("The risk server stand-in of " + cubePath + " ends: " + e);
        }
    }

    private void ok() throws IOException {
        out.writeShort(0);
    }

    private void answer(String command) throws IOException {
        int classes = cube.classNames.size();
        int outputs = cube.outputNames.size();
        double now = System.currentTimeMillis() / 1000.0 + 315619200;
        double today = Math.floor(now / 86400);
        switch (command) {
        case "DEBUG":
            in.readInt();
            ok();
            break;
        case "CAPABILITIES3_8":
            ok();
            in.readInt();
            out.writeInt(501);
            out.writeDouble(now);
            // stress cube, base case, stress, details, instruments, distribution, variable history
            for (int flag : new int[] { 0, 1, 0, 0, 0, 0, cube.history.isFile() ? 1 : 0 }) {
                out.writeInt(flag);
            }
            out.writeInt(0);
            // density, information measures, sensitivities, vectors, base cell
            for (int i = 0; i < 5; i++) {
                out.writeInt(0);
            }
            break;
        case "GETQRYOPTIONS":
        case "BENCHVARLIST":
        case "COMPVARLIST":
        case "RESTRICTEDSTATS":
        case "RESULTSETS":
        case "ARRAYS":
        case "DRIVERS":
        case "RFVOLLIST":
        case "ANALYSES":
        case "FILTER":
            ok();
            out.writeInt(0);
            break;
        case "GETPORTCOLSTR":
            // no instrument variables, required variables nor instrument types; no default variable
            ok();
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeString("");
            break;
        case "RISKFACTORLIST": {
            // the risk factors of the cube's history (group History), their base value the latest one
            boolean all = in.readInt() == 1;
            ok();
            List<String> names = cube.riskFactors();
            boolean[] found = new boolean[names.size()];
            List<double[]> rows = cube.history(names, found);
            out.writeInt(names.size());
            for (int i = 0; i < names.size(); i++) {
                out.writeString(names.get(i));
                out.writeString(names.get(i));
                out.writeString("");
                out.writeString("History");
                out.writeDouble(Double.NaN);
                out.writeDouble(Double.NaN);
                out.writeInt(1);
                out.writeDouble(rows.isEmpty() ? Double.NaN : rows.get(rows.size() - 1)[i + 1]);
                out.writeString("");
                out.writeString("");
            }
            if (all) {
                out.writeInt(0);
            }
            break;
        }
        case "CUBEINFO":
            ok();
            out.writeDouble(now);
            out.writeString(cube.name);
            out.writeString(cube.name);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeDouble(now);
            out.writeDouble(Double.NaN);
            out.writeDouble(Double.NaN);
            out.writeDouble(today);
            out.writeInt(0);
            out.writeInt(cube.positions());
            out.writeString("USD");
            for (int i = 0; i < 6; i++) {
                out.writeInt(0);
            }
            break;
        case "CLASSLIST":
            ok();
            out.writeShort(classes);
            for (int i = 0; i < classes; i++) {
                out.writeString(cube.classNames.get(i));
                out.writeString(cube.classNames.get(i));
                out.writeInt(cube.values(i).size());
                out.writeInt(cube.width(i));
                out.writeInt(i);
            }
            out.writeShort(0);
            out.writeShort(classes > 0 ? 1 : 0);
            if (classes > 0) {
                out.writeInt(0);
            }
            break;
        case "DEFAULTCCFILTER":
            ok();
            out.writeString("");
            out.writeInt(0);
            break;
        case "HORIZONS":
            ok();
            out.writeShort(0);
            out.writeInt(0);
            out.writeShort(0);
            break;
        case "OUTVARLIST":
            ok();
            out.writeShort(outputs);
            out.writeShort(0);
            for (String name : cube.outputNames) {
                out.writeString(name);
                out.writeString(name);
                out.writeInt(1);
                out.writeInt(1);
            }
            out.writeShort(outputs);
            for (int i = 0; i < outputs; i++) {
                out.writeInt(i);
            }
            break;
        case "CFBUCKETDATES":
            ok();
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);
            break;
        case "STATSLIST":
            ok();
            out.writeShort(2);
            out.writeShort(3);
            out.writeString("ALERTDATETIME");
            out.writeInt(-5);
            out.writeString("EXPIREDATETIME");
            out.writeInt(-5);
            out.writeString("VALUE");
            out.writeInt(-1);
            out.writeShort(0);
            break;
        case "USERSTATSLIST":
            ok();
            out.writeShort(0);
            out.writeShort(0);
            break;
        case "EXTERNALLINKS":
            ok();
            out.writeShort(0);
            break;
        case "CCFILTER":
            in.readInt();
            cube.clearFilter();
            for (int n = in.readInt(), i = 0; i < n; i++) {
                int index = in.readInt();
                boolean include = in.readInt() == 1;
                List<String> values = new ArrayList<String>();
                for (int m = in.readInt(), j = 0; j < m; j++) {
                    values.add(in.readString());
                }
                cube.filter(index, include, values);
            }
            ok();
            out.writeInt(cube.rowsPassing());
            break;
        case "QUERY":
            query(classes);
            break;
        case "CLASSINFO":
            classInfo();
            break;
        case "VALIDATEEXPR":
        case "ADDEXPR":
            for (int n = in.readInt(), i = 0; i < n; i++) {
                Object[] expression = { in.readString(), in.readInt(), in.readString() };
                int error = valid((String) expression[2]) ? 0 : 1;
                if (error == 0 && command.equals("ADDEXPR")) {
                    cube.expressions.add(expression);
                }
                out.writeInt(error);
            }
            ok();
            break;
        case "UPDATEEXPR": {
            int index = in.readInt();
            Object[] expression = { in.readString(), in.readInt(), in.readString() };
            boolean updated = index >= 0 && index < cube.expressions.size() && valid((String) expression[2]);
            if (updated) {
                cube.expressions.set(index, expression);
            }
            out.writeInt(updated ? 0 : 1);
            ok();
            break;
        }
        case "DELEXPR": {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String name = in.readString();
                int error = 1;
                for (int e = 0; e < cube.expressions.size(); e++) {
                    if (cube.expressions.get(e)[0].equals(name)) {
                        cube.expressions.remove(e);
                        error = 0;
                        break;
                    }
                }
                out.writeInt(error);
            }
            if (n == 0) {
                cube.expressions.clear();
                out.writeInt(0);
            }
            ok();
            break;
        }
        case "RFHISTORYDATASET": {
            String path = in.readString();
            String name = in.readString();
            cube.history = new File(path, name + ".csv");
            ok();
            break;
        }
        case "RFHISTORY": {
            List<String> names = new ArrayList<String>();
            for (int n = in.readInt(), i = 0; i < n; i++) {
                names.add(in.readString());
            }
            boolean[] found = new boolean[names.size()];
            List<double[]> rows = cube.history(names, found);
            ok();
            for (boolean f : found) {
                out.writeInt(f ? 1 : 0);
            }
            out.writeInt(rows.size());
            for (double[] row : rows) {
                out.writeDouble(row[0]);
                for (int i = 0; i < found.length; i++) {
                    if (found[i]) {
                        out.writeDouble(row[i + 1]);
                    }
                }
            }
            break;
        }
        case "RUNSCENS": {
            // each scenario's key, baseline, time, library, folder, model and file: the scenario
            // file that the repository exported (its JSON) gives its horizons (periods)
            List<int[]> run = new ArrayList<int[]>();
            String error = null;
            for (int n = in.readInt(), i = 0; i < n; i++) {
                int key = in.readInt();
                int baseline = in.readInt();
                in.readDouble();
                in.readString();
                String folder = in.readString();
                in.readLong();
                File file = new File(folder, in.readString() + ".json");
                try {
                    int periods = new com.fasterxml.jackson.databind.ObjectMapper().readTree(Files.readAllBytes(file.toPath())).path("periods").size();
                    run.add(new int[] { key, baseline, periods });
                } catch (IOException e) {
                    error = "No scenario file " + file;
                }
            }
            if (error != null) {
                out.writeShort(1);
                out.writeString(error);
                break;
            }
            ok();
            out.writeInt(run.size());
            for (int[] scenario : run) {
                scenarios.put(scenario[0], scenario);
                out.writeInt(scenario[0]);
            }
            break;
        }
        case "DELETESCENS":
            for (int n = in.readInt(), i = 0; i < n; i++) {
                scenarios.remove(in.readInt());
            }
            ok();
            break;
        default:
            out.writeShort(1);
            out.writeString("The risk server stand-in does not serve " + command);
        }
    }

    /**
     * The values of a class variable (a page of them, or those that a search finds: exact, starts
     * with, ends with, contains), each with its rows within the class filters and in all.
     */
    private void classInfo() throws IOException {
        in.readInt();
        int index = in.readInt();
        boolean talliesOnly = in.readInt() == 1;
        int pageSize = in.readInt();
        int startRow = in.readInt();
        in.readInt();
        int searchType = in.readInt();
        String search = searchType != 0 ? in.readString() : null;
        in.readInt();
        List<String> values = cube.values(index);
        ok();
        if (search == null) {
            int first = Math.max(0, startRow - 1);
            int last = pageSize > 0 ? Math.min(values.size(), first + pageSize) : values.size();
            out.writeInt(values.size());
            out.writeInt(Math.max(0, last - first));
            for (int i = first; i < last; i++) {
                out.writeInt(cube.tally(index, values.get(i), true));
                out.writeInt(cube.tally(index, values.get(i), false));
                if (!talliesOnly) {
                    out.writeString(values.get(i));
                }
            }
            return;
        }
        out.writeInt(0);
        out.writeInt(0);
        for (String value : values) {
            if ((searchType == 1 && value.equals(search)) || (searchType == 2 && value.startsWith(search))
                    || (searchType == 3 && value.endsWith(search)) || (searchType == 4 && value.contains(search))) {
                out.writeInt(cube.tally(index, value, true));
                out.writeInt(cube.tally(index, value, false));
                out.writeString(value);
            }
        }
        out.writeInt(-1);
    }

    private boolean valid(String expression) {
        try {
            cube.evaluate(expression, new double[cube.outputNames.size()]);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A query: the first row and the most rows, a level for each class variable, the sort. */
    private void query(int classes) throws IOException {
        int startRow = in.readInt();
        int maxRows = in.readInt();
        String[] levels = new String[classes];
        boolean topLevel = true;
        for (int i = 0; i < classes; i++) {
            levels[i] = in.readString();
            topLevel &= levels[i].equals(NONE);
        }
        boolean descending = false;
        if (in.readInt() == 1) {
            int[] sort = new int[10];
            for (int i = 0; i < sort.length; i++) {
                sort[i] = in.readInt();
            }
            descending = sort[1] == 1;
        }
        ok();
        Map<List<String>, double[]> groups = cube.group(levels, descending);
        List<List<String>> keys = new ArrayList<List<String>>(groups.keySet());
        int first = Math.max(0, startRow - 1);
        int last = maxRows > 0 ? Math.min(keys.size(), first + maxRows) : keys.size();
        if (topLevel) {
            first = 0;
            last = Math.min(1, keys.size());
        }
        // a stress cube counts its rows by output variable, and names its scenario set and active scenarios (none)
        out.writeInt(Math.max(0, last - first) * (stress ? cube.outputNames.size() : 1));
        if (last <= first) {
            return;
        }
        if (stress) {
            out.writeInt(0);
        }
        out.writeInt(keys.size());
        if (stress) {
            out.writeInt(scenarios.size());
            for (int[] scenario : scenarios.values()) {
                out.writeInt(scenario[0]);
                out.writeInt(scenario[1]);
            }
        }
        for (List<String> key : keys.subList(first, last)) {
            if (!topLevel) {
                for (String level : key) {
                    out.writeString(level);
                }
            }
            double[] sums = groups.get(key);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(cube.expressions.size());
            for (Object[] expression : cube.expressions) {
                double value;
                try {
                    value = cube.evaluate((String) expression[2], sums);
                } catch (RuntimeException e) {
                    value = Double.NaN;
                }
                if ((Integer) expression[1] >= 0) {
                    out.writeString(Double.toString(value));
                } else {
                    out.writeDouble(value);
                }
            }
            if (stress) {
                out.writeInt(0);
            }
            out.writeDouble(Double.NaN);
            out.writeDouble(Double.NaN);
            if (stress) {
                out.writeInt(0);
                for (int i = 0; i < scenarios.size(); i++) {
                    out.writeInt(0);
                    out.writeInt(0);
                }
            }
            // the values of the output variables (of the stress cube's default result set, then of
            // each active scenario at each of its horizons: the stand-in prices no instrument, so
            // a scenario leaves the values as they are)
            for (double sum : sums) {
                out.writeDouble(sum);
                if (stress) {
                    for (int[] scenario : scenarios.values()) {
                        for (int h = 0; h < scenario[2]; h++) {
                            out.writeDouble(sum);
                        }
                    }
                }
            }
        }
    }
}
