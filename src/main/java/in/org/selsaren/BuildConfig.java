package in.org.selsaren;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
