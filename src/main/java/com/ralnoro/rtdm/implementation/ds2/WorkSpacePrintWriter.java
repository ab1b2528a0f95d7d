package com.ralnoro.rtdm.implementation.ds2;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes the code that the publisher submits to the workspace server: println writes a line of
 * code, printputln a line of the file that the submitted DATA step writes (a PUT statement of the
 * line as a quoted string, its quotes doubled).
 */
public class WorkSpacePrintWriter extends PrintWriter
{
	public WorkSpacePrintWriter(Writer out)
	{
		super(out);
	}

	public void printputln(String line)
	{
		println("put '" + line.replace("'", "''") + "';");
	}
}
