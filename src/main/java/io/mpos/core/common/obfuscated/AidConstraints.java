package io.mpos.core.common.obfuscated;

/** Limits on the card applications (AIDs) a configuration allows; none by default. */
public class AidConstraints {
}
