/*
 * Names the two kinds of MOTO order: mail order and telephone order.
 */
package io.mpos.accessories.components.interaction.moto

enum class MotoType {
    MAIL_ORDER,
    TELEPHONE_ORDER
}
