package com.app.model

/** A state of the contactless payment screen, as ScreenFragment collects it. */
interface ScreenState
