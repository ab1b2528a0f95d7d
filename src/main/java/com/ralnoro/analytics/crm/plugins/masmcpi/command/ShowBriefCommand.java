/*
 * Shows the campaign brief dialog for the brief, status list and definition passed in a map, and
 * records whether OK or Cancel was pressed. Before showing it, each status's name and valid flag
 * are snapshotted and the brief's user defined fields are copied. On OK the brief and status list
 * are taken from the dialog and the definition gets the dialog's code setting; on Cancel the
 * status objects are restored from the snapshot. Callers read the outcome through getBriefData,
 * getStatusData and isOKPressed.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.campaign.BriefDialog;
import com.ralnoro.workspace.WAStandardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class holding the logic to show the brief dialog
 * 
 */
public class ShowBriefCommand extends AbstractCommand
{
	private boolean 		                isOKPressed 	= false;
	private boolean 		                isCancelPressed = false;
	private CampaignBriefDO                 briefData   	= null;
	private CampaignDefinitionDO	        def				= null;
    private List                            statusData		= null;
    /**
     * Status id mapped to its name and valid flag as they were before the dialog opened.
     */
    private Map                             keepStatus      = null;
    private List                            _keepUdf        = null;
    private List                            _briefOriginalUDFList;
    
    @Override
	protected void executeImpl(Object args) throws Exception
	{
		// The map is read for the keys parent, brief, status, definition and briefOriginalUDFList;
		// a missing status list or brief is tolerated, and a missing UDF list becomes empty.
		HashMap         mapArgs = (HashMap) args;
		WAStandardDialog parent = (WAStandardDialog) mapArgs.get("parent");
		
		briefData = (CampaignBriefDO) mapArgs.get("brief");
		statusData = (List) mapArgs.get("status");
		def = (CampaignDefinitionDO) mapArgs.get("definition");
		_briefOriginalUDFList = (List) mapArgs.get("briefOriginalUDFList");
		if (_briefOriginalUDFList == null) {
		    _briefOriginalUDFList = new ArrayList();
		}
		// keep the status list to be reset when user hit cancel button
		keepStatus = new HashMap();
		if (statusData!=null){
			Iterator it = statusData.iterator();
			while(it.hasNext()){
				StatusDO sts = (StatusDO)it.next();
				keepStatus.put(sts.getId(), new StatusItem(sts.getId(), sts.getName(), sts.getValid()));
			}
		}

		// keep a copy of the User Defined Fields list
		_keepUdf = new ArrayList();
		if (briefData != null && briefData.getUserDefinedFields() != null)
		{
            Iterator it = briefData.getUserDefinedFields().iterator();
			while(it.hasNext()){
				FieldInfoDO item = (FieldInfoDO)it.next();
				FieldInfoDO keep = new FieldInfoDO(item.getName());
				copyFieldValues(keep, item);
				_keepUdf.add(keep);
			}                    
		}
        BriefDialog dlg = new BriefDialog(parent, def, statusData, _briefOriginalUDFList);
        dlg.show();
		// Return value 1 counts as OK and 2 as Cancel; any other value sets neither flag and
		// leaves brief, status list and definition untouched.
		isOKPressed = (dlg.getReturnValue() == 1);
		isCancelPressed = (dlg.getReturnValue() == 2);
 		if (isOKPressed){
 			briefData = dlg.getBriefData();
			statusData = dlg.getStatusList();
			// The definition must not be null on the OK path.
			def.setCodeSettingFromBC(dlg.getCodeSettingFromBC());
		} else if (isCancelPressed) {
			// reset the status list to the original values
			if (statusData != null){
				Iterator it = statusData.iterator();
				while(it.hasNext()){
					StatusDO sts = (StatusDO)it.next();
					// Each status is looked up by id in the snapshot, so every status in the list
					// must have been present when the dialog opened.
					StatusItem old = (StatusItem) keepStatus.get(sts.getId());
					sts.setValid(old.getFlag());
					sts.setName(old.getName());
				}
			}
            
			// the User Defined Fields values are not reset
	}
      
        dlg.dispose();

    } 
    
    public CampaignBriefDO getBriefData(){
        return briefData;
    }
	
    public List getStatusData(){
    	return statusData;
    }
    
	public boolean isOKPressed()
	{
		return isOKPressed;
	}
    
    private class StatusItem
	{
		private String 		_id;
		private String      _name;
		private boolean		_flag;
		
		StatusItem(String id, String name, boolean flag){
			_id = id;
			_name = name;
			_flag = flag;
		}
		
	    public String getName(){
	    	return _name;
	    }
		
		public boolean getFlag(){
			return _flag;
		}		
		
		private String getId(){
			return _id;
		}
	}
	
	/**
	 * Copies each listed property from s onto n; the name is not copied because the caller passes
	 * it to the constructor of n.
	 */
	private void copyFieldValues(FieldInfoDO n, FieldInfoDO s){
		n.setColumnName(s.getColumnName());
		n.setDataType(s.getDataType());
		n.setDefaultValue(s.getDefaultValue());
		n.setDisplayLabel(s.getDisplayLabel());
		n.setExportDelimiter(s.getExportDelimiter());
		n.setExternalListRef(s.getExternalListRef());
		n.setNumericType(s.getNumericType());
		n.setOperator(s.getOperator());
		n.setPosition(s.getPosition());
		n.setPossibleValues(s.getPossibleValues());
		n.setRequired(s.getRequired());
		n.setValue(s.getValue());				
	}
}
