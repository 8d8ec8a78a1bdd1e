package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public abstract class JsonBase implements JsonStringable, JsonAppendable {
    public static String typeKey = "@type";
    public static String defaultDateFormatNull = null;
    public static int defaultParserFeatures = (((((((JsonParseFeature.AutoCloseSource.getMask() | 0) | JsonParseFeature.InternFieldNames.getMask()) | JsonParseFeature.UseBigDecimal.getMask()) | JsonParseFeature.AllowUnQuotedFieldNames.getMask()) | JsonParseFeature.AllowSingleQuotes.getMask()) | JsonParseFeature.AllowArbitraryCommas.getMask()) | JsonParseFeature.SortFeidFastMatch.getMask()) | JsonParseFeature.IgnoreNotMatch.getMask();
    public static String defaultDateFormat = "yyyy-MM-dd HH:mm:ss";
    public static int defaultSerializeFeatures = (((JsonWriteFeature.QuoteFieldNames.getMask() | 0) | JsonWriteFeature.SkipTransientField.getMask()) | JsonWriteFeature.WriteEnumUsingToString.getMask()) | JsonWriteFeature.SortField.getMask();

    public static final <T> T parseObject(String json, Class<T> clazz) {
        JsonParseFeature[] featureValues = new JsonParseFeature[0];
        ParserConfig config = ParserConfig.getInstance();
        int featureValues2 = defaultParserFeatures;
        Object result;
        if (json == null) {
            result = null;
        } else {
            for (JsonParseFeature feature : featureValues) {
                featureValues2 = JsonParseFeature.config(featureValues2, feature, true);
            }
            JsonParser parser = new JsonParser(json, config, featureValues2);
            result = parser.parseObject((Type) clazz);
            parser.afterParse();
            parser.close();
        }
        return (T) result;
    }

    public static final String toJsonString(Object object) {
        return serialize(object, new JsonWriteFeature[0]);
    }

    public static final String toPrettyJson(Object object, boolean prettyFormat) {
        return serialize(object, JsonWriteFeature.PrettyFormat);
    }

    private static String serialize(Object target, JsonWriteFeature... features) {
        VisibleJsonWriter writer = new VisibleJsonWriter();
        try {
            JsonSerializer serializer = new JsonSerializer(writer);
            for (JsonWriteFeature feature : features) {
                serializer.writer.config(feature, true);
            }
            serializer.write(target);
            return writer.toString();
        } finally {
            writer.close();
        }
    }

    public static final JsonObject parseJson(String json) {
        if (json == null) {
            return null;
        }
        JsonParser parser = new JsonParser(json, ParserConfig.getInstance());
        JsonObject res = null;
        JsonToken token = parser.getLexer();
        if (token.tokenType() == 8) {
            token.nextToken();
        } else if (token.tokenType() != 20) {
            res = new JsonObject();
            parser.parseInto(res);
            parser.afterParse();
        }
        parser.close();
        return res;
    }

    @Override
    public final String toJsonString() {
        return toJsonString((Object) this);
    }

    @Override
    public final void writeJsonTo(Appendable appendable) {
        VisibleJsonWriter visibleJsonWriter = new VisibleJsonWriter();
        try {
            new JsonSerializer(visibleJsonWriter).write(this);
            appendable.append(visibleJsonWriter.toString());
        } catch (IOException e) {
            throw new JsonException(e.getMessage(), e);
        } finally {
            visibleJsonWriter.close();
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
