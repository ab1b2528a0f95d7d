package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.net.UnicodeURLEncoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers for the launcher: array and list utilities, writing and deleting files,
 * shortening paths, and decoding Unicode escapes.
 */
public class Utils {
    
    public static final int FILE_OP_OK = 0;
    public static final int LOCATION_NOT_EXISTS = 1;
    public static final int FILE_NOT_EXISTS = 2;
    public static final int FILE_NO_ACCESS = 3;
    public static final int FILE_DELETED = 4;
    
    /**
     * Chosen on the first call of unicodeDecodeAndTrim and then kept. It is only ever set to one
     * of the two constants below, which is why it can be compared with ==.
     */
    private static String UnicodeMarker = null;
    private static final String UnicodeMarkerbsu = "\\u";
    private static final String UnicodeMarkerUplus = "U+";
    
    /**
     * See if a String array contains a specific string.
     * @param array the array to search
     * @param value the string to search for
     * @return	<code>true</code> if the value is not <code>null</code> and
     * is found in the array (case-sensitive comparison), otherwise <code>false</code>.
     */
    public static boolean arrayContainsValue(String[] array, String value) {
        boolean b = false;
        if (array != null && value != null) {
            for (int i = 0; i < array.length; i++) {
                if (value.equals(array[i])) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
    
    /**
     * Utility method to add all elements of an object array to a list.
     * @param toList the list to which the objects are to be added.
     * @param fromArray the array of objects to add to the list.
     */
    public static void addAll(List toList, Object[] fromArray) {
        // A null list or null array adds nothing and raises no error.
        if (toList != null && fromArray != null) {
            for (int i = 0; i < fromArray.length; i++) {
                toList.add(fromArray[i]);
            }
        }
    }    
    
    /**
     * Delete the specified file.
     * @param filePath path to the file
     * @param user user credential (not used)
     * @param password password credential (not used)
     * @return FILE_DELETED, FILE_NO_ACCESS if the file could not be deleted,
     * or FILE_NOT_EXISTS
     */
    public static int deleteFile(String filePath, String user, String password) {
        // A null or empty path, or a file that does not exist, reports FILE_NOT_EXISTS. The
        // credentials are not used.
        int e = FILE_NOT_EXISTS;
        File file = makeFile(filePath);
        if (file != null && file.exists()) {
            e = FILE_NO_ACCESS;
            boolean deleted = file.delete();
            if (deleted) {
                e = FILE_DELETED;
            }
        }
        return e;
    }
    
    /**
     * Write lines String to the specified file.
     * @param filePath specifies full path name to the file
     * @param user user credential (not used)
     * @param password password credential (not used)
     * @param lines list of lines to write to the file (new lines will be
     * added between each line).
     * @return FILE_OP_OK on success, otherwise FILE_NO_ACCESS
     */
    public static int writeTextFile(String filePath, String user, String password, List lines) {
        // FileWriter creates or truncates the file using the platform default charset. Null and
        // non-String entries are skipped, and a null list yields an empty file with FILE_OP_OK.
        int e = FILE_NO_ACCESS;
        if (filePath != null) {
            FileWriter fw = null;
            BufferedWriter writer = null;
            try {
                fw = new FileWriter(filePath);
                writer = new BufferedWriter(fw);
                // Set before writing, so an IOException while writing or closing turns it back to
                // FILE_NO_ACCESS.
                e = FILE_OP_OK;
                if (lines != null) {
                    for (Iterator it = lines.iterator(); it.hasNext();) {
                        Object obj = it.next();
                        if (obj != null && obj instanceof String) {
                            writer.write((String)obj);
                            // A line break follows each written string that has any element after
                            // it, so the last string gets none.
                            if (it.hasNext()) {
                                writer.newLine();
                            }
                        }
                    }
                }
                writer.flush();
                writer.close();
                // Cleared after a normal close, so the finally block only closes a writer left
                // open by an exception.
                writer = null;
            } catch (IOException ioe) {
                e = FILE_NO_ACCESS;
            } finally {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Exception ex) {}
                }
            }
        }
         return e;
    }

    
    private static File makeFile(String filePath) {
        File file = null;
        if (filePath != null && filePath.length() > 0) {
            file = new File(filePath);
        }
        return file;
    }
    
    /**
     * Method to return last barrels of a file path string.
     * @param arg - file path string which may or may not actually exist
     * @param numBarrelsToKeep how many of the trailing barrels to keep
     * @return trailing barrels that were kept, separated by underscore, otherwise 
     * the trimmed original string if it had less than 2 barrels
     */
    
    public static String getTrailingBarrelsOfFileName(String arg, 
                                                        int numBarrelsToKeep) {
        // arg must not be null. Barrels are read from the end, so they join last name first:
        // "a/b/c.txt" keeping 2 gives "c.txt_b". Each separator is tried in turn on the result of
        // the previous one. A string without separators comes back trimmed but otherwise
        // unchanged.
        String workString = arg.trim();
        if (workString != null && workString.length() > 0) {
            String s1 = System.getProperty("file.separator", "\\");
            String[] separators = {s1, "\\", "//", "/"};
            for (int i = 0; i < separators.length; i++) {
                String separator = separators[i];
                int separatorIndex = 0;
                List<String> barrels = new ArrayList<String>();
                do {
                    separatorIndex = workString.lastIndexOf(separator);
                    if (separatorIndex >= 0) {
                        String lastBarrel = workString.substring(separatorIndex + separator.length());
                        barrels.add(lastBarrel);
                        if (separatorIndex > 0) {
                            workString = workString.substring(0, separatorIndex);
                        } else {
                            // A leading separator leaves an empty last barrel, so "/x" keeping 2
                            // gives "x_".
                            workString = "";
                        }
                    } else {
                        barrels.add(workString);
                    }
                } while (separatorIndex >= 0);
                
                int numBarrels = barrels.size();
                if (numBarrels > 1) {
                    StringBuilder builder = new StringBuilder("");
                    boolean firstBarrel = true;
                    // A count of zero or less gives an empty result when the path had separators.
                    for (int ix = 0; ix < numBarrelsToKeep && ix < numBarrels; ix++) {
                        if (!firstBarrel) {
                            builder.append("_");
                        } else {
                            firstBarrel = false;
                        }
                        builder.append(barrels.get(ix));
                    }
                    workString = builder.toString();
                }
            }
        }
        
        return workString;
    }
    
    /**
     * Utility method to decode a string using possible Unicode format, and to trim it.
     * @param inString input string to decode and trim
     * @return decoded and trimmed string
     */
    public static String unicodeDecodeAndTrim(String inString) {
        // Returned trimmed but otherwise as given, unless the decode test below accepts the decoded
        // text.
        String outString = inString;
        if (inString != null) {
            inString = inString.trim();
            outString = inString;
            if (UnicodeMarker == null) {
                String testValue = System.getProperty("ma.unicode.marker");
                if (UnicodeMarkerUplus.equals(testValue)) {
                    UnicodeMarker = UnicodeMarkerUplus;
                } else {
                    UnicodeMarker = UnicodeMarkerbsu;
                }
            }

            // Catch (some) cases where the Unicode URL encoding isn't being used, 
            // but Unicode is still being used with just a "U+" prefix
            if (UnicodeMarker == UnicodeMarkerUplus) {
                // Caps the scan at one pass per input character.
                int testCounter = 0;
                int initialLength = inString.length();
                if (inString.contains(UnicodeMarkerUplus)) {
                    String buf = inString;
                    int startPos = 0;
                    int nextPos = 0;
                    boolean replacementDone = false;
                    do {
                        nextPos = buf.indexOf(UnicodeMarkerUplus, startPos);
                        if (nextPos < 0) {
                            break;
                        } 
                        int lengthRemaining = inString.length() - nextPos - UnicodeMarkerUplus.length();
                        // A marker needs four more characters to be a code, so the scan stops when
                        // fewer remain.
                        if (lengthRemaining < 4) {
                            break;
                        }
                        String next4chars = inString.substring(nextPos + UnicodeMarkerUplus.length(), 
                                                        nextPos + UnicodeMarkerUplus.length() + 4);
                        try {
                            // throws if the four characters are not hexadecimal
                            Integer.valueOf(next4chars, 16);
                            String firstPart = inString.substring(0, nextPos);
                            String lastPart = inString.substring(nextPos + UnicodeMarkerUplus.length());
                            inString = firstPart + UnicodeMarkerbsu + lastPart;
                            replacementDone = true;
                        } catch (Exception ex) { 
                        }
                        startPos = nextPos + 4;
                    } while (++testCounter <= initialLength);
                }
            }
        }
        if (inString != null && inString.contains(UnicodeMarkerbsu)) {
            // Test decode, re-encode
            String testDecode = UnicodeURLEncoder.decode(inString);
            String testReEncode = UnicodeURLEncoder.encode(testDecode);
            // The decoded text must encode back to the trimmed input, ignoring case, before it is
            // used.
            if (inString.equalsIgnoreCase(testReEncode)) {
                // The two agree, so now test the length against the test decode
                int originalLength = inString.length();
                int newLength = testDecode.length();
                int lengthDiff = originalLength - newLength;
                if (lengthDiff > 0) {
                    int mod = lengthDiff % (6 - 1);
                    if (mod == 0) {
                        // strongly suspect the original string really is a 
                        // Unicode string, use the decoded string
                        outString = testDecode;
                    }
                }
            }
            
        }
        
        return outString;
    }

    
}
