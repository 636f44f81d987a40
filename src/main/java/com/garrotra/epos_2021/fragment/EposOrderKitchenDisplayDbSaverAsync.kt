/*
 * Merges a batch of server orders into the local database, then rebuilds the order list shown on
 * screen from a status-filtered history query. Incoming orders that already have a local row with
 * the same unique id are merged into that row, but only if the row is flagged as uploaded. The
 * rest are inserted in a second pass. For each order, the customer, splits, payments, items,
 * addons and ingredients are written with their local parent ids, and item totals are recomputed.
 * Splits are saved before payments and items because those look up a split's local id by its
 * server id.
 */
package com.garrotra.epos_2021.fragment

import com.garrotra.epos_2021.comman.Validators
import com.garrotra.epos_2021.models.Customer
import com.garrotra.epos_2021.models.Order
import com.garrotra.epos_2021.models.OrderItem
import com.garrotra.epos_2021.models.OrderItemAddon
import com.garrotra.epos_2021.models.OrderItemIngredient
import com.garrotra.epos_2021.models.OrderPayment
import com.garrotra.epos_2021.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Extension on EposOrderKitchenDisplay that reads appDatabase, myApp, showPaidOrders and
 * showCompletedOrders from the receiver. All database work runs in the caller's coroutine context,
 * and only updateOrderList is switched to the main dispatcher. The caller's localObjects list is
 * cleared, refilled and then passed to the screen.
 */
