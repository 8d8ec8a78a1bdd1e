package com.dorlavo.beiligong;

/**
 * 相片成员列表的一个条目
 *
 */
final public class K$bean$PhotoMemberlistItem {

}
