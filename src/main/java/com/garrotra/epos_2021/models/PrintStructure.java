/*
 * Layout holder with no logic of its own: each field is the PrintStyle of one ticket section, and
 * printing code reads that section's field to style it.
 */
package com.garrotra.epos_2021.models;

/**
 * The fixed ticket layout: one PrintStyle per section, printed when it is visible. The first
 * fields lay out EPOS order tickets, the online_* fields online-order tickets.
 */
public class PrintStructure {
    /**
     * The EPOS set has sections the online set lacks, such as table_no, no_of_diners and serve_by.
     */
    public PrintStyle logo;
    public PrintStyle title;
    public PrintStyle header_order_type;
    public PrintStyle header_customer_name;
    public PrintStyle order_no;
    public PrintStyle table_no;
    public PrintStyle no_of_diners;
    public PrintStyle order_date;
    public PrintStyle order_time;
    public PrintStyle items_header;
    public PrintStyle items;
    public PrintStyle items_subaddon;
    public PrintStyle subtotal;
    public PrintStyle gratuity;
    public PrintStyle discount;
    public PrintStyle delivery_charge;
    public PrintStyle service_charge;
    public PrintStyle grand_total;
    public PrintStyle payment_detail_header;
    public PrintStyle payment_detail;
    public PrintStyle serve_by;
    public PrintStyle customer_detail;
    public PrintStyle payment_status;
    public PrintStyle order_comment;
    public PrintStyle footer_order_type;
    public PrintStyle footer_table_number;
    public PrintStyle footer_order_number;
    public PrintStyle receipt_time;
    public PrintStyle footer;

    /**
     * The online set is kept apart from the EPOS one, so changing a style here leaves EPOS tickets
     * as they are, even where section names overlap, as with grand_total and online_grand_total.
     */
    public PrintStyle online_title;
    public PrintStyle online_site;
    public PrintStyle online_order_type;
    public PrintStyle online_order_no;
    public PrintStyle online_order_date;
    public PrintStyle online_items;
    public PrintStyle online_sub_total;
    public PrintStyle online_delivery_charge;
    public PrintStyle online_service_charge;
    /**
     * Driver tip, loyalty and offer are sections with no EPOS counterpart.
     */
    public PrintStyle online_driver_tip;
    public PrintStyle online_loyalty;
    public PrintStyle online_offer;
    public PrintStyle online_grand_total;
    public PrintStyle online_comment;
    public PrintStyle online_delivery_instruction;
    public PrintStyle online_customer_details;
    public PrintStyle online_delivery_address;
    public PrintStyle online_requested_for;
    public PrintStyle online_payment_status;
    public PrintStyle online_payment_method;
    public PrintStyle online_receipt_time;
    public PrintStyle online_order_status;
    public PrintStyle online_restaurant_address;
    /**
     * The failed-reason section exists only in the online set, alongside the failed_reason an
     * OrderDetail carries.
     */
    public PrintStyle online_failed_reason;
    public PrintStyle online_footer;
}
