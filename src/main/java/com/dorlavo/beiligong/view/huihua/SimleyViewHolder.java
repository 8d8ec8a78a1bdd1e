package com.dorlavo.beiligong.view.huihua;

import android.widget.TextView;

/**
 * Keeps the grid cell's TextView so SimleyAdapter can reuse it in recycled cells.
 */
final class SimleyViewHolder {
	TextView tvTitle;
}
