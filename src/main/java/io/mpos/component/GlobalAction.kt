/*
 * Marker type for actions sent over the global action channel.
 */
package io.mpos.component

interface GlobalAction
