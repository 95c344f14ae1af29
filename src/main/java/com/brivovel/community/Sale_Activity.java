/*
 * Fragment that lists the community's shops with name and image and stores each fetched shop
 * through ShopsDao. The view, adapter, request object and image loader are created on the first
 * onCreateView and reused afterwards, so coming back to the fragment does not reload. refresh()
 * can be called from outside to reload; before the first onCreateView it does nothing.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivovel.community.adapter.ImageLoadUtils;
import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.base.db.dao.ShopsDao;
import com.brivovel.community.vo.SaleListVo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边：本社区的商家
 */
public class Sale_Activity extends Fragment implements HttpListener {
    private View mView;
    private C2BHttpRequest c2BHttpRequest;
    private Object[] imageLoadObj;
    private List<SaleListVo.SaleVo> list = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept across view recreation, so the inflate, adapter setup and first request
        // run only on the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.sale_activity_layout, container, false);
            adapter = new RowAdapter<SaleListVo.SaleVo>(getActivity(), list, R.layout.sale_item) {
                protected void bind(View row, SaleListVo.SaleVo shop, int position) {
                    setText(row, R.id.tv_name, shop.getSHOPNAME());
                    // Rows are bound only after data arrives, and by then imageLoadObj has been
                    // set a few lines below.
                    ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.10:8080/images/" + shop.getSHOPIMAGE(),
                            (ImageView) row.findViewById(R.id.iv_shop));
                }
            };
            ((ListView) mView.findViewById(R.id.lv_shop)).setAdapter(adapter);
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            imageLoadObj = ImageLoadUtils.initImageLoad(getActivity());
            refresh();
        }
        return mView;
    }

    public void refresh() {
        // Null until the first onCreateView, so earlier calls are ignored instead of failing.
        if (c2BHttpRequest == null) {
            return;
        }
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey("" + COMMUNITYID, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appOto/getShopList.do?COMMUNITYID="
                + COMMUNITYID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        SaleListVo saleListVo = DataPaser.json2Bean(result, SaleListVo.class);
        // getActivity() is null once the fragment is detached, so a late reply is dropped before
        // it touches the list, the DAO or the adapter.
        if (getActivity() == null || saleListVo == null || !"101".equals(saleListVo.getCode())
                || saleListVo.getData() == null) {
            return;
        }
        list.clear();
        list.addAll(saleListVo.getData());
        ShopsDao shopsDao = new ShopsDao(getActivity());
        for (SaleListVo.SaleVo shop : list) {
            // Every shop in the reply is inserted, on every response.
            shopsDao.insert(shop);
        }
        adapter.notifyDataSetChanged();
    }
}
