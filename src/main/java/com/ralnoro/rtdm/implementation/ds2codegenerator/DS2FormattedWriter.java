package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Utilities for simplifying the creation of formatted and well-organized DS2
 * code.
 * 
 */
public class DS2FormattedWriter
{
    private final OutputStream _ostrm;

    /** The language that this writer generates */
    private static final String _LANGUAGE = "DS2";

    /**
     * Warn, Error and Fatal have no is-enabled check, so writeLog emits their blocks without an IF
     * guard and the message string is always built.
     */
    public enum LogLevel
    {
        Trace("trace", "isTraceEnabled"),
        Debug("debug", "isDebugEnabled"),
        Info("info", "isInfoEnabled"),
        Warn("warn", null),
        Error("err", null),
        Fatal("fatal", null);

        /** name of the DS2 utility method to issue a log message. */
        private final String _logFnName;

        /**
         * name of the DS2 utility method to check whether a given log level is
         * enabled.
         */
        private final String _isEnabledFnName;

        LogLevel(String logFnName, String isEnabledFnName)
        {
            _logFnName = logFnName;
            _isEnabledFnName = isEnabledFnName;
        }

        public String getLogFnName()
        {
            return _logFnName;
        }

        public String getIsEnabledFnName()
        {
            return _isEnabledFnName;
        }
    }

    public DS2FormattedWriter(OutputStream ostrm)
    {
        _ostrm = ostrm;
    }

    public String getLanguage()
    {
        return _LANGUAGE;
    }

    /** Indicates the current indentation level in the emitted program. */
    private int _indent_level = 0;

    /**
     * Add another indent of code. The program to be emitted will show -- at
     * least until the next newline -- more code added indented to the next
     * level.
     */
    public void indent()
    {
        _indent_level++;
    }

    /**
     * Remove an indent of code. The program to be emitted will show -- at least
     * until the next newline -- more code added dedented to the previous level.
     */
    public void undent()
    {
        // Indentation is clamped at zero, so an extra undent is ignored rather than going
        // negative.
        if (_indent_level > 0)
            _indent_level--;
    }

    /**
     * Write a newline on the output stream. The program emitted will show a new
     * line of code. The new line is assured of starting at the current indent
     * level.
     */
    public void writeNewline()
    {
        // The tabs follow the newline, so the indent level must be set before the line starts. At
        // level 2 this writes "\n\t\t".
        try
        {
            // getBytes uses the platform default charset. The checked IOException is rethrown as
            // the unchecked RTDMException.
            _ostrm.write("\n".getBytes());
            for (int ndx = 0; ndx < _indent_level; ndx++)
                _ostrm.write("\t".getBytes());
        }
        catch (IOException ex)
        {
            throw new RTDMException(ex);
        }
    }

    /**
     * Convenience utility to emit multiple newlines at once.
     * 
     * @param nLines
     *            Number of lines to emit.
     */
    public void writeNewline(int nLines)
    {
        for (int count = 0; count < nLines; count++)
        {
            writeNewline();
        }
    }

    /**
     * Doubles each single quote and wraps the result, so it's becomes 'it''s' and can be used as a
     * DS2 string literal.
     */
    public static String squote(String output)
    {
        // replace any ' with ''
        output = output.replaceAll("'", "''");
        return "'" + output + "'";
    }

    /**
     * Write the specified characters to the output stream. This is a terminal
     * operation, it does not imply that a newline will be written, or a new
     * line of code will start.
     * 
     * @param output
     *            The characters to write
     */
    public void write(String output)
    {
        // Appends to the current line with no newline and no indentation.
        try
        {
            _ostrm.write(output.getBytes());
        }
        catch (IOException ex)
        {
            throw new RTDMException(ex);
        }
    }

    /**
     * Starts a new line of code (see {@link #writeNewline()}) and writes the
     * specified characters. A newline is <b>not</b> written at the end,
     * meaning other calls to {@link #write(String)} or {@link #writeLine(String)}
     * will keep appending to the same line.
     * 
     * @param output
     *            The characters to write on the new line.
     */
    public void writeLine(String output)
    {
    	// skip if empty
    	if (output.length() == 0)
    		return;
    	
        // Empty input writes nothing at all, not even the newline.
        try
        {
            writeNewline();
            _ostrm.write(output.getBytes());
        }
        catch (IOException ex)
        {
            throw new RTDMException(ex);
        }
    }

