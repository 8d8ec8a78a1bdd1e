package unnamed;

import org.json.JSONObject;

/** One item of an ItemGroup; writes its fields into its own JSON object (ItemJsonObject). */
interface JsonItem {
	void writeTo(JSONObject json);

	boolean isValid();
}
