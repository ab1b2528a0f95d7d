/*
 * Popup menu of chart options: event count vs. rate, histogram vs. line, WOE, special codes, and a
 * copy-graph command. Each menu item's action is turned into its own typed event, and that event
 * is dispatched to the listeners registered for it in the inherited listenerList. Two button
 * groups keep count/rate and histogram/line mutually exclusive. setupMenuOptions switches the
 * items' enabled and selected states between preset modes. initMenuOptions applies the
 * showWOEMenuItem flag, so it has to be called after setShowWOEMenuItem has been set.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Provide all the necessary menu options for the different graphs shown by FDBE
 */
public class FineDetailGraphPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 3095392421423961525L;
    
    /**
     * Defaults to true; it is only read by initMenuOptions, so changing it has no visible effect
     * until that method is called.
     */
    private boolean showWOEMenuItem = true;
    
	/**
	 * Builds the items but does not call initMenuOptions, so the WOE item stays visible until a
	 * caller invokes it.
	 */
	public FineDetailGraphPopupMenu() {
		super();
        initComponents();
    }
    
    /**
     * Each handler wraps the ActionEvent itself as the event source, so listeners calling
     * getSource() get the ActionEvent, not the menu or the item.
     */
    private void menuItemEventCountActionPerformed(ActionEvent e) {
		fireEventCountSelected(new EventCountSelected(e));
	}

	private void menuItemEventRateActionPerformed(ActionEvent e) {
		fireEventRateSelected(new EventRateSelected(e));
	}

	private void menuItemHistogramActionPerformed(ActionEvent e) {
		fireHistogramSelected(new HistogramSelected(e));
	}

	private void menuItemLineActionPerformed(ActionEvent e) {
		fireLineSelected(new LineSelected(e));
	}

	private void menuItemWOEActionPerformed(ActionEvent e) {
		fireWOESelected(new WOESelected(e));
	}

	private void menuItemSpecialCodesActionPerformed(ActionEvent e) {
		fireSpecialCodesSelected(new SpecialCodesSelected(e));
	}

	private void menuItemCopyGraphActionPerformed(ActionEvent e) {
		fireCopyGraphSelected(new CopyGraphSelected(e));
	}

	/**
	 * The order of add() and addSeparator() calls fixes the component indices that
	 * setupMenuOptions relies on through MENU_SPEC_CD_SEPARATOR.
	 */
	private void initComponents() {
        menuItemEventCount = new JCheckBoxMenuItem();
        menuItemEventRate = new JCheckBoxMenuItem();
        menuItemHistogram = new JCheckBoxMenuItem();
        menuItemLine = new JCheckBoxMenuItem();
        menuItemWOE = new JCheckBoxMenuItem();
        menuItemSpecialCodes = new JCheckBoxMenuItem();
        menuItemCopyGraph = new JMenuItem();

        //---- menuItemEventCount ----
        menuItemEventCount.setText(RB.getString("Common.text.eventcount.txt"));
        menuItemEventCount.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemEventCountActionPerformed(e);
            }
        });
        add(menuItemEventCount);

        //---- menuItemEventRate ----
        menuItemEventRate.setText(RB.getString("Common.text.eventrate.txt"));
        menuItemEventRate.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemEventRateActionPerformed(e);
            }
        });
        add(menuItemEventRate);
        // Separators count as popup components: this one is index 2, after the count (0) and rate
        // (1) items.
        addSeparator();

        //---- menuItemHistogram ----
        menuItemHistogram.setText(RB.getString("FineDetailGraphPopupMenu.menuItemHistogram.text.txt"));
        menuItemHistogram.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemHistogramActionPerformed(e);
            }
        });
        add(menuItemHistogram);

        //---- menuItemLine ----
        menuItemLine.setText(RB.getString("FineDetailGraphPopupMenu.menuItemLine.text.txt"));
        menuItemLine.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemLineActionPerformed(e);
            }
        });
        add(menuItemLine);
        addSeparator();

        //---- menuItemWOE ----
        menuItemWOE.setText(RB.getString("Common.text.woe.txt"));
        menuItemWOE.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemWOEActionPerformed(e);
            }
        });
        add(menuItemWOE);
        addSeparator();

        //---- menuItemSpecialCodes ----
        menuItemSpecialCodes.setText(RB.getString("FineDetailGraphPopupMenu.menuItemSpecialCodes.text.txt"));
        menuItemSpecialCodes.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemSpecialCodesActionPerformed(e);
            }
        });
        add(menuItemSpecialCodes);
        // This separator is index 9; the one at index 7 is the separator just before the
        // special-codes item.
        addSeparator();

        //---- menuItemCopyGraph ----
        menuItemCopyGraph.setText(RB.getString("FineDetailGraphPopupMenu.menuItemCopy.text.txt"));
        menuItemCopyGraph.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                menuItemCopyGraphActionPerformed(e);
            }
        });
        add(menuItemCopyGraph);

        //---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        // Grouped items act like radio buttons: picking rate deselects count and vice versa. The
        // same holds for histogram and line in the second group.
        buttonGroup1.add(menuItemEventCount);
        buttonGroup1.add(menuItemEventRate);

        //---- buttonGroup2 ----
        ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(menuItemHistogram);
        buttonGroup2.add(menuItemLine);
    }
    
    /**
     * Only hides the WOE item; if the flag is true, nothing is made visible again, so a hidden
     * item stays hidden.
     */
    public void initMenuOptions(){
    	if (!showWOEMenuItem) 
    		menuItemWOE.setVisible(false);
    }
    
    /**
     * Modes for setupMenuOptions. The two WOE modes touch the count, rate, histogram, line and WOE
     * items, and the two special-code enable/disable modes touch only the special-codes item and
     * its separator. One mode of each kind can therefore be applied in turn. The
     * special-codes-only mode touches all of these items.
     */
    public static final int MENU_SHOW_WOE_DISABLED = 1;
    public static final int MENU_SHOW_WOE_ENABLED = 2;
    public static final int MENU_SHOW_SPEC_CD_DISABLED = 3;
    public static final int MENU_SHOW_SPEC_CD_ENABLED = 4;
    public static final int MENU_SHOW_SPEC_CD_ONLY = 5;
    private static final int MENU_SPEC_CD_SEPARATOR = 7;

    /**
     * Values other than the five public constants fall through the switch and change nothing.
     */
    public void setupMenuOptions(int whichMenu) {
		switch (whichMenu) {
		// Line stays disabled in this mode, so only the histogram can be shown while WOE is off.
		case MENU_SHOW_WOE_DISABLED:
			this.menuItemEventCount.setEnabled(true);
			this.menuItemEventCount.setSelected(true);
			this.menuItemEventRate.setEnabled(true);
			this.menuItemEventRate.setSelected(false);
			this.menuItemHistogram.setEnabled(true);
			this.menuItemHistogram.setSelected(true);
			this.menuItemLine.setEnabled(false);
			this.menuItemLine.setSelected(false);
			this.menuItemWOE.setEnabled(false);
			this.menuItemWOE.setSelected(false);
			break;
		// Same as the disabled mode except that the line and WOE items become enabled and WOE
		// starts selected.
		case MENU_SHOW_WOE_ENABLED:
			this.menuItemEventCount.setEnabled(true);
			this.menuItemEventCount.setSelected(true);
			this.menuItemEventRate.setEnabled(true);
			this.menuItemEventRate.setSelected(false);
			this.menuItemHistogram.setEnabled(true);
			this.menuItemHistogram.setSelected(true);
			this.menuItemLine.setEnabled(true);
			this.menuItemLine.setSelected(false);
			this.menuItemWOE.setEnabled(true);
			this.menuItemWOE.setSelected(true);
			break;
		// Hides both the item and its separator so the menu shows no leftover divider.
		case MENU_SHOW_SPEC_CD_DISABLED:
			this.getComponent(MENU_SPEC_CD_SEPARATOR).setVisible(false);
			this.menuItemSpecialCodes.setEnabled(false);
			this.menuItemSpecialCodes.setSelected(false);
			this.menuItemSpecialCodes.setVisible(false);
			break;
		case MENU_SHOW_SPEC_CD_ENABLED:
			this.getComponent(MENU_SPEC_CD_SEPARATOR).setVisible(true);
			this.menuItemSpecialCodes.setEnabled(true);
			this.menuItemSpecialCodes.setSelected(false);
			this.menuItemSpecialCodes.setVisible(true);
			break;
		// Disables every chart-option item. setSelected(false) cannot clear a button group's
		// current choice, so both groups are cleared through the item models before special codes
		// is selected. The casts assume DefaultButtonModel models and the groups set up in
		// initComponents.
		case MENU_SHOW_SPEC_CD_ONLY:
			this.menuItemEventCount.setEnabled(false);
			this.menuItemEventCount.setSelected(false);
			this.menuItemEventRate.setEnabled(false);
			this.menuItemEventRate.setSelected(false);
			this.menuItemHistogram.setEnabled(false);
			this.menuItemHistogram.setSelected(false);
			this.menuItemLine.setEnabled(false);
			this.menuItemLine.setSelected(false);
			this.menuItemWOE.setEnabled(false);
			this.menuItemWOE.setSelected(false);
			((DefaultButtonModel) this.menuItemEventCount.getModel()).getGroup().clearSelection();
			((DefaultButtonModel) this.menuItemHistogram.getModel()).getGroup().clearSelection();

			// Forces the separator visible in case an earlier MENU_SHOW_SPEC_CD_DISABLED call hid
			// it.
			this.getComponent(MENU_SPEC_CD_SEPARATOR).setVisible(true);
			this.menuItemSpecialCodes.setEnabled(true);
			this.menuItemSpecialCodes.setSelected(true);
			this.menuItemSpecialCodes.setVisible(true);
			break;
		}
	}
    

    /**
     * All seven items are created only in initComponents, which the constructor calls, so they are
     * non-null once construction finishes.
     */
    private JCheckBoxMenuItem menuItemEventCount;
    private JCheckBoxMenuItem menuItemEventRate;
    private JCheckBoxMenuItem menuItemHistogram;
    private JCheckBoxMenuItem menuItemLine;
    private JCheckBoxMenuItem menuItemWOE;
    private JCheckBoxMenuItem menuItemSpecialCodes;
    private JMenuItem menuItemCopyGraph;

    /**
     * A non-static inner class, so creating one needs an enclosing menu instance; it carries
     * nothing beyond its source.
     */
    public class EventCountSelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public EventCountSelected(Object source) {
			super(source);
		}
	}
    
	/**
	 * The listener is stored under its interface class as key, so fireEventCountSelected can pick
	 * out only these listeners from the shared list.
	 */
	public void addEventCountSelectedListener(EventCountSelectedListener l) {
		listenerList.add(EventCountSelectedListener.class, l);
	}

	public void removeEventCountSelectedListener(EventCountSelectedListener l) {
		listenerList.remove(EventCountSelectedListener.class, l);
	}

	/**
	 * Each listener registered for this type receives the same event object.
	 */
	protected void fireEventCountSelected(EventCountSelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			// listenerList stores class and listener in alternating slots, so the class is
			// compared by identity at even i and the listener is read at i + 1.
			if (listeners[i] == EventCountSelectedListener.class) {
				((EventCountSelectedListener) listeners[i + 1]).eventCountSelectionOccurred(evt);
			}
		}
	}
    
    /**
     * Implement this to react to the event-count item being chosen.
     */
    public interface EventCountSelectedListener extends EventListener {
		public void eventCountSelectionOccurred(EventCountSelected evt);
    }

    public class EventRateSelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public EventRateSelected(Object source) {
			super(source);
		}
	}
    
	/**
	 * Shares the inherited listenerList with the other six event types, keyed by listener class.
	 */
	public void addEventRateSelectedListener(EventRateSelectedListener l) {
		listenerList.add(EventRateSelectedListener.class, l);
	}

	public void removeEventRateSelectedListener(EventRateSelectedListener l) {
		listenerList.remove(EventRateSelectedListener.class, l);
	}

	/**
	 * Same even/odd scan of listenerList as the other fire methods, matching only
	 * EventRateSelectedListener entries.
	 */
	protected void fireEventRateSelected(EventRateSelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == EventRateSelectedListener.class) {
				((EventRateSelectedListener) listeners[i + 1]).eventRateSelectionOccurred(evt);
			}
		}
	}
    
    public interface EventRateSelectedListener extends EventListener {
		public void eventRateSelectionOccurred(EventRateSelected evt);
    }

    public class HistogramSelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public HistogramSelected(Object source) {
			super(source);
		}
	}
    
	/**
	 * Registration for histogram choices; removal takes the same class key.
	 */
	public void addHistogramSelectedListener(HistogramSelectedListener l) {
		listenerList.add(HistogramSelectedListener.class, l);
	}

	public void removeHistogramSelectedListener(HistogramSelectedListener l) {
		listenerList.remove(HistogramSelectedListener.class, l);
	}

	/**
	 * Invoked only from the histogram item's action, through menuItemHistogramActionPerformed.
	 */
	protected void fireHistogramSelected(HistogramSelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == HistogramSelectedListener.class) {
				((HistogramSelectedListener) listeners[i + 1]).histogramSelectionOccurred(evt);
			}
		}
	}
    
    public interface HistogramSelectedListener extends EventListener {
		public void histogramSelectionOccurred(HistogramSelected evt);
    }

    public class LineSelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public LineSelected(Object source) {
			super(source);
		}
	}
    
	public void addLineSelectedListener(LineSelectedListener l) {
		listenerList.add(LineSelectedListener.class, l);
	}

	public void removeLineSelectedListener(LineSelectedListener l) {
		listenerList.remove(LineSelectedListener.class, l);
	}

	/**
	 * Invoked only from the line item's action.
	 */
	protected void fireLineSelected(LineSelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == LineSelectedListener.class) {
				((LineSelectedListener) listeners[i + 1]).lineSelectionOccurred(evt);
			}
		}
	}
    
    public interface LineSelectedListener extends EventListener {
		public void lineSelectionOccurred(LineSelected evt);
    }

    public class WOESelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public WOESelected(Object source) {
			super(source);
		}
	}
    
	public void addWOESelectedListener(WOESelectedListener l) {
		listenerList.add(WOESelectedListener.class, l);
	}

	public void removeWOESelectedListener(WOESelectedListener l) {
		listenerList.remove(WOESelectedListener.class, l);
	}

	/**
	 * Fires even when the WOE item is hidden or disabled only if an action still reaches it;
	 * setupMenuOptions and initMenuOptions control that.
	 */
	protected void fireWOESelected(WOESelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == WOESelectedListener.class) {
				((WOESelectedListener) listeners[i + 1]).woeSelectionOccurred(evt);
			}
		}
	}
    
    public interface WOESelectedListener extends EventListener {
		public void woeSelectionOccurred(WOESelected evt);
    }

    public class SpecialCodesSelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public SpecialCodesSelected(Object source) {
			super(source);
		}
	}
    
	public void addSpecialCodesSelectedListener(SpecialCodesSelectedListener l) {
		listenerList.add(SpecialCodesSelectedListener.class, l);
	}

	public void removeSpecialCodesSelectedListener(SpecialCodesSelectedListener l) {
		listenerList.remove(SpecialCodesSelectedListener.class, l);
	}

	/**
	 * Invoked only from the special-codes item's action.
	 */
	protected void fireSpecialCodesSelected(SpecialCodesSelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == SpecialCodesSelectedListener.class) {
				((SpecialCodesSelectedListener) listeners[i + 1]).specialCodesSelectionOccurred(evt);
			}
		}
	}
    
    public interface SpecialCodesSelectedListener extends EventListener {
		public void specialCodesSelectionOccurred(SpecialCodesSelected evt);
    }

    public class CopyGraphSelected extends EventObject{
		private static final long serialVersionUID = 1L;
    
		public CopyGraphSelected(Object source) {
			super(source);
		}
	}
    
	public void addCopyGraphSelectedListener(CopyGraphSelectedListener l) {
		listenerList.add(CopyGraphSelectedListener.class, l);
	}

	public void removeCopyGraphSelectedListener(CopyGraphSelectedListener l) {
		listenerList.remove(CopyGraphSelectedListener.class, l);
	}

	/**
	 * The copy item is a plain JMenuItem and is in no button group, so it fires every time it is
	 * chosen.
	 */
	protected void fireCopyGraphSelected(CopyGraphSelected evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == CopyGraphSelectedListener.class) {
				((CopyGraphSelectedListener) listeners[i + 1]).copyGraphSelectionOccurred(evt);
			}
		}
	}
    
    public interface CopyGraphSelectedListener extends EventListener {
		public void copyGraphSelectionOccurred(CopyGraphSelected evt);
    }

	/**
	 * @return Returns the menuItemWOE.
	 */
	public JCheckBoxMenuItem getMenuItemWOE() {
		// Exposes the live item, so callers can read or change its selected state directly,
		// bypassing setupMenuOptions.
		return this.menuItemWOE;
	}

	public boolean isShowWOEMenuItem() {
		return showWOEMenuItem;
	}

	/**
	 * Takes effect only on the next initMenuOptions call.
	 */
	public void setShowWOEMenuItem(boolean showWOEMenuItem) {
		this.showWOEMenuItem = showWOEMenuItem;
	}
}
