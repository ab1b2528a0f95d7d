/*
 * Holds small static helpers for the launcher: array lookup and copying, deleting and writing
 * local files with integer status codes, building a short name from the last segments of a path,
 * and trimming text while optionally decoding unicode escapes. The unicode helper caches its
 * marker choice in a static field on first use. Its U+ markers are rewritten into backslash-u
 * escapes before a single decode attempt. The file helpers report results through the FILE_ and
 * LOCATION_ constants rather than by throwing.
 */
package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.util.client.LauncherSchedulerUnicodeStringUtil;
import com.ralnoro.net.UnicodeURLEncoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Some utility methods.
 */
public class Utils {

    /**
     * Returns false when either argument is null. Null elements never match, because the
     * comparison is called on checkValue.
     */
    public static boolean arrayContainsValue(String[] theArray, String checkValue) {
        boolean rv = false;
        if (theArray != null && checkValue != null) {
            for (int i = 0; i < theArray.length; i++) {
                if (checkValue.equals(theArray[i])) {
                    rv = true;
                    break;
                }
            }
        }
        return rv;
    }
    
    //use for adding every member of an array to a list
    public static void addAll(List list, Object[] theArray) {
        if (list != null && theArray != null) {
            for (int i = 0; i < theArray.length; i++) {
                list.add(theArray[i]);
            }
        }
    }
    
    //===========================================================
    
    public static final int FILE_OP_OK = 0;
    public static final int LOCATION_NOT_EXISTS = 1;
    public static final int FILE_NOT_EXISTS = 2;
    public static final int FILE_NO_ACCESS = 3;
    public static final int FILE_DELETED = 4;

    /**
     * Returns FILE_NOT_EXISTS for a null or empty path or a missing file. Returns FILE_NO_ACCESS
     * when File.delete() returns false, and FILE_DELETED on success.
     */
    public static int deleteFile(String pathOfFile, String user, String password) {
        int rv = FILE_NOT_EXISTS;
        File file = makeFile(pathOfFile);
        if (file != null && file.exists()) {
            rv = FILE_NO_ACCESS; //assume no access if we get this far
            boolean deleted = file.delete();
            if (deleted) {
                rv = FILE_DELETED;
            }
        }
        
        return rv;
    }

