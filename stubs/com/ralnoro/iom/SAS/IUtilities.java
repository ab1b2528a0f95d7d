/* Stand-in for the analytics server's client API (not available here): the workspace's utilities. */
package com.ralnoro.iom.SAS;

public interface IUtilities {
    IOptionService OptionService();

    IHostSystem HostSystem();

    IFormatService FormatService();

    // ---- members used by the model-management parts
    default <T> T ResultPackageService() { return null; }
}
