package jp.co.jalrilia.player;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
