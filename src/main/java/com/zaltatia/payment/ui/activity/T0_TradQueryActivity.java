/*
 * Shows a merchant's transaction list for one bound merchant, loading pages over the network and
 * adding more as the user scrolls to the end. loadData sends every current filter field plus
 * offset as the start position. Its callback hands the page to handler, which uses the start
 * position to decide whether to replace the list or append to it. The tab grid and the condition
 * dialog reset or set the filter fields and offset, then call loadData again. Two flags gate
 * paging: refreshing blocks overlapping load-more requests, and isfinish stops further requests
 * once an empty or failed page arrives.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.TradeQueryAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.common.view.MyGrid_TabView;
import com.zaltatia.payment.ui.common.view.TabItem;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.T0_TradQuery_Info;
import com.zaltatia.payment.ui.info.T0_TradQuery_Result_Body;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class T0_TradQueryActivity extends BaseActivity2 implements View.OnClickListener{
	private LinearLayout pointLayout;
	private MyGrid_TabView gridTabView;
	private TextView detailText,rightText,matInfoText,queryButton;
	private ListView queryListView;
	private TradeQueryAdapter adapter;
	
	private LinearLayout not_goods_ll;
	// 加载更多
	private View footerView;
	
	//查询条件Dialog
	private View conditionView;
	private ImageView closeImage;
	private EditText startDateEdit,endDateEdit,panEdit;
	private RadioGroup tradRadioGroup;
	//查询条件
	private String mchtNo = "",bindUUID = "",startDate= "",endDate = "",txnNum = "",termId = "";
	private String pan = "",retrivlRef = "",respCode = "",transamtsmall = "",transamtbig = "";
	//偏移量
	private int offset = 0;
	
	/**
	 * Rows currently shown; set to null whenever a new query starts, so the empty check in handler
	 * treats it as no data.
	 */
	private ArrayList<T0_TradQuery_Result_Body> datas = new ArrayList<T0_TradQuery_Result_Body>();
	
	/**
	 * refreshing is false only while a scroll-triggered load-more is pending; isfinish turns true
	 * once a page comes back empty or null, and stays true until a new query resets it.
	 */
	private boolean refreshing = true,isfinish = false;
	/**
	 * Static handle on the live screen.
	 */
	public static Activity activity=null;
	private DialogHelper dialogUtil;

	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 加载更多
			case 0:
				// Message 0 comes only from the delayed scroll thread, so the next request asks
				// for the following five rows.
				offset += 5;
				loadData();
				break;
			case 1:
				// arg1 carries the "begin" value of the request that produced this list, as set in
				// loadData's onSuccess.
				ArrayList<T0_TradQuery_Result_Body> list =(ArrayList<T0_TradQuery_Result_Body>) msg.obj;
				if(list != null){
					// A page asked from offset 0 is a fresh query, so the result replaces datas and
					// gets a new adapter instead of being appended.
					if(msg.arg1 == 0){
						queryListView.addFooterView(footerView);
						datas = list;
						adapter = new TradeQueryAdapter(T0_TradQueryActivity.this,datas);
						queryListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						if(!list.isEmpty()){
							if(datas == null){
								datas = list;
								adapter.notifyDataSetChanged();
							}else{
								//刷新
								adapter.appendData(list);
							}
						}else {
							isfinish = true;
						}
					}
				}else {
					isfinish = true;
				}
				
				// Whichever branch ran, this picks between the list and the "no data" layout, so
				// an empty first page shows the empty hint.
				if(datas!=null && datas.size()>0){
					queryListView.setVisibility(View.VISIBLE);
					not_goods_ll.setVisibility(View.GONE);
				}else{
					queryListView.setVisibility(View.GONE);
					not_goods_ll.setVisibility(View.VISIBLE);
				}
				
				queryListView.removeFooterView(footerView);
				// Clears the load-more gate so the next scroll to the bottom can request another
				// page.
				refreshing = true;
				if(dialogUtil != null) dialogUtil.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept static while this screen exists. It is cleared again in onDestroy.
		activity=this;
		dialogUtil=new DialogHelper(this);
		setContentView(R.layout.activity_t0_query);
		mchtNo = getIntent().getStringExtra("mchtNo");
		bindUUID = getIntent().getStringExtra("bindUUID");
		
		initView();
		loadData();
		
		if(dialogUtil != null) dialogUtil.dismiss();
	}
	
	private void initView(){
		pointLayout=(LinearLayout) findViewById(R.id.linear_point);
		gridTabView = (MyGrid_TabView) findViewById(R.id.grid_tabview);
		// Tab clicks go to onTabSelected, whose cases are the drawable ids passed to each TabItem
		// below, not list indexes.
		gridTabView.setmItemClickListener(new MyGrid_TabView.ItemClickCallback() {

			@Override
			public void onItemClick(int position) {
				onTabSelected(position);
			}
		});
		gridTabView.addItem(new TabItem(this, R.drawable.trad_query, R.string.t0_day_order));
		gridTabView.addItem(new TabItem(this, R.drawable.history, R.string.conditions));
		gridTabView.addItem(new TabItem(this, R.drawable.online_server, R.string.online_server));
		gridTabView.addItem(new TabItem(this, R.drawable.fee_query, R.string.fee_query));

		gridTabView.bindPages(pointLayout);
		
		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
		((TextView)findViewById(R.id.hint_text_tv)).setText(R.string.t0_query_nodata);
		
		((TextView)findViewById(R.id.head_text_title)).setText(R.string.trad_query);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.t0_unbind_mat);
		rightText.setOnClickListener(this);
		
		matInfoText = (TextView) findViewById(R.id.mat_info_tv);
		
		matInfoText.setText(getIntent().getStringExtra("mchtName")+"---"+mchtNo);
		
		detailText = (TextView) findViewById(R.id.t0_detile_tv);
		detailText.setText(R.string.t0_day_order);
		
		footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		//查询列表
		queryListView = (ListView) findViewById(R.id.t0_query_lv);
		queryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible, no load-more is pending and more pages may
				// exist.
				if(firstVisibleItem+visibleItemCount==totalItemCount&&refreshing&&!isfinish){
					// An empty list would also satisfy the equality above, so this return keeps it
					// from starting a load.
					if(totalItemCount==0){
			            return;
			        }
					// Set before the thread starts so that further onScroll calls during the 2000
					// ms wait cannot queue a second request.
					refreshing = false;
					queryListView.addFooterView(footerView);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								// The page request is not sent from this thread; it goes back
								// through handler message 0.
								handler.sendEmptyMessage(0);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});
	}
	
	private void loadData(){
		T0_TradQuery_Info info = new T0_TradQuery_Info();
		// Sent as a string and parsed back in onSuccess, so the handler sees the same start
		// position the request used.
		info.setBegin(offset+"");
		info.setBindUUID(bindUUID);
		info.setEndDate(endDate);
		info.setMchtNo(mchtNo);
		info.setPan(pan);
		info.setRespCode(respCode);
		info.setRetrivlRef(retrivlRef);
		info.setStartDate(startDate);
		info.setTermId(termId);
		info.setTransamtbig(transamtbig);
		info.setTransamtsmall(transamtsmall);
		info.setTxnNum(txnNum);
		
		RequestParam param = new RequestParam(ApiUrls.tradeQueryUrl, info, this, 85);
	
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				Message message = new Message();
				message.what= 1;
				// For example, a load-more after one earlier load-more sends "10", so arg1 is 10
				// and handler appends instead of replacing.
				message.arg1 = Integer.parseInt(info.getBegin());
				message.obj = (ArrayList) result;
				handler.sendMessage(message);
			}
			
			@Override
			public void onFailure(String errorMsg) {
				// refreshing is false here only during a load-more, so a failed extra page just
				// ends paging quietly; a failed first query clears the list, shows the empty hint
				// and the error text.
				if(!refreshing){
					refreshing = true; isfinish = true;
				}else {
					datas = null;
					not_goods_ll.setVisibility(View.VISIBLE);
					queryListView.setVisibility(View.GONE);
					ShowToast(T0_TradQueryActivity.this, errorMsg);
				}
				
				//移除加载更多按钮
				queryListView.removeFooterView(footerView);
				if(dialogUtil != null) dialogUtil.dismiss();
			}
		});
	}
	
	private void onTabSelected(int position) {
		switch (position) {
		// The first tab clears the date, transaction-type and card filters and reloads from the
		// start.
		case R.drawable.trad_query:
			startDate = "";
			endDate = "" ;
			txnNum = "" ;
			pan ="";
			offset = 0; isfinish = false;refreshing =true;
			datas = null;
			detailText.setText(R.string.t0_day_order);
			loadData();
			break;
		case R.drawable.history:
			detailText.setText(R.string.conditions);
			showConditionDialog();
			break;
		case R.drawable.online_server:
			callServer();
			break;
		case R.drawable.fee_query:
			ShowToast(this, getString(R.string.t0_coding));
			break;
		default:
			break;
		}
	}
	
	//查询条件Dialog
	private void showConditionDialog(){
		// Both date fields start at today's date in yyyy-MM-dd form, which the query button later
		// turns into yyyyMMdd.
		SimpleDateFormat simpf = new SimpleDateFormat("yyyy-MM-dd");
		String dateToday = simpf.format(new Date());
		conditionView = getLayoutInflater().inflate(R.layout.t0_query_condation, null);
		closeImage = (ImageView) conditionView.findViewById(R.id.condition_close_iv);
		closeImage.setOnClickListener(this);
		startDateEdit = (EditText) conditionView.findViewById(R.id.t0_startdate_et);
		startDateEdit.setText(dateToday);
		endDateEdit = (EditText) conditionView.findViewById(R.id.t0_enddate_et);
		endDateEdit.setText(dateToday);
		
		panEdit = (EditText) conditionView.findViewById(R.id.t0_pan_et);
		tradRadioGroup = (RadioGroup) conditionView.findViewById(R.id.t0_trad_radioGroup);
		queryButton = (TextView) conditionView.findViewById(R.id.t0_conditionquery_tv);
		
		startDateEdit.setOnClickListener(this);
		endDateEdit.setOnClickListener(this);
		queryButton.setOnClickListener(this);

		tradRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking t0_cantrad_rb sets txnNum to "1101", and any other choice clears it.
				// The query button reads the group again, so that read decides the request.
				if(checkedId==R.id.t0_cantrad_rb){
					txnNum ="1101";
				}else txnNum = "";
				LogUtil.error("txnNum"+txnNum);
			}
		});
		// The condition dialog replaces the shared dialogUtil, so the close icon and query button
		// dismiss this dialog.
		dialogUtil = null;
		dialogUtil = new DialogHelper(this, conditionView);
	}
	
	private void showDatePicker(final int dateTarget){
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear counts from 0, so 1 is added. monthOfYear below 9 gives a one-digit
				// month; for example, 2 becomes "03". dayOfMonth 5 becomes "05".
				String month = (monthOfYear+1)+"";
				String day = dayOfMonth+"";
				if(monthOfYear < 9) month = "0"+month;
				if(dayOfMonth < 10) day = "0"+day;
				// dateTarget 1 fills the start field and 2 fills the end field; any other value
				// changes nothing.
				if(dateTarget == 1){
					startDateEdit.setText(year+"-"+month+"-"+day);
				}else if(dateTarget == 2){
					endDateEdit.setText(year+"-"+month+"-"+day);
				}
				
			}
		};
				// The picker opens at the current date, not at the date already in the field.
				DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	//打电话
	private void callServer() {
		// Replaces the shared dialog helper, so cancel dismisses this confirmation.
		dialogUtil = null;
		dialogUtil = new DialogHelper(this,getString(R.string.t0_call_server), 2, new DialogHelper.OnDialogClickListener() {
			@Override
			public void confirm() {
				// Hyphens are stripped from the number string, for example "12-34" dials
				// "tel:1234". ACTION_CALL dials straight away and needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ getString(R.string.gyzx_telphone).replace("-", "")));
				startActivity(intent);
			}
			@Override
			public void cancle() {
				if(dialogUtil != null) dialogUtil.dismiss();
			}
		});
		TextView tv = new TextView(this);
		tv.setText(getString(R.string.gyzx_telphone));
		dialogUtil.addTextView(tv);  
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			Intent intent = new Intent(this, T0_Bind_OR_Unbind_MatActivity.class);
			// The bind/unbind screen receives all of this screen's extras (mchtNo, bindUUID,
			// mchtName) plus flag 2.
			intent.putExtras(getIntent());
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		case R.id.condition_close_iv:
			if (dialogUtil != null) dialogUtil.dismiss();
			break;
		case R.id.t0_startdate_et:
			showDatePicker(1);
			break;
		case R.id.t0_enddate_et:
			showDatePicker(2);
			break;
		case R.id.t0_conditionquery_tv:
			if (dialogUtil != null) dialogUtil.dismiss();
			// Turns "yyyy-MM-dd" from the date fields into "yyyyMMdd" for the request.
			startDate = startDateEdit.getText().toString().replaceAll("-", "");
			endDate = endDateEdit.getText().toString().replaceAll("-", "");
			if(tradRadioGroup.getCheckedRadioButtonId()==R.id.t0_cantrad_rb){
				txnNum ="1101";
			}else{
				txnNum = "";
			}
			pan = panEdit.getText().toString();
			// A condition query starts a fresh result set: back to offset 0 with paging
			// re-enabled.
			offset =0; refreshing = true; isfinish = false;
			datas = null;
			loadData();
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still refers to this instance, so a newer instance
		// keeps its reference.
		if(activity == this) activity = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate too, so the first display sends a second request from offset 0,
		// and every return to this screen drops any condition filters.
		detailText.setText(R.string.t0_day_order);
		startDate = "";
		endDate = "" ;
		txnNum = "" ;
		pan ="";
		offset = 0; refreshing = true; isfinish = false;
		datas = null;
		
		loadData();
	}
}
