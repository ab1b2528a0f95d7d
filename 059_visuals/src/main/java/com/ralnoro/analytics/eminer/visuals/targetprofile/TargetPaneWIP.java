/*
 * Shows a target's name, level, order, event level and format as localized HTML text, beside one
 * button that builds or refreshes the target's default profile. setTarget fills the text and
 * chooses the button's label and action command from the state of the target's first profile. It
 * also reads the target factory from currentTargetProfileEditor, so that field must be set before
 * setTarget, and setTarget must run before any button press. actionPerformed regenerates the
 * profiles through ProcessRunner and passes the first profile to the editor's m_jtbp.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetFactoryWIP;
import com.ralnoro.analytics.eminer.TargetProfileWIP;
import com.ralnoro.analytics.eminer.TargetWIP;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * TargetPane provides a view on the Targets.
 * 
 */
public class TargetPaneWIP extends JPanel implements ActionListener {

  private static final long serialVersionUID = 3618695314249103159L;
  private JTextPane m_textPane;
  private JButton m_buildTP;
  private TargetWIP m_target;  
  /**
   * Public and set from outside; setTarget and both button actions dereference it.
   */
  public TargetProfileEditorWIP currentTargetProfileEditor;
  private TargetFactoryWIP m_targetFactory;
  SASWorkspaceWIP m_sas;
  private DSWizardFrame frame;
  /**
   * Builds a small panel with a JTextPane and a build button.
   */
  public TargetPaneWIP(SASWorkspaceWIP sas) {

    m_textPane = new JTextPane();
    m_textPane.setEditorKit(new HTMLEditorKit());

    // Defaults for the entire panel
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    this.setLayout(new GridBagLayout());
    setMinimumSize(new Dimension(1, 1));

    // Default for the used widgets

    m_textPane.setBackground(getBackground());
    // Borrows a plain JLabel's font so the HTML text looks like ordinary label text.
    m_textPane.setFont((new JLabel("dummy")).getFont());
    m_textPane.setEditable(false);

    m_buildTP = new JButton();
    VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.build.txt"));
    // The action command, not the label, selects the branch in actionPerformed; setTarget may
    // switch it to "refresh".
    m_buildTP.setActionCommand("build");
    m_buildTP.addActionListener(this);
    // Add components
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.FIRST_LINE_START;
    this.add(m_textPane, c);
    // The constraints object is reused, so the button gets the extra vertical space and sits at
    // the bottom-left of its cell, while the text pane stays top-left.
    c.weighty = 1;
    c.anchor = GridBagConstraints.LAST_LINE_START;
    c.gridx = 4;
    this.add(m_buildTP, c);
    // Kept only to pass to generateDefaultProfiles.
    m_sas = sas;
  }
  
  /**
   * Sets the Target object
   */
  public void setTarget(TargetWIP target) {
	  m_target = target;
	  
	  String name = target.getName();
	  
	  String rawLevel = target.getLevel();
      String level = rawLevel;
      try {
          // Builds a resource key from the lowercased level, e.g. "Nominal" gives
          // properties.common.columns.level.nominal.txt; if the lookup throws, the raw level is
          // shown unchanged.
          level = RB.getString("properties.common.columns.level." + rawLevel.toLowerCase() + ".txt");
      } catch (Exception e) {
      }
      
	  String rawOrder = target.getOrder();
      String order = rawOrder;
      // A blank or whitespace-only order is shown as DESC; the order must not be null, since trim
      // is called on it.
      if (order.trim().equals("")) {
          order = "DESC";
      }
      try {
          order = RB.getString("properties.common.columns.order." + order.toLowerCase() + ".txt");
      } catch (Exception e) {
      }
      
	  String event = "";
	  // The event level is optional and becomes an empty string when absent.
	  if(target.getEventLevel()!=null)
		  event= target.getEventLevel().toString().trim();
	  
	  String format = target.getFormat();
	  
      String template = RB.getString("labels.targetprofile.targetinfotemplate.txt");
      // The template's placeholders {0} to {4} receive name, level, order, event and format, in
      // that order.
      m_textPane.setText(MessageFormat.format(template, name, level, order, event, format));
	  
	  m_textPane.setBackground(getBackground());
	  		// Only the first profile decides the button state; the array must have at least one
	  		// element.
	  		TargetProfileWIP tp = target.getProfiles()[0];
      
      //Sets the Build/Refresh button
      if ((tp == null) || (!tp.isValid()))
      {
          VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.build.txt"));
          m_buildTP.setActionCommand("build");
      }
      else
      {
          VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.refresh.txt"));
          m_buildTP.setActionCommand("refresh");
      }
      // Scrolls the pane back to the start of the new text.
      m_textPane.setCaretPosition(0);
      
      // The factory captured here is the one both button actions use.
      m_targetFactory = currentTargetProfileEditor.getTargetFactory();
  }
  
  /* (non-Javadoc)
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
public void actionPerformed(ActionEvent e) {

	if(e.getActionCommand().equals("build"))
	{
		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process()
		{
			public void run() throws Throwable
			{
				// The old default profile is removed before generation, then the new first profile
				// is shown in the editor and the editor is enabled.
				m_target.removeDefaultTargetProfile();
				m_targetFactory.generateDefaultProfiles(m_target,m_sas);
				currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
				currentTargetProfileEditor.m_jtbp.setEnabled(true);
			}
		};
        // The work runs through ProcessRunner with a wait message, using this panel as the parent
        // component.
        ProcessRunner.run(process, RB.getString("messages.targetprofile.waitwindow.build.txt"), this);  
	}
	
	if(e.getActionCommand().equals("refresh"))
    {
        int jrep = JOptionPane.showConfirmDialog(frame,
                RB.getString("messages.targetprofile.refresh.txt"),
                RB.getString("titles.targetprofile.refresh.txt"),
                JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, cancels the refresh.
        if (jrep != JOptionPane.YES_OPTION)
        {
            return;
        }

        com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process()
        {
            public void run() throws Throwable
            {
                // Same regeneration as build, but the editor's enabled state is left unchanged.
                m_target.removeDefaultTargetProfile();
                m_targetFactory.generateDefaultProfiles(m_target,m_sas);
				currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
            }
        };
        ProcessRunner.run(process, RB.getString("messages.targetprofile.waitwindow.refresh.txt"), this); 

     
    }
}
}
