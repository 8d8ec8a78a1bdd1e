/*
 * Converts between education ids and names using a JSON array whose objects carry an int
 * "education" id and an "educationname" string, read through LocalBusiness under the "education"
 * key. The two lookup methods share a static array that is parsed on first use and reused
 * afterwards, so later changes to the stored data are not seen by them. getEducationList instead
 * re-reads and reparses on every call into a separate static field, can drop entries by id, and
 * returns the names in array order. A parse failure is printed and gives "", -1 or null.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

import com.dorlavo.beiligong.business.LocalBusiness;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonArrayHelper;

public class EducationUtil {
	private static JSONArray educationArray;
	private static JSONArray cachedEducations;
	public static String getEdNameByEdId(int edId,Context context){
		try {
			// Parsed only once; every later lookup from either method reuses this array.
			if(cachedEducations==null){
				String educationString = LocalBusiness.getAreaOrWorkType(context, "education");
				cachedEducations = new JSONArray(educationString);
			}
			if(cachedEducations!=null){
				String[] name = new String[cachedEducations.length()];
				for (int i = 0; i < name.length; i++) {
					// Linear scan where the first match wins, so with duplicate ids the earlier
					// entry's name is returned; with one entry of id 3, asking for 3 gives its
					// name and asking for 5 falls through to "".
					if(cachedEducations.optJSONObject(i).optInt("education")==edId){
						return cachedEducations.optJSONObject(i).optString("educationname");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getEdIdByEdName(String name,Context context){
		try {
			if(cachedEducations==null){
				String educationString = LocalBusiness.getAreaOrWorkType(context, "education");
				cachedEducations = new JSONArray(educationString);
			}
			if(cachedEducations!=null){
				String[] edName = new String[cachedEducations.length()];
				for (int i = 0; i < edName.length; i++) {
					// Exact, case-sensitive match; a null name never equals anything, so it ends
					// at -1.
					if(cachedEducations.optJSONObject(i).optString("educationname").equals(name)){
						return cachedEducations.optJSONObject(i).optInt("education");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// -1 means no entry had that name or the data failed to parse.
		return -1;
	}
	
	
	public static String[] getEducationList(Context context,int[] removeEdId){
		try {
			String education = LocalBusiness.getAreaOrWorkType(context, "education");
			educationArray = new JSONArray(education);
			JsonArrayHelper haleper = new JsonArrayHelper(educationArray);
			if(educationArray!=null){
				if(removeEdId!=null){
					// For each id only the first matching entry is removed, because of the break;
					// ids with no match are skipped.
					for (int i = 0; i < removeEdId.length; i++) {
						int edId = removeEdId[i];
						for (int j = 0; j < educationArray.length(); j++) {
							if(educationArray.optJSONObject(j).optInt("education")==edId){
								haleper.removeAt(j);
								break;
							}
						}
					}
				}
				// The names array is sized from educationArray's length after the removal loop.
				String[] educations = new String[educationArray.length()];
				for (int j = 0; j < educations.length; j++) {
					educations[j] = educationArray.optJSONObject(j).optString("educationname");
				}
				return educations;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	
}
