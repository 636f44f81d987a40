package com.garrotra.epos_2021.models;

public class Table {
    public String id;
    public String table_number;
}
