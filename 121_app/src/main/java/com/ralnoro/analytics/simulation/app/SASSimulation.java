package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.util.setinit.LeasableProduct;
import com.ralnoro.util.setinit.ProductLease;
import com.ralnoro.util.setinit.ProductNotLicensedException;
import com.ralnoro.util.setinit.ProductSetinitException;
import com.ralnoro.util.setinit.Setinit;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 *  Contains main() for the SAS Simulation Studio
 */
public final class SASSimulation
{

    public static final String PRODUCT_NAME    = "SAS Simulation Studio";
    public static final String PRODUCT_VERSION = "14.1";
    private static final String SAS_MAIN_SERVER = "SASMainServer";
    
    private static boolean DEBUG = false;

    
    public static void main(String[] args) {

        //Create an intro window
        //Will appear until app main frame is shown
        JFrame splash = showSplashScreen();

        // A fixed one-second pause; an interrupt only shortens it.
        try {
            //Makes sure the intro window shows up long enough for user to see it
            Thread.sleep(1000);
        } catch (Exception e) {}
      
        try {
            //Check if SAS license is valid
            boolean isValid = checkLicenses();
            
            //If availability of valid SAS license is not detected, 
            //Look for key data: SAS Install Path
            if (!isValid) {
                //Opens Simulation Studio Preferences GUI
                //May ask for SAS license or new SAS install path
                SimConfigureDlg dlg = new SimConfigureDlg(null, true);
                //Bring up installation dialog
                dlg.setVisible(true);

                //Check again if SAS license is valid
                isValid = checkLicenses();          
            }
            
            //If there is still not a valid license we cannot run
            if (!isValid) {
                //Report fatal error on exit
                System.out.println( SimulationAppProperties.CANNOT_VALIDATE_LICENSES_ERROR_MESSAGE );               
                // System.exit does not return, so the finally below does not run on this path.
                System.exit(1);
            }

            //Create app main frame
            new SimulationStudio();
        }

        finally {
            //Hide and dispose of short lived intro window
            splash.setVisible(false);
            // The splash stays up until the SimulationStudio constructor returns or throws.
            splash.dispose();
        }


    }

    private static JFrame showSplashScreen()
    {
      JFrame splash = new JFrame();
      splash.setUndecorated(true);
      JLabel label = new JLabel(new ImageIcon("resources/images/splash.gif"));
      label.getAccessibleContext().setAccessibleName("SAS Simulation Studio 14.1");
      splash.add(label, BorderLayout.CENTER);
      splash.pack();

      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // pack() has already sized the label to the image, so its size can be used for centering.
      splash.setLocation((screen.width - label.getWidth()) / 2,
          (screen.height - label.getHeight()) / 2);

      splash.setVisible(true);
      label.requestFocusInWindow();
      return splash;
    }

    /**
     * Check key pieces of system data in user preference node
     * First retrieve the SAS install path,
     * then check the SAS license files found there
     */
    private static boolean checkLicenses()
    {
        boolean isValid = false;
        Preferences simPref = null;
        String errorMsg = null;
        try {
            //Get the preference node for the current app.
            simPref = SimUtilities.getSimPreferences();
            //Get path to SAS installation
            //We'll use this to look for SAS licenses
            String value = simPref.get(SAS_MAIN_SERVER, "").trim();
            
            // A missing or blank install path skips the license check and counts as invalid.
            if (value.length() > 0) {
                //Check the SAS licenses
                errorMsg = checkSASLicense( value );
                isValid = errorMsg == null;
            }
            
        } catch (Exception e) {
            e.printStackTrace();        
        } finally {
           try {
               // Every failure reaches this dialog, including an exception from reading
               // preferences.
               if (!isValid) {
                   // A null simPref means the preference node could not be obtained, which is
                   // reported as missing configuration.
                   if (simPref != null)
                   {
                       // remove pref node, so next time invalid value won't be read
                       simPref.removeNode();
                       
                       if (errorMsg == null)
                           errorMsg = SimulationAppProperties.NO_VALID_LICENSES_ERROR_MESSAGE;
                   }
                   else
                       errorMsg = SimulationAppProperties.NO_CONFIGURATION_DATA_ERROR_MESSAGE;

                   JOptionPane.showMessageDialog(null, errorMsg);
               }
          }
          catch( Exception e ) { isValid = false; }
        }
        return isValid;
    }


