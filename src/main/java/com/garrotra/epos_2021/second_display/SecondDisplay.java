/*
 * Drives a Presentation on a secondary display that shows the current order: a list of items,
 * total rows, the business logo, an auto-advancing ads pager, and a success or failure animation.
 * onCreate inflates the layout, binds the public views that callers fill in directly, wires both
 * adapters, and starts a Timer. The Timer's thread only posts a scroll step to a main-thread
 * Handler. onStop cancels the Timer and drops pending steps, and onStart rebuilds it.
 * notifyAdapter and notifyAdsAdapter replace the data shown, and they rely on the adapters that
 * onCreate creates.
 */
package com.garrotra.epos_2021.second_display;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.garrotra.R;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.adapters.OrderItemsSecondDisplayAdapter;
import com.garrotra.epos_2021.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class SecondDisplay extends Presentation {

    /**
     * Rows for the order-items list. The empty list is handed to the adapter in onCreate, and
     * notifyAdapter replaces it.
     */
    public ArrayList<Object> objects = new ArrayList<>();
    public RecyclerView rvSelectedProducts;
    public RecyclerView vpDoubleScreen;
    public TextView txtOrderNumber;
    public TextView txtCustomerName;
    public TextView txtCustomerNumber;
    public TextView tvSubtotal;
    public TextView tvDelivery;
    public TextView tvDiscount;
    public TextView tvVoucher;
    public TextView tvGratuity;
    public TextView tvServiceFee;
    public TextView tvGrandTotal;
    public TextView tvPaymentMethodName;
    public TextView tvCardAmount;
    public TextView tvTitle;
    public TextView tvMessageCard;
    public LinearLayout ll_SubTotal;
    public LinearLayout ll_Discount;
    public LinearLayout ll_Voucher;
    public LinearLayout ll_ServiceCharge;
    public LinearLayout ll_Delivery;
    public LinearLayout ll_Gratuity;
    public LinearLayout llGrandTotal;
    public LinearLayout llBottomLayout;
    public ConstraintLayout constItem;
    public ConstraintLayout constHomeScreen;
    public ConstraintLayout constPaymentSuccessfull;
    public ConstraintLayout constCardReader;
    // for payment successfull screen
    public LottieAnimationView animationView;
    /**
     * The context given to the constructor. It is used for the adapters, layout managers and
     * colours.
     */
    Context outerContext;
    OrderItemsSecondDisplayAdapter orderItemsSecondDisplayAdapter;
    public ImageView imgBusinessLogo;
    AdsSecondDisplayViewPagerAdapter vpAdapter;

    /**
     * Fires every PERIOD_MS after DELAY_MS to advance the ads pager; it is started in onCreate,
     * cancelled in onStop and started again in onStart.
     */
    Timer timer;
    /**
     * Kept so onStart can build a new Timer that posts the same step. Both stay null until
     * onCreate runs, and onStart relies on that.
     */
    private Handler adsHandler;
    private Runnable adsUpdate;
    /**
     * Index of the ad last scrolled to. It wraps back to 0 past the end.
     */
    int currentPage = 0;
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    /**
     * With the 1000 ms delay, the ads advance at 1 s, 9 s, 17 s and so on.
     */
    final long PERIOD_MS = 8000;


    public SecondDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        this.outerContext = outerContext;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_second_display);

        orderItemsSecondDisplayAdapter = new OrderItemsSecondDisplayAdapter(outerContext, objects);

        // Below API 32 the window is given an overlay type: application overlay from API 26,
        // system overlay before that. These types need the draw-over-other-apps permission. From
        // API 32 the Presentation keeps its default window type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Objects.requireNonNull(getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                Objects.requireNonNull(getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
            }
        }

        tvTitle = findViewById(R.id.tvTitle);
        animationView = findViewById(R.id.animation_view);
        vpDoubleScreen = findViewById(R.id.vpDoubleScreen);
        txtOrderNumber = findViewById(R.id.txtOrderNumber);
        rvSelectedProducts = findViewById(R.id.rvSelectedProducts);
        ll_SubTotal = findViewById(R.id.ll_SubTotal);
        llBottomLayout = findViewById(R.id.llBottomLayout);
        ll_Voucher = findViewById(R.id.ll_Voucher);
        llGrandTotal = findViewById(R.id.llGrandTotal);
        constItem = findViewById(R.id.constItemView);
        imgBusinessLogo = findViewById(R.id.imgBusinessLogo);
        constHomeScreen = findViewById(R.id.constHomeScreen);
        constPaymentSuccessfull = findViewById(R.id.constPaymentSuccessfull);
        constCardReader = findViewById(R.id.constCardReader);
        ll_Discount = findViewById(R.id.ll_Discount);
        ll_Gratuity = findViewById(R.id.ll_Gratuity);
        ll_ServiceCharge = findViewById(R.id.ll_ServiceCharge);
        ll_Delivery = findViewById(R.id.ll_Delivery);
        tvSubtotal = findViewById(R.id.tvSubtotal);
        tvDelivery = findViewById(R.id.tvDelivery);
        tvVoucher = findViewById(R.id.tvVoucher);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvGratuity = findViewById(R.id.tvGratuity);
        tvServiceFee = findViewById(R.id.tvServiceFee);
        tvGrandTotal = findViewById(R.id.tvGrandTotal);
        tvPaymentMethodName = findViewById(R.id.tvPaymentMethodName);
        tvCardAmount = findViewById(R.id.tvCardAmount);
        txtCustomerName = findViewById(R.id.txtCustomerName);
        txtCustomerNumber = findViewById(R.id.txtCustomerNumber);
        tvMessageCard = findViewById(R.id.tvMessageCard);

        rvSelectedProducts.setLayoutManager(new WrapContentLinearLayoutManager(outerContext, RecyclerView.VERTICAL, false));
        // Without an item animator, the list redraws at once with no change animations when it is
        // notified.
        rvSelectedProducts.setItemAnimator(null);
        rvSelectedProducts.setAdapter(orderItemsSecondDisplayAdapter);

        // The logo is read once here, so later changes to it show only after onCreate runs again.
        if (MyApp.getInstance().businessLogo != null) {
            imgBusinessLogo.setImageBitmap(MyApp.getInstance().businessLogo);
        } else {
            imgBusinessLogo.setImageResource(R.mipmap.ic_launcher);
        }

        // The ads list starts empty until notifyAdsAdapter fills it.
        vpAdapter = new AdsSecondDisplayViewPagerAdapter(outerContext, new ArrayList<>());

        LinearLayoutManager manager = new LinearLayoutManager
                (outerContext, RecyclerView.HORIZONTAL, false);
        // Snapping settles one ad in view after each scroll, so the horizontal list behaves like a
        // pager.
        SnapHelper snapHelper = new PagerSnapHelper();

        vpDoubleScreen.setLayoutManager(manager);
        snapHelper.attachToRecyclerView(vpDoubleScreen);
        vpDoubleScreen.setAdapter(vpAdapter);

        // A Handler made without a looper binds to the current thread's looper. That is the main
        // thread in onCreate, so the scroll runs on the UI thread, as view changes must.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {
                // The index is pre-incremented and then wrapped. With 3 ads and currentPage at 2,
                // it becomes 3, which is not below 3, so it resets to 0. With no ads it stays at
                // 0.
                if (++currentPage >= vpAdapter.getSize()) {
                    currentPage = 0;
                }
                vpDoubleScreen.smoothScrollToPosition(currentPage);
            }
        };

        adsHandler = handler;
        adsUpdate = Update;

        // The Timer runs its tasks on its own background thread.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate already set timer, so the first onStart after it makes no second Timer. timer
        // is null again only after onStop.
        if (timer == null && adsHandler != null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    adsHandler.post(adsUpdate);
                }
            }, DELAY_MS, PERIOD_MS);
        }
    }

    @Override
    protected void onStop() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so it is dropped here and onStart makes a
            // new one.
            timer.cancel();
            timer = null;
        }
        if (adsHandler != null) {
            // Removes a step that was posted but has not run yet, so no scroll happens after
            // stopping.
            adsHandler.removeCallbacks(adsUpdate);
        }
        super.onStop();
    }

    /**
     * Uses vpAdapter, which exists only after onCreate.
     */
    public void notifyAdsAdapter(ArrayList<AdsModel> objects) {
        vpAdapter.notifyData(objects);
    }

    public void notifyAdapter(ArrayList<Object> objects) {
        // The field and the adapter both take the new list, so they stay the same object.
        this.objects = objects;
        orderItemsSecondDisplayAdapter.notifyData(objects);
    }

    public void successFailedDialog(int dialogType, String displayTitle) {
        /**********************************
         * dialogType = 1 success, accept title colour
         * dialogType = 2 failure, reject title colour
         * any other value shows the success animation
         * **********************************/

        tvTitle.setText(displayTitle);

        // Only the fallback branch makes the animation view visible. Types 1 and 2 leave its
        // visibility unchanged, and the fallback leaves the title colour unchanged.
        if (dialogType == 1) {
            tvTitle.setTextColor(ContextCompat.getColor(outerContext, R.color.dialog_title_accept));
            animationView.setAnimation(R.raw.payment_successful);
        } else if (dialogType == 2) {
            tvTitle.setTextColor(ContextCompat.getColor(outerContext, R.color.dialog_title_reject));
            animationView.setAnimation(R.raw.payment_failed);
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation(R.raw.payment_successful);
        }

        // Plays whichever raw animation the branch above selected.
        animationView.playAnimation();
    }
}
