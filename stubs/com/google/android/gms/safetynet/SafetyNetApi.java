// Stand-in for Google Play services SafetyNet (not served): the attestation answer type that
// AttestationHelper waits for. The client and every call on it are reached by reflection under
// names the caller decodes, so only the type is here.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    /**
     * The library's AttestationResponse has getJwsResult(); this stub's class has no members.
     */
    class AttestationResponse {
    }
}
