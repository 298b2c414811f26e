package cn.pelrinex.qhrb.cn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
