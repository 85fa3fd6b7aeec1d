package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which the package registries do not serve. It holds only the
 * members the app calls and keeps the collection switch; recorded exceptions are printed, not sent.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            System.err.println("Crashlytics stand-in: " + throwable);
        }
    }
}
