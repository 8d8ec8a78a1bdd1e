/*
 * Contract for sending a PageParams request and returning the response as text.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract interface NetConnector
{
  public String request(PageParams paramContainer, Context context)
    throws IOException, JSONException;
}
