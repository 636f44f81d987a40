package com.garrotra.epos_2021.comman.printer;
import android.graphics.Bitmap;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.zqprintersdk.ZQPrinterSDK;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Prints orders on the ZQ printer through the SDK handle in zonerich, which must be connected
 * before printing starts. Each print disconnects it at the end.
 */
public class ZoneRichPrinter {
	/**
	 * Read once when the object is built, so a change to the print_block_bill setting only takes
	 * effect on a new instance.
	 */
	public SiteSetting printBlockBill = MyApp.getInstance().findSetting("print_block_bill");
	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
	public ZQPrinterSDK zonerich;

	// Lays out an order receipt or kitchen ticket line by line following the configured print
	// structure, then forwards the same order to the Wi-Fi printers.
	public void printOrderEposFoodHubSeqeunce(Bitmap tiffintomLogo,String title,String ticket_header,int headerAlignment, String dateTimeMode,boolean printTotalInPrint,Order orderDetail,PrintStructure printStructureObject,ArrayList<PrintStyle> listPrintStructure,String footerA, String footerB, String orderTypeHeading, HashMap<String, String> settingsMap, boolean isKitchen, MyPreferences myPreferences,float paymentDoneTludingVoucher){
		// A missing order type becomes 0, which matches neither the dine-in checks (1) nor the ">
		// 1" order type check.
		int orderTypeId = Validators.isNullOrEmpty(orderDetail.order_type_id)?0:Integer.parseInt(orderDetail.order_type_id);
		// The pattern is applied on every call because the formatter is a shared field. 12.5
		// prints as "12.50".
		formatter.applyPattern("0.00");
		try {


			String orderDate = null;
			String orderTime = null;
			if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
				// Timestamps containing "Z" are parsed with the Zulu pattern and all others with
				// the plain pattern. Both produce "dd-MM-yyyy" and "hh:mm a" strings.
				if(orderDetail.created_at.contains("Z")){
					orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
					orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
				}else {
					orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
					orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
				}
			}
			// The receipt time is the moment of printing, not the order's creation time.
			String receiptDate = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);

