/*
 * Starts the simulation desktop application. main copies stored server settings from preferences
 * into SimContext, seeds the user's working directory with sample projects on first run and shows
 * a splash window for three seconds. It then validates licenses on the Swing event thread before
 * building SimulationStudio and, if requested, reopening the last project. checkLicenses reads the
 * configured server home and delegates to checkSASLicense, which scans a licenses folder and
 * leases products through leaseProducts. checkJMPLicense separately reads a jmp.per file, falling
 * back to the nested Windows helper that queries the registry or launches the executable.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.util.setinit.LeasableProduct;
import com.ralnoro.util.setinit.ProductLease;
import com.ralnoro.util.setinit.ProductNotLicensedException;
import com.ralnoro.util.setinit.ProductSetinitException;
import com.ralnoro.util.setinit.Setinit;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

public final class SASSimulation {

    /**
     * Preference key holding the server home directory read by checkLicenses; when absent, the
     * absolute path of SimContext.SAS_HOME_DIR is used instead.
     */
    private static final String SAS_MAIN_SERVER = "SASMainServer";

    /**
     * Only gates a console trace in checkJMPLicense.
     */
    private static boolean DEBUG = false;

    
    
    public static void main(final String[] args) {

        Preferences simPref = SimUtilities.getSimPreferences();
        // Remote settings are pushed only when a host is stored; a missing system type defaults to
        // "Windows" and a missing port to "-1".
        if (simPref.get("RemoteHost", null)!=null) {
        	SimContext.updateSASServerInfo("RemoteHost",simPref.get("RemoteHost", null),simPref.get("RemoteSystemType", "Windows"),simPref.get("RemotePort", "-1"),simPref.get("RemoteFolder", null));
        }
        
        // Local settings are likewise skipped entirely unless a LocalHost value is stored, and no
        // system type is passed for them.
        if (simPref.get("LocalHost", null)!=null) {
        	SimContext.updateSASServerInfo("LocalHost",simPref.get("LocalHost", "localhost"),null,simPref.get("LocalPort", "-1"),simPref.get("LocalFolder", null));
        }
        // Runs before initSimDir, which may write the last opened directory through
        // GUIPreferences.
        GUIPreferences.init(simPref);

        initSimDir();

            // The splash blocks the main thread for three seconds, ignoring interruption, and is
            // disposed before the event-thread work is queued.
            final JFrame splash = new SplashFrame();
            splash.setVisible(true);
            try {
	            Thread.sleep(3000); 
            } catch (Exception ex) {

            }
            splash.setVisible(false);
            splash.dispose();

        

        // License checks and studio creation run on the event dispatch thread because they show
        // Swing dialogs.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                boolean isValid = checkLicenses();
                if (!isValid) {
                    // The user gets one chance to change the configuration; the result of the
                    // second check is final.
                    SimConfigureDlg dlg = new SimConfigureDlg(null, true);
                    dlg.setVisible(true);
                    isValid = checkLicenses();
                }

                // Exits with status 1 when neither check succeeded, so the studio is never created
                // without a valid license.
                if (!isValid) {
                    System.out.println(SimulationAppProperties.CANNOT_VALIDATE_LICENSES_ERROR_MESSAGE);
                    System.exit(1);
                }

                /*
                 *  initialize SimulationStudio
                 */
                SimulationStudio qsimApp = new SimulationStudio();

                /*
                 *  check if we need to open the last opened project
                 */
                if (GUIPreferences.startWithLastProject() && GUIPreferences.getLastOpenedProject() != null) {
                    // A stale last-project path that no longer exists is silently skipped; the
                    // studio stays open with no project.
                    File inFile = new File(GUIPreferences.getLastOpenedProject());
                    if (!inFile.exists()) {
                        return;
                    }
                    // Any failure while loading the project is ignored and the studio starts
                    // without it.
                    try {
                        Project project = new Project(inFile);
                        qsimApp.getProjectManager().addProject(project);
                    } catch (Exception ex) {

                    }
                }
            }
        }); // invokeLater

    }

    /*
     *  check if there is a valid SAS license;
     *  on failure the stored configuration is removed and the user is told why
     */
    private static boolean checkLicenses() {

        // Stays false unless checkSASLicense returns null, so a blank configured path also counts
        // as a failure.
        boolean isValid = false;
        String errorMsg = null;

        Preferences simPref = null;

        try {

            simPref = SimUtilities.getSimPreferences();
            // The value is trimmed; an empty result skips the license scan and leaves isValid
            // false.
            String value = simPref.get(SAS_MAIN_SERVER, SimContext.SAS_HOME_DIR.getAbsolutePath()).trim();

            if (value.length() > 0) {
                errorMsg = checkSASLicense(value);
                isValid = (errorMsg == null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (!isValid) {

                    if (simPref != null) {

                        // On failure the whole stored preferences node is removed, clearing the
                        // server settings loaded in main before the user is shown the reason.
                        simPref.removeNode();

                        if (errorMsg == null) {
                            errorMsg = SimulationAppProperties.NO_VALID_LICENSES_ERROR_MESSAGE;
                        }
                    } else {
                        // simPref is null only when getSimPreferences itself threw.
                        errorMsg = SimulationAppProperties.NO_CONFIGURATION_DATA_ERROR_MESSAGE;
                    }

                // Shown on every failure path; if showing it or removing the node throws, the
                // catch below forces the result to false.
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg);
                }
            } catch (Exception ex) {
                isValid = false;
            }
        }

        
        return isValid;
    }

    /**
     * Returns null on success or an error message otherwise. Success needs at least one
     * non-directory .txt file in the licenses folder whose verifier leases the products without
     * throwing; expiry warnings from that lease are shown here as warning dialogs.
     */
    static String checkSASLicense(String SASHomePath) {

        boolean isPassed = false;
        String errorMsg = null;
        ArrayList<String> warningMsgs = new ArrayList<String>();

        File licenseFolder = new File(SASHomePath, "licenses");
        if (licenseFolder.exists() && licenseFolder.isDirectory()) {

            // Only one product is requested, so leases and warnings hold at most one entry.
            LeasableProduct[] products =
            {
                new LeasableProduct("PRODNUM166")
            };

            File[] licenseFiles = licenseFolder.listFiles();
            // listFiles returns null when the folder cannot be read.
            if (licenseFiles == null) {
                return SimulationAppProperties.CANNOT_VALIDATE_LICENSES_ERROR_MESSAGE;
            }
            for (int i = 0; i < licenseFiles.length; i++) {
                if (licenseFiles[i].isDirectory()) {
                    continue;
                }
                if (!licenseFiles[i].getName().endsWith(".txt")) {
                    continue;
                }
                if (!licenseFiles[i].exists()) {
                    continue;
                }
                try {
                    SetinitVerifierInterface verifier = Setinit.getSetinitValidator(licenseFiles[i].toURI().toURL());

                    // leaseProducts clears and refills warningMsgs only after a successful lease,
                    // so after the loop the list holds the warnings of the last file that leased.
                    leaseProducts(null, verifier, products, 1000, warningMsgs);

                    isPassed = true;

                    // stop at the first license that leases without warnings
                    if (warningMsgs.isEmpty()) {
                        // Example: the first file leases with an expiry warning, so the loop
                        // continues; if the second leases cleanly the list is emptied and the loop
                        // stops, so no warning is shown.
                        break;
                    }

                } catch (ProductSetinitException pse) {
                    // A later file's error replaces an earlier one, but any successful lease wins
                    // because errorMsg is reset to null below.
                    errorMsg = pse.getMessage();
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (!isPassed) {
            if (errorMsg == null) {
                errorMsg = SimulationAppProperties.NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE;
            }
        } else {
            errorMsg = null;
            for (String warningMsg : warningMsgs) {
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), warningMsg, null, JOptionPane.WARNING_MESSAGE);
            }
        }

        return errorMsg;
    }

    /**
     * Leases the products through the verifier and turns licensing failures into
     * ProductSetinitException messages. It then rebuilds warningMsgs with one formatted message
     * per product whose lease ends inside the verifier's warning period. With a null parent the
     * default locale formats the dates.
     */
    private static ProductLease[] leaseProducts(
        Component parent,
        SetinitVerifierInterface verifier,
        LeasableProduct[] products,
        long duration,
        ArrayList<String> warningMsgs) 

        throws ProductSetinitException {

        ProductLease[] leases = null;
        Locale loc = null;

        if (parent != null) {
            loc = parent.getLocale();
        }
        if (loc == null) {
            loc = Locale.getDefault();
        }

        try {
            leases = verifier.leaseProducts(products, duration);
        } catch (ProductNotLicensedException ex) {
            // ProductNotLicensedException is rethrown unchanged unless the verifier reports the
            // license as expired, in which case the caller gets the expired-license message
            // instead.
            RuntimeException e = ex;
            if (verifier.isExpired()) {
                String errorMsg = SimulationAppProperties.EXPIRED_SAS_ERROR_MESSAGE;
                e = new ProductSetinitException(errorMsg);
            }
            throw e;
        } catch (com.ralnoro.util.setinit.ProductSetinitException ex) {
            String errorMsg = SimulationAppProperties.NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE;
            throw new com.ralnoro.util.setinit.ProductSetinitException(errorMsg);
        }

        // Cleared only after leasing succeeded, so a failing file leaves the caller's previous
        // warnings untouched.
        warningMsgs.clear();

        int warningPeriod = verifier.getWarningPeriod();
        // calculate days until expiration.  If this is less than warningPeriod,
        // then issue a warning to user
        for (int i = 0; i < leases.length; i++) {
            long daysTilExpiration = leases[i].getLeaseExpirationDuration();
            // leases[i] is assumed to correspond to products[i]. Example: a warning period of 30
            // days and 12 days remaining produce a warning with the formatted expiry date and 12.
            if (warningPeriod > daysTilExpiration) {
                Date expire = verifier.getProductExpirationDate(products[i]);
                DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
                String warn = MessageFormat.format(
                                  SimulationAppProperties.SAS_SYSTEM_ERROR_MESSAGE_FMT,
                                  formatter.format(expire),
                                  new Long(daysTilExpiration));
                warningMsgs.add(warn);

            }
        }

        return leases;
    }

    /**
     * Returns an empty string when the installation looks usable, otherwise an error message. It
     * reads Release and Expires lines from jmp.per and falls back to launching the executable when
     * no such file is found.
     */
    static String checkJMPLicense(String JMPPath) {

        String result = "";

        try {
            File JMPFolder = new File(JMPPath);
            if (DEBUG) {
                System.out.println("look for .per file in " + JMPFolder);
            }
            File[] tmpFiles = JMPFolder.listFiles(new FileFilter() {

                public boolean accept(File pathName) {
                    // accept only the jmp.per file, ignoring case
                    if (pathName == null) {
                        return false;
                    }
                    String fileName = pathName.getName();
                    return fileName.equalsIgnoreCase("jmp.per");
                }
            });

            File initFile = null;
            // The file filter ignores case, so the first match in listing order is used; listFiles
            // returns null when the path is not a readable directory.
            if (tmpFiles != null && tmpFiles.length > 0) {
                initFile = tmpFiles[0];
            } else {
                String perPath = JMPHelper4Windows.findPerPath();
                if (perPath != null) {
                    initFile = new File(perPath);
                }
            }

            if (initFile == null || !initFile.exists()) {
                // Routes a missing file to the catch below, which tries launching the executable
                // instead.
                throw new FileNotFoundException();
            }

            BufferedReader reader = new BufferedReader(new FileReader(initFile));
            String line;
            boolean isVersionOK = false;
            while ((line = reader.readLine()) != null) {
                line = line.trim();

                if (line.startsWith("Release=")) {
                    // Example: "Release=8.0.1" gives substring(8, 9) = "8", which passes; a later
                    // Release line overrides an earlier one.
                    int version = Integer.parseInt(line.substring(8, line.indexOf('.')));
                    isVersionOK = (version >= 8);
                }

                if (line.startsWith("Expires=")) {
                    // The text after the last '=' is read as two day digits, a three-letter month
                    // and a four-digit year, and is rearranged into "month day, year" order for
                    // the default date parser.
                    String value = line.substring(line.lastIndexOf('=') + 1);
                    value =
                        value.substring(2, 5)
                        + " "
                        + value.substring(0, 2)
                        + ", "
                        + value.substring(5, 9);
                    // Default style and locale are used, so parsing depends on the platform locale
                    // matching the rebuilt month-name format.
                    DateFormat df = DateFormat.getDateInstance();
                    boolean notExpired = (df.parse(value).after(new Date(System.currentTimeMillis())));
                    if (!notExpired) {
                        result = SimulationAppProperties.EXPIRED_JMP_ERROR_MESSAGE;
                    }
                }
            }
            reader.close();

            // A missing or too-old Release line overrides any expiry message, so only one error is
            // ever returned.
            if (!isVersionOK) {
                result = SimulationAppProperties.INVALID_JMP_VERSION_ERROR_MESSAGE;
            }
        } catch (FileNotFoundException ex) {
            // Without a readable .per file, a path that can start the executable is still
            // accepted.
            boolean valid = JMPHelper4Windows.validateJMPSession(JMPPath);
            if (!valid) {
                result = SimulationAppProperties.INVALID_JMP_PATH_ERROR_MESSAGE;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    private static void initSimDir() {
        // An existing directory means sample projects are never copied again, even if the user
        // deleted them.
        if (SimContext.USER_SIM_STUDIO_DIR.exists()) {
            return;
        }

        if (!SimContext.USER_SIM_STUDIO_DIR.mkdirs()) {
            return;
        }

        /*
         *  copy sample projects
         */
        File sampleProjectsDir = new File(SimContext.SIM_HOME_PROPERTY + File.separator + "projects");
        if (!sampleProjectsDir.exists()) {
            return;
        }

        try {
            // Copies the bundled samples and points the last opened directory at the copied
            // projects folder.
            FileUtils.copyDirectory(sampleProjectsDir, SimContext.PROJECTS_DIR);
            GUIPreferences.setLastOpenedDirectory(SimContext.PROJECTS_DIR.getAbsolutePath());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Windows-only helpers that shell out to external commands; both report failure instead of
     * throwing.
     */
    private static class JMPHelper4Windows {

        private static final String REGQUERY_UTIL = "reg query ";
        private static final String REGSTR_TOKEN = "REG_SZ";

        /**
         * Registry query for the JMPPerPath value under the JMP 8.0 options key.
         */
        private static final String JMP_PER_PATH_CMD =
            REGQUERY_UTIL + "\"HKEY_CURRENT_USER\\Software\\SAS Institute Inc.\\JMP\\8.0\\Options\" /v JMPPerPath";

        public static String findPerPath() {

            try {

                Process process = Runtime.getRuntime().exec(JMP_PER_PATH_CMD);
                BufferedReader reader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                String result = "";
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                process.waitFor();

                // Output lines are joined without separators; the trimmed text after the REG_SZ
                // token is taken as the path, and a missing token or any exception gives null.
                int p = result.indexOf(REGSTR_TOKEN);
                if (p == -1) {
                    return null;
                }
                return result.substring(p + REGSTR_TOKEN.length()).trim();

            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Starts jmp.exe from the install path and destroys the process at once; true means only
         * that the process could be started.
         */
        private static boolean validateJMPSession(String JMPInstallPath) {

            boolean isValid = false;

            Process process = null;
            try {

                process = Runtime.getRuntime().exec("\"" + JMPInstallPath + "\\jmp.exe\"");

            } catch (Exception ex) {
                return false;
            } finally {
                if (process != null) {
                    process.destroy();
                    isValid = true;
                } else {
                    isValid = false;
                }
            }

            return isValid;
        }
    }
}
