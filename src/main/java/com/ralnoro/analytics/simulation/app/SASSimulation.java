package com.ralnoro.analytics.simulation.app;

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
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * SAS Simulation Studio as a standalone application.  Displays a splash screen,
 * checks licenses, configuration parameters, and prints a message to the console
 * if there are any problems.
 * 
 */
public final class SASSimulation 
{
    /**
     * Name of the product
     */
    public static final String PRODUCT_NAME = "SAS Simulation Studio";
    
    /**
     * Version of the product
     */
    public static final String PRODUCT_VERSION = "12.3";
    
    //
    // All items stored in the preferences file are under this branch
    //
    private static final String PRODUCT_KEY = "/com/ralnoro/simulation";
    
    //
    // Name of key that stores the SAS main server string in preferences file
    //
    private static final String SAS_MAIN_SERVER = "SASMainServer";
    
    //
    // DEBUG mode
    //
    private static boolean DEBUG = false;
    
    /**
     * Launch SAS Simulation Studio as a standalone application
     * 
     * @param args required, but not used:  command line parameters
     */
    public static void main(String[] args)
    {
        //
        // Display the splash page at startup
        //
        JFrame splash = showSplashScreen();
        
        //
        // Wait short time for event dispatch thread to paint the JFrame
        //
        try
        {
            // This sleeps on the main thread so the event dispatch thread can paint the splash
            // before the license checks start. An interrupt only shortens the wait.
            Thread.sleep(1000);
        }
        catch(Exception e)
        {
        }
        
        // Always be sure to hide and dispose of the splash page before exiting
        try
        {

            //
            // Make sure we can continue running with existing configuration settings.
            //
            boolean isValid = checkLicenses();
            if (!isValid)
            {
                //
                // Give the user a second chance to configure correctly
                //
                SimConfigureDlg dlg = new SimConfigureDlg(null, true);
                // The second check reads whatever the preference node holds after setVisible
                // returns. The failed first check has already removed the old node.
                dlg.setVisible(true);
		
                //
                // Ok, now are we good?
                //
                isValid = checkLicenses();
            }
	    
            if (isValid)
            {
                //
                // Boot up the main application!
                //
                new SimulationStudio();
            }
            else
            {
                //
                // Can't run the product with these problems.  Print message to console and exit.
                //
                System.out.println(SimulationAppProperties.CANNOT_VALIDATE_LICENSES_ERROR_MESSAGE);
                // System.exit runs inside the try, so the finally block that disposes the splash
                // does not run on this path. Exit status 1 signals the license failure.
                System.exit(1);
            }
        }
        finally
        {
            //
            // Always be sure to hide and dispose of the splash page before exiting
            //
            splash.setVisible(false);
            // On success the splash is disposed only after the SimulationStudio constructor
            // returns, so it stays up while the main window is built.
            splash.dispose();
        }
    }

    /**
     * Show splash screen when bootstrapping the application
     * 
     * @return the JFrame object that appears as a splash screen
     */
    private static JFrame showSplashScreen()
    {
        final JFrame splash = new JFrame();
        
        // Make the frame undecorated
        splash.setUndecorated(true);
        
        //
        //  Create label and associate its graphic
        //
        final JLabel label = new JLabel(new ImageIcon("resources/images/splash.gif"));
        label.getAccessibleContext().setAccessibleName(PRODUCT_NAME + " " + PRODUCT_VERSION);


        //
        // Place the image in the splash frame
        //
        splash.add(label, BorderLayout.CENTER);
        splash.pack();
        
        //
        // Center the window in the screen
        //
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // pack() has already sized the label to its preferred size, so its width and height are
        // the image size used for centering.
        splash.setLocation((screen.width - label.getWidth())/2, (screen.height
                - label.getHeight())/2);
        splash.setVisible(true);
        
        //
        // Have to give label focus so it can tell you it is a splash page
        //
        label.requestFocusInWindow();
        
        return splash;
    }
    
