package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * Option pane UI that shows the message in a scrollable, read-only text area.
 */
public class GenericOptionPaneUI extends BasicOptionPaneUI 
{
	/**
	 * Stores the text area that holds the message.
	 *
	 */
	private JTextArea tArea;
	private JScrollPane scroll;
	private JSeparator separator;

	/**
	 * Default Constructor
	 */
	public GenericOptionPaneUI()
	{
		super();

		tArea = new JTextArea();
		tArea.setEditable(false);
		tArea.setLineWrap(true);
		tArea.setWrapStyleWord(true);
		tArea.setFont(UIManager.getFont("OptionPane.font"));
		// Copying a fresh panel's background makes the read-only area blend with the dialog.
		tArea.setBackground(new JPanel().getBackground());

		scroll = new JScrollPane(tArea);
		//clean borders
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		// This fixes the message area at 262 x 90 px. Longer text scrolls instead of enlarging the
		// dialog.
		scroll.setPreferredSize(new Dimension(262, 90));

		separator = new JSeparator();
	}

	/**
	 * {@inheritDoc}
	 * <br>
	 * The message text is placed in a scrollable text area, which also
	 * gets the message as its accessible description.
	 */
	@Override
	protected void addMessageComponents(Container container, GridBagConstraints cons, Object msg, int maxll,boolean internallyCreated)
	{
		if (msg == null)
			return;

		tArea.setText(msg.toString());
		// Moving the caret back to 0 keeps long text scrolled to the top.
		tArea.setCaretPosition(0);
		tArea.getAccessibleContext().setAccessibleDescription(msg.toString());

		// The scroll pane is passed in place of the message, so any message object appears as its
		// toString text in the text area. A null message adds nothing.
		super.addMessageComponents(container, cons, scroll, maxll, false);
	}

	/**
	 * {@inheritDoc}
	 * <br>
	 * Returns the separator created in the constructor.
	 */
	@Override
	protected Container createSeparator() {
		// The same separator instance is returned on every call.
		return separator;
	}

	/**
	 * {@inheritDoc}
	 * <br>
	 * Lays the buttons out with a ButtonLayout; exceptions from the
	 * superclass are ignored.
	 */
	@Override
	protected void addButtonComponents(Container container, Object[] buttons,int initialIndex) 
	{
		container.setLayout(new ButtonLayout(SwingConstants.EAST));
		// The layout is set before the superclass adds the buttons. Exceptions from it are
		// ignored, and padding is then applied to whatever buttons were added.
		try{
		   super.addButtonComponents(container, buttons, initialIndex);
		}
		catch(Exception exp)
		{
		}	
		setPaddingSize(container, buttons.length);
	}	


	/**
	 * Used by addButtonComponents and adjusts the size of the Button margin
	 * @param container the container to be adjusted
	 * @param numButtons the number of buttons in that container.
	 */
	protected void setPaddingSize(Container container, int numButtons)
	{
		int componentCount = container.getComponentCount();
		Component component = null;
		// More than two buttons get 4 px horizontal margins, otherwise 8 px. For example,
		// Yes/No/Cancel gets 4 px and OK/Cancel gets 8 px. Vertical margins are always 2 px, and
		// only JButton children are changed.
		int padSize = numButtons >2 ? 4 : 8;

		for(int index = 0; index < componentCount; index++)
		{
			component = container.getComponent(index);
			if(component instanceof JButton)
			{
				((JButton)component).setMargin(new Insets(2, padSize, 2, padSize));
			}
		} 
	}
}
