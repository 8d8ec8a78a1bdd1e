// Stand-in for the Xiaomi MiPush SDK's LoggerInterface (renamed PushLogger): where the push client writes its log.
package unnamed;

public interface PushLogger {
	void log(String content);

	void log(String content, Throwable t);

	void setTag(String tag);
}
