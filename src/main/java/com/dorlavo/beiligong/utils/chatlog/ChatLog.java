/*
 * Declares a public class in the chat log package with no members.
 */
package com.dorlavo.beiligong.utils.chatlog;

public class ChatLog {
}
