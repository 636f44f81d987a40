package com.sylatix.terminalsdk.listeners;

import java.io.InputStream;

/** Opens the SDK's resource files (manifest, profiles, dictionaries) by name. */
public interface ResourceProvider {
    /**
     * name is a ResourceKeys file name, such as "manifest".
     */
    InputStream getResource(String name);
}
