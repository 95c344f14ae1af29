/*
 * Builds the screen for creating or editing a timed linkage: a name field, an icon picker and a
 * vertical list of rows. Each row pairs a time with a target and an on/off value. Each row made by
 * getView adds one Linkage to linkageMap, and that row's listeners fill in its fields. The row's
 * delete button removes the Linkage again, so the rows and linkageMap stay in step. onCreateView
 * must run before setDevices, which uses the views it found to load saved LinkageMaster data,
 * apply isEdit and rebuild every row.
 */
package com.brivovel.community.fragment;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brivovel.community.R;
import com.brivovel.community.SmartLinkageAddActivity;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.popuwindow.SelectPopuWindow;
import com.brivovel.community.vo.Linkage;
import com.brivovel.community.vo.LinkageDetailVo;
import com.brivovel.community.vo.LinkageMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时联动 编辑添加页面
 */
@SuppressLint("ValidFragment")
public class DingshiLinkageAdd extends Fragment implements View.OnClickListener, HttpListener,
		SelectPopuWindow.OnImageListener {

	private ImageView add;// 添加按钮
	private LinearLayout listView;
	private View mView;
	private Context mContext;

	private C2BHttpRequest c2BHttpRequest;
	private EditText linkage_name;// 联动 命名
	private ImageView image;//图标
	// 设备 下拉数据
	List<String> devices = new ArrayList<String>();
	/**
	 * One entry per visible row, in the order the rows were added; the host reads it through
	 * getLinkageMap.
	 */
	private List<Linkage> linkageMap = new ArrayList<Linkage>();// 返回 数据

	public EditText getLinkage_name() {
		return linkage_name;
	}

	private int hourOfDay;
	private int minute;
	private boolean isEdit;

	/**
	 * True only when the name field has been created and holds at least one character, so it
	 * returns false before onCreateView.
	 */
	public boolean isLinkage_name() {
		if (null != linkage_name
				&& !linkage_name.getText().toString().equals("")) {
			return true;
		}
		return false;
	}

	private LinkageMaster data;// 自动化数据

	/**
	 * Set this before setDevices or getView run, because both read it to lock fields and hide the
	 * add and delete controls.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public DingshiLinkageAdd(SmartLinkageAddActivity smartLinkageAddActivity,
			List<String> devices, LinkageMaster data) {
		this.smartLinkageAddActivity = smartLinkageAddActivity;
		this.devices = devices;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:// 添加按钮
			// With no devices the new row's target spinner would be empty, so no row is added and
			// a toast is shown instead.
			if (devices.size() > 0) {
				listView.addView(getView(null));
			} else {
				ToastUtil.showMessage(mContext, "当前没有设备可以选择");
			}
			break;
		case R.id.img:// 图标
			new SelectPopuWindow(getActivity(), v, 4).setOnImageListener(this);
			break;

		}
	}

	public DingshiLinkageAdd() {
		super();

	}

	@Override
	public void OnResponse(String result, int whatId) {

	}

	public List<Linkage> getLinkageMap() {
		return linkageMap;
	}

	/**
	 * Touches add, linkage_name and image, so onCreateView must have run; with null data it only
	 * stores the list.
	 */
	public void setDevices(List<String> devices) {
		this.devices = devices;
		if (null != data) {

			if (isEdit) {
				add.setVisibility(View.GONE);
				linkage_name.setEnabled(false);
			} else {
				linkage_name.setEnabled(true);
				add.setVisibility(View.VISIBLE);
				image.setOnClickListener(this);
			}
			linkage_name.setText(data.getMaster().getNAME());
			// IMAGE is parsed as an index into liandongPaths, and a null value falls back to index
			// 0.
			String image = data.getMaster().getIMAGE();
			if (null != image) {
				path = Integer.parseInt(image);
			} else {
				path = 0;
			}
			this.image.setBackgroundResource(SelectPopuWindow.liandongPaths[path]);
			// Both the row views and linkageMap are cleared before rebuilding, so each row keeps
			// exactly one Linkage; getView adds the new ones back.
			listView.removeAllViews();
			linkageMap.clear();
			for (int i = 0; i < data.getDetail().size(); i++) {
				listView.addView(getView(data.getDetail().get(i)));
			}

		}
	}

	/**
	 * Index into SelectPopuWindow.liandongPaths for the chosen icon, set by setDevices and
	 * getNameImage.
	 */
	public int path = 0;// 图标索引
	private SmartLinkageAddActivity smartLinkageAddActivity;

	@Override
	public void getNameImage(int position, int path) {
		// The position is kept as the icon index, while the path argument is applied directly as
		// the background resource.
		this.path = position;
		image.setBackgroundResource(path);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later call returns the same hierarchy and the rows
		// already added survive.
		if (null == mView) {
			mContext = getActivity();
			mView = inflater.inflate(
					R.layout.smart_home_linkage_dingshi_add, container,
					false);
			listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
			add = (ImageView) mView.findViewById(R.id.add);
			add.setOnClickListener(this);
			linkage_name = (EditText) mView.findViewById(R.id.linkage_name);
			this.image = (ImageView) mView.findViewById(R.id.img);
			image.setBackgroundResource(SelectPopuWindow.liandongPaths[0]);
			image.setOnClickListener(this);
			return mView;
		} else {
			return mView;
		}

	}

	/**
	 * Null gives an empty row for a new entry; a LinkageDetailVo fills the row from saved data and
	 * applies the isEdit lock.
	 */
	public View getView(final LinkageDetailVo linkageDetailVo) {
		// 加载布局为一个视图
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.smart_home_linkage_dingshi_add_item, null);
		final TextView dingshi = (TextView) view.findViewById(R.id.equipment1);
		Spinner equipment2 = (Spinner) view.findViewById(R.id.equipment2);
		Spinner value2 = (Spinner) view.findViewById(R.id.value2);
		// 设置值

		final Linkage linkage = new Linkage();
		RelativeLayout delete = (RelativeLayout) view
				.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing by reference drops exactly this row's Linkage from linkageMap, together
				// with its view.
				linkageMap.remove(linkage);
				listView.removeView(view);
			}
		});

		linkage.setType(2);
		
		dingshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens at the fragment's hourOfDay and minute fields in 24-hour mode.
				// The chosen time is written without padding, so 9:05 becomes "9:5" in both the
				// label and the Linkage.
				final TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
												  int minute) {
								dingshi.setText(hourOfDay + ":"
										+ minute);
								linkage.setDate(hourOfDay + ":"
										+ minute);
							}
						}, hourOfDay, minute, true);
				timePickerDialog.show();
			}
		});

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, devices);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		equipment2.setAdapter(adapter1);
		equipment2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Stores the spinner position, not the device text, so the position must line up
				// with the devices list.
				linkage.setEquipmentStr2(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		value2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Maps the selected position into the kaiguan string array, so the spinner's
				// entries are expected in the same order.
				String[] values = getResources().getStringArray(R.array.kaiguan);
				linkage.setValue2(values[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (null != linkageDetailVo) {
			if (isEdit) {
				dingshi.setEnabled(false);
				equipment2.setEnabled(false);
				value2.setEnabled(false);
				delete.setVisibility(View.GONE);
			} else {
				dingshi.setEnabled(true);
				equipment2.setEnabled(true);
				value2.setEnabled(true);
				delete.setVisibility(View.VISIBLE);
			}

			String EXECELLID = linkageDetailVo.getEXECELLID();
            int deviceIndex = -1;
			int senceIndex = -1;
			for (int i = 0; i < smartLinkageAddActivity.deviceInfos.size(); i++) {
				String uid = smartLinkageAddActivity.deviceInfos.get(i).getUID();
				if (EXECELLID.equals(uid)) {
                    deviceIndex = i;
					break;
				}
			}
			if (deviceIndex == -1) {
				// Tried only when no device UID matched; the loop does not stop early, so the last
				// scene with a matching name is used.
				for (int i = 0; i < smartLinkageAddActivity.senceInfos.size(); i++) {
					if (EXECELLID.equals(
							smartLinkageAddActivity.senceInfos.get(i)
									.getSenceName())) {
						senceIndex = i;
					}
				}
			}
			// 场景排在设备之后
			if (deviceIndex == -1 && senceIndex != -1) {
				// For example, with 3 devices and a matching scene at index 1 the selection
				// becomes 4; with no match at all the first entry is selected.
				deviceIndex = smartLinkageAddActivity.deviceInfos.size() + senceIndex;

			} else if (deviceIndex == -1) {
				deviceIndex = 0;
			}

		    equipment2.setSelection(deviceIndex);

			String EXESTATE = linkageDetailVo.getEXESTATE();
			// EXESTATE "T" selects the first value entry; any other value, including null, selects
			// the second.
			if ("T".equals(EXESTATE)) {
				value2.setSelection(0);
			} else {
				value2.setSelection(1);
			}
			dingshi.setText(linkageDetailVo.getTIME());
			// Setting the date here keeps the Linkage filled even if the user never opens the time
			// dialog.
			linkage.setDate(linkageDetailVo.getTIME());
		}
		linkageMap.add(linkage);
		return view;
	}

}
