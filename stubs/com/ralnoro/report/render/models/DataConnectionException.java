// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.DataConnectionException): the data of a report model could not be had.
package com.ralnoro.report.render.models;

public class DataConnectionException extends Exception
{
    public DataConnectionException(String message)
    {
        super(message);
    }
}
