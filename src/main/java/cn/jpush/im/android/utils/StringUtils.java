package cn.jpush.im.android.utils;

import cn.jpush.im.android.util.StringUtils2;

/** The where clauses the conversation store builds: those of {@link StringUtils2#joinWithSeparator}. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String buildWhereClause(String[] columns) {
        return StringUtils2.joinWithSeparator(columns);
    }
}
