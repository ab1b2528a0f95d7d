/*
 * Builds the About panel: a logo across the top, a second icon beside the product text and version
 * in the middle, and a row of buttons at the bottom. The whole component tree is assembled once
 * from the constructor and handed out through getViewComponent. The Legal and Configuration
 * buttons each open a UserInformationDialog owned by the enclosing dialog and pass the session
 * holder along. OK and the default-button action both hide the enclosing dialog. Every handler
 * finds that dialog by walking up from the event source, so the panel must be shown inside a
 * JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.Version;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class HelpAboutView extends AbstractView {

	private ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	/**
	 * Image paths are resolved as class-path resources through this loader.
	 */
	private ClassLoader cl = getClass().getClassLoader();

	private JPanel mainPanel;
	/**
	 * Passed unchanged to each UserInformationDialog opened from this panel.
	 */
	private ForecastingSessionHolder session;

	public HelpAboutView(ForecastingSessionHolder session) {
		this.session = session;
		// Runs from the constructor, so mainPanel exists before getViewComponent is first called.
		init();
	}

	private void init() {
		mainPanel = new JPanel(new BorderLayout());

		JLabel lblTop = new JLabel(new ImageIcon(cl.getResource("images/saslogo.gif")));
		JLabel lbl = new JLabel(new ImageIcon(cl.getResource("images/Forcaststdo32.gif")));

		String message = rb.getString("HelpAboutView.system.txt");
		// The version is appended directly to the label text from the bundle, with no separator
		// added here.
		String versionInfo = rb.getString("HelpAboutView.version.txt") + Version.getVersion();

		// A non-editable JTextArea with the panel's background looks like a label but still shows
		// newlines in the resource text as line breaks.
		JTextArea txt = new JTextArea(message);
		txt.setBorder(new EmptyBorder(5, 10, 5, 10));
		txt.setFont(new Font("Dialog", Font.BOLD, 12));
		txt.setEditable(false);
		txt.setBackground(mainPanel.getBackground());

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(txt);

		// The variable is reused for a second area that holds the version in a plain font, stacked
		// under the bold text.
		txt = new JTextArea(versionInfo);
		txt.setBorder(new EmptyBorder(5, 10, 5, 10));
		txt.setFont(new Font("Dialog", Font.PLAIN, 12));
		txt.setEditable(false);
		txt.setBackground(mainPanel.getBackground());
		p.add(txt);

		JPanel midPanel = new JPanel();
		GridBag.addTo(midPanel, lbl, 0, 0, 1, 1, new Insets(0, 0, 0, 0));
		GridBag.addTo(midPanel, p, 1, 0, 1, 1, new Insets(0, 0, 0, 0));

		JButton btOK = new JButton(rb.getString("HelpAboutView.ok.txt"));
		ActionListener lst;
		lst = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		};
		btOK.addActionListener(lst);

		ActionListener legalAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String title = rb.getString("HelpAboutView.legalNotices.title.txt");
				// The owner is the window that contains the clicked button; the cast assumes that
				// window is a JDialog.
				JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				UserInformationDialog dialog = new UserInformationDialog(ownerDialog, title, session);
				String legatNoticeTxt = rb.getString("HelpAboutView.legalNotices.txt");
				dialog.setInformation(legatNoticeTxt);
				dialog.show();
			}
		};

		JButton btLegal = new JButton();
		btLegal.addActionListener(legalAction);
		// The same resource string is passed to both Util calls, one giving the button text and
		// the other the mnemonic.
		btLegal.setText(Util.getLabelWithoutMnemonic(rb.getString("HelpAboutView.legal.txt")));
		btLegal.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HelpAboutView.legal.txt")));

		ActionListener configAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String title = rb.getString("HelpAboutView.configurationDetails.title.txt");
				JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				UserInformationDialog dialog = new UserInformationDialog(ownerDialog, title, session);
				String configurationTxt;
				// The configuration text is produced by the dialog itself rather than read from
				// the resource bundle.
				configurationTxt = dialog.createConfigurationInfo();
				dialog.setInformation(configurationTxt);
				dialog.show();
			}
		};

		JButton btConfig = new JButton();
		btConfig.addActionListener(configAction);
		btConfig.setText(Util.getLabelWithoutMnemonic(rb.getString("HelpAboutView.config.txt")));
		btConfig.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HelpAboutView.config.txt")));

		JPanel box = new JPanel();
		box.setLayout(new BoxLayout(box, BoxLayout.X_AXIS));
		box.add(Box.createHorizontalStrut(5));
		box.add(btLegal);
		box.add(Box.createHorizontalStrut(5));
		box.add(btConfig);
		// The glue takes up the free width, so OK sits at the right edge while Legal and Config
		// stay at the left, with 5-pixel struts at both ends.
		box.add(Box.createHorizontalGlue());
		box.add(btOK);
		box.add(Box.createHorizontalStrut(5));

		// put it all together
		Box vertBox = Box.createVerticalBox();
		vertBox.add(Box.createVerticalStrut(5));
		vertBox.add(new JSeparator());
		vertBox.add(Box.createVerticalStrut(5));
		vertBox.add(box);
		vertBox.add(Box.createVerticalStrut(5));

		// BorderLayout places the logo north, the icon and text in the centre, and the separator
		// with the buttons south.
		mainPanel.add(lblTop, BorderLayout.NORTH);
		mainPanel.add(midPanel, BorderLayout.CENTER);
		mainPanel.add(vertBox, BorderLayout.SOUTH);
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	/**
	 * Both text areas are made non-editable in init, so there is nothing to toggle here.
	 */
	protected void doCustomSetEditable() {
		// nothing
	}

	private void doOKButtonAction(ActionEvent ae) {
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
		// Only hides the dialog; it is not disposed here.
		dialog.setVisible(false);
	}

	/**
	 * The default button behaves exactly like OK.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);
	}
}
