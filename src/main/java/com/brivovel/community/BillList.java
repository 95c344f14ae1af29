/*
 * Shows the household's bills split into an unpaid and a paid tab, with a total count and a summed
 * amount. initData loads the avatar and requests all bills for the stored "UNITID". OnResponse
 * splits the reply into nlist and plist and builds a fresh pager adapter whose two fragments
 * receive those lists. It then reopens the tab recorded in type. The tab labels and the pager stay
 * in step both ways: a tap calls wjfmethod or yjfmethod, which move the pager, and a swipe reaches
 * the same methods through the page-change listener.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovel.community.adapter.ImageLoadUtils;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.fragment.BillListFragment;
import com.brivovel.community.fragment.BillListFragment2;
import com.brivovel.community.view.CircleImageView;
import com.brivovel.community.vo.RsPayment;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录
 *
 */
@SuppressLint("NewApi")
public class BillList extends BaseActivity implements View.OnClickListener
		,HttpListener{
	/**
	 * The array length fixes the pager at two pages, and its order matches page 0 as unpaid and
	 * page 1 as paid.
	 */
	private static final String[] CONTENT = new String[] { "未缴账单", "已缴账单" };
	private TextView tx_wjf;
	private TextView tx_yjf;
	private ViewPager pager;
	private TextView title;
	private TextView tv_price;
	private TextView tv_count;
	/**
	 * 1 means the unpaid tab and 2 the paid tab; OnResponse reads it to reopen the tab the user
	 * was on after a refresh.
	 */
	private int type = 1;
	private C2BHttpRequest c2BHttpRequest;
	private CircleImageView me_image;
	private Object[] imageLoadObj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_laout);
		
		initView();
		// The request helper and the image loader must exist before initData runs, which is why
		// initData is called last.
		c2BHttpRequest=new C2BHttpRequest(this,this);
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		initData();
	}
	private void initData() {
		String photo=PrefrenceUtils.getStringUser("photo", BillList.this);
		// A stored value of "0" stands for no photo, so the avatar keeps its default image.
		if(!photo.equals("0")){
			ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.10:8080/images/"+photo, me_image);
		}
		String unitid=PrefrenceUtils.getStringUser("UNITID", this);
		String timestamp=""+System.currentTimeMillis();
		// The key is derived from the unit id and the same timestamp that goes into the query
		// string.
		String fkey=c2BHttpRequest.getKey(""+unitid, timestamp);
		String pathString="http://203.0.113.10:8080/hxejuke/appcity/getMyBill.do?"+"UNITID="+unitid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp;
		c2BHttpRequest.getHttpResponse(pathString, 1);
	}
	
	private void initView() {
		tv_count= (TextView) findViewById(R.id.tv_count);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tx_wjf = (TextView) findViewById(R.id.tx_wjf);
		tx_yjf = (TextView) findViewById(R.id.tx_yjf);
		title = (TextView) findViewById(R.id.title);
		pager = (ViewPager) findViewById(R.id.pager);
		me_image=(CircleImageView) findViewById(R.id.me_image);
		title.setText(PrefrenceUtils.getStringUser("HOUSING", this));
		findViewById(R.id.regis_back).setOnClickListener(this);
		tx_wjf.setOnClickListener(this);
		tx_yjf.setOnClickListener(this);
		main_srl_view=(SwipeRefreshLayout) this.findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				main_srl_view.postDelayed(new Runnable() {
					public void run() {
						// Skips the reload if the activity was destroyed during the 2 second
						// delay.
						if (!isDestroyed()) {
							main_srl_view.setRefreshing(false);
							initData();
						}
					}
				}, 2000);
			}
		});
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					type = 1;
					wjfmethod();
					break;
				case 1:
					type = 2;
					yjfmethod();
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	private SwipeRefreshLayout main_srl_view;
	

	// 未缴费
	public void wjfmethod() {
		// ViewPager reports onPageSelected only when the page actually changes, so calling this
		// from the page listener does not loop back into it.
		pager.setCurrentItem(0);
		tx_wjf.setTextColor(getResources().getColor(R.color.white));
		tx_wjf.setBackgroundResource(R.drawable.blue_l_background);
		tx_yjf.setTextColor(getResources().getColor(R.color.gray));
		tx_yjf.setBackgroundResource(R.drawable.white_r_background);
		
	}

	// 已缴费
	public void yjfmethod() {
		pager.setCurrentItem(1);
		tx_yjf.setTextColor(getResources().getColor(R.color.white));
		tx_yjf.setBackgroundResource(R.drawable.blue_r_background);
		tx_wjf.setTextColor(getResources().getColor(R.color.gray));
		tx_wjf.setBackgroundResource(R.drawable.white_l_background);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tx_wjf:// 未缴费
			type = 1;
			wjfmethod();
			break;
		case R.id.tx_yjf:// 已缴费
			type = 2;
			yjfmethod();
			break;
		}

	}
	/**
	 * getItem reads nlist and plist when it creates a page, so both lists must be filled before
	 * this adapter is set on the pager.
	 */
	class GoogleMusicAdapter extends FragmentStatePagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = BillListFragment.newInstance(nlist);
				break;
			case 1:
				fragment = BillListFragment2.newInstance(plist);
				break;

			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the two titles even for an out-of-range position.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

	}
	RsPayment rsPropertypaymentListResultVO;
	List<RsPayment.Payment> nlist=null;
	List<RsPayment.Payment> plist=null;
	@Override
	public void OnResponse(String result, int reqId) {
		// A null body is treated as no reply, and the current lists and totals stay as they are.
		if(result==null)return;
		rsPropertypaymentListResultVO = DataPaser.json2Bean(result,
				RsPayment.class);
		
		if (rsPropertypaymentListResultVO != null) {
			if ("101".equals(rsPropertypaymentListResultVO.getCode())) {
				if (rsPropertypaymentListResultVO.getData().size() == 0) {
					ToastUtil.showMessage1(BillList.this, "当前没有消息数据！", 300);

				} else {
					// New lists on each reply drop the previous split, so a refresh never shows a
					// bill twice.
					nlist=new ArrayList<RsPayment.Payment>();
					plist=new ArrayList<RsPayment.Payment>();
					BigDecimal price=BigDecimal.ZERO;
					for (RsPayment.Payment payment : rsPropertypaymentListResultVO.getData()) {
						// The total counts every bill, paid or not. BigDecimal.valueOf goes
						// through the double's decimal string, so 0.1 plus 0.2 sums to exactly 0.3
						// with no binary rounding error.
						price=price.add(BigDecimal.valueOf(payment.getBILLTOTAL()));
						// A bill in a state other than "N" or "P" still adds to the total and the
						// count but appears in neither tab.
						switch (payment.getBILLSTATE()) {
						case "N":
							
							nlist.add(payment);
							break;
						case "P":
							
							plist.add(payment);
							break;

						}
					}
					// A new adapter makes both fragments again from the new lists.
					FragmentStatePagerAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
					
					pager.setAdapter(adapter);
					// type survives refreshes, so after a reload the pager goes back to the tab
					// the user had selected.
					if(type == 1){
						pager.setCurrentItem(0);
						wjfmethod();
					}else{
						pager.setCurrentItem(1);
						yjfmethod();
					}
					// The count covers every bill returned, not just the unpaid ones.
					tv_count.setText(rsPropertypaymentListResultVO.getData().size()+"");
					// Rounds half up to two places, so a sum of 22.345 shows as 22.35元.
					tv_price.setText(price.setScale(2, RoundingMode.HALF_UP)+"元");
					
				}
			}else{
				// Any code other than "101" gets this toast; a null parse gets nothing.
				DisplayToast("沒有账单信息");
			}
		}
		
	}
}
