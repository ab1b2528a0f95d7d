/*
 * Static logger that prints timestamped, level-tagged lines to standard output. One shared
 * threshold (_currentLevel, DEBUG by default) decides what prints: lower numbers are more severe,
 * and a message prints only if its level is at or below the threshold. The formatting logDebug
 * overloads check shouldLogDebug first, so MessageFormat runs only when debug output is on.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsoleLog {

    protected static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss,SSS zzz");

    /** logging level 4*/
    public static final int DEBUG = 4;
    /** logging level 3*/
    public static final int INFO  = 3;
    /** logging level 2*/
    public static final int WARN  = 2;
    /** logging level 1*/
    public static final int ERROR = 1;


    private static int _currentLevel = DEBUG;

    /**
     * No range check: a value above DEBUG lets every level print, and 0 or below suppresses all
     * output, errors included.
     */
    public static void setLogLevel(int level){
        _currentLevel = level;
    }

    public static void logDebug(String msg){
        logImpl(DEBUG,msg,null);
    }

    public static void logDebug(String msg,Object arg1){
        if(shouldLogDebug()){
            logDebug(MessageFormat.format(msg,arg1));
        }
    }

    public static void logDebug(String msg,Object arg1,Object arg2){
        if(shouldLogDebug()){
            logDebug(MessageFormat.format(msg,arg1,arg2));
        }
    }

    public static void logDebug(String msg,Object arg1,Object arg2,Object arg3){
        if(shouldLogDebug()){
            logDebug(MessageFormat.format(msg,arg1,arg2,arg3));
        }
    }


    public static void logInfo(String msg){
        logImpl(INFO,msg,null);
    }

    public static void logWarn(String msg){
        logImpl(WARN,msg,null);
    }

    public static void logError(String msg){
        logImpl(ERROR,msg,null);
    }
    public static void logError(String msg,Throwable t){
        logImpl(ERROR,msg,t);
    }

    /**
     * Uses equality, so a threshold of 5 makes the formatting overloads print nothing while
     * logDebug(String) still prints.
     */
    public static boolean shouldLogDebug(){
        return _currentLevel == DEBUG;
    }

    private static void logImpl(int level,String msg,Throwable t){
        // Example: with threshold WARN (2), ERROR (1) and WARN print, while INFO (3) and DEBUG (4)
        // return here.
        if(level > _currentLevel){
            return;
        }
        switch(level){
            case DEBUG:System.out.println(formatter.format(new Date()) +" [MA_DEBUG]: "+ msg);
                       break;
            case INFO:System.out.println(formatter.format(new Date())  +" [MA_INFO]: "+ msg);
                       break;
            case WARN:System.out.println(formatter.format(new Date())  + " [MA_WARN]: "+ msg);
                       break;
            case ERROR:System.out.println(formatter.format(new Date())  + " [MA_ERROR]: "+ msg);
                       break;
        }
        // The stack trace goes to standard error, apart from the message line on standard output.
        if(t != null){
            t.printStackTrace();
        }
    }

}
