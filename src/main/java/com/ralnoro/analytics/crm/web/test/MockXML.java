/*
 * Loads XStream-serialized test objects from disk and lists test files whose names start with a
 * given prefix. TEST_DATA_DIR is set once at class load from the TestDataDir system property.
 * getFilePath and MockMAReportManagerXML both build their paths from it. getObjectFromFile logs
 * and absorbs every failure, returning null, and closes its reader whenever one was opened.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.web.Log;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;

public class MockXML {
  /**
   * Keeps its initial value unless TestDataDir is set when the class loads; it is public and
   * non-final, so callers can reassign it later.
   */
  public static String TEST_DATA_DIR = "";
  static {
    //init test DIR
    if (System.getProperty("TestDataDir") != null) {
      TEST_DATA_DIR = System.getProperty("TestDataDir");
    }
    Log.getInstance("com.ralnoro.analytics.crm.web.test.MockXML").debug("Test data dir=" + TEST_DATA_DIR);
  }
  public static Object getObjectFromFile(String filepath) throws ApplicationException {
    XStream xstream = new XStream(new DomDriver());
    FileReader reader = null;

    String path = filepath;
    try {
      reader = new FileReader(path);
      // The finally block still closes the reader after the deserialized object has been produced.
      return xstream.fromXML(reader);
    } catch (FileNotFoundException e1) {
      Log.getInstance(MockXML.class).debug("File Exception caught: " + e1.getMessage());
    } catch (Exception e) {
      Log.getInstance(MockXML.class).debug("Exception caught: " + e.getMessage());
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
        }
      }
    }
    // Reached only after a caught exception, so null stands for any failure to open or parse the
    // file.
    return null;
  }

  public static String[] getFilePath(String pattern) {
    File dir = new File(TEST_DATA_DIR);
    // MyFilter is an inner class, so a throwaway MockXML instance is created only to construct it.
    String[] files = dir.list((new MockXML()).new MyFilter(dir, pattern));

    int numberFiles = 0;
    // File.list returns null when the directory is missing or cannot be read; the logged count
    // then falls back to 0, but null is still returned.
    if (files != null) {
      numberFiles = files.length;
    }

    Log.getInstance(MockXML.class).debug("# of file: " + numberFiles);
    return files;

  }
  class MyFilter implements FilenameFilter {
    File mydir = null;
    String patt = null;
    public MyFilter(File fdir, String pattern) {
      mydir = fdir;
      patt = pattern;
    }

    public boolean accept(File dir, String fname) {
      // Accepts only names in the directory the filter was built for that begin with the pattern;
      // for example, the pattern camp_ accepts camp_7_doclist.xml.
      if (dir.getPath().equals(mydir.getPath()) && fname.startsWith(patt))
        return true;
      else {
        return false;
      }
    }
  }

}
