/*
 * Result for one organisation node. It echoes the parent's id and name and splits the children
 * into sub-departments and users.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.organization;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.UserItem;
import java.util.List;

/**
 * Children of an organisation node.
 */
public class OrgItemsResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifies which node this result answers.
	 */
	private String parentId;
	private String parentName;
	/**
	 * Child departments, whose leaf flag shows whether they have no further children.
	 */
	private List<OrgItemEntity> orgItems;
	/**
	 * Users directly under the node. The list is null unless set, separately from orgItems.
	 */
	private List<UserItem> userItems;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<OrgItemEntity> getOrgItems() {
		return orgItems;
	}

	public void setOrgItems(List<OrgItemEntity> orgItems) {
		this.orgItems = orgItems;
	}

	public List<UserItem> getUserItems() {
		return userItems;
	}

	public void setUserItems(List<UserItem> userItems) {
		this.userItems = userItems;
	}
}
