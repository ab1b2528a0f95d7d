package com.ralnoro.analytics.risk.c_swing.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/** A utility class for producing a "where am I" message. This is used to provide quick
    and easy information on what class, method and line you're in.
*/
public class WhereAmI {
   
    private boolean initCalled;
    private String className;
    private String methodName;
    private String fileName;
    private int lineNumber;

    /** Initializes an instance of <code>WhereAmI</code>.
    */
    public WhereAmI() {
      this(1);
    }

    /** Initializes an instance of <code>WhereAmI</code>.
    */
    public WhereAmI(int callerLevel) {
      
      // Counts the "\tat" lines of this Throwable's printed trace. Frame 1 is this constructor and
      // frame 2 is its caller, so callerLevel + 2 picks the frame that many steps above. Through
      // the no-argument constructor (level 1), frame 3 is the code that wrote new WhereAmI();
      // calling this constructor directly with level 0 gives the same frame.
      Throwable t = new Throwable();

      try {
          StringWriter sw = new StringWriter();
          PrintWriter pw = new PrintWriter(sw);
          t.printStackTrace(pw);
          pw.flush();

          BufferedReader in = new BufferedReader(new StringReader(sw.toString()));
          String line;
          int atCount = 0;
          // If the trace is too short, nothing is set and the getters return their placeholders.
          while ((line = in.readLine()) != null) {
            if (line.startsWith("\tat"))
              atCount++;

            if (atCount == callerLevel+2) {
              init(line);
              return;
            }
          }
      } catch (IOException ignore) {
        return;
      }
    }
    
    /**
     * Splits a frame such as "\tat a.b.C.m(C.java:42)" into class a.b.C, method m, file C.java and
     * line 42.
     */
    private void init(String line) {
  
        int p1 = line.indexOf("at ") + 3;
        if (p1 == -1) {
          return;
        }
        
        int p3 = line.indexOf("(");
        if (p3 == -1) {
          return;
        }
        
        int p2 = line.substring(0, p3).lastIndexOf(".");
        if (p2 == -1) {
          return;
        }
        
        // A frame with no colon, such as "(Native Method)", stops here and leaves initCalled
        // false.
        int p4 = line.lastIndexOf(":");
        if (p4 == -1) {
          return;
        }

        int p5 = line.lastIndexOf(")");
        if (p5 == -1) {
          return;
        }
  
        className = line.substring(p1, p2);
        methodName = line.substring(p2 + 1, p3);
        fileName = line.substring(p3 + 1, p4);
        // Non-numeric line text throws NumberFormatException, which is not caught and escapes the
        // constructor.
        lineNumber = Integer.parseInt(line.substring(p4 + 1, p5));
        
        initCalled = true;
    }
    
    /** Indicates <code>true</code> if the <code>init</code> method was successfully called
        for this instance.
    */
    public boolean initWasCalled() {
      return initCalled;
    }
  
    /** Returns the class name where this instance was created.
    */
    public String getClassName() {
      return initCalled ? className : "unknown class";
    }
  
    /** Returns the method name where this instance was created.
    */
    public String getMethodName() {
      return initCalled ? methodName : "unknown method name";
    }
  
    /** Returns the file name where this instance was created.
    */
    public String getFileName() {
      return initCalled ? fileName : "unknown file name";
    }
  
    /** Returns the line number where this instance was created.
    */
    public int getLineNumber() {
      return initCalled ? lineNumber : -1;
    }
  
    public String toString() {
      if (!initCalled)
        return "Unknown location";
      StringBuffer sb = new StringBuffer();
      sb.append("Method "); sb.append(methodName); sb.append("() in ");
      sb.append(fileName); sb.append(":"); sb.append(lineNumber);
      return sb.toString();
    }
}
