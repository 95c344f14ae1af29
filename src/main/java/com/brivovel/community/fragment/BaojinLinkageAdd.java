/*
 * Fragment for building or editing a linkage rule: a name field, an icon chosen through
 * SelectPopuWindow, and a list of rows. Each row has four spinners that feed one Linkage object
 * kept in linkageMap. Rows are added blank from the add button or, when setDevices runs with a
 * non-null LinkageMaster, rebuilt from its detail entries with their spinners preselected.
 * onCreateView must run before setDevices, getView or onClick, because they use the views and
 * mContext it sets. setEdit must be called before setDevices for read-only mode to lock the name,
 * the icon and every rebuilt row.
 */
package com.brivovel.community.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

@SuppressLint("ValidFragment")
public class BaojinLinkageAdd extends Fragment implements OnClickListener, HttpListener, SelectPopuWindow.OnImageListener {

    private Context mContext;
    private View mView;
    private C2BHttpRequest c2BHttpRequest;
    private LinearLayout listView;
    private ImageView add;
    List<String> devices = new ArrayList<>();
    List<String> deviceScenarios = new ArrayList<>();
    /**
     * Holds one Linkage per row shown in listView. getView adds to it, a row's delete button
     * removes from it, and setDevices clears it before rebuilding, so it stays in step with the
     * rows.
     */
    public List<Linkage> linkageMap = new ArrayList<>();
    private EditText linkage_name;
    private LinkageMaster data;
    private SmartLinkageAddActivity smartLinkageAddActivity;
    private ImageView image;
    /**
     * Index into SelectPopuWindow.liandongPaths for the chosen icon, not a drawable id; it stays 0
     * until setDevices or getNameImage changes it.
     */
    public int path = 0;

    public BaojinLinkageAdd() {
    }

    /**
     * getView needs the activity when it restores a saved row, because it reads deviceInfos and
     * senceInfos from it; the default constructor leaves it null.
     */
    public BaojinLinkageAdd(SmartLinkageAddActivity smartLinkageAddActivity, List<String> devices, List<String> deviceScenarios, LinkageMaster data) {
        this.smartLinkageAddActivity = smartLinkageAddActivity;
        this.devices = devices;
        this.deviceScenarios = deviceScenarios;
        this.data = data;
    }

    public List<Linkage> getLinkageMap() {
        return linkageMap;
    }

    public EditText getLinkage_name() {
        return linkage_name;
    }

    public boolean isLinkage_name() {
        // A field that is empty and a field not yet created both count as missing, so this returns
        // false before onCreateView.
        if (linkage_name == null || linkage_name.getText().toString().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isEdit;

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later call returns the same view and keeps the rows
        // already added.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.smart_home_linkage_baojin_add, container, false);
            listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
            linkage_name = (EditText) mView.findViewById(R.id.linkage_name);
            add = (ImageView) mView.findViewById(R.id.add);
            add.setOnClickListener(this);
            image = (ImageView) mView.findViewById(R.id.img);
            image.setBackgroundResource(SelectPopuWindow.liandongPaths[0]);
        }
        return mView;
    }