suspend fun EposOrderKitchenDisplay.dbSaverAsync(
    listOfOrder: ArrayList<Order>,
    localObjects: ArrayList<Any>
) {
    // An empty batch skips the whole merge, but the history reload at the end still runs.
    if (listOfOrder.isNotEmpty()) {
        val listOfUniqueIds = ArrayList<String>()
        val orderToInsert = ArrayList<Order>()
        for (order in listOfOrder) {
            // Collects every incoming unique id so that one batch query can fetch all matching
            // local rows.
            listOfUniqueIds.add(order.unique_id)
        }
        val freshlyFetchedOrders: ArrayList<Order> =
            appDatabase.orderDao().listWithOnlineIdsWithUniqueId(listOfUniqueIds) as ArrayList<Order>
        // Orders that are not stored locally yet
        for (order in listOfOrder) {
            // Matching ignores case, so "AB12" and "ab12" count as the same order. An incoming
            // order with no local match is queued for insertion, and a unique id repeated in the
            // batch is queued once per occurrence.
            val ordersFiltered =
                freshlyFetchedOrders.filter { order.unique_id.equals(it.unique_id, true) }
            if (ordersFiltered.isNullOrEmpty()) {
                orderToInsert.add(order)
            }
        }
        // Walks the local rows rather than the incoming list. Here order is the stored row and
        // orderFetched is the first incoming order with the same unique id, whose data gets
        // written.
        for (order in freshlyFetchedOrders) {
            val filteredOrderList = listOfOrder.filter { it.unique_id.equals(order.unique_id, true) }
            if (filteredOrderList.isNullOrEmpty()) {
                continue
            }
            val orderFetched = filteredOrderList[0]
            // Local rows not flagged as uploaded are only logged, so their local state is not
            // overwritten by the server copy.
            if (!order.is_uploaded_on_server) {
                LogUtils.e("Order is not updated on server")
            } else {
                // The customer is looked up by the server customer_id. When missing, it is
                // inserted and the new row id is written to both the order and its customer. When
                // present, the server data replaces the stored customer but keeps the existing
                // local _id.
                var orderCustomer: Customer? = appDatabase.customerDao().view(orderFetched.customer_id)
                if (orderCustomer == null) {
                    orderCustomer = orderFetched.customer
                    var localCustomerId = appDatabase.customerDao().insert(orderFetched.customer).toInt()
                    orderFetched._customer_id = localCustomerId
                    orderFetched.customer._id= localCustomerId
                } else {
                    val existingCustomerId = orderCustomer._id
                    orderCustomer = orderFetched.customer
                    orderCustomer._id = existingCustomerId
                    appDatabase.customerDao().update(orderCustomer)
                    var localCustomerId = orderCustomer._id
                    orderFetched._customer_id = localCustomerId
                    orderFetched.customer._id= localCustomerId
                }

                // Takes the name from the customer just stored so the order row carries it
                // directly.
                orderFetched.customer_name = orderCustomer!!.name
                val localOrderId: Int =
                    if (order == null) {
                        orderFetched._id = appDatabase.orderDao().insert(orderFetched).toInt()
                        orderFetched._id
                    } else {
                        // Copying the stored row's _id onto the incoming order makes the update
                        // below target that existing row.
                        orderFetched._id = order._id
                        // The write is skipped only when the stored status id is "5" and the
                        // incoming one is not "10". For example, stored "5" with incoming "7" is
                        // skipped, stored "5" with incoming "10" is written, and stored "3" is
                        // written whatever arrives.
                        if (!order.order_status_id.equals("5", true)
                            || orderFetched.order_status_id.equals("10", true)
                        ) {
                            // Whichever branch is taken, the incoming order is flagged as uploaded
                            // and written over the stored row.
                            if (order.sub_total > orderFetched.sub_total && orderFetched.order_items != null) {
                                if (orderFetched.order_items.isNotEmpty()) {
                                    orderFetched.is_uploaded_on_server = true
                                    appDatabase.orderDao().update(orderFetched)
                                } else {
                                    orderFetched.is_uploaded_on_server = true
                                    appDatabase.orderDao().update(orderFetched)
                                }
                            } else {
                                orderFetched.is_uploaded_on_server = true
                                appDatabase.orderDao().update(orderFetched)
                            }
                        }
                        // The stored row's id becomes the parent key for every split, payment and
                        // item written below.
                        order._id
                    }
                // Gathers the server ids of the splits written for this order, so the cleanup call
                // after the loop sees the full list.
                val localSplitsList = ArrayList<String>()
                if (!orderFetched.order_splits.isNullOrEmpty()) {
                    for (orderSplit in orderFetched.order_splits!!) {
                        localSplitsList.add(orderSplit.id)
                        orderSplit._order_id = localOrderId
                        // Splits are matched by server id. A match keeps its local _id and is
                        // updated, otherwise a new row id is taken from the insert.
                        val localOrderSplit = appDatabase.orderSplitDao().view(orderSplit.id)
                        if (localOrderSplit == null) {
                            orderSplit._id = appDatabase.orderSplitDao().insert(orderSplit).toInt()
                        } else {
                            orderSplit._id = localOrderSplit._id
                            appDatabase.orderSplitDao().update(orderSplit)
                        }
                    }
                }
                // Runs after the loop with the local order id and the collected split ids,
                // including an empty list when the order has no splits.
                appDatabase.orderSplitDao().deleteOtherIdsButNotThis(
                    localOrderId,
                    localSplitsList
                )
                val paymentIds = ArrayList<String>()
                if (!orderFetched.order_payments.isNullOrEmpty()) {
                    for (orderPayment in orderFetched.order_payments!!) {
                        paymentIds.add(orderPayment.id)
                        orderPayment._order_id = localOrderId
                        // Payments are matched first by server id. If that fails and txn_id is not
                        // null or empty, they are matched by transaction id, so a payment recorded
                        // locally under another id reuses that row's _id.
                        var localOrderPayment: OrderPayment? =
                            appDatabase.orderPaymentDao().view(orderPayment.id)
                        if (localOrderPayment == null) {
                            if (!Validators.isNullOrEmpty(orderPayment.txn_id)) {
                                localOrderPayment =
                                    appDatabase.orderPaymentDao()
                                        .viewByTransactionId(orderPayment.txn_id)
                            }
                        }
                        if (localOrderPayment == null) {
                            orderPayment._id =
                                appDatabase.orderPaymentDao().insert(orderPayment).toInt()
                        } else {
                            orderPayment._id = localOrderPayment._id
                        }
                        // Resolves the payment's local split id from its server split id. This
                        // works because the splits above are already stored, including any
                        // inserted in this same call.
                        if (!Validators.isNullOrEmpty(orderPayment.order_split_id)) {
                            val orderSplit = appDatabase.orderSplitDao()
                                .view(orderPayment.order_split_id)
                            if (orderSplit != null) {
                                orderPayment._order_split_id = orderSplit._id
                            }
                        }
                        // Writes the payment again, now carrying the _id and _order_split_id set
                        // above.
                        appDatabase.orderPaymentDao().insert(orderPayment)
                    }
                }
                // Called with the local order id and the collected payment ids even when the order
                // has no payments.
                appDatabase.orderPaymentDao().deleteOtherIdsButNotThis(
                    localOrderId,
                    paymentIds
                )
                if (orderFetched.order_items != null) {
                    // When the server sends an item list, the order's local items are cleared
                    // before the incoming items are written. A null list instead leads to the
                    // deleteAll in the else branch below.
                    appDatabase.orderItemDao().deleteAll(localOrderId)
                    // Counts items flagged kitchen-ready. If the count equals the list size, the
                    // order becomes "Kitchen Ready" with id "14". An empty item list gives 0 == 0
                    // and is marked as well.
                    var kitchenReadyItems = 0
                    for (orderItem in orderFetched.order_items!!) {
                        if (orderItem.is_kitchen_ready) {
                            kitchenReadyItems += 1
                        }
                        orderItem._order_id = localOrderId
                        val localOrderItem = myApp.appDatabase.orderItemDao().view(orderItem.id)
                        // Uses the same split lookup as payments, which again relies on the splits
                        // being stored first.
                        if (!Validators.isNullOrEmpty(orderItem.order_split_id)) {
                            val orderSplit =
                                appDatabase.orderSplitDao().view(orderItem.order_split_id)
                            if (orderSplit != null) {
                                orderItem._order_split_id = orderSplit._id
                            }
                        }
                        // Every child row and the total update below use localId, so after a
                        // failed insert they are written against 0.
                        var localId: Int = 0
                        if (localOrderItem == null) {
                            try {
                                localId = appDatabase.orderItemDao().insert(orderItem).toInt()
                                orderItem._id=localId
                            } catch (ex: Exception) {
                                // a failed insert leaves the item id at 0
                            }
                        } else {
                            localId = localOrderItem._id
                            orderItem._id = localId
                            // The larger quantity wins. With 3 stored and 2 incoming, the stored
                            // row is written back unchanged, so this path never lowers a stored
                            // quantity.
                            if (localOrderItem.quantity > orderItem.quantity) {
                                appDatabase.orderItemDao().update(localOrderItem)
                            } else {
                                appDatabase.orderItemDao().update(orderItem)
                            }
                        }
                        // Sums quantity times price over the addons. For example, 2 × 1.50 plus 1
                        // × 0.75 gives 3.75.
                        var addonsTotal = 0.0f
                        // Despite its name, this list holds the server ids of this item's addons.
                        val paymentIds = ArrayList<String>()
                        if (orderItem.order_item_addons != null) {

                            for (orderItemAddon in orderItem.order_item_addons!!) {
                                paymentIds.add(orderItemAddon.id)
                                orderItemAddon._order_item_id = localId
                                orderItemAddon.total =
                                    orderItemAddon.quantity * orderItemAddon.price
                                addonsTotal += orderItemAddon.total
                                val localOrderItemAddon =
                                    appDatabase.orderItemAddonDao().view(orderItemAddon.id)
                                if (localOrderItemAddon == null) {
                                    orderItemAddon._id =
                                        appDatabase.orderItemAddonDao().insert(orderItemAddon).toInt()
                                } else {
                                    orderItemAddon._id = localOrderItemAddon._id
                                    appDatabase.orderItemAddonDao().update(orderItemAddon)
                                }
                            }
                        }
                        // Called with the item's local id and the collected addon ids, and with an
                        // empty list when the item has no addons.
                        appDatabase.orderItemAddonDao().deleteOtherIdsButNotThis(
                            localId,
                            paymentIds
                        )

                        //Ingredients Start
                        var ingredientsTotal = 0.0f
                        // Ingredients are cleared and rewritten only when the server sends a list.
                        // Each ingredient's total is quantity times price, summed into
                        // ingredientsTotal.
                        if (orderItem.order_item_ingredients != null) {
                            appDatabase.orderItemIngredientDao().deleteAll(localId)
                            for (oii in orderItem.order_item_ingredients!!) {
                                oii._order_item_id = localId
                                oii.total =
                                    oii.quantity * oii.price
                                ingredientsTotal += oii.total

                                val localOrderItemAddon =
                                    appDatabase.orderItemIngredientDao()
                                        .view(oii.id)
                                if (localOrderItemAddon == null) {
                                    oii._id =
                                        appDatabase.orderItemIngredientDao()
                                            .insert(oii).toInt()
                                } else {
                                    oii._id = localOrderItemAddon._id
                                    appDatabase.orderItemIngredientDao().update(oii)
                                }
                            }
                        }
                        // Multiplies the ingredient total by the larger of the stored and incoming
                        // quantities. With ingredientsTotal 1.20, stored quantity 3 and incoming
                        // 2, the result is 3.60.
                        val baseCurrency = when {
                            localOrderItem != null -> {
                                if (localOrderItem.quantity > orderItem.quantity) {
                                    ingredientsTotal * localOrderItem.quantity
                                } else {
                                    ingredientsTotal * orderItem.quantity
                                }
                            }

                            else -> {
                                ingredientsTotal * orderItem.quantity
                            }
                        }

                        // Uses the same larger-quantity rule as the item write above, so the
                        // totals match the quantity actually kept.
                        val quantity = when {
                            localOrderItem != null -> {
                                if (localOrderItem.quantity > orderItem.quantity) {
                                    localOrderItem.quantity
                                } else {
                                    orderItem.quantity
                                }
                            }

                            else -> {
                                orderItem.quantity
                            }
                        }

                        // With addonsTotal 3.75 and quantity 3, this gives 11.25, stored together
                        // with the ingredient amount on the item's local row.
                        val calculateTotal = addonsTotal * quantity
                        myApp.appDatabase.orderItemDao().updateOrderItemTotal(
                            localId,
                            calculateTotal,
                            baseCurrency
                        )
                    }
                    // Evaluated after all items are written, so a status change is stored as a
                    // separate update of the order row.
                    if(kitchenReadyItems==orderFetched.order_items!!.size){
                        orderFetched.order_status = "Kitchen Ready"
                        orderFetched.order_status_id = "14"
                        appDatabase.orderDao().update(orderFetched)
                    }
                } else {
                    // A null item list removes all of this order's local items.
                    appDatabase.orderItemDao().deleteAll(localOrderId)
                }
            }

        }
        // Second pass over incoming orders that had no local row when the batch query ran.
        for (order in orderToInsert) {

            // Flagged as uploaded before being stored, so a later sync will treat the row as
            // mergeable.
            order.is_uploaded_on_server = true
            // Looks up the unique id again. If the batch repeats a unique id, the first copy is
            // inserted and later copies find that row and take the update path.
            val newlyInsertedOnlineOrder =
                appDatabase.orderDao().viewByUniqueId(order.unique_id)
            // Uses the same customer handling as the merge pass: insert and take the new id, or
            // overwrite the stored customer while keeping its local _id.
            val localCustomer = appDatabase.customerDao().view(order.customer_id)
            var orderCustomer: Customer?
            if (localCustomer == null) {
                orderCustomer = order.customer
                order._customer_id = appDatabase.customerDao().insert(order.customer).toInt()
                val tempCostomerId=order._customer_id
                order.customer._id= tempCostomerId
            } else {
                orderCustomer = order.customer
                orderCustomer._id = localCustomer._id
                appDatabase.customerDao().update(orderCustomer)
                order._customer_id = orderCustomer._id
                order.customer._id = orderCustomer._id
            }
            order.customer_name = orderCustomer.name
            val localOrderId: Int =
                if (newlyInsertedOnlineOrder == null) {
                    order._id = appDatabase.orderDao().insert(order).toInt()
                    order._id
                } else {
                    order._id = newlyInsertedOnlineOrder._id
                    // Uses the same rule as the merge pass. The write is skipped only when the
                    // stored status is "5" and the incoming one is not "10".
                    if (!newlyInsertedOnlineOrder.order_status_id.equals("5", true)
                        || order.order_status_id.equals("10", true)
                    ) {
                        appDatabase.orderDao().update(order)
                    }
                    newlyInsertedOnlineOrder._id
                }
            // Splits, payments and cleanup calls repeat the merge pass, keyed by the local order
            // id chosen just above.
            val localSplitsList = ArrayList<String>()
            if (!order.order_splits.isNullOrEmpty()) {
                for (orderSplit in order.order_splits!!) {
                    localSplitsList.add(orderSplit.id)
                    orderSplit._order_id = localOrderId
                    val localOrderSplit = appDatabase.orderSplitDao().view(orderSplit.id)
                    if (localOrderSplit == null) {
                        orderSplit._id = appDatabase.orderSplitDao().insert(orderSplit).toInt()
                    } else {
                        orderSplit._id = localOrderSplit._id
                        appDatabase.orderSplitDao().update(orderSplit)
                    }
                }
            }
            appDatabase.orderSplitDao().deleteOtherIdsButNotThis(
                localOrderId,
                localSplitsList
            )
            val paymentIds = ArrayList<String>()
            if (!order.order_payments.isNullOrEmpty()) {
                for (orderPayment in order.order_payments!!) {
                    paymentIds.add(orderPayment.id)
                    orderPayment._order_id = localOrderId
                    var localOrderPayment: OrderPayment? =
                        appDatabase.orderPaymentDao().view(orderPayment.id)
                    if (localOrderPayment == null) {
                        if (!Validators.isNullOrEmpty(orderPayment.txn_id)) {
                            localOrderPayment =
                                appDatabase.orderPaymentDao().viewByTransactionId(orderPayment.txn_id)
                        }
                    }
                    if (localOrderPayment == null) {
                        orderPayment._id = appDatabase.orderPaymentDao().insert(orderPayment).toInt()
                    } else {
                        orderPayment._id = localOrderPayment._id
                    }
                    // Finds the split's local id. This works because this order's splits were
                    // stored just before.
                    if (!Validators.isNullOrEmpty(orderPayment.order_split_id)) {
                        val orderSplit = appDatabase.orderSplitDao()
                            .view(orderPayment.order_split_id)
                        if (orderSplit != null) {
                            orderPayment._order_split_id = orderSplit._id
                        }
                    }
                    appDatabase.orderPaymentDao().insert(orderPayment)
                }
            }
            appDatabase.orderPaymentDao().deleteOtherIdsButNotThis(
                localOrderId,
                paymentIds
            )
            if (order.order_items != null) {
                // Local items are cleared, then each incoming item is written.
                appDatabase.orderItemDao().deleteAll(localOrderId)
                var kitchenReadyItems = 0
                for (orderItem in order.order_items!!) {
                    if (orderItem.is_kitchen_ready) {
                        kitchenReadyItems += 1
                    }
                    orderItem._order_id = localOrderId
                    val localOrderItem = myApp.appDatabase.orderItemDao().view(orderItem.id)
                    if (!Validators.isNullOrEmpty(orderItem.order_split_id)) {
                        val orderSplit =
                            appDatabase.orderSplitDao().view(orderItem.order_split_id)
                        if (orderSplit != null) {
                            orderItem._order_split_id = orderSplit._id
                        }
                    }
                    var localId: Int = 0
                    // Unlike the merge pass, a matched item is always overwritten with the
                    // incoming data, with no quantity comparison.
                    if (localOrderItem == null) {
                        try {
                            localId = appDatabase.orderItemDao().insert(orderItem).toInt()
                            orderItem._id=localId
                        } catch (ex: Exception) {
                            // a failed insert leaves the item id at 0
                        }
                    } else {
                        localId = localOrderItem._id
                        orderItem._id = localId
                        appDatabase.orderItemDao().update(orderItem)
                    }
                    // As in the merge pass, this list collects addon server ids for the cleanup
                    // call.
                    var addonsTotal = 0.0f
                    val paymentIds = ArrayList<String>()
                    if (orderItem.order_item_addons != null) {

                        for (orderItemAddon in orderItem.order_item_addons!!) {
                            paymentIds.add(orderItemAddon.id)
                            orderItemAddon._order_item_id = localId
                            orderItemAddon.total =
                                orderItemAddon.quantity * orderItemAddon.price
                            addonsTotal += orderItemAddon.total
                            val localOrderItemAddon =
                                appDatabase.orderItemAddonDao().view(orderItemAddon.id)
                            if (localOrderItemAddon == null) {
                                orderItemAddon._id =
                                    appDatabase.orderItemAddonDao().insert(orderItemAddon).toInt()
                            } else {
                                orderItemAddon._id = localOrderItemAddon._id
                                appDatabase.orderItemAddonDao().update(orderItemAddon)
                            }
                        }
                    }
                    appDatabase.orderItemAddonDao().deleteOtherIdsButNotThis(
                        localId,
                        paymentIds
                    )

                    //Ingredients Start
                    var ingredientsTotal = 0.0f
                    if (orderItem.order_item_ingredients != null) {
                        appDatabase.orderItemIngredientDao().deleteAll(localId)
                        for (oii in orderItem.order_item_ingredients!!) {
                            oii._order_item_id = localId
                            oii.total =
                                oii.quantity * oii.price
                            ingredientsTotal += oii.total

                            val localOrderItemAddon =
                                appDatabase.orderItemIngredientDao()
                                    .view(oii.id)
                            if (localOrderItemAddon == null) {
                                oii._id =
                                    appDatabase.orderItemIngredientDao()
                                        .insert(oii).toInt()
                            } else {
                                oii._id = localOrderItemAddon._id
                                appDatabase.orderItemIngredientDao().update(oii)
                            }
                        }
                    }
                    // Both amounts use the incoming quantity only. For example, ingredientsTotal
                    // 0.80 with quantity 2 gives 1.60.
                    val baseCurrency = ingredientsTotal * orderItem.quantity

                    val calculateTotal = orderItem.quantity * addonsTotal
                    myApp.appDatabase.orderItemDao().updateOrderItemTotal(
                        localId,
                        calculateTotal,
                        baseCurrency
                    )
                }
                // Same rule as the merge pass: all items kitchen-ready, or an empty list, sets
                // status "14".
                if(kitchenReadyItems==order.order_items!!.size){
                    order.order_status = "Kitchen Ready"
                    order.order_status_id = "14"
                    appDatabase.orderDao().update(order)
                }
            }
        }
    }

    // Cleared on every call, so the list passed to the screen contains only what the history query
    // below returns.
    localObjects.clear()
    val paidOrderStatusIds = ArrayList<String>()
    // Default status ids for the history query when neither filter flag is set.
    var orderStatusIds = ArrayList<String>()
    orderStatusIds.add("1")
    orderStatusIds.add("2")
    orderStatusIds.add("3")
    orderStatusIds.add("4")
    orderStatusIds.add("6")
    orderStatusIds.add("7")
    orderStatusIds.add("5")
    // Paid view: orderStatusIds is replaced by the paid status ids before the history query.
    if (showPaidOrders) {
        paidOrderStatusIds.add("5")
        paidOrderStatusIds.add("10")
        orderStatusIds = paidOrderStatusIds
    }
    // Checked after the paid filter, so when both flags are set the completed ids "10" and "14"
    // replace the paid ones.
    if (showCompletedOrders) {
        orderStatusIds = ArrayList()
        orderStatusIds.add("10")
        orderStatusIds.add("14")
    }
    // A null result leaves localObjects empty, and the screen still receives it.
    val historyOrders: List<Order>? =
        myApp.appDatabase.orderDao().historyList(orderStatusIds)
    if (historyOrders != null) {
        for (order in historyOrders) {
            // Loads each order with its items and their addons and ingredients, and refreshes the
            // customer from the stored _customer_id.
            val orderFull = myApp.appDatabase.orderDao().orderWithItems(order._id)
            order.customer = myApp.appDatabase.customerDao().view(order._customer_id)
            // A failure while building one order is printed and that order is left out of the
            // list, while the remaining orders are still processed.
            try {
                val orderItems = ArrayList<OrderItem>()
                // Orders whose loaded item list is null or empty are never added to localObjects.
                if (!orderFull.orderItems.isNullOrEmpty()) {
                    for (oi in orderFull.orderItems) {
                        val orderItem = oi.orderItem
                        // Items flagged as deleted are left out of the list shown.
                        if (orderItem.is_delete) {
                            continue
                        }
                        // Copies the product's block name and id onto the item when the product
                        // has one.
                        val printBlock = appDatabase.productDao().getBlockName(orderItem.product_id)
                        if (printBlock != null) {
                            orderItem.block_name = printBlock.name
                            orderItem.block_id = printBlock.id
                        }
                        var isAddonNameAppended = false
                        if (!oi.orderItemAddons.isNullOrEmpty()) {
                            var displayText = ""
                            var counter = 0
                            // Only addons with a non-empty viewParentIdById result are shown. Two
                            // addons (2 Cheese, 1 Bacon) become "2x  Cheese\n1x  Bacon ". The
                            // counter is compared with the full addon count, so if the last addon
                            // is skipped, the text keeps a trailing newline.
                            for (addon in oi.orderItemAddons) {
                                counter += 1
                                val printBlockId =
                                    appDatabase.addonDao().viewParentIdById(addon.addon_id)
                                if (!printBlockId.isNullOrEmpty()) {
                                    displayText =
                                        "$displayText${
                                            if (counter == (oi.orderItemAddons.size)) "${addon.quantity}x  ${addon.addon_name} " else "${addon.quantity}x  ${addon.addon_name}\n"
                                        }"
                                    isAddonNameAppended = true
                                }
                            }
                            orderItem.addonNameTemp = displayText
                        }
                        if (!oi.orderItemIngredients.isNullOrEmpty()) {
                            // Starts with a newline only when an addon line was added, so
                            // ingredient lines appear below the addon lines.
                            var displayText = when (true) {
                                isAddonNameAppended -> {
                                    "\n"
                                }
                                else -> {
                                    ""
                                }
                            }
                            var counter = 0
                            for (ingredient in oi.orderItemIngredients!!) {
                                val ingredientName: String? = ingredient.ingredient_name

                                counter++

                                if (ingredient.with) {
                                    displayText += "  ${ingredient.quantity}x Extra $ingredientName${
                                        if (counter == oi.orderItemIngredients.size) "" else "\n"
                                    }"
                                } else if (ingredient.without)
                                    displayText += "  No $ingredientName${
                                        if (counter == oi.orderItemIngredients.size) "" else "\n"
                                    }"

                            }
                            orderItem.ingredientNameTemp = displayText
                        }

                        // The loaded addon and ingredient lists are attached to the item along
                        // with the built text.
                        orderItem.order_item_addons =
                            oi.orderItemAddons as ArrayList<OrderItemAddon>
                        orderItem.order_item_ingredients =
                            oi.orderItemIngredients as ArrayList<OrderItemIngredient>
                        orderItems.add(orderItem)

                    }
                    // Reverses the query's item order before the order is added for display.
                    orderItems.reverse()
                    order.order_items = orderItems
                    localObjects.add(order)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    LogUtils.e("ORDERS", "IN background finish")
    // Hands the rebuilt list to updateOrderList on the main dispatcher.
    withContext(Dispatchers.Main) {
        updateOrderList(localObjects)
    }
}
