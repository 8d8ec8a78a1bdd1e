/*
 * Holds one page of a REST response: a list of raw PacketEntity items together with version,
 * start, size and count numbers. The list is created lazily by addPacket. equals and hashCode
 * compare all five fields, so two instances match only when their lists and all four numbers
 * agree.
 */
package com.galnovex.uap.sns.protocol.parser.rest.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * REST请求返回的数据。
 *
 */
public class PacketEntities {

    /**
     * Stays null until addPacket or setPackets is called; in equals, a null list and an empty list
     * are not equal.
     */
    private List<PacketEntity> packets;

    private long version;
    
    private int    start;

    private int    size;

    private int    count;

    public PacketEntities() {

    }

    /**
     * Only the version is set; the list stays null and the int fields stay 0.
     */
    public PacketEntities(long version) {
        this.version = version;
    }
    
    public void addPacket(PacketEntity packet){
        // The list is created before the null check, so calling addPacket(null) on a fresh
        // instance still leaves an empty, non-null list.
        if(packets == null){
            packets = new ArrayList<PacketEntity>();
        }
        
        if(packet != null){
            packets.add(packet);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
        { return true; }
        if (obj == null)
        { return false; }
        if (getClass() != obj.getClass())
        { return false; }
        PacketEntities other = (PacketEntities) obj;
        if (count != other.count)
        { return false; }
        if (packets == null) {
            if (other.packets != null)
            { return false; }
        }
        else if (!packets.equals(other.packets))
        { return false; }
        if (size != other.size)
        { return false; }
        if (start != other.start)
        { return false; }
        if (version != other.version)
        { return false; }
        return true;
    }

    public int getCount() {
        return this.count;
    }

    public List<PacketEntity> getPackets() {
        return this.packets;
    }

    public int getSize() {
        return this.size;
    }

    public int getStart() {
        return this.start;
    }

    public long getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.count;
        result = prime * result + ((this.packets == null) ? 0 : this.packets.hashCode());
        result = prime * result + this.size;
        result = prime * result + this.start;
        // Folds the 64-bit version into an int by XOR of its high and low halves. For version
        // 4294967297 (2^32 + 1), both halves are 1, so this term is 0.
        result = prime * result + (int) (this.version ^ (this.version >>> 32));
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPackets(List<PacketEntity> packets) {
        this.packets = packets;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PacketEntities [packets=" + this.packets + ", version=" + this.version + ", start=" + this.start + ", size=" + this.size + ", count=" + this.count + "]";
    }

}
