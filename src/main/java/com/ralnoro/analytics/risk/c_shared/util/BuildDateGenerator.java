/*
 * Writes a Java source file that declares a final class with one long constant set to the current
 * time in milliseconds. main takes an optional base directory, defaulting to ".", and generate
 * turns the package name into nested directories under it. The file text comes from MessageFormat
 * filled with the package, class name and time. Any exception is printed to standard error and
 * standard output instead of being thrown.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Writes the source of the BuildDate class.
 */
public final class BuildDateGenerator {

    private static final String _package     = BuildDateGenerator.class.getPackage().getName();
    private static final String _class       = "BuildDate";
    /**
     * Single-quoted braces are literal in MessageFormat, so '{' and '}' become the class body
     * braces while {0} to {2} are replaced.
     */
    private static final String _contents    = "package {0};"
                                             + "\npublic final class {1} '{'"
                                             + "\n   public static final long DATE = {2}L;"
                                             + "\n'}'\n";

    /**
     * Disable constructor.
     */
    private BuildDateGenerator() {}

    /**
     * Writes BuildDate.java with the current time below the base directory.
     */
    private void generate( String base ) throws Exception {
        Object[] data = new Object[3];
        data[0] = _package;
        data[1] = _class;
        // Passed as a String so MessageFormat inserts the digits as they are; a Long would be
        // formatted with locale grouping separators.
        data[2] = String.valueOf(Calendar.getInstance().getTimeInMillis());
        MessageFormat format = new MessageFormat(_contents );
        File file = new File( base );
        // Each dot-separated package segment becomes one nested directory, so the directories must
        // already exist under base.
        StringTokenizer st = new StringTokenizer( _package, "." );
        while( st.hasMoreTokens() )
            file = new File( file, st.nextToken() );
        file = new File( file, _class + ".java" );
        System.out.println( file.getAbsolutePath() );
        FileWriter writer = new FileWriter( file );
        writer.write( format.format(data) );
        writer.close();
    }

    // Entry: arg1 = base directory ( e.g. src ).
    public static void main( String[] args ) {
        String base = args != null && args.length > 0 ? args[0] : ".";
        try {
            new BuildDateGenerator().generate( base );
        } catch( Exception e ) {
            System.err.println( e.toString() );
            System.out.println( e.toString() );
        }
    }
}
