package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This is a fixed set of statuses with localized labels, each paired with one EventRequired value.
 */
public class EventStatus implements Comparable {
    
    private String _name;
    private EventRequired _value;
    /**
     * Static fields initialise in textual order, so this bundle must stay above the constants that
     * read labels from it.
     */
    private static ResourceBundle rb =  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
    
    public static final EventStatus DO_NOT_USE = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.doNotUse.label.txt"), EventRequired.UNDEFINED);
    public static final EventStatus NO = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.no.label.txt"), EventRequired.NO);
    public static final EventStatus MAYBE = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.maybe.label.txt"), EventRequired.MAYBE);
    public static final EventStatus YES = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.yes.label.txt"), EventRequired.YES);

    /**
     * This order, DO_NOT_USE, NO, MAYBE, YES, is the order exposed through VALUES.
     */
    private static final EventStatus[] PRIVATE_VALUES = { DO_NOT_USE, NO, MAYBE, YES };

    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(PRIVATE_VALUES));
    
    /**
     * EventStatus constructor
     * @param name the display label
     * @param value hpf/hps required attributes
     */
    private EventStatus(String name, EventRequired value) {
        this._name = name;
        this._value = value;
    }
    
    /**
     * Gets the EventStatus corresponding to the <code>value</code>.
     * @param value event required attributes
     * @return EventStatus event status object
     */
    public static EventStatus getEventStatus(EventRequired value) {
        
        EventStatus evtStatus = null;

        for (int i = 0; i < PRIVATE_VALUES.length; i++) {
            // Values are matched by identity. If nothing matches, null is returned.
            if (PRIVATE_VALUES[i].getValue() == value) {
                evtStatus = PRIVATE_VALUES[i];
                break;
            }
        }
        return evtStatus;
    }
    
    public String toString() {
        return _name;
    }
    
    public EventRequired getValue() {
        return this._value;
    }

    /**
     * Compares this EventStatus with the specified object for order.
     * @param obj - object to compare this to.
     * @return a negative integer, zero, or a positive integer as  this EventStatus
     * is less than, equal to, or greater than the  specified object.
     */
    public int compareTo(Object obj) {
        
        // This orders statuses by their localized labels in the default locale, not by their order
        // in VALUES.
        Collator myCollator = Collator.getInstance();

        if (obj instanceof EventStatus){
            return myCollator.compare(this.toString(), ((EventStatus)obj).toString());
        }
        else{
            // Any non-EventStatus argument, including null, sorts after this status.
            return -1;
        }
    }
}
