package com.stripe.core.device

/** Stands for the device's build values (android.os.Build). */
class BuildWrapper
