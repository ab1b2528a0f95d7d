package com.ralnoro.analytics.cmpfunceditor.sascode;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Loads the embedded macro code into the SAS session and configures log4j from the embedded or
 * given config.
 */
public class SASCodeHolder {

    Logger _logger = Logger.getLogger("com.ralnoro.analytics.cmpfunceditor");

    /**
     * Embed macro code --> write it out to a temp file, %include that code
     * 
     * @param codehelper
     *            Submission mechanism
     */
    public void loadMacro(SubmitSasCodeHelper codehelper) {
        _logger.info("SASCodeHolder load macro invoked.");

        InputStream fromjar = null;
        BufferedReader fromjarin = null;
        PrintWriter tofile = null;

        // Need to write the macro code out to a temp file
        File foo = null;
        // This is the fallback if the temp file cannot be created; the temp file exists only to
        // find the directory the JVM uses for temporary files.
        String parentPath = System.getProperty("java.io.tmpdir");
        try {
            foo = File.createTempFile("a", ".txt"); // Get the parent path value
            parentPath = foo.getParent();
            foo.delete();
        } catch (Exception ex) {
        }

        // The name is fixed, so every call overwrites the same file, because the writer below
        // opens with append set to false.
        File tmpfile = new File(parentPath, "fcmp_macros.sas");

        String path = "";
        try {
            path = tmpfile.getAbsolutePath();
            _logger.info("sas code holder. macro tmp path = " + path);

            // Read in the macro code from this application's jar file (resource)
            // and write the content out to the tmp file on disk
            fromjar = this.getClass().getResourceAsStream("fcmp_macros.sas");
            // A missing resource is reported with a message from the package "resources" bundle.
            // The catch below logs it again and rethrows it unchanged.
            if (fromjar == null) {
                ResourceBundle rb = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources");
                String msg = rb.getString("SASCodeHolder.macro.missing.txt");
                _logger.error(msg);
                throw new RuntimeException(msg);

            }

            fromjarin = new BufferedReader(new InputStreamReader(fromjar));
            String line = null;
            tofile = new PrintWriter(new BufferedWriter(new FileWriter(tmpfile, false)));

            // The format definitions go first, so they are defined before any macro code runs when
            // the file is included.
            tofile.println(getFormat());
            tofile.println("");

            while ((line = fromjarin.readLine()) != null) {
                tofile.println(line);
            }

            tofile.flush();
        } catch (java.lang.Throwable t) {
            ResourceBundle rb = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources");
            String msg = rb.getString("SASCodeHolder.macro.read.failure.txt");
            _logger.error(msg + "\n" + path, t);
            // RuntimeExceptions keep their own message, including the missing-resource one above.
            // Checked exceptions and Errors are wrapped with the read-failure message.
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new RuntimeException(msg, t);
        } finally {
            try {
                // Either stream may still be null if opening failed; the resulting exception is
                // swallowed so the original failure propagates.
                fromjar.close();
            } catch (Exception ex) {
            }

            try {
                tofile.close();
            } catch (Exception ex) {
            }
        }

        SubmitSasCodeHelper.SubmitSasResults ssr = null;
        Exception s = null;
        String code = "";
        try {
            // The absolute path goes inside double quotes in the %include statement.
            code = "%include \"" + tmpfile.getAbsolutePath() + "\";";
            ssr = codehelper.submitSasCode(code);
        } catch (Exception e) {
            s = e;
        }

        // The submit fails either by throwing or by returning a result that reports failure. A
        // null result with no exception is treated as success.
        if (s != null || (ssr != null && (!ssr.succeeded()))) {

            if (s == null) {
                // The cause is whatever the result holds, which may itself be null.
                s = ssr.getException();
            }

            ResourceBundle rb = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources");
            String msg = rb.getString("SASCodeHolder.macro.submit.failure.txt");

            // Fine-grain error will be contained in the log
            _logger.error(msg + " \n\n" + (ssr != null ? ssr.getLogText() : code), s);

            throw new RuntimeException(msg, s);
        }

        _logger.info("SASCodeHolder load macro completed.");
    }

