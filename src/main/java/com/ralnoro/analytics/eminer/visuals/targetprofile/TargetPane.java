/*
 * Shows a summary of one Target as HTML and offers a single button that either builds or refreshes
 * the target's default profile. setTarget fills the text from a template and picks the button's
 * label and action command from the state of the first profile. actionPerformed then dispatches on
 * that command. Both paths remove the default profile, regenerate it through the TargetFactory
 * taken from currentTargetProfileEditor, and hand the new first profile to that editor's m_jtbp.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.Main;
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

import lombok.SneakyThrows;

public class TargetPane extends JPanel implements ActionListener
{
    
    private static final long serialVersionUID = 3618695314249103159L;
    private JTextPane m_textPane                = new JTextPane();
    private JButton   m_buildTP;
    private Target m_target;
    
    /**
     * Must be assigned before setTarget is called, because setTarget reads its TargetFactory and
     * both button actions update its m_jtbp.
     */
    public TargetProfileEditor currentTargetProfileEditor;
    private TargetFactory m_targetFactory;
    private DSWizardFrame frame;
    
    public TargetPane()
    {
        // The HTML editor kit makes the template's markup render as formatted text instead of raw
        // tags.
        m_textPane.setEditorKit(new HTMLEditorKit());

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setLayout(new GridBagLayout());

        // A 1x1 minimum lets the containing layout shrink the pane below its preferred size.
        this.setMinimumSize(new Dimension(1, 1));
        
        // Copying a plain panel's background and a label's font makes the read-only text pane look
        // like an ordinary label rather than an input field.
        m_textPane.setBackground((new JPanel()).getBackground());
        m_textPane.setFont(new JLabel("dummy").getFont());
        m_textPane.setEditable(false);
        
        m_buildTP = new JButton();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.build.txt"));
        // The command starts as build; setTarget switches it to refresh once the target has a
        // valid first profile.
        m_buildTP.setActionCommand("build");
        m_buildTP.addActionListener(this);
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridx     = 0;
        c.gridy     = 0;
        c.anchor    = GridBagConstraints.FIRST_LINE_START;
        add(m_textPane, c);
        
        // The same constraints object is reused, so the button keeps gridy 0; weighty 1 gives the
        // row the spare height and the anchor puts the button at the bottom-left of its cell.
        c.weighty   = 1;
        c.anchor    = GridBagConstraints.LAST_LINE_START;
        c.gridx     = 4;
        add(m_buildTP, c);
    }

    public void setTarget(Target target)
    {
        m_target = target;
        
        String name                     = target.getName();
        String rawLevel                 = target.getLevel();
        String level                    = rawLevel;
        
        // If the lookup throws, the raw level is shown unchanged; for example a level of Binary is
        // looked up under properties.common.columns.level.binary.txt.
        try
        {
            level                       = RB.getString("properties.common.columns.level." + rawLevel.toLowerCase() + ".txt");
        }
        catch (Exception e) {}
        
        String rawOrder                 = target.getOrder();
        String order                    = rawOrder;
        
        // A blank or whitespace-only order is treated as DESC before its display text is looked
        // up.
        if (order.trim().equals(""))
            order = "DESC";
        
        try
        {
            order                       = RB.getString("properties.common.columns.order." + order.toLowerCase() + ".txt");
        }
        catch (Exception e) {}
        
        String event                    = "";
        
        // The event level is optional; without one the template gets an empty string.
        if (target.getEventLevel() != null)
            event                       = target.getEventLevel().toString().trim();
        
        String format                   = target.getFormat();
        
        // Only the name goes through convertForXML before being placed into the HTML text.
        name                            = VisualUtilities.convertForXML(name);
        
        String template                 = RB.getString("labels.targetprofile.targetinfotemplate.txt");
        
        // MessageFormat fills placeholders {0} to {4} with name, level, order, event and format,
        // in that order.
        m_textPane.setText(MessageFormat.format(template, name, level, order, event, format));
        
        // Set build button label and command
        TargetProfile tp                = target.getProfiles()[0];
        
        // A missing or invalid first profile leaves nothing to refresh, so the button offers
        // build; otherwise it offers refresh. getProfiles must return at least one slot here.
        if ((tp == null) || !tp.isValid())
        {
            VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.build.txt"));
            m_buildTP.setActionCommand("build");
        }
        else
        {
            VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.refresh.txt"));
            m_buildTP.setActionCommand("refresh");
        }
        
        // Force to top
        m_textPane.setCaretPosition(0);
        
        // Get TargetFactory
        m_targetFactory = currentTargetProfileEditor.getTargetFactory();
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the handler propagate without being
     * declared.
     */
    @SneakyThrows
    public void actionPerformed(ActionEvent e)
    {
        // Build and refresh share the same regeneration steps; only refresh asks for confirmation
        // first, and only build enables m_jtbp afterwards.
        if (e.getActionCommand().equals("build"))
        {
            com.ralnoro.analytics.eminer.visuals.Process process     = new com.ralnoro.analytics.eminer.visuals.Process()
            {
                public void run() throws Throwable
                {
                    // The old default profile is removed before generation, and the next lines
                    // read the regenerated result back as the first profile.
                    m_target.removeDefaultTargetProfile();
                    m_targetFactory.generateDefaultProfiles(m_target, Main.getActiveProject().getSASWorkspace());
                    
                    currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
                    currentTargetProfileEditor.m_jtbp.setEnabled(true);
               }
            };
            
            // The steps are handed to ProcessRunner with a wait message, using this pane as the
            // parent component.
            ProcessRunner.run
            (
                process,
                RB.getString("messages.targetprofile.waitwindow.build.txt"),
                this
            );
        }
        
        if (e.getActionCommand().equals("refresh"))
        {
            // Any answer other than Yes, including closing the dialog, cancels the refresh.
            if (JOptionPane.showConfirmDialog(frame, RB.getString("messages.targetprofile.refresh.txt"), RB.getString("titles.targetprofile.refresh.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            
            com.ralnoro.analytics.eminer.visuals.Process process     = new com.ralnoro.analytics.eminer.visuals.Process()
            {
                public void run() throws Throwable
                {
                    m_target.removeDefaultTargetProfile();
                    m_targetFactory.generateDefaultProfiles(m_target, Main.getActiveProject().getSASWorkspace());
                    
                    currentTargetProfileEditor.m_jtbp.setTargetProfile(m_target.getProfiles()[0]);
               }
            };
                
            ProcessRunner.run
            (
               process,
               RB.getString("messages.targetprofile.waitwindow.refresh.txt"),
               this
            );
        }

     }
 }
