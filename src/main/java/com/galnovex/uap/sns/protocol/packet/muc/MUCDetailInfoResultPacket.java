/*
 * Describes one change to a chat group. The Type says what happened, operator says who did it and
 * operhand says whom it affected; the packet also carries the group's name, creation date, member
 * list and member count. It is a plain bean whose fields are filled by setters and read back
 * unchanged. No getter copies or checks its value, so the lists and the tag array are shared with
 * whoever set them.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import java.util.Date;
import java.util.List;

/**
 * Change of a chat group (what happened, who did it, to whom) with its members.
 */
public class MUCDetailInfoResultPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;

	private Type type;
	private String naturalLanguageName;
	private Date creationdate;
	private String operator;
	private List<String> operhand;
	private List<MucMemberItem> members;
	/**
	 * Stored on its own and not computed from members; nothing here keeps the count and the list
	 * in step.
	 */
	private int numberOfMembers;
	private String[] tag;
	private boolean superLarge;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getNaturalLanguageName() {
		return naturalLanguageName;
	}

	public void setNaturalLanguageName(String naturalLanguageName) {
		this.naturalLanguageName = naturalLanguageName;
	}

	public Date getCreationdate() {
		return creationdate;
	}

	public void setCreationdate(Date creationdate) {
		this.creationdate = creationdate;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public List<String> getOperhand() {
		return operhand;
	}

	public void setOperhand(List<String> operhand) {
		this.operhand = operhand;
	}

	public List<MucMemberItem> getMembers() {
		return members;
	}

	public void setMembers(List<MucMemberItem> members) {
		this.members = members;
	}

	public int getNumberOfMembers() {
		return numberOfMembers;
	}

	public void setNumberOfMembers(int numberOfMembers) {
		this.numberOfMembers = numberOfMembers;
	}

	public String[] getTag() {
		return tag;
	}

	public void setTag(String[] tag) {
		this.tag = tag;
	}

	public boolean isSuperLarge() {
		return superLarge;
	}

	public void setSuperLarge(boolean superLarge) {
		this.superLarge = superLarge;
	}

	/**
	 * Names the kinds of change a packet can report; type stays null until it is set.
	 */
	public enum Type {
		create, invite, exit, modify, join, kickmember
	}
}
