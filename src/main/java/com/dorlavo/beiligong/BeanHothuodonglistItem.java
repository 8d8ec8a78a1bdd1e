/*
 * Holds public string constants, capitalised unlike most other classes here, and each value is
 * exactly its constant name except ApplyCount_info. Each is a static final String set from a
 * literal, so the compiler copies the value into any class that reads it. Changing a value
 * therefore takes effect there only after those classes are recompiled.
 */
package com.dorlavo.beiligong;

final public class BeanHothuodonglistItem {

	final static public String Id="Id";
	final static public String Title="Title";
	final static public String Money="Money";
	final static public String StartTime="StartTime";
	final static public String EndTime="EndTime";
	final static public String ApplyEndTime="ApplyEndTime";
	final static public String CostType="CostType";
	final static public String IsSecret="IsSecret";
	final static public String ActivityType="ActivityType";
	final static public String PhotoVerify="PhotoVerify";
	final static public String IsDelete="IsDelete";
	final static public String Address="Address";
	final static public String AreaID="AreaID";
	
	final static public String CreateTime="CreateTime";
	final static public String Detail="Detail";
	final static public String Actor="Actor";
	final static public String IsCustom="IsCustom";
	final static public String ByGroupID="ByGroupID";
	
	
	final static public String UserID="UserID";
	final static public String IsTop="IsTop";
	final static public String Cover="Cover";
	final static public String DetailUrl="DetailUrl";
	final static public String PostUrl="PostUrl";
	
	final static public String ReadCount="ReadCount";
	final static public String ShareCount="ShareCount";
	/**
	 * ApplyCount_info and ApplyCount hold the same text. Either can be used where the string
	 * ApplyCount is wanted, but editing one leaves the other unchanged.
	 */
	final static public String ApplyCount_info="ApplyCount";
	final static public String FocusCount="FocusCount";
	final static public String Photos="Photos";
	
	/**
	 * Equal literals are one interned String, so == between this constant and ApplyCount_info is
	 * true.
	 */
	final static public String ApplyCount="ApplyCount";
	final static public String UserIcon="UserIcon";
	final static public String NowTime="NowTime";
	
	final static public String SingleText="SingleText";
	final static public String MultiLineText="MultiLineText";
	final static public String SingleSelect="SingleSelect";
	final static public String UserName="UserName";
	
	final static public String MultiSelect="MultiSelect";
	final static public String SetUserList="SetUserList";
	final static public String AtInfoList="AtInfoList";
	final static public String IosAtDetail="IosAtDetail";
	
	
}
