/*
 * Generates SAS code that submits a proc hpfrepository step for a model repository. The
 * constructor builds a fixed prelude once from an ODS path statement and two classpath text
 * resources. Each repository visit wraps that prelude, a step deleting two work datasets and the
 * proc statement inside a %HPF_SubmitIfExists call keyed on the repository's SAS name. Subclasses
 * supply the print option and output statement, and may override appendFilter.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class GenerateRepository extends RepositoryVisitor
{
    private static String TEMPLATE =
        "ods path (prepend) work.templat (update); \n";
    private static String PROC = "proc ";
    private static String PROC_NAME = "hpfrepository";
    private static String REPOSITORY_EQUALS = "repository = ";
    private static String PRINT_EQUALS = "print = ";

    private static String START_CODE_IN_CLASSPATH = 
        "/com/ralnoro/analytics/forecasting/SASstartCode.txt" ;
    private static String TEMPLATE_CODE_IN_CLASSPATH =
        "/com/ralnoro/analytics/forecasting/hpfrepo.tpl" ;
    
    /**
     * Prelude built once per instance and copied into every statement generated; the start code
     * comes before the template code.
     */
    private StringBuffer _stuff;
    
    public GenerateRepository()
    {
        _stuff = new StringBuffer();
        _stuff.append(TEMPLATE);
        appendCodeFromFile(START_CODE_IN_CLASSPATH);
        appendCodeFromFile(TEMPLATE_CODE_IN_CLASSPATH);
    }
    
    private void appendCodeFromFile(String file)
    {
        BufferedReader reader = null;
        try 
        {
            String line;
            _stuff.append("\n");
            // If the resource is missing this stream is null, the reader setup fails, and the
            // catch rethrows it as an Error that aborts the constructor.
            InputStream in = getClass().getResourceAsStream(file);
            InputStreamReader isr = new InputStreamReader(in);
            reader = new BufferedReader(isr);
            // Each line is re-ended with a newline, so the original line endings do not carry
            // over.
            while (null != (line = reader.readLine()) )
            {
                _stuff.append(line);
                _stuff.append("\n");
            }
            _stuff.append("\n");
        }
        catch (Exception fe)
        {
            throw new Error(fe);
        }
        finally
        {
            try
            {
                // Close failures are ignored so they cannot hide the result or an Error already
                // thrown.
                if ( null != reader) reader.close();
            }
            catch (IOException ioe)
            {
            }
        }
    }

    public void visit(HpfModelRepositoryRmi hpfModelRepository)
    {
        generateBasicStatement(getCodeBuffer(), hpfModelRepository);
    }

    protected void generateBasicStatement(StringBuffer buf, HpfModelRepositoryRmi hpfModelRepository)
    {
        buf.append( "%HPF_SubmitIfExists(" );
        buf.append( hpfModelRepository.getSasName() );
        buf.append( ", " );
        buf.append( _stuff.toString() );
        buf.append( "\n\n" );
        buf.append( "proc datasets lib=work ; \n");
        buf.append( "\tdelete selections ; \n");
        buf.append( "\tdelete specifications ; \n");
        buf.append( "run ; " );
        buf.append( "\n\n" );
        buf.append( "ODS LISTING CLOSE;" );
        buf.append( "\n\n" );
        // Take print function P, output statement O and no filter. The parts, each followed by
        // newline-tab, are then: proc hpfrepository; repository = NAME; print = P ; then O; then a
        // lone ; ending the statement.
        appendProcStatement(buf);
        appendRepositoryEquals(buf, hpfModelRepository);
        appendPrintEquals(buf);
        appendStatementEnd(buf);
        appendOutputStatement(buf);
        appendFilter(buf);
        appendStatementEnd(buf);
        buf.append( "\n\n" );
        buf.append( "ODS LISTING;" );
        buf.append( "\n\n" );
        buf.append( ");" );
    }

    private void appendOutputStatement(StringBuffer buf)
    {
        buf.append( getOutputStatement() );
        buf.append( "\n\t" );
    }

    protected void appendProcStatement(StringBuffer buf)
    {
        buf.append( PROC );
        buf.append( PROC_NAME );
        buf.append( "\n\t" );
    }

    protected void appendRepositoryEquals(StringBuffer buf, HpfModelRepositoryRmi hpfModelRepository)
    {
        buf.append( REPOSITORY_EQUALS );
        buf.append( hpfModelRepository.getSasName() );
        buf.append( "\n\t" );
    }

    protected void appendPrintEquals(StringBuffer buf)
    {
        buf.append( PRINT_EQUALS );
        buf.append( getPrintFunction() );
    }

    protected abstract String getPrintFunction();

    protected void appendStatementEnd(StringBuffer buf)
    {
        buf.append( " ; \n\t");
    }

    protected abstract String getOutputStatement();

    /**
     * Runs between the output statement and the final statement end, so an override's text joins
     * that clause.
     */
    protected void appendFilter(StringBuffer buf)
    {
        // Do nothing, assume no filter appropriate for this version of the info
    }
}
