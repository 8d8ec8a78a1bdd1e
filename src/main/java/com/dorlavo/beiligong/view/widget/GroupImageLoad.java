/*
 * Loads a group's composite icon into an ImageView from a list of member image urls. Url lists are
 * cached in a static map keyed by group id and held through soft references. On a hit the urls go
 * straight to a new LoadImageMultiCircle. On a miss a DiscussIcon request is sent with an Entry as
 * the caller, and onSucceed caches the returned urls and then loads them. setSize and
 * setDefaultBitmap must be called before loading, because each loader copies the size, the default
 * bitmap and the real-time flag at the time of the load.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupImageLoad implements IBusinessHandle {
    /**
     * Shared by every instance; a soft reference cleared under memory pressure counts as a miss
     * and causes a new request.
     */
    private static Map<String, SoftReference<String[]>> idImages;
    private Bitmap defaultBitmap;
    private int imageHeight;
    private int imageWidth;
    /**
     * Copied into each new loader; defaults to true.
     */
    private boolean isRealTimeRefresh = true;
    public Context context;

    public interface CallBack {
        boolean complete(String[] imageUrls, Bitmap bitmap);
    }

    class Entry {
        CallBack callback;
        String id;
        ImageView image;

        Entry() {
        }
    }

    static {
        idImages = new HashMap();
    }

    /**
     * Swaps in an empty map, so the next load for any id goes to the server.
     */
    public static void forceRefresh() {
        idImages = new HashMap();
    }

    public GroupImageLoad(Context context) {
        this.context = context;
    }

    public void setRealTimeRefresh(boolean realTimeRefresh) {
        this.isRealTimeRefresh = realTimeRefresh;
    }

    public void loadIdImage(String id, ImageView image) {
        loadIdImage2(id, image, null);
    }

    public void loadIdImage(String id, ImageView image, CallBack callback) {
        loadIdImage2(id, image, callback);
    }

    public void loadIdImage(String id, ImageView image, JSONArray groupiconurl) {
        // A null array does nothing: no request, no cache change, no load.
        if (groupiconurl != null) {
            loadIdImage(id, image, groupiconurl, null);
        }
    }

    public void loadIdImage(String id, ImageView image, JSONArray groupiconurl, CallBack callback) {
        if (groupiconurl != null) {
            String[] imagesPath = jsonArrayToArray(groupiconurl);
            // Overwrites any cached urls for this id with the array passed in, with no request
            // sent.
            idImages.put(id, new SoftReference(imagesPath));
            startLoadImage(image, imagesPath, callback);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isExistError, JSONObject json, Object caller) {
        // caller is the Entry that sendRequest passed to requestData, so it carries the target
        // view and callback of this request.
        Entry entry = (Entry) caller;
        String id = entry.id;
        JSONArray jArr = json.optJSONArray("list");
        // A missing or empty list means no cache write and no load; the view keeps what it already
        // shows.
        if (jArr != null && jArr.length() != 0) {
            // Only the first list element is read, since a single group id is sent.
            String[] imageUrls = jsonArrayToArray(jArr.optJSONObject(0).optJSONArray("groupiconurl"));
            idImages.put(id, new SoftReference(imageUrls));
            startLoadImage(entry.image, imageUrls, entry.callback);
        }
    }

    @Override
    public void onErrorResult(EBusinessType businessType, String statusCode, String msg, Object caller) {
        // Errors only print a message; the callback is never called and nothing is cached.
        System.out.println("组id获取失败!");
    }

    @Override
    public void onCancel(EBusinessType businessType, Object caller) {
    }

    /**
     * optString returns non-string elements in string form; array must be non-null.
     */
    private String[] jsonArrayToArray(JSONArray array) {
        int length = array.length();
        String[] rs = new String[length];
        for (int i = 0; i < length; i++) {
            rs[i] = array.optString(i);
        }
        return rs;
    }

    private void loadIdImage2(String id, ImageView image, CallBack callback) {
        SoftReference<String[]> ref = idImages.get(id);
        String[] imageUrls = null;
        // A cleared soft reference returns null here and is handled as a miss.
        if (ref != null) {
            imageUrls = ref.get();
        }
        // nothing cached for this group yet, ask the server for its icons
        if (imageUrls == null || imageUrls.length == 0) {
            // The Entry bundles the view and callback so onSucceed can finish the load for this
            // exact request.
            Entry entry = new Entry();
            entry.id = id;
            entry.image = image;
            entry.callback = callback;
            sendRequest(entry);
            return;
        }
        startLoadImage(image, imageUrls, callback);
    }

    private void startLoadImage(ImageView image, String[] imageUrls, CallBack callback) {
        // A fresh loader per call; width and height are the values last set, 0 until setSize runs.
        LoadImageMultiCircle loader = new LoadImageMultiCircle(2, image, imageUrls);
        loader.setRealTimeRefresh(this.isRealTimeRefresh);
        loader.setDefaultBitmap(this.defaultBitmap);
        loader.setCallBack(callback);
        loader.load(this.imageWidth, this.imageHeight);
    }

    private void sendRequest(Entry entry) {
        JSONArray groupids = new JSONArray();
        groupids.put(entry.id);
        // groupid is sent as a one-element JSON array and the loading indicator is off; the Entry
        // is passed as caller to onSucceed or onErrorResult.
        EBusinessType.DiscussIcon.createModel(this).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("groupid", groupids).setisShowLoading(false).requestData(entry);
    }

    public void setSize(int length) {
        this.imageWidth = length;
        this.imageHeight = length;
    }

    public void setSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setDefaultBitmap(int res) {
        // Decoded when called; loads started before this pass a null default bitmap.
        this.defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), res);
    }
}