    /**
     * Creates or overwrites the file. Non-String elements are skipped. A line separator follows a
     * string only when more elements come after it, so ["a","b"] writes "a", a newline, then "b".
     * A null path or any IOException yields FILE_NO_ACCESS.
     */
    public static int writeTextFile(String pathOfFile, String user, String password, List lineData) {
        int rv = FILE_NO_ACCESS;
        if (pathOfFile == null) {
            return rv;
        }
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(pathOfFile);
            bw = new BufferedWriter(fw);
            // An empty or null list still yields FILE_OP_OK and leaves an empty file.
            rv = FILE_OP_OK;
            if (lineData != null) {
                for (Iterator iz = lineData.iterator(); iz.hasNext();) {
                    Object o = iz.next();
                    if (o != null && o instanceof String) {
                        bw.write((String)o);
                        if (iz.hasNext()) {
                        	bw.newLine(); //avoid newLine() after last line
                        }
                    }
                }
            }
            bw.flush();
            bw.close();
            bw = null;
        } catch (IOException ioe) {
            rv = FILE_NO_ACCESS;
        } finally {
            // Reached only when writing failed before the normal close; close errors are ignored
            // so the FILE_NO_ACCESS result stands.
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                    bw = null;
                } catch (Exception e) {
                }
                bw = null;
            }
        }
        
        return rv;
    }
    
    //===========================================================
    
    private static File makeFile(String pathOfFile) {
        File file = null;
        if (pathOfFile != null && pathOfFile.length() > 0) {
            file = new File(pathOfFile);
        }
        return file;
    }

    /**
     * Joins the trailing segments of a path name, last segment first, with underscores.
     */
    public static String getTrailingBarrelsOfFileName(String arg, int
numBarrelsToKeep) {
        String rv = arg.trim();
        if (rv != null && rv.length() > 0) {
            String s1 = System.getProperty("file.separator", "\\");
            // Each separator pass works on the result of the previous pass. A pass that finds no
            // separator leaves the text unchanged, because a single segment is not rejoined.
            String[] separators = new String[] { s1, "\\", "//", "/" };
            for (int i = 0; i < separators.length; i++) {
                List<String> barrels = new ArrayList<String>();
                String separator = separators[i];
                int p1 = 0;
                while (true) {
                    // Segments are collected from the end, so barrels holds the last segment
                    // first. With "/" as separator and keep 2, "a/b/c.txt" gives [c.txt, b, a] and
                    // the result "c.txt_b".
                    p1 = rv.lastIndexOf(separator);
                    if (p1 >= 0) {
                        String lastBarrel =
rv.substring(p1+separator.length());
                        barrels.add(lastBarrel);
                        if (p1 > 0) {//preserve bit before separator
                            rv = rv.substring(0,p1);
                        } else {//separator at start, nothing left before it
                            // A leading separator leaves an empty final segment, so "/x" with keep
                            // 2 becomes "x_".
                            rv = "";
                        }
                    } else {
                        barrels.add(rv);//use entire thing
                        break;
                    }
                }
                int numBarrels = barrels.size();
                if (numBarrels > 1) {
                    StringBuilder newPathName = new StringBuilder("");
                    boolean first = true;
                    // A keep count of 0, with more than one segment, gives an empty string.
                    for (int bi = 0; bi < numBarrelsToKeep && bi <
numBarrels; bi++) {
                        if (!first) {
                            newPathName.append("_");
                        } else {
                            first = false;
                        }
                        newPathName.append(barrels.get(bi));
                    }
                    rv = newPathName.toString();
                }
            }
        }
        return rv;
    }
    
    //===========================================================
    
    private static String UnicodeMarker = null;
    /**
     * Both markers are two characters long, so swapping one for the other keeps every index in the
     * string in place.
     */
    private static final String UnicodeMarkerbsu = "\\u";
    private static final String UnicodeMarkerUplus = "U+";
    /**
     * The result is trimmed, and decoded when decoding is accepted.
     */
    public static String unicodeDecodeAndTrim(String inString) {
        //When the "ma.unicode.marker" property is "U+", U+#### markers are first turned into \\u#### escapes;
        //escaped unicode is then decoded if it re-encodes to the same text
        String outString = inString;
        if (inString != null) {
            inString = inString.trim();
            outString = inString;
            // The property is read once. After that the cached choice holds for every later call,
            // even if the property changes.
            if (UnicodeMarker == null) {
                String testValue = System.getProperty("ma.unicode.marker");
                if (UnicodeMarkerUplus.equals(testValue)) {
                    UnicodeMarker = UnicodeMarkerUplus;
                } else {
                    UnicodeMarker = UnicodeMarkerbsu;
                }
            }
            // Identity comparison works because UnicodeMarker is only ever assigned one of the two
            // constants.
            if (UnicodeMarker == UnicodeMarkerUplus) {
                int testCounter = 0;
                int initialLength = inString.length();
                if (inString.contains(UnicodeMarkerUplus)) {
                    String buf = inString;
                    int startPos = 0;
                    int nextPos = 0;
                    boolean replacementDone = false;
                    do {
                        // Positions are found in the unmodified copy buf but applied to inString,
                        // which is valid only because each replacement keeps the length.
                        nextPos = buf.indexOf(UnicodeMarkerUplus, startPos);
                        if (nextPos < 0) {
                            break;
                        } else {
                            int lengthRemaining = inString.length() - nextPos - UnicodeMarkerUplus.length();
                            if (lengthRemaining < 4) {
                                break;//run out of room
                            } else {
                                // For "U+0041" the four characters are "0041". They parse as hex,
                                // so the text becomes backslash-u followed by "0041".
                                String next4chars = inString.substring(nextPos+UnicodeMarkerUplus.length(),nextPos+UnicodeMarkerUplus.length()+4);
                                try {
                                    Integer.valueOf(next4chars, 16);//will throw if not hexadecimal character
                                    String firstPart = inString.substring(0, nextPos);
                                    String lastPart = inString.substring(nextPos+UnicodeMarkerUplus.length());
                                    inString = firstPart + UnicodeMarkerbsu + lastPart;
                                    replacementDone = true;
                                } catch (Exception ignore) {
                                    ;
                                }
                            }
                            // The next search starts four characters on, whether or not a
                            // replacement was made. testCounter caps the loop at one more pass
                            // than the starting length.
                            startPos = nextPos+4;
                        }
                    } while (++testCounter <= initialLength);
                }
            }
        }
        if (inString != null && inString.contains(UnicodeMarkerbsu)) {
            // The decoded text is accepted only if re-encoding it gives back the input, ignoring
            // case. Text that merely contains a backslash-u by chance is then returned just
            // trimmed.
            String testDecode = UnicodeURLEncoder.decode(inString);
            String testReEncode = LauncherSchedulerUnicodeStringUtil.encode(testDecode);
            //avoid trying this on just any old string, might not be one
            if (inString.equalsIgnoreCase(testReEncode)) {
                int originalLength = inString.length();
                int newLength = testDecode.length();
                int lengthDiff = originalLength-newLength;
                // A six-character escape that decodes to one character gives a difference of 5,
                // which passes. A zero or negative difference keeps the trimmed input.
                if (lengthDiff > 0) {
                    if ((lengthDiff % 5) == 0) {//each decoded escape shortens the text by 5 characters
                    	outString = testDecode;//go ahead and return that value
                    }
                }
            }
        }
        return outString;
    }

    //for arg checking:
    public static int getMaxNumArgs(String directive) {
        // Any other directive, null included, is capped at 999 arguments; "tests" allows 4 and
        // "test" allows 5.
        int rv = 999;
        if ("tests".equals(directive)) {
            rv = 4;
        } else if ("test".equals(directive)) {
            rv = 5;
        }
        return rv;
    }
}
