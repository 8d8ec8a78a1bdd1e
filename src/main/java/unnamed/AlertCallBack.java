package unnamed;

/** Answer of a DialogUtil alert: onClick(true) when the positive button was pressed. */
public interface AlertCallBack {
	boolean onClick(boolean ok);
}