    /**
     * Builds one rule row and registers its Linkage in linkageMap; the caller adds the returned
     * view to listView. With null input the row is blank; otherwise the spinners are set from the
     * saved detail and locked or unlocked according to isEdit.
     */
    public View getView(final LinkageDetailVo linkageDetailVo) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_home_linkage_add_item, null);
        final Spinner equipment1 = (Spinner) convertView.findViewById(R.id.equipment1);// 设备
        final Spinner equipment2 = (Spinner) convertView.findViewById(R.id.equipment2);
        final Spinner value1 = (Spinner) convertView.findViewById(R.id.value1);
        final Spinner value2 = (Spinner) convertView.findViewById(R.id.value2);
        final Linkage linkage = new Linkage();
        RelativeLayout delete = (RelativeLayout) convertView.findViewById(R.id.delete);
        delete.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Removing the same Linkage instance and its view keeps linkageMap matching the
                // visible rows.
                linkageMap.remove(linkage);
                listView.removeView(convertView);
            }
        });
        linkage.setType(1);
        final ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, devices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment1.setAdapter(adapter);
        equipment1.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    TextView tv = (TextView) adapter.getView(i, null, null);
                    if (position == i) {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                    } else {
                        tv.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
                // Stores the spinner position, which indexes the devices list.
                linkage.setEquipmentStr1(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final ArrayAdapter adapter1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, deviceScenarios);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment2.setAdapter(adapter1);
        equipment2.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                linkage.setEquipmentStr2(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        value1.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position picks the string at the same index in the baojing array,
                // so that array's order defines what each position means.
                String[] values = getResources().getStringArray(R.array.baojing);
                linkage.setValue1(values[position]);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        value2.setOnItemSelectedListener(new OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] values = getResources().getStringArray(R.array.kaiguan);
                linkage.setValue2(values[position]);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (linkageDetailVo != null) {
            String SRCCELLID = linkageDetailVo.getSRCCELLID();
            String EXECELLID = linkageDetailVo.getEXECELLID();

            // num1 falls back to the first device if the source id matches nothing; num2 starts at
            // -1 to mark that no device matched the target.
            int num1 = 0;
            int num2 = -1;


            int i = 0;

            int size = smartLinkageAddActivity.deviceInfos.size();
            int senceSize = smartLinkageAddActivity.senceInfos.size();

            for (i = 0; i < size; i++) {
                String id = smartLinkageAddActivity.deviceInfos.get(i).getUID();

                // Because of the else-if, an entry that matches the source id is not tested
                // against the target id, and a later match overwrites an earlier one.
                if (SRCCELLID.equals(id)) {
                    num1 = i;
                } else if (EXECELLID.equals(id)) {
                    num2 = i;
                }
            }
            int senceNum = -1;
            if (num2 == -1) {
                for (i = 0; i < senceSize; i++) {
                    String id = smartLinkageAddActivity.senceInfos.get(i).getSenceName();
                    if (EXECELLID.equals(id)) {
                        senceNum = i;
                    }
                }
            }
            // A scene is selected after the device entries: with 3 devices and the target found as
            // scene 1, num2 is 3 + 1 = 4. If neither a device nor a scene matches, the first entry
            // is selected.
            if (num2 == -1 && senceNum != -1) {
                num2 = size + senceNum;
            } else if (num2 == -1) {
                num2 = 0;
            }

            equipment1.setSelection(num1);
            equipment2.setSelection(num2);
            String SRCSTATE = linkageDetailVo.getSRCSTATE();

            // A state of "T" selects the first value; anything else, including null, selects the
            // second.
            if ("T".equals(SRCSTATE)) {
                value1.setSelection(0);
            } else {
                value1.setSelection(1);
            }
            String EXESTATE = linkageDetailVo.getEXESTATE();
            if ("T".equals(EXESTATE)) {
                value2.setSelection(0);
            } else {
                value2.setSelection(1);
            }
            // In edit mode the row is shown read-only and cannot be deleted.
            if (isEdit) {
                equipment1.setEnabled(false);
                equipment2.setEnabled(false);
                value1.setEnabled(false);
                value2.setEnabled(false);
                delete.setVisibility(View.GONE);
            } else {
                equipment1.setEnabled(true);
                equipment2.setEnabled(true);
                value1.setEnabled(true);
                value2.setEnabled(true);
                delete.setVisibility(View.VISIBLE);
            }
        }
        linkageMap.add(linkage);
        return convertView;
    }

    public List<String> getDevices() {
        return devices;
    }

    /**
     * Replaces the device list used by rows built afterwards. When a LinkageMaster was supplied,
     * it also fills the name and icon and rebuilds every row from its details.
     */
    public void setDevices(List<String> devices) {
        this.devices = devices;
        if (data != null) {
            if (isEdit) {
                add.setVisibility(View.GONE);
                linkage_name.setEnabled(false);
            } else {
                linkage_name.setEnabled(true);
                add.setVisibility(View.VISIBLE);
                // The icon only becomes clickable here, so the icon picker is reachable only for a
                // saved rule outside edit mode.
                image.setOnClickListener(this);
            }
            linkage_name.setText(data.getMaster().getNAME());
            String path1 = data.getMaster().getIMAGE();
            int num = 0;
            if (path1 != null) {
                // The stored image value is parsed as the liandongPaths index; a null value falls
                // back to icon 0.
                num = Integer.parseInt(path1);
            }
            path = num;
            image.setBackgroundResource(SelectPopuWindow.liandongPaths[num]);
            // Clearing both the views and linkageMap first keeps a reload from adding the same
            // rows twice.
            listView.removeAllViews();
            linkageMap.clear();
            for (int i = 0; i < data.getDetail().size(); i++) {
                listView.addView(getView(data.getDetail().get(i)));
            }
        }
    }


    @Override
    public void OnResponse(String data, int flag) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // A blank row needs at least one device to choose from; otherwise the user is told
                // none is available.
                if (devices.size() > 0) {
                    listView.addView(getView(null));
                } else {
                    ToastUtil.showMessage(mContext, "当前没有设备可以选择");
                }
                break;
            case R.id.img:
                // The popup calls back getNameImage on this fragment once an icon is chosen.
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(getActivity(), v, 4);
                selectPopuWindow.setOnImageListener(this);
                break;
        }

    }

    @Override
    public void getNameImage(int position, int path) {
        // position is kept as the liandongPaths index, while path is already a drawable resource id.
        this.path = position;
        image.setBackgroundResource(path);
    }
}
