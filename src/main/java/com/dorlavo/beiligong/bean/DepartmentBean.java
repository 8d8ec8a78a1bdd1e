/*
 * Department record whose natural order follows the Sort field, so sorting a list of these puts
 * lower Sort values first.
 */
package com.dorlavo.beiligong.bean;

public class DepartmentBean implements Comparable<DepartmentBean> {
	public String departmentname;
	public String departmentid;
	public int Sort;

	@Override
	public int compareTo(DepartmentBean another) {
		// Compares with explicit branches rather than subtracting, so widely separated Sort values
		// cannot overflow. For example, 2 against 5 gives -1.
		return this.Sort > another.Sort ? 1
				: (this.Sort == another.Sort ? 0 : -1);
	}

	@Override
	public String toString() {
		return "DepartmentBean [Sort=" + Sort + ", departmentid="
				+ departmentid + ", departmentname=" + departmentname + "]";
	}
	
	
}
