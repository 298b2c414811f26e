/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package cn.pelrinex.qhrb.cn;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.pelrinex.qhrb.cn.permission.JPUSH_MESSAGE";
    }
}
