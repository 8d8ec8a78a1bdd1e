// Stand-in for ZXing's barcode-scanner CaptureActivity (camera preview + decoder) that the app copied into
// view.widget.zxingcode; that Android code is not served by any registry. MineHuodongActivity only starts it
// (activity sign-in by QR code): here it says that scanning is unavailable and closes.
package com.dorlavo.beiligong.view.widget.zxingcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "二维码扫描不可用", Toast.LENGTH_SHORT).show();
		finish();
	}
}
