/*
 * Pairs a view with a domain event notifier through DefaultNotifierView. It adds nothing beyond
 * passing both to the superclass constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

public class HierarchyFilterComponent extends DefaultNotifierView {

    public HierarchyFilterComponent(View view, DomainEventNotifier notifier) {
        super(view, notifier);
    }

}
