/*
 * Mutable holder filled one setter at a time with no checks. Any field never set keeps its Java
 * default: null, false or 0. Two order fields of different types sit side by side:
 * orderDetailModel takes an online OrderDetail and orderDetail takes an EPOS Order.
 */
package com.garrotra.epos_2021.models;

import com.garrotra.epos_2021.online.models.OrderDetail;

import java.util.HashMap;
import java.util.List;

/**
 * A print job as the printers hand it on for a Wi-Fi connected device: the name of the print
 * method and what it was given.
 */
public class SendOrderWifiModel {
    private boolean kitchen;
    /**
     * One of the print-method names in Constants: PRINTORDER, PRINTORDEREPOS or PRINTORDEREPOSNEW.
     */
    private String printMethodName;
    private OrderDetail orderDetailModel;
    private List<PrintSetting> printSettings;
    private String businessLogo;
    private String title;
    private String ticketHeaderSetting;
    private int headerAlignment;
    private boolean printTotalInPrint;
    private Order orderDetail;
    /**
     * The section layout, holding both EPOS and online styles.
     */
    private PrintStructure printStructure;
    private String footerA;
    private String footerB;
    private String orderTypeHeading;
    /**
     * Settings as plain string keys and values.
     */
    private HashMap<String, String> settingsMap;
    /**
     * A single key/value SiteSetting, unlike settingsMap, which holds many.
     */
    private SiteSetting printBlockBill;
    private String loginUserName;
    private boolean cashDrawerOpen;
    private String tableNumberOrderIdMode;

    public void setKitchen(boolean kitchen) {
        this.kitchen = kitchen;
    }

    public void setPrintMethodName(String printMethodName) {
        this.printMethodName = printMethodName;
    }

    public void setOrderDetailModel(OrderDetail orderDetailModel) {
        this.orderDetailModel = orderDetailModel;
    }

    public void setPrintSettings(List<PrintSetting> printSettings) {
        this.printSettings = printSettings;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTicketHeaderSetting(String ticketHeaderSetting) {
        this.ticketHeaderSetting = ticketHeaderSetting;
    }

    public void setHeaderAlignment(int headerAlignment) {
        this.headerAlignment = headerAlignment;
    }

    public void setPrintTotalInPrint(boolean printTotalInPrint) {
        this.printTotalInPrint = printTotalInPrint;
    }

    public void setOrderDetail(Order orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setPrintStructure(PrintStructure printStructure) {
        this.printStructure = printStructure;
    }

    public void setFooterA(String footerA) {
        this.footerA = footerA;
    }

    public void setFooterB(String footerB) {
        this.footerB = footerB;
    }

    public void setOrderTypeHeading(String orderTypeHeading) {
        this.orderTypeHeading = orderTypeHeading;
    }

    public void setSettingsMap(HashMap<String, String> settingsMap) {
        this.settingsMap = settingsMap;
    }

    public void setPrintBlockBill(SiteSetting printBlockBill) {
        this.printBlockBill = printBlockBill;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setCashDrawerOpen(boolean cashDrawerOpen) {
        this.cashDrawerOpen = cashDrawerOpen;
    }

    public void setTableNumberOrderIdMode(String tableNumberOrderIdMode) {
        this.tableNumberOrderIdMode = tableNumberOrderIdMode;
    }
}
