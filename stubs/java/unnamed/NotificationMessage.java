// Stand-in for the Xiaomi MiPush SDK's MiPushMessage (renamed NotificationMessage): a pushed message. arrived = the
// notification was just shown; notified = the user clicked the shown notification; neither = a pass-through message.
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String content;
	private final String topic;
	private final String alias;
	private final HashMap<String, String> extra;
	private final boolean notified;
	private final boolean arrived;

	public NotificationMessage(String content, String topic, String alias, Map<String, String> extra, boolean notified,
			boolean arrived) {
		this.content = content;
		this.topic = topic;
		this.alias = alias;
		this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
		this.notified = notified;
		this.arrived = arrived;
	}

	public String getContent() {
		return content;
	}

	public String getTopic() {
		return topic;
	}

	public String getAlias() {
		return alias;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public boolean isNotified() {
		return notified;
	}

	public boolean isArrivedMessage() {
		return arrived;
	}
}
