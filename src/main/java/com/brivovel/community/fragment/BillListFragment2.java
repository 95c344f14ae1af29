/*
 * Keeps BillListFragment's screen and click handling unchanged; its newInstance only makes the
 * factory create this subclass around the list it is given.
 */
package com.brivovel.community.fragment;

import android.support.v4.app.Fragment;

import com.brivovel.community.vo.RsPayment;

import java.util.List;

/**
 * 已缴账单
 */
public class BillListFragment2 extends BillListFragment {

    public static Fragment newInstance(List<RsPayment.Payment> list) {
        BillListFragment2 fragment = new BillListFragment2();
        fragment.setList(list);
        return fragment;
    }
}
