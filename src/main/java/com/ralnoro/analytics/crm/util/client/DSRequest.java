/*
 * Reads -input, -engine and -event from the command line, POSTs the named file as JSON to the
 * engine URL's rest/runtime/decisions/<event> path, and echoes the reply to standard output. The
 * constructor does all the work: parseArgs fills the three fields, a missing one logs a message
 * and stops, otherwise requestDecision runs. Every stream is closed in a finally block through two
 * close overloads that swallow any Throwable.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * The Decision Services Request class is used to execute a Decision Request on a DS Engine API identified by an endpoint
 * Url.
 * 
 */
public class DSRequest extends Utilities
{
    private static Logger log = Logger.getLogger(DSRequest.class);

    private String _inputFileName;
    private String _dsEngineURL;
    private String _dsEventName;

    /**
     * Starts null and is created on first use, so read it through getHelper.
     */
    private UtilResources _helper;

    public DSRequest(String[] args) throws ApplicationException
    {
        // parse arguments
        parseArgs(args);
        // Checked in the order input, engine, event; the first missing value logs its message and
        // the syntax text and returns, so no request is sent.
        if (_inputFileName == null)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.useridArgMissing.txt"));
            logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
            return;
        }
        if (_dsEngineURL == null)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.passwordArgMissing.txt"));
            logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
            return;
        }
        if (_dsEventName == null)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.passwordArgMissing.txt"));
            logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
            return;
        }

        requestDecision(_dsEngineURL, _inputFileName, _dsEventName);
    }

    private void requestDecision(String engineAPIURL, String inputJsonFile, String eventName)
    {
        InputStream in = null;
        OutputStream out = null;
        FileInputStream ifs = null;
        try
        {
            String restService = "rest/runtime/decisions";
            // For engine E and event "offer" this gives E + "/rest/runtime/decisions/offer"; a
            // trailing slash on E yields a double slash.
            String serviceUrl = engineAPIURL + "/" + restService + "/" + eventName;
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);
            uc.setRequestProperty("Content-Type", "application/json");
            // Method and doOutput must be set before this call, which opens the connection.
            out = uc.getOutputStream();
            int c;
            if (out != null)
            {
                ifs = new FileInputStream(inputJsonFile);
                // Copies one byte at a time; write(int) keeps the low 8 bits, so each byte passes
                // through unchanged despite the char cast.
                while ((c = ifs.read()) != -1)
                {
                    out.write((char) c);
                }
            }
            else
            {
                log.error("call to DS Engine REST decisions API failed: outputstream null. Event: " + eventName);
            }
            out.flush();
            in = uc.getInputStream();
            if (in != null)
            {
                // For status 400 or above, getInputStream throws and control lands in the catch
                // block; here any status other than 200 or 201 is only logged and the body is
                // still echoed.
                checkResponseCode(uc);
                // echo the response, breaking the line after each comma
                while ((c = in.read()) != -1)
                {
                    // A newline follows each comma, so {"a":1,"b":2} prints as {"a":1, and then
                    // "b":2} on the next line.
                    System.out.write((char) c);
                    if (c == ',')
                    {
                        System.out.write('\n');
                    }
                }
                System.out.write('\n');
            }
            else
            {
                log.error("call to DS Engine REST decisions API failed: inputstream null. Event: " + eventName);
            }
        }
        catch (IOException ex)
        {
            // Covers a bad URL, an unreadable file, connection failures and error statuses; the
            // method returns normally, so the caller sees no failure.
            log.error("call to DS Engine REST API decision failed. Event: " + eventName);
            ex.printStackTrace();
            return;
        }
        finally
        {
            close(ifs);
            close(out);
            close(in);
        }
    }

    /**
     * Logs a bad status but never throws one; only getResponseCode itself can raise an
     * IOException.
     */
    private void checkResponseCode(HttpURLConnection uc) throws IOException
    {
        if (uc != null)
        {
            // Check response code
            int rc = uc.getResponseCode();
            if (!(rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_CREATED))
            { // OK or Created
                log.error("call to DS Engine REST API failed: " + rc + " Event: " + uc.getURL());
            }
        }
    }

    private void close(InputStream in)
    {
        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (Throwable ignore)
            {}
        }
    }

    private void close(OutputStream out)
    {
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (Throwable ignore)
            {}
        }
    }

    private UtilResources getHelper()
    {
        if (null == _helper)
        {
            _helper = new UtilResources();
        }
        return _helper;
    }

    /**
     * Parse the input arguments.
     */
    protected void parseArgs(String[] args)
    {
        super.parseArgs(args);

        // Each flag takes the next argument as its value and matches case-insensitively; unknown
        // arguments are skipped, a repeated flag keeps its last value, and a flag given last
        // leaves its field null, e.g. {"-input","req.json","-event"} sets only the input file.
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (arg.toLowerCase().equals("-input"))
            {
                i++;
                if (i < args.length)
                    _inputFileName = args[i];
            }
            else if (arg.toLowerCase().equals("-engine"))
            {
                i++;
                if (i < args.length)
                    _dsEngineURL = args[i];
            }
            else if (arg.toLowerCase().equals("-event"))
            {
                i++;
                if (i < args.length)
                    _dsEventName = args[i];
            }
        }
    }
}
