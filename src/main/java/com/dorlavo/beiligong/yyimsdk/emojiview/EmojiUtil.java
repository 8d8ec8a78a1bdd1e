/*
 * Turns bracketed face codes such as "[:愉快]" in message text into inline image spans, and builds
 * single static or animated spans and padded or scaled bitmaps. A lazily created singleton holds
 * an ordered table from face code to face id. Each span builder looks up the id, prefixes it with
 * "smile_" and resolves it as a drawable resource in the caller's package. A code with no id, or
 * an id with no resource, leaves the text unchanged or gives null.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.galnovex.sns.im.log.YYIMLogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    //动图表情
    public static final String DYNAMIC_FACE_PREFIX = "smile_";
    //静图表情
    public static final String STATIC_FACE_PREFIX = "smile_";
    /**
     * Created on the first getInstance call, whose constructor fills the face table, so every
     * lookup goes through this one object.
     */
    private static EmojiUtil instance;
    /**
     * Matches "[", the shortest run of non-whitespace characters, then "]"; group 0 keeps the
     * brackets, which is the form the face table keys use.
     */
    private static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    private Map<String, String> mEmojiMap;

    private EmojiUtil() {
        initEmojiMap();
    }


    public static EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }


    /**
     * 添加内边距
     *
     * @param originalBitmap 源图片
     * @param margin         内边距的像素
     * @return 返回添加页边距后的图片
     */
    public static Bitmap addBitmapPadding(Bitmap originalBitmap, int margin) {
        // Returns null when the source is null or the margin is zero. Example: a 40x30 bitmap with
        // margin 5 becomes 50x40, with its pixels drawn at (5,5) on a fully transparent
        // background.
        if (originalBitmap != null && margin != 0) {
            Bitmap paddingBitmap = Bitmap.createBitmap(
                    originalBitmap.getWidth() + margin * 2,
                    originalBitmap.getHeight() + margin * 2,
                    Bitmap.Config.ARGB_8888);
            Canvas can = new Canvas(paddingBitmap);
            can.drawARGB(0x00, 0x00, 0x00, 0x00);
            can.drawBitmap(originalBitmap, margin, margin, null);
            can.save(Canvas.ALL_SAVE_FLAG);
            can.restore();
            return paddingBitmap;
        }
        return null;
    }


    public static CharSequence convertNormalStringToSpannableString(Context context, String message) {
        String hackTxt;
        // A message made only of one bracketed token gets a trailing space, so the returned text
        // is one character longer than the input; message must be non-null.
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }
        SpannableString value = SpannableString.valueOf(hackTxt);
        Matcher matcher = EMOTION_URL.matcher(value);
        while (matcher.find()) {
            String emojiText = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            // Only matches shorter than 8 characters are looked up; "[:不开心]" spans 6, while a
            // bracketed run of 8 or more stays plain text.
            if (end - start < 8) {
                String faceId = EmojiUtil.getInstance().getFaceMap().get(emojiText);
                // A code missing from the table gives null here and stays as plain text.
                if (faceId != null) {
                    Resources res = context.getResources();
                    int resId = res.getIdentifier(STATIC_FACE_PREFIX + faceId, "drawable", context.getPackageName());
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    if (bitmap != null) {
                        ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
                        // Exclusive at both ends, so text typed right next to the span does not
                        // join it.
                        value.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }
    
    public static DynamicDrawableSpan getDynamicImageSpan(final View view, String emojiName, float lineHeight) {
        String faceId = EmojiUtil.getInstance().getFaceId(emojiName);
        // getIdentifier returns 0 when no drawable of that name exists, which the check below
        // turns into a null result.
        int resId = view.getContext().getResources().getIdentifier(DYNAMIC_FACE_PREFIX + faceId, "drawable", view.getContext().getPackageName());
        if (resId > 0) {
            try {
                // The drawable is sized to the rounded line height plus 10 pixels, e.g. 20.4 gives
                // 30, and reads its frames from the raw resource stream; each update calls
                // postInvalidate, which may run off the UI thread, so the view redraws.
                return new AnimatedImageSpan(new AnimatedGifDrawable(view.getContext().getResources(),
                        Math.round(lineHeight) + 10, view.getContext().getResources().openRawResource(resId),
                        new AnimatedGifDrawable.UpdateListener() {
                            @Override
                            public void update() {
                                view.postInvalidate();
                            }
                        }));
            } catch (Exception e) {
                // Any failure while building the animation is logged, and the method then returns
                // null.
                YYIMLogger.d(e);
            }
        }
        return null;
    }

    public static ImageSpan getImageSpan(Context context, String emojiName, float lineHeight) {
        String faceId = EmojiUtil.getInstance().getFaceId(emojiName);
        int resId = context.getResources().getIdentifier(STATIC_FACE_PREFIX + faceId, "drawable", context.getPackageName());
        if (resId > 0) {
            try {
            	int h = Math.round(lineHeight) + 10;
            	Drawable drawable = context.getResources().getDrawable(resId);
            	// The image is h by h, shifted 6 pixels right to leave a gap before it; with
            	// lineHeight 20.4, h is 30 and the bounds run from (6,0) to (36,30).
            	drawable.setBounds(6,0,h+6,h);
            	return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            } catch (Exception e) {
                YYIMLogger.d(e);
            }
        }
        return null;
    }
    /**
     * 放大缩小图片
     *
     * @param bitmap 源图片
     * @param s      缩放比例
     * @return 缩放后的图片
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float s) {
        // bitmap must be non-null. One factor scales both axes with filtering, e.g. 100x50 at 0.5
        // gives 50x25.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(s, s);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    private void initEmojiMap() {
        // LinkedHashMap keeps entries in the order added, so iterating getFaceMap yields faces in
        // this order.
        mEmojiMap = new LinkedHashMap<String, String>();
        mEmojiMap.put("[:愉快]", "1f60a");
        mEmojiMap.put("[:调皮]", "1f60b");
        mEmojiMap.put("[:傲娇]", "1f60c");
        mEmojiMap.put("[:色]", "1f60d");
        mEmojiMap.put("[:酷]", "1f60e");
        mEmojiMap.put("[:阴险]", "1f60f");
        mEmojiMap.put("[:亲吻]", "1f61a");
        mEmojiMap.put("[:吐舌]", "1f61b");
        mEmojiMap.put("[:鬼脸]", "1f61c");
        mEmojiMap.put("[:淘气]", "1f61d");
        mEmojiMap.put("[:难过]", "1f61e");
        mEmojiMap.put("[:囧]", "1f61f");
        mEmojiMap.put("[:叹气]", "1f62a");
        mEmojiMap.put("[:抓狂]", "1f62b");
        mEmojiMap.put("[:呵呵]", "1f62c");
        mEmojiMap.put("[:大哭]", "1f62d");
        mEmojiMap.put("[:惊讶]", "1f62e");
        mEmojiMap.put("[:诧异]", "1f62f");
        mEmojiMap.put("[:哈哈]", "1f600");
        mEmojiMap.put("[:嘻嘻]", "1f601");
        mEmojiMap.put("[:笑哭]", "1f602");
        mEmojiMap.put("[:高兴]", "1f603");
        mEmojiMap.put("[:开心]", "1f604");
        mEmojiMap.put("[:汗]", "1f605");
        mEmojiMap.put("[:大笑]", "1f606");
        mEmojiMap.put("[:天使]", "1f607");
        mEmojiMap.put("[:恶魔]", "1f608");
        mEmojiMap.put("[:眨眼]", "1f609");
        mEmojiMap.put("[:抿嘴]", "1f610");
        mEmojiMap.put("[:无视]", "1f611");
        mEmojiMap.put("[:鄙视]", "1f612");
        mEmojiMap.put("[:无语]", "1f613");
        mEmojiMap.put("[:无奈]", "1f614");
        mEmojiMap.put("[:撇嘴]", "1f615");
        mEmojiMap.put("[:难受]", "1f616");
        mEmojiMap.put("[:亲]", "1f617");
        mEmojiMap.put("[:爱]", "1f618");
        mEmojiMap.put("[:亲亲]", "1f619");
        mEmojiMap.put("[:愤怒]", "1f620");
        mEmojiMap.put("[:狂怒]", "1f621");
        mEmojiMap.put("[:委屈]", "1f622");
        mEmojiMap.put("[:痛苦]", "1f623");
        mEmojiMap.put("[:怒气]", "1f624");
        mEmojiMap.put("[:心塞]", "1f625");
        mEmojiMap.put("[:不开心]", "1f626");
        mEmojiMap.put("[:郁闷]", "1f627");
        mEmojiMap.put("[:生病]", "1f628");
        mEmojiMap.put("[:伤心]", "1f629");
        mEmojiMap.put("[:重病]", "1f630");
        mEmojiMap.put("[:惊恐]", "1f631");
        mEmojiMap.put("[:晕]", "1f632");
        mEmojiMap.put("[:尴尬]", "1f633");
        mEmojiMap.put("[:睡觉]", "1f634");
        mEmojiMap.put("[:晕菜]", "1f635");
        mEmojiMap.put("[:萌]", "1f636");
        mEmojiMap.put("[:害羞]", "263a");
    }
    /**
     * 获取face对应名称
     *
     * @param face face
     * @return face对应名称
     */
    public String getFaceId(String face) {
        // Returns an empty string, never null, for a code not in the table.
        return mEmojiMap.containsKey(face) ? mEmojiMap.get(face) : "";
    }

    /**
     * 获取所有表情
     *
     * @return 所有表情
     */
    public Map<String, String> getFaceMap() {
        // Returns the table itself, so changes made through it affect every later lookup.
        return mEmojiMap;
    }
}
