/*
 * Contract for choosing a language from the languages the card and the terminal each offer.
 */
package io.mpos.shared.workflows.evaluator

import java.util.Locale

interface LanguageEvaluator {

    fun evaluate(cardLanguages: List<Locale>, terminalLanguages: List<Locale>): LanguageEvaluationResult?

}
