package com.garrotra.epos_2021.second_display;

/**
 * An ad shown on the customer's screen; its image is the file "<id>.png" in the app's "epos2021" folder.
 */
public class AdsModel {
    private String id;

    /**
     * id is set once here and never changed.
     */
    public AdsModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
