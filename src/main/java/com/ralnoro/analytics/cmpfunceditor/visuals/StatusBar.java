/*
 * Keeps a history of status messages in a non-editable combo box, with the newest first and
 * selected, so the bar shows the latest and older ones stay in the drop-down. Callers add a
 * message with addStatus, keep the integer key it returns, and later pass that key to updateStatus
 * to change the text, run state or message type in place. Each add and each update is also written
 * to the application logger and passed to BusyGlassPanel. StatusInfo holds one row's data, and its
 * getIcon and toString feed MyListCellRenderer.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

// Extend JPanel to give optional icons for progress, info, warning and error messages.
public class StatusBar extends JPanel {
    
    /**
     * Run states: STATE_INPROGRESS selects the progress icon, and STATE_FINISHED stamps the finish
     * time. STATE_NONE has the same value, 0, as TYPE_NONE.
     */
    public final static int STATE_NONE       = 0;
    public final static int STATE_INPROGRESS = 1;
    public final static int STATE_FINISHED   = 2;
    
    /**
     * Message types select the icon, the text colour, the localized prefix and the log level.
     */
    public final static int TYPE_NONE    = 0;
    public final static int TYPE_INFO    = 1;
    public final static int TYPE_WARNING = 2;
    public final static int TYPE_ERROR   = 3;
    
    static {
        // Pre-load the default resources
        ResourceManager.loadBundle( FCmpComponentKeys.class );
    }
    
    /**
     * Next row key. It is static, so every StatusBar shares it; it starts at 1 and is read and
     * advanced only through the synchronized getNextKey.
     */
    private static int keyCache = 1;
    private JComboBox statusCombo = new JComboBox();
    /**
     * Building this StatusInfo takes a key, so each StatusBar uses one key from the shared counter
     * when it is created.
     */
    private StatusInfo EMPTY = new StatusInfo(  "", STATE_NONE, TYPE_NONE );
    
    public StatusBar(){
        // The weights let the single combo box take the panel's spare width, and the fill
        // stretches it horizontally.
        setLayout( new GridBagLayout() );
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx      = 0.1;
        gridBagConstraints.weighty      = 0.1;
        add( statusCombo, gridBagConstraints);
        // updateStatus casts the model back to MyComboBoxModel, so this model must stay in place.
        statusCombo.setModel( new MyComboBoxModel() );
        statusCombo.setRenderer( new MyListCellRenderer() );
        statusCombo.setEditable( false );
    }
    
    public Integer addStatus( String value )
    {
        // With no run state and no type, the message gets no icon and is logged at INFO.
        return addStatus( value, STATE_NONE, TYPE_NONE );
    }
    
    /**
     * With one StatusBar created and no other keys taken, EMPTY holds key 1 and the first message
     * gets key 2.
     */
    public Integer addStatus( String value, int runState, int msgType )
    {
        StatusInfo newMsg = new StatusInfo( value, runState, msgType );
        
        DefaultComboBoxModel cm = (DefaultComboBoxModel)statusCombo.getModel();
        
        // DefaultComboBoxModel returns null for an index out of range, so on an empty model first
        // is null and the check is skipped.
        Object first = cm.getElementAt( 0 );
        if( first != null ){
            if( first.equals( EMPTY ) ){
                cm.removeElement( EMPTY );
            }
        }
        // Inserting at index 0 keeps the newest message first, and selecting it makes the closed
        // combo show it.
        cm.insertElementAt( newMsg, 0 );
        cm.setSelectedItem( newMsg );

        // Now push out to log file the message also.
        pushMessageOutToLog( value, msgType );
        
        return newMsg.getKey();
    }
    
    private void pushMessageOutToLog( String msg, int msgType ) {
        // INFO is the default, so TYPE_NONE, TYPE_INFO and any unknown type all log at INFO.
        // Warnings log as WARNING and errors as SEVERE.
        Level level = Level.INFO;
        switch( msgType ){
            case( TYPE_NONE ):
                // will be set to info... do nothing yet
                break;
            case( TYPE_WARNING ):
                level = Level.WARNING;
                break;
            case( TYPE_ERROR ):
                level = Level.SEVERE;
                break;
        }
        // BusyGlassPanel receives only the text, not the level.
        AbstractSystemManager.getInstance().getLogger().log( level, msg );
        
        // Now push out to any regsitered busyglass panels that are displayed
        BusyGlassPanel.propagateLogMessage(msg);
    }
    
    public void updateStatus( Integer key, int runState ) {
        // Only the run state changes; the text and the message type are kept.
        updateStatus( key, null, false, runState, true, TYPE_NONE, false );
    }
    
    public void updateStatus( Integer key, int runState, int msgType ) {
        // The run state and the type change; the text is kept.
        updateStatus( key, null, false, runState, true, msgType, true );
    }
    
    
    public void updateStatus( Integer key, String value, int runState, int msgType ) {
        updateStatus( key, value, true, runState, true, msgType, true );
    }
    
    /**
     * Rows are found by scanning every row for the key, so an unknown key changes nothing and logs
     * nothing. Each update flag chooses between its argument and the row's current value.
     */
    protected void updateStatus( Integer key, String value, boolean updateValue, int runState, boolean updateRunState, int msgType, boolean updateMsgType ) {
        MyComboBoxModel cm = (MyComboBoxModel)statusCombo.getModel();
        int size = cm.getSize();
        for( int i = 0; i < size; i++ ){
            Object o = cm.getElementAt( i );
            if( o instanceof StatusInfo ){
                if( ((StatusInfo)o).getKey().equals(key) ){
                    StatusInfo msg = ((StatusInfo)o);
                    
                    // first, collect the info to update the existing object
                    String value1 = updateValue ? value : msg.getValue();
                    // For example, updateStatus(k, STATE_FINISHED) on an INFO row "Loading" keeps
                    // "Loading" and INFO, and sets the state to FINISHED.
                    int runState1 = updateRunState ? runState : msg.getState();
                    int msgType1  = updateMsgType  ? msgType  : msg.getMsgType();
                    
                    // First lets update the object and so the renderer will find it
                    msg.setStateAndMessage( value1, runState1, msgType1 );
                    
                    // NOTE: next line is a hack to make-up for some of the idiosyncrincies of the cell renderer.
                    // This will cause the JCombobox to force a re-render.  This will use our custom MyListCellRenderer to make the update.
                    cm.fireContentsChanged( i, i );
                    
                    // Now push out to log file the message also.
                    pushMessageOutToLog( value1, msgType1 );
                }
            }
        }
    }
    
    // Little class to encapsulate all the statis we want to include.  This will correspond to a row in the UI
    protected class StatusInfo {
        
        /**
         * The key comes from the shared counter at construction and never changes.
         */
        private Integer _key    = new Integer( getNextKey() );
        private String  _value  = "";
        private int     _state  = STATE_NONE;
        private int     _msgType = TYPE_NONE;
        private long    _created  = System.currentTimeMillis();
        /**
         * It stays -1 until the state is set to STATE_FINISHED.
         */
        private long    _finished = -1l;
        
        protected StatusInfo( String value, int runState, int msgType ) {
            // Routing through setStateAndMessage means a message created already finished still
            // gets its finish time.
            setStateAndMessage(value, runState, msgType);
        }
        
        protected Integer getKey(){
            return _key;
        }
        protected String getValue(){
            return _value;
        }
        protected int getState(){
            return _state;
        }
        protected long getCreateTime(){
            return _created;
        }
        protected long getFinishedTime(){
            return _finished;
        }
        protected int getMsgType(){
            return _msgType;
        }
        
        protected void setMessage( String value ){
            _value = value;
        }
        
        protected void setState( int runState ){
            _state = runState;
            // Each call with STATE_FINISHED overwrites the time, so finishing twice keeps the
            // later time. Leaving FINISHED keeps the old time.
            if( _state == STATE_FINISHED ) {
                _finished = System.currentTimeMillis();
            }
        }
        
        protected void setStateAndMessage( String value, int runState, int msgType ) {
            _value = value;
            setState( runState );
            _msgType = msgType;
        }
        
        
        /**
         * Type 0 shows the progress icon only while in progress. Info shows the info icon,
         * replaced by the progress icon while in progress. Warning and error show their own icon
         * in any state.
         */
        protected ImageIcon getIcon(){
            ImageIcon image = null;
            String imageName = "";
            switch( _msgType ){
                case( STATE_NONE ):
                    if( _state == STATE_INPROGRESS ){
                        imageName = "FCmp.statusProgress.image";
                    }
                    break;
                case( TYPE_INFO ):
                    imageName = "FCmp.statusInfo.image";
                    if( _state == STATE_INPROGRESS ){
                        imageName = "FCmp.statusProgress.image";
                    }
                    break;
                case( TYPE_WARNING ):
                    imageName = "IconWarning.image";
                    break;
                case TYPE_ERROR:
                    imageName = "Icon.Error.image";
                    break;
            }
            // An empty name means no icon and no resource lookup. The null that is returned clears
            // the icon when the row is rendered.
            if( imageName.trim().length() != 0 ){
                image = ResourceManager.getImage( imageName );
            }
            return image;
        }
        
        @Override
        public String toString(){
            // Warnings and errors get a localized prefix before the text, and other types show the
            // text alone. The renderer displays this string.
            StringBuffer sb = new StringBuffer();
            switch( getMsgType() ){
                case TYPE_WARNING:
                sb.append( ResourceManager.getString("StatusBar.Warning.msg.txt") );
                break;
                case TYPE_ERROR:
                sb.append( ResourceManager.getString("StatusBar.Error.msg.txt") );
                break;
                default:
                break;
            }
            sb.append( getValue() );
            return sb.toString();
        }
    }
    
    protected static synchronized int getNextKey() {
        // The post-increment returns the current value and then advances it, so the calls return
        // 1, then 2, and so on.
        return keyCache++;
    }
    
    protected class MyComboBoxModel extends DefaultComboBoxModel {
        /**
         * AbstractListModel's fireContentsChanged is protected and takes a source argument. This
         * public two-argument form lets updateStatus repaint a single row.
         */
        public void fireContentsChanged( int fromIdx, int toIndx ) {
            super.fireContentsChanged( MyComboBoxModel.this, fromIdx, toIndx );
        }
    }
    
    protected class MyListCellRenderer extends DefaultListCellRenderer {
        
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            // Calling super first applies the list's selection colours and font; the icon and text
            // it sets are replaced below.
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
            
            String color = null;
            ImageIcon icon = null;
            StringBuffer msg = new StringBuffer();
            
            if( value != null ) {
                
                if( value instanceof StatusInfo ){
                    StatusInfo si = (StatusInfo)value;
                    icon = si.getIcon();
                    // Errors are wrapped in red HTML and warnings in green, and other types stay
                    // plain text.
                    if( si.getMsgType() == TYPE_ERROR ){
                        color = "red";
                    } else if( si.getMsgType() == TYPE_WARNING ){
                        color = "green";
                    }
                    if( color != null )
                        msg.append( "<html><font color="+color+">" );
                    msg.append(  value.toString() );
                    if( color != null )
                        msg.append( "</font></html>" );
                } else {
                    // A value that is not a StatusInfo shows its toString; a null value gives
                    // empty text and no icon.
                    msg.append( value.toString() );
                }
            }
            // Icon and text are always set, even to null or empty, because this same component
            // renders every row and would otherwise keep the previous row's content.
            setIcon( icon );
            setText( msg.toString() );
            return this;
        }
        
        public void setBackground(Color bg){
            // An unselected row arrives with the combo's default colour, which is swapped for the
            // label colour; other colours, such as the selection highlight, pass through
            // unchanged.
            if( bg.equals( UIManager.getColor("ComboBox.background") ) ){
                super.setBackground(UIManager.getColor("Label.background") );
            } else {
                super.setBackground(bg);
            }
        }
        
        public void setForeground(Color bg){
            // The same swap applies to the text colour: the combo's default colour becomes the
            // label colour.
            if( bg.equals( UIManager.getColor("ComboBox.foreground") ) ){
                super.setForeground(UIManager.getColor("Label.foreground") );
            } else {
                super.setForeground(bg);
            }
        }
    }
}
