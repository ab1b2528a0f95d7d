package com.ralnoro.analytics.mfg.warranty.core.util.nonjavacode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads lines of SAS code from a resource file located alongside this class,
 * optionally prefixed with caller supplied lines.
 */
public class EmbeddedCodeLoader
   {
   /**
    * Test code for this class.
    */
   public static void main(String[] args)
      {
      try
         {
         String[] prefaceLines = new String[] { "%let START_DATE='9Sep09:00:00:00'dt;", "%let END_DATE='10Sep09:00:00:00'dt;", "%let THRESHCOUNT=2;", "%let THRESHVALUES=5.0,1.5;" };
         String[] jobDensity = getCodeFromFile("JobDensity.sas", prefaceLines);
         for (int i = 0; i < jobDensity.length; i++)
            {
            System.out.println(jobDensity[i]);
            }
         }
      catch (Exception e)
         {
         System.out.println("Failed to process");
         e.printStackTrace();
         }

      }

   public EmbeddedCodeLoader()
      {
      super();
      }

   /**
    * @param codeFile - a file name to pull out of the .jar containing this class.
    * @param prefaceLines - lines of code to prefix all lines of code with.  pass null to not add any.
    * @return String array of lines of code from the file
    * @throws IOException - if failing to access them from the .jar
    */
   public static String[] getCodeFromFile(String codeFile, String[] prefaceLines) throws IOException
      {
      List<String> lineList = new ArrayList<String>();
      String[] lines = null;
      BufferedReader br = null;
      // The name is resolved relative to this class's package unless it starts with "/", so the
      // resource file must be packaged in the same directory as this class.
      InputStream is = EmbeddedCodeLoader.class.getResourceAsStream(codeFile);
      if (is == null)
         {
         // A missing resource is reported as an unchecked IllegalArgumentException rather than the
         // declared IOException.
         throw new IllegalArgumentException("Failed to find file: [" + codeFile + "]");
         }
      InputStreamReader isr = new InputStreamReader(is);
      br = new BufferedReader(isr);
      String text = null;
      // readLine strips line terminators, so the returned lines carry no newline characters.
      try
         {
         while ((text = br.readLine()) != null)
            {
            lineList.add(text);
            }
         }
      finally
         {
         br.close();
         }
      // A null preface counts as zero lines. Preface lines come first, then the file lines. For
      // example, 4 preface lines and 10 file lines give 14 entries, and the first file line lands
      // at index 4.
      final int prefaceLineCount = prefaceLines != null ? prefaceLines.length : 0;
      lines = new String[lineList.size() + prefaceLineCount];
      for (int i = 0; i < prefaceLineCount; i++)
         {
         lines[i] = prefaceLines[i];
         }
      for (int i = 0; i < lineList.size(); i++)
         {
         lines[i + prefaceLineCount] = lineList.get(i);
         }
      return lines;
      }
   }
