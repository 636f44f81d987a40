package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "customers")
public class Customer {
    /**
     * _id is the local row id; id is the server's, which CustomerDao looks up separately.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public String name;
    public String mobile;
    public String house_no;
    public String street;
    public String city;
    public String state;
    public String country;
    public String postcode;
    public String email;
}