    /**
     * The SAS license must be current and valid in order for you to use this
     * product.
     * 
     * @return true if the license was validated
     */
    private static boolean checkLicenses()
    {
        boolean isValid = false;
        
        //
        // Before continuing, validate that the SAS License is OK
        //
        String errorMsg = null;
        
        //
        // Check if the product configuration file exists and supplies us with
        // the information we need to check licenses
        //
        Preferences systemRoot = Preferences.systemRoot();
        try
        {
            // This reads the system preference root, not the user root. The SASMainServer value is
            // the SAS home folder passed to checkSASLicense.
            if(systemRoot.nodeExists(PRODUCT_KEY))
            {
                final Preferences simPref = systemRoot.node(PRODUCT_KEY);
                final String value = simPref.get(SAS_MAIN_SERVER, "").trim();
                
                // A missing or blank value leaves isValid false and falls through to the node
                // removal below.
                if(value.length() > 0)
                {
                    errorMsg = checkSASLicense(value);
                    // checkSASLicense returns null only on success.
                    isValid = (errorMsg == null);
                }
            }
        }
        catch(BackingStoreException bee)
        {
        }
        finally
        {
            try
            {
                //
                // If this failed in any way, delete your preference tree and start over
                //
                if(!isValid)
                {
                    if(systemRoot.nodeExists(PRODUCT_KEY))
                    {
                        // Any failure removes the whole node, so a later check sees no stored
                        // settings unless new ones are written. If the existence check or the
                        // removal throws, the catch below skips the message dialog and the method
                        // returns false.
                        systemRoot.node(PRODUCT_KEY).removeNode();
                        
                        //
                        // If we already had an error message, keep it; otherwise create one
                        //
                        if(errorMsg == null)
                        {
                            errorMsg = SimulationAppProperties.NO_VALID_LICENSES_ERROR_MESSAGE;
                        }
                    }
                    else
                    {
                        //
                        // Configuration data isn't installed or can't be read
                        //
                        errorMsg = SimulationAppProperties.NO_CONFIGURATION_DATA_ERROR_MESSAGE;
                    }

                    // The dialog appears only on failure and blocks until it is dismissed, before
                    // main opens SimConfigureDlg.
                    JOptionPane.showMessageDialog(null, errorMsg);
                }
            }
            catch(Exception e)
            {
                isValid = false;
            }
        }
        
        return isValid;
    }
      
