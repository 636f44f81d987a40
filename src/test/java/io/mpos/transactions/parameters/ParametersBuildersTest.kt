/*
 * Builds the SDK's tipping, tip-prompt, number-prompt, MOTO and verification parameter objects and
 * checks that each reports the kind and values set on its builder. It also checks that a
 * percentage tip is computed at the scale asked for. A last test checks that an empty custom
 * identifier is rejected with PARAMETER_INVALID and leaves the identifier set earlier in place.
 */
package io.mpos.transactions.parameters

import io.mpos.accessories.components.input.parameters.AskForTipParameters
import io.mpos.accessories.components.interaction.InteractionPrompt
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters
import io.mpos.errors.ErrorType
import io.mpos.errors.MposRuntimeException
import io.mpos.transactionprovider.processparameters.steps.ProcessStepParametersType
import io.mpos.transactionprovider.processparameters.steps.tipping.TipType
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingProcessStepParameters
import io.mpos.transactions.Currency
import io.mpos.transactions.TransactionType
import io.mpos.transactions.TransactionWorkflowType
import io.mpos.ui.paybutton.view.tipping.TippingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class ParametersBuildersTest {

    @Test
    fun buildsTippingInputMotoAndVerificationParameters() {
        // One builder serves all five tip kinds. Each chain starts with its askFor… call, so only
        // the kind and values of that chain are checked.
        val builder = TippingProcessStepParameters.Builder()
        // The second numberFormat argument is the fraction digit count, as the number prompt below
        // shows with fractionDigits 2.
        val normal = builder.askForTipAmount().maxTipAmount(BigDecimal.TEN).numberFormat(4, 2).build()
        assertEquals(TipType.NORMAL, normal.tipType)
        assertEquals(ProcessStepParametersType.TIPPING, normal.type)
        assertEquals(BigDecimal.TEN, normal.maxTipAmount)
        val total = builder.askForTotalAmount().zeroAmountDefaultsToTransactionAmount(true).build()
        assertEquals(TipType.TOTAL, total.tipType)
        assertTrue(total.isZeroAmountDefaultsToTransactionAmount)
        val fixed = builder.askForFixedPercentageAmount().fixedPercentage(BigDecimal(15)).showTotalAmountConfirmationScreen(true).build()
        assertEquals(TipType.FIXED_PERCENTAGE, fixed.tipType)
        // The maximum of ten set in the first chain on this same builder is not reported by the
        // fixed-percentage build.
        assertNull(fixed.maxTipAmount)
        // Every tip kind reports its total-confirmation flag.
        assertTrue(fixed.isShowTotalAmountConfirmationScreen)
        val range = builder.askForPercentageAmount().minPercentage(BigDecimal.ONE).maxPercentage(BigDecimal.TEN).build()
        assertEquals(TipType.PERCENTAGE, range.tipType)
        val choice = builder.askForPercentageChoice().percentages(BigDecimal(5), BigDecimal(10), BigDecimal(15)).build()
        assertEquals(TipType.PERCENTAGE_CHOICE, choice.tipType)

        // This tip prompt takes the transaction amount and currency up front and reports the same
        // NORMAL kind as the step builder's askForTipAmount.
        val tip = AskForTipParameters.Builder().askForTipAmount(BigDecimal("20.00"), Currency.EUR).maxTipAmount(BigDecimal.ONE).build()
        assertEquals(TipType.NORMAL, tip.tipType)
        assertEquals(Currency.EUR, tip.currency)

        val number = AskForNumberInteractionParameters.Builder(InteractionPrompt.AMOUNT).numberFormat(5, 2).skippable(true).build()
        assertEquals(InteractionPrompt.AMOUNT, number.interactionPrompt)
        assertEquals(2, number.fractionDigits)
        assertTrue(number.isSkippable)

        // Only the CVV is required here, so the address requirement keeps its default of false.
        val moto = MotoWorkflowConfiguration.Builder().cvvRequired(true).build()
        assertTrue(moto.isCvvRequired)
        assertFalse(moto.isAddressRequired)
        assertEquals(TransactionWorkflowType.MOTO, moto.workflowType)

        val verification = VerificationBuilder(Currency.USD).customIdentifier("order-7").workflow(TransactionWorkflowType.MOTO).build()
        assertEquals(TransactionType.VERIFICATION, verification.type)
        assertEquals("order-7", verification.customIdentifier)
        // Choosing the MOTO workflow gives the verification a configuration equal to a MOTO
        // configuration built with no options, so this check relies on that class's equals.
        assertEquals(MotoWorkflowConfiguration.Builder().build(), verification.workflowConfiguration)
    }

    @Test
    fun computesPercentageTipsWithoutLosingDigits() {
        // 12.5 % of 20.00 is 2.50 at scale 2. 15 % of 1000 is 150 at scale 0. assertEquals on
        // BigDecimal also compares scale, so the scale argument must come through exactly.
        assertEquals(BigDecimal("2.50"), TippingUtil.tipAmountForPercentage(BigDecimal("20.00"), BigDecimal("12.5"), 2))
        assertEquals(BigDecimal(150), TippingUtil.tipAmountForPercentage(BigDecimal(1000), BigDecimal(15), 0))
    }

    @Test
    fun rejectsAnEmptyCustomIdentifier() {
        val builder = VerificationBuilder(Currency.EUR).customIdentifier("first")
        try {
            builder.customIdentifier("")
            // Reached only if the empty identifier was accepted without an exception.
            throw AssertionError("accepted an empty custom identifier")
        } catch (expected: MposRuntimeException) {
            assertEquals(ErrorType.PARAMETER_INVALID, expected.error.errorType)
        }
        // The rejected call leaves the builder with the identifier it had before.
        assertEquals("first", builder.build().customIdentifier)
    }
}
