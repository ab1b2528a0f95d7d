// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.navigation.NavigationException): a report's pages could not be navigated.
package com.ralnoro.report.render.models.navigation;

public class NavigationException extends Exception
{
    public NavigationException(String message)
    {
        super(message);
    }
}
