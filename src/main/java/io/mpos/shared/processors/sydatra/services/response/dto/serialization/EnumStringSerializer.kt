package io.mpos.shared.processors.sydatra.services.response.dto.serialization

/**
 * Turns enum constants into the backend's strings and back; by default the string is the
 * constant's name, and an unknown string gives the fallback value.
 */
abstract class EnumStringSerializer<T : Enum<T>>(private val enumClass: Class<T>) {
    /**
     * Returned for null or unrecognised strings, so deserialize never returns null.
     */
    abstract fun getFallbackValue(): T

    open fun serialize(enumValue: T?): String? = enumValue?.name

    /**
     * Exact, case-sensitive name match over all constants.
     */
    open fun deserialize(enumString: String?): T =
        enumClass.enumConstants.firstOrNull { it.name == enumString } ?: getFallbackValue()
}
