/*
 * Empty class with no members.
 */
package com.dorlavo.beiligong.view.cantacts.group;

public class JoinMemberAdapter {
}
