/*
 * Holds the outcome of a language evaluation, where a null locale means that no language was
 * selected.
 */
package io.mpos.shared.workflows.evaluator

import java.util.Locale

data class LanguageEvaluationResult(val selectedLanguage: Locale?) {

    fun wasLanguageSelected(): Boolean {
        return this.selectedLanguage != null
    }

}
