/*
 * Callback for page changes; the event carries only the source panel.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

public interface IPagedTableNavigationListener {
    public void pageChanged(PagedTableNavigationEvent evt);
}
