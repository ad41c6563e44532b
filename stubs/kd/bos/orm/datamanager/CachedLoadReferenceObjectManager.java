// Stand-in for the Kingdee platform.
package kd.bos.orm.datamanager;

public class CachedLoadReferenceObjectManager {
    private static boolean refBasedataCacheDisabled;

    public static void disableRefBasedataCache(boolean disable) {
        refBasedataCacheDisabled = disable;
    }
}
