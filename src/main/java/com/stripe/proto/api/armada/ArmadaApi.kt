package com.stripe.proto.api.armada

/** The Armada service; its implementation and calls are reached by reflection. */
interface ArmadaApi
