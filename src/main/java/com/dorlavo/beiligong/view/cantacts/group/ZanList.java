/*
 * Holds one user's id and name as public fields, with no behaviour.
 */
package com.dorlavo.beiligong.view.cantacts.group;

public class ZanList {
public  String userid ;
public String username;
}
