package unnamed;

import org.json.JSONObject;

/**
 * Parsed answer of a model request, filled by BaseBusiness.buildResponseEntity.
 */
public class ResponseEntity {
	public JSONObject json;
	public String code;
	public boolean success;
}
