package com.ralnoro.analytics.risk.c_midtier.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/** WhereAmI finds out where you are in a java program at this instant, such as the current class,
 * method, file name and line number, by parsing a stack trace. For example:
<pre>
   private void foo6() {
     WhereAmI whereAmI = new WhereAmI();
     System.out.println("Entering " + whereAmI);
     ...
   }
</pre>
 */

public class WhereAmI {
  

  // -------------------------------------------------------------------------------------------------------- CONSTRUCTORS
  
  /** Construct a {@link WhereAmI}. This captures the current file and line number in the source code that makes
   * calls to this constructor. 
   */
  public WhereAmI() {
    // Delegating adds one stack frame, so one more level is passed to the other constructor.
    this(2);
  }
  
  
   /** Construct a {@link WhereAmI} with the "caller level" indicates how far back in the stack to look for the
    * current <code>WhereAmI</code> label. A value of "1" is typically the same as calling "new WhereAmI()",
    * and looks back one calling method for file/line numbers.  A value of 2 looks back two levels, and so forth.
    * If a level beyond the end is passed in, the location stays unknown.
    * @param callerLevel, typically "1".
    */
   public WhereAmI(int callerLevel) {
     
     // Find the line number
     Throwable t = new Throwable();
     try {
       StringWriter sw = new StringWriter();
       PrintWriter pw = new PrintWriter(sw);
       t.printStackTrace(pw);
       pw.flush();
       BufferedReader in = new BufferedReader(new StringReader(sw.toString()));
       String line;
       int atCount = 0;
       while ((line = in.readLine()) != null) {
         // Only frame lines of the form "\tat ..." are counted. The exception header and "... n
         // more" lines are skipped.
         if (line.startsWith("\tat")) {
           atCount++;
         }
         // The offset of 1 steps past this constructor's frame. If the trace is shorter, init is
         // never called and every getter reports "unknown".
         if (atCount == callerLevel +1) {
           init(line);
           break;
         }
       } 
     } catch (IOException ignore) {}
   }
  
  
  /**
   * Example: "\tat com.x.Foo.bar(Foo.java:42)" gives class "com.x.Foo", method "bar", file
   * "Foo.java", line 42.
   */
  private void init(String line) {
    int p1 = line.indexOf("at ")+3;
    if (p1 == -1) return;
    
    int p3 = line.indexOf("(");
    if (p3 == -1) return;
    // The last dot is searched only before "(", so the dot in the file name is not taken as the
    // class/method separator.
    int p2 = line.substring(0,p3).lastIndexOf(".");
    if (p2 == -1) return;
    
    // Frames without a colon, such as "(Native Method)" or "(Unknown Source)", return here and
    // leave the location unknown.
    int p4 = line.lastIndexOf(":");
    if (p4 == -1) return;

    int p5 = line.lastIndexOf(")");
    if (p5 == -1) return;

    
    className  = line.substring(p1, p2);
    methodName = line.substring(p2+1, p3);
    fileName   = line.substring(p3+1, p4);
    lineNumber = Integer.parseInt(line.substring(p4+1, p5));
    
    // Set only after all four fields are assigned. The getters use it to choose between real
    // values and the "unknown" defaults.
    initCalled = true;
  }
  
  public boolean initWasCalled() {
    return initCalled;
  }
  
  
  public String getClassName() {
    return initCalled ? className : "unknown class";
  }
  
  public String getMethodName() {
    return initCalled ? methodName : "unknown method name";
  }

  
  public String getFileName() {
    return initCalled ? fileName : "unknown file name";
  }
  
  public int getLineNumber() {
    return initCalled ? lineNumber : -1;
  }
  
  
  public String toString() {
    // The class name is not part of this text, only method, file and line.
    if (!initCalled) return "Unknown location";
    
    StringBuffer sb = new StringBuffer();
    sb.append("Method ") ;
    sb.append(methodName);
    sb.append("() in ");
    sb.append(fileName);
    sb.append(":");
    sb.append(lineNumber);
    
    return sb.toString(); 
  }
  
  
  // -------------------------------------------------------------------------------------------------------- INSTANCE VARIABLES
  
  private boolean initCalled;
  private String className;
  private String methodName;
  private String fileName;
  private int lineNumber;
}
