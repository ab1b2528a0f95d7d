/*
 * Pairs the decrease-by-ten receiver, wrapped in a default receiver action, with a notifier
 * declaring commodity change events, giving the menu and toolbar one action.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class DecreaseByTenAction extends DefaultNotifierAction {

    public DecreaseByTenAction() {
        super( new DefaultReceiverAction(new DecreaseQuantityByTenUnits()), new AddRemoveActionsNotifier() );
    }
    
    
}
