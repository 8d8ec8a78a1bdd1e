// Stand-in for the Baidu location SDK v2 (com.baidu.location, not served by any registry): locating options (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setTimeOut(int ms) {
	}

	public void setScanSpan(int ms) {
	}

	public void setPriority(int priority) {
	}
}
