/*
 * Holds one city row's name, id and selected flag, plus a link back to its province so the
 * adapters can update the province when the city is chosen.
 */
package com.dorlavo.beiligong.view.found.bank.city;

public class CityBean {
	public CityBean(String name_, String cityId_,ProBean proBean_, boolean selectTag_) {
		name = name_ ;
		cityId = cityId_;
		selectTag = selectTag_;
		
		iProBean=proBean_;
	}

	public CityBean() {
	}

	public ProBean iProBean;
	
	public String name;
	public String cityId;
	
	
	public boolean selectTag = false;
	
	public String toString() {
		return name+"name-----"+cityId+"cityId-----"+iProBean+"proTag----"+selectTag+"selectTag";
	}
}
