package com.garrotra.epos_2021.models;

/**
 * A restaurant table, handed to a TableListener.
 */
public class Table {
}
