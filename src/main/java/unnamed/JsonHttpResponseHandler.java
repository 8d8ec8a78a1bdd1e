package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * StringResponseHandler that parses the answer as a JSON object; an answer that is not JSON goes to onFailure(-1, text).
 */
public class JsonHttpResponseHandler extends StringResponseHandler {
	@Override
	public void onSuccess(String t) {
		try {
			onSuccess(new JSONObject(t));
		} catch (JSONException e) {
			onFailure(-1, t);
		}
	}

	public void onSuccess(JSONObject response) {
	}
}
