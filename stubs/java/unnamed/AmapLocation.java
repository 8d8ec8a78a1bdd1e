// Stand-in for the AMap location SDK v1's AMapLocation (renamed AmapLocation): a position fix; one made from a device fix
// carries no error (error code 0).
package unnamed;

import android.location.Location;

public class AmapLocation extends Location {
	public AmapLocation(Location fix) {
		super(fix);
	}

	public ErrorInfo getErrorInfo() {
		return new ErrorInfo();
	}

	public static class ErrorInfo {
		public int getErrorCode() {
			return 0;
		}
	}
}
