/*
 * Pairs numeric response codes for uploading and downloading resources with Chinese description
 * texts, and maps a code back to its text. Codes 100 to 115 describe rejected upload requests:
 * token problems, a missing sender or receiver ID or its keys, a missing file name or size, and a
 * missing or non-numeric width or height. Code 400 means there is no uploaded file, and 200 means
 * success. getDescriptionByCode switches over every code constant and returns the paired
 * description, or a fixed undefined-error text for any other value.
 */
package com.galnovex.sns.im.util.message;

public class MessageResConstantsUtils {
    // 上传失败
    public static final int RESPONSE_CODE_TOKEN_NON_EXIST = 100;// token是空的

    /**
     * Each code constant is followed by its description constant, and only the switch in
     * getDescriptionByCode links them. A new code therefore needs both constants plus a matching
     * case.
     */
    public static final String RESPONSE_DESCRIPTION_TOKEN_NON_EXIST = "Token是空的";// token是空的

    public static final int RESPONSE_CODE_TOKEN_INVALID = 101;// token格式不合法

    public static final String RESPONSE_DESCRIPTION_TOKEN_INVALID = "Token格式不合法";// token格式不合法

    public static final int RESPONSE_CODE_TOKEN_EXPIRED = 102;// token过期

    public static final String RESPONSE_DESCRIPTION_TOKEN_EXPIRED = "Token已过期";// token过期

    public static final int RESPONSE_CODE_UNKNOWN_TOKEN_ERROR = 103;// 未知错误

    public static final String RESPONSE_DESCRIPTION_UNKNOWN_TOKEN_ERROR = "Token存在未知错误";// 未知错误

    public static final int RESPONSE_CODE_NO_AUTHORIZED = 104;// 没有权限

    public static final String RESPONSE_DESCRIPTION_NO_AUTHORIZED = "用户和Token不匹配";// 没有权限

    public static final int RESPONSE_CODE_FROMUSER_NULL = 105;// fromsUser为空

    public static final String RESPONSE_DESCRIPTION_FROMUSER_NULL = "上传资源者ID为空";// fromsUser为空

    public static final int RESPONSE_CODE_FROMUSER_LACK_KEY = 106;// fromsUser缺少appKey和entKey

    public static final String RESPONSE_DESCRIPTION_FROMUSER_LACK_KEY = "上传资源者ID缺少应用key和企业key";// fromsUser缺少appKey和entKey

    public static final int RESPONSE_CODE_TOUSER_NULL = 107;// tos为空

    public static final String RESPONSE_DESCRIPTION_TOUSER_NULL = "资源接受者ID为空";// tos为空

    public static final int RESPONSE_CODE_TOUSER_LACK_KEY = 108;// tos缺少appKey和entKey

    public static final String RESPONSE_DESCRIPTION_TOUSER_LACK_KEY = "资源接受者ID缺少应用key和企业key";// tos缺少appKey和entKey

    public static final int RESPONSE_CODE_FILENAME_NULL = 109;// fileName为空

    public static final String RESPONSE_DESCRIPTION_FILENAME_NULL = "文件名为空";// fileName为空

    public static final int RESPONSE_CODE_FILESIZE_NULL = 110;// fileSize为空

    public static final String RESPONSE_DESCRIPTION_FILESIZE_NULL = "文件大小为空";// fileSize为空

    public static final int RESPONSE_CODE_WIDTH_NULL = 111;// width为空

    public static final String RESPONSE_DESCRIPTION_WIDTH_NULL = "宽度为空";// width为空

    public static final int RESPONSE_CODE_HEIGHT_NULL = 112;// height为空

    public static final String RESPONSE_DESCRIPTION_HEIGHT_NULL = "高度为空";// height为空

    /**
     * The sequence skips 113. No constant uses it, so getDescriptionByCode(113) returns the
     * undefined-error default.
     */
    public static final int RESPONSE_CODE_WIDTH_INVALID = 114;// width无效

    public static final String RESPONSE_DESCRIPTION_WIDTH_INVALID = "宽度不是合法数字";// width无效

    public static final int RESPONSE_CODE_HEIGHT_INVALID = 115;// height无效

    public static final String RESPONSE_DESCRIPTION_HEIGHT_INVALID = "高度不是合法数字";// height无效

