/*
 * Opens a PDF file in Acrobat Reader by starting it through the Windows command shell. The os.name
 * property selects command.com for Windows 95 and 98, and cmd.exe for every other value.
 * commandWithFile turns the command text into an argument array with the file path appended as its
 * own element, so a path containing spaces stays a single argument. Launch failures are printed
 * and wrapped in MOException.
 */
package com.ralnoro.analytics.mo.scenario.publish.pdf;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.io.IOException;
import java.util.Arrays;

public class PdfUtil {
  
  private static final String OS_SYSTEM_PROPERTY_NAME = "os.name";
  
  private static final String OS_WINDOWS_95 = "Windows 95";  
  private static final String OS_WINDOWS_98 = "Windows 98";  
  
  /**
   * The command is split on spaces and the file path is passed as a separate argument.
   */
  private static final String OPEN_REPORT_WITH_ACROBAT_RUNNING_WINDOWS_95_98 = "command.com /C start acrord32 ";  
  private static final String OPEN_REPORT_WITH_ACROBAT_RUNNING_WINDOWS_2000_XP = "cmd.exe /C start acrord32 ";
  
 
  /**
   * Open a PDF document
   */
  public static void displayAsPDF(String filename) throws MOException {

    try {
      
      // If the property were missing, the comparison below would throw, and the generic catch
      // would wrap it.
      String osName = System.getProperty(OS_SYSTEM_PROPERTY_NAME);
      
      if (osName.equals(OS_WINDOWS_95) || osName.equals(OS_WINDOWS_98))  {
        Runtime.getRuntime().exec(commandWithFile(OPEN_REPORT_WITH_ACROBAT_RUNNING_WINDOWS_95_98, filename));
      }
      else {
        Runtime.getRuntime().exec(commandWithFile(OPEN_REPORT_WITH_ACROBAT_RUNNING_WINDOWS_2000_XP, filename));
      }
      
    }
    catch(IOException e) {
      e.printStackTrace();
      throw new MOException(e);      
    }
    catch(Exception e) {
      e.printStackTrace();
      throw new MOException(e);
    }
  }

  /**
   * "cmd.exe /C start acrord32 " with "C:\r b.pdf" gives {"cmd.exe", "/C", "start", "acrord32",
   * "C:\r b.pdf"}; trim drops the trailing space, so no empty element appears.
   */
  private static String[] commandWithFile(String command, String filename) {
    String[] parts = command.trim().split(" ");
    String[] result = Arrays.copyOf(parts, parts.length + 1);
    result[parts.length] = filename;
    return result;
  }
  
}
