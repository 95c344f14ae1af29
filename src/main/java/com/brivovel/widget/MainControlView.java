/*
 * Shows a control panel of park, home, open-door and refuse-door buttons inflated from
 * control_panel, in one of eleven layouts picked by an integer mode. The constructor inflates the
 * layout, caches its children in fields and applies the default mode. setMode stores a new mode
 * and calls updateMode, which first hides every icon and then shows only the ones that mode needs.
 * Clicks on any cached view go through onClick, which maps the view id to one of four callbacks on
 * the registered listener.
 */
package com.brivovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallavel.elog.ELog;
import com.brivovel.community.R;

/**
 * 自定义view
 */
public class MainControlView extends RelativeLayout implements View.OnClickListener{

    /**
     * Modes 1 to 4 show a single simple icon with the grouped panel hidden; modes 5 to 11 show the
     * grouped panel with two or three actions.
     */
    public static final int MODE_PARK = 1;//停车
    public static final int MODE_HOME = 2;//回家
    public static final int MODE_OPENDOOR = 3;//开门
    public static final int MODE_OPENDOOR_DENY = 4;//拒绝开门
    public static final int MODE_PARK_HOME = 5;//停车 回家
    public static final int MODE_PARK_OPENDOOR = 6;//停车 开门
    public static final int MODE_PARK_OPENDOOR_DENY = 7;//停车 拒绝开门
    public static final int MODE_PARK_HOME_OPENDOOR = 8;//停车 回家 开门
    public static final int MODE_PARK_HOME_OPENDOOR_DENY = 9;//停车 回家 拒绝开门
    public static final int MODE_HOME_OPENDOOR = 10;//回家 开门
    public static final int MODE_HOME_OPENDOOR_DENEY = 11;//回家 拒绝开门
    /**
     * Stays null until setOnControllerClickListener is called, and clicks are ignored while it is
     * null.
     */
    private OnControllerClickListener onControllerClickListener;
    /**
     * Starts at 9, so a freshly built view shows park, home and refuse-door until setMode is
     * called.
     */
    private int mode = MODE_PARK_HOME_OPENDOOR_DENY;
    /**
     * The four simple icons sit outside llGroup, and updateMode shows at most one of them.
     */
    private ImageView ivParkSimple;//停车简易版
    private ImageView ivHomeSimple;//回家简易版
    private ImageView ivOpenDoorDenySimple;//拒绝开门简易版
    private ImageView ivOpenDoorSimple;//开门简易版
    /**
     * Parent of the panel views; hiding it hides all of them together, whatever their own
     * visibility is.
     */
    private RelativeLayout llGroup;
    private LinearLayout llParkLeft;
    private LinearLayout llHomeRight;
    private ImageView ivOpenDoor;//开门
    private ImageView ivOpenDoorDeny;//拒绝开门
    private ImageView ivHome;//回家
    private LinearLayout llParkBottom;
    private LinearLayout llHomeBottom;

    public MainControlView(Context context) {
        this(context, null);
    }

