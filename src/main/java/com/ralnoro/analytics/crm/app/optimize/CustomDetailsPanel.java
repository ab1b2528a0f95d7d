/*
 * Lets the user pick custom detail fields for an optimization, using a dual list with available
 * fields on the left and selected fields on the right. The constructor wraps the
 * campaign-to-communication-to-field map into FieldInfoDOWrapper lists. initData fills the
 * selected list, and setFilter rebuilds the available list for the chosen tree node, leaving out
 * anything already selected. saveData unwraps the selected list back into the summary. Wrappers
 * count as equal when their names match ignoring case and their data types match, so a field that
 * appears under several communications is offered once. When items move back out of the selected
 * side, CustomDualSelector reruns setFilter with the remembered node so the available list stays
 * filtered.
 */
package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.swing.models.CollectionToListModelAdapter;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.swing.visuals.dualselector.JListDualSelectorAdapter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

public class CustomDetailsPanel extends JPanel {

    private DualListSelector _selector;

    // the current node for filtering returned values
    private OptimizeTreeNode _curNode = null;

    // map containing a map containing the custom details available
    // the top-level map is key on campaign id with values being a map keyed by communication id
    private Map<String, Map<String, List<FieldInfoDOWrapper>>> _campGroupWrapperMap = new HashMap<String, Map<String, List<FieldInfoDOWrapper>>>();

    /**
     * Copies the outer and inner map structure key for key, replacing each FieldInfoDO with a
     * wrapper, and only then builds the UI. No per-campaign or per-communication list is shared
     * with the caller's map.
     */
    public CustomDetailsPanel(Map<String, Map<String, List<FieldInfoDO>>> customDetailsMap) {
        super();
        // create map with wrappers around custom details
        for (String campId : customDetailsMap.keySet()) {
            Map<String, List<FieldInfoDO>> campaignMap = customDetailsMap.get(campId);
            Map<String, List<FieldInfoDOWrapper>> campaignWrapperMap = new HashMap<String, List<FieldInfoDOWrapper>>();
            _campGroupWrapperMap.put(campId, campaignWrapperMap);
            for (String commId : campaignMap.keySet()) {
                List<FieldInfoDO> commCustomDetailList = campaignMap.get(commId);
                List<FieldInfoDOWrapper> commWrapperList = new ArrayList<FieldInfoDOWrapper>();
                campaignWrapperMap.put(commId, commWrapperList);
                for (FieldInfoDO customDetail : commCustomDetailList) {
                    commWrapperList.add(new FieldInfoDOWrapper(customDetail));
                }
            }
        }
        init();
    } //end of CustomDetailsPanel() constructor

    /**
     * The selected items go into a TreeSet, so they are sorted by name and then by data type, and
     * duplicates under compareTo collapse into one. setFilter reads this target model, so this
     * should be called before it.
     */
    public void initData(OptimizeSummaryDO optData) {
        // populate list of selected
        List<FieldInfoDO> selected = optData.getSelectedCommUdfsForMO();
        TreeSet<FieldInfoDOWrapper> selectedWrappers = new TreeSet<FieldInfoDOWrapper>();
        for (FieldInfoDO selectedCustomDetail : selected) {
            selectedWrappers.add(new FieldInfoDOWrapper(selectedCustomDetail));
        }
        _selector.setTargetModel(new CollectionToListModelAdapter(selectedWrappers));
    } //end of initData(OptimizeSummaryDO optData) method

