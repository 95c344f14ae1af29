/*
 * Lets the user register a temporary parking visitor from a plate typed into a text field plus
 * start and end times, each chosen through a date dialog followed by a time dialog. Both times
 * start as the current moment in yyyy-MM-dd HH:mm:ss, the same pattern the pickers write back and
 * checkDate parses. On submit the plate length and time order are checked, then a Visit is turned
 * into JSON and posted. A result of 0 closes the screen; any other result shows the server's
 * description.
 */
package com.brivovel.community;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brivovel.community.vo.CarResponse;
import com.brivovel.util.DataPaser;
import com.brivovel.util.OkHttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 
 * 临时车
 */
public class AddParkVisitorsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvenddate;
	private TextView tvstartdate;
	private TextView tvaddvisit;
	private TextView tvvisit;
	private Calendar calendar;
	/**
	 * Holds the picked date until the time dialog appends the time; it is recreated on each date
	 * pick, so it is only meaningful between those two callbacks.
	 */
	private StringBuilder sb;
	private ImageView ivBack;
	private EditText etcarnum;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_park_visitors);
		// Captured once at creation; it supplies the picker defaults and the minimum selectable
		// date.
		calendar =Calendar.getInstance();
		initView();
		initData();
	}
	private void initView() {
		tvenddate  =  (TextView) findViewById(R.id.tv_end_date);
		tvstartdate =  (TextView) findViewById(R.id.tv_start_date);
		tvaddvisit =  (TextView) findViewById(R.id.tv_add_visit);
		tvvisit =  (TextView) findViewById(R.id.tv_visit);
		ivBack  =  (ImageView) findViewById(R.id.iv_back);
		etcarnum = (EditText) findViewById(R.id.et_car_num);
		ivBack.setOnClickListener(this);
		tvstartdate.setOnClickListener(this);
		tvenddate.setOnClickListener(this);
		tvaddvisit.setOnClickListener(this);

	}
	private void initData() {
		// Must match the pattern checkDate parses, or every submission fails the time check.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date curDate =new Date(System.currentTimeMillis());
		tvstartdate.setText(formatter.format(curDate));
		tvenddate.setText(formatter.format(curDate));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_add_visit:
			// Only the trimmed length is checked: exactly 7 characters, with no check of which
			// characters.
			if(etcarnum.getText().toString().trim().length() != 7){
				Toast.makeText(this, "请输入正确的车牌", Toast.LENGTH_SHORT).show();
				return;
			}
			// checkDate also returns false for equal times, so the end must be strictly later than
			// the start.
			if(!checkDate(tvstartdate.getText().toString(), tvenddate.getText().toString())){
				Toast.makeText(this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
				return;
			}
			String Json = DataPaser.bean2Json(new Visit(etcarnum.getText().toString().trim(),tvstartdate.getText().toString(),tvenddate.getText().toString(),"10000000000"));
			new OkHttpUtil().postJson("http://parking.example/ParkingCloud/Rest/ParkingLot/409/Visit", Json, new OkHttpUtil.HttpCallBack() {
				@Override
				public void onSusscess(String data) {
					// A null parse result shows nothing and leaves the screen open.
					CarResponse carResponse = DataPaser.json2Bean(data, CarResponse.class);
					if(carResponse != null){
						if(carResponse.getResult() == 0){
							Toast.makeText(AddParkVisitorsActivity.this, "新增访客成功", Toast.LENGTH_SHORT).show();
							AddParkVisitorsActivity.this.finish();
						}else{
							Toast.makeText(AddParkVisitorsActivity.this, carResponse.getDesc(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			break;
		case R.id.tv_end_date:
			// Both time fields share one dialog chain; the clicked view is the one that gets
			// updated.
			showDailog((TextView)v);
			break;
		case R.id.tv_start_date:
			showDailog((TextView)v);
			break;
		default:
			break;
		}
	}
	private void showDailog(final TextView tvDate){
		datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				/**
				 *日期格式化
				 */
				String month=String.valueOf(monthOfYear+1);
				// Picker months are zero-based, hence the +1 above; single digits are padded, so
				// month index 2 and day 5 become "03" and "05".
				String day=String.valueOf(dayOfMonth);
				if(month.length()==1){
					month="0"+month;
				}
				if(day.length()==1){
					day="0"+day;
				}

				String time=String.valueOf(year)+"-"+month+"-"+day;
				// A fresh builder on each date pick discards any earlier pick whose time was never
				// chosen.
				sb=new StringBuilder();
				sb.append(time);
				// The time dialog opens only after a date is confirmed; cancelling it leaves the
				// text view unchanged.
				showTime(tvDate);
			}

		}, calendar.get(Calendar.YEAR),
		calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Dates before the moment captured at creation are disabled; the time dialog has no such
		// lower bound.
		datePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());
		datePickerDialog.show();
		datePickerDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	private void showTime(final TextView tvDate){
		timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour=String.valueOf(hourOfDay);
				String min=String.valueOf(minute);
				if(hour.length()==1){
					hour="0"+hour;
				}
				if(min.length()==1){
					min="0"+min;
				}
				// For example, hour 9 and minute 7 append " 09:07:00", completing the yyyy-MM-dd
				// HH:mm:ss shape.
				sb.append(" "+hour);
				sb.append(":"+min);
				sb.append(":00");
				tvDate.setText(sb.toString());
			}
		}, calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), true);
		timePickerDialog.show();
		timePickerDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	/**
	 * Request body built once per submission in onClick and turned into JSON by
	 * DataPaser.bean2Json.
	 */
	class  Visit{
		private String LPR;
		private String StartDate;
		private String EndDate;
		private String IntervieweeCellPhone;
		public Visit(String LPR, String startDate, String endDate,
				String intervieweeCellPhone) {
			super();
			this.LPR = LPR;
			StartDate = startDate;
			EndDate = endDate;
			IntervieweeCellPhone = intervieweeCellPhone;
		}
		public String getIntervieweeCellPhone() {
			return IntervieweeCellPhone;
		}
		public void setIntervieweeCellPhone(String intervieweeCellPhone) {
			IntervieweeCellPhone = intervieweeCellPhone;
		}
		public String getLPR() {
			return LPR;
		}
		public void setLPR(String lPR) {
			LPR = lPR;
		}
		public String getStartDate() {
			return StartDate;
		}
		public void setStartDate(String startDate) {
			StartDate = startDate;
		}
		public String getEndDate() {
			return EndDate;
		}
		public void setEndDate(String endDate) {
			EndDate = endDate;
		}

	}
	 /**
     * 判断结束时间不能小于开始日期
     */
    private boolean checkDate(String startDate,String endDate){
        // Starts false, so an unparsable string gives the same result as an end that is not after
        // the start.
        boolean flag=false;
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();

        try {
            startC.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startDate));
            endC.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDate));
            // The comparison is strict: a start and end both at "10:00:00" on the same day give
            // false.
            if (endC.getTimeInMillis() >startC.getTimeInMillis()) {
                flag=true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
