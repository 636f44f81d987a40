package com.stripe.jvmcore.environment

/** The servers of one environment, as set by whoever provides it. */
class Environment(val armadaApiUrl: String)
