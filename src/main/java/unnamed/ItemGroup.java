/*
 * Holds a keyed list of JSON items and writes them as one array under that key; it counts as valid
 * only with a key and at least one item, all of them valid.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemGroup implements JsonEntry {
    public String key;
    public ArrayList<JsonItem> items = new ArrayList<>();

    public final void merge(final ItemGroup itemGroup) {
        // Only the other group's items are appended; this group keeps its own key.
        this.items.addAll(itemGroup.items);
    }

    @Override
    public final void writeTo(final JSONObject jsonObject) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        for (final JsonItem item : items) {
            jsonArray.put(new ItemJsonObject(this, item));
        }
        // Example: key "a" with two items yields {"a":[{...},{...}]}, each element filled by its
        // item.
        jsonObject.put(this.key, jsonArray);
    }

    @Override
    public final boolean isValid() {
        if (this.key == null || this.items.size() == 0) {
            return false;
        }
        for (final JsonItem item : this.items) {
            if (!item.isValid()) {
                return false;
            }
        }
        return true;
    }
}
