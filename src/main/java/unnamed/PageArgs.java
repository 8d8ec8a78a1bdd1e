package unnamed;

import org.json.JSONObject;

/** ListParams of a list request made from page data: the data and the key of the list in it. */
public class PageArgs extends ListParams {
	public final JSONObject data;
	public final String listKey;

	public PageArgs(JSONObject data, String listKey) {
		this.data = data;
		this.listKey = listKey;
	}
}