    /**
     * @see #writeLines(String[])
     */
    public void writeLines(List<String> codeLines)
    {
        writeLines(codeLines.toArray(new String[0]));
    }

    /**
     * @param codeLines
     * @param comment
     *            Comment to the the {@link #writeComment(String)}, before the
     *            statements
     * @see #writeLines(String[])
     */
    public void writeLines(String[] codeLines, String comment)
    {
        // An empty array returns before the comment is written, so no orphan comment is emitted.
        if (codeLines.length == 0)
            return;

        writeNewline();
        writeComment(comment);
        for (String curLine : codeLines)
        {
            writeLine(curLine);
        }
    }

    /**
     * @see #writeLines(String[])
     * @param comment
     *            Comment to the the {@link #writeComment(String)}, before the
     *            statements
     */
    public void writeLines(List<String> codeLines, String comment)
    {
        writeLines(codeLines.toArray(new String[0]), comment);
    }

    /**
     * Convenience method that writes each element of the input array as a
     * separate line.
     * 
     * @param codeLines
     */
    public void writeLines(String[] codeLines)
    {
        for (String curLine : codeLines)
        {
            writeLine(curLine);
        }
    }

    /**
     * Convenience method to write each individual line as a separate element in
     * a comma-separated list.
     * 
     * @param codeLines
     *            The lines to emit.
     * @see #writeLines(String[])
     */
    public void writeLinesCommaSeparated(List<String> codeLines)
    {
        writeLinesCommaSeparated(codeLines.toArray(new String[0]));
    }

    /**
     * Convenience method to write each individual line as a separate element in
     * a comma-separated list.
     * 
     * @param codeLines
     *            The lines to emit.
     * @see #writeLines(String[])
     */
    public void writeLinesCommaSeparated(String[] codeLines)
    {
        // The separator goes at the end of the previous line. For ["x","y"] the output is "\nx,
        // \ny".
        boolean isFirst = true;
        for (String curLine : codeLines)
        {
            if (!isFirst)
                write(", ");
            writeLine(curLine);
            isFirst = false;
        }
    }

    /**
     * Delimit the contents of the given list of arguments
     * 
     * @param args
     * @param delimiter
     *            The characters to put between each argument
     */
    public static String delimit(List<String> args, String delimiter)
    {
        return delimit(args.toArray(new String[0]), delimiter);
    }

    /**
     * Delimit the contents of the given array of arguments. Null elements are
     * skipped.
     * 
     * @param args
     * @param delimiter
     *            The characters to put between each argument
     */
    public static String delimit(String[] args, String delimiter)
    {
        // Null elements are dropped without leaving a doubled delimiter. ["a",null,"b"] with ","
        // gives "a,b", and an empty array gives "".
        StringBuilder buf = new StringBuilder();
        boolean isFirst = true;
        for (String curPart : args)
        {
            if (null != curPart)
            {
                if (!isFirst)
                    buf.append(delimiter);
                buf.append(curPart);
                isFirst = false;
            }
        }
        return buf.toString();
    }

    /**
     * The given tokens joined by single spaces; null tokens are skipped.
     */
    public static String asTokens(String... tokens)
    {
        return delimit(tokens, " ");
    }

    /**
     * Write an in-line comment on the current line of code.
     * 
     * @param value
     */
    public void writeInlineComment(String value)
    {
        write(getInlineComment(value));
    }

    /**
     * @param value
     *            Content of the comment
     * @return Comment, in-line with code.
     */
    public String getInlineComment(String value)
    {
        return " /* " + value + " */";

    }

    /**
     * Writes a block comment, as its own line of code. Each line of the text
     * becomes its own line of the comment.
     * 
     * @param value
     *            The comment. Leading and trailing spaces are unnecessary.
     */
    public void writeComment(String value)
    {
        // Uses the default star-banner delimiters.
        writeComment(value, "/* ****************************************", " *************************************** */");
    }

    /**
     * Writes a block comment, as its own line of code. Each line of the text
     * becomes its own line of the comment.
     * 
     * @param value
     *            The comment. Leading and trailing spaces are unnecessary.
     * @param commentBegin
     *            Beginning of the comment block
     * @param commentEnd 
     *            End of the comment block
     */
    public void writeComment(String value, String commentBegin, String commentEnd)
    {
        // Text lines are split on '\n' and written one indent deeper than the banner lines.
        writeLine(commentBegin);
        indent();
        int startNdx = 0;
        int endNdx = 0;
        for (; endNdx < value.length(); endNdx++)
        {
            if (value.charAt(endNdx) == '\n')
            {
                writeLine(value.substring(startNdx, endNdx));
                startNdx = endNdx + 1;
            }
        }
        // Writes the text after the last newline. A trailing newline adds no extra empty line.
        if (startNdx < value.length())
        {
            writeLine(value.substring(startNdx));
        }
        undent();
        writeLine(commentEnd);
    }