			for(int i=0;i<listPrintStructure.size();i++){
				String key = listPrintStructure.get(i).key;

				int style = 0;

				// Style codes passed to Prn_PrintText: 2 is bold, 4 is underline, 8 is reverse.
				// Any other value stays 0.
				switch (listPrintStructure.get(i).style){
					case "bold":
						style = 2;
						break;
					case "underline":
						style = 4;
						break;
					case "reverse":
						style = 8;
						break;
				}

				int size = 0;
				int dim=0;
				// The size and dim values are combined with "|" when printing. For example, size2
				// gives 32 | 2 = 34 and size1 gives 16 | 1 = 17. Unknown sizes give 0.
				switch (listPrintStructure.get(i).size){
					case "size1":
						dim=1;
						size = 16;
						break;
					case "size2":
						dim = 2;
						size = 32;
						break;
					case "size3":
						dim = 3;
						size = 48;
						break;
				}

				int alignment = 0;
				// Alignment codes: 0 is left, 1 is center, 2 is right. Unmatched values fall back
				// to left.
				switch (listPrintStructure.get(i).alignment){
					case "center":
						alignment = 1;
						break;
					case "right":
						alignment = 2;
						break;
				}


				boolean isSeparator = listPrintStructure.get(i).separator;
				boolean isAllSeparator = listPrintStructure.get(i).all_separator;
				boolean priceInItems = listPrintStructure.get(i).price;
				boolean isBlockName = listPrintStructure.get(i).block_name;
				switch(key){
					case "logo":
						if(tiffintomLogo!= null) {
							zonerich.Prn_SetAlignment(1);
							zonerich.Prn_PrintBitmap(tiffintomLogo,0);
							zonerich.Prn_PrintText("\n",0,0,0);
							if (isSeparator) printSeparator();
						}
						break;
					case "ticket_header":

						if(!isKitchen) {
							if (!Validators.isNullOrEmpty(ticket_header)) {
								// Values 0 and 1 use the printer's own alignment. Larger values
								// right-align each header line by left-padding it to 35
								// characters.
								if (headerAlignment < 2) {
									zonerich.Prn_PrintText(ticket_header + "\n", headerAlignment, 2, 0);
								} else {
									String[] ticket_header_lines = ticket_header.split("\n");
									for (String ticket_header_line : ticket_header_lines) {
										zonerich.Prn_PrintText(padLeftSpace(ticket_header_line, 35) + "\n", 0, 2, 0);
									}
								}
								if (isSeparator) printSeparator();
							}
						}
						break;
					case "header_order_type" :
						if(!Validators.isNullOrEmpty(orderTypeHeading)&&isKitchen) {
							zonerich.Prn_PrintText(orderTypeHeading.toUpperCase() + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "header_customer_name":
						if(isKitchen) {
							zonerich.Prn_PrintText(orderDetail.customer_name + "\n",alignment,style,size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "title":
						if(!Validators.isNullOrEmpty(title)&&isKitchen) {
							zonerich.Prn_PrintText("\n"+title + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "order_no" :
						if(!Validators.isNullOrEmpty(orderDetail.display_order_id)){
							zonerich.Prn_PrintText(orderDetail.display_order_id + "\n",alignment,style,size | dim);
						} else {
							zonerich.Prn_PrintText(orderDetail._id + "\n",alignment,style,size | dim);
						}
						if(isSeparator) printSeparator();
						break;
					case "table_no" :
						// Table and diner lines apply only to order type 1.
						if(orderTypeId==1) {
							zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignment, style, size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "no_of_diners" :
						if(orderTypeId==1){
							zonerich.Prn_PrintText("Diner: " + orderDetail.no_guest + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();}
						break;
					case "order_date" :
						if(!Validators.isNullOrEmpty(orderDate)) {
							// When order_time is visible, the date is printed without a trailing
							// newline so the time follows on the same line. The separator is then
							// left to the time entry.
							if(printStructureObject.order_time!=null && printStructureObject.order_time.visibility){
								zonerich.Prn_PrintText("Date :" +orderDate+" ",alignment,style,size | dim);
							}else {
								zonerich.Prn_PrintText("Date :" + orderDate + " ", alignment, style, size | dim);
								if (isSeparator) printSeparator();
							}
						}
						break;
					case "receipt_time":
						if(!Validators.isNullOrEmpty(receiptDate)) {
							zonerich.Prn_PrintText("Receipt Date :" +receiptDate+"\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "order_time" :
						if(!Validators.isNullOrEmpty(orderTime)) {
							zonerich.Prn_PrintText("Time :" +orderTime+"\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "order_type" :
						// Order types above 1 print their type name. Type 1 shows table details
						// instead.
						if(orderTypeId>1) {
							zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", alignment, style, size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "items_header":
						 zonerich.Prn_PrintText("Qty  Name\n",alignment,style,size | dim);
						if(isSeparator) printSeparator();
						break;
					case "items":
						Log.e("priceInItems","priceInItems "+priceInItems);
						int count = 0;
						String lastBlockId = null;
						boolean isBlockMisc = false;
						for (OrderItem productDetail : orderDetail.order_items) {
							count+=1;
							// Kitchen copies prefer the short name and fall back to the full name
							// when it is empty.
							String productName = isKitchen&&!Validators.isNullOrEmpty(productDetail.product_short_name)?productDetail.product_short_name:productDetail.product_name;
							// The item price excludes addons, because addons are printed with
							// their own amounts below the item.
							double totalAmount = productDetail.total - productDetail.addons_price;
							String productPrice =  priceInItems ?formatter.format(((productDetail.total - productDetail.addons_price))):"";
							String price = priceInItems ?productPrice:"";
							// On kitchen copies, a sent-to-kitchen quantity of 0 means "not set",
							// and the full quantity is used instead.
							String productQty =String.valueOf(isKitchen?productDetail.sent_to_kitchen_quantity_for_local_use==0?productDetail.quantity:productDetail.sent_to_kitchen_quantity_for_local_use:productDetail.quantity);
							// Pads the quantity prefix so names start near the same column. For
							// example, "2" becomes "2x " and "12" becomes "12x". Quantities of
							// five or more digits get no "x".
							if(productQty.length()<=1){
								productQty+="x ";
							} else if (productQty.length() <= 2) {
								productQty+="x";
							} else if(productQty.length()<=3) {
								productQty += "x ";
							}else if(productQty.length()<=4) {
								productQty += "x";
							}

							int length = String.valueOf(formatter.format(totalAmount)).length();
							String productNameWithPad = "";
							// Small or unset sizes wrap through calculateNumberOfLines. Larger
							// sizes pad to a width chosen from the price length: 40 for 3
							// characters, 39 for 4 to 8, and 38 otherwise.
							if(size==16||size==0){
								productNameWithPad = calculateNumberOfLines(productName,productPrice,size,productQty);
							} else {
								if (length == 3) {
									productNameWithPad = productQty + productName;
									productNameWithPad = getProductNameWithPad(productNameWithPad, price, 40);
								} else if (length <= 8 && length >= 4) {
									productNameWithPad = productQty + productName;
									productNameWithPad = getProductNameWithPad(productNameWithPad, price, 39);
								} else {
									productNameWithPad = productQty + productName;
									productNameWithPad = getProductNameWithPad(productNameWithPad, price, 38);
								}
							}

							final String newBlockId = productDetail.block_id;

							// With all_separator on, block names are never printed and dashed
							// lines are drawn between items instead.
							if (!isAllSeparator) {
								// A block name is printed when the block id changes between
								// consecutive items. Bills print it only when print_block_bill is
								// "yes"; kitchen copies always print it.
								if (lastBlockId != null) {
									if (!lastBlockId.equalsIgnoreCase(newBlockId)) {
										if (isKitchen) {
											printBlockText(productDetail, isBlockName);
										} else if (printBlockBill != null && printBlockBill.value != null && printBlockBill.value.equalsIgnoreCase("yes")) {
											printBlockText(productDetail, isBlockName);
										}
									}
								} else {
									// for handling misc items in addon.
									if ((isBlockMisc && !productDetail.misc) || (productDetail.block_id != null && lastBlockId == null)) {
										// block names are printed here for kitchen copies only.
										if (isKitchen) {
											printBlockText(productDetail, isBlockName);
										}
									}
								}
							}

							zonerich.Prn_PrintText(productNameWithPad+"\n",alignment,style,size | dim);


							if(!Validators.isNullOrEmpty(productDetail.special_instruction)) {
								zonerich.Prn_PrintText("  Instruction: " + productDetail.special_instruction + "\n",0,2,0);
							}

							// Sub-addon style, size and alignment come from items_subaddon,
							// independent of the items entry itself.
							if (productDetail.order_item_addons.size() > 0) {


								int style1 = 0;

								switch (printStructureObject.items_subaddon.style){
									case "bold":
										style1 = 2;
										break;
									case "underline":
										style1 = 4;
										break;
									case "reverse":
										style1 = 8;
										break;
								}

								int size1 = 0;
								int dim1=0;
								switch (printStructureObject.items_subaddon.size){
									case "size1":
										dim1 = 1;
										size1 = 16;
										break;
									case "size2":
										dim1 = 2;
										size1 = 32;
										break;
									case "size3":
										dim1 = 3;
										size1 = 48;
										break;
								}

								int alignment1 = 0;
								switch (printStructureObject.items_subaddon.alignment){
									case "center":
										alignment1 = 1;
										break;
									case "right":
										alignment1 = 2;
										break;
								}

								if(printStructureObject.items_subaddon.visibility){
									zonerich.Prn_PrintText("Choose Your Base:\n",alignment1,style1,size1 | dim1);
								}

								for (OrderItemAddon itemAddon : productDetail.order_item_addons) {
									String addonData = "";
									List addonList = MyApp.getInstance().appDatabase.addonDao().list(itemAddon.addon_id);
									// An addon that has sub-addons in the local database is
									// printed only when the sub-addon status is on.
									if(!(addonList.size() > 0) || MyApp.getInstance().getSubAddonStatus()){
										if(size1==16||size1==0){
											// Prices are shown only on bills, and only when both
											// price and total are positive. Kitchen copies and
											// free addons print names only.
											if (!isKitchen && !(itemAddon.price <=0 || itemAddon.total<=0)) {
												if (itemAddon.quantity > 1) {
													addonData = calculateNumberOfLines(itemAddon.addon_name,formatter.format(itemAddon.total),size1,"  - "+itemAddon.quantity+"x");
												} else {
													addonData =calculateNumberOfLines(itemAddon.addon_name,formatter.format(itemAddon.total),size1,"  -   ");
												}

											} else {
												if (itemAddon.quantity > 1) {
													addonData =calculateNumberOfLines(itemAddon.addon_name,"",size1,"  - "+itemAddon.quantity+"x");
												}else {
													// Addons that have sub-addons print without the "  -
													// " prefix, so they read as group headings.
													if(addonList.size() > 0 && MyApp.getInstance().getSubAddonStatus()){
														addonData = calculateNumberOfLines(itemAddon.addon_name,"",size1,"");
													}else {
														addonData = calculateNumberOfLines(itemAddon.addon_name,"",size1,"  -   ");
													}
												}
											}
											zonerich.Prn_PrintText(addonData+"\n",alignment1,style1,size1 | dim1);
										} else {
											if (!isKitchen && !(itemAddon.price <=0 || itemAddon.total<=0)) {
												int addonLength = String.valueOf(formatter.format(itemAddon.total)).length();
												// Left-pads the addon amount to about 8 characters
												// so amounts right-align. For example, "1.50" (4
												// characters) becomes "    1.50".
												if (addonLength <= 7 && addonLength > 2) {
													if (addonLength == 4) {
														productPrice = "    " + formatter.format(itemAddon.total);
													}
													if (addonLength == 5) {
														productPrice = "   " + formatter.format(itemAddon.total);
													}
													if (addonLength == 6) {
														productPrice = "  " + formatter.format(itemAddon.total);
													}
													if (addonLength == 7) {
														productPrice = " " + formatter.format(itemAddon.total);
													}
												} else {
													productPrice =  formatter.format(itemAddon.total);
												}
												String addonQty = "" + itemAddon.quantity;
												if (addonQty.length() <= 1) {
													addonQty = "- " + addonQty + "x ";
												} else if (addonQty.length() <= 2) {
													addonQty = "- " + addonQty + "x ";
												} else if (addonQty.length() <= 3) {
													addonQty = "- " + addonQty + "x ";
												} else if (addonQty.length() <= 4) {
													addonQty = "- " + addonQty + "x";
												}
												if (addonLength == 3) {
													addonData = getProductNameWithPad(addonQty + itemAddon.addon_name, productPrice, 40);
												} else if (addonLength <= 8 && addonLength >= 4) {
													addonData = getProductNameWithPad(addonQty + itemAddon.addon_name, productPrice, 39);
												} else {
													addonData = getProductNameWithPad(addonQty + itemAddon.addon_name, productPrice, 38);
												}

											} else {
												if (itemAddon.quantity > 1) {
													addonData = "- " + itemAddon.quantity + "x " + itemAddon.addon_name + "\n";
												} else {
													if(addonList.size() > 0 && MyApp.getInstance().getSubAddonStatus()){
														addonData = itemAddon.addon_name + "\n";
													}else {
														addonData = "- 1x " + itemAddon.addon_name + "\n";
													}
												}
											}
											zonerich.Prn_PrintText(addonData,alignment1,style1,size1 | dim1);
										}
									}
								}

							}
							// Ingredients print in bold at normal size. "with" prefixes the
							// quantity and "Extra"; "without" prefixes "No". When both flags are
							// set, the result is "No" in front of the "Extra" text.
							for (OrderItemIngredient itemIngredient : productDetail.order_item_ingredients) {
								String ingredientData = itemIngredient.ingredient_name;

								if (itemIngredient.with) {
									ingredientData = "  " + itemIngredient.quantity + " Extra " + ingredientData;
								}
								if (itemIngredient.without) {
									ingredientData = "  No " + ingredientData;
								}
								ingredientData += "\n";
								zonerich.Prn_PrintText(ingredientData,0,2,0);
							}

							// Remembered for the next item's block-change check above.
							lastBlockId = productDetail.block_id;
							isBlockMisc = productDetail.misc;

							// Only drawn between items, never after the last one, because count
							// equals the list size on the final item.
							if (isAllSeparator && orderDetail.order_items.size() > count) {
								zonerich.Prn_PrintText("------------------------------------------------\n",0,0,0);
							}
                            // A blank line follows each item when block names are enabled and
                            // all_separator is off.
                            if (!isAllSeparator && isBlockName) {
                                zonerich.Prn_PrintText("\n",alignment,style,size | dim);
                            }
						}
						if (isSeparator) printSeparator();
						break;
					case "subtotal":
					case "gratuity":
					case "delivery_charge":
					case "service_charge":
					case "grand_total":
					case "due_amount":
					case "discount":
						// All the money keys share this branch and print nothing unless totals are
						// enabled. Zero amounts are skipped, except for the subtotal.
						if(printTotalInPrint) {
							String price = "";
							String title1 = "";

							if (key.equalsIgnoreCase("gratuity")) {
								price = orderDetail.gratuity > 0 ? MyApp.df.format(orderDetail.gratuity) : "";
								title1 = "GRATUITY";
							} else if (key.equalsIgnoreCase("discount"))  {
									price = orderDetail.discount > 0 ? MyApp.df.format(orderDetail.discount) : "";
									title1 = "DISCOUNT";
							} else if (key.equalsIgnoreCase("grand_total")) {
								// The grand total shown is reduced by payments already made,
								// including vouchers.
								price = orderDetail.total > 0 ? MyApp.df.format(orderDetail.total - paymentDoneTludingVoucher) : "";
								title1 = "TOTAL";
							} else if (key.equalsIgnoreCase("service_charge")) {
								price = orderDetail.service_charge > 0 ? MyApp.df.format(orderDetail.service_charge) : "";
								title1 = "SERVICE CHARGE";
							} else if (key.equalsIgnoreCase("delivery_charge")) {
								price = orderDetail.delivery_charge > 0 ? MyApp.df.format(orderDetail.delivery_charge) : "";
								title1 = "DELIVERY CHARGE";
							} else if (key.equalsIgnoreCase("subtotal")) {
								price = MyApp.df.format(orderDetail.sub_total);
								title1 = "SUB TOTAL";
							} else if (key.equalsIgnoreCase("due_amount")) {
								// A positive due_amount is printed under the label "CHANGE".
								if (orderDetail.due_amount > 0 && printTotalInPrint) {
									title1 = "CHANGE";
									price = MyApp.df.format(orderDetail.due_amount);
								}
							}

							if (!Validators.isNullOrEmpty(price)) {
								int length = price.length();
								String paddedPrice = null;
								// Left-pads the amount to 8 characters so totals line up. For
								// example, "12.50" becomes "   12.50".
								if (length <= 7 && length > 2) {
									if (length == 4) {
										paddedPrice = "    " + price;
									}
									if (length == 5) {
										paddedPrice = "   " + price;
									}
									if (length == 6) {
										paddedPrice = "  " + price;
									}
									if (length == 7) {
										paddedPrice = " " + price;
									}
								} else {
									paddedPrice = formatter.format(orderDetail.sub_total);
								}

								String ticketAmount = "";
								if (length == 3) {
									if (size==16) {
										ticketAmount = padRightSpaces(title1 + paddedPrice, 20);
										ticketAmount = "";
									} else {
										ticketAmount = title1;
										ticketAmount = getProductNameWithPad(ticketAmount, paddedPrice, 40);
									}
								} else if (length <= 8 && length >= 4) {
									if(size==16) {
										ticketAmount = padRightSpaces(title1, 16) + paddedPrice;
									} else {
										ticketAmount = title1;
										ticketAmount = getProductNameWithPad(ticketAmount, paddedPrice, 39);
									}
								} else {
									ticketAmount = title1;
									ticketAmount = getProductNameWithPad(ticketAmount, paddedPrice, 38);
								}

								ticketAmount += "\n";
								zonerich.Prn_PrintText(ticketAmount,alignment,style,size | dim);
								if (isSeparator) printSeparator();
							}
						}
						break;
					case "payment_detail":
						if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0){
							if(Objects.equals(key, "payment_detail_header")){
								zonerich.Prn_PrintText("Payment Details: \n",alignment,style,size | dim);
							}
							if (printStructureObject.payment_detail.visibility&&Objects.equals(key, "payment_detail")){
								zonerich.Prn_PrintText("Payment Details: \n",alignment,style,size | dim);
								for (OrderPayment orderPayment : orderDetail.order_payments) {
									// Cash and card lines use the labels from settingsMap, so a
									// missing cash_payment_type or card_payment_type prints
									// "null". Any method other than cash or voucher is treated as
									// card.
									String paymentMethodName = orderPayment.payment_method_name.equalsIgnoreCase("cash") ? settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n" : orderPayment.payment_method_name.equalsIgnoreCase("Voucher") ? "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n" : settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
									zonerich.Prn_PrintText(paymentMethodName,alignment,style,size | dim);
								}
							}
							if (isSeparator) printSeparator();
						}
						break;
					case "serve_by" :
						// Assumes a logged-in user is present. Otherwise this throws and the rest
						// of the ticket is abandoned.
						zonerich.Prn_PrintText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username + "\n",alignment, style, size | dim);
						if(isSeparator) printSeparator();
						break;
					case "customer_detail" :

						if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
							zonerich.Prn_PrintText(orderDetail.customer_name + "\n", alignment, style, size | dim);
						}
						String address = null;
						// Only order type 3 prints an address.
						if (orderTypeId == 3) {
							address = formatAddress(orderDetail);
							zonerich.Prn_PrintText(address + "\n", alignment, style, size | dim);
						}
						if (orderDetail.customer != null) {
							if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
								zonerich.Prn_PrintText(orderDetail.customer.mobile + "\n", alignment, style, size | dim);
							}
							// The separator is printed only when a customer object exists and at
							// least one detail is present.
							if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(address)) {
								if(isSeparator) printSeparator();
							}
						}
						break;
					case "payment_status":
						zonerich.Prn_PrintText(printPaymentStatus(true, orderDetail, settingsMap),alignment,style,size | dim);
						if(isSeparator) printSeparator();
						break;
					case "order_comment" :
						if (!Validators.isNullOrEmpty(orderDetail.comment)) {
							zonerich .Prn_PrintText("Comment: " + orderDetail.comment + "\n", alignment, style, size | dim);
							if (isSeparator) printSeparator();
						}

						if (!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)){
							// The requested time slot always prints bold at size value 17 (16 |
							// 1), whatever the order_comment style is.
							zonerich.Prn_PrintText("Requested Time"+orderDetail.delivery_collection_time_slot+"\n",0,2,17);
						}
						break;
					case "footer_order_type":
						if(!Validators.isNullOrEmpty(orderTypeHeading)&&isKitchen) {
							zonerich.Prn_PrintText(orderTypeHeading.toUpperCase() + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "footer_table_number":
						if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
							zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n",alignment,style,size | dim);
							if (isSeparator) printSeparator();
						}
						break;
					case "footer_order_number":
						if(!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
							zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						} else if (orderDetail._id != 0){
							zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n",alignment,style,size | dim);
							if(isSeparator) printSeparator();
						}
						break;
					case "footer":
						if (!Validators.isNullOrEmpty(footerA)) {
							zonerich.Prn_PrintText(footerA + "\n", alignment, style, size | dim);
						}
						if (!Validators.isNullOrEmpty(footerB)) {
							zonerich.Prn_PrintText(footerB + "\n", alignment, style, size | dim);
						}
						if(isSeparator) printSeparator();
						break;
				}

			}
			final String ticket_header_send = ticket_header;
			final String title_send = title;

			// Fallback for structures without an order_comment entry, so the comment still appears
			// when totals are printed.
			if(printTotalInPrint) {
				if(printStructureObject.order_comment == null) {
					if(!Validators.isNullOrEmpty(orderDetail.comment)) {
						if(isKitchen) {
							zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 17);
						} else {
							zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n",0,0,0);
						}
						zonerich.Prn_PrintText("------------------------------------------------\n",0,0,0);
					}
				}
			}

			// Kitchen copies of order types 2 and 5 get the customer name again at the bottom,
			// styled by header_customer_name.
			if(printStructureObject.header_customer_name != null && printStructureObject.header_customer_name.visibility) {
				if(isKitchen) {
					int style1 = 0;
					switch (printStructureObject.header_customer_name.style) {
						case "bold":
							style1 = 2;
							break;
						case "underline":
							style1 = 4;
							break;
						case "reverse":
							style1 = 8;
							break;
					}

					int size1 = 0,dim1=0;
					switch (printStructureObject.header_customer_name.size) {
						case "size1":
							dim1 = 1;
							size1 = 16;
							break;
						case "size2":
							dim1 = 2;
							size1 = 32;
							break;
						case "size3":
							dim1 = 3;
							size1 = 48;
							break;
					}

					int alignment1 = 0;
					switch (printStructureObject.header_customer_name.alignment) {
						case "center":
							alignment1 = 1;
							break;
						case "right":
							alignment1 = 2;
							break;
					}
					// This throws when order_type_id is null, unlike the guarded parse at the
					// start of the method.
					if(orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5")){
						zonerich.Prn_PrintText(orderDetail.customer_name + "\n",alignment1,style1,size1 | dim1);
					}

				}
			}
			// The payment link image goes only on bills, centered after a blank line.
			if(!isKitchen &&MyApp.getInstance().paymentLinkBitmap!=null){
				zonerich.Prn_PrintText("\n",0,0,17);
				zonerich.Prn_SetAlignment(1);
				zonerich.Prn_PrintBitmap(MyApp.getInstance().paymentLinkBitmap,0);
			}
			zonerich.Prn_PrintText("\n",1,0,0);
			// The line feeds push the printed text past the cutter before the cut. The cut and
			// disconnect end every print, so the next print must connect again.
			zonerich.Prn_LineFeed(3);
			setPrint(myPreferences ,true);
			zonerich.Prn_CutPaper();
			zonerich.Prn_Disconnect();
			// The same order is then sent to the Wi-Fi printers, with nulls replaced by empty
			// strings.
			SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
			SiteSetting logoSetting = MyApp.getInstance().findSetting("logo");
			final String BusinessLogo = logoSetting != null && !Validators.isNullOrEmpty(logoSetting.value) ? logoSetting.value : "";
			sendOrderWifiModel.setBusinessLogo(BusinessLogo);
			sendOrderWifiModel.setTitle(title == null?"":title_send);
			sendOrderWifiModel.setTicketHeaderSetting(ticket_header == null?"":ticket_header_send);
			sendOrderWifiModel.setHeaderAlignment(headerAlignment);
			sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
			sendOrderWifiModel.setOrderDetail(orderDetail);
			sendOrderWifiModel.setPrintStructure(printStructureObject);
			sendOrderWifiModel.setFooterA(footerA == null?"":footerA);
			sendOrderWifiModel.setFooterB(footerB == null?"":footerB);
			sendOrderWifiModel.setOrderTypeHeading((orderTypeHeading == null?"":orderTypeHeading));
			sendOrderWifiModel.setSettingsMap(settingsMap);
			sendOrderWifiModel.setKitchen(isKitchen);
            if (printBlockBill != null) {
                sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            }
			sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOS);
			sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username != null?MyApp.getInstance().myPreferences.getLoggedInUser().username:"");
			sendOrderToWifi(sendOrderWifiModel);

		} catch (Exception e) {
			LogUtils.e("PRINT::", Log.getStackTraceString(e));
			System.out.println(e);
		}
	}
}
