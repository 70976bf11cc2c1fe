package cn.jpush.im.android;

/**
 * The settings of the path resolver that {@code StringUtils.resolveDensityImagePath} builds by name: the key
 * and the mode it is constructed with. The application sets them; unset, the key is null and the mode 0.
 */
public final class ConversationManager {
    public static String pathKey;
    public static int pathMode;

    private ConversationManager() {
    }
}
