/*
 * Static file-system helpers for finding files by extension, reading and writing text, loading
 * properties, creating and deleting directories, and copying files. Relative search paths are
 * resolved against the user.dir system property, and names are joined with the platform file
 * separator. The copy helpers build on copyFile, which copies through NIO channels, and create
 * target directories as needed first.
 */
package com.ralnoro.ci.services.common.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class FileUtil {

    private static final String sep = System.getProperty("file.separator");

    /**
     * Example: ("conf", "xml") lists the entries of <user.dir>/conf whose names end in ".xml".
     */
    public synchronized static File[] findFiles(String relativePath, final String type) {
        String workingDir = System.getProperty("user.dir") + sep + relativePath;
        File searchDir = new File(workingDir);
        return findFiles(searchDir, type);
   }

    public synchronized static File[] findFiles(File searchDir, String type) {
        final String[] typeHolder = { "" };
        // A dot is added when missing, so "txt" and ".txt" match the same files; the one-element
        // array carries the computed suffix into the anonymous filter.
        typeHolder[0] = type.startsWith(".") ? type : ("." + type);
        // listFiles returns null when searchDir is not a readable directory, and that null goes
        // straight back to the caller.
        return searchDir.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                    return pathname.getName().endsWith(typeHolder[0]);
                }
            }
        );
    }

    public static void writeTextFile(File outputFile, String data) throws IOException  {
      // FileWriter truncates an existing file and uses the platform default charset; println adds
      // a line separator after data.
      PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
        try {
            out.println(data);
            out.flush();
        } finally {
            if (out != null) {
                // Errors on close are swallowed so that they cannot hide an exception from the
                // write.
                try { out.close(); } catch( Exception e ){ /* squelch */  }
            }
        }
   }

    public static String readTextFile(String textFileName) throws IOException {
      FileInputStream fis = new FileInputStream(new File(textFileName));
      try {
         StringBuilder sb = new StringBuilder();
         // Reads one byte per call from an unbuffered stream, and each byte is appended as one
         // char without charset decoding.
         for (int c = fis.read(); c != -1; c = fis.read()) {
            sb.append((char) c);
         }
         return sb.toString();
      } finally {
         try {
                fis.close();
         } catch( Exception e ){ /* squelch */  }
      }
      
   }

    /**
     * Reads a file-system path, unlike loadProperties, which looks up a classpath resource.
     */
    public static Properties loadPropertiesByFilename( String propertyFileName )
       throws IOException
    {
       Properties props = new Properties();
       FileInputStream in = new FileInputStream( new File( propertyFileName ) );
       try {
          props.load( in );
       } finally {
          in.close();
       }
       return props;
    }

    public static Properties loadProperties( String propertyFileName )
       throws IOException 
    {
       Properties props = new Properties();
       // A missing resource gives a null stream; props.load then throws NullPointerException, and
       // the null check in finally skips closing it.
       InputStream in = FileUtil.class.getClassLoader().getResourceAsStream( propertyFileName );
       try {
          props.load( in );
       } finally {
          if ( in != null ) {
             in.close();
          }
       }
       return props;
    }

    public static File createDirectory(File parentDir, String childName) throws IOException  {
      return FileUtil.createDirectory( parentDir + sep + childName );
   }

    /**
     * mkdirs also creates missing parents. Success is judged by existence afterwards, so a failure
     * throws RuntimeException rather than IOException, and an existing path is returned as is,
     * even when it is a file.
     */
    public static File createDirectory(String dirName) throws IOException
    {
       File temp = new File(dirName);
       if ( !temp.exists() ) {
           temp.mkdirs();
       }
        if ( ! temp.exists() ) {
            throw new RuntimeException( "Failed to create dir :" + dirName );
        }
        return temp;
    }

    public static File createFile(String fileName) throws IOException {
       File temp = new File(fileName);
       // createNewFile does not create parent directories; a missing parent makes it throw
       // IOException.
       if ( !temp.exists() ) {
           new File(fileName).createNewFile();
       }
        if ( ! temp.exists() ) {
            throw new RuntimeException("Failed to create " + fileName);
        }
        return temp;
    }

   public static void copyFilesToDirectory( Collection<File> files, File outputDir ) 
                                   throws IOException 
   {
      // Checked only when assertions are enabled with -ea.
      assert outputDir.isDirectory();
      for ( File sourceFile : files )
      {
         copyFile( sourceFile, new File( outputDir, sourceFile.getName() ) );
      }
   }

    public static void copyFiles( String inputDir, String outputDir, String fileType )
                throws IOException
    {
       // Creates the input directory if it is absent, so a missing input gives an empty copy
       // rather than an error.
       File input  = createDirectory( inputDir );
       File[] files = input.listFiles(); 
       List<File> inputFiles = new ArrayList<File>();
       for (File f : files )
       {
          // fileType is a plain suffix, so "xml" also matches a name such as "dataxml".
          if ( f.getName().endsWith( fileType ) )
          {
             inputFiles.add( f );
          }
       }
       File output = createDirectory( outputDir );
       copyFilesToDirectory( inputFiles, output );
   }

    /**
     * Deletes depth first: files and subdirectories are removed before the directory itself.
     * Results of delete are ignored, so anything that cannot be removed stays without notice.
     */
    public static void deleteDirectory( String directoryFqn )
    {
       File dir = new File( directoryFqn );
       if ( dir.exists() )
       {
          File[] contents = dir.listFiles();
          for ( File child : contents )
          {
             if ( child.isDirectory() )
             {
                if ( child.exists() ) {
                  deleteDirectory( child.getAbsolutePath() );
                }
             }
             else
             {
                child.delete();
             }
          }
       }
       // Also runs when dir does not exist, in which case delete just returns false.
       dir.delete();
    }

    public static void copyFile( File sourceFile, File destFile )
       throws IOException
    {
       FileChannel source = null;
       FileChannel destination = null;
       try
       {
          if (!destFile.exists())
          {
             destFile.createNewFile();
          }
          source = new FileInputStream( sourceFile ).getChannel();
          // Opening the output stream truncates any existing destination content; transferFrom
          // then fills it from position 0 for source.size() bytes.
          destination = new FileOutputStream( destFile ).getChannel();
          destination.transferFrom( source, 0, source.size() );
       }
       finally
       {
          if ( source != null ) {
            source.close();
          }
          if ( destination != null ) {
            destination.close();
          }
       }
    }

   /**
    * Mirrors a tree: targetDir and each subdirectory are created before their files are copied
    * into them, and existing target files are overwritten.
    */
   public static void copyRecursive( File sourceDir, File targetDir )
            throws Exception {
      targetDir = createDirectory(targetDir.getAbsolutePath());
      for (File src : sourceDir.listFiles()) {
        if (src.isDirectory()) {
           copyRecursive(src, new File(targetDir + sep + src.getName()));
        } else {
           copyFile(src, new File(targetDir, src.getName()));
        }
      }
    }

}
