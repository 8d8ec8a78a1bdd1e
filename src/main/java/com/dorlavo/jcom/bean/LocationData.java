/*
 * Holds the result of one location fix and its nearby points in plain value objects, with one
 * static slot for sharing the current result. LocationInfo is built once through its constructor
 * and only read afterwards. PoiData starts from constructor values and can then be changed field
 * by field through setters, including screen coordinates that the constructor does not set.
 */
package com.dorlavo.jcom.bean;

import java.util.List;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LocationData {

	/**
	 * Belongs to the class rather than to an instance, so it is shared process-wide; it stays null
	 * until some code assigns it, so readers must check for null.
	 */
	public static LocationInfo locationData = null;

	public static class LocationInfo {
		private String locAddress;
		private double locLatitude;
		private double locLongitude;
		private double locRadius;
		/**
		 * Stored as the reference passed in, so later changes the caller makes to that list show
		 * through getPoiData.
		 */
		private List<PoiData> poiData;
		public LocationInfo(double locLatitude, double locLongitude, double locRadius, String locAddress,
							List<PoiData> poiData) {
			super();
			this.locLatitude = locLatitude;
			this.locLongitude = locLongitude;
			this.locRadius = locRadius;
			this.locAddress = locAddress;
			this.poiData = poiData;
		}

		public String getLocAddress() {
			return locAddress;
		}

		public double getLocLatitude() {
			return locLatitude;
		}

		public double getLocLongitude() {
			return locLongitude;
		}

		public double getLocRadius() {
			return locRadius;
		}
		public List<PoiData> getPoiData() {
			return poiData;
		}

	}

	public static class PoiData {
		private String poiName;

		private String poiDis;

		private String poiAddr;

		private String poiTel;

		private double poiX;

		private double poiY;

		private double poiAngle;
		/**0 表示不是当前位置 1表示当前位置，2表示方向指示点 默认为0**/
		private int type = 0;
		
		/**
		 * xPoint and yPoint stay at 0 after construction and only get values through setxPoint and
		 * setyPoint.
		 */
		private float xPoint;
		
		private float yPoint;
		public PoiData(String poiName, String poiDis, String poiAddr, String poiTel, double poiX, double poiY,double poiAngle) {
			super();
			this.poiName = poiName;
			this.poiDis = poiDis;
			this.poiAddr = poiAddr;
			this.poiTel = poiTel;
			this.poiX = poiX;
			this.poiY = poiY;
			this.poiAngle = poiAngle;
		}

		/**
		 * The casts drop the fraction toward zero, so poiX 116.9 becomes 116; the values must
		 * already be whole-number units for GeoPoint, passed with poiX first and poiY second.
		 */
		public GeoPoint getGeoPoint(){
			return new GeoPoint((int)poiX, (int)poiY);
		}
		
		public String getPoiAddr() {
			return poiAddr;
		}

		public double getPoiAngle() {
			return poiAngle;
		}

		public String getPoiDis() {
			return poiDis;
		}

		public String getPoiName() {
			return poiName;
		}

		public String getPoiTel() {
			return poiTel;
		}

		public double getPoiX() {
			return poiX;
		}

		public double getPoiY() {
			return poiY;
		}

		public int getType() {
			return type;
		}

		public float getxPoint() {
			return xPoint;
		}

		public float getyPoint() {
			return yPoint;
		}

		public void setPoiAddr(String poiAddr) {
			this.poiAddr = poiAddr;
		}

		public void setPoiAngle(double poiAngle) {
			this.poiAngle = poiAngle;
		}

		public void setPoiDis(String poiDis) {
			this.poiDis = poiDis;
		}

		public void setPoiName(String poiName) {
			this.poiName = poiName;
		}

		public void setPoiTel(String poiTel) {
			this.poiTel = poiTel;
		}

		public void setPoiX(double poiX) {
			this.poiX = poiX;
		}

		public void setPoiY(double poiY) {
			this.poiY = poiY;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setxPoint(float xPoint) {
			this.xPoint = xPoint;
		}

		public void setyPoint(float yPoint) {
			this.yPoint = yPoint;
		}

	}
}