    /**
     * Writes a "goto" statement that will transfer control to a node within
     * the DS2 program.
     * 
     * @param nodeName
     *            The name of the FLUI node to transfer control to within the
     *            DS2 program.
     */
    public void writeGotoNodeBlock(String nodeName)
    {
        writeLine("goto " + DS2Constants.getNodeLabelName(nodeName) + ";");
    }

    /**
     * Writes a "block comment" and "goto" node name to correspond to the entry
     * point for a particular node corresponding to nodeType.
     * 
     * @param node
     *            Provides the DS2 node name, and other comment info as needed.
     * @param nodeType
     *            Human-readable string that corresponds to the type of node
     * @see #writeNodeBlockEnd()
     */
    public void writeNodeBlockBegin(NamedObjectType node, String nodeType)
    {
        // Label is the node's DS2 label name followed by ":". Lines after it stay indented until
        // writeNodeBlockEnd undents.
        writeNewline();
        writeNamedObjectComment(node, nodeType, "GOTO block");
        writeLine(DS2Constants.getNodeLabelName(node.getName()) + ":");
        indent();
    }

    /**
     * Completes a block of code emitted by {@link #writeNodeBlockBegin}.
     */
    public void writeNodeBlockEnd()
    {
    	// Every node block ends by jumping to functionExit, so the enclosing emitted method must
    	// define that label.
    	writeLine("goto functionExit;");
        undent();
    }

    /**
     * Convenience method that writes the given tokens as a single statement,
     * joined by spaces.
     * 
     * @param tokens
     *            The characters to write on the new line.
     * @see #writeStatement(String)
     */
    public void writeStatement(String... tokens)
    {
        // Tokens are joined by single spaces. Null tokens are dropped.
        writeStatement(delimit(Arrays.asList(tokens), " "));
    }

    /**
     * Convenience method that writes the specified text as a single DS2
     * statement. The line will be prepended by a newline, and terminated with a
     * semicolon.
     * 
     * @param output
     *            The characters to write.
     * @see #writeAssignment(String, String)
     */
    public void writeStatement(String output)
    {
    	// Always appends ";", so output must not already end with one. An empty string still
    	// yields a lone ";" line.
    	writeLine(output + ";");
    }

    /**
     * Convenience method that writes each of the given strings as a separate
     * statement, each followed by a semicolon.
     * 
     * @param statements
     *            List of statement strings to write.
     */
    public void writeStatements(List<String> statements)
    {
        for (String curStm : statements)
        {
            writeStatement(curStm);
        }
    }

    /**
     * Return an assignment statement
     * 
     * @param lhs
     *            Left-hand term of the assignment
     * @param rhs
     *            Right-hand term of the assignment
     * @return The assignment expression, ready to use in other DS2 statements.
     */
    public String getAssignment(String lhs, String rhs)
    {
        return lhs + " = " + rhs;
    }

    /**
     * Creates an assignment operation as its own line
     * 
     * @param lhs
     *            Left-hand term of the assignment
     * @param rhs
     *            Right-hand term of the assignment
     * @see #writeStatement(String)
     */
    public void writeAssignment(String lhs, String rhs)
    {
        writeStatement(getAssignment(lhs, rhs));
    }

    /**
     * Declare a DS2 variable of the type associated with the given
     * typeMapping. This writes a simply "as-is" variable declaration using
     * native DS2 syntax.
     * 
     * @param typeMapping
     *            Data type mapping
     * @param varName
     *            Variable name
     */
    public void writeDeclaration(DataTypeMapping typeMapping, String varName)
    {
        writeLine(typeMapping.getNativeVariableDeclaration(varName, null));
    }

