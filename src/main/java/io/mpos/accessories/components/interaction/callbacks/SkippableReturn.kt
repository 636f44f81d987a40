package io.mpos.accessories.components.interaction.callbacks

/**
 * Outcome of a skippable step that carries no value.
 */
enum class SkippableReturn {
    Accept,
    Skip,
    Abort
}
