/*
 * Declares the single no-argument freshUI callback that implementers provide.
 */
package com.dorlavo.beiligong.im.receive;

public interface ChatToDbRecever$ChatToDbListener {
    void freshUI();
}
