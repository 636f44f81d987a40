package com.sylatix.terminalsdk;

import com.sylatix.terminalsdk.objects.LibraryInformation;

import java.util.Set;

/** Library information and the names of the reader and activate profiles loaded. */
public interface LibraryServicesInterface {
    LibraryInformation getLibraryInformation();

    /**
     * These names go with selectProfile, and getAvailableActivateProfiles gives the names for
     * selectActProfile.
     */
    Set<String> getAvailableReaderProfiles();

    Set<String> getAvailableActivateProfiles();
}
