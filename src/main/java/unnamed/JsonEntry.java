package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A part of a report that writes itself into the report's JSON (see ItemGroup). */
interface JsonEntry {
	void writeTo(JSONObject json) throws JSONException;

	boolean isValid();
}
