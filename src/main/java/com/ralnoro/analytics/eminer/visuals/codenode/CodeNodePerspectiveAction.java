/*
 * Switches the owning CodeNodeFrame to a named perspective when the action fires. The title and
 * icon go to the base action, and getName returns that title rather than the perspective name.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Defines an action that is used to change between perspectives
 * in a <code>CodeNodeFrame</code>.
 */
public class CodeNodePerspectiveAction extends AbstractAction
{

    String perspective;
    CodeNodeFrame frame;

    public CodeNodePerspectiveAction(String perspectiveName, String title, Icon icon, CodeNodeFrame owner)
    {
        super(title, icon);

        perspective = perspectiveName;
        frame = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Passes the stored perspective name, not the displayed title.
        frame.changePerspective(getPerspective());
    }

    public String getPerspective()
    {
        return perspective;
    }

    public String getName()
    {
        return (String)getValue(Action.NAME);
    }
}
