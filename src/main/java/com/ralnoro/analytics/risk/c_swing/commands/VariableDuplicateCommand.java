package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RenamePrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;

import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 *  Command for creating a duplicate Variable object.
 */
public class VariableDuplicateCommand extends DuplicateDefaultCommand {

	// Flag to indicate message is displayed for user to continue or terminate
	// operation.  If an error is displayed, this flag prevents additional
	// error prompts.
	private boolean _errorDisplayed = false;

	// Flag to indicate user elects to continue execution in response to error
	// message.
	private boolean _continue = false;

	/**
	 * Both flags are reset on every enablement check, so each new attempt may show the warning
	 * dialog again.
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		_errorDisplayed = false;
		_continue = false;

		// Default processing may deny execution of the command
		if (! super.canDoCommand(event, context)) return false;

		// Non-editable system variables cannot be duplicated
		RiskItem item = getRiskItem();
		// A variable is refused if its tree item is typed SYSTEM, or if the model object reports
		// itself as a system variable.
		if (item instanceof VariableItem) {
			VariableItem varItem = (VariableItem) item;
			if (VarObjectType.SYSTEM.equals(varItem.getVarObjectTypeEnum())) return false;
		}

		// Check for namespace for explicitly designated system variable
		Object object = item.getObject();
		if (object != null && object instanceof Variable) {
			Variable var = (Variable) object;
			if (var.isSystemVariable()) return false;
		}

		return true;

	}

	protected RiskItemPrompt createRiskItemPrompt() {
		RiskItem item = getRiskItem();
		Variable var = (Variable) item.getObject();
		// Only risk factor variables and curves are checked for warnings; every other variable
		// goes straight to the default prompt.
		if (var != null && (var instanceof RiskFactorVariable || var instanceof RiskFactorCurve)) {

			String refMapMsg = getReferenceMapMessage(var);
			String roleMsg = getRoleOverrideMessage(var);
			if (refMapMsg == null && roleMsg == null) {
				// No cause for concern
			} else {
				// Display error message if not already displayed
				if (! _errorDisplayed) {
					_continue = displayErrorMessage(refMapMsg, roleMsg);
					_errorDisplayed = true;
				}
				// Stop processing if error message requests to terminate
				if (! _continue) return null;
			}

		}

		// Default processing creates default prompt
		return super.createRiskItemPrompt();
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		RenamePrompt prompt = (RenamePrompt) getRiskItemPrompt();
		// No prompt, as after a cancelled warning, means the default duplication is skipped.
		if (prompt == null) return;
		super.doCommand(event, context);
	}

	// Returns a warning if the risk factor has reference mappings
	private String getReferenceMapMessage(Variable var) {

		// Callers pass only risk factor variables or curves; any other Variable would fail this
		// cast.
		RiskFactorVarBase riskVar = (RiskFactorVarBase) var;
		if (riskVar.getMappings().length > 0) {
			if (var instanceof RiskFactorVariable) {
				return MessageFormat.format(
						ResourceManager.getResource(VariableDuplicateCommand.class, "rf.refmap.fmt.txt"),
						var.getName());
			} else if (var instanceof RiskFactorCurve) {
				return MessageFormat.format(
						ResourceManager.getResource(VariableDuplicateCommand.class, "rfcurve.refmap.fmt.txt"),
						var.getName());
			}
		}

		return null;
	}

	// Identifies cases where role is overridden
	private String getRoleOverrideMessage(Variable var) {

		// Check to see if role is substituted.
		VariableRole role = var.getRoleEnum();
		String newRole = null;
		// IR is tested before isInterestRate, so IR never reports itself as substituted. Other
		// interest rate roles map to IR, FX_FORWARD maps to FX, and any other role yields no
		// message.
		if (VariableRole.IR.equals(role)) {
			// There is no substitution for IR role.
		} else if (VariableRole.isInterestRate(role)) {
			newRole = VariableRole.IR.toString();
		} else if (VariableRole.FX_FORWARD.equals(role)) {
			newRole = VariableRole.FX.toString();
		} else {
			// Maintain current values
		}

		if (newRole != null) {
			if (var instanceof RiskFactorVariable) {
				// The format arguments are the variable name, the current role and the substitute
				// role.
				return MessageFormat.format(
						ResourceManager.getResource(VariableDuplicateCommand.class, "rf.role.fmt.txt"),
						var.getName(), role.toString(), newRole);
			} else if (var instanceof RiskFactorCurve) {
				return MessageFormat.format(
						ResourceManager.getResource(VariableDuplicateCommand.class, "rfcurve.role.fmt.txt"),
						var.getName(), role.toString(), newRole);
			}
		}

		return null;
	}

	// Returns true if processing is to continue
	private boolean displayErrorMessage(String refMapMsg, String roleMsg) {

		// Construct message for display if necessary
		if (refMapMsg != null || roleMsg != null) {
			// Construct message for display in dialog box
			String dialogMsg = null;
			// When both warnings exist they are joined by a blank line, with the reference-map
			// text first.
			if (refMapMsg != null) {
				dialogMsg = refMapMsg;
			}
			if (roleMsg != null) {
				if (dialogMsg != null) {
					dialogMsg = dialogMsg + "\n\n" + roleMsg;
				} else {
					dialogMsg = roleMsg;
				}
			}

			// Display as confirmation dialog if reference mapping warning is
			// present, otherwise display as information message.
			if (refMapMsg != null) {
				int rc = UserMessage.showConfirmationDialog(
						MainView.getView().getComponent(),
						dialogMsg,
						JOptionPane.OK_CANCEL_OPTION);
				return (rc == JOptionPane.OK_OPTION);
			} else {
				// A role message on its own is informational, so processing always continues after
				// it.
				UserMessage.showInformationDialog(getView().getComponent(), dialogMsg);
			}
		}

		return true;
	}
}