    /**
     * Declare a DS2 variable of the type associated with the given
     * typeMapping. This writes a simply "as-is" variable declaration using
     * native DS2 syntax.
     * 
     * @param typeMapping
     *            Data type mapping
     * @param varName
     *            Variable name
     * @param useCtor
     *            Indicates whether the constructor of the variable should be
     *            invoked
     */
    public void writeDeclaration(DataTypeMapping typeMapping, String varName, DataTypeMapping.DeclarationSyntax useCtor)
    {
        writeLine(typeMapping.getNativeVariableDeclaration(varName, useCtor));
    }

    /**
     * Opens a block of compound statements.
     */
    public void writeBlockBegin()
    {
        // Written on the current line so it can follow writeIfBegin's "THEN". Only the lines after
        // it are indented.
        write("DO;");
        indent();
    }

    /**
     * Closes a block of compound statements, without additional comment info.
     */
    public void writeBlockEnd()
    {
    	// Undent comes first so END lines up with the line that opened the block.
    	undent();
        writeLine("END;");
        writeNewline();
    }

    /**
     * Closes a block of compound statements, with the given comment.
     */
    public void writeBlockEnd(String comment)
    {
    	undent();
        writeLine("END; /* " + comment + " */");
        writeNewline();
    }

    /**
     * Writes a comment block that represents some upstream object, from which
     * this DS2 output object was generated.
     * 
     * @param obj
     *            Provides display info and other comment info
     * @param originalObjectType
     *            Human-readable string describing the original object
     * @param generatedObjectType
     *            Human-readable string describing the generated object
     */
    public void writeNamedObjectComment(NamedObjectType obj, String originalObjectType, String generatedObjectType)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(generatedObjectType + " corresponding to " + originalObjectType + " \"" + obj.getName() + "\"");
        if (obj.isSetDisplayName())
        {
            buf.append("\nDisplay Name \"" + obj.getDisplayName() + "\"");
        }
        if (obj.isSetDescription())
        {
            buf.append("\nDescription: " + obj.getDescription());
        }
        writeComment(buf.toString());
    }

    /**
     * Writes the beginning of a DS2 "if" statement, up to and including
     * "THEN". The caller writes the statement that follows.
     * 
     * @param condition
     *            The condition to evaluate for whether to include the following
     *            block.
     */
    public void writeIfBegin(String condition)
    {
        // Stays on the current line with a trailing space. The caller supplies the statement or DO
        // block that follows.
        write("IF (" + condition + ") " + "THEN" + " ");
    }

    public void writeLog(LogLevel level, String intro)
    {
        // An empty component list logs only the intro text.
        writeLog(level, intro, Collections.EMPTY_LIST);
    }

    public void writeLog(LogLevel level, String intro, AbstractParameterList parameters, DS2Emitter.ParameterEncodingType encodingType)
    {
        writeLog(level, intro, createLogString(parameters, encodingType));
    }

    public void writeLog(LogLevel level, String intro, ProcessVariableList pvList)
    {
        writeLog(level, intro, createLogMsgComponents(pvList));
    }

    /**
     * Write a "logging" block of code
     * 
     * @param level
     *            Controls whether the logging statements are surrounded by an
     *            "if" block
     * @param intro
     *            Introductory text for the log message
     * @param output
     *            Expression elements to concatenate to create a logging
     *            statement
     */
    public void writeLog(LogLevel level, String intro, List<String> output)
    {
        String outVarName = "logString";
        // With an is-enabled function, the whole block is guarded, so the concatenation only runs
        // when that level is enabled.
        if (null != level._isEnabledFnName)
        {
            writeIfBegin(getMethodCall(DS2Constants.PKGVAR_LOGGER.getVarName(), level._isEnabledFnName));
        }
        writeBlockBegin();

        // Declared inside the DO block, so each log block has its own logString. The name must
        // match outVarName.
        writeDeclaration(DataTypeMapping.STRING, "logString");
        // intro is quoted as a literal. The output elements are DS2 expressions and are appended
        // unquoted. For intro "x" and ["a"] this emits logString = 'x'; logString = logString ||
        // a;
        writeStatement("logString = " + squote(intro));
        for (String curOutput : output)
        {
            writeStatement("logString = logString" + " || " + curOutput);
        }
         
        writeMethodCall(DS2Constants.PKGVAR_LOGGER.getVarName(), level._logFnName, new String[]
        {
            outVarName
        });
        writeBlockEnd();
    }
    
    private List<String> createLogMsgComponents(ProcessVariableList pvList)
    {
    	List<String> retVal = new ArrayList<String>();
    	// A null list yields no components. Items without a process variable name are skipped.
    	if (null != pvList)
    	{
    		for (ProcessVariableList.Item curItem : pvList)
    		{
    			if (null != curItem._processVarName)
    			{
    				// PV name, followed by value converted into a string type.
    				retVal.add("'" + curItem._processVarName + "=' || "
    						+ curItem.getStringValue());
    			}
    		}
    	}
    	return retVal;
    }

    /**
     * Create a series of string image names and values from the parameters.
     * 
     * @param parameters
     *            Where to take the parameter definitions.
     * @param encodingType
     *            Which encoding to use.
     * @return
     */
    private List<String> createLogString(AbstractParameterList parameters, DS2Emitter.ParameterEncodingType encodingType)
    {
    	List<String> retVal = new ArrayList<String>();
        // A null parameter list yields an empty list.
        if (null != parameters)
        {
            for (AbstractParameter curParam : parameters)
            {
                String paramName = curParam.getParameterName(encodingType);
                retVal.add("'" + paramName + "=' ||" + curParam.getStringValue(encodingType));
            }
        }
        return retVal;
    }

    /**
     * Method to write closing text for the template package that is emitted by
     * the DS2 code generator.
     */
    public void writePackageEpilogue()
    {
        // Undents before ENDPACKAGE to balance the indent done after the package definition began.
        undent();
        writeLine("ENDPACKAGE;");
    }

    /**
     * Write the method header for the upcoming method
     * 
     * @param methodName
     *            Name of the method
     */
    public void writeMethodHeader(String methodName)
    {
        writeMethodHeader(methodName, (String[]) null, null);
    }

    /**
     * Write the method header for the upcoming method
     * 
     * @param methodName
     *            Name of the method
     * @param parameterDeclarations
     *            Parameter list for the method.
     * @see #writeMethodHeader(String, List, String)
     */
    public void writeMethodHeader(String methodName, List<String> parameterDeclarations)
    {
        writeMethodHeader(methodName, parameterDeclarations, null);
    }

    /**
     * Write the method header for the upcoming method
     * 
     * @param methodName
     *            Name of the method
     * @param parameterDeclarations
     *            Parameter list for the method.
     * @param returnType
     *            The type of the return value of the method.
     * @see #writeMethodHeader(String, String[], String)
     */
    public void writeMethodHeader(String methodName, List<String> parameterDeclarations, String returnType)
    {
        writeMethodHeader(methodName, parameterDeclarations.toArray(new String[0]), returnType);
    }

    /**
     * Write the method header for the upcoming method.
     * 
     * @param methodName
     *            Name of the method
     * @param parameterDeclarations
     *            Parameter list for the method.
     */
    public void writeMethodHeader(String methodName, String[] parameterDeclarations)
    {
        writeMethodHeader(methodName, parameterDeclarations, null);
    }

    /**
     * Write the method header for the upcoming method
     * 
     * @param methodName
     *            Name of the method
     * @param parameterDeclarations
     *            Parameter list for the method.
     * @param returnType
     *            The return type of the method
     */
    public void writeMethodHeader(String methodName, String[] parameterDeclarations, String returnType)
    {
        // Leaves the indent level one higher. The method body is written at that level and is
        // closed by writeBlockEnd, which undents and writes END.
        writeLine("METHOD " + methodName + "(");
        indent();
        // Null parameters give an empty "()" list spread over two lines.
        if (null != parameterDeclarations)
        {
            writeLinesCommaSeparated(parameterDeclarations);
        }
        writeLine(")");
        // The return type goes on the ")" line, and ";" ends the header there.
        if (null != returnType)
        {
            write(" RETURNS " + returnType);
        }
        write(";");
    }

    /**
     * Issue a method call, returning its output.
     * 
     * @param packageVarName
     *            The package or module variable name, or null, if no prefix is
     *            to appear.
     * @param methodName
     *            The method's name
     * @return Statement that would call the method, with no parameters.
     */
    public static String getMethodCall(String packageVarName, String methodName)
    {
        return getMethodCall(packageVarName, methodName, (String[])null);
    }

    /**
     * Write a statement that would call the method, with no parameters.
     * 
     * @param packageVarName
     *            The package or module variable name, or null, if no prefix is
     *            to appear.
     * @param methodName
     *            The method's name
     */
    public void writeMethodCall(String packageVarName, String methodName)
    {
        writeStatement(getMethodCall(packageVarName, methodName));
    }

    /**
     * Issue a method call, returning its output as a string.
     * 
     * @param packageVarName
     *            The package or module variable name, or null, if no prefix is
     *            to appear.
     * @param methodName
     *            The method's name
     * @param parameters
     *            Parameter values for this method.
     * @return Statement that would call the method, with the given parameter
     *         values.
     */
    public static String getMethodCall(String packageVarName, String methodName, List<String> parameters)
    {
        return getMethodCall(packageVarName, methodName, parameters.toArray(new String[0]));
    }

    /**
     * Write a statement that would call the method, with the given parameter
     * values.
     * 
     * @param packageVarName
     *            The package or module variable name
     * @param methodName
     *            The method's name
     * @param parameters
     *            Parameter values for this method.
     */
    public void writeMethodCall(String packageVarName, String methodName, List<String> parameters)
    {
        writeStatement(getMethodCall(packageVarName, methodName, parameters));
    }

    /**
     * Issue a method call, returning its output as a string.
     * 
     * @param packageVarName
     *            The package or module variable name, or null, if no prefix is
     *            to appear.
     * @param methodName
     *            The method's name
     * @param parameters
     *            Parameter values for this method
     * @return Statement that would call the method, with the given parameter
     *         values.
     */
    public static String getMethodCall(String packageVarName, String methodName, String... parameters)
    {
        StringBuilder retVal = new StringBuilder();
        // Null means no prefix. A dotted name is rejected because DS2 cannot call through a dotted
        // package reference.
        if (null != packageVarName)
        {
        	if (packageVarName.contains("."))
        		throw new RDMAssertionException(
        				"DS2 does not allow dotted package references when calling a method.");
        	
        	retVal.append(packageVarName + ".");
        }
        retVal.append(methodName + "(");
        // Null parameters give "()". For ("pkg","m",["a","b"]) the result is "pkg.m(a, b)".
        if (null != parameters)
        {
            boolean isFirst = true;
            for (String curParam : parameters)
            {
                if (!isFirst)
                    retVal.append(", ");
                retVal.append(curParam);
                isFirst = false;
            }
        }
        retVal.append(")");
        return retVal.toString();
    }

    /**
     * Writes a statement that declares a package variable.
     * @param packageName Name of the package, independent of where it is located.
     * @param packageLocation Specifies whether to add the DEFAULT. prefix to the package name.
     * @param varName Variable name.
     * @param ctorArgs Arguments to the constructor.
     */
    protected void writePackageDeclaration(String packageName, DS2Emitter.PackageLocation packageLocation, 
    		String varName, String... ctorArgs)
    {
    	StringBuilder stm = new StringBuilder();
    	stm.append("DCL ");
    	stm.append("PACKAGE ");
    	stm.append(DS2Emitter.getPackageName(packageName, packageLocation) + " ");
    	stm.append(varName);
    	// Null ctorArgs omits the parentheses entirely. Arguments are joined by "," with no space,
    	// and nulls are dropped.
    	if (null != ctorArgs)
    	{
			stm.append("(");
    		stm.append(delimit(Arrays.asList(ctorArgs), ","));
    		stm.append(")");
    	}
    	writeStatement(stm.toString());
    }

    /**
     * Write a method call statement. With more than three parameters, each
     * parameter goes on its own line.
     * @param packageVarName
     * @param methodName
     * @param parameters
     */
    public void writeMethodCall(String packageVarName,
			String methodName, String... parameters)
	{
		// With four or more parameters the call spans lines: "pkg.m(", each argument indented on
		// its own line, then ");".
		if (parameters.length > 3)
		{
			StringBuilder bldr = new StringBuilder();
	        if (null != packageVarName)
	        {
	        	bldr.append(packageVarName + ".");
	        }
	        bldr.append(methodName);
	        bldr.append("(");
	        writeLine(bldr.toString());
	        indent();
			writeLinesCommaSeparated(parameters);
			undent();
			writeStatement(")");
		}
		else
		{
			writeStatement(getMethodCall(packageVarName, methodName, parameters));
		}
	}

    /**
     * Returns a call to the globals package accessor method for the given
     * global variable.
     * 
     * @param name
     *            Name as it appears in the business rule.
     */
    public static String getGlobalVariableValue(String name)
    {
        // Must stay in step with the accessor names that DS2GlobalsPackageEmitter emits via
        // getAccessorMethodName.
        return getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(),
        		DS2GlobalsPackageEmitter.getAccessorMethodName(name));
    }
    
    

}