    /**
     * A null node leaves the lists and the remembered node unchanged. Otherwise the node is stored
     * so later transfers can rebuild the same view. Root shows every campaign, a campaign node
     * shows all of its communications, and a communication node shows one list. Any other node
     * type, or an id that is not in the map, gives an empty available list.
     */
    public void setFilter(OptimizeTreeNode node) {
        if (node == null) {
            return;
        }
        _curNode = node;
        // clear out the source list
        _selector.setModel(new DefaultListModel<FieldInfoDOWrapper>());
        // The TreeSet removes repeats across communications. For example, a "Score" field of type
        // 1 under two communications of one campaign is listed once.
        TreeSet<FieldInfoDOWrapper> availableWrapperList = new TreeSet<FieldInfoDOWrapper>();
        if (node.isRoot()) {
            for (Map<String, List<FieldInfoDOWrapper>> campaignWrapperMap : _campGroupWrapperMap.values()) {
                for (List<FieldInfoDOWrapper> commWrapperMap : campaignWrapperMap.values()) {
                    for (FieldInfoDOWrapper wrapper : commWrapperMap) {
                        if (!wrapperSelected(wrapper) && !availableWrapperList.contains(wrapper)) {
                            availableWrapperList.add(wrapper);
                        }
                    }
                }
            }
        } else if (node.isCampaignNode()) {
            String campaignId = node.getCampaignId();
            Map<String, List<FieldInfoDOWrapper>> campaignWrapperMap = _campGroupWrapperMap.get(campaignId);
            if (campaignWrapperMap != null) {
                for (List<FieldInfoDOWrapper> commWrapperMap : campaignWrapperMap.values()) {
                    for (FieldInfoDOWrapper wrapper : commWrapperMap) {
                        if (!wrapperSelected(wrapper) && !availableWrapperList.contains(wrapper)) {
                            availableWrapperList.add(wrapper);
                        }
                    }
                }
            }
        } else if (node.isCommunicationNode()) {
            String campaignId = node.getCampaignId();
            Map<String, List<FieldInfoDOWrapper>> campaignWrapperMap = _campGroupWrapperMap.get(campaignId);
            String commId = node.getCommunicationId();
            if (campaignWrapperMap != null) {
                List<FieldInfoDOWrapper> commWrapperMap = campaignWrapperMap.get(commId);
                if (commWrapperMap != null) {
                    for (FieldInfoDOWrapper wrapper : commWrapperMap) {
                        if (!wrapperSelected(wrapper) && !availableWrapperList.contains(wrapper)) {
                            availableWrapperList.add(wrapper);
                        }
                    }
                }
            }
        }
        _selector.setModel(new CollectionToListModelAdapter(availableWrapperList));
    } //end of setFilter(OptimizeTreeNode node) method

