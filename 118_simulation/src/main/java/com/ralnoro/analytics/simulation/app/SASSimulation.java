/*
 * Launches the desktop application. main shows an undecorated splash frame and pauses one second.
 * It then validates a license whose location comes from a system-wide Preferences node. If that
 * fails, it opens the configuration dialog and checks once more, exiting with status 1 on a second
 * failure; otherwise it constructs SimulationStudio. checkLicenses reads the server path and
 * delegates to checkSASLicense, which scans text files under a licenses folder and leases a
 * product through a Setinit verifier via leaseProducts. checkJMPLicense inspects a jmp.per file,
 * falling back to a registry query and a trial launch in the nested helper.
 */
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
import java.util.Date;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class SASSimulation
{
    // constants for SAS Simulation Studio product
    public static final String PRODUCT_NAME="SAS Simulation Studio";
    public static final String PRODUCT_VERSION="12.1";

    private static final String PRODUCT_KEY="/com/ralnoro/simulation";
    private static final String SAS_MAIN_SERVER="SASMainServer";

    /**
     * Gates the console tracing inside checkJMPLicense; nothing in this class assigns it.
     */
    private static boolean DEBUG=false;

    public static void main(String args[])
    { JFrame frm=showSplashScreen();
      // The pause keeps the splash visible for at least a second; an interrupt is swallowed and
      // startup continues.
      try
      { Thread.sleep(1000);
      }
      catch(Exception ex)
      { // unexpected exception
      }

      try
      { boolean isValid=checkLicenses();
        // A failed check has already shown its message and removed the preferences node, so the
        // dialog starts from an empty configuration and the second check alone decides.
        if(!isValid)
        { // zoom in on Simulation Studio config to get license info
          SimConfigureDlg dlg= new SimConfigureDlg(null, true);
          dlg.setVisible(true);

          isValid=checkLicenses();
        }

        if(!isValid)
        { System.out.println("Can not validate SAS or JMP licenses");
          // System.exit ends the JVM without running the finally block below.
          System.exit(1);
        }

        // load primary application panel
        new SimulationStudio();

      }
      finally
      { frm.setVisible(false);
        frm.dispose();
      }
    }

    /**
     * Display a splash screen while the SimServer and Simulation Studio application modules initialize.
     */
    private static JFrame showSplashScreen()
    {
      JFrame splash= new JFrame();
      splash.setUndecorated(true);

      JLabel label= new JLabel(new ImageIcon("resources/images/splash.gif"));
      label.getAccessibleContext().setAccessibleName("SAS Simulation Studio 12.1");

      splash.add(label, BorderLayout.CENTER);
      // pack must come before the centering math so the label has a real width and height.
      splash.pack();

      Dimension screen= Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the image, e.g. a 1920x1080 screen and a 400x300 image give (760, 390).
      splash.setLocation((screen.width-label.getWidth())/2, (screen.height-label.getHeight())/2);

      splash.setVisible(true);
      label.requestFocusInWindow();

      return splash;
    }

    /**
     * Returns true only when the node exists, its SASMainServer value is non-blank, and
     * checkSASLicense returns null. Every other outcome takes the finally path, which deletes the
     * node if present and shows one message dialog. An exception there, such as a failed removal,
     * forces false.
     */
    private static boolean checkLicenses()
    { boolean isValid=false;
      String errorMsg=null;
      Preferences root= Preferences.systemRoot();

      try
      { // assume license is invalid

        // check for key in editble local tree
        if(root.nodeExists(PRODUCT_KEY))
        { // config data is here
          Preferences SimPref=root.node(PRODUCT_KEY);

          // check for SAS license
          String value=SimPref.get(SAS_MAIN_SERVER, "").trim();
          if(value.length()>0)
          {
            errorMsg=checkSASLicense(value);
            isValid=(errorMsg==null);
          }
        }
      }
      catch(BackingStoreException bsex)
      { // preferences store could not be accessed
      }
      finally
      { try
        { if(!isValid)
          { if(root.nodeExists(PRODUCT_KEY))
            { // get rid of invalid config data but continue execution
              root.node(PRODUCT_KEY).removeNode();
              if(null==errorMsg)
              { errorMsg="No valid SAS/OR or JMP license.";
              }
            }
            else
            { errorMsg="SAS Simulation Studio configuration data not specified.";
            }

            // Shown before returning, so on first failure the user sees this message before main
            // opens the configuration dialog.
            JOptionPane.showMessageDialog(null, errorMsg);
          }
        }
        catch (Exception ex)
        { isValid=false;
        }
      }

      return isValid;
    }

    /**
     * Returns null on success, otherwise an error message. Each regular .txt file in
     * SASHomePath/licenses is tried in listing order until one leases the product. The last
     * ProductSetinitException message is kept; other exceptions are only printed. A missing folder
     * yields the default message.
     */
    static String checkSASLicense(String SASHomePath)
    { boolean isPassed=false;
      String errorMsg=null;

      File licenseFolder= new File(SASHomePath, "licenses");

      if( licenseFolder.exists() && licenseFolder.isDirectory() )
      { LeasableProduct products[] = { new LeasableProduct("PRODNUM166") };

        File licenseFiles[]=licenseFolder.listFiles();
        for(int i=0; (!isPassed && i<licenseFiles.length); ++i)
        { if( !licenseFiles[i].isDirectory() && licenseFiles[i].getName().endsWith(".txt") && licenseFiles[i].exists() )
          { try
            {
              SetinitVerifierInterface verifier = Setinit.getSetinitValidator(licenseFiles[i].toURI().toURL());
              // The returned leases are discarded; success means only that no exception escaped.
              leaseProducts(null, verifier, products, 1000);

              isPassed=true;
            }
            catch(ProductSetinitException pse)
            { errorMsg=pse.getMessage();
            }
            catch (MalformedURLException ex)
            { ex.printStackTrace();
            }
            catch (ClassNotFoundException ex)
            { ex.printStackTrace();
            }
            catch (IOException ex)
            { ex.printStackTrace();
            }
            catch (Exception ex)
            { ex.printStackTrace();
            }
          }
        }
      }

      if( !isPassed )
      { if(null==errorMsg)
        { errorMsg="No valid SAS Simulation Studio license.";
        }
      }
      else
      { errorMsg=null;
      }

      return errorMsg;
    }

    // error is thrown if the leases cannot be acquired.  a ProductSetinitException,
    // or a subclass of this, is thrown if an error on validating the verifier occurs
    private static ProductLease[] leaseProducts(Component parent, SetinitVerifierInterface verifier, LeasableProduct products[], long duration)
      throws ProductSetinitException
    {
      // get locale for properly formating dates and percents and numbers
      Locale loc=null;
      // The parent's locale, or the default when there is no parent, only affects the date format
      // in the expiry warning.
      if(parent!=null)
      { loc = parent.getLocale();
      }
      if (loc == null)
      { loc = Locale.getDefault();
      }

      ProductLease leases[]=null;
      // lease given products
      try
      { leases = verifier.leaseProducts(products, duration);
      }
      catch (ProductNotLicensedException pnle)
      { // something not correct licensewise
        // ProductNotLicensedException is held as a RuntimeException, so it is rethrown unchanged
        // unless the verifier reports expiry, in which case it is replaced by a
        // ProductSetinitException carrying the expiry text.
        RuntimeException ex=pnle;
        if( verifier.isExpired() )
        { // this version is expired
          String errorMsg="The necessary SAS System product is expired.";
          ex = new ProductSetinitException(errorMsg);
        }
        throw ex;
      }
      catch (ProductSetinitException pse)
      { String errorMsg;
          errorMsg="No valid SAS Simulation Studio license.";
          // Any other verification failure is replaced by a generic message, dropping the original
          // detail.
          throw new ProductSetinitException(errorMsg);
      }

      // check warning period
      int warningPeriod = verifier.getWarningPeriod(); // in days
      // Leases are matched to products by index. If the warning period in days exceeds the
      // remaining lease days, a modal warning appears, e.g. period 30 and 10 days left shows "10
      // days from now"; leasing still succeeds.
      for (int i=0; i<leases.length; i++)
      { long daysTilExpiration = leases[i].getLeaseExpirationDuration();
        if (warningPeriod > daysTilExpiration)
        {
          Date expire=verifier.getProductExpirationDate(products[i]);
          DateFormat formatter=DateFormat.getDateInstance(DateFormat.MEDIUM, loc);

          String warn=MessageFormat.format("WARNING: The necessary SAS System product is scheduled to expire on {0}, which is {1} days from now.\nPlease contact your SAS Software Representative to obtain your updated SETINIT\ninformation.  The necessary SAS System product will no longer function on or after that date.",
            formatter.format(expire), new Long(daysTilExpiration));

          JOptionPane.showMessageDialog(parent, warn, null, JOptionPane.WARNING_MESSAGE);
        }
      }

      return leases;
    }

    /**
     * Returns an empty string when the license looks usable, otherwise a message. The per file is
     * looked for first in JMPPath, then at the registry path. When neither exists, the check falls
     * back to launching the executable. IOException and ParseException are printed and leave the
     * current result.
     */
    static String checkJMPLicense(String JMPPath)
    { String result="";
      try
      { File JMPFolder=new File(JMPPath);

        if(DEBUG)
        { System.out.println("look for .per file in "+JMPFolder);
        }
        // look for jmp .per in install path
        File []tmpFiles = JMPFolder.listFiles(new FileFilter()
          { public boolean accept(File pathName)
            { if(pathName == null) return false;

              String fileName = pathName.getName();
              if(fileName.equalsIgnoreCase("jmp.per"))
                return true;
              else
                return false;
            }
          }
        );

        File initFile = null;
        if(tmpFiles != null && tmpFiles.length > 0)
        { initFile = tmpFiles[0];
          if(DEBUG)
          { System.out.println("found .per file:  " + initFile.getPath());
          }
        }
        else
        { if(DEBUG)
          { System.out.println(".per file:  " + initFile.getPath() + " not found");
            System.out.println("try to find a registered .per file");
          }

          // parent installation nonexistent or deleted
          // look for .per file path in registry for Windows only
          String perPath = JMPHelper4Windows.findPerPath();
          // Queries the registry value named in JMP_PER_PATH_CMD; null means the query failed or
          // printed no REG_SZ entry.
          if(perPath != null)
          { initFile = new File(perPath);

            if(DEBUG)
            { System.out.println("found .per file registry:  " + initFile.getPath());
            }
          }
          else
          { if(DEBUG)
            { System.out.println("no registered .per file found");
            }
          }
        }

        if(initFile != null && initFile.exists())
        { if(DEBUG)
          { System.out.println("to inspect the .per file:  " + initFile.getPath());
          }

          // The reader is read to the end; an open failure throws FileNotFoundException, which
          // reaches the executable fallback.
          BufferedReader reader = new BufferedReader(new FileReader(initFile));
          String line = null;
          boolean isVersionOK = false;

          while( (line=reader.readLine()) != null )
          { line=line.trim();

            if(DEBUG)
            { System.out.println(line);
            }

            // check version
            if( line.startsWith("Release=") )
            { int version = Integer.parseInt(line.substring(8, line.indexOf('.')));

              // Takes the digits between "Release=" and the first dot, e.g. "Release=9.0" gives 9,
              // which passes the >=8 test. A later Release line overwrites an earlier verdict, and
              // a line without a dot throws an unchecked exception.
              isVersionOK = version>=8;
            }

            // check trial type expiration
            if( line.startsWith("Expires=") )
            { String value=line.substring( line.lastIndexOf('=')+1 );
              // reorder ddMMMyyyy into "MMM dd, yyyy"
              value=value.substring(2,5)+" "+value.substring(0,2)+", "+value.substring(5,9);
              DateFormat df = DateFormat.getDateInstance();
              boolean notExpired = df.parse(value).after(new Date(System.currentTimeMillis()));

              // An expiry message can still be replaced by "Invalid JMP version" after the loop,
              // because the version check runs last.
              if(!notExpired)
              { result = "Expired JMP license";
              }
            }
          }

          if(!isVersionOK)
          { result = "Invalid JMP version";
          }
        }
        else
        { // key .per file not found
          throw new FileNotFoundException();
        }
      }
      catch(FileNotFoundException ex)
      { // check JMP executable on installation path
        // Launching jmp.exe is the only test left when no per file is reachable.
        boolean valid = JMPHelper4Windows.validateJMPSession(JMPPath);
        if(!valid)
        { result = "Invalid JMP server path";
        }
      }
      catch(IOException ex)
      { ex.printStackTrace();
      }
      catch (ParseException ex)
      { ex.printStackTrace();
      }

      return result;
    }

    /////////////////////////////////////////////////////
    // Nested class stuff
    /////////////////////////////////////////////////////
    private static class JMPHelper4Windows
    { // used to look for default .per file path
      private static final String REGQUERY_UTIL="reg query ";
      private static final String REGSTR_TOKEN="REG_SZ";
      // default .per file path for window
      private static final String JMP_PER_PATH_CMD=
        "reg query \"HKEY_CURRENT_USER\\Software\\SAS Institute Inc.\\JMP\\8.0\\Options\" /v JMPPerPath";

      // query a Windows registry to find the .per file path
      public static String findPerPath()
      { try
        { Process process=Runtime.getRuntime().exec(JMP_PER_PATH_CMD);

          // read the output of the process
          BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));

          // get the output buffer
          String line, result="";
          while( (line=reader.readLine()) != null)
          { // concatenate all output lines
            result += line;
          }
          // wait until done
          process.waitFor();

          // delete all up to the token REG_SZ
          int p=result.indexOf(REGSTR_TOKEN);
          // Output lines are joined without separators, so the returned value is everything after
          // the first REG_SZ token, trimmed.
          if( p == -1 )
          { return null;
          }
          else
          { return result.substring(p+REGSTR_TOKEN.length()).trim();
          }
        }
        catch(Exception e)
        { return null;
        }
      }

      /**
       * Treats the install path as valid if the quoted jmp.exe path starts a process. The process
       * is destroyed at once, so only the ability to start it is tested.
       */
      private static boolean validateJMPSession(String JMPInstallPath)
      { boolean isValid=false;

        Process process=null;
        try
        { process=Runtime.getRuntime().exec( "\"" + JMPInstallPath + "\\jmp.exe\"" );
          isValid=true;
        }
        catch(Exception e)
        { isValid=false;
        }
        finally
        { if(null!=process)
          { process.destroy();
          }
        }

        return isValid;
      }
    }
}
