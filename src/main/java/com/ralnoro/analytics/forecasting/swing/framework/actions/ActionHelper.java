package com.ralnoro.analytics.forecasting.swing.framework.actions;

import javax.swing.Action;

/**
 * ActionHelper is a utility class for action manipulation and creation
 */
public class ActionHelper {

    /**
     * Wraps the provided ReceiverAction in a DefaultReceiverAction
     * 
     * @param aAction ReceiverAction invoked when the action is performed and
     *        registered to receive events
     * @return The aggregated ReceiverAction
     */
    public static Action createReceivableAction(ReceiverAction aAction) {
        // The same object serves as the performed action and as the event receiver. It is
        // subscribed to its receivable events when the wrapper is built.
        return new DefaultReceiverAction(aAction);
    }

}
