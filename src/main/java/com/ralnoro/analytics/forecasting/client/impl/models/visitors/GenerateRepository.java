/*
 * Builds a SAS program inside a %HPF_SubmitIfExists macro call keyed on the repository's SAS name.
 * The program deletes the work selections and specifications data sets, closes the listing
 * destination, runs proc hpfrepository and then reopens the listing. visit writes into the buffer
 * inherited from RepositoryVisitor. Subclasses supply the print option value and the output
 * statement, and may add a filter by overriding appendFilter.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.visitors;

import com.ralnoro.analytics.forecasting.client.impl.models.repository.HpfModelRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class GenerateRepository extends RepositoryVisitor {

	private static String PROC = "proc ";

	private static String PROC_NAME = "hpfrepository";
	
	private static String REPOSITORY_EQUALS = "repository = ";
	
	private static String PRINT_EQUALS = "print = ";
	
	/**
	 * Holds extra code placed in the macro call right after the repository name.
	 * appendCodeFromFile fills it and surrounds each file's lines with blank lines.
	 */
	private StringBuffer _stuff = new StringBuffer();
	
	private void appendCodeFromFile(String file) {
		
		BufferedReader reader = null;
		try {
			_stuff.append("\n");
			
			// The resource path resolves relative to this class's package unless it starts with a
			// slash. Any failure, including a missing resource, is rethrown as an Error.
			InputStream in = getClass().getResourceAsStream(file);
	
			InputStreamReader isr = new InputStreamReader(in);
			
			reader = new BufferedReader(isr);
		
			String line;
			
			while ( null != (line = reader.readLine()) ) {
				_stuff.append(line); _stuff.append("\n");
			}

			_stuff.append("\n");
			
		} catch (Exception e) {
			throw new Error(e);
		} finally {
			try {
				if (null != reader)
					reader.close();
			} catch (IOException e) {
				;
			}
		}
		
	}
	
	@Override
	public void visit(HpfModelRepository mr) {
		generateBasicStatement(getCodeBuffer(), mr);
	}
	
	protected void generateBasicStatement (StringBuffer buf, HpfModelRepository mr) {
		
		// Wraps the work cleanup and the hpfrepository step in %HPF_SubmitIfExists for the repository
		buf.append("%HPF_SubmitIfExists(");
		buf.append(mr.getSasName());
		buf.append(", ");
		buf.append(_stuff.toString());
		buf.append("\n\n");
		buf.append("proc datasets lib=work ; \n");
		buf.append("\tdelete selections ; \n");
		buf.append("\tdelete specifications ; \n");
		buf.append("run ; ");
		buf.append("\n\n");
		
		buf.append("ODS LISTING CLOSE;");
		buf.append("\n\n");
		
		// With repository X, print P, output O and no filter, the step reads "proc hpfrepository",
		// then "repository = X", then "print = P ;", then O followed by the closing " ;". The
		// output statement has no terminator of its own, so the second appendStatementEnd must
		// come after any filter text.
		appendProcStatement(buf);
		appendRepositoryEquals(buf, mr);
		appendPrintEquals(buf);
		appendStatementEnd(buf);
		appendOutputStatement(buf);
		appendFilter (buf);
		appendStatementEnd (buf);
		
		buf.append("\n\n");
		buf.append("ODS LISTING;");
		buf.append("\n\n");
		buf.append(");");
	}
	
	protected abstract String getPrintFunction (); 
	
	protected abstract String getOutputStatement ();

	protected void appendFilter (StringBuffer buf) {
	}
	
	private void appendOutputStatement (StringBuffer buf) {
		buf.append( getOutputStatement() );
		buf.append("\n\t");
	}
	
	protected void appendProcStatement (StringBuffer buf) {
		buf.append(PROC);
		buf.append(PROC_NAME);
		buf.append("\n\t");
	}
	
	protected void appendRepositoryEquals (StringBuffer buf, HpfModelRepository mr) {
		buf.append( REPOSITORY_EQUALS );
		buf.append( mr.getSasName() );
		buf.append("\n\t");
	}
	
	protected void appendPrintEquals (StringBuffer buf) {
		buf.append( PRINT_EQUALS);
		buf.append( getPrintFunction() );
	}
	
	protected void appendStatementEnd (StringBuffer buf) {
		buf.append(" ; \n\t");
	}
	
	
}