    /**
     * Linear scan of the target list using the wrapper's equals, so "score" and "Score" of the
     * same data type count as already selected.
     */
    private boolean wrapperSelected(FieldInfoDOWrapper customDetail) {
        for (int i = 0; i < _selector.getTargetModel().getSize(); i++) {
            if (_selector.getTargetModel().getElementAt(i).equals(customDetail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the unwrapped fields in the target list's current order, replacing whatever list the
     * summary held before.
     */
    public void saveData(OptimizeSummaryDO optData) {
        List<FieldInfoDO> selectedCustomDetails = new ArrayList<FieldInfoDO>();
        ListModel model = _selector.getTargetModel();
        for (int i = 0; i < model.getSize(); i++) {
            selectedCustomDetails.add(((FieldInfoDOWrapper) model.getElementAt(i)).getCustomDetail());
        }
        optData.setSelectedCommUdfsForMO(selectedCustomDetails);
    }

    private void init() {
        this.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createDualSelector(), gc);
    } //end of init() method

    /**
     * The casts require both sides of the selector to be JLists; each side gets its own renderer
     * instance.
     */
    private JComponent createDualSelector() {
        _selector = new CustomDualSelector();
        _selector.setSourceLabel(AppResources.getResource("CustomDetailsPanel.available.txt"));
        _selector.setTargetLabel(AppResources.getResource("CustomDetailsPanel.selected.txt"));
        ((JList) _selector.getSourceComponent()).setCellRenderer(new CustomDetailRenderer());
        ((JList) _selector.getTargetComponent()).setCellRenderer(new CustomDetailRenderer());
        AppHelper.turnOffDualListSelectorAutoscrolls(_selector);
        return _selector;
    } //end of createDualSelector() method

    
    
    
    private class CustomDetailRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The cast requires every list element to be a FieldInfoDOWrapper.
            FieldInfoDOWrapper wrapper = (FieldInfoDOWrapper)value;
            setText(wrapper.getCustomDetail().getDisplayLabel());
            
            // The tooltip names the data type through a resource key built from its number. For
            // type 3 the key is "FieldInfoTablePanel.udfType.3.txt", and if that key is missing
            // the tooltip falls back to "Unknown(3)".
            String typeLabel = "Unknown(" + wrapper.getCustomDetail().getDataType() + ")";
            String key = "FieldInfoTablePanel.udfType." + wrapper.getCustomDetail().getDataType() + ".txt";
            if (AppResources.keyExists(key)) {
                typeLabel = AppResources.getResource(key);
            }
            setToolTipText(typeLabel);

            return this;
        } //end of getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) method

    } //end of class CustomDetailRenderer
    
    
    
    private class CustomDualSelector extends DualListSelector {
        
        /**
         * After the base transfer, the available list is rebuilt for the current node, which drops
         * items that do not belong to it, and the previous source selection is reapplied to the
         * new list.
         */
        public synchronized void transferTargetItems() {
            super.transferTargetItems();
            List selectedItems = sourceAdapter.getSelectedItems();
            setFilter(_curNode);
            ((JListDualSelectorAdapter) sourceAdapter).setSelectedValues(selectedItems);
        } //end of transferTargetItems() method

        
        public synchronized void transferAllTargetItems() {
            super.transferAllTargetItems();
            List selectedItems = sourceAdapter.getSelectedItems();
            setFilter(_curNode);
            ((JListDualSelectorAdapter) sourceAdapter).setSelectedValues(selectedItems);
        } //end of transferAllTargetItems() method

        
        public boolean canTransferSelectedSourceItems() {
            return canTransferSourceItems( sourceAdapter.getSelectedItems() );
        } //end of canTransferSelectedSourceItems() method

        public boolean canTransferAllSourceItems() {
            return canTransferSourceItems( sourceAdapter.getAllItems() );
        } //end of canTransferAllSourceItems() method
 
        /**
         * Blocks a transfer when any candidate shares a name, ignoring case, with an item already
         * selected, or with another candidate in the same batch. Data type is not considered here,
         * so "Score" of type 1 on the right blocks "score" of type 2. A null list returns false
         * and an empty list returns true.
         */
        public boolean canTransferSourceItems(List items) {
            if (items != null)
            {
                for (int i = 0; i < items.size(); i++)
                {
                    FieldInfoDOWrapper sourceWrapper = (FieldInfoDOWrapper) items.get(i);
                    for (int j = 0; j < _selector.getTargetModel().getSize(); j++)
                    {
                        FieldInfoDOWrapper targetWrapper = (FieldInfoDOWrapper)_selector.getTargetModel().getElementAt(j);
                        if (targetWrapper.getCustomDetail().getName().equalsIgnoreCase(sourceWrapper.getCustomDetail().getName()))
                            return false;
                    }
                    for (int j = i + 1; j < items.size(); j++)
                    {
                        FieldInfoDOWrapper sourceWrapper2 = (FieldInfoDOWrapper) items.get(j);
                        if (sourceWrapper.getCustomDetail().getName().equalsIgnoreCase(sourceWrapper2.getCustomDetail().getName()))
                            return false;
                    }
                }
                return true;
            } else
            {
                return false;
            }
        } //end of canTransferSourceItems(List items) method
        
        
    } //end of class CustomDualSelector

    
    
    /**
     * Gives FieldInfoDO the equality and ordering this panel needs for de-duplication and sorting,
     * and renders through the wrapped object's toString.
     */
    private class FieldInfoDOWrapper implements Comparable {
        private FieldInfoDO _customDetail;

        FieldInfoDOWrapper(FieldInfoDO customDetail) {
            _customDetail = customDetail;
        } //end of FieldInfoDOWrapper() constructor

        public FieldInfoDO getCustomDetail() {
            return _customDetail;
        } //end of getCustomDetail() method

        public String toString() {
            return _customDetail.toString();
        } //end of toString() method

        /**
         * Two null names match each other; a null name never matches a non-null name.
         */
        public boolean equals(Object o) {
            if (o != null && o instanceof FieldInfoDOWrapper) {
                FieldInfoDOWrapper other = (FieldInfoDOWrapper) o;
                // names are compared ignoring case, then the data types must match
                if (_customDetail.getName() == null) {
                    if (other._customDetail.getName() != null) {
                        return false;
                    }
                } else
                    if (!_customDetail.getName().equalsIgnoreCase(other._customDetail.getName())) {
                        return false;
                    }
                // Data types are compared with ==, the same values that compareTo subtracts.
                return _customDetail.getDataType() == other._customDetail.getDataType();
            }
            return false;
        } //end of equals() method


        /**
         * Orders by name through BaseDO.compareStrings, then by data type difference. For example,
         * names that compare equal with types 2 and 5 give -3, so type 2 sorts first.
         */
        public int compareTo(Object o) {
            if (o != null && o instanceof FieldInfoDOWrapper) {
               int ret = BaseDO.compareStrings(getCustomDetail().getName(),((FieldInfoDOWrapper) o).getCustomDetail().getName());
                if (ret != 0) {
                    return ret;
                }
                return getCustomDetail().getDataType() - ((FieldInfoDOWrapper) o).getCustomDetail().getDataType();
            }
            // Any argument that is not a wrapper, including null, sorts after this one.
            return -1;
        } //end of compareTo() method
    } //end of class FieldInfoDOWrapper
    
} //end of class CustomDetailsPanel
