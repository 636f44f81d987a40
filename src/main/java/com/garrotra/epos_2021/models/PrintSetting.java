package com.garrotra.epos_2021.models;

/**
 * A printer setting of the restaurant; the online-order prints only pass the list on with the job.
 */
public class PrintSetting {
}