    /**
     * Builds the SAS code defining the function group formats and their reverse mappings.
     * 
     * @return SAS format code
     */
    public String getFormat() {
        // These are localized labels. They appear only on the label side of the formats, never as
        // the stored symbols.
        String kind = ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.input.label.txt");
        String trans = ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.trans.label.txt");
        String project = ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.project.label.txt");
        String pricing = ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.pricing.label.txt");

        // Need to convert the format values to symbols for storage and processing (kind is the Label value here but
        // still need to output the symbol on the right hand side of the assignment)
        String code = " \n" +

        "   proc format;                                \n" +
        "      value $fcmpui_func_grp_fmt (default=32)  \n" +
        "         'INPUT' = \""+kind+"\"                  \n" +
        "         'TRANS' = \""+trans+"\"                \n" +
        "         'PRICING' =\""+pricing+"\"              \n" +
        "         'PRICE'  =\""+pricing+"\"               \n" +
        "         'PROJECT'=\""+project+"\";              \n" +
        "                                               \n" +

        "    run;                                       \n" +

        "    proc format;                               \n" +
        "                                               \n" +
        "      value $fcmpui_func_grp_fmt_reverse (default=32)    \n" +
        "         'Instrument Input' = 'INPUT'                    \n" +
        "         'Risk Factor Transformation' = 'TRANS'          \n" +
        "         'Instrument Pricing'= 'PRICE'                   \n" +
        "         'Project' = 'PROJECT'                          \n";
        
        //TODO: Make sure to add all possible new customer values below
        if (StringUtility.compareIgnoreCase(kind, "Instrument Input") != 0) {
            code += "         \"" + kind + "\" = 'INPUT'                    \n";
        }
        if (StringUtility.compareIgnoreCase(trans, "Risk Factor Transformation") != 0) {
            code += "         \"" + trans + "\" = 'TRANS'                    \n";
        }
        if (StringUtility.compareIgnoreCase(pricing, "Instrument Pricing") != 0) {
            code += "         \"" + pricing + "\" = 'PRICE'                    \n";
        }
        if (StringUtility.compareIgnoreCase(project, "Project") != 0) {
            code += "         \"" + project + "\" = 'PROJECT'                    \n";
        }
        // This semicolon ends the value statement, which is left open above so the optional
        // entries can be appended.
        code += ";";
        code += "run;";
        
        return code;
    }

    /**
     * Configures log4j from the embedded config (or a debug config file given in the arguments).
     * 
     * @param args
     *            Command line arguments (DEBUG=, DEBUG_FILE=, DEBUG_CONFIG_FILE=)
     */
    public void writeAndLoadLog4JConfig(String[] args) {
        InputStream fromjar = null;
        Properties l4jprops = new Properties();

        boolean debugon = false;
        String debugfile = "";
        String debuglog4 = "";

        // Arguments match by prefix after trimming and are case-sensitive. "DEBUG=YES" also turns
        // debug on. A repeated DEBUG_FILE= or DEBUG_CONFIG_FILE= keeps the last value.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i].trim();

            if (arg.startsWith("DEBUG=Y") || arg.startsWith("DEBUG=ON")) {
                debugon = true;
            }

            if (arg.startsWith("DEBUG_FILE=")) {
                arg = arg.replaceFirst("DEBUG_FILE=", "");
                debugfile = arg;
            }

            if (arg.startsWith("DEBUG_CONFIG_FILE=")) {
                arg = arg.replaceFirst("DEBUG_CONFIG_FILE=", "");
                debuglog4 = arg;
            }
        }

        if (debuglog4 == null) {
            debuglog4 = "";
        }

        if (debugfile == null) {
            debugfile = "";
        }

        String configInJar = "log4jconfig.config";
        // Without debug mode, any DEBUG_FILE= or DEBUG_CONFIG_FILE= value is ignored.
        if (debugon) {
            // Debug mode was requested in the arguments
            configInJar = "debuglog4.config";

            // BTW, only check for a config file if user was running in debug mode
            if (debuglog4.length() > 0) {
                try {
                    File f = new File(debuglog4);
                    // The external config is used only if the file exists; otherwise the embedded
                    // debug config is loaded. The return also skips the default log-file handling
                    // below.
                    if (f.exists()) {
                        // Use the external config file instead of the embedded one
                        LogManager.resetConfiguration();
                        PropertyConfigurator.configure(debuglog4);

                        return;
                    }
                } catch (Exception ex) {
                }
            }
        }

        try {
            // Attempt to find and load the log4j config file 
            fromjar = this.getClass().getResourceAsStream(configInJar);
            // If the resource is missing, load throws on the null stream. The properties then stay
            // empty and log4j is configured from them anyway.
            l4jprops.load(fromjar);
        } catch (java.lang.Throwable t) {
            // In the end, can't do much here.
            // A config file can still be specified in the passed in arguments.
            
        } finally {
            try {
                // The stream is null when the resource was not found; the exception is swallowed.
                fromjar.close();
            } catch (Exception ex) {
            }
        }

        // Handle the debug code to support a default output file.
        if (debugon) {
            if (debugfile.length() == 0) {
                // Create the tmp file
                // derive the name off of the system clock
                String s = System.currentTimeMillis() + "";
                // Keeps the last five digits of the clock, e.g. a value ending in 12345 gives
                // "fcmp12345.log". Names therefore repeat every 100 seconds.
                s = "fcmp" + s.substring(s.length() - 5) + ".log";

                // Now, get the user home directory, and build out the parent directories
                String userdir = System.getProperty("user.home");
                s = (userdir + File.separator + "SASFunctionEditLogs" + File.separator + s);
                try {
                    File f = new File(s);
                    // If this throws, debugfile stays empty, and the appender file is set to an
                    // empty string.
                    f.getParentFile().mkdirs();
                    debugfile = f.getAbsolutePath();
                } catch (Exception ex) {
                }
            }

            // Use the platform path separator
            debugfile = debugfile.replace('/', File.separatorChar);
            // This only affects output if the loaded config defines an appender named SAS_FILE.
            l4jprops.put("log4j.appender.SAS_FILE.file", debugfile);
        }

        // The reset comes first so appenders from an earlier configuration don't stay active
        // alongside the new ones.
        LogManager.resetConfiguration();
        PropertyConfigurator.configure(l4jprops);
    }
}
