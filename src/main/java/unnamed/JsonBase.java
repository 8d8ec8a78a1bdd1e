package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * fastjson's JSON (the served fastjson does the work),
 * parsing with the lenient features of the fastjson build the app shipped with.
 */
public final class JsonBase {
    public static <T> T parseObject(String json, Class<T> clazz) {
        // Accepts unquoted field names, single quotes and stray commas, and interns field names.
        return JSON.parseObject(json, clazz, Feature.AutoCloseSource, Feature.InternFieldNames,
                Feature.AllowUnQuotedFieldNames, Feature.AllowSingleQuotes, Feature.AllowArbitraryCommas);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * With prettyFormat false, the output is the same compact JSON as toJsonString.
     */
    public static String toPrettyJson(Object object, boolean prettyFormat) {
        return JSON.toJSONString(object, prettyFormat);
    }
}
