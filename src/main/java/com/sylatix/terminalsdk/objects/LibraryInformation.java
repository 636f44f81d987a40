package com.sylatix.terminalsdk.objects;

/** The library's information, one for the process. No code here reads a detail of it. */
public final class LibraryInformation {
    private static LibraryInformation instance;

    private LibraryInformation() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static LibraryInformation getInstance() {
        if (instance == null) {
            instance = new LibraryInformation();
        }
        return instance;
    }

    /** Has nothing to refresh: the information holds no detail. */
    public void refreshLibraryInformation() {
    }
}
