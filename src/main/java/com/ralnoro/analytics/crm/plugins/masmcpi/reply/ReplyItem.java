/*
 * Keeps the summary fields of one reply definition, copied from a concise info object when the
 * item is built, so the reply list can show it as a table row. The getters return these copies.
 * The element-interface methods for renaming, deleting and persisting do nothing, and property
 * tabs, icon and metadata object return null.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

/**
 * List element representing a single reply definition.
 */
public class ReplyItem implements ElementInterface {

    private NodeInterface _node;

    private String _id;
    private String _name;
    private String _channel;
    private String _infoMap;
    private String _subject;
    private String _modifiedBy;
    private Date _modifiedDate;

    public ReplyItem(NodeInterface node, ReplyDefinitionConciseInfoDO replyDef) {
        this._node = node;

        // Each value is read once here, so the item never sees later changes; the list has to
        // build new items to show updated data.
        this._id = replyDef.getId();
        this._name = replyDef.getName();

        this._modifiedBy = replyDef.getWhoModified();
        this._modifiedDate = replyDef.getDateModified();
        
        this._channel = replyDef.getChannel();
        this._infoMap = replyDef.getInfoMapName();
        // A definition with no subject gets an empty string, so its Subject column shows blank.
        // Channel and info map are copied as they come.
        SubjectDO subj = replyDef.getSubject();
        if(subj != null) {
        	this._subject = subj.getName();
        } else {
        	this._subject = "";
        }
    }

    public List getPropertyTabs() {
        return null;
    }

    public Icon getIcon(int size) {
        return null;
    }

    public NodeInterface getNode() {
        return this._node;
    }

    public String getName() {
        return this._name;
    }

    /**
     * Renaming is ignored, so the name always stays the one given to the constructor.
     */
    public void setName(String name) {
    }

    public void delete() {
    }

    public void persist() {
    }

    public Root getMetadataObject() {
        return null;
    }

	/**
	 * @return the _modifiedBy
	 */
	public String getModifiedBy() {
		return _modifiedBy;
	}

	/**
	 * @return the _modifiedDate
	 */
	public Date getDate() {
		return _modifiedDate;
	}
	
	public String getId() {
		return _id;
	}
	public String getChannel() {
		return _channel;
	}
	public String getInfoMap() {
		return _infoMap;
	}
	public String getSubject() {
		return _subject;
	}
}
