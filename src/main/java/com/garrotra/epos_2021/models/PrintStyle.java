package com.garrotra.epos_2021.models;

/**
 * How one section of a ticket prints: style "default/bold/underline/reverse", size "size0".."size3",
 * alignment "left/center/right". In a list layout key names the section and the booleans add a
 * separator line, a full separator, the price or the block name; in a PrintStructure visibility
 * switches the section on.
 */
public class PrintStyle {
    /**
     * Only read in a list layout; a PrintStructure names the section by its field instead.
     */
    public String key;
    public String style;
    public String size;
    public String alignment;
    public boolean visibility;
    public boolean separator;
    public boolean all_separator;
    public boolean price;
    public boolean block_name;
}