     /**
     * @return null if license info is valid, otherwise an error message
     * Verify that we have a valid SAS license that can support Simulation,
     * by checking the license files of the SAS installation.
     *
     * @param SASHomePath  path to SAS install location
     */
    static String checkSASLicense(String SASHomePath)
    {
        boolean isPassed = false;
        String errorMsg = null;
        ArrayList<String> warningMsgs = new ArrayList<String>();

        // check licenses file
        File licenseFolder = new File(SASHomePath, "licenses");

        if (licenseFolder.exists() && licenseFolder.isDirectory()) {
            // check each of the product sitecodes that Sim Studio needs
            LeasableProduct[] products = new LeasableProduct[]{new LeasableProduct("PRODNUM166")};

            // scan for valid setinit file
            File[] licenseFiles = licenseFolder.listFiles();
            for (int i = 0; i < licenseFiles.length; i++ ) {
                // Only plain files ending in .txt are tried as setinit files.
                if (!licenseFiles[i].isDirectory() && licenseFiles[i].getName().endsWith(".txt") && licenseFiles[i].exists()) {
                    try {
                        // get a license
                        SetinitVerifierInterface verifier = Setinit.getSetinitValidator(licenseFiles[i].toURI().toURL());
                        // leaseProducts clears warningMsgs first, so the warnings shown are those
                        // of the last file that leased successfully.
                        leaseProducts(null, verifier, products, 1000, warningMsgs);
                        isPassed = true;
                        // A file that leases with warnings does not stop the scan, so a later
                        // warning-free file can still be found; isPassed stays true either way.
                        if (warningMsgs.isEmpty() )
                            break;
                    }
                    catch (ProductSetinitException pse) {
                            // remember last error message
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
        }

        if (!isPassed) {
            // need return non-null string for invalid validation
            if (errorMsg == null) {
                errorMsg = SimulationAppProperties.NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE;
            }
        } else {
            // A pass discards error messages left by earlier failing files.
            errorMsg = null;

            //if we have warnings, show the user and continue
            for (Iterator it = warningMsgs.iterator(); it.hasNext();) {
                JOptionPane.showMessageDialog(null, (String) it.next(), null, JOptionPane.WARNING_MESSAGE);
            }
        }

        return errorMsg;
    }

     /**
     * Get lease for a list of products.  Compose warning message if need.
     *
     * @param parent  parent component for locale info, could be null
     * @param verifier  setinit for licensing
     * @param products  list of LeasableProduct
     * @param duration  lease duration
     * @param warningMsgs  output, list of warning messages
     * @returns ProductLease
     * @throws ProductSetinitException if lease fails
     */
    private static ProductLease[] leaseProducts(Component parent, SetinitVerifierInterface verifier, LeasableProduct[] products, long duration, ArrayList<String> warningMsgs) throws ProductSetinitException
    {
        // checkSASLicense passes a null parent, so the default locale is used there.
        Locale loc = null;
        if (parent != null) loc = parent.getLocale();
        if (loc == null)    loc = Locale.getDefault();

        ProductLease[] leases = null;
        try {
            leases = verifier.leaseProducts(products, duration);
        } catch (ProductNotLicensedException pnle) {
            // An expired setinit turns the not-licensed error into a ProductSetinitException
            // carrying the expiry message; otherwise the original exception is rethrown unchanged.
            RuntimeException re = pnle;
            if (verifier.isExpired()) {
                String errorMsg = SimulationAppProperties.EXPIRED_SAS_ERROR_MESSAGE;
                re = new ProductSetinitException(errorMsg);
            }
            throw re;
        } catch (ProductSetinitException pse) {
            // Every other setinit failure is replaced by the generic message, and the original
            // message is dropped.
            String errorMsg = SimulationAppProperties.NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE;
            throw new ProductSetinitException(errorMsg);
        }

        // lease day count
        warningMsgs.clear();
        int warningPeriod = verifier.getWarningPeriod();
        for (int i = 0; i < leases.length; i++)
        {
            long daysTilExpiration = leases[i].getLeaseExpirationDuration();
            // leases[i] is paired with products[i] by index, so leases must come back in product
            // order.
            if( warningPeriod > daysTilExpiration )
            {
                Date expire = verifier.getProductExpirationDate(products[i]);

                DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
                // {0} receives the formatted expiry date and {1} the remaining count.
                String warn = MessageFormat.format(SimulationAppProperties.SAS_SYSTEM_ERROR_MESSAGE_FMT, formatter.format(expire), Long.valueOf(daysTilExpiration));
                warningMsgs.add(warn);
            }
        }

        return leases;
    }


    static String checkJMPLicense(String JMPPath)
    {
        // An empty string means no problem was found; I/O and date-parse errors also leave it
        // empty.
        String result = "";
        try {
            File JMPFolder = new File(JMPPath);
            if (DEBUG) System.out.println("look for .per file in " + JMPFolder);
            File[] tmpFiles = JMPFolder.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathName) {
                    if (pathName == null)
                        return false;
                    
                    String fileName = pathName.getName();
                    return (fileName.equalsIgnoreCase("jmp.per"));
                }
            });
            File initFile = null;
            
            // Only the first match is used; listFiles returns null when the path is not a readable
            // directory.
            if (tmpFiles != null && tmpFiles.length > 0){
                initFile = tmpFiles[0];
                if (DEBUG) System.out.println("found .per file:  " + initFile.getPath());
            } else {
                //try to get the path from registry and check it
                if (DEBUG) {
                    System.out.println(".per file:  " + initFile.getPath() + " not found");
                    System.out.println("try to find a registered .per file");
                }
                // The registry is consulted only when no jmp.per was found in the given folder.
                String perPath = JMPHelper4Windows.findPerPath();
                if (perPath != null) {
                    initFile = new File(perPath);
                    if (DEBUG) System.out.println("found .per file registry:  " + initFile.getPath());
                } else {
                    if (DEBUG) System.out.println("no registered .per file found");
                }
            }
            
            if (initFile == null || !initFile.exists()) {
                // A missing .per file is not itself an error; it sends control to the catch below,
                // which instead checks that jmp.exe can be started.
                throw new FileNotFoundException();
            }
           
            if (DEBUG) System.out.println("to inspect the .per file:  " + initFile.getPath());

            // Inspect .per file
            BufferedReader reader = new BufferedReader(new FileReader(initFile));
            //check for the major version in the "Release=" line
            boolean isVersionOK = false;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (DEBUG) System.out.println(line);
                if (line.startsWith("Release=")) {
                    // The version is the text between "Release=" and the first '.', so
                    // "Release=8.1" gives 8.
                    int version = Integer.parseInt(line.substring("Release=".length(),
                            line.indexOf('.')));
                    // When several Release lines are present, the last one decides.
                    isVersionOK = version >= 8;
                }
                if (line.startsWith("Expires=")) {
                    String value = line.substring(line.lastIndexOf('=') + 1);
                    // Characters 0-1 are the day, 2-4 the month and 5-8 the year; they are rebuilt
                    // as "month day, year" for the default-locale date parser, so the value needs
                    // at least nine characters.
                    value = value.substring(2, 5) + ' ' + value.substring(0, 2) + ", " + value.substring(5, 9);
                    DateFormat df = DateFormat.getDateInstance();
                    boolean notExpired = df.parse(value).after(new Date(System.currentTimeMillis()));
                    if (!notExpired) {
                        result = SimulationAppProperties.EXPIRED_JMP_ERROR_MESSAGE;
                    }
                }
            }

            // This runs after the loop, so a bad or missing Release line replaces any expiry
            // message in the result.
            if (!isVersionOK) {
                result = SimulationAppProperties.INVALID_JMP_VERSION_ERROR_MESSAGE;
            }
            
        } catch (FileNotFoundException ex) {
            //on Windows, should still try to validate that jmp.exe at the JMP path can be started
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

    private static class JMPHelper4Windows {

        private static final String REGQUERY_UTIL = "reg query ";
        private static final String REGSTR_TOKEN = "REG_SZ";
        private static final String JMP_PER_PATH_CMD =  REGQUERY_UTIL + "\"HKEY_CURRENT_USER\\Software\\SAS Institute Inc.\\JMP\\8.0\\Options\" /v JMPPerPath";

        /**
         * Try to find .per from Windows registry
         * @return .per path
         */
        public static String findPerPath() {
            try {
                Process process= Runtime.getRuntime().exec(JMP_PER_PATH_CMD);
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line, result = "";
                while ((line = reader.readLine()) != null) {
                    result += line;
                } 
                // Output is read to the end before waiting, so the process cannot block on a full
                // output pipe.
                process.waitFor();
                // Output lines are joined without separators; the value is whatever follows the
                // REG_SZ type token, trimmed. A missing token, as when the key is absent, gives
                // null.
                int p = result.indexOf(REGSTR_TOKEN);

                if (p == -1) 
                    return null;

                return result.substring(p + REGSTR_TOKEN.length()).trim() ;
            }
            catch(Exception e) {  
                return null;
            }
        }

        private static boolean validateJMPSession(String JMPInstallPath) {
            boolean isValid = false;
            Process process = null;
            try {
                //This call will succeed if JMPPath contains the jmp.exe
                process = Runtime.getRuntime().exec("\"" + JMPInstallPath + "\\jmp.exe\"");
            } catch (Exception ex) {
                isValid = false;
            } finally {
                if (process != null) {
                    process.destroy();
                    // Reaching here means the process started; it is destroyed at once, so only
                    // startability is tested.
                    isValid = true;
                } else {
                    isValid = false;
                }
            }
            return isValid;
        }
    }
    
}
