package com.ralnoro.analytics.risk.c_shared.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Simple class to get stack trace info. Just construct it.
 */
public class WhereAmI
{
    private boolean initCalled;
    private String className;
    private String methodName;
    private String fileName;
    private int    lineNumber;

    /**
     * The default is 1 - the calling method
     */
    public WhereAmI()
    {
        this(1);
    }

    /**
     * @param callerLevel How far back on the call stack to go for the stack trace info - Use 0 for myself, 1 for the calling method, 2 for the caller of that method, so forth.
     */
    public WhereAmI(int callerLevel)
    {
        // The stack is read from the printed trace of this Throwable, so it must be created here,
        // inside the constructor, for the frame count below to line up.
        Throwable t = new Throwable();
        try
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.flush();
            BufferedReader in = new BufferedReader(new StringReader(sw.toString()));
            String line;
            int atCount = 0;
            while ( (line = in.readLine()) != null)
            {
                // Only "\tat" lines are frames, so the "java.lang.Throwable" header is not
                // counted. If the stack runs out first, init is never called and the getters
                // return their "unknown" values.
                if (line.startsWith("\tat"))
                    atCount++;
                // Frame 1 is this constructor, so frame callerLevel + 2 is wanted. Through
                // WhereAmI(), frame 2 is that constructor, so level 1 reaches the code that called
                // new WhereAmI().
                if (atCount == callerLevel + 2)
                {
                    init(line);
                    return;
                }
            }
        }
        catch (IOException ignore)
        {
        }
    }

    private void init(String line)
    {
        // Extract className method name, file name and line number from
        // Extract from line like:
        //      at ts.client.DisplayServer.getDataSetInfo(DisplayServer.java:511)

        int classStart = line.indexOf("at ") + 3; // +3 to skip the "at "
        if (classStart == -1) return;
        int openParen = line.indexOf("(");
        if (openParen == -1) return;
        int lastDot = line.substring(0, openParen).lastIndexOf(".");
        if (lastDot == -1) return;
        // Frames such as "(Native Method)" or "(Unknown Source)" have no colon and end here,
        // leaving initCalled false.
        int colon = line.lastIndexOf(":");
        if (colon == -1) return;
        int closeParen = line.lastIndexOf(")");
        if (closeParen == -1) return;

        className = line.substring(classStart, lastDot);
        methodName = line.substring(lastDot + 1, openParen);
        fileName = line.substring(openParen + 1, colon);
        lineNumber = Integer.parseInt(line.substring(colon + 1, closeParen));
        // Set only after all four fields are parsed, so the getters never return a partly filled
        // location.
        initCalled = true;
    }

    public boolean initWasCalled()
    {
        return initCalled;
    }

    /**
     * Get the class name.
     */
    public String getClassName()
    {
        return initCalled ? className : "unknown class";
    }

    /**
     * Get the method name.
     */
    public String getMethodName()
    {
        return initCalled ? methodName : "unknown method name";
    }

    /**
     * Get the source file name.
     */
    public String getFileName()
    {
        return initCalled ? fileName : "unknown file name";
    }

    /**
     * Get the line number within the source file.
     */
    public int getLineNumber()
    {
        return initCalled ? lineNumber : -1;
    }

    /**
     * Return something like "Method begs() in za.c:121"
     * @return The string.
     */
    @Override
    public String toString()
    {
        if (!initCalled)
            return "Unknown location";
        StringBuffer sb = new StringBuffer();
        sb.append("Method ");
        sb.append(methodName);
        sb.append("() in ");
        sb.append(fileName);
        sb.append(":");
        sb.append(lineNumber);

        return sb.toString();
    }
}