    // 下载失败状态码
    public static final int RESPONSE_CODE_FILE_NON_EXIST = 400;// 文件不存在

    /**
     * This is the only code in the download group. It is looked up by the same method as the
     * upload codes.
     */
    public static final String RESPONSE_DESCRIPTION_FILE_NON_EXIST = "没有上传的文件";// 文件不存在

    // 上传成功
    public static final int RESPONSE_CODE_SECCESS = 200;// 成功

    /**
     * Success uses 200, the same number as an HTTP OK status, and its text reports a successful
     * upload.
     */
    public static final String RESPONSE_DESCRIPTION_SECCESS = "上传成功";// 成功

    /**
     * Returns a description for any int and never throws. Callers that must detect an unknown code
     * have to compare the code against the constants, or the result against the default text.
     */
    public static String getDescriptionByCode(int code) {
        // This is the default returned when no case matches, for example for 113, 0 or any
        // negative code.
        String description = "未定义错误";
        // Switch cases need compile-time constants, which these static final int fields are. Two
        // constants with the same value would fail to compile here.
        switch (code) {
        case RESPONSE_CODE_TOKEN_NON_EXIST:
            // token是空的
            description = RESPONSE_DESCRIPTION_TOKEN_NON_EXIST;
            break;
        case RESPONSE_CODE_TOKEN_INVALID:
            // token格式不合法
            description = RESPONSE_DESCRIPTION_TOKEN_INVALID;
            break;
        case RESPONSE_CODE_TOKEN_EXPIRED:
            // token过期
            description = RESPONSE_DESCRIPTION_TOKEN_EXPIRED;
            break;
        case RESPONSE_CODE_UNKNOWN_TOKEN_ERROR:
            // 未知错误
            description = RESPONSE_DESCRIPTION_UNKNOWN_TOKEN_ERROR;
            break;
        case RESPONSE_CODE_NO_AUTHORIZED:
            // 没有权限
            description = RESPONSE_DESCRIPTION_NO_AUTHORIZED;
            break;
        case RESPONSE_CODE_FROMUSER_NULL:
            // fromsUser为空
            description = RESPONSE_DESCRIPTION_FROMUSER_NULL;
            break;
        case RESPONSE_CODE_FROMUSER_LACK_KEY:
            // fromsUser缺少appKey和entKey
            description = RESPONSE_DESCRIPTION_FROMUSER_LACK_KEY;
            break;
        case RESPONSE_CODE_TOUSER_NULL:
            // tos为空
            description = RESPONSE_DESCRIPTION_TOUSER_NULL;
            break;
        case RESPONSE_CODE_TOUSER_LACK_KEY:
            // tos缺少appKey和entKey
            description = RESPONSE_DESCRIPTION_TOUSER_LACK_KEY;
            break;
        case RESPONSE_CODE_FILENAME_NULL:
            // fileName为空
            description = RESPONSE_DESCRIPTION_FILENAME_NULL;
            break;
        case RESPONSE_CODE_FILESIZE_NULL:
            // fileSize为空
            description = RESPONSE_DESCRIPTION_FILESIZE_NULL;
            break;
        case RESPONSE_CODE_WIDTH_NULL:
            // width为空
            description = RESPONSE_DESCRIPTION_WIDTH_NULL;
            break;
        case RESPONSE_CODE_HEIGHT_NULL:
            // height为空
            description = RESPONSE_DESCRIPTION_HEIGHT_NULL;
            break;
        case RESPONSE_CODE_WIDTH_INVALID:
            // width无效
            description = RESPONSE_DESCRIPTION_WIDTH_INVALID;
            break;
        case RESPONSE_CODE_HEIGHT_INVALID:
            // height无效
            description = RESPONSE_DESCRIPTION_HEIGHT_INVALID;
            break;
        case RESPONSE_CODE_FILE_NON_EXIST:
            // 文件不存在
            description = RESPONSE_DESCRIPTION_FILE_NON_EXIST;
            break;
        // The success case sits last, after 400, but the order of cases does not affect the result
        // because each one ends in break.
        case RESPONSE_CODE_SECCESS:
            // 成功
            description = RESPONSE_DESCRIPTION_SECCESS;
            break;
        }
        // No case falls through, so each known code returns exactly its paired description.
        return description;
    }
}
