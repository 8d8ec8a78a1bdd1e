/*
 * Plain bean for one raw REST packet entry: its op code and its body, both kept as unparsed
 * strings.
 */
package com.galnovex.uap.sns.protocol.parser.rest.entity;

public class PacketEntity {

    private String opcode;

    private String body;

    public String getBody() {
        return body;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }
}
