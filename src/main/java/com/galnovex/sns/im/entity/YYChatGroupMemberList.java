/*
 * Bundles a list of group members with a separate size count so they travel as one value. The size
 * is set by the caller and never derived from the list, so it can differ from list.size(), for
 * example when it is a total count and the list is one page. equals and hashCode cover both fields
 * plus whatever BaseEntity compares.
 */
package com.galnovex.sns.im.entity;

import java.util.List;

public class YYChatGroupMemberList extends BaseEntity {
    private List<YYChatGroupMember> list;
    /**
     * Set only through the constructor or setSize; nothing here keeps it in step with the list.
     */
    private int size;

    public YYChatGroupMemberList(List<YYChatGroupMember> list, int size) {
        this.list = list;
        this.size = size;
    }

    public YYChatGroupMemberList() {
    }

    public List<YYChatGroupMember> getList() {
        return list;
    }

    public void setList(List<YYChatGroupMember> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "YYChatGroupMemberList{" +
                "list=" + list +
                ", size=" + size +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroupMemberList)) return false;
        // Both objects must also match at the BaseEntity level before the list and size are
        // compared.
        if (!super.equals(o)) return false;

        YYChatGroupMemberList that = (YYChatGroupMemberList) o;

        if (getSize() != that.getSize()) return false;
        return getList() != null ? getList().equals(that.getList()) : that.getList() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getList() != null ? getList().hashCode() : 0);
        result = 31 * result + getSize();
        return result;
    }
}
