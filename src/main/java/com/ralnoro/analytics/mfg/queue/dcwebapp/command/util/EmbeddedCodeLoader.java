package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.ClassPathResource;

/**
 * Loads SAS code kept as a text resource on the classpath, one array element per line.
 */
public class EmbeddedCodeLoader
{
  /**
   * For development/unit test purposes, run the code loading logic
   * @param args
   */
  public static void main(String[] args)
  {
    try {
      EmbeddedCodeLoader codeLoader = new EmbeddedCodeLoader();

      // Macro variable definitions placed ahead of the file so the loaded code can refer to them.
      String[] prefaceLines = {
                               "%let START_DATE='9Sep09:00:00:00'dt;",
                               "%let END_DATE='10Sep09:00:00:00'dt;",
                               "%let THRESHCOUNT=2;",
                               "%let THRESHVALUES=5.0,1.5;"
                              };
      String[] jobDensity = 
        codeLoader.getCodeFromFile("com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/JobDensity.sas",
                                   prefaceLines);
      for(int i=0; i<jobDensity.length; i++) {
        System.out.println(jobDensity[i]);
      }
    }
    catch(Exception e) {
      System.out.println("Failed to process");
      e.printStackTrace();
    }
  }

  /** 
   * Reads in a text file (containing SAS code), and returns it as a String array, with each
   * "newline" representing the individual array elements. Optional preface lines can be
   * included and are prepended to the input file contents
   * @param codeFile     Classpath location of the file to read
   * @param prefaceLines Optional header lines, null allowed, if provided, placed before the file contents 
   * @return Array of code file text (by 'newline')
   */
  public String[] getCodeFromFile(String   codeFile, 
                                  String[] prefaceLines)
    throws
      IOException
  {
    List<String> lineList = new ArrayList<String>();
    String[]     lines = null;

    ClassPathResource cpr = new ClassPathResource(codeFile);
    InputStream is = cpr.getInputStream();

    if(is == null) {
      throw new IllegalArgumentException("Failed to find SAS file on classpath: [" + codeFile + "]");
    }

    // Decoded with the platform default charset.
    InputStreamReader isr = new InputStreamReader(is);
    BufferedReader br = new BufferedReader(isr);

    String text= null;

    // readLine drops line terminators; an empty file yields only the preface lines.
    try {
      while((text = br.readLine()) != null) {
        lineList.add(text);
      }
    }
    finally {
      br.close();
    }
    // process the preface lines, if specified
    int prefaceLineCount = prefaceLines != null ? prefaceLines.length : 0;
    // Preface lines come first, then the file; e.g. 4 preface and 10 file lines give 14 elements,
    // file lines at indexes 4 to 13.
    lines = new String[lineList.size() + prefaceLineCount];
    for(int i=0; i<prefaceLineCount; i++) {
      lines[i] = prefaceLines[i];
    }
    // loop thru the source text, adding to the string array if any found
    for(int i=0; i<lineList.size(); i++) {
      lines[i+prefaceLineCount] = lineList.get(i);
    }

    return lines;
  }
}
