/*
 * A JPanel that meets ChangeEventGenerator by handing listener registration to its own
 * ChangeNotifier; nothing in this class fires events itself.
 */
package com.ralnoro.analytics.simulation.visual;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class WebPanel extends JPanel implements ChangeEventGenerator {
    private ChangeNotifier notifier= new ChangeNotifier();

    public void addChangeListener(ChangeListener listener) {
        notifier.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        notifier.removeChangeListener(listener);
    }

}
