/*
 * Holds three key strings for one node: its id, name and list.
 */
package com.dorlavo.beiligong;

/**
 * 职位树形列表
 *
 */
final public class K$bean$ZhiweiShuxinList {
	final public static String id = "id";
	final public static String name = "name";
	final public static String list = "list";
}
