package io.mpos.android.core.obfuscated;

/**
 * Messages for accessory classes that are loaded by name.
 */
public class ClassNameResolver {

    /**
     * Example: ("Foo", "bar") gives "Can't create a Foo instance. Have you added the bar lib to
     * your classpath?"
     */
    public static String buildMissingLibraryMessage(String className, String libraryName) {
        return "Can't create a " + className + " instance. Have you added the " + libraryName + " lib to your classpath?";
    }
}
