/*
 * Guides the user through a three-level choice of community, then building, then house. Each level
 * is fetched from the server only after the level above it is picked. Every GET goes through
 * get(), and reqIds 1 to 3 carry the three lists, while reqId 4 is the final POST to
 * addHousing.do. A pick at any level resets everything below it, and the commit needs only the
 * chosen unit.
 */
package com.brivovel.community;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.ReCellVO;
import com.brivovel.community.vo.ReCommunityVO;
import com.brivovel.community.vo.ReUnitVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.List;

/**
 * 房屋认证：依次选择小区、楼栋、房屋，提交后房屋绑定到当前用户
 */
public class HousingAuthorityActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private static final String URL = "http://203.0.113.10:8080/hxejuke/appcity/";
    private C2BHttpRequest c2BHttpRequest;
    private TextView tvCommunity, tvCell, tvUnit;
    /**
     * These lists stay null until their reply arrives, and the click handlers test for null to
     * decide whether a level can be opened.
     */
    private List<ReCommunityVO.CommunityVO> communities;
    private List<ReCellVO.CellVO> cells;
    private List<ReUnitVO.UnitVO> units;
    /**
     * The chosen house, which is null until a house is picked and is reset whenever a higher level
     * changes.
     */
    private ReUnitVO.UnitVO unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_housing_authority);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        tvCommunity = (TextView) findViewById(R.id.tv_community);
        tvCell = (TextView) findViewById(R.id.tv_cell);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvCommunity.setOnClickListener(this);
        tvCell.setOnClickListener(this);
        tvUnit.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        get("getCommunity.do?USERID=", PrefrenceUtils.getStringUser("userId", this), 1);
    }

    /**
     * path ends with the parameter name and an equals sign, so value is appended directly and the
     * key is computed from that same value; for example, getCell.do?COMMUNITYID= with 12 gives
     * getCell.do?COMMUNITYID=12&FKEY=...&TIMESTAMP=....
     */
    private void get(String path, String value, int reqId) {
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(URL + path + value + "&FKEY=" + c2BHttpRequest.getKey(value, timestamp)
                + "&TIMESTAMP=" + timestamp, reqId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community:
                if (communities != null) {
                    String[] names = new String[communities.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = communities.get(i).getCOMMUNITYNAME();
                    }
                    choose(names, 1);
                }
                break;
            case R.id.tv_cell:
                if (cells == null) {
                    ToastUtil.showMessage(this, "请先选择小区");
                } else {
                    String[] names = new String[cells.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = cells.get(i).getCELLNAME();
                    }
                    choose(names, 2);
                }
                break;
            case R.id.tv_unit:
                if (units == null) {
                    ToastUtil.showMessage(this, "请先选择楼栋");
                } else {
                    String[] names = new String[units.size()];
                    for (int i = 0; i < names.length; i++) {
                        // House numbers get a 室 suffix, so UNITNO 301 appears as 301室.
                        names[i] = units.get(i).getUNITNO() + "室";
                    }
                    choose(names, 3);
                }
                break;
            case R.id.tv_commit:
                if (unit == null) {
                    ToastUtil.showMessage(this, "请选择房屋");
                    return;
                }
                String userId = PrefrenceUtils.getStringUser("userId", this);
                String timestamp = System.currentTimeMillis() + "";
                RequestParams params = new RequestParams();
                params.addBodyParameter("USERID", userId);
                params.addBodyParameter("UNITID", unit.getRID() + "");
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                // reqId 4 makes OnResponse show the server message and close on success instead of
                // storing a list.
                c2BHttpRequest.postHttpResponse(URL + "addHousing.do", params, 4);
                break;
            default:
                // Only the back button reaches this default, because it is the one other
                // registered view.
                finish();
                break;
        }
    }

    private void choose(final String[] names, final int level) {
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any pick clears the chosen house. The lists below the picked level are cleared
                // too, so clicks on those levels ask for the upper level again until the new reply
                // arrives.
                unit = null;
                tvUnit.setText("请选择房屋");
                if (level == 1) {
                    tvCommunity.setText(names[which]);
                    tvCell.setText("请选择楼栋");
                    cells = null;
                    units = null;
                    get("getCell.do?COMMUNITYID=", communities.get(which).getRID() + "", 2);
                } else if (level == 2) {
                    tvCell.setText(names[which]);
                    units = null;
                    get("getUnit.do?CELLID=", cells.get(which).getRID() + "", 3);
                } else {
                    // which indexes both names and units, because the name array was built from
                    // units in the same order.
                    unit = units.get(which);
                    tvUnit.setText(names[which]);
                }
            }
        }).show();
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // The reqId decides which class the reply is parsed into; reqId 4 and any other id use
        // plain BaseModel.
        Class<? extends BaseModel> type = reqId == 1 ? ReCommunityVO.class : reqId == 2 ? ReCellVO.class
                : reqId == 3 ? ReUnitVO.class : BaseModel.class;
        BaseModel model = DataPaser.json2Bean(result, type);
        if (model == null) {
            return;
        }
        // Errors at any level, and every reply to the commit, are shown as a toast. Only a
        // successful commit closes the screen, so a failed one can be retried.
        if (!"101".equals(model.getCode()) || reqId == 4) {
            ToastUtil.showMessage(this, model.getMsg());
            if ("101".equals(model.getCode())) {
                finish();
            }
        } else if (reqId == 1) {
            // The casts hold because the parse type was chosen from the same reqId.
            communities = ((ReCommunityVO) model).getData();
        } else if (reqId == 2) {
            cells = ((ReCellVO) model).getData();
        } else {
            units = ((ReUnitVO) model).getData();
        }
    }
}
