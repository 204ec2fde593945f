// Stand-in for the host form platform (kd.bos): localized texts, here the given text formatted with its arguments.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return String.format(text, args);
    }
}
