/*
 * Holds one parking name, mapped by Gson from the JSON key "name".
 */
package com.garrotra.epos_2021.models

import com.google.gson.annotations.SerializedName

data class ParkingModel(
        @SerializedName("name")
        val parkingName: String? = "")
