package com.ralnoro.analytics.crm.client.cmdline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options and non-options of a command line, as read by a PosixCommandLine.
 */
public class ArgList {

    private static final String HIDDEN = "********";

    // Option character to its argument (null for an option without one), in command-line order.
    private final Map<Integer, String> _options = new LinkedHashMap<Integer, String>();
    private final List<String> _nonOptions = new ArrayList<String>();
    private int _unknownOption = 0;

    /**
     * Reads all options and then all non-options of the command line.
     *
     * @return false if an unknown option was met; getUnknownOption tells which.
     */
    public boolean parse(PosixCommandLine cmdLine) {
        boolean good = true;
        int opt;
        while ((opt = cmdLine.getOption()) != PosixCommandLine.NO_MORE_OPTIONS) {
            if (opt == PosixCommandLine.UNKNOWN_OPTION) {
                if (good) {
                    _unknownOption = cmdLine.getLastOption();
                }
                good = false;
                continue;
            }
            _options.put(Integer.valueOf(opt), cmdLine.getArgument());
        }
        String arg;
        while ((arg = cmdLine.getArgument()) != null) {
            _nonOptions.add(arg);
        }
        return good;
    }

    public boolean isEmpty() {
        return _options.isEmpty() && _nonOptions.isEmpty() && _unknownOption == 0;
    }

    public boolean hasOption(int option) {
        return _options.containsKey(Integer.valueOf(option));
    }

    public String getOptionArgument(int option) {
        return _options.get(Integer.valueOf(option));
    }

    public int getUnknownOption() {
        return _unknownOption;
    }

    public int getNumberOfNonOptions() {
        return _nonOptions.size();
    }

    public String getNonOption(int i) {
        return _nonOptions.get(i);
    }

    public List getNonOptions() {
        return _nonOptions;
    }

    /**
     * The command line as text, with the arguments of the given options and the non-options at the
     * given positions hidden.
     */
    public String toString(int[] optionsToHide, int[] nonOptionsToHide) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> e : _options.entrySet()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append('-').append((char) e.getKey().intValue());
            if (e.getValue() != null) {
                sb.append(' ').append(contains(optionsToHide, e.getKey().intValue()) ? HIDDEN : e.getValue());
            }
        }
        for (int i = 0; i < _nonOptions.size(); i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(contains(nonOptionsToHide, i) ? HIDDEN : _nonOptions.get(i));
        }
        return sb.toString();
    }

    private static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
