/*
 * Reports the mod loader this build targets; getCurrentTarget always returns the fixed string for
 * Fabric.
 */
package architectury_inject_aevumvotereward_1211_fcd2ae7f04a140c386ccfab070e81962_f326dcd3fd54dab0c37f10b60a92f89c852a2ddd44e10354bc63b9df9d1eedd5aevumvoterewardcommon1001211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
