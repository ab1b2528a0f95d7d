/*
 * Customizes project deletion so the confirm question names the project sequences that use the
 * project. getConfirmMessage returns a formatted warning only when the current item is a
 * ProjectItem used in at least one sequence, and null otherwise. The anonymous DeletePrompt from
 * createRiskItemPrompt asks the outer command for that message and falls back to the default
 * delete question when it is null or empty.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.DeletePrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ProjectItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Deletes a project, warning the user when the project is used in project sequences.
 */
public class ProjectDeleteCommand extends DeleteDefaultCommand
{
    protected String getConfirmMessage()
    {
        RiskItem ri = getRiskItem();
        if ( ! (ri instanceof ProjectItem) )
            return null;

        // A null or empty array means no sequence depends on the project, so the default question
        // is used.
        String[] projSequences = ((ProjectItem)ri).isUsedInProjectSequences();
        if (projSequences == null || projSequences.length == 0)
            return null;

        // The resource key follows the count: exactly one sequence selects the "single" format,
        // two or more select the "plural" format.
        String msg = ResourceManager.getResource(ProjectDeleteCommand.class,
                "ProjectDeleteCommand.confirm.delete." + (projSequences.length == 1 ? "single" : "plural") + ".fmt.txt");

        RiskObject ob = getRiskObject();
        // Arrays.toString gives "[Seq1, Seq2]" and the bracket replacement turns it into " Seq1,
        // Seq2 ", spaces kept, as argument {0}; argument {1} is the object's name, or empty when
        // there is no RiskObject.
        Object[] objs = new String[]{  Arrays.toString(projSequences).replace('[', ' ').replace(']', ' '),
                ob != null ? ob.getName() : "" };
        msg = MessageFormat.format(msg, objs);
        return msg;
    }


    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return new DeletePrompt(MainView.getView(), getRiskItem())
        {
            @Override
            public String getDeleteQuestion()
            {
                // The prompt is an inner class, so this reaches the enclosing command's message,
                // including any override of getConfirmMessage.
                String msg = ProjectDeleteCommand.this.getConfirmMessage();
                if (StringUtility.isNullOrEmpty(msg))
                    msg = super.getDeleteQuestion();
                return msg;
            }
        };
    }
}
