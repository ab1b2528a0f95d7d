/*
 * Swing panel for one response definition. The top section holds the name field, the description
 * and the read-only code. Below it are two tabs: a checkbox table listing every candidate
 * communication and reply, and an editable table of channel/code pairs. The constructor builds the
 * components in init before initValues fills them, since initValues writes into the name field and
 * the table model that init creates. A row starts checked when its id appears in the definition's
 * communication or reply id lists. getResponseCommunicationList writes the edited name,
 * description, checked ids and channel rows back into that same definition object. Each name edit
 * calls the determineOkButtonState hook.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.CheckCellRenderer;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelEvent;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelListener;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTablePanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTable;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.swing.visuals.LimitedTextField;
import com.ralnoro.workspace.MessageUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ResponsePanel extends JPanel {
     

    /**
     * Each entry is a resource key for the header, a preferred width and an alignment. The array
     * order must match the COL_ constants, which both the table model and the column model use as
     * indexes.
     */
    private static final ColumnData[] COLUMNS = {
        new ColumnData("Responses.Table.Select.txt", 100, JLabel.CENTER),
        new ColumnData("Responses.Table.Name.txt", 200, JLabel.LEFT),
        new ColumnData("Responses.Table.Channel.txt", 130, JLabel.LEFT),
        new ColumnData("Responses.Table.Type.txt", 150, JLabel.LEFT),
        new ColumnData("Responses.Table.ModifiedBy.txt", 130, JLabel.LEFT),
        new ColumnData("Responses.Table.Date.txt", 130, JLabel.LEFT),
    };
    
    private static final int COL_SELECTED = 0;
    private static final int COL_NAME =1;
    private static final int COL_CHANNEL = 2;
    private static final int COL_TYPE=3;
    private static final int COL_MODIFIEDBY=4;
    private static final int COL_DATE=5;
    /**
     * Used twice: as the typing limit of the name field and to cut longer stored names in
     * initValues.
     */
    private static final int MAX_RESPONSE_CHARS = 60;


  
    private LimitedTextField _name;
    private TextAreaPanel _description;
	private SortableTable m_table;
    private ResponseListData tableData;
    private ResponseCommunicationReplyList m_definition;
    private List m_communications;
    private List m_replies;
    private ChannelCodeTablePanel _channelCodePanel;
    private List _channels;
    

    /**
     * Null candidate lists become empty lists so the loops in initValues need no checks. _channels
     * must be assigned before init, because the channel combo box is built from it there.
     */
    public ResponsePanel(ResponseCommunicationReplyList definition, List communications, List replies, List channels) {
        m_definition = definition;
        m_communications = communications;
        if (m_communications == null){
            m_communications = new ArrayList();
        }
        m_replies = replies;
        if (m_replies == null){
            m_replies = new ArrayList();
        }
        _channels = channels;
        init();
        initValues();
    }

   
    /**
     * Channels are checked before codes, so at most one message is shown. A row missing both its
     * channel and its code reports only the channel.
     */
    public boolean validateChannelCodes(){
        boolean retVal = true;
        if (!_channelCodePanel.validateChannels()){
            // we have channels that are not set
            MessageUtil.displayMessage(SMCResources.getString("Responses.emptyChannel.txt"));
            retVal = false;
        } else if (!_channelCodePanel.validateCodes()){
            // channel codes not set
            MessageUtil.displayMessage(SMCResources.getString("Responses.emptyCode.txt"));
            retVal = false;
        }
        return retVal;
    }
    
    private void init(){
		setLayout(new BorderLayout());
        add(createNamePanel(), BorderLayout.NORTH);
        add(createTabbedPanel(), BorderLayout.CENTER);
    }
     

    /**
     * Trims an over-long stored name before display: a 75-character name shows as its first 60
     * characters. Both candidate lists are sorted by their elements' natural ordering, so those
     * elements must be Comparable.
     */
    private void initValues(){
        String resp = m_definition.getResponse().getName();
        if (resp != null && resp.length() > MAX_RESPONSE_CHARS){
            resp = resp.substring(0, MAX_RESPONSE_CHARS);
        }
        _name.setText(resp);
        // Sort the communications and replies lists.
        if(m_communications!= null)
        {
        	Collections.sort(m_communications);
        }
        if(m_replies!=null)
        {
        	Collections.sort(m_replies);
        }

        // Each candidate is looked up with a linear scan of the definition's id list, and the
        // first matching id marks the row checked. The ids in that list are cast to String.
        for(int k =0; k < m_communications.size();k++){
            CommunicationDefinitionConciseInfoDO comm = (CommunicationDefinitionConciseInfoDO)m_communications.get(k);
            // we need to check if it is already selected.
            
            boolean selected = false;
            if (m_definition.getCommunications() != null){
                for (int j=0; j< m_definition.getCommunications().size();j++){
                    String id = (String)m_definition.getCommunications().get(j);
                    if (id.equals(comm.getId())){
                        selected = true;
                        break;
                    }
                }
            }
            // The localized type label is stored in the row. getResponseCommunicationList later
            // sorts the checked ids by comparing this label, so the communication and reply labels
            // must differ.
            String type = SMCResources.getString("Responses.Type.communication.txt");
            ResponseData lineData = new ResponseData(selected, comm.getId(), comm.getName(), comm.getChannel(), type, comm.getWhoModified(), comm.getDateModified());
            tableData.insert(lineData);
        }

        for(int k =0; k < m_replies.size();k++){
            ReplyDefinitionConciseInfoDO reply = (ReplyDefinitionConciseInfoDO)m_replies.get(k);
            // we need to check if it is already selected.
            
            boolean selected = false;
            if (m_definition.getReplies() != null){
                for (int j=0; j< m_definition.getReplies().size();j++){
                    String id = (String)m_definition.getReplies().get(j);
                    if (id.equals(reply.getId())){
                        selected = true;
                        break;
                    }
                }
            }
            String type = SMCResources.getString("Responses.Type.reply.txt");
            ResponseData lineData = new ResponseData(selected, reply.getId(), reply.getName(), reply.getChannel(), type, reply.getWhoModified(), reply.getDateModified());
            tableData.insert(lineData);
            
        }
        // insert fires no events, so one full refresh after all rows are added updates the table.
        tableData.fireTableDataChanged();

        // Added after setText, so the initial text does not call the hook; the dialog sets its
        // first OK state separately in onShow.
        _name.getDocument().addDocumentListener(
                new TextFieldChangeListener() {
                    public void fieldChanged(int textLength) {
                        determineOkButtonState(textLength);
                    }
                });
        
    }
    

    /**
     * Builds a three-row grid: the name label and field, the description with a quarter of the
     * spare vertical space, and the response code. The description is filled here from the
     * definition, while the name is filled later in initValues.
     */
    private JPanel createNamePanel(){
        JPanel content = new JPanel();
        content.setLayout(new GridBagLayout());
		
        _name = new LimitedTextField();
        _name.setMaxCharacters(MAX_RESPONSE_CHARS);
		JLabel nameLabel = new JLabel();
		nameLabel.setText(SMCResources.getString("Responses.Panel.Name.txt"));

		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,2,2,2);
		c.anchor = GridBagConstraints.WEST;
		
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		content.add(nameLabel, c);
		
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		content.add(_name, c);
		
		
		++c.gridy;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(new JLabel(SMCResources.getString("Responses.Panel.Description.txt")), c);
		
		++c.gridx;
		c.weightx = 1.0;
		c.weighty = .25;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(6,2,4,2);
		_description = new TextAreaPanel(m_definition.getResponse().getDescription());
		content.add(_description, c);
		
		c.insets = new Insets(2,2,2,2);
		++c.gridy;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		content.add(new JLabel(SMCResources.getString("Responses.Panel.Code.txt")), c);
		
		++c.gridx;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2,2,4,2);
		// The code is shown as a plain label: it cannot be edited and is not written back by
		// getResponseCommunicationList.
		content.add(new JLabel(m_definition.getResponse().getCode()), c);
		

        return content;
    }
	
    private JPanel createTabbedPanel() {
        JPanel content = new JPanel();
    	content.setLayout(new BorderLayout());
    	
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(SMCResources.getString("Responses.Tab.Definitions.txt"), createTablePanel());
        tabs.addTab(SMCResources.getString("Responses.Tab.ResponseChannel.txt"), createCodeChannelPanel());
        content.add(tabs, BorderLayout.CENTER);
        
    	return content;
    }

    /**
     * Starts from the definition's existing channel/code list; a null list gives an empty table.
     */
    private JPanel createCodeChannelPanel(){
        JPanel content = new JPanel();
    	content.setLayout(new BorderLayout());
    	content.setBorder(BorderFactory.createEmptyBorder(10,2,2,2));
        _channelCodePanel = new ChannelCodeTablePanel(m_definition.getResponse().getChannelCodeList());
        content.add(_channelCodePanel, BorderLayout.CENTER);
    	return content;
    }
    
	private JPanel createTablePanel() {
        JPanel content = new JPanel();
    	content.setLayout(new BorderLayout());
    	content.setBorder(BorderFactory.createEmptyBorder(10,2,2,2));

        buildTable();
        JScrollPane ps = new JScrollPane();
        ps.getViewport().setBackground(m_table.getBackground());
        ps.getViewport().add(m_table);
        ps.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        content.add(ps, BorderLayout.CENTER);
    	
    	return content;
	}

	/**
	 * Creates tableData, which initValues fills later. Only one row can be selected at a time;
	 * rows are checked through the checkbox column, not through selection.
	 */
	private void buildTable(){
	    tableData = new ResponseListData();
		m_table = new SortableTable(tableData, new ResponseTableColumnModel());
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
    
    /**
     * Mutates and returns m_definition itself rather than a copy. The name is trimmed and the
     * description is stored as typed. The model's row vector is walked in insertion order. For
     * example, rows [communication A checked, reply B checked, communication C unchecked] give
     * communications [A] and replies [B]. Each list is a new Vector of ids.
     */
    public ResponseCommunicationReplyList getResponseCommunicationList(){
        ResponseListItemDO response = m_definition.getResponse();
        response.setName(_name.getText().trim());
        response.setDescription(_description.getText());

        Vector selectedCommunications = new Vector();
        for (int k=0; k<tableData.getRowCount(); k++){
            ResponseData lineData = (ResponseData)tableData.data.get(k);
            if (lineData.selected.booleanValue() == true && lineData.type.equals(SMCResources.getString("Responses.Type.communication.txt"))){
                selectedCommunications.add(lineData.id);
            }
        }
        m_definition.setCommunications(selectedCommunications);

        Vector selectedReplies = new Vector();
        for (int k=0; k<tableData.getRowCount(); k++){
            ResponseData lineData = (ResponseData)tableData.data.get(k);
            if (lineData.selected.booleanValue() == true && lineData.type.equals(SMCResources.getString("Responses.Type.reply.txt"))){
                selectedReplies.add(lineData.id);
            }
        }
        m_definition.setReplies(selectedReplies);
        
        // The rows of the channel/code table replace the response's channel code list.
        response.setChannelCodeList(_channelCodePanel.getTableModel().getModelData());
        
        return m_definition;
        
    }

	/**
	 * Empty by default. Subclasses override it to react to the current name length, as the dialog
	 * does for its OK button.
	 */
	protected void determineOkButtonState(int textLength) {
		
	}
	
    /**
     * Column 0 gets a checkbox renderer and a checkbox editor. Every later column gets a text
     * renderer and no editor, and its model index equals its COLUMNS position.
     */
    public static class ResponseTableColumnModel extends DefaultTableColumnModel {

        public ResponseTableColumnModel() {
            //Create check box column
            TableColumn col = new TableColumn(COL_SELECTED);
            TableCellRenderer renderer = new CheckCellRenderer();
            col.setCellRenderer(renderer);

            JCheckBox chBox = new JCheckBox();
            chBox.setHorizontalAlignment(JLabel.CENTER);
            JLabel dummy = new JLabel();
            String header = SMCResources.getString(COLUMNS[0].title);
            dummy.setText(header);
            
            col.setCellEditor(new DefaultCellEditor(chBox));
            col.setPreferredWidth(COLUMNS[0].width);
            col.setHeaderValue(header);
            addColumn(col);

            // Create other text colums
            for (int i = COL_NAME; i < COLUMNS.length; i++) {
                col = new TableColumn(i);
                TableCellRenderer textRenderer = new TextCellRenderer();
                col.setCellRenderer(textRenderer);
                col.setCellEditor(null);
                col.setPreferredWidth(COLUMNS[i].width);
                col.setHeaderValue(SMCResources.getString(COLUMNS[i].title));
                addColumn(col);
            }

        }
    }
    
    /**
     * One table row. selected is a Boolean because the checkbox column returns it as the cell
     * value and setValueAt casts the edited value back to Boolean. The constructor takes the id
     * second, before the name.
     */
    private static class ResponseData {
    	
        Boolean selected;
        String name;
        String channel;
        String id;
        String type;
        String modifiedBy;
        Date date;
        
        public ResponseData(){
            selected = Boolean.FALSE;
            name = "";
            channel = "";
            id = "";
            type = "";
            modifiedBy = "";
            date = null;
        }

        public ResponseData(boolean selected, String Id, String name, String channel, String type, String modifiedBy, Date date){
            this.selected = Boolean.valueOf(selected);
            this.name = name;
            this.channel = channel;
            this.type = type;
            this.modifiedBy = modifiedBy;
            this.date = date;
            this.id = Id;
        }
    }
    
    /**
     * Only the checkbox column is editable. Reading a row out of range returns "", and reading an
     * unknown column returns null. loadData swaps the whole vector without firing any table event.
     */
    private static class ResponseListData extends AbstractTableModel {

        protected Vector data = new Vector();

        public ResponseListData() {

        }

        public void loadData(Vector newData){
            data = newData;
        }
        
        public void insert(ResponseData line){
            data.add(line);
        }
        
        /**
         * A null vector, which loadData can set, counts as zero rows.
         */
        public int getRowCount() {
            return data == null ? 0 : data.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (rowIndex < 0 || rowIndex >= getRowCount())
                return "";

            ResponseData row = (ResponseData) data.elementAt(rowIndex);

            switch (columnIndex) {
                case COL_SELECTED:
                    return row.selected;
                case COL_NAME:
                    return row.name;
                case COL_CHANNEL:
                    return row.channel;
                case COL_TYPE:
                    return row.type;
                case COL_MODIFIEDBY:
                    return row.modifiedBy;
                case COL_DATE:
                    return row.date;
            }
            return null;
        }

        
        public String getColumnName(int column) {
            return SMCResources.getString(COLUMNS[column].title);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return (columnIndex == COL_SELECTED);
        }

        /**
         * A JCheckBox cell editor delivers a Boolean, which is stored as the new selected value.
         * Null values, rows out of range and edits to other columns are ignored.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (rowIndex < 0 || rowIndex >= getRowCount()|| aValue == null)
                return;

            ResponseData row = (ResponseData) data.elementAt(rowIndex);

            if (columnIndex == COL_SELECTED) {
                row.selected = (Boolean)aValue;
                return;
            }
        }
    }

	/**
	 * Copies the given list's items into a new ChannelCodeModel in their order, so the table never
	 * holds the caller's list itself. The terminateEditOnFocusLost property makes the JTable stop
	 * an open cell edit when focus leaves it, so a half-typed code is applied before the values
	 * are read.
	 */
	private class ChannelCodeTablePanel extends MutableTablePanel implements MutableTableModelListener {
  		private ChannelCodeModel _model;
  		public ChannelCodeTablePanel(List data){
  			super(false, true);
  			if(data == null)
  				data = new Vector();
  			_model = new ChannelCodeModel();
  			int index = 0;
  			for(Iterator it=data.iterator(); it.hasNext();){
  				_model.insert(index++, it.next());
  			}
  			setTableModel(_model);
  			theTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  			setMutableTableModelListener(this);
  		}
  		 
		
		/**
		 * Column 0 edits the channel through a combo box of the outer _channels labels. new Vector
		 * throws on a null _channels. Column 1 edits the code as free text.
		 */
		public void createTableColumns(){
			//This component handles the combo box
			JComboBox cboType = new JComboBox(new Vector(_channels));
        	cboType.setBorder(null);
        	cboType.setRequestFocusEnabled(false);
        	TableColumn col = null;
			
        	col = new TableColumn(0, 100, new DefaultTableCellRenderer(), new DefaultCellEditor(cboType));
            col.setHeaderValue(SMCResources.getString("Responses.ResponseChannelTable.ResponseChannel.txt"));
            theTable.addColumn(col);
            
            col = new TableColumn(1, 100, new TextCellRenderer(), new DefaultCellEditor(new JTextField()));
            col.setHeaderValue(SMCResources.getString("Responses.ResponseChannelTable.ResponseChannelCode.txt"));
            theTable.addColumn(col);
			
		}

		public Icon getAddRowIcon(){
			return SMCResources.getImageIcon("Common.Table.Addline.image");
		}
        
        public Icon getRemoveRowIcon(){
			return SMCResources.getImageIcon("Common.Table.Removeline.image");
		}

        public void actionPerformed(MutableTableModelEvent evt) {
        }
        
        /**
         * Stops at the first row whose channel is null, empty or whitespace only; for example, "
         * " fails. An empty table passes.
         */
        public boolean validateChannels(){
   			boolean rval = true;
   			for(int i=0; i<_model.getRowCount() && rval; i++){
   				ResponseChannelCode item = (ResponseChannelCode)_model.getElementAt(i);
   				if(item.getChannel() == null || item.getChannel().trim().equals("")){
   					rval = false;
   				}
   			}
   			return rval;
   		}
		
   		/**
   		 * Same rule as validateChannels, applied to the code column.
   		 */
   		public boolean validateCodes(){
   			boolean rval = true;
   			for(int i=0; i<_model.getRowCount() && rval; i++){
   				ResponseChannelCode item = (ResponseChannelCode)_model.getElementAt(i);
   				if(item.getCode() == null || item.getCode().trim().equals("")){
   					rval = false;
   				}
   			}
   			return rval;
   		}
		
	}
	
	/**
	 * Its rows are ResponseChannelCode objects. Here tableData is the row list inherited from
	 * MutableTableModel, not the outer ResponsePanel.tableData field it shadows.
	 */
	private class ChannelCodeModel extends MutableTableModel {
		public ChannelCodeModel(){
			super(ResponseChannelCode.class);
		}
		 
		public int getColumnCount() {return 2;}
		/**
		 * Both columns are always editable, including in a read-only dialog.
		 */
		public boolean isCellEditable(int r, int c) {return true;}
		public Object getValueAt(int rowIndex, int columnIndex) {
            if (rowIndex < 0 || rowIndex >= getRowCount())
                return "";

            ResponseChannelCode rowData = (ResponseChannelCode)tableData.get(rowIndex);

            switch (columnIndex) {
				case 0: return rowData.getChannel();
				case 1: return rowData.getCode();
            }
            return "";
        }
		/**
		 * Stores the value's toString form, such as the label picked in the combo box, into the
		 * row's channel or code. Null values and rows out of range are ignored. The row is written
		 * back into the list at the same index after the change.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (rowIndex < 0 || rowIndex >= getRowCount() || aValue == null)
                return;

            ResponseChannelCode row = (ResponseChannelCode) tableData.elementAt(rowIndex);
			String sValue = aValue.toString();
			switch (columnIndex) {
				case 0: {
					row.setChannel(sValue);
					break;
				}
				case 1: {
					row.setCode(sValue);
					break;
				}
			}
			tableData.set(rowIndex, row);
		}
	}
}