    public MainControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added as this layout's only child, so every lookup in
        // initView searches the inflated tree.
        View view = View.inflate(context, R.layout.control_panel, null);
        initView(view);
        addView(view);
        // Must come after initView, because updateMode reads the fields that initView fills and
        // would throw NullPointerException before that.
        updateMode();
    }

    /**
     * Looks up each child by id and registers this view as its click listener, except llGroup,
     * which only toggles visibility. If an id is missing from the layout, findViewById returns
     * null and the next call throws.
     */
    private void initView(View view) {
        ivParkSimple = (ImageView) view.findViewById(R.id.iv_control_park_simple);
        ivParkSimple.setOnClickListener(this);
        ivHomeSimple = (ImageView) view.findViewById(R.id.iv_control_home_simple);
        ivHomeSimple.setOnClickListener(this);
        ivOpenDoorSimple = (ImageView) view.findViewById(R.id.iv_control_opendoor_simple);
        ivOpenDoorSimple.setOnClickListener(this);
        ivOpenDoorDenySimple = (ImageView) view.findViewById(R.id.iv_control_opendoor_deny_simple);
        ivOpenDoorDenySimple.setOnClickListener(this);

        ivOpenDoor = (ImageView) view.findViewById(R.id.iv_control_opendoor);
        ivOpenDoor.setOnClickListener(this);

        ivOpenDoorDeny = (ImageView) view.findViewById(R.id.iv_control_opendoor_deny);
        ivOpenDoorDeny.setOnClickListener(this);

        ivHome = (ImageView) view.findViewById(R.id.iv_control_home);
        ivHome.setOnClickListener(this);
        llHomeRight = (LinearLayout) view.findViewById(R.id.ll_control_home_right);
        llHomeRight.setOnClickListener(this);
        llParkLeft = (LinearLayout) view.findViewById(R.id.ll_control_park_left);
        llParkLeft.setOnClickListener(this);
        llParkBottom = (LinearLayout) view.findViewById(R.id.ll_control_park_bottom);
        llParkBottom.setOnClickListener(this);
        llGroup = (RelativeLayout) view.findViewById(R.id.ll_control_group);

        llHomeBottom = (LinearLayout) view.findViewById(R.id.ll_control_home_bottom);
        llHomeBottom.setOnClickListener(this);
    }

    public int getMode() {
        return mode;
    }

    /**
     * The value is not range-checked: anything outside 1 to 11 falls to the default branch of
     * updateMode, so setMode(0) shows the same layout as mode 9.
     */
    public void setMode(int mode) {
        this.mode = mode;
        updateMode();
    }

    /**
     * Each branch first clears the views it controls and then shows the ones for the current mode,
     * so the result does not depend on the previous mode.
     */
    private void updateMode() {
        ELog.e("mode = " + mode);
        switch (mode) {
            // Single-action modes hide the whole llGroup instead of resetting its children; the
            // combined branches reset those children when they show the group again.
            case MODE_HOME://回家简易版
                goneSimple();
                ivHomeSimple.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                break;
            case MODE_PARK://停车简易版
                goneSimple();
                ivParkSimple.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                break;
            case MODE_OPENDOOR://开门简易版
                goneSimple();
                ivOpenDoorSimple.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                break;
            case MODE_OPENDOOR_DENY://拒绝开门简易版
                goneSimple();
                ivOpenDoorDenySimple.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                break;
            // Combined modes show the group, clear both sets of icons, then show one pair; for
            // example, mode 5 shows only llParkBottom and ivHome.
            case MODE_PARK_HOME://停车 回家
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llParkBottom.setVisibility(View.VISIBLE);
                ivHome.setVisibility(View.VISIBLE);
                break;
            case MODE_PARK_OPENDOOR://停车 开门
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llParkBottom.setVisibility(View.VISIBLE);
                ivOpenDoor.setVisibility(View.VISIBLE);
                break;
            case MODE_PARK_OPENDOOR_DENY://停车 拒绝开门
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llParkBottom.setVisibility(View.VISIBLE);
                ivOpenDoorDeny.setVisibility(View.VISIBLE);
                break;
            // Three-action modes use the left park half and right home half together with the door
            // icon.
            case MODE_PARK_HOME_OPENDOOR://停车 回家 开门
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llParkLeft.setVisibility(View.VISIBLE);
                llHomeRight.setVisibility(View.VISIBLE);
                ivOpenDoor.setVisibility(View.VISIBLE);
                ivOpenDoorSimple.setVisibility(GONE);
                break;
            case MODE_PARK_HOME_OPENDOOR_DENY://停车 回家 拒绝开门
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llParkLeft.setVisibility(View.VISIBLE);
                llHomeRight.setVisibility(View.VISIBLE);
                ivOpenDoorDeny.setVisibility(View.VISIBLE);
                break;
            case MODE_HOME_OPENDOOR://回家 开门
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                ivOpenDoor.setVisibility(View.VISIBLE);
                llHomeBottom.setVisibility(View.VISIBLE);
                break;
            case MODE_HOME_OPENDOOR_DENEY://回家 拒绝开门
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llHomeBottom.setVisibility(View.VISIBLE);
                ivOpenDoorDeny.setVisibility(View.VISIBLE);
                break;
            // Catches mode 9 and every value not listed above, showing park-left, home-right and
            // refuse-door.
            default:
                llGroup.setVisibility(View.VISIBLE);
                goneSimple();
                goneContrrolerPanel();
                llParkLeft.setVisibility(View.VISIBLE);
                llHomeRight.setVisibility(View.VISIBLE);
                ivOpenDoorDeny.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏控制面板界面
     */
    private void goneContrrolerPanel() {
        // Hides all seven children of the grouped panel, so each combined branch in updateMode
        // starts from an empty panel.
        if(llParkBottom.getVisibility()!=View.GONE){
            llParkBottom.setVisibility(View.GONE);
        }
        if(llParkLeft.getVisibility()!=View.GONE){
            llParkLeft.setVisibility(View.GONE);
        }
        if(llHomeRight.getVisibility()!=View.GONE){
            llHomeRight.setVisibility(View.GONE);
        }
        if(ivOpenDoor.getVisibility()!=View.GONE){
            ivOpenDoor.setVisibility(View.GONE);
        }
        if(ivOpenDoorDeny.getVisibility()!=View.GONE){
            ivOpenDoorDeny.setVisibility(View.GONE);
        }
        if(ivHome.getVisibility()!=View.GONE){
            ivHome.setVisibility(View.GONE);
        }
        if(llHomeBottom.getVisibility()!=View.GONE){
            llHomeBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏简易版界面
     */
    private void goneSimple() {
        // Hides all four simple icons; every branch of updateMode calls this before it shows
        // anything.
        if(ivParkSimple.getVisibility()!=View.GONE){
            ivParkSimple.setVisibility(View.GONE);
        }
        if(ivHomeSimple.getVisibility()!=View.GONE){
            ivHomeSimple.setVisibility(View.GONE);
        }
        if(ivOpenDoorDenySimple.getVisibility()!=View.GONE){
            ivOpenDoorDenySimple.setVisibility(View.GONE);
        }
        if(ivOpenDoorSimple.getVisibility()!=View.GONE){
            ivOpenDoorSimple.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces any earlier listener; passing null turns all click callbacks off.
     */
    public void setOnControllerClickListener(OnControllerClickListener onControllerClickListener) {
        this.onControllerClickListener = onControllerClickListener;
    }

    @Override
    public void onClick(View v) {
        // Several views share one action: the simple icon, the panel icon and the layout halves of
        // an action all raise the same callback. Clicking does not change the mode; the listener
        // has to call setMode if the layout should change.
        switch (v.getId()) {
            case R.id.ll_control_home_bottom:
            case R.id.iv_control_home_simple:
            case R.id.iv_control_home:
            case R.id.ll_control_home_right://点击 回家
                if (onControllerClickListener != null) {
                    onControllerClickListener.onClickHome();
                }
                break;
            case R.id.ll_control_park_bottom:
            case R.id.iv_control_park_simple:
            case R.id.ll_control_park_left://点击 停车
                if (onControllerClickListener != null) {
                    onControllerClickListener.onClickPark();
                }
                break;
            case R.id.iv_control_opendoor://点击 开门
            case R.id.iv_control_opendoor_simple:
                if (onControllerClickListener != null) {
                    onControllerClickListener.onClickOpenDoor();
                }
                break;
            case R.id.iv_control_opendoor_deny://点击 拒绝开门
            case R.id.iv_control_opendoor_deny_simple:
                if (onControllerClickListener != null) {
                    onControllerClickListener.onClickOpenDoorDeny();
                }
                break;
        }
    }

    /**
     * Gets one callback per action, whichever layout variant was clicked.
     */
    public interface OnControllerClickListener {
        //点击回家
        void onClickHome();

        //点击停车
        void onClickPark();

        //点击开门
        void onClickOpenDoor();

        //点击拒绝开门
        void onClickOpenDoorDeny();
    }


}
