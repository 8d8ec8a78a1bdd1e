/*
 * Serializable holder for one cost entry, with its name, number and amount all kept as strings.
 */
package com.dorlavo.beiligong.bean;

import java.io.Serializable;

public class CostBean implements Serializable {
	public String costName, costNumber, costAmount;
}
