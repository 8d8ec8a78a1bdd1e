/*
 * A JSON object filled from one item when it is built, keeping a reference to its group.
 */
package unnamed;

import org.json.JSONObject;

final class ItemJsonObject extends JSONObject {
    final ItemGroup owner;

    ItemJsonObject(final ItemGroup owner, final JsonItem item) {
        super();
        this.owner = owner;
        item.writeTo(this);
    }
}