    /**
     * Checks to see if the user's SAS License is current and valid in order to use Simulation
     * product.
     * 
     * @param SASHomePath
     *        the absolute path to the server folder of the currently working version
     *        of SAS
     * @return null if the SAS License is valid, otherwise an error message
     */
    static String checkSASLicense(String SASHomePath)
    {
        // remember if we successfully got a license
        boolean isPassed = false;
        
        //
        // null means success
        //
        String errorMsg = null;
        
        //
        // If there are license warnings, maybe display them.
        //
        java.util.ArrayList<String> warningMsgs = new java.util.ArrayList<String>();
        
        //
        // These are the products you are requesting a lease for, as
        // LeasableProduct objects that licensing calls will use
        //
        LeasableProduct leasableProds[] = {new LeasableProduct("PRODNUM166")};
        
        //
        // Verify license file by checking the licenses folder.
        //
        File licenseFolder = new File(SASHomePath, "licenses");
        if(licenseFolder.exists() && licenseFolder.isDirectory())
        {
            //
            // Check license by searching for a license file that contains
            // all your products
            //
            File licenseFiles[] = licenseFolder.listFiles();
            // Files are tried in listFiles order, which is not sorted, so the order is not
            // predictable.
            for(int i = 0; i < licenseFiles.length; i++)
            {
                //
                // Sanity check since we are reading files to verify an
                // existing license
                //
                if(!licenseFiles[i].isDirectory() && licenseFiles[i].getName().endsWith(".txt") && licenseFiles[i].exists())
                {
                    try
                    {
                        //
                        // Open the file to see if it contains the license we are looking for
                        //
                        SetinitVerifierInterface verifier = Setinit.getSetinitValidator(licenseFiles[i].toURI().toURL());
                        
                        //
                        // Checks the products specified, placing any license warnings in the
                        // supplied ArrayList object and throwing an exception if necessary
                        //
                        leaseProducts(null, verifier, leasableProds, 1000, warningMsgs);
                        
                        //
                        // We don't have a reference to a valid product lease, but we still got a license
                        //
                        isPassed = true;
                        
                        //
                        // if we have no warnings, then that's cool and we can stop looking.
                        //
                        if(warningMsgs.isEmpty())
                        {
                            // Searching stops only at a file that leases with no warnings. A file
                            // that leases with warnings sets isPassed and keeps the search going,
                            // so a later clean file can still end it.
                            break;
                        }
                    }
                    catch (ProductSetinitException pse)
                    {
                        //
                        // No good in this file, so try again
                        //
                        errorMsg = pse.getMessage();
                    }
                    catch(MalformedURLException ex)
                    {
                        ex.printStackTrace();
                    }
                    catch (ClassNotFoundException ex)
                    {
                        ex.printStackTrace();
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
        
        // errorMsg holds the message from the last file that threw ProductSetinitException. It
        // matters only when no file passed, because a pass resets it to null below.
        if(!isPassed)
        {
            //
            // Generic message, but the only thing we know since no license was found.
            //
            if(errorMsg == null)
            {
                errorMsg = SimulationAppProperties.NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE;
            }
        }
        else
        {
            //
            // We found a license, but display any warnings to the user
            //
            errorMsg = null;
            for(String warningMsg : warningMsgs)
            {
                // Display warning message with JOptionPane.WARNING_MESSAGE
                JOptionPane.showMessageDialog(null, warningMsg, null, JOptionPane.WARNING_MESSAGE);
            }
        }
        return errorMsg;
    }
    
    /**
     * Check a set of products against a license file for lease, retrieving all
     * the language-based warning messages and throwing an exception if the
     * license is invalid
     * 
     * @param parent
     *        the component whose locale is used for formatting,
     *        where <em>null</em> indicates the default locale
     * @param verifier
     *        the setinit verifier containing <code>SETINIT</code> expiration
     *        information
     * @param leasableProds
     *        products we want to lease
     * @param duration
     *        the lease duration
     * @param warningMsgs
     *        an ArrayList where each warning message will placed in the order
     *        in which it was encountered, which will contain no warnings if
     *        none were
     * @return an array of <em>ProductLease</em> objects corresponding to the
     *         array of <em>LeasableProduct</em> objects passed to this
     *         method
     * @throws ProductSetinitException
     *         if the products cannot be leased
     */
    private static ProductLease[] leaseProducts(Component parent,
            SetinitVerifierInterface verifier,
            LeasableProduct[] leasableProds, long duration, ArrayList<String> warningMsgs)
            throws ProductSetinitException
    {
        //
        // Get the locale of the parent, or if no parent, the default Locale
        //
        Locale loc = null;
        if (parent != null)
        {
            // checkSASLicense passes null here, so dates are formatted in the default locale.
            loc = parent.getLocale();
        }
        if (loc == null)
        {
            loc = Locale.getDefault();
        }
        
        ProductLease[] leases = null;
        
        //
        // First check to see if you can get a lease on these products
        //
        try
        {
            // ProductNotLicensedException is a ProductSetinitException, so its catch must come
            // first. If the order were reversed, the more specific handler could never be reached.
            leases = verifier.leaseProducts(leasableProds, duration);
        }
        catch(ProductNotLicensedException ex)
        {
            //
            // The message doesn't include expiration, check if that's why
            // leasing failed
            //
            ProductSetinitException e = ex;
            // Only the expired case replaces the exception. Otherwise the original exception
            // propagates with its own message, which checkSASLicense keeps as errorMsg.
            if(verifier.isExpired())
            {
                String errorMsg = SimulationAppProperties.EXPIRED_SAS_ERROR_MESSAGE;
                e = new ProductSetinitException(errorMsg);
            }
            throw e;
        }
        catch(ProductSetinitException ex)
        {
            // Any other setinit failure drops its own detail and reports the generic studio
            // license message.
            String errorMsg = SimulationAppProperties.NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE;
            throw new ProductSetinitException(errorMsg);
        }
        
        //
        // Now, check to see if some of the leasable products' expiration date is
        // approaching.  If so, create error message clients can display.
        //
        warningMsgs.clear();
        // warningMsgs was cleared just above, after a successful lease. Across the file loop in
        // checkSASLicense, it therefore holds only the warnings of the most recent file that
        // leased.
        int warningPeriod = verifier.getWarningPeriod();
        // leases is indexed in step with leasableProds, so leases[i] belongs to leasableProds[i].
        for(int i = 0; i < leases.length; i++)
        {
            long daysTilExpiration = leases[i].getLeaseExpirationDuration();
            // A warning is added only when fewer days remain than the warning period. With a
            // period of 30, 29 days left adds a warning and 30 does not.
            if(warningPeriod > daysTilExpiration)
            {
                // get the expiration date from the verifier object
                java.util.Date expire = verifier.getProductExpirationDate(leasableProds[i]);
                
                // Format the date in the medium style of the locale
                DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
                
                //
                // Include the expiration date in an appropriate message format
                //
                String warn = MessageFormat.format(SimulationAppProperties.SAS_SYSTEM_ERROR_MESSAGE_FMT,
                        formatter.format(expire),
                        new Long(daysTilExpiration));
                warningMsgs.add(warn);
            }
        }
        
        return leases;
    }
    
   
    /**
     * Checks to see if the user's JMP License is current and valid
     * 
     * @param JMPPath
     *        the absolute path to the JMP install folder
     * @return either an empty string upon success, or a user pop-up
     *        error message upon failure
     */
    static String checkJMPLicense(String JMPPath)
    {
        //
        // Initialize return value
        //
        String result = "";
        
        try
        {
            File JMPFolder = new File(JMPPath);
            if(DEBUG)
            {
                System.out.println("look for .per file in " + JMPFolder);
            }
        
            //
            // First try to find jmp.per from the selected JMP folder.
            //
            File initFile = null;
            // listFiles returns null when JMPPath is not a readable directory. The null check
            // below treats that as not found.
            File tmpFiles[] = JMPFolder.listFiles(new FileFilter(){
                @Override
                public boolean accept(File pathName)
                {
                    if(pathName == null)
                    {
                        return false;
                    }
                    
                    String fileName = pathName.getName();
                    // The match ignores case, so JMP.PER also counts.
                    return fileName.equalsIgnoreCase("jmp.per");
                }
            });
            
            if(tmpFiles != null && tmpFiles.length > 0)
            {
                initFile = tmpFiles[0];
                
                if(DEBUG)
                {
                    System.out.println("found .per file:  " + initFile.getPath());
                }
            }
            else
            {
                //
                // No jmp.per file exists, so try a registry entry instead
                //
                if(DEBUG)
                {
                    System.out.println(".per file:  " + initFile.getPath() + " not found");
                    System.out.println("try to find a registered .per file");
                }
            
                //
                // Look up the registered .per path in the Windows registry
                //
                String per = JMPHelper4Windows.findPerPath();
                // The registry is consulted only when the folder holds no jmp.per.
                if(per != null)
                {
                    initFile = new File(per);
                    
                    if(DEBUG)
                    {
                        System.out.println("found .per file registry:  " + initFile.getPath());
                    }
                }
                else
                {
                    if(DEBUG)
                    {
                        System.out.println("no registered .per file found");
                    }
                }
            }
        
            //
            // Now inspect the init file to see if it is expired
            //
            if(initFile == null || !initFile.exists())
            {
                //
                // An exception is thrown to indicate the process didn't
                // succeed.
                //
                throw new FileNotFoundException();
            }
            
            //
            // If we are still here, then we've found something and can
            // test its expiration date
            //
            if(DEBUG)
            {
                System.out.println("to inspect the .per file:  " + initFile.getPath());
            }
        
            // FileReader also throws FileNotFoundException for a file that exists but cannot be
            // opened. That case takes the same jmp.exe launch path as a missing file.
            BufferedReader reader = new BufferedReader(new FileReader(initFile));

            //
            // The version is not OK until a suitable Release line is found
            //
            boolean isVersionOK = false;

            String line;
            while((line = reader.readLine()) != null)
            {
                line = line.trim();
                if(DEBUG)
                {
                    System.out.println(line);
                }
                
                //
                // The value checked here is something like Release=8.0
                // for JMP 8.0; only the digits before the first . matter,
                // and the number must be at least 8.
                //
                if(line.startsWith("Release="))
                {
                    // For "Release=8.0" the substring runs from index 8, just past "Release=", up
                    // to the first '.', giving "8"; "Release=12.1" gives 12. A later Release line
                    // overwrites the result of an earlier one.
                    int version = Integer.parseInt(line.substring(8, line.indexOf('.')));
                    isVersionOK = (version >= 8);
                }
                
                //
                // Check the expiration date
                //
                if(line.startsWith("Expires="))
                {
                    //
                    // Get everything after the last = in the line so that the
                    // expected form is ddMMMyyyy
                    //
                    String value = line.substring(line.lastIndexOf('=') + 1);
                        
                    //
                    // Get it to be "MMM dd, yyyy" format
                    //
                    // Month (characters 2 to 4)
                    // Day of month (first two characters)
                    // Year (last four characters)
                    //
                    value = value.substring(2, 5) + " " + value.substring(0, 2) + ", " + value.substring(5, 9);
                    
                    //
                    // Get expiration date
                    //
                    DateFormat df = DateFormat.getDateInstance();
                    
                    // The text rearranged from ddMMMyyyy must parse in the default locale's medium
                    // date style; if it does not, the ParseException caught below ends the read. A
                    // date that is not strictly after now counts as expired.
                    boolean notExpired = df.parse(value).after(new java.util.Date(System.currentTimeMillis()));
                    if(!notExpired)
                    {
                        // The expiry message is set but never cleared, so any past Expires line in
                        // the file marks it expired.
                        result = SimulationAppProperties.EXPIRED_JMP_ERROR_MESSAGE;
                    }
                }
            }
        
            //
            // Report an unsupported JMP version
            //
            if(!isVersionOK)
            {
                // This runs after the loop, so a missing or too old Release line replaces an
                // expiry message; result holds at most one message.
                result = SimulationAppProperties.INVALID_JMP_VERSION_ERROR_MESSAGE;
            }
        }
        catch(FileNotFoundException ex)
        {
            //
            // Can't locate the jmp.per file so spawn a test JMP session
            //
            boolean valid = JMPHelper4Windows.validateJMPSession(JMPPath);
            // Only a failure to start jmp.exe reports a bad path. A successful launch leaves
            // result empty.
            if(!valid)
            {
                //
                // Problem running the application
                //
                result = SimulationAppProperties.INVALID_JMP_PATH_ERROR_MESSAGE;
            }
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        catch(ParseException ex)
        {
            // An Expires value in an unexpected format ends the read. Whatever result held so far
            // is returned, possibly empty.
            ex.printStackTrace();
        }
        
        // An empty string means the license checks passed.
        return result;
    }
    
    /**
     * Windows utility for locating the JMP .per file through the registry
     * and for testing that jmp.exe can be launched.
     */
    private static class JMPHelper4Windows
    {
        //
        // We will use this utility program to query the appropriate
        // registry items
        //
        private static final String REGQUERY_UTIL = "reg query ";
        
        //
        // In the text that comes back from the registry query, the
        // value follows this token
        //
        private static final String REGSTR_TOKEN = "REG_SZ";
        
        //
        // Registry query for the JMP 8.0 .per file path
        // 
        private static final String JMP_PER_PATH_CMD = REGQUERY_UTIL + "\"HKEY_CURRENT_USER\\Software\\SAS Institute Inc.\\JMP\\8.0\\Options\" /v "  + "JMPPerPath";

        /**
         * Queries the Windows registry for the path of the JMP .per file.
         * 
         * @return the registered .per file path, or null if it could not be found
         */
        public static String findPerPath()
        {
            try
            {
                Process process = Runtime.getRuntime().exec(JMP_PER_PATH_CMD);
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                
                String line;
                String result = "";
        
                while((line = reader.readLine()) != null)
                {
                    // Lines are joined without separators, so the text after REG_SZ runs to the
                    // end of the output. For output ending in "JMPPerPath  REG_SZ  X", the method
                    // returns "X".
                    result += line;
                }
                
                //
                // Wait for the registry query to finish
                //
                process.waitFor();
                
                //
                // Trim and find the real path
                //
                int p = result.indexOf(REGSTR_TOKEN);
                if(p == -1)
                {
                    //
                    // Registry item not found
                    //
                    return null;
                }
                else
                {
                    return result.substring(p + REGSTR_TOKEN.length()).trim();
                }
            }
            catch(Exception e)
            {
            }
            // Any failure returns null, which checkJMPLicense treats as no registered file.
            return null;
        }
        
        /**
         * Tests whether jmp.exe can be launched from the given install folder.
         * 
         * @param JMPInstallPath
         *        the installation folder of JMP where jmp.exe is found
         * @return true if and only if the JMP process could be started
         */
        private static boolean validateJMPSession(String JMPInstallPath)
        {
            //
            // Initialize return value
            //
            boolean isValid = false;
            
            Process process = null;
            try
            {
                //
                // Spawn the jmp.exe process for testing, keeping a reference to
                // destroy it when finished
                //
                //
                // Remember to put quotes around the entire file
                // name in case the install folder has spaces in it.
                //
                process = Runtime.getRuntime().exec("\"" + JMPInstallPath + "\\jmp.exe\"");
            }
            catch(Exception e)
            {
                //
                // We've got a problem
                //
                isValid = false;
            }
            finally
            {
                if(process != null)
                {
                    // Don't explicitly close any streams associated with this process
                    process.destroy();
                    // Success means only that the process started. It is destroyed at once without
                    // waiting, so whatever jmp.exe would do next has no effect on the result.
                    isValid = true;
                }
                else
                {
                    isValid = false;
                }
            }
            
            //
            // While not perfect, at least you didn't throw an exception,
            // so assume this isn't a bad session.
            //
            return isValid;
        }
    }
}
