/*
 * Edits the list of values of the variable held by a global variable dialog. The worker step sets
 * the value's type from the dialog's type, hands the current list and a placeholder item to
 * EditListValues2Command, and stores the list it returns on the variable; postExecute then pushes
 * the variable back into the dialog. preExecute blocks input on the dialog and cleanup releases
 * it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.GlobalVar2Dialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SetGlobalVar2ListValuesCommand extends ThreadedCommand
{
    private IBGlobalVariableDO  _var;
	private int 			    _type;
	
	protected void preExecute(Object args) throws Exception
	{
		WindowManager.setInputBlocked(true, (GlobalVar2Dialog)args);
	}
	
	protected void executeThreaded(Object args) throws Exception
	{
		GlobalVar2Dialog		dialog = (GlobalVar2Dialog)args;
        _var = dialog.getVariable();
		_type = dialog.getType_2();
        
        EditListValues2Command cmd = new EditListValues2Command(dialog);
        
        IBVariableValueDO   globalVarValue = _var.getValue();
        // A variable with no value yet gets a fresh value object so the type and list can be
        // stored on it.
        if (globalVarValue == null)
            globalVarValue = new IBVariableValueDO();
        
        Object              newItem = null;
        int                 gvType = -1;        
        
        // Set the type to = GVType, but create a dummy value = newItem 
        // for the case 5,6,7,8,9
        switch(_type) {
            case 9:
                gvType = 10;
                newItem = new Boolean(false);
                break;
            case 8:
                gvType = 8;
                newItem = new Date();
                break;
            case 5:
                gvType = 9;
                newItem = new Integer(0);
                break;
            case 6:
                gvType = 7;
                newItem = new String();
                break;
            case 7:
                gvType = 6;
                newItem = new Double(0);
                break;
            default:
                break;
        }
        
        globalVarValue.setType(gvType);
        _var.setValue(globalVarValue);
        
        List values		= globalVarValue.getListValue();
        if (values == null)
            values = new ArrayList();
        // The editor receives a two-element list: the current values at index 0 and the
        // placeholder item at index 1.
        List    params = new ArrayList();
        params.add(0, values);
        params.add(1, newItem);
        cmd.execute(params);
        
        _var.getValue().setListValue(cmd.getListValues());
        
        // streamList iterates the list directly, so the stored list must not be null here; null
        // entries print as the word null.
        ConsoleLog.logDebug("List entered:\n" + streamList(_var.getValue().getListValue()));
	}
	
	protected void postExecute(Object args) throws Exception
	{
		if (_var != null)
		{
			GlobalVar2Dialog		dialog = (GlobalVar2Dialog)args;
			dialog.setVariable(_var);
		}
			
	}
	
	protected void cleanup(Object args)
	{
		// reset block
		WindowManager.setInputBlocked(false, (GlobalVar2Dialog)args);
	}
    
    
        private String streamList(List l) {
            StringBuffer    ret = new StringBuffer();
            Iterator        it = l.iterator();
            while (it.hasNext())
            {
                Object  o = it.next();
                if (o == null) {
                    ret.append("null\n");
                } else {
                    ret.append(o.toString());
                    ret.append("\n");
                }
            }
            
            return ret.toString();
        }
    
}
