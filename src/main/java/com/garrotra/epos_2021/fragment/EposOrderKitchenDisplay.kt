/*
 * Shows kitchen orders in two lists, one for EPOS orders and one for online customer orders,
 * switched by two tab labels, with Open and Completed filters that set showCompletedOrders and
 * refetch. Most refreshes go through fetchOrders: the online tab asks the KDS endpoint, while the
 * EPOS tab reloads from the local database and, when connected in auto sync mode, also asks the
 * server for orders changed since the newest stored one. Database reloads run as an IO coroutine
 * whose Job is kept so onStop can cancel it along with the tagged network requests. Local
 * broadcasts, registered between onResume and onPause, trigger refreshes gated by
 * myApp.shallWeRefreshOrders, which updateOrderList sets back to true.
 */
package com.garrotra.epos_2021.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.google.android.material.chip.Chip
import com.garrotra.R
import com.garrotra.epos_2021.adapters.EposOnlineOrdersKitchenCopyAdapter
import com.garrotra.epos_2021.adapters.EposOrdersKitchenCopyAdapter
import com.garrotra.epos_2021.base.BaseFragment
import com.garrotra.epos_2021.comman.CommonFunctions
import com.garrotra.epos_2021.comman.Validators
import com.garrotra.epos_2021.models.Order
import com.garrotra.epos_2021.network.ApiEndPoints
import com.garrotra.epos_2021.online.models.RestaurantOrderResponse
import com.garrotra.epos_2021.utils.Constants
import com.garrotra.epos_2021.utils.InternetUtils
import com.garrotra.epos_2021.utils.LogUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EposOrderKitchenDisplay : BaseFragment() {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var tvErrorMessage: TextView
    lateinit var rvItems: RecyclerView
    lateinit var rvOnlineItems: RecyclerView
    private lateinit var llOpen: LinearLayout
    private lateinit var tvOpen: TextView
    private lateinit var vOpen: View
    private lateinit var llCompleted: LinearLayout
    private lateinit var tvCompleted: TextView
    private lateinit var txtOnline: TextView
    private lateinit var txtEpos: TextView
    private lateinit var kitchenBack: Chip
    private lateinit var vCompleted: View

    lateinit var eposOrdersAdapter: EposOrdersKitchenCopyAdapter
    lateinit var eposOnlineOrdersAdapter: EposOnlineOrdersKitchenCopyAdapter
    /**
     * Only the most recent database job from dbSaverAsync is kept here, since each call overwrites
     * it; onStop cancels just that one.
     */
    private var lifecycleCoroutineScope: Job? = null

    /**
     * False while the Open filter is chosen, true for Completed; in this class it is set only by
     * onOpenCompletedClicked, just before it refetches.
     */
    var showCompletedOrders = false
    var showPaidOrders = false
    private var isArchived = false
    var refreshOnResume = true
    private var isFromNotification = true
    private var orderTypeId = ""
    /**
     * Handed to the EPOS adapter when initAdapter creates it.
     */
    val objects = arrayListOf<Any>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_epos_order_kitchen_display, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because fetchOrders reads txtOnline.isActivated and the refresh
        // views, which stay uninitialised lateinit fields until then.
        initView(view)
        fetchOrders()
    }

    private fun initView(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage)
        rvItems = view.findViewById(R.id.rvItems)
        rvOnlineItems = view.findViewById(R.id.rvOnlineItems)

        llOpen = view.findViewById(R.id.llOpen)
        llCompleted = view.findViewById(R.id.llCompleted)
        vOpen = view.findViewById(R.id.vOpen)
        tvOpen = view.findViewById(R.id.tvOpen)
        tvCompleted = view.findViewById(R.id.tvCompleted)

        txtOnline = view.findViewById(R.id.txtOnline)
        txtEpos = view.findViewById(R.id.txtEpos)

        vCompleted = view.findViewById(R.id.vCompleted)
        kitchenBack = view.findViewById(R.id.kitchenBack)
        initAdapter()

        // Pull to refresh reruns the same fetch for whichever tab is active.
        swipeRefreshLayout.setOnRefreshListener {
            fetchOrders()
        }

        // Starts with Open highlighted, matching the initial false value of showCompletedOrders.
        vOpen.setBackgroundResource(R.color.persian_green)
        tvOpen.alpha = 1F

        llOpen.setOnClickListener {
            onOpenCompletedClicked(true)
        }

        kitchenBack.setOnClickListener {
            requireActivity().finish()
        }
        llCompleted.setOnClickListener {
            onOpenCompletedClicked(false)
        }
        // Switching to the online tab shows its list, swaps the label colours and activation so
        // fetchOrders takes the online branch, then resets the filter to Open, which also triggers
        // the fetch.
        txtOnline.setOnClickListener {
            rvItems.visibility = View.GONE
            rvOnlineItems.visibility = View.VISIBLE
            txtEpos.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            txtEpos.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            txtOnline.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.persian_green
                )
            )
            txtOnline.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            // The activation flags must be set before onOpenCompletedClicked below, because the
            // fetch it triggers picks its branch from txtOnline.isActivated.
            txtOnline.isActivated = true
            txtEpos.isActivated = false
            onOpenCompletedClicked(true)
        }
        // Mirror of the online handler: shows the EPOS list and activates its label before
        // resetting to Open and refetching.
        txtEpos.setOnClickListener {
            rvItems.visibility = View.VISIBLE
            rvOnlineItems.visibility = View.GONE
            txtEpos.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.persian_green
                )
            )
            txtEpos.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            txtOnline.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            txtOnline.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            txtOnline.isActivated = false
            txtEpos.isActivated = true
            onOpenCompletedClicked(true)
        }
    }

    /**
     * Dims both filter indicators, then highlights only the chosen one, so exactly one is lit; for
     * example false lights Completed, sets showCompletedOrders to true, and then fetches.
     */
    private fun onOpenCompletedClicked(isOpenClicked: Boolean = false) {
        vOpen.setBackgroundResource(R.color.light_gray)
        tvOpen.alpha = 0.5F
        vCompleted.setBackgroundResource(R.color.light_gray)
        tvCompleted.alpha = 0.5F

        if (isOpenClicked) {
            vOpen.setBackgroundResource(R.color.persian_green)
            tvOpen.alpha = 1F
        } else {
            vCompleted.setBackgroundResource(R.color.persian_green)
            tvCompleted.alpha = 1F
        }
        showCompletedOrders = !isOpenClicked
        fetchOrders()
    }

    private fun initAdapter() {
        // The EPOS adapter is built on the objects list, while the online adapter starts with its
        // own new empty list.
        eposOrdersAdapter =
            EposOrdersKitchenCopyAdapter(objects, false, { chkbox, eposOrder ->

            }, { orderIndex, eposOrder ->
            })
        rvItems.adapter = eposOrdersAdapter
        //////ONLINE
        eposOnlineOrdersAdapter =
            EposOnlineOrdersKitchenCopyAdapter(ArrayList(), { orderIndex, eposOrder ->

            })
        rvOnlineItems.adapter = eposOnlineOrdersAdapter
    }

    /**
     * The branch follows which tab label is activated. Online: fetch only when connected,
     * otherwise nothing changes. EPOS: the local database is always reloaded with an empty
     * incoming list, and when an activity exists, the device is connected and orderSyncMode equals
     * auto ignoring case, the server is also asked for newer orders. Any exception is printed and
     * swallowed.
     */
    private fun fetchOrders() {
        try {
            if (txtOnline.isActivated) {//online orders
                if (myApp.isConnected(activity)) {
                    fetchOnlineCustomerOrders()
                }
            } else {
                if (activity != null && myApp.isConnected(activity) && "auto".equals(
                        myApp.myPreferences.orderSyncMode,
                        true
                    )
                ) {
                    dbSaverAsync(arrayListOf())
                    fetchOnlineOrders()
                } else {
                    dbSaverAsync(arrayListOf())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the query for the latest-orders request. The base for from_updated_at is the newest
     * stored order's updated_at, reformatted from the Zulu form, or the supplied calendar when
     * there is none; it is then moved back four hours. Example: with no stored order,
     * fetchOnlineOrders passes now minus two days, so at 10:00 today from_updated_at becomes 06:00
     * two days ago.
     */
    private fun getOrdersParameters(
        latestOrder: Order?,
        calendar: Calendar
    ): HashMap<String, String> {
        val parameters = hashMapOf<String, String>()
        val fourDaysAgo = Calendar.getInstance()

        // Only one day is subtracted, so from_date is yesterday's date while to_date is today's,
        // both as yyyy-MM-dd.
        fourDaysAgo.add(Calendar.DATE, -1)

        val endDate = Calendar.getInstance()

        val latestUpdatedAt = CommonFunctions.convertToDate(
            if (latestOrder?.updated_at != null) {
                CommonFunctions.formatUnknownDateTime(
                    latestOrder.updated_at,
                    Constants.PHP_DATE_TIME_FORMAT_ZULU,
                    Constants.PHP_DATE_TIME_FORMAT
                )
            } else {
                CommonFunctions.convertMsToDesiredFormat(
                    calendar.timeInMillis,
                    Constants.PHP_DATE_TIME_FORMAT
                )
            }, Constants.PHP_DATE_TIME_FORMAT
        )
        val calendarLatestUpdated = Calendar.getInstance()
        calendarLatestUpdated.time = latestUpdatedAt
        // Going back four hours means updates made up to four hours before the newest stored one
        // are requested again.
        calendarLatestUpdated.add(Calendar.HOUR_OF_DAY, -4)

        val fetchAfterUpdatedAt = CommonFunctions.formatMiliToDesireFormat(
            calendarLatestUpdated.timeInMillis,
            Constants.PHP_DATE_TIME_FORMAT
        )
        LogUtils.e("Fetching after updated $fetchAfterUpdatedAt")

        parameters["archived"] = if (isArchived) {
            "1"
        } else {
            "0"
        }
        parameters["nopaginate"] = "1"
        parameters["from_date"] =
            CommonFunctions.formatMiliToDesireFormat(fourDaysAgo.timeInMillis, "yyyy-MM-dd")
        parameters["from_updated_at"] = fetchAfterUpdatedAt
        parameters["to_date"] =
            CommonFunctions.formatMiliToDesireFormat(endDate.timeInMillis, "yyyy-MM-dd")

        // order_type_id is sent only for a non-empty id other than "0"; an empty or "0" id leaves
        // the query unfiltered by type.
        if (!Validators.isNullOrEmpty(orderTypeId) && !orderTypeId.equals("0", true)) {
            parameters["order_type_id"] = orderTypeId
        }

        return parameters
    }

    /**
     * Shows the spinner and hides the error text, then loads the single order in a lifecycleScope
     * coroutine on the main dispatcher; that coroutine ends with the fragment's lifecycle and is
     * not stored for onStop.
     */
    private fun fetchOrdersById(orderId: String) {
        try {
            tvErrorMessage.visibility = View.GONE
            swipeRefreshLayout.visibility = View.VISIBLE
            swipeRefreshLayout.isRefreshing = true
            lifecycleScope.launch {
                //api call
                loadOrderById(orderId, this@EposOrderKitchenDisplay)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchOnlineOrders() {
        try {
            tvErrorMessage.visibility = View.GONE
            swipeRefreshLayout.visibility = View.VISIBLE
            swipeRefreshLayout.isRefreshing = true
            LogUtils.e("ORDERS", "API CALL")
            val calendar = Calendar.getInstance()

            // This two-days-back time is used by getOrdersParameters only when no order is stored.
            calendar.add(Calendar.DATE, -2)

            // The database is read off the main thread, which Room requires.
            lifecycleScope.launch(Dispatchers.IO) {
                // An empty orderTypeId asks for the newest order of any type, otherwise the newest
                // of that type.
                val order: Order? = if (Validators.isNullOrEmpty(orderTypeId)) {
                    appDatabase.orderDao().lastUpdatedOrder()
                } else {
                    appDatabase.orderDao().lastUpdatedOrder(orderTypeId)
                }
                order?.let {
                    LogUtils.e("Latest Order: ${order._id} &ID:${order.id} &updated_at:${order.updated_at} & created_at:${order.created_at}")
                }

                // The request is built inside the IO coroutine because its query depends on the
                // order just read; its tag matches one that onStop cancels.
                AndroidNetworking.get(ApiEndPoints.orders + "latest")
                    .setPriority(Priority.IMMEDIATE)
                    .setTag("fetchOnlineOrdersEposOrder111KitchenCopy")
                    .addQueryParameter(getOrdersParameters(order, calendar))
                    .build()
                    .getAsObjectList(
                        Order::class.java,
                        OnlineOrdersResponseListener(this@EposOrderKitchenDisplay)
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the EPOS path this neither hides the error text nor touches the database; it queries
     * the KDS endpoint for myApp.restaurantId and passes the response to
     * KdsOrdersResponseListener.
     */
    private fun fetchOnlineCustomerOrders() {
        try {
            swipeRefreshLayout.isRefreshing = true
            lifecycleScope.launch {
                AndroidNetworking.get(ApiEndPoints.online_orders_home_kds)
                    .addQueryParameter("restaurant_id", myApp.restaurantId)
                    .setPriority(Priority.IMMEDIATE)
                    .setTag("fetchOnlineOrdersEposOrder111KitchenCopykds")
                    .build()
                    .getAsObject(
                        RestaurantOrderResponse::class.java,
                        KdsOrdersResponseListener(this@EposOrderKitchenDisplay)
                    )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the incoming orders and a fresh empty accumulator to the two-argument dbSaverAsync on
     * the IO dispatcher. Every call in this class passes an empty list.
     */
    fun dbSaverAsync(listOfOrder: ArrayList<Order>) {
        val mNoted = arrayListOf<Any>()
        lifecycleCoroutineScope = lifecycleScope.launch(Dispatchers.IO) {
            dbSaverAsync(listOfOrder, mNoted)
        }
    }

    /**
     * Shows the list the database merge rebuilt; an empty list shows the error message instead.
     */
    fun updateOrderList(list: ArrayList<Any>) {
        swipeRefreshLayout.isRefreshing = false
        // Setting the flag back to true lets the next refresh broadcast be acted on;
        // perFormNotification clears it when it starts a refresh.
        myApp.shallWeRefreshOrders = true
        tvErrorMessage.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        eposOrdersAdapter.notifyData(list)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Registered here and removed in onPause, so broadcasts are handled only while the
            // fragment is resumed.
            registerBroadcast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initOrders() {
        Log.e("Is Auto", " " + "auto".equals(myApp.myPreferences.orderSyncMode, true))
        Log.e("Is Internet", " " + InternetUtils.isNetworkConnected(activity))
        val syncModeManual = "manual".equals(myPreferences.orderSyncMode, true)
        if (syncModeManual || (refreshOnResume && myApp.shallWeRefreshOrders)) {
            // manual sync, or a refresh is pending
            try {
                swipeRefreshLayout.isRefreshing = true
                fetchOrders()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (!myApp.isConnected(activity) && refreshOnResume && "auto".equals(
                myApp.myPreferences.orderSyncMode,
                true
            )
        ) {
            try {
                swipeRefreshLayout.isRefreshing = true
                fetchOrders()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (myApp.isFromDeleteOrder) {
            myApp.isFromDeleteOrder = false
            refreshList()
        }
    }

    private fun refreshList() {
        dbSaverAsync(arrayListOf())
    }

    /**
     * Acts only when the refresh extra is true and myApp.shallWeRefreshOrders is true; otherwise
     * it only logs. Table notifications are ignored. An order_delete notification with an order_id
     * clears the flag and shows the spinner without fetching. Any other clears the flag, shows the
     * spinner and fetches one order when order_id is non-empty, or else runs the full fetchOrders.
     */
    private fun perFormNotification(intent: Intent) {
        val refresh = intent.getBooleanExtra("refresh", false)
        if (refresh) {
            LogUtils.e("shallWeRefreshOrders?" + myApp.shallWeRefreshOrders)
            if (!myApp.shallWeRefreshOrders) {
                LogUtils.e("Already refreshing")
                myApp.shallWeRefreshOrders = false
            } else {
                val notificationSection = intent.getStringExtra("notification_section")
                // A missing section counts as non-table, so such an intent is handled like any
                // other order notification.
                if (!intent.hasExtra("notification_section") || !"tables".equals(notificationSection, true)) {
                    if(intent.hasExtra("notification_section") && "order_delete".equals(intent.getStringExtra("notification_section"), true) &&  intent.hasExtra("order_id")){
                        myApp.shallWeRefreshOrders = false
                        if (!swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = true
                        }
                    }else{
                        isFromNotification = true
                        LogUtils.e("Already not refreshing")
                        myApp.shallWeRefreshOrders = false
                        if (!swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = true
                        }
                        if (intent.hasExtra("order_id") && !Validators.isNullOrEmpty(intent.getStringExtra("order_id"))) {
                            val stringExtra = intent.getStringExtra("order_id")
                            if (!Validators.isNullOrEmpty(stringExtra)) {
                                fetchByOrderId(stringExtra!!)
                            }
                        } else {
                            fetchOrders()
                        }
                    }
                }
            }
        }
    }


    /**
     * Fetches the single order from the server only when online with auto sync; otherwise the
     * display is rebuilt from the database with what is already stored.
     */
    private fun fetchByOrderId(orderId: String) {
        try {
            //we are online and sync is auto, the only thing left is to refresh
            if (activity != null && myApp.isConnected(activity) && "auto".equals(
                    myApp.myPreferences.orderSyncMode,
                    true
                )
            ) {
                fetchOrdersById(orderId)
            } else {
                dbSaverAsync(arrayListOf())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            unregisterBroadcast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var newOrderReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                perFormNotification(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same handler as newOrderReceiver, but it listens for the kitchen-device action and logs the
     * extras first.
     */
    private var kitchenNewOrderReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                Log.e("intentintentintent", "intent " + intent.extras)
                perFormNotification(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both receivers go to LocalBroadcastManager, so only in-process broadcasts of these two
     * actions reach them; registration is skipped when the fragment has no activity.
     */
    private fun registerBroadcast() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                newOrderReceiver,
                IntentFilter(Constants.EPOS_NEW_ORDER)
            )
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                kitchenNewOrderReceiver,
                IntentFilter(Constants.EPOS_NEW_ORDER_FOR_KITCHEN_DEVICE)
            )
        }
    }

    /**
     * Must pass the same receiver instances that registerBroadcast registered, or they stay
     * registered.
     */
    private fun unregisterBroadcast() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(newOrderReceiver)
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(kitchenNewOrderReceiver)
        }
    }

    /**
     * Cancels the stored database job and any in-flight requests by tag; the tags have to match
     * those passed to setTag, or those requests keep running after the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        try {
            lifecycleCoroutineScope?.cancel()
            AndroidNetworking.cancel("fetchOnlineOrdersEposByIdKitchenCopy")
            AndroidNetworking.cancel("fetchOnlineOrdersEposOrder111KitchenCopy")
            AndroidNetworking.cancel("fetchOnlineOrdersEposOrder111KitchenCopykds")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
