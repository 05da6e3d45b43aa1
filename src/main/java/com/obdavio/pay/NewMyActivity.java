/*
 * Hosts a bottom-tab screen whose five tabs swap fragments inside main_fl, and on creation
 * requests an advertisement that is shown in a dialog with a countdown. The countdown runs on a
 * background thread that adds 100 to the shared values field every 100 ms and messages mHandler,
 * which redraws the circular bar and label on the handler's looper and dismisses the dialog once
 * values reaches second. Fragments are created lazily and then hidden or shown rather than
 * replaced, so each tab keeps its state. The back key first closes an open shop drawer and
 * otherwise exits.
 */
package com.obdavio.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.UpdateChecker;
import com.bumptech.glide.Glide;
import com.obdavio.pay.data.Main_AT_DateList;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

public class NewMyActivity extends BaseActivity2 implements
		android.view.View.OnClickListener {
	private Context mContext;
	private NewMainFragment mainFragment;
	private NewCashierFragment cashierFragment;
	private NewShopFragment shopFragment;
	private NewFinancialFragment financialFragment;
	private NewMyFragment myFragment;
	private LinearLayout ll;

	private FragmentManager mFragmentManager;
	private Fragment currentFragmrnt;

	private View view;
	private Dialog mydialog;
	private CircularSeekBar seekbar;
	private ImageView isimg;
	private TextView time;
	private Main_AT_DateList main_at;
	private int second;
	private volatile int values = 0;

	/**
	 * Bound to the looper of the thread that builds the activity, so the seekbar and text updates
	 * run there rather than on timeThread.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			seekbar.setProgress(values);
			long n = second - values;

			// Remaining milliseconds become a whole-second label, e.g. second 5000 and values 1200
			// give n 3800, 3800 / 1000 % 60 + 1 = 4, shown as "4关闭"; the arithmetic is done before
			// the string is appended.
			time.setText(n / 1000 % 60 + 1 + "关闭");
			// Clamps values so the bar never shows more than its maximum, then closes the ad.
			if (values >= second) {
				values = second;
				if (mydialog != null) {
					mydialog.dismiss();
				}

			}
		}

	};

	/**
	 * Counts in milliseconds until values reaches second; the close label sets values to second
	 * under the same lock, which ends this loop early. A Thread object can be started only once,
	 * so one countdown runs per activity.
	 */
	private Thread timeThread = new Thread() {
		@Override
		public void run() {
			while (values < second) {
				try {
					sleep(100);
					synchronized (NewMyActivity.this) {
						values += 100;
					}
					mHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_my);
		mContext = NewMyActivity.this;
		initView();
		UpdateChecker.getInstance().checkUpdate(this, false);
		showImg();
	}

	private void showImg() {
		mydialog = new Dialog(this, R.style.DialgoStyle);
		mydialog.setCancelable(true);
		Window window = mydialog.getWindow();
		view = LayoutInflater.from(this).inflate(R.layout.showimg, null);
		window.setContentView(view);

		// Views are looked up before the request so the success callback can fill them.
		seekbar = (CircularSeekBar) view.findViewById(R.id.circularSeekBar1);
		isimg = (ImageView) view.findViewById(R.id.isimg);
		time = (TextView) view.findViewById(R.id.time);
		time.setTextSize(10);
		// 广告弹窗
		RequestParam param = new RequestParam(NewApi.MainAdvertisement, null,
				this, 107);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object result) {
						main_at = (Main_AT_DateList) result;
						String imgUrl = UrlUtil.normalizeUrl(main_at.getImg());
						// The server gives seconds; multiplying by 1000 matches the 100 ms steps,
						// e.g. "5" becomes 5000 and the countdown takes 50 ticks. A non-numeric
						// value makes parseInt throw.
						second = Integer.parseInt(main_at.getSecond()) * 1000;
						Glide.with(mContext).load(imgUrl)
								.into(isimg);

						Glide.with(mContext).load(imgUrl)
								.preload();
						// Bar maximum uses the same millisecond units as values.
						seekbar.setMax(second);
						mydialog.show();
						// Reset before starting so the loop and handler begin from zero.
						values = 0;
						timeThread.start();
						time.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mydialog != null) {
									mydialog.dismiss();
								}
								synchronized (NewMyActivity.this) {
									values = second;
								}
							}
						});
						isimg.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {// 点击跳转
								if (mydialog != null) {
									mydialog.dismiss();
								}

								String wap = main_at.getWap();
								// An empty link only closes the ad without opening a page.
								if (!wap.equals("")) {
									Bundle bundle = new Bundle();
									bundle.putString("url",
											UrlUtil.normalizeUrl(wap));
									bundle.putString("title", main_at.getTitle());
									startIntentPost(mContext,
											GoodsWeiViewActivity.class, bundle);
								}

							}
						});
					}

					@Override
					public void onFailure(String errorMsg) {
						// On failure the dialog is never shown and the countdown thread is not
						// started.
						Log.e("test", "onFailure=" + errorMsg);
					}
				});
	}

	/*
	 * 初始化页面
	 */
	private void initView() {

		// One field is reused to attach this activity as click listener to all five tabs.
		ll = (LinearLayout) findViewById(R.id.cashier);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.shop);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.finance);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.home_page);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.me);
		ll.setOnClickListener(this);

		// Home starts selected and its fragment is added directly, so currentFragmrnt is non-null
		// before any switch.
		findViewById(R.id.home_page).setSelected(true);
		mainFragment = new NewMainFragment();
		currentFragmrnt = mainFragment;
		mFragmentManager = getSupportFragmentManager();
		mFragmentManager.beginTransaction().add(R.id.main_fl, mainFragment)
				.commit();

	}

	@Override
	public void onClick(View v) {
		switchFragment(v.getId());
	}

	/*
	 * 切换Fragment
	 */
	private void switchFragment(int res) {
		// Clears all five tabs before selecting the clicked one, so exactly one stays highlighted.
		findViewById(R.id.home_page).setSelected(false);
		findViewById(R.id.cashier).setSelected(false);
		findViewById(R.id.shop).setSelected(false);
		findViewById(R.id.finance).setSelected(false);
		findViewById(R.id.me).setSelected(false);
		findViewById(res).setSelected(true);

		switch (res) {
		case R.id.home_page:
			if (mainFragment == null) {
				mainFragment = new NewMainFragment();
			}
			switchContent(mainFragment);
			break;
		case R.id.cashier:
			if (cashierFragment == null) {
				cashierFragment = new NewCashierFragment();
			}
			switchContent(cashierFragment);
			break;
		case R.id.shop:
			if (shopFragment == null) {
				shopFragment = new NewShopFragment();
			}
			switchContent(shopFragment);
			break;
		case R.id.finance:
			if (financialFragment == null) {
				financialFragment = new NewFinancialFragment();
			}
			switchContent(financialFragment);
			break;
		case R.id.me:
			if (myFragment == null) {
				myFragment = new NewMyFragment();
			}
			switchContent(myFragment);
			break;

		default:
			break;
		}
	}

	/*
	 * 隐藏和显示Fragment
	 */
	private void switchContent(Fragment fragment) {
		// Clicking the tab already shown does nothing.
		if (currentFragmrnt != fragment && !currentFragmrnt.equals(null)) {
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			// A fragment is added on its first visit and only shown afterwards, so it is never
			// added twice.
			if (!fragment.isAdded()) { // 先判断是否被add过
				mFragmentTransaction.hide(currentFragmrnt)
						.add(R.id.main_fl, fragment).commit();
			} else {
				mFragmentTransaction.hide(currentFragmrnt).show(fragment)
						.commit();
			}
			currentFragmrnt = fragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the shop tab has never been opened, shopFragment is null and currentFragmrnt
			// cannot equal it, so the drawer call is skipped.
			if (currentFragmrnt == shopFragment
					&& shopFragment.getDrawerLayout().isDrawerOpen(Gravity.RIGHT)) {
				shopFragment.getDrawerLayout().closeDrawers();
			} else {
				ExitApplication(this);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		// Back is always reported as handled; other keys use the default result.
		return b;
	}
}
