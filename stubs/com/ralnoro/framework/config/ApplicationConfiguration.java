// Stand-in for the platform's configuration service (com.ralnoro.framework.config.ApplicationConfiguration): the
// configuration of an application.
package com.ralnoro.framework.config;

public class ApplicationConfiguration implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
}
